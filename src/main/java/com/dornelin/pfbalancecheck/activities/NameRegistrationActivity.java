/*
 * Collects a name, a date of birth chosen in a spinner picker, and a mobile number. It validates
 * them in order, showing only the first problem, and posts them through
 * AnalyticsLogger.saveUserName. A 200 reply with a non-empty body is treated as the registration
 * id. The trimmed fields and that id go into shared preferences, and the user moves to the main
 * screen if a referral flag is already set, otherwise to login with the task cleared. No network,
 * failed calls, empty bodies, non-200 replies and exceptions each end in an error dialog unless
 * the activity is finishing.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.AnalyticsLogger;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.UserNamesSaveModel;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NameRegistrationActivity extends BaseActivity implements View.OnClickListener {

    private TextInputEditText mobileNoInput, nameInput, dobInput;
    private MaterialButton continueButton;
    private TextInputLayout nameLayout, mobileNoLayout, dobLayout;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    /**
     * Built once in setupDatePicker and opened by tapping the DOB field; its listener writes the
     * formatted date into both dob and the field.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Holds the picker's dd/MM/yyyy value. Only the picker sets it.
     */
    String dob = "";

    private void setupDatePicker() {
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // DatePicker months are zero-based, hence the +1; e.g. picking 5 March 2000 calls
                // formatDate(5, 3, 2000).
                String selectedDate = formatDate(dayOfMonth, monthOfYear + 1, year);
                dob = selectedDate;
                dobInput.setText(selectedDate);
            }
        };

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The picker first opens on today, and the user scrolls back to a birth year.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this, R.style.DatePickerDialogTheme, dateSetListener, year, month, day);
        // Shows year, month and day wheels instead of a calendar grid.
        datePickerDialog.getDatePicker().setSpinnersShown(true);
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
    }

    private void initViews() {
        nameInput = findViewById(R.id.etNameReg);
        nameLayout = findViewById(R.id.txtInputNameReg);
        dobInput = findViewById(R.id.etDOBReg);
        dobLayout = findViewById(R.id.txtInputDOBReg);
        mobileNoInput = findViewById(R.id.etMobileReg);
        mobileNoLayout = findViewById(R.id.txtInputMobileReg);
        continueButton = findViewById(R.id.btnContinueNameReg);
        continueButton.setOnClickListener(this);
    }

    /**
     * Builds a month/day/year string for the deprecated Date.parse, which reads it in that order,
     * then reformats it as dd/MM/yyyy. For example, (5, 3, 2000) becomes 3/5/2000 and then
     * 05/03/2000. Both steps use the default locale and time zone.
     */
    private String formatDate(int day, int month, int year) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String dateString = formatter.format(new Date(Date.parse(month + "/" + day + "/" + year)));
        return dateString;
    }

    @Override
    public void onClick(View view) {
        // Every click clears all three errors first, so only the first failing check below shows a
        // message.
        nameLayout.setError("");
        nameLayout.setErrorEnabled(false);
        dobLayout.setError("");
        dobLayout.setErrorEnabled(false);
        mobileNoLayout.setError("");
        mobileNoLayout.setErrorEnabled(false);
        String mobileNo = mobileNoInput.getText().toString();
        if (view.getId() == R.id.btnContinueNameReg) {
            if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                nameLayout.setErrorEnabled(true);
                nameLayout.setError(getResources().getString(R.string.enter_name));
            } else if (TextUtils.isEmpty(dobInput.getText().toString().trim())) {
                dobLayout.setErrorEnabled(true);
                dobLayout.setError(getResources().getString(R.string.enter_date_of_birth));
            } else if (dobInput.getText().toString().trim().length() > 10) {
                dobLayout.setErrorEnabled(true);
                dobLayout.setError(getResources().getString(R.string.enter_valid_date));
            } else if (AppUtils.calculateAge(dobInput.getText().toString()) < 18) {
                dobLayout.setErrorEnabled(true);
                dobLayout.setError(getResources().getString(R.string.age_invalid_warning));
            } else if (TextUtils.isEmpty(mobileNo)) {
                mobileNoLayout.setErrorEnabled(true);
                mobileNoLayout.setError(getResources().getString(R.string.enter_mobile_no));
            } else if (mobileNo.length() != 10) {
                // mobileNo is not trimmed, so a leading or trailing space counts toward the ten
                // characters.
                mobileNoLayout.setError(getString(R.string.enter_valid_mobile_number));
                mobileNoLayout.setErrorEnabled(true);
            } else if (!mobileNo.matches("[\\d]{10}") || mobileNo.matches("(\\d)\\1{9}")) {
                // Must be ten digits and not one digit repeated ten times
                mobileNoLayout.setError(getString(R.string.enter_valid_mobile_number));
                // String.matches needs the whole text to match; e.g. 98765x3210 fails the digit
                // pattern and 7777777777 fails the repeat test.
                mobileNoLayout.setErrorEnabled(true);
            } else {
                AppUtils.hideKeyboard(this, nameInput);
                submitRegistration();
            }
        }
    }

    /**
     * Checks the network, builds the request model from the trimmed fields and sends it. The outer
     * try turns any exception thrown while starting the call into the generic error dialog.
     */
    private void submitRegistration() {
        try {
            if (AppUtils.isNetworkAvailable()) {
                showProgress();

                UserNamesSaveModel userNamesSaveModel = new UserNamesSaveModel();
                userNamesSaveModel.setName(nameInput.getText().toString().trim());
                // Name, DOB and mobile all come from the trimmed fields.
                userNamesSaveModel.setDOB(dobInput.getText().toString().trim());
                userNamesSaveModel.setMobileNo(mobileNoInput.getText().toString().trim());

                AnalyticsLogger.saveUserName(this, userNamesSaveModel, new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A failed call, such as no connection, shows the connection dialog only
                        // while the activity is still alive.
                        if (!isFinishing()) {
                            dismissProgress();
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.showConnectionErrorDialog(NameRegistrationActivity.this, new DialogUtils.DialogAction() {
                                        @Override
                                        public void apply(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // Progress is dismissed before any branch, so the later
                            // dismissProgress calls in this callback find nothing showing.
                            dismissProgress();
                            if (response.code() == 200) {

                                // A non-empty body is the registration id stored below; an empty
                                // or null body counts as failure.
                                String is_registered = response.body();

                                if (!TextUtils.isEmpty(is_registered)) {
                                    // Each value opens its own editor and applies asynchronously,
                                    // all into the EPFOBalSharedPrefs file read by the other
                                    // screens.
                                    prefs.edit().putBoolean("Prefs_isShowIntroScreen", false).apply();
                                    prefs.edit().putString("Prefs_reg_name", nameInput.getText().toString().trim()).apply();
                                    prefs.edit().putString("Prefs_reg_dob", dobInput.getText().toString().trim()).apply();
                                    prefs.edit().putString("Prefs_reg_mobile_no", mobileNoInput.getText().toString().trim()).apply();
                                    prefs.edit().putString("Prefs_user_reg_id", is_registered).apply();

                                    // The flag is absent unless set elsewhere, and absent means
                                    // false, which routes to login.
                                    boolean referIsUserRegistered = prefs.getBoolean("Prefs_referIsUserRegistered", false);

                                    // This branch starts the main screen but does not finish this
                                    // one or the task, unlike the login branch.
                                    if (referIsUserRegistered) {
                                        prefs.edit().putBoolean("Prefs_isShowIntroScreenLogo", false).apply();
                                        startActivity(new Intent(NameRegistrationActivity.this, EPFOMainActivity.class));
                                    } else {
                                        // The extras tell the login screen that skipping is not
                                        // allowed and that progress continues. finishAffinity then
                                        // closes this activity and those below it in the task with
                                        // the same affinity.
                                        startActivity(
                                                new Intent(NameRegistrationActivity.this, LoginActivity.class)
                                                        .putExtra("isSkipAllowed", false)
                                                        .putExtra("isProgressContinue", true)
                                        );
                                        finishAffinity();
                                    }
                                } else {
                                    if (!isFinishing()) {
                                        dismissProgress();
                                        showErrorDialog();
                                    }
                                }
                            } else {
                                // The server error dialog is posted through
                                // AppUtils.runOnUiThread, and any exception while building it is
                                // only printed.
                                if (!isFinishing()) {
                                    dismissProgress();
                                    AppUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                DialogUtils.showServerErrorDialog(NameRegistrationActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                                    @Override
                                                    public void apply(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // An exception while handling the reply, e.g. from preferences or from
                            // starting an activity, falls back to the generic error dialog.
                            if (!isFinishing()) {
                                dismissProgress();
                                showErrorDialog();
                            }
                        }
                    }
                });
            } else {
                // Without a network the progress dialog was never shown, so dismissProgress does
                // nothing and only the connection dialog appears.
                if (!isFinishing()) {
                    dismissProgress();
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showConnectionErrorDialog(NameRegistrationActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            if (!isFinishing()) {
                e.printStackTrace();
                dismissProgress();
                showErrorDialog();
            }
        }
    }

    /**
     * Guards against a finishing activity, a missing dialog and a double show, so callers need no
     * checks of their own.
     */
    private void showProgress() {
        if (!isFinishing()) {
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * Uses the same guards as showProgress; calling it when nothing is showing does nothing.
     */
    private void dismissProgress() {
        if (!isFinishing()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * A generic error dialog that cannot be cancelled; OK only dismisses it, leaving the form
     * filled in for another try.
     */
    public void showErrorDialog() {
        if (!isFinishing()) {
            dismissProgress();
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(NameRegistrationActivity.this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.something_gone_wrong_please_try_again)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_name_registration);

        initViews();
        // Runs after initViews because the picker listener writes into dobInput, which must be
        // bound before a date is picked.
        setupDatePicker();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);

        // The DOB field opens the picker on tap; validation reads the field's text, not dob.
        dobInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that is still showing, so it does not outlive the activity's
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
