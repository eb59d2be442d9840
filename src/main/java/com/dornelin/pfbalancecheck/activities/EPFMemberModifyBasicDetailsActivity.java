/*
 * Shows the member details passed as the "memberDetails" extra, prefilled into editable name,
 * Aadhaar, date-of-birth and gender fields, and lets the user submit changes. onCreate reads and
 * prefills the details; onClick validates the fields and builds a submit model. That model pairs
 * the server-supplied old values and state fields with the new ones, then sends it through
 * ModifyBasicDetailApi.submitModifyData. A text body with status 200 is shown in a dialog whose OK
 * finishes the screen. The date input's DateTextWatcher adds its own error state to the date
 * validation. onClick uses memberDetails without a null check, so it relies on onCreate having
 * read the extra.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.ModifyBasicDetailApi;
import com.dornelin.pfbalancecheck.models.ModifyBasicDetail2GetDataModel;
import com.dornelin.pfbalancecheck.models.ModifyBasicDetail3SubmitDataRequestModel;

import java.util.Calendar;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import common.DateTextWatcher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EPFMemberModifyBasicDetailsActivity extends BaseActivity
        implements View.OnClickListener {

    // region Local Variables
    private TextInputEditText nameInput;
    private TextInputLayout nameLayout;
    private TextInputEditText aadhaarInput;
    private TextInputLayout aadhaarLayout;
    private TextInputEditText dobInput;
    private TextInputLayout dobLayout;
    private MaterialButton submitButton;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private RadioButton transgenderRadio;
    private RadioGroup genderGroup;
    /**
     * Set once in onCreate from the intent extra; its old values and state fields are copied
     * unchanged into every submit.
     */
    private ModifyBasicDetail2GetDataModel.Response memberDetails;
    private SharedPreferences prefs;
    /**
     * Set in onCreate to the parsed old date of birth when that date splits into three numeric
     * parts.
     */
    private Calendar calendar;
    /**
     * Attached to the date input in bindViews; its hasInvalidDate result, and any error it enables
     * on dobLayout, block submission.
     */
    private DateTextWatcher dobWatcher;
    private ProgressDialog progressDialog;
    // endregion

    // region Private Functions
    private void hideProgress() {
        // Touching the dialog of a finishing activity is skipped; the null check covers any call
        // made before onCreate creates it.
        if (!this.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void bindViews() {
        nameInput = (TextInputEditText) this.findViewById(R.id.etModifyBasicDetailName);
        nameLayout = (TextInputLayout) this.findViewById(R.id.txtInputModifyBasicDetailName);
        aadhaarInput = (TextInputEditText) this.findViewById(R.id.etModifyBasicDetailAadhaar);
        aadhaarLayout = (TextInputLayout) this.findViewById(R.id.txtInputModifyBasicDetailAadhaar);
        dobInput = (TextInputEditText) this.findViewById(R.id.etModifyBasicDetailDOB);
        dobLayout = (TextInputLayout) this.findViewById(R.id.txtInputModifyBasicDetailDOB);
        submitButton = (MaterialButton) this.findViewById(R.id.btnModifyBasicDetailSubmit);
        submitButton.setOnClickListener(this);
        maleRadio = (RadioButton) this.findViewById(R.id.rbModifyBasicDetailGenderMale);
        femaleRadio = (RadioButton) this.findViewById(R.id.rbModifyBasicDetailGenderFemale);
        transgenderRadio =
                (RadioButton) this.findViewById(R.id.rbModifyBasicDetailGenderTransgender);
        genderGroup = (RadioGroup) this.findViewById(R.id.rbgModifyBasicDetailGender);
        // The watcher is attached before onCreate sets the old date, so the prefilled text also
        // passes through it.
        dobWatcher = new DateTextWatcher(this, dobInput, dobLayout);
        dobInput.addTextChangedListener(dobWatcher);
    }

    private void showProgress() {
        // The isShowing check stops a second show if a submit is started while the dialog is
        // already up.
        if (!this.isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
    // endregion

    // region OnClickListener
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnModifyBasicDetailSubmit) {
            // Every field is checked before returning, so all errors show together.
            boolean hasError = false;
            // Name
            if (TextUtils.isEmpty(nameInput.getText().toString())) {
                nameLayout.setErrorEnabled(true);
                nameLayout.setError(getString(R.string.enter_your_name));
                hasError = true;
            } else {
                nameLayout.setErrorEnabled(false);
            }
            // Aadhaar Validation
            if (TextUtils.isEmpty(aadhaarInput.getText().toString())) {
                aadhaarLayout.setErrorEnabled(true);
                aadhaarLayout.setError(getString(R.string.enter_your_aadhaar_number));
                hasError = true;
            } else if (AppUtils.isValidAadhaar(aadhaarInput.getText().toString())) {
                aadhaarLayout.setErrorEnabled(false);
            } else {
                aadhaarLayout.setErrorEnabled(true);
                aadhaarLayout.setError(getString(R.string.enter_correct_aadhaar_number));
                hasError = true;
            }
            // Date of birth Validation
            if (!dobLayout.isErrorEnabled()) {
                if (TextUtils.isEmpty(dobInput.getText().toString())) {
                    dobLayout.setErrorEnabled(true);
                    dobLayout.setError(getString(R.string.enter_your_date_of_birth));
                    hasError = true;
                } else if (dobWatcher.hasInvalidDate()) {
                    dobLayout.setErrorEnabled(true);
                    dobLayout.setError(getString(R.string.enter_your_date_of_birth));
                    hasError = true;
                } else {
                    dobLayout.setErrorEnabled(false);
                }
            } else {
                hasError = true;
            }
            // "M" is the default, so when no radio button is checked the submit sends "M".
            String genderCode = "M";
            if (genderGroup.getCheckedRadioButtonId() == maleRadio.getId()) {
                genderCode = "M";
            } else if (genderGroup.getCheckedRadioButtonId() == femaleRadio.getId()) {
                genderCode = "F";
            } else if (genderGroup.getCheckedRadioButtonId() == transgenderRadio.getId()) {
                genderCode = "T";
            }
            if (hasError) {
                return;
            }
            // Proceed with api
            ModifyBasicDetail3SubmitDataRequestModel submitData =
                    new ModifyBasicDetail3SubmitDataRequestModel();
            // The server receives every old value and state field exactly as the fetch returned
            // them, next to the edited values.
            submitData.setAdditionalData(memberDetails.getAdditionalData());
            submitData.setHDIV_STATE(memberDetails.getHDIV_STATE());
            submitData.setEstSlName(memberDetails.getEstSlName());
            submitData.setEstSlNo(memberDetails.getEstSlNo());
            submitData.setIsEstbClosed(memberDetails.getIsEstbClosed());
            submitData.setMemberId(memberDetails.getMemberId());
            submitData.setUAN(memberDetails.getUAN());
            submitData.setOldName(memberDetails.getOldName());
            submitData.setOldAadhaar(memberDetails.getOldAadhaar());
            submitData.setOldDob(memberDetails.getOldDob());
            submitData.setOldGenderCode(memberDetails.getOldGenderCode());
            submitData.setNewName(nameInput.getText().toString());
            submitData.setNewAadhaar(aadhaarInput.getText().toString());
            // The date is sent as the text typed in the field, without conversion.
            submitData.setNewDob(dobInput.getText().toString());
            submitData.setNewGenderCode(genderCode);
            // The non-cancelable dialog stays up until a callback calls hideProgress.
            showProgress();
            ModifyBasicDetailApi.submitModifyData(
                    this,
                    submitData,
                    new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // On a connection failure the screen stays open with the user's edits,
                            // so submit can be tapped again.
                            if (!EPFMemberModifyBasicDetailsActivity.this.isFinishing()) {
                                hideProgress();
                                Toast.makeText(
                                        EPFMemberModifyBasicDetailsActivity.this,
                                        getString(
                                                R.string
                                                        .there_is_some_issue_with_your_internet_connection_please_try_again_later),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                hideProgress();
                                // With status 200 the response body text is the dialog message,
                                // and the non-cancelable dialog's OK button is the only way it
                                // closes the screen.
                                if (response.code() == 200) {
                                    String message = response.body();
                                    if (!EPFMemberModifyBasicDetailsActivity.this.isFinishing()) {
                                        new AlertDialog.Builder(EPFMemberModifyBasicDetailsActivity.this)
                                                .setCancelable(false)
                                                .setTitle(R.string.message)
                                                .setMessage(message)
                                                .setPositiveButton(
                                                        getString(R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialogInterface, int i) {
                                                                EPFMemberModifyBasicDetailsActivity.this
                                                                        .finish();
                                                            }
                                                        })
                                                .create()
                                                .show();
                                    }
                                } else {
                                    // Any other status shows the server error body, and the
                                    // dialog's action closes this screen.
                                    DialogUtils.showServerErrorDialog(
                                            EPFMemberModifyBasicDetailsActivity.this,
                                            response.errorBody(),
                                            new DialogUtils.DialogAction() {
                                                @Override
                                                public void apply(DialogInterface dialogInterface) {
                                                    EPFMemberModifyBasicDetailsActivity.this.finish();
                                                }
                                            });
                                }
                            } catch (Exception ex) {
                                // Exceptions from handling the response hide the dialog and are
                                // logged, and the user stays on the form.
                                if (!EPFMemberModifyBasicDetailsActivity.this.isFinishing()) {
                                    hideProgress();
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }
    // endregion

    // region Activity Override Functions
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must come first because prefilling below writes into the bound views.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_epfomodify_basic_details);
        bindViews();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(this.getResources().getString(R.string.please_wait));
        calendar = Calendar.getInstance();
        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        // A missing extra makes memberDetails null, and the first getter call then throws. This
        // catch, like any other prefill failure, shows an error dialog whose OK finishes the
        // screen.
        try {
            this.memberDetails =
                    (ModifyBasicDetail2GetDataModel.Response) getIntent().getSerializableExtra("memberDetails");
            // A field is prefilled only when its old value is non-null and non-empty; otherwise it
            // keeps the layout's content.
            if (memberDetails.getOldName() != null
                    && !memberDetails.getOldName().equalsIgnoreCase("")) {
                nameInput.setText(memberDetails.getOldName());
            }
            if (memberDetails.getOldAadhaar() != null
                    && !memberDetails.getOldAadhaar().equalsIgnoreCase("")) {
                aadhaarInput.setText(memberDetails.getOldAadhaar());
            }
            if (memberDetails.getOldDob() != null && !memberDetails.getOldDob().equalsIgnoreCase("")) {
                dobInput.setText(memberDetails.getOldDob());
                try {
                    // The old date is split on "/" as day, month and year, and the month is
                    // lowered by one because Calendar months start at 0. Example: "15/08/1990"
                    // leads to calendar.set(1990, 7, 15). A parse error is caught here, so the
                    // rest of the prefill still runs.
                    String[] datePart = memberDetails.getOldDob().split("/");
                    if (datePart.length > 2) {
                        int date = Integer.parseInt(datePart[0]);
                        int month = Integer.parseInt(datePart[1]) - 1;
                        int year = Integer.parseInt(datePart[2]);
                        calendar.set(year, month, date);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A null old gender code throws and goes to the outer catch. A code other than M, F or
            // T leaves the group unchecked, so a later submit sends "M".
            if (memberDetails.getOldGenderCode().equalsIgnoreCase("M")) {
                genderGroup.check(maleRadio.getId());
            } else if (memberDetails.getOldGenderCode().equalsIgnoreCase("F")) {
                genderGroup.check(femaleRadio.getId());
            } else if (memberDetails.getOldGenderCode().equalsIgnoreCase("T")) {
                genderGroup.check(transgenderRadio.getId());
            }
            // Enable Fields
            nameInput.setEnabled(true);
            aadhaarInput.setEnabled(true);
            dobInput.setEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error))
                    .setMessage(
                            getString(
                                    R.string.there_is_some_issue_while_processing_your_request_please_try_again))
                    .setCancelable(false)
                    .setPositiveButton(
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    EPFMemberModifyBasicDetailsActivity.this.finish();
                                }
                            })
                    .create()
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button is handled as a back press, and the item still goes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // endregion
}
