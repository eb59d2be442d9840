/*
 * Shows the applicant's basic details held in the static LoanApplyActivity.loanRequest and, on
 * Next, sends them as a profile add-or-update request. The street, area and pincode in that
 * request come from shared preferences instead. onCreate fills the text views from that static
 * request, so it must be set before this screen starts; if it is null the fields stay empty. Edit
 * closes the screen without a result, a 200 response closes it with RESULT_OK, and any other
 * response shows the server error body. A network failure shows a generic error message.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.UserProfileApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.AddUserRequestModel;
import com.dornelin.pfbalancecheck.models.ProfileResponseModel;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanApplyBasicDetailsActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView firstNameView;
    private AppCompatTextView middleNameView;
    private AppCompatTextView lastNameView;
    private AppCompatTextView aadhaarView;
    private AppCompatTextView panView;
    private AppCompatTextView dobView;
    private AppCompatTextView genderView;
    private AppCompatTextView maritalStatusView;
    private AppCompatButton editButton;
    private AppCompatButton nextButton;
    /**
     * Row holding the middle name; onCreate hides it when the middle name is empty.
     */
    private LinearLayout middleNameLayout;
    private SharedPreferences preferences;
    private ProgressDialog progressDialog;

    /**
     * Function initialise views
     */
    private void initViews() {
        firstNameView = findViewById(R.id.tvLoanApplyBasicDetailsFirstName);
        middleNameView = findViewById(R.id.tvLoanApplyBasicDetailsMiddleName);
        lastNameView = findViewById(R.id.tvLoanApplyBasicDetailsLastName);
        aadhaarView = findViewById(R.id.tvLoanApplyBasicDetailsAadhaarCardNo);
        panView = findViewById(R.id.tvLoanApplyBasicDetailsPanNo);
        dobView = findViewById(R.id.tvLoanApplyBasicDetailsDateOfBirth);
        genderView = findViewById(R.id.tvLoanApplyBasicDetailsGender);
        maritalStatusView = findViewById(R.id.tvLoanApplyBasicDetailsMaritalStatus);
        editButton = findViewById(R.id.btnLoanApplyBasicDetailsEdit);
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        editButton.setOnClickListener(this);
        nextButton = findViewById(R.id.btnLoanApplyBasicDetailsNext);
        nextButton.setOnClickListener(this);
        middleNameLayout = findViewById(R.id.llLoanApplyBasicDetailsMiddleName);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btnLoanApplyBasicDetailsEdit) {

            // No setResult here, so the caller receives the default RESULT_CANCELED.
            finish();
        } else if (view.getId() == R.id.btnLoanApplyBasicDetailsNext) {

            // Any exception while building or sending the request is caught here, logged, and
            // closes the wait dialog with an error message.
            try {

                // Show Progress Dialog
                progressDialog.show();

                // Update User Profile Data
                AddUserRequestModel addUserRequestModel = AppUtils.buildAddUserRequest(this);
                // Identity fields are copied from the shared loan request; if loanRequest is null
                // here, the NullPointerException lands in the catch below, which dismisses the
                // dialog and shows the error message.
                addUserRequestModel.setFirstName(LoanApplyActivity.loanRequest.getFirstName());
                addUserRequestModel.setMiddleName(LoanApplyActivity.loanRequest.getMiddleName());
                addUserRequestModel.setLastName(LoanApplyActivity.loanRequest.getLastName());
                addUserRequestModel.setAadhaarNo(LoanApplyActivity.loanRequest.getAadhaarNo());
                addUserRequestModel.setPANNo(LoanApplyActivity.loanRequest.getPANNo());
                addUserRequestModel.setDOB(LoanApplyActivity.loanRequest.getDOB());
                addUserRequestModel.setGender(LoanApplyActivity.loanRequest.getGender());
                addUserRequestModel.setMaritalStatus(LoanApplyActivity.loanRequest.getMaritalStatus());
                // The address comes from preferences, not the loan request: a missing street or
                // area is sent as an empty string, and a missing pincode as "0".
                addUserRequestModel.setStreet(preferences.getString("Prefs_loanAppPermanentStreet", ""));
                addUserRequestModel.setArea(preferences.getString("Prefs_loanAppPermanentArea", ""));
                addUserRequestModel.setPincode(preferences.getString("Prefs_loanAppPermanentPincode", "0"));
                // The call is asynchronous: onClick returns at once, and the wait dialog stays up
                // until one of the callbacks dismisses it.
                UserProfileApi.addOrUpdateUserProfile2(this, addUserRequestModel, new Callback<ProfileResponseModel>() {
                    @Override
                    public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {

                        // Hide Progress Dialog
                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();
                        }


                        // Only exactly 200 counts as success, so a 201 response would also go to
                        // the error dialog.
                        if (response.code() == 200) {

                            // Finish current Activity
                            setResult(RESULT_OK);
                            finish();
                        } else {

                            // The dialog's only action dismisses it, leaving the user on this
                            // screen to press Next again.
                            DialogUtils.showServerErrorDialog(LoanApplyBasicDetailsActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialogInterface) {
                                    dialogInterface.dismiss();
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(Call<ProfileResponseModel> call, Throwable t) {

                        // Hide Progress Dialog
                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                            // The message is shown only when the wait dialog was still showing at
                            // the time of failure.
                            DialogUtils.showErrorMessage(LoanApplyBasicDetailsActivity.this, "onFailureDisplayMessage");
                        }
                    }
                });
            } catch (Exception exception) {

                exception.printStackTrace();
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }
                DialogUtils.showErrorMessage(this, "onFailureDisplayMessage");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Initialise
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or every findViewById there returns null.
        super.setContentView(R.layout.activity_loan_apply_basic_details);

        // Initialise the views
        initViews();

        // Set Title for Activity
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(getString(R.string.basic_details));

        // Initialise Preferences
        preferences = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        // Initialise Progress Dialog
        progressDialog = new ProgressDialog(this);
        // Non-cancelable so a back press cannot hide the dialog while the request is in flight.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        // Display Details
        try {

            if (LoanApplyActivity.loanRequest != null) {

                firstNameView.setText(LoanApplyActivity.loanRequest.getFirstName());
                // An empty middle name hides its row; a null one throws, and the catch below then
                // leaves the remaining fields unset.
                if (LoanApplyActivity.loanRequest.getMiddleName().equalsIgnoreCase("")) {

                    middleNameLayout.setVisibility(View.GONE);
                } else {

                    middleNameLayout.setVisibility(View.VISIBLE);
                }
                middleNameView.setText(LoanApplyActivity.loanRequest.getMiddleName());
                lastNameView.setText(LoanApplyActivity.loanRequest.getLastName());
                aadhaarView.setText(LoanApplyActivity.loanRequest.getAadhaarNo());
                panView.setText(LoanApplyActivity.loanRequest.getPANNo());
                dobView.setText(LoanApplyActivity.loanRequest.getDOB());
                genderView.setText(LoanApplyActivity.loanRequest.getGender());
                maritalStatusView.setText(LoanApplyActivity.loanRequest.getMaritalStatus());
            }
        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            finish();
        }
        // The home arrow finishes the screen, but super is still called and its result returned.
        return super.onOptionsItemSelected(item);
    }
}
