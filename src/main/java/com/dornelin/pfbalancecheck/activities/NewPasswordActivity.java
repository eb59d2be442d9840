/*
 * Collects the old, new and confirm passwords, checks them on the device, then runs three chained
 * asynchronous EPFO requests: member info, then a generic request, then OTP verify. On success it
 * opens the OTP verification screen; a failure sends the user back to the reset-password screen.
 * The click handler copies the field text into oldPassword, newPassword and confirmPassword and
 * reads html from the launching intent before submitPasswordChange uses them, so that order must
 * be kept. A single loadingDialog is created lazily and reused across calls. SharedPreferences
 * supply the cookie, the stored old password and a login flag, and receive the confirm password.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.caldaro.DialogUtils;
import app.caldaro.AppUtils;
import app.caldaro.AnalyticsLogger;
import app.caldaro.MixpanelTracker;
import app.caldaro.RemoteConfigHelper;
import app.caldaro.EpfoRequests2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NewPasswordActivity extends AppCompatActivity {
    private TextInputEditText oldPasswordInput;
    private TextInputEditText newPasswordInput;
    private TextInputEditText confirmPasswordInput;
    private TextInputLayout oldPasswordLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;
    private CustomTextView changePasswordNextButton;
    private AppCompatCheckBox agreeCheckBox;
    private RelativeLayout resetPrevLayout;
    private String oldPassword, newPassword, html;

    public String adToDisplay;
    private SharedPreferences prefs;
    private String confirmPassword;
    /**
     * Stays null until the first showLoadingDialog call creates it; later calls show the same
     * instance again.
     */
    Dialog loadingDialog = null;

    /**
     * Does nothing when the dialog was never created or is already hidden. Exceptions are
     * swallowed so that a callback arriving after the window is gone does not crash.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        changePasswordNextButton = findViewById(R.id.ctvChangePasswordNext);
        oldPasswordLayout = findViewById(R.id.txtOldPassword);
        oldPasswordInput = findViewById(R.id.etOldPassword);
        newPasswordLayout = findViewById(R.id.txtNewPassword);
        newPasswordInput = findViewById(R.id.etNewPassword);
        confirmPasswordLayout = findViewById(R.id.txtConfirmPassword);
        confirmPasswordInput = findViewById(R.id.etConfirmPassword);
        agreeCheckBox = findViewById(R.id.chkAgreeCondition);
        resetPrevLayout = findViewById(R.id.rlResetPasswordPrev);
    }

    /**
     * Checks run in a fixed order and return at the first failure, so at most one problem is
     * reported per tap. For example, an empty confirm field with a valid new password sets only
     * the confirm-field error, and an unchecked box is not reported yet. clearErrors runs first so
     * errors from an earlier attempt do not linger.
     */
    private boolean validateInputs() {
        clearErrors();

        if (oldPasswordInput.getText().toString().isEmpty()) {
            oldPasswordLayout.setErrorEnabled(true);
            oldPasswordLayout.setError(getString(R.string.please_enter_old_password));
            return false;
        }

        if (newPasswordInput.getText().toString().isEmpty()) {
            newPasswordLayout.setErrorEnabled(true);
            newPasswordLayout.setError(getString(R.string.please_enter_new_password));
            return false;
        }

        // The format rule lives in EpfoRequests2.isValidPassword. A failure is shown as a modal
        // dialog rather than a field error, so no layout error is set here.
        if (!EpfoRequests2.isValidPassword(newPasswordInput.getText().toString())) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.password_regex))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
            return false;
        }

        if (confirmPasswordInput.getText().toString().isEmpty()) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.please_enter_confirm_password));
            return false;
        }

        // Exact, case-sensitive comparison, so "Abc1" and "abc1" count as different.
        if (!(newPasswordInput.getText().toString()).equals(confirmPasswordInput.getText().toString())) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.new_confirm_password_compare));
            return false;
        }

        // The agreement box is checked only after every field has passed.
        if (!agreeCheckBox.isChecked()) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.checkbox_checked_condition))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
            return false;
        }
        return true;
    }

    /**
     * Builds the request from fields set by the click handler, then nests three callbacks. On 200,
     * requestMemberInfo's body is passed to sendGenericRequest. On 200, that call's html and the
     * same cookie are sent to requestOtpVerify. On 200 again, the next type and html go to
     * VerifyOTPResetPasswordActivity. Any non-200 step shows an error dialog whose action returns
     * to ResetPasswordActivity.
     */
    private void submitPasswordChange() {
        // The click handler has already shown the dialog, so this call only re-shows the instance
        // that now exists.
        showLoadingDialog();
        List<KeyValuePairRequestModel.KeyValuePairModel> list = new ArrayList<>();

        list.add(new KeyValuePairRequestModel.KeyValuePairModel("OldPassword", oldPassword));
        list.add(new KeyValuePairRequestModel.KeyValuePairModel("NewPassword", newPassword));
        list.add(new KeyValuePairRequestModel.KeyValuePairModel("ConfirmPassword", confirmPassword));
        // Sends the string "true" when the preference has never been stored.
        list.add(new KeyValuePairRequestModel.KeyValuePairModel("IsPasswordChangeAtLogin", prefs.getString("IsPasswordChangeAtLogin", "true")));
        list.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));
        // Held in a local variable so the nested callbacks can send the same cookie again in the
        // OTP step.
        String cookie = prefs.getString("Prefs_epfoCookie", "");
        list.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));

        /* Save the confirm password */
        prefs.edit().putString("ConfirmPassword", confirmPassword).apply();

        EpfoRequests2.requestMemberInfo(this, new KeyValuePairRequestModel(list), new EpfoRequests2.ResponseCallback() {
            @Override
            public void onResult(int code, final Response<EPFORequestDataModel> response) {
                // Any code other than 200 falls to the else branch, which shows the server error
                // dialog.
                if (code == 200) {
                    EPFORequestDataModel epfoRequestDataModel = response.body();
                    EpfoRequests2.sendGenericRequest(NewPasswordActivity.this, epfoRequestDataModel, new EpfoRequests2.StringResultCallback() {
                        @Override
                        public void onResult(int code, String html, String message) {
                            if (code == 200) {
                                List<KeyValuePairRequestModel.KeyValuePairModel> list = new ArrayList<>();
                                list.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));
                                list.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));

                                EpfoRequests2.requestOtpVerify(NewPasswordActivity.this, new KeyValuePairRequestModel(list), new EpfoRequests2.ResponseCallback() {
                                    @Override
                                    public void onResult(int code, Response<EPFORequestDataModel> response) {
                                        if (code == 200) {
                                            dismissLoadingDialog();
                                            EPFORequestDataModel epfoRequestDataModel = response.body();
                                            // The next type from the OTP response is passed on
                                            // under the "message" extra.
                                            String type = epfoRequestDataModel.getNextType();

                                            startActivity(new Intent(NewPasswordActivity.this, VerifyOTPResetPasswordActivity.class)
                                                    .putExtra("message", type).putExtra("html", html)
                                            );

                                            // Finishing here means pressing back on the OTP screen
                                            // does not return to this form.
                                            finish();
                                        } else {
                                            try {
                                                // Skips the dialog when the activity is already
                                                // finishing, because showing a dialog on a closing
                                                // activity can throw.
                                                if (!isFinishing()) {
                                                    dismissLoadingDialog();
                                                    DialogUtils.showServerErrorDialog(NewPasswordActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                                        @Override
                                                        public void apply(DialogInterface dialog) {
                                                            dialog.dismiss();
                                                            // After the error is acknowledged the user restarts
                                                            // from the reset-password screen, and this screen
                                                            // closes.
                                                            startActivity(new Intent(NewPasswordActivity.this, ResetPasswordActivity.class));
                                                            finish();
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // The loading dialog stays up until the user acts on this error
                                // dialog, since it is dismissed only inside apply.
                                DialogUtils.showHtmlErrorDialog(NewPasswordActivity.this, message, new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dismissLoadingDialog();
                                        startActivity(new Intent(NewPasswordActivity.this, ResetPasswordActivity.class));
                                        finish();
                                    }
                                });

                            }
                        }
                    });
                } else {
                    try {
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                            DialogUtils.showServerErrorDialog(NewPasswordActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                    startActivity(new Intent(NewPasswordActivity.this, ResetPasswordActivity.class));
                                    finish();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Dismisses the loading dialog even when showing the error dialog throws.
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private void clearErrors() {
        oldPasswordLayout.setErrorEnabled(false);
        newPasswordLayout.setErrorEnabled(false);
        confirmPasswordLayout.setErrorEnabled(false);
    }

    /**
     * On the first call it builds a non-cancelable dialog whose message is drawn at 1.2 times size
     * in black; later calls just show the existing one. Nothing happens while the activity is
     * finishing.
     */
    private void showLoadingDialog() {
        try {
            if (!isFinishing()) {
                if (loadingDialog == null) {
                    SpannableString ss1 = new SpannableString(getResources().getString(R.string.we_are_processing_your_data));
                    ss1.setSpan(new RelativeSizeSpan(1.2f), 0, ss1.length(), 0);
                    ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss1.length(), 0);

                    AlertDialog.Builder builder = new AlertDialog.Builder(NewPasswordActivity.this);
                    builder.setCancelable(false);
                    View view = getLayoutInflater().inflate(R.layout.layout_loading_dialog, null);
                    TextView progresstxt = view.findViewById(R.id.tvProgressMessage);
                    progresstxt.setText(ss1);
                    builder.setView(view);
                    loadingDialog = builder.create();
                    loadingDialog.show();

                } else {
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; the dialog is then dismissed so it does
        // not outlive the window.
        dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        bindViews();
        MixpanelTracker.trackActivityEvent("NewPasswordActivity");
        // Every preference key this screen reads or writes lives in this private file.
        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        try {
            // The value is only stored in adToDisplay and logged here. The try block keeps a
            // config or preference failure from stopping setup of the buttons below.
            adToDisplay = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");
            Log.i("ContentValues", "onCreate: " + adToDisplay);
            // Pre-fills the old password with the stored value, or leaves the field blank when
            // none is saved.
            oldPasswordInput.setText(prefs.getString("Prefs_UANPassbookPassword", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        changePasswordNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(NewPasswordActivity.this, confirmPasswordInput);
                if (validateInputs()) {
                    oldPassword = oldPasswordInput.getText().toString();
                    newPassword = newPasswordInput.getText().toString();
                    confirmPassword = confirmPasswordInput.getText().toString();
                    // Null when the launching intent has no "html" extra, and it is then sent
                    // as-is in the first request.
                    html = getIntent().getStringExtra("html");

                    showLoadingDialog();

                    submitPasswordChange();
                }
            }
        });

        resetPrevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back-arrow layout behaves exactly like the system back key, including
                // dismissing the loading dialog.
                onBackPressed();
            }
        });
    }
}
