/*
 * Verifies a phone number with a one-time code, then signs the user in and lets them pick a mutual
 * fund profile. initViews reads the number from the launching intent, sends a code through
 * BankApi.sendOtp, starts a two-minute countdown and registers smsReceiver, which copies a
 * four-digit code from an incoming SMS into otpView. verifyOtp sends the code with the sms id held
 * in smsOtpModel to BankApi.verifyOtp; on success it registers the user with UserApi.addUser,
 * stores the returned token and user fields in the "Prefs_MutualFund" preferences and calls
 * showProfilePopup. The bottom sheet that follows ends the activity with RESULT_OK or
 * RESULT_CANCELED. The screens opened for editing the number (request 2027) or creating a profile
 * (request 1007) report back through onActivityResult.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.MFProfileAdapter;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.api.UserApi;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import com.dornelin.pfbalancecheck.customClasses.AppSignatureHelper;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ralvivo.mf.models.AddUserRequestModel;
import com.ralvivo.mf.models.OTPRequestModel;
import com.ralvivo.mf.models.ProfileResponseModel;
import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.dornelin.pfbalancecheck.receivers.SmsBroadcastReceiver;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own three buttons: onClick picks the action by view id.
 */
public class OTPLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * verifyOtp acts only when this field holds exactly four characters; smsReceiver fills it, or
     * the user types into it.
     */
    private OtpTextView otpView;
    private AppCompatButton resendButton, verifyButton, editMobileButton;
    /**
     * Number the code is sent to; it comes from the launching intent's PhoneNo extra and is
     * replaced by the edit screen's PhoneNo result.
     */
    private String mobileNumber;
    private AppCompatTextView timerText;
    private ProgressDialog progressDialog;
    private AppCompatTextView mobileNumberText;
    private SharedPreferences preferences;
    private com.google.android.material.bottomsheet.BottomSheetDialog popupDialog;
    /**
     * Body of the last sendOtp response with status 200; verifyOtp sends its sms id back with the
     * typed code. It stays null until such a response arrives.
     */
    private SendPFRalviVoOTPModel smsOtpModel;
    /**
     * One request object reused for every send; sendOtp overwrites its profile id, number and
     * signature each time.
     */
    private OTPRequestModel otpRequest = new OTPRequestModel();
    private SmsBroadcastReceiver smsReceiver;
    /**
     * Set when onPause unregisters smsReceiver and cleared by onResume, so onResume registers the
     * receiver again only after onPause removed it.
     */
    private boolean receiverPaused;
    /**
     * Two-minute window (120000 ms) that ticks once a second. start() restarts it from the full
     * 120 s, so resend and the edit-number flow reuse this one instance.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // At 95000 ms left, formatTime gives "1 : 35 " and the label reads "1 : 35 sec
            // Remaining".
            timerText.setText(formatTime(millisUntilFinished)+"sec Remaining");
        }

        @Override
        public void onFinish() {
            // When the window ends, the timer is swapped for the resend and edit buttons and
            // verify is switched off. Resend and a successful edit turn verify back on.
            timerText.setVisibility(View.GONE);
            resendButton.setVisibility(View.VISIBLE);
            editMobileButton.setVisibility(View.VISIBLE);
            verifyButton.setEnabled(false);
        }
    };
    /**
     * Forwarded to the edit-number screen; it stays empty unless the launching intent carries a
     * non-empty ProfileType.
     */
    private String profileType = "";
    /**
     * Sent to the new-profile screen as the isUserFromBuyMF extra.
     */
    private boolean isFromBuyMF = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otplogin);
        // Every preference that this class reads or writes lives in this private file.
        preferences = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        // initViews starts the timer, sends the first code and registers the receiver, so it must
        // come after setContentView. progressDialog is built after this call, so the first sendOtp
        // finds it null and shows no spinner.
        initViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.verify));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // The spinner cannot be dismissed by the user; the network callbacks close it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // registered in onCreate; again only after onPause took it off
        if (receiverPaused) {
            // The flag is cleared before registering, so a second onResume with no onPause in
            // between does not register again.
            receiverPaused = false;
            try {
                // A failed registration is only logged; no code is read from SMS until the next
                // successful registration.
                registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // smsReceiver is created in initViews during onCreate, so it is already set by the first
        // onPause.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            receiverPaused = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Calls the expiry handler directly, which resets the timer and button views, then cancel
        // stops any further ticks.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        otpView = findViewById(R.id.login_otp_view);
        resendButton = findViewById(R.id.btnloginResendOtp);
        verifyButton = findViewById(R.id.btnloginVerifyOtp);
        editMobileButton = findViewById(R.id.btnloginEditMobileNumber);
        // Places the replay icon at the start of the resend button's text.
        resendButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_replay, 0, 0, 0);
        timerText = findViewById(R.id.tv_logintimer);
        mobileNumberText = findViewById(R.id.tvloginmobilenumber);
        editMobileButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        // Filling every digit starts verification without a tap on the verify button.
        otpView.setOtpListener(new OTPListener() {
            @Override
            public void onOTPComplete(String otp) {
                verifyOtp();
            }

            @Override
            public void onInteractionListener() {

            }
        });

        countDownTimer.start();
        verifyButton.setEnabled(true);
        // Without a PhoneNo extra only a toast appears; no code is sent and mobileNumber stays
        // null.
        if (getIntent().hasExtra("PhoneNo")) {
            mobileNumber = getIntent().getStringExtra("PhoneNo");
            if (!TextUtils.isEmpty(mobileNumber)) {
                mobileNumberText.setText(Html.fromHtml(getString(R.string.verfication_code_sent, mobileNumber)));
            }
            if(!TextUtils.isEmpty(mobileNumber)) {
                sendOtp(mobileNumber);
            }
        } else {
            Toast.makeText(this, R.string.something_gone_wrong_please_try_again, Toast.LENGTH_SHORT).show();
        }

        // Read once here; onActivityResult reads it again from the same launching intent.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ProfileType"))) {
            profileType = getIntent().getStringExtra("ProfileType");
        }

        // Takes the first run of four consecutive digits in the SMS text. "Your code is 4821"
        // gives "4821", and "123456" gives "1234"; a message with no such run leaves the field
        // unchanged.
        this.smsReceiver = new SmsBroadcastReceiver(new SmsBroadcastReceiver.SmsReceivedCallback() {
            @Override
            public void onSmsReceived(Status status, Bundle bundle) {
                String otpDigits = (String) bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                // The pattern has no whitespace and no letters, so the COMMENTS and case flags
                // change nothing and it matches as a plain \d{4}.
                Pattern pattern = Pattern.compile("\\d{4}",
                        Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.DOTALL | Pattern.UNICODE_CASE);
                Matcher matcher = pattern.matcher(otpDigits);
                if (matcher.find()) {
                    otpView.setOTP(matcher.group(0));
                }
            }
        });
        // First registration, in onCreate; sendOtp registers the same receiver again once
        // SmsRetriever starts. Exceptions are logged and ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        try {
            registerReceiver(this.smsReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the field holds four characters. Any exception thrown before the network
     * call, including a null smsOtpModel before any send has succeeded, reaches the catch below
     * and shows the wrong-code dialog.
     */
    public void verifyOtp() {
        try {
            if (otpView.getOTP().length() == 4) {
                if (!isFinishing() && progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
                // Without an sms id there is nothing to verify against, so the spinner is closed
                // and the wrong-code alert is shown instead.
                if (smsOtpModel.getSmsid() != null && otpView.getOTP() != null) {
                    BankApi.verifyOtp(OTPLoginActivity.this, smsOtpModel.getSmsid(), otpView.getOTP(),  new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            // Only HTTP 200 counts as a verified code; any other status shows the
                            // server error dialog built from the error body.
                            if (response.code() == 200) {
                               // These flags are saved before addUser runs, so they stay set even
                               // if that second request fails.
                               preferences.edit().putBoolean("Prefs_isUserRegistered",true).apply();
                                preferences.edit().putBoolean("Prefs_loginSkipped",false).apply();
                                // Device id comes from ANDROID_ID; the player id falls back to an
                                // empty string when Prefs_oneSignalUserId was never stored.
                                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                String playerID = preferences.getString("Prefs_oneSignalUserId","");
                                AddUserRequestModel addUserRequestModel = new AddUserRequestModel();
                                addUserRequestModel.setMobileNo(mobileNumber);
                                addUserRequestModel.setPassword(mobileNumber);
                                addUserRequestModel.setVerifiedMobileNo(true);
                                addUserRequestModel.setDeviceId(deviceId);
                                addUserRequestModel.setPlayerId(playerID);
                                addUserRequestModel.setVerifiedEmail(false);
                                // The verify callback already closed the spinner, so it is shown
                                // again for the addUser request.
                                if (progressDialog != null && !progressDialog.isShowing())
                                    progressDialog.show();
                                UserApi.addUser(OTPLoginActivity.this, addUserRequestModel, new Callback<ProfileResponseModel>() {

                                    @Override
                                    public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        // On 200 the token and user fields are stored one apply()
                                        // at a time, the token is copied into the static
                                        // MFConstants.token, and the profile sheet is loaded.
                                        if (response.code() == 200) {
                                            ProfileResponseModel profileResponseModel = response.body();
                                            preferences.edit().putString("Prefs_userToken",profileResponseModel.getToken()).apply();
                                            preferences.edit().putString("Prefs_profileId",profileResponseModel.getUser().getId()).apply();
                                            preferences.edit().putString("Prefs_userName",profileResponseModel.getUser().getName()).apply();
                                            preferences.edit().putString("Prefs_userEmail",profileResponseModel.getUser().getEmail()).apply();
                                            preferences.edit().putString("Prefs_mobileNo",profileResponseModel.getUser().getMobileNo()).apply();
                                            preferences.edit().putBoolean("Prefs_profileVerifiedEmail",profileResponseModel.getUser().getVerifiedEmail()).apply();
                                            preferences.edit().putBoolean("Prefs_profileVerifiedMobileNo",profileResponseModel.getUser().getVerifiedMobileNo()).apply();
                                            MFConstants.token = profileResponseModel.getToken();
                                            showProfilePopup();
                                        } else {

                                            DialogUtils.showServerErrorDialog(OTPLoginActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                                @Override
                                                public void apply(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                }
                                            });

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        // Network or parsing failures of addUser end in the
                                        // connection error dialog, with the registered flags from
                                        // above left in place.
                                        DialogUtils.showConnectionErrorDialog(OTPLoginActivity.this, new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialog) {
                                                dialog.dismiss();

                                            }
                                        });

                                    }
                                });

                            } else {
                                DialogUtils.showServerErrorDialog(OTPLoginActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            // A failed verify call shows the connection error dialog; the typed
                            // code stays in the field, so the verify button can send it again.
                            DialogUtils.showConnectionErrorDialog(OTPLoginActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();

                                }
                            });
                        }
                    });
                } else {
                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(OTPLoginActivity.this);
                    alertDialog.setTitle(R.string.error);
                    alertDialog.setMessage(getResources().getString(R.string.wrong_otp));
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                }
            }
        } catch (Exception e) {
            // Same alert as the missing sms id branch, so the user cannot tell the two causes
            // apart.
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(OTPLoginActivity.this);
            alertDialog.setTitle(R.string.error);
            alertDialog.setMessage(getResources().getString(R.string.wrong_otp));
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {


                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            androidx.appcompat.app.AlertDialog alert11 = alertDialog.create();
            alert11.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2027 is the edit-number screen started from onClick. RESULT_OK needs data carrying
        // PhoneNo; any other result cancels and closes this activity as well.
        if(requestCode==2027){
            if(resultCode==RESULT_OK){
                countDownTimer.start();
                verifyButton.setEnabled(true);
                mobileNumber = data.getStringExtra("PhoneNo");
                if (!TextUtils.isEmpty(mobileNumber)) {
                    mobileNumberText.setText(Html.fromHtml(getString(R.string.verfication_code_sent, mobileNumber)));
                }
                // Re-reads the launching intent, not the returned data, so the profile type does
                // not change here.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("ProfileType"))) {
                    profileType = getIntent().getStringExtra("ProfileType");
                }
                // Resets the screen as resend does, then sends a code to the new number.
                resendButton.setVisibility(View.GONE);
                editMobileButton.setVisibility(View.GONE);
                timerText.setVisibility(View.VISIBLE);
                countDownTimer.start();
                verifyButton.setEnabled(true);
                sendOtp(mobileNumber);
            }else{
                setResult(RESULT_CANCELED);
                finish();
            }
        }else if(requestCode==1007){
            // popupDialog is assigned in showProfilePopup, which always runs before request 1007
            // can be started.
            if(popupDialog.isShowing()){
                popupDialog.dismiss();
            }
            showProfilePopup();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnloginResendOtp) {
            // Resend hides the resend and edit buttons, restarts the two-minute window and sends a
            // new code to the same number.
            resendButton.setVisibility(View.GONE);
            editMobileButton.setVisibility(View.GONE);
            timerText.setVisibility(View.VISIBLE);
            countDownTimer.start();
            verifyButton.setEnabled(true);
            sendOtp(mobileNumber);
        } else if (id == R.id.btnloginVerifyOtp) {
            verifyOtp();
        } else if (id == R.id.btnloginEditMobileNumber) {
            // Opens the number editor with the current number and profile type; its answer arrives
            // in onActivityResult under request code 2027.
            Intent intent = new Intent(this, CreateProfileMobileNoActivity.class);
            intent.putExtra("editmobileno", false);
            intent.putExtra("ProfileType", profileType);
            intent.putExtra("PhoneNo", mobileNumber);
            startActivityForResult(intent, 2027);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without setting a result, so the caller sees
        // RESULT_CANCELED unless setResult ran earlier, as the create-account tap does.
        if(item.getItemId() == android.R.id.home ) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits the time into whole minutes and leftover seconds with no zero padding: 65000 ms gives
     * "1 : 5 " and 120000 ms gives "2 : 0 ".
     */
    private String formatTime(long millis) {
        String output = String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        return output;
    }
    /**
     * Clears the code field first, so a code left over from an earlier send cannot be verified
     * against the new sms id.
     */
    private void sendOtp(String phoneNumber) {
        otpView.setOTP("");
        if (!isFinishing() && progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
        // The profile id is sent empty; the request carries only the number and the app signature.
        otpRequest.setMFProfileId("");
        otpRequest.setMobileNo(phoneNumber);
        AppSignatureHelper signatureProvider = new AppSignatureHelper(this);
        // SMS Retriever passes on only messages that contain the app's hash, so the first
        // signature goes with the request. get(0) throws if the helper returns an empty list.
        List<String> signature = signatureProvider.getAppSignatures();
        otpRequest.setSignature(signature.get(0));
        BankApi.sendOtp(this, otpRequest, new Callback<SendPFRalviVoOTPModel>() {
            @Override
            public void onResponse(Call<SendPFRalviVoOTPModel> call, Response<SendPFRalviVoOTPModel> response) {
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Only a 200 response stores the sms id and starts listening for the SMS; other
                // statuses show the server error dialog and keep any earlier smsOtpModel.
                if (response.code() == 200) {
                    smsOtpModel = response.body();
                    // Get an instance of SmsRetrieverClient, used to start listening for a matching
                    // SMS message.
                    SmsRetrieverClient client = SmsRetriever.getClient(OTPLoginActivity.this);

                    // Starts SmsRetriever, which waits for a matching SMS message.
                    Task<Void> task = client.startSmsRetriever();

                    // Once the retriever has started, register the receiver for the SMS broadcast.
                    task.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            IntentFilter filter = new IntentFilter();
                            filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                            try {
                                registerReceiver(smsReceiver, filter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    DialogUtils.showServerErrorDialog(OTPLoginActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<SendPFRalviVoOTPModel> call, Throwable t) {
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                DialogUtils.showConnectionErrorDialog(OTPLoginActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });

            }
        });
    }
    /**
     * Fetches the user profile, then builds a new bottom sheet on each call and replaces
     * popupDialog. The list appears only when there is at least one profile; otherwise
     * Prefs_mfProfileId is cleared and only the create and log-out actions remain.
     */
    private void showProfilePopup() {
        KeyboardUtils.fetchUserProfile(OTPLoginActivity.this, new KeyboardUtils.UserProfileCallback() {
            @Override
            public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                preferences.edit().putBoolean("IsFromMobile",true).apply();
                popupDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(OTPLoginActivity.this);
                LayoutInflater adbInflater = LayoutInflater.from(OTPLoginActivity.this);
                View inflate = adbInflater.inflate(R.layout.popup_multiple_mf_profile, null);
                RecyclerView rvMultipleMFProfileList = inflate.findViewById(R.id.rvMultipleMFProfileList);
                 AppCompatImageView ivMultipleMFProfileLogOut = inflate.findViewById(R.id.ivMultipleMFProfileLogOut);
                LinearLayout llMultipleMFProfileCreateNewAccount = inflate.findViewById(R.id.llMultipleMFProfileCreateNewAccount);
                if (userProfileModel.getMFProfileList() != null && userProfileModel.getMFProfileList().size() > 0) {
                    rvMultipleMFProfileList.setLayoutManager(new LinearLayoutManager(OTPLoginActivity.this));
                    rvMultipleMFProfileList.addItemDecoration(new DividerItemDecoration(OTPLoginActivity.this, DividerItemDecoration.VERTICAL));
                    rvMultipleMFProfileList.setAdapter(new MFProfileAdapter(OTPLoginActivity.this, userProfileModel.getMFProfileList(), new MFProfileAdapter.ItemClickListener() {

                        @Override
                        public void onItemClick(UserProfileModel.MFProfileList mfProfileList, int position, MFProfileAdapter adapter) {
                            popupDialog.dismiss();
                            preferences.edit().putString("NameAsPerPan",mfProfileList.getName()).apply();
                            preferences.edit().putString("Prefs_mfProfileId",mfProfileList.getId()).apply();
                            Session.brokerDetail=mfProfileList.getBrokerDetail();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }));
                }else{
                    preferences.edit().putString("Prefs_mfProfileId","").apply();
                }
                llMultipleMFProfileCreateNewAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the chosen profile id and sets RESULT_OK before asking for a
                        // profile type, so backing out later still reports RESULT_OK.
                        preferences.edit().putString("Prefs_mfProfileId","").apply();
                       setResult(RESULT_OK);
                       if(popupDialog.isShowing()){
                           popupDialog.dismiss();
                       }
                        KeyboardUtils.selectProfileType(OTPLoginActivity.this, new KeyboardUtils.MobileNumberCallback() {
                            @Override
                            public void onResult(String selectedProfileType) {
                                // A null type means no choice was made, so the same sheet is shown
                                // again; otherwise the new-profile screen opens under request code
                                // 1007.
                                if(selectedProfileType!=null){
                                    Intent intent = new Intent(OTPLoginActivity.this, CreateProfileMobileNoActivity.class);
                                    intent.putExtra("isUserFromBuyMF", isFromBuyMF);
                                    intent.putExtra("ProfileType", selectedProfileType);
                                    startActivityForResult(intent, 1007);
                                }else{
                                    if(popupDialog!=null){
                                        popupDialog.show();
                                    }
                                }
                            }
                        });


                    }
                });
                ivMultipleMFProfileLogOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupDialog.dismiss();
                        // Log-out reverses the flags set after verification and returns
                        // RESULT_CANCELED.
                        preferences.edit().putBoolean("Prefs_isUserRegistered",false).apply();
                        preferences.edit().putBoolean("Prefs_loginSkipped",true).apply();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
                // Back presses and outside taps do not close the sheet, so the user leaves it only
                // by picking a profile, creating one or logging out.
                popupDialog.setCancelable(false);
                popupDialog.setContentView(inflate);
                popupDialog.show();
            }
        });

    }
}
