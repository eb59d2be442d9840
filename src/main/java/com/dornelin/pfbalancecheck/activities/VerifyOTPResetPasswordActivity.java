/*
 * Takes the OTP sent during a password reset, submits it with the stored EPFO session cookie and
 * the HTML passed in the intent, and shows either a success panel or an error dialog. onCreate
 * reads the intent's message and html extras and wires the send button to verifyOtp. verifyOtp
 * shows a loading dialog and calls EpfoRequests2.requestOtpVerify. An HTTP 200 body is passed on
 * to EpfoRequests2.sendPasswordReset, whose result code picks the outcome: 303 swaps the form for
 * a success message and saves the confirmed password as the passbook password, and any other code
 * shows an error that returns to ResetPasswordActivity. A non-200 verify response shows a server
 * error dialog that also returns there.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests2;
import app.caldaro.MixpanelTracker;
import app.caldaro.RemoteConfigHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel.KeyValuePairModel;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class VerifyOTPResetPasswordActivity extends AppCompatActivity {

    private TextInputEditText otpInput;
    CustomTextView sendButton;
    private MaterialButton dashboardButton;
    private TextInputLayout otpInputLayout;
    private ScrollView scrollView;
    private AppCompatTextView messageText;
    private AppCompatTextView successText;

    private RelativeLayout verifyLayout;
    private LinearLayout buttonLayout;
    private RelativeLayout resetPrevLayout;

    /**
     * HTML string received in the html extra; sent back unchanged as the HTML field of the verify
     * request.
     */
    private String htmlContent;
    private SharedPreferences prefs;

    /**
     * Filled in onCreate from the remote-config key whichAdWillDisplayInEPFOLogin and logged.
     */
    public String adContent;
    /**
     * Built on the first showLoadingDialog call and reused after that; null until then.
     */
    Dialog loadingDialog = null;

    /**
     * Does nothing when the dialog was never built or is already hidden; exceptions from dismiss
     * are swallowed.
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

    /**
     * Only looks up views; listeners are attached in onCreate, and this must run after
     * setContentView or every lookup returns null.
     */
    private void bindViews(){
        messageText = findViewById(R.id.tvTitle);
        otpInput = findViewById(R.id.etResetPasswordOTP);
        sendButton = findViewById(R.id.ctvAadharOTPSend);
        dashboardButton = findViewById(R.id.btnGotoDashboard);
        otpInputLayout = findViewById(R.id.txtInputOTP);
        buttonLayout = findViewById(R.id.llButton);
        verifyLayout = findViewById(R.id.llVerifyOTP);
        scrollView = findViewById(R.id.svVerifyOTP);
        successText = findViewById(R.id.tvSuccess);
        resetPrevLayout = findViewById(R.id.rlResetPasswordPrev);
    }
    //On Loading Dialog
    private void showLoadingDialog() {
        try {
            if (!isFinishing()) {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                } else {
                    SpannableString messageSp = new SpannableString(getResources().getString(R.string.we_are_processing_your_data));
                    messageSp.setSpan(new RelativeSizeSpan(1.2f), 0, messageSp.length(), 0);
                    messageSp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, messageSp.length(), 0);
                    AlertDialog.Builder builder = new AlertDialog.Builder(VerifyOTPResetPasswordActivity.this);
                    builder.setCancelable(false);
                    View dialogView = getLayoutInflater().inflate(R.layout.layout_loading_dialog, null);
                    ((TextView) dialogView.findViewById(R.id.tvProgressMessage)).setText(messageSp);
                    builder.setView(dialogView);
                    loadingDialog = builder.create();
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void verifyOtp() {
        showLoadingDialog();
        // Request fields go as name/value pairs in this order: cookie, OTP, password-change flag,
        // HTML. A missing cookie is sent as an empty string, and a missing flag defaults to
        // "true".
        List<KeyValuePairModel> content = new ArrayList<>();
        String epfoCookie = prefs.getString("Prefs_epfoCookie", "");
        content.add(new KeyValuePairModel("Cookie", epfoCookie));
        content.add(new KeyValuePairModel("OTP", otpInput.getText().toString()));
        content.add(new KeyValuePairModel("IsPasswordChangeAtLogin", prefs.getString("IsPasswordChangeAtLogin", "true")));
        content.add(new KeyValuePairModel("HTML", htmlContent));

        EpfoRequests2.requestOtpVerify(this, new KeyValuePairRequestModel(content), new EpfoRequests2.ResponseCallback() {
            @Override
            public void onResult(int request, Response<EPFORequestDataModel> response) {
                // Only HTTP 200 moves on to the reset step, and the loading dialog stays up until
                // sendPasswordReset reports back.
                if (request == HttpURLConnection.HTTP_OK) {
                    EPFORequestDataModel responseBody = response.body();
                    EpfoRequests2.sendPasswordReset(VerifyOTPResetPasswordActivity.this, responseBody, new EpfoRequests2.StringResultCallback() {
                        @Override
                        public void onResult(int request, String title, String message) {
                            dismissLoadingDialog();

                            // Success path: the form and send button are hidden, and the title
                            // returned by the reset call is shown with the dashboard button.
                            if (request == 303) {
                                scrollView.setVisibility(View.GONE);
                                sendButton.setVisibility(View.GONE);
                                successText.setText(title);
                                verifyLayout.setVisibility(View.VISIBLE);
                                dashboardButton.setVisibility(View.VISIBLE);
                                // The ConfirmPassword value saved earlier becomes the stored
                                // passbook password, or an empty string if it is absent.
                                prefs.edit().putString("Prefs_UANPassbookPassword", prefs.getString("ConfirmPassword", "")).apply();
                            } else if (request == 302) {
                                new AlertDialog.Builder(VerifyOTPResetPasswordActivity.this)
                                        .setTitle(getString(R.string.error))
                                        .setMessage(Html.fromHtml(message))
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(VerifyOTPResetPasswordActivity.this, ResetPasswordActivity.class));
                                                finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            } else {
                                new AlertDialog.Builder(VerifyOTPResetPasswordActivity.this)
                                        .setTitle(getString(R.string.error))
                                        .setMessage(Html.fromHtml(message))
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(VerifyOTPResetPasswordActivity.this, ResetPasswordActivity.class));
                                                finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    });
                } else {
                    try {
                        // The error dialog is only shown while the activity is alive, since
                        // showing a dialog on a finishing activity can throw.
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                            // The raw error body is handed to DialogUtils; confirming restarts the
                            // reset flow and closes this screen.
                            DialogUtils.showServerErrorDialog(VerifyOTPResetPasswordActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                    startActivity(new Intent(VerifyOTPResetPasswordActivity.this, ResetPasswordActivity.class));
                                    finish();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception while building the error dialog still hides the loading
                        // dialog.
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Hides the loading dialog before leaving, so its window is not left attached to a closing
        // activity.
        dismissLoadingDialog();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otpreset_password);
        // prefs must be loaded before any click can reach verifyOtp, which reads the cookie and
        // flag from it.
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);


        bindViews();

        MixpanelTracker.trackActivityEvent("VerifyOTPResetPasswordActivity");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.hideKeyboard(VerifyOTPResetPasswordActivity.this, otpInput);

                // Only an empty field is rejected; there is no length or digit check before the
                // request.
                if (!otpInput.getText().toString().isEmpty()) {

                    otpInputLayout.setErrorEnabled(false);

                    verifyOtp();

                } else {
                    otpInputLayout.setErrorEnabled(true);
                    otpInputLayout.setError(getString(R.string.please_enter_otp));
                }
            }
        });

        try {

            // Reading remote config is inside the try, so a failure here only logs a stack trace
            // and skips the rest of the block.
            adContent =  RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");
            Log.i("ContentValues", "onCreate: " + adContent);

            String message = getIntent().getStringExtra("message");
            // A non-empty message extra is shown as HTML; an empty one falls back to the default
            // OTP-sent text.
            if (!message.isEmpty()) {
                messageText.setText(Html.fromHtml(message));
            }else
            messageText.setText("An OTP has been sent to your AADHAR linked mobile number.");


            // Stored for verifyOtp, which sends it back with the OTP.
            htmlContent = getIntent().getStringExtra("html");

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppUtils.hideKeyboard(VerifyOTPResetPasswordActivity.this, otpInput);

                    if (!otpInput.getText().toString().isEmpty()) {

                        otpInputLayout.setErrorEnabled(false);

                       verifyOtp();

                    } else {
                        otpInputLayout.setErrorEnabled(true);
                        otpInputLayout.setError(getString(R.string.please_enter_otp));
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // The back-arrow row behaves like the system back key, so the loading dialog is dismissed
        // first.
        resetPrevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
            // Visible only after success; opens EPFOMainActivity and finishes this screen, so back
            // does not return to the OTP form.
            dashboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(VerifyOTPResetPasswordActivity.this, EPFOMainActivity.class));
                    finish();

                }
            });
    }

}
