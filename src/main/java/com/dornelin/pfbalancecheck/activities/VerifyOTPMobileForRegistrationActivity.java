/*
 * Shows a four-box screen for entering a one-time code that confirms a mobile number during
 * registration, sends the code to the server, and opens NameRegistrationActivity when the server
 * accepts it. onCreate reads the SMS id from the launching intent and the mobile number from
 * shared preferences, then startOtpListening starts the Play services SMS Retriever, registers
 * smsReceiver once the retriever starts, runs a two-minute resend countdown and wires both
 * buttons. A matching SMS fills the boxes and clicks verify, which joins the four digits and sends
 * them with smsId to ApiClient.verifyOtp. A resend replaces smsId and restarts the retriever and
 * the countdown, while the listeners set in initViews move focus between the boxes.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.ApiClient;
import com.dornelin.pfbalancecheck.customClasses.AppSignatureHelper;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.PFOTPRequestModel;
import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;
import com.dornelin.pfbalancecheck.receivers.SmsBroadcastReceiver;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clicks on the resend view and verify button go to anonymous listeners set in startOtpListening,
 * not to the onClick of this class.
 */
public class VerifyOTPMobileForRegistrationActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatEditText otpDigit1, otpDigit2, otpDigit3, otpDigit4;
    private MaterialButton verifyButton;
    private AppCompatTextView resendOtpView;
    private AppCompatTextView mobileNoView;
    private CountDownTimer resendTimer;
    /**
     * Server id of the SMS that carried the code. It starts empty, is set from the "smsid" extra
     * in onCreate, is replaced after each successful resend, and is sent with the typed code to
     * verifyOtp.
     */
    private String smsId = "";
    private ProgressDialog progressDialog;
    /**
     * Read from shared preferences in onCreate, then shown on screen and sent again in each resend
     * request.
     */
    private String mobileNo = "";
    private SharedPreferences prefs;


    /**
     * Receives the retrieved SMS once startOtpListening has registered it, and submits the code
     * found in it without the user typing anything.
     */
    private SmsBroadcastReceiver smsReceiver = new SmsBroadcastReceiver(new SmsBroadcastReceiver.SmsReceivedCallback() {
        @Override
        public void onSmsReceived(Status status, Bundle extras) {
            // Finds the first four digits in a row anywhere in the message, for example "Your code
            // is 4821" gives 4821, and "123456" gives 1234.
            Pattern p = Pattern.compile("\\d{4}", Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.DOTALL | Pattern.UNICODE_CASE);
            String msg = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
            Matcher m = p.matcher(msg);
            if (m.find()) {
                char[] digits = m.group(0).toCharArray();
                // Each setText fires that box's TextWatcher, so focus moves along the boxes as
                // they fill.
                otpDigit1.setText(String.valueOf(digits[0]));
                otpDigit2.setText(String.valueOf(digits[1]));
                otpDigit3.setText(String.valueOf(digits[2]));
                otpDigit4.setText(String.valueOf(digits[3]));
                if (otpDigit4.getText() != null && otpDigit4.getText().length() > 0) {
                    otpDigit4.setSelection(otpDigit4.getText().length());
                }
                // Runs the verify listener as if the button were tapped. If the message has no
                // four-digit run, nothing is filled and the user must type the code.
                verifyButton.performClick();
            }
        }
    });

    /**
     * The first argument loses focus and the second gains it. The cursor goes to the end of any
     * existing digit, so the next backspace deletes it.
     */
    private void moveFocusToPrevious(AppCompatEditText previousFocusETView, AppCompatEditText currentFocusETView) {
        previousFocusETView.clearFocus();
        currentFocusETView.requestFocus();
        currentFocusETView.setCursorVisible(true);
        if (currentFocusETView.getText() != null && currentFocusETView.getText().length() > 0) {
            currentFocusETView.setSelection(currentFocusETView.getText().length());
        }
    }

    /**
     * Same as moveFocusToPrevious, but moves forward. The cursor ends after any digit already in
     * the next box.
     */
    private void moveFocusToNext(AppCompatEditText currentFocusETView, AppCompatEditText nextFocusET) {
        currentFocusETView.clearFocus();
        nextFocusET.requestFocus();
        nextFocusET.setCursorVisible(true);
        if (nextFocusET.getText() != null && nextFocusET.getText().length() > 0) {
            nextFocusET.setSelection(nextFocusET.getText().length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById looks inside it.
        super.setContentView(R.layout.activity_verify_otp_mob_registration);

        // One dialog that the user cannot cancel, shared by showProgress and dismissProgress for
        // every network call on this screen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        initViews();

        // Both the extras and the "smsid" string must be present. If not, only the generic error
        // shows and startOtpListening is never called, so the timer, the resend action and the
        // verify button all stay without listeners.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("smsid") != null) {
                mobileNo = prefs.getString("Prefs_reg_mobile_no", "");
                smsId = getIntent().getStringExtra("smsid");
                // Shows the label text, a space, then the stored number.
                mobileNoView.setText(String.format("%s %s", getResources().getString(R.string.sms_verify_mobileno_text), mobileNo));
                startOtpListening();
            } else {
                showGenericError();
            }
        } else {
            showGenericError();
        }
    }

    /**
     * Must run after initViews because it uses the views. It is also where the resend and verify
     * click listeners are set.
     */
    private void startOtpListening() {

        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        // The receiver is registered only after the retriever has started. If the start fails it
        // stays unregistered, which is why every unregisterReceiver call here is wrapped in a try.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                try {
                    registerReceiver(smsReceiver, intentFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Counts down 120000 ms in 1000 ms ticks and keeps resend disabled until it finishes. For
        // example, 95000 ms left shows "Resend OTP in 95 SEC".
        resendTimer = new CountDownTimer(2 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                resendOtpView.setEnabled(false);
                resendOtpView.setText("Resend OTP in " + millisUntilFinished / 1000 + " SEC");
            }

            @Override
            public void onFinish() {
                resendOtpView.setText(getString(R.string.resend_otp));
                resendOtpView.setEnabled(true);
            }
        };
        resendTimer.start();

        resendOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AppUtils.isNetworkAvailable()) {
                        try {
                            // Drops the current registration so the receiver can be registered
                            // again once the new retriever starts. It may not be registered, so
                            // errors are caught.
                            unregisterReceiver(smsReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clearing box 1 first sends focus to box 2 through its watcher, and then
                        // afterTextChanged brings it back. The final requestFocus leaves the
                        // cursor on box 1.
                        otpDigit1.setText("");
                        otpDigit2.setText("");
                        otpDigit3.setText("");
                        otpDigit4.setText("");
                        otpDigit1.requestFocus();

                        PFOTPRequestModel model = new PFOTPRequestModel();
                        model.setMobileNo(mobileNo);
                        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(VerifyOTPMobileForRegistrationActivity.this);
                        // Uses the first signature from AppSignatureHelper. If that list is empty,
                        // the exception reaches the outer catch and the generic error shows.
                        model.setSignature(appSignatureHelper.getAppSignatures().get(0));
                        model.setPFProfileId("");

                        showProgress();

                        // Asks the server to send a new code. On success the callback gets a new
                        // SMS id.
                        ApiClient.requestOtp(VerifyOTPMobileForRegistrationActivity.this, model, new Callback<SendPFRalviVoOTPModel>() {
                            @Override
                            public void onFailure(Call<SendPFRalviVoOTPModel> call, Throwable t) {
                                if (!isFinishing()) {
                                    dismissProgress();
                                    showConnectionError();
                                }
                            }

                            @Override
                            public void onResponse(Call<SendPFRalviVoOTPModel> call, Response<SendPFRalviVoOTPModel> response) {
                                dismissProgress();
                                // Only HTTP 200 counts as success. Any other code shows the
                                // server's error body in a dialog.
                                if (response.code() == 200) {
                                    SendPFRalviVoOTPModel otpModel = response.body();
                                    // If the body is null, the previous smsId is kept.
                                    if (otpModel != null) {
                                        smsId = otpModel.getSmsid();
                                    }
                                    // Starts a new retriever session for the new message and
                                    // registers the receiver again once it starts, the same way as
                                    // in the first call.
                                    Task<Void> task = SmsRetriever.getClient(VerifyOTPMobileForRegistrationActivity.this).startSmsRetriever();
                                    task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            IntentFilter intentFilter = new IntentFilter();
                                            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                                            try {
                                                registerReceiver(smsReceiver, intentFilter);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    // Restarting the timer begins the full two minutes again and
                                    // disables resend until it ends.
                                    resendTimer.start();
                                } else {
                                    if (!isFinishing()) {
                                        dismissProgress();
                                        DialogUtils.showServerErrorDialog(VerifyOTPMobileForRegistrationActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialogInterface) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } else {
                        // With no network, no request is made and only the connection error shows.
                        if (!isFinishing()) {
                            dismissProgress();
                            showConnectionError();
                        }
                    }
                } catch (Exception e) {
                    if (!isFinishing()) {
                        dismissProgress();
                        showGenericError();
                    }
                }
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the keyboard first, so any dialog shown next is not covered by it.
                AppUtils.hideKeyboard(VerifyOTPMobileForRegistrationActivity.this, otpDigit4);
                if (AppUtils.isNetworkAvailable()) {
                    // Every box must hold at least one character. Otherwise the enter_otp dialog
                    // shows and nothing is sent.
                    if (!otpDigit1.getText().toString().isEmpty() &&
                            !otpDigit2.getText().toString().isEmpty() &&
                            !otpDigit3.getText().toString().isEmpty() &&
                            !otpDigit4.getText().toString().isEmpty()) {
                        showProgress();
                        // Takes only the first character of each box. For example, boxes holding
                        // 7, 3, 0 and 9 give "7309".
                        char[] arr =
                                {otpDigit1.getText().toString().toCharArray()[0],
                                        otpDigit2.getText().toString().toCharArray()[0],
                                        otpDigit3.getText().toString().toCharArray()[0],
                                        otpDigit4.getText().toString().toCharArray()[0]};

                        String otpString = String.valueOf(arr);

                        if (otpString.length() < 4) {
                            if (!isFinishing()) {
                                dismissProgress();
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog.Builder(VerifyOTPMobileForRegistrationActivity.this)
                                                .setTitle(R.string.error)
                                                .setMessage(R.string.enter_valid_otp)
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
                        } else {
                            // Sends the SMS id with the four-character code. The progress dialog
                            // stays up until one of the callbacks runs.
                            ApiClient.verifyOtp(VerifyOTPMobileForRegistrationActivity.this, smsId, otpString, new Callback<String>() {
                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    // showConnectionError also dismisses the progress dialog.
                                    showConnectionError();
                                }

                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    dismissProgress();
                                    // On HTTP 200, the receiver and the timer are released before
                                    // leaving, so neither one fires into a finished screen.
                                    if (response.code() == 200) {
                                        try {
                                            // not registered when the SMS Retriever did not start (codes typed by hand)
                                            try {
                                                unregisterReceiver(smsReceiver);
                                            } catch (IllegalArgumentException e) {
                                                e.printStackTrace();
                                            }
                                            if (resendTimer != null) {
                                                resendTimer.cancel();
                                            }
                                            startActivity(new Intent(VerifyOTPMobileForRegistrationActivity.this, NameRegistrationActivity.class));
                                            // Finishing removes this screen from the back stack,
                                            // so going back does not return to code entry.
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (!isFinishing()) {
                                            // Any status other than 200 shows the error body that
                                            // the server returned.
                                            DialogUtils.showServerErrorDialog(VerifyOTPMobileForRegistrationActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                                @Override
                                                public void apply(DialogInterface dialogInterface) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        if (!isFinishing()) {
                            dismissProgress();
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialog.Builder(VerifyOTPMobileForRegistrationActivity.this)
                                            .setTitle(R.string.error)
                                            .setMessage(R.string.enter_otp)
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
                } else {
                    showConnectionError();
                }
            }
        });
    }

    /**
     * Binds the views by id and installs the focus handling. It must run after setContentView.
     */
    private void initViews() {
        mobileNoView = findViewById(R.id.tvVerifyOTPMobRegMobileno);
        otpDigit1 = findViewById(R.id.etInputMobRegVerifyOTP1);
        otpDigit2 = findViewById(R.id.etInputMobRegVerifyOTP2);
        otpDigit3 = findViewById(R.id.etInputMobRegVerifyOTP3);
        otpDigit4 = findViewById(R.id.etInputMobRegVerifyOTP4);
        verifyButton = findViewById(R.id.btnVerifyMobileReg);
        resendOtpView = findViewById(R.id.btnResendOTPMobReg);

        // onTextChanged runs on any change, including a deletion, so it always moves focus to box
        // 2. afterTextChanged then puts focus back on box 1 if that box is now empty.
        otpDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                moveFocusToNext(otpDigit1, otpDigit2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(otpDigit1.getText()))
                    otpDigit1.requestFocus();
            }
        });


        // Same handling for box 2: any change moves focus to box 3, and focus returns to box 2 if
        // it ends up empty.
        otpDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                moveFocusToNext(otpDigit2, otpDigit3);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(otpDigit2.getText()))
                    otpDigit2.requestFocus();
            }
        });

        // Box 3 hands focus to box 4. Box 4 has no watcher, so focus stays there after the last
        // digit.
        otpDigit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                moveFocusToNext(otpDigit3, otpDigit4);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(otpDigit3.getText()))
                    otpDigit3.requestFocus();
            }
        });

        // Delete on an empty box moves focus back one box, and returning true consumes the key. On
        // a non-empty box it returns false, so the digit is deleted normally. Box 1 has no key
        // listener because no box comes before it.
        otpDigit2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(otpDigit2.getText())) {
                        moveFocusToPrevious(otpDigit2, otpDigit1);
                        return true;
                    }
                }
                return false;
            }
        });

        // Same backspace handling for box 3, which steps back to box 2.
        otpDigit3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(otpDigit3.getText())) {
                        moveFocusToPrevious(otpDigit3, otpDigit2);
                        return true;
                    }
                }
                return false;
            }
        });

        // Same backspace handling for box 4, which steps back to box 3.
        otpDigit4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(otpDigit4.getText())) {
                        moveFocusToPrevious(otpDigit4, otpDigit3);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shown for bad intent data and unexpected errors during resend. Nothing shows once the
     * activity is finishing.
     */
    public void showGenericError() {
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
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
    }

    /**
     * Dismisses progress itself, so callers do not need to. The dialog is shown through
     * AppUtils.runOnUiThread because network callbacks may call this method.
     */
    private void showConnectionError() {
        if (!isFinishing()) {
            dismissProgress();
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showConnectionErrorDialog(VerifyOTPMobileForRegistrationActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * The isShowing check stops a second show when two actions overlap. Nothing shows while the
     * activity is finishing.
     */
    private void showProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Dismisses only a dialog that is showing, and skips the call once the activity is finishing.
     */
    private void dismissProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Releases the receiver and the timer before super.onDestroy. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, which happens when the
     * retriever never started.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(smsReceiver);
            if (resendTimer != null) {
                resendTimer.cancel();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Required by the View.OnClickListener interface declared on this class. No view in this
     * activity sets the activity itself as its listener.
     */
    @Override
    public void onClick(View view) {

    }
}
