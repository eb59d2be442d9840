/*
 * Collects a referral of the user's company HR contact and sends it to the server as a lead.
 * Tapping submit checks the fields in screen order, stops at the first invalid one and shows its
 * error. Once every field passes, it fills a ReferHRLeadRequestModel and passes it to
 * ReferHrLeadApi, with this activity as the Retrofit callback. A non-cancelable progress dialog is
 * shown before sending. Both onResponse and onFailure dismiss that dialog and then close the
 * screen. onCreate must run before any tap, because it binds the views, builds the dialog and
 * fills both spinners.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.caldaro.AppUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.ReferHrLeadApi;
import com.dornelin.pfbalancecheck.models.ReferHRLeadRequestModel;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener and as the Retrofit callback for the save request, so the result
 * comes back straight to onResponse or onFailure.
 */
public class ReferFactoHRActivity extends BaseActivity implements View.OnClickListener, Callback<String> {
    private TextInputLayout yourNameLayout , hrNameLayout , hrEmailLayout , hrContactLayout, companyNameLayout;
    private TextInputEditText yourNameInput , hrNameInput , hrEmailInput , hrContactInput , companyNameInput;
    private Spinner designationSpinner, employeeCountSpinner;
    private Button submitButton;
    private CoordinatorLayout rootLayout;

    private ProgressDialog progressDialog;

    /**
     * Must run after setContentView, because every lookup reads from the inflated layout. Only the
     * submit button gets a click listener, so onClick sees no other view.
     */
    private void initViews() {
        yourNameInput =  findViewById(R.id.etReferYourName);
        yourNameLayout = findViewById(R.id.txtInputReferYourName);
        hrNameInput =  findViewById(R.id.etReferHRName);
        hrNameLayout = findViewById(R.id.txtInputReferHRName);
        hrEmailInput = findViewById(R.id.etReferHREmail);
        hrEmailLayout = findViewById(R.id.txtInputReferHREmail);
        hrContactInput = findViewById(R.id.etReferHRContactNo);
        hrContactLayout = findViewById(R.id.txtInputReferHRContactNo);
        companyNameInput = findViewById(R.id.etReferCompanyName);
        companyNameLayout = findViewById(R.id.txtInputReferCompanyName);
        designationSpinner =  findViewById(R.id.spReferDesignation);
        employeeCountSpinner =  findViewById(R.id.spReferNoOfEmployee);

        submitButton = findViewById(R.id.btnReferSubmit);
        submitButton.setOnClickListener(ReferFactoHRActivity.this);

        rootLayout = findViewById(R.id.clReferFactoHR);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnReferSubmit){
            String name = yourNameInput.getText().toString();
            String hr_name = hrNameInput.getText().toString();
            String hr_email = hrEmailInput.getText().toString();
            String hr_contact = hrContactInput.getText().toString();
            String company_name = companyNameInput.getText().toString();
            // The spinners are read as their displayed text, which is later compared with the
            // placeholder labels and sent as is.
            String designation = designationSpinner.getSelectedItem().toString();
            String employee_count = employeeCountSpinner.getSelectedItem().toString();


            // Each passing check clears its own error before the next check runs. Example: name
            // filled and HR name empty clears the name error, shows the HR name error and returns
            // before email or later fields are looked at.
            if(TextUtils.isEmpty(name)){
                yourNameLayout.setErrorEnabled(true);
                yourNameLayout.setError(getString(R.string.enter_your_name));
                return;
            } else {
                yourNameLayout.setErrorEnabled(false);
                yourNameLayout.setError("");
            }

            if(TextUtils.isEmpty(hr_name)){
                hrNameLayout.setErrorEnabled(true);
                hrNameLayout.setError(getString(R.string.enter_your_hr_name));
                return;
            } else {
                hrNameLayout.setErrorEnabled(false);
                hrNameLayout.setError("");
            }

            // AppUtils.isValidEmail alone decides validity here, with no separate empty check for
            // this field.
            if(!AppUtils.isValidEmail(hr_email)){
                hrEmailLayout.setErrorEnabled(true);
                hrEmailLayout.setError(getString(R.string.enter_valid_hr_email_address));
                return;
            } else {
                hrEmailLayout.setErrorEnabled(false);
                hrEmailLayout.setError("");
            }

            // Only length is checked: "98765" fails with 5 characters, while any text of 10 or
            // more characters passes, digits or not.
            if(TextUtils.isEmpty(hr_contact) || (hr_contact.length() < 10)){
                hrContactLayout.setErrorEnabled(true);
                hrContactLayout.setError(getString(R.string.enter_valid_hr_contact_no));
                return;
            } else {
                hrContactLayout.setErrorEnabled(false);
                hrContactLayout.setError("");
            }

            if(TextUtils.isEmpty(company_name)){
                companyNameLayout.setErrorEnabled(true);
                companyNameLayout.setError(getString(R.string.enter_your_company_name));
                return;
            } else {
                companyNameLayout.setErrorEnabled(false);
                companyNameLayout.setError("");
            }

            // The placeholder is recognised only by its label, ignoring case. Spinners have no
            // TextInputLayout, so the error is shown by turning the selected item's own text red
            // and replacing it.
            if(designation.equalsIgnoreCase("Select Designation")) {
                TextView errorTxt = (TextView)designationSpinner.getSelectedView();
                errorTxt.setError("");
                errorTxt.setTextColor(Color.RED);
                errorTxt.setText(getString(R.string.select_designation));
                return;
            }

            if(employee_count.equalsIgnoreCase("Select No of Employees")){
                TextView errorTxt = (TextView)employeeCountSpinner.getSelectedView();
                errorTxt.setError("");
                errorTxt.setTextColor(Color.RED);
                errorTxt.setText(getString(R.string.select_no_of_employees));
                return;
            }

            // Shown before the network check, so each later path must dismiss it: the else branch
            // below, or one of the callbacks.
            progressDialog.show();

            // Note the mapping: the HR email goes into the company email field and the HR contact
            // into the owner contact field.
            ReferHRLeadRequestModel requestModel = new ReferHRLeadRequestModel();
            requestModel.setYourName(name);
            requestModel.setNameOfHR(hr_name);
            requestModel.setCompanyName(company_name);
            requestModel.setCompanyEmail(hr_email);
            requestModel.setOwnerContactNo(hr_contact);
            requestModel.setDesgnation(designation);
            requestModel.setNoEmployee(employee_count);

            if(AppUtils.isNetworkAvailable(rootLayout)){
                try {
                    // The activity is passed twice, once as the context and once as the callback
                    // that receives the result.
                    ReferHrLeadApi.saveHrLead(this, requestModel, this);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No request is sent, so nothing else would close the non-cancelable dialog
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout has to be set before initViews, or every findViewById would return null.
        super.setContentView(R.layout.activity_refer_facto_hr);

        initViews();

        this.setTitle(getString(R.string.refer_factohr_to_your_company));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the user cannot dismiss it with back while the request is running.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        // The adapters show the resource arrays in their stored order, and the first selected item
        // is what the placeholder checks compare against.
        String[] designations = getResources().getStringArray(R.array.refer_designation);
        ArrayAdapter<String> designationsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, designations);
        designationSpinner.setAdapter(designationsAdapter);

        String[] no_of_emp = getResources().getStringArray(R.array.refer_no_of_employees);
        ArrayAdapter<String > noOfEmpAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, no_of_emp);
        employeeCountSpinner.setAdapter(noOfEmpAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The action bar's up arrow closes the screen; the item is still passed on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        progressDialog.dismiss();

        // Only a 200 response shows the server's reply text as a toast. Any other code closes the
        // screen without a message.
        if(response.code() == 200){
            Toast.makeText(this, ""+response.body(), Toast.LENGTH_SHORT).show();
        }

        finish();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        // A failed request is only logged; the user sees no message before the screen closes.
        Log.i("SaveHRLead","onFailure: Error Sending HR Lead : " + t.getMessage());
        finish();
    }
}
