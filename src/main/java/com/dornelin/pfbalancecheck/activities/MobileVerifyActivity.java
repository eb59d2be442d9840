/*
 * Verifies a mobile number in two steps. The send button checks for a ten-character number and
 * asks ApiClient to send an OTP for the stored profile id. A 200 reply keeps the reply model and
 * starts a three-minute timer, whose ticks swap the send layout for the OTP layout and count down
 * on the disabled resend button. Verify checks a four-character code and posts it with the smsid
 * from that reply. Success stores the number and a verified flag in shared preferences and
 * finishes with RESULT_OK.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.ApiClient;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;

import app.caldaro.AnalyticsLogger;
import app.caldaro.MixpanelTracker;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileVerifyActivity extends BaseActivity implements View.OnClickListener {

    private TextInputEditText mobileNoInput, otpInput;
    private Button sendOtpButton, verifyOtpButton, resendOtpButton;
    private ProgressDialog progressDialog;
    private TextInputLayout mobileNoLayout, otpLayout;
    private SharedPreferences prefs;
    /**
     * Read once in onCreate from Prefs_profileId, empty when absent, and passed with every send
     * request.
     */
    private String profileId;
    private LinearLayout sendOtpLayout, otpVerificationLayout;
    /**
     * Created in onCreate, started only by a 200 send reply and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Reply from the last successful send; verify sends its smsid with the typed code, and a later
     * resend replaces it.
     */
    private SendPFRalviVoOTPModel sendOtpResponse;

    /**
     * Registers this activity as the click listener for all three buttons, so onClick tells them
     * apart by view id.
     */
    private void initViews() {
        mobileNoInput = findViewById(R.id.etMobileVerifyMobileNo);
        sendOtpButton = findViewById(R.id.btnMobileVerifySendOTP);
        sendOtpButton.setOnClickListener(this);
        otpInput = findViewById(R.id.etMobileVerifyOTP);
        verifyOtpButton = findViewById(R.id.btnMobileVerifyVerifyOTP);
        verifyOtpButton.setOnClickListener(this);
        sendOtpLayout = findViewById(R.id.llMobileVerifySendOTPLayout);
        resendOtpButton = findViewById(R.id.btnMobileVerifyResendOTP);
        resendOtpButton.setOnClickListener(this);
        otpVerificationLayout = findViewById(R.id.llMobileVerifyOTPVerificationLayout);
        mobileNoLayout = findViewById(R.id.txtInputMobileVerifyMobileNo);
        otpLayout = findViewById(R.id.txtInputMobileVerifyOTP);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnMobileVerifySendOTP) {
            if (TextUtils.isEmpty(mobileNoInput.getText().toString())) {
                mobileNoLayout.setErrorEnabled(true);
                mobileNoLayout.setError(getString(R.string.please_enter_mobile_number));
                return;
            }
            // Only the character count is checked; e.g. nine digits fail, while any ten characters
            // go on to the server.
            if (mobileNoInput.getText().toString().length() != 10) {
                mobileNoLayout.setErrorEnabled(true);
                mobileNoLayout.setError(getString(R.string.please_enter_valid_mobile_number));
                return;
            } else
                mobileNoLayout.setErrorEnabled(false);

            // The dialog is not cancelable, so the screen stays blocked until one of the callbacks
            // below dismisses it.
            progressDialog.show();
            ApiClient.sendOtp(this, mobileNoInput.getText().toString(), profileId, new Callback<SendPFRalviVoOTPModel>() {
                @Override
                public void onFailure(Call<SendPFRalviVoOTPModel> call, Throwable t) {
                    Toast.makeText(MobileVerifyActivity.this, getString(R.string.failed_to_send_otp_please_try_again_later), Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                @Override
                public void onResponse(Call<SendPFRalviVoOTPModel> call, Response<SendPFRalviVoOTPModel> response) {
                    // Any exception while handling the reply, such as from a null body, is only
                    // printed; the dismiss after the try still runs.
                    try {
                        if (response.code() == 200) {
                            sendOtpResponse = response.body();
                            // Starting the timer is what reveals the OTP layout, through onTick;
                            // calling start again on resend begins a fresh three minutes.
                            countDownTimer.start();

                            Toast.makeText(MobileVerifyActivity.this, "" + sendOtpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            // On a non-200 send reply the dialog shows the server's error body,
                            // and closing it leaves the user on this screen to retry.
                            DialogUtils.showServerErrorDialog(MobileVerifyActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });

        } else if (view.getId() == R.id.btnMobileVerifyVerifyOTP) {
            if (TextUtils.isEmpty(otpInput.getText().toString())) {
                otpLayout.setErrorEnabled(true);
                otpLayout.setError(getString(R.string.enter_otp));
                return;
            }
            // The code must be exactly four characters; e.g. 123 or 12345 is rejected before any
            // request is made.
            if (otpInput.getText().toString().length() != 4) {
                otpLayout.setErrorEnabled(true);
                otpLayout.setError(getString(R.string.enter_valid_otp));
                return;
            } else
                otpLayout.setErrorEnabled(false);

            AppUtils.hideKeyboard(this, view);
            progressDialog.show();
            // sendOtpResponse is only assigned by a 200 send reply, which is also what starts the
            // timer that shows the OTP layout.
            ApiClient.verifyOtp(this, sendOtpResponse.getSmsid(), otpInput.getText().toString(), new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(MobileVerifyActivity.this, getString(R.string.there_is_some_issue_in_your_network), Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.code() == 200) {
                            String responseMsg = response.body();

                            Toast.makeText(MobileVerifyActivity.this, "" + responseMsg, Toast.LENGTH_SHORT).show();

                            // Saves the typed number and the verified flag in the same
                            // EPFOBalSharedPrefs file the other screens use, then returns
                            // RESULT_OK to the caller.
                            prefs.edit().putString("Prefs_MobileNo", mobileNoInput.getText().toString()).apply();
                            prefs.edit().putBoolean("Prefs_profileVerifiedMobileNo", true).apply();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Unlike a failed send, closing this dialog finishes the screen
                            // without setting a result.
                            DialogUtils.showServerErrorDialog(MobileVerifyActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    finish();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });

        } else if (view.getId() == R.id.btnMobileVerifyResendOTP) {
            // performClick runs the send listener even though its layout is hidden, so resend
            // repeats the same validation and request with the current field text.
            sendOtpButton.performClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_mobile_verify);
        initViews();
        setTitle(getString(R.string.verify_mobile_number));
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logScreenView(this, "PF_SCR_MobileVerify");

        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        profileId = prefs.getString("Prefs_profileId", "");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // Resend is locked for three minutes after an OTP is sent
        countDownTimer = new CountDownTimer(180000, 1000) {

            public void onTick(long millisUntilFinished) {
                sendOtpLayout.setVisibility(View.GONE);
                otpVerificationLayout.setVisibility(View.VISIBLE);
                resendOtpButton.setEnabled(false);
                resendOtpButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                // Shows whole seconds left, truncated; e.g. 42500 ms left gives "42 sec". Each
                // tick also reapplies the layout swap and the disabled state.
                resendOtpButton.setText((millisUntilFinished / 1000) + " sec");
            }

            // Only re-enables resend; the OTP layout stays visible.
            public void onFinish() {
                resendOtpButton.setEnabled(true);
                resendOtpButton.setTextColor(getResources().getColor(R.color.color_white));
                resendOtpButton.setText(getString(R.string.resend_otp));
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops ticks from touching views once the screen is destroyed. A cancelled timer never
        // calls onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
