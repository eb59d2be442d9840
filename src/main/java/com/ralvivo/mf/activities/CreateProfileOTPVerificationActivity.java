/*
 * Verifies a phone number for profile creation by sending a one-time code and checking the four
 * digits the user types or the SMS supplies. onCreate builds the progress dialog and then calls
 * initViews, which starts a two-minute countdown, reads the PhoneNo and ProfileType extras, calls
 * requestOtp and registers the SMS receiver. requestOtp stores the server's reply in smsOtpModel,
 * and verifyOtp later sends that reply's sms id together with the entered code, opening
 * MFCreateProfileActivity on success. When the countdown runs out, the resend and edit buttons
 * appear. Editing returns a new number through onActivityResult, which restarts the same cycle.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.base.BaseActivity;
import com.dornelin.pfbalancecheck.customClasses.AppSignatureHelper;
import com.ralvivo.mf.models.OTPRequestModel;
import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;
import com.ralvivo.mf.api.BankApi;
import com.dornelin.pfbalancecheck.receivers.SmsBroadcastReceiver;
import app.caldaro.DialogUtils;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateProfileOTPVerificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its listener calls verifyOtp as soon as the code is complete, so typing the last digit
     * submits without pressing the verify button.
     */
    public OtpTextView otpView;
    public AppCompatButton resendButton, verifyButton, editMobileButton;
    /**
     * Body of the latest HTTP 200 reply to sendOtp; null until the first one arrives, and
     * verifyOtp refuses to proceed while it is null. Each successful resend replaces it, so
     * verification always uses the newest sms id.
     */
    public SendPFRalviVoOTPModel smsOtpModel;
    public AppCompatTextView timerView;
    public AppCompatTextView mobileNumberView;
    public String phoneNumber;
    public ProgressDialog progressDialog;
    /**
     * One instance reused for every request; requestOtp overwrites all three fields it sets before
     * each send.
     */
    public final OTPRequestModel otpRequestModel = new OTPRequestModel();
    public SharedPreferences prefs;

    /**
     * Set by onPause when it unregisters smsReceiver, so onResume registers it again only in that
     * case.
     */
    private boolean receiverPaused;
    /**
     * 120000 ms in 1000 ms ticks is two minutes; calling start() again restarts from the full two
     * minutes.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // With 75000 ms left this shows "1 : 15 sec Remaining".
            timerView.setText(formatMillis(millisUntilFinished) + "sec Remaining");
        }

        // On expiry the user can only resend or edit the number; verify stays disabled until a
        // resend or a new number starts the timer again.
        @Override
        public void onFinish() {
            timerView.setVisibility(View.GONE);
            resendButton.setVisibility(View.VISIBLE);
            editMobileButton.setVisibility(View.VISIBLE);
            verifyButton.setEnabled(false);

        }
    };
    /**
     * Empty unless the ProfileType extra is non-empty; forwarded unchanged to the edit-number and
     * profile-creation screens.
     */
    public String profileType = "";

    /**
     * Must run after setContentView and after progressDialog exists, because requestOtp shows that
     * dialog.
     */
    public final void initViews() {
        otpView = (OtpTextView) findViewById(R.id.otp_view);
        resendButton = (AppCompatButton) findViewById(R.id.btnResendOtp);
        verifyButton = (AppCompatButton) findViewById(R.id.btnVerifyOtp);
        editMobileButton = (AppCompatButton) findViewById(R.id.btnEditMobileNumber);
        resendButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_replay, 0, 0, 0);
        timerView = (AppCompatTextView) findViewById(R.id.tv_timer);
        mobileNumberView = (AppCompatTextView) findViewById(R.id.tvmobilenumber);
        editMobileButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        otpView.setOtpListener(new OTPListener() {
            @Override
            public void onOTPComplete(String s) {
                verifyOtp();
            }

            @Override
            public void onInteractionListener() {

            }
        });
        countDownTimer.start();
        verifyButton.setEnabled(true);
        // Without a PhoneNo extra only a toast is shown; an empty extra likewise skips both the
        // label and the OTP request, leaving smsOtpModel null.
        if (getIntent().hasExtra("PhoneNo")) {
            phoneNumber = getIntent().getStringExtra("PhoneNo");
            if (!TextUtils.isEmpty(phoneNumber))
                mobileNumberView.setText(Html.fromHtml(getString(R.string.verfication_code_sent,
                        phoneNumber)));
            if (!TextUtils.isEmpty(phoneNumber))
                requestOtp(phoneNumber);
        } else {
            Toast.makeText(CreateProfileOTPVerificationActivity.this, R.string.something_gone_wrong_please_try_again, Toast.LENGTH_SHORT).show();
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ProfileType")))
            profileType = getIntent().getStringExtra("ProfileType");
        // Registered here even before any code is requested; requestOtp registers again once SMS
        // Retriever has started.
        registerSmsReceiver();
    }

    /**
     * Listens only for SMS Retriever's retrieved-message broadcast; any exception from registering
     * is printed and otherwise ignored.
     */
    private void registerSmsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);

        try {
            registerReceiver(smsReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless exactly four digits are entered. HTTP 200 opens profile creation; other
     * statuses show a server error dialog built from the error body, and a network failure shows a
     * connection error dialog.
     */
    public void verifyOtp() {
        try {
            if (otpView.getOTP().length() == 4) {
                if (smsOtpModel == null) {
                    Toast.makeText(CreateProfileOTPVerificationActivity.this, R.string.something_gone_wrong_please_try_again, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shown here and dismissed in both callbacks, so it never outlives the request.
                if (!isFinishing() && progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
                if (smsOtpModel.getSmsid() != null && otpView.getOTP() != null)
                    BankApi.verifyOtp(CreateProfileOTPVerificationActivity.this, smsOtpModel.getSmsid(), otpView.getOTP(), new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (!CreateProfileOTPVerificationActivity.this.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Only 200 counts as success; any other status, including other 2xx
                            // codes, goes to the error dialog.
                            if (response.code() == 200) {
                                Intent intent = new Intent(CreateProfileOTPVerificationActivity.this, MFCreateProfileActivity.class);
                                intent.putExtra("PhoneNo", phoneNumber);
                                intent.putExtra("ProfileType", profileType);
                                startActivity(intent);
                                // Finishing removes this screen so Back from profile creation does
                                // not return to verification.
                                finish();
                            } else {
                                DialogUtils.showServerErrorDialog(CreateProfileOTPVerificationActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            if (!CreateProfileOTPVerificationActivity.this.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            DialogUtils.showConnectionErrorDialog(CreateProfileOTPVerificationActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                else {
                    // Reached when the stored reply has no sms id; the user sees the wrong-OTP
                    // message and no request is sent.
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateProfileOTPVerificationActivity.this);
                    builder.setTitle(R.string.error);
                    builder.setMessage(getResources().getString(R.string.wrong_otp));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        } catch (Exception e) {
            // Any exception while checking or sending is reported with the same wrong-OTP dialog
            // instead of propagating.
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateProfileOTPVerificationActivity.this);
            builder.setTitle(R.string.error);
            builder.setMessage(getResources().getString(R.string.wrong_otp));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2027 is the request code the edit-number button passes to startActivityForResult.
        if (requestCode == 2027) {
            // An OK result carries the new number in PhoneNo; views and timer are reset as for a
            // resend and a fresh code is requested for that number.
            if (resultCode == RESULT_OK) {
                countDownTimer.start();
                verifyButton.setEnabled(true);
                phoneNumber = data.getStringExtra("PhoneNo");
                if (!TextUtils.isEmpty(phoneNumber))
                    mobileNumberView.setText(Html.fromHtml(getString(R.string.verfication_code_sent,
                            phoneNumber)));
                // Profile type is re-read from this activity's own intent, not from the returned
                // data.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("ProfileType")))
                    profileType = getIntent().getStringExtra("ProfileType");

                resendButton.setVisibility(View.GONE);
                editMobileButton.setVisibility(View.GONE);
                timerView.setVisibility(View.VISIBLE);
                countDownTimer.start();
                verifyButton.setEnabled(true);
                requestOtp(phoneNumber);
            } else {
                // Any non-OK result from the number screen cancels this screen as well and reports
                // RESULT_CANCELED to its caller.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Resend puts the screen back into the waiting state and requests a new code for the
        // current number.
        if (id == R.id.btnResendOtp) {
            resendButton.setVisibility(View.GONE);
            editMobileButton.setVisibility(View.GONE);
            timerView.setVisibility(View.VISIBLE);
            countDownTimer.start();
            verifyButton.setEnabled(true);
            requestOtp(phoneNumber);
        } else if (id == R.id.btnVerifyOtp) {
            verifyOtp();
        } else if (id == R.id.btnEditMobileNumber) {
            // Opens the number screen prefilled with the current number and profile type; its
            // answer arrives in onActivityResult under 2027.
            Intent intent = new Intent(CreateProfileOTPVerificationActivity.this, CreateProfileMobileNoActivity.class);
            intent.putExtra("editmobileno", false);
            intent.putExtra("ProfileType", profileType);
            intent.putExtra("PhoneNo", phoneNumber);
            startActivityForResult(intent, 2027);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile_otpverification);
        // Same preferences file EKYCActivity uses; requestOtp reads the profile id from it.
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.verify));
        // Created before initViews, because initViews calls requestOtp, which shows it.
        progressDialog = new ProgressDialog(CreateProfileOTPVerificationActivity.this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        initViews();
    }

    @Override
    public void onDestroy() {
        // onFinish is invoked directly to switch the views to the expired state, then cancel stops
        // any further ticks.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistered while the screen is not in the foreground; the flag lets onResume restore it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            receiverPaused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // registered in onCreate; again only after onPause took it off
        if (receiverPaused) {
            receiverPaused = false;
            registerSmsReceiver();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears any entered code, then sends the stored profile id (empty string when none is saved),
     * the given number and the first app signature. On HTTP 200 it stores the reply and starts SMS
     * Retriever, registering the receiver once that succeeds. On an error status or failure it
     * shows a dialog and leaves smsOtpModel as it was.
     */
    public final void requestOtp(String phone) {
        otpView.setOTP("");
        if (!isFinishing() && progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
        otpRequestModel.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));
        otpRequestModel.setMobileNo(phone);
        // The app signature lets SMS Retriever deliver the message to this app without SMS
        // permissions.
        otpRequestModel.setSignature(new AppSignatureHelper(this).getAppSignatures().get(0));
        BankApi.sendOtp(CreateProfileOTPVerificationActivity.this, otpRequestModel, new Callback<SendPFRalviVoOTPModel>() {
            @Override
            public void onResponse(Call<SendPFRalviVoOTPModel> call, Response<SendPFRalviVoOTPModel> response) {
                if (!CreateProfileOTPVerificationActivity.this.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.code() == 200) {
                    smsOtpModel = response.body();
                    SmsRetriever.getClient(CreateProfileOTPVerificationActivity.this)
                            .startSmsRetriever().addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            registerSmsReceiver();
                        }
                    });
                } else {
                    DialogUtils.showServerErrorDialog(CreateProfileOTPVerificationActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<SendPFRalviVoOTPModel> call, Throwable t) {
                if (!CreateProfileOTPVerificationActivity.this.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showConnectionErrorDialog(CreateProfileOTPVerificationActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Minutes, then the seconds left over, both without zero padding: 65000 gives "1 : 5 ".
     */
    public final String formatMillis(long millis) {
        return String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * Receives the retrieved message bundle from SmsBroadcastReceiver and fills the OTP view;
     * nothing happens when the text holds no run of four digits.
     */
    public SmsBroadcastReceiver smsReceiver = new SmsBroadcastReceiver(new SmsBroadcastReceiver.SmsReceivedCallback() {
        @Override
        public void onSmsReceived(Status status, Bundle data) {
            // Pick the first 4-digit code out of the retrieved SMS text
            Pattern pattern = Pattern.compile("\\d{4}", Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.DOTALL | Pattern.UNICODE_CASE);
            // The flags have no effect on \d{4}, which has no letters or whitespace. A longer
            // number matches its first four digits, so "123456" yields "1234".
            Matcher matcher = pattern.matcher((String) data.get(SmsRetriever.EXTRA_SMS_MESSAGE));
            if (matcher.find()) {
                String otp = matcher.group(0);
                otpView.setOTP(otp);
            }
        }
    });
}
