/*
 * Runs a captcha-plus-OTP check inside a password reset flow against a remote member portal, then
 * sends the user on to a reset or new-password screen. onCreate reads the HTML, UAN and password
 * extras, preloads a rewarded ad picked by a remote config value, and calls fetchCaptcha, which
 * gets request details, downloads the captcha image and sets the Next button's listener only once
 * the image arrives. Next validates the inputs and hands a filled request to submitAuthRequest,
 * whose 200 or 303 result stores a session cookie, fetches a passbook request and keeps the
 * returned HTML in serverHtml. A confirm dialog then opens the captcha reset screen or runs
 * handleAdStatus, and the ad paths end in openNewPasswordActivity. One lazily built loadingDialog
 * is shared by all these steps.
 */
package com.dornelin.pfbalancecheck.activities;


import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests2;
import app.caldaro.MixpanelTracker;
import app.caldaro.RemoteConfigHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.adapters.AdResult;


import dialogs.AlertDialogHelper;

import retrofit2.Response;

/**
 * Implements AdManager.RewardListener so that onAdDismissed receives the outcome of the rewarded
 * ads loaded here. The listener is registered in onCreate.
 */
public class TwoFactorAuthActivity extends AppCompatActivity implements AdManager.RewardListener {

    AppCompatTextView titleView,authTitleView,authInfoView;
    ImageView captchaImageView;
    CustomTextView refreshCaptchaButton, captchaNextButton;
    TextInputEditText captchaInput,otpInput;
    FrameLayout backLayout;

    /**
     * Set to true when a loaded ad is ready but adEnabled is false after the wait in
     * handleAdStatus. It is cleared whenever an ad is shown or dismissed without a reward.
     */
    private boolean adRewardPending = false;
    private SharedPreferences sharedPreferences;

    /**
     * htmlExtra is the page HTML from the "html" extra and is sent with every captcha fetch.
     * serverHtml holds the HTML from the last successful generic request and is forwarded by
     * openNewPasswordActivity. Both start empty, so an absent extra or a skipped request leaves an
     * empty value rather than null.
     */
    String htmlExtra = "", serverHtml = "";
    /**
     * Both stay null when their extras are absent. uan is also used as the success marker searched
     * for in the submit response.
     */
    private String uan, password;

    /**
     * Its message is set in onCreate and changed to a please-wait text just before submitting. The
     * spinner the user actually sees is loadingDialog.
     */
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    /**
     * Gates showing a loaded ad after the delayed recheck in handleAdStatus. When it is false the
     * ad is left pending instead.
     */
    private boolean adEnabled = true;
    /**
     * Built once by showLoadingDialog and reused afterwards. Every success and error path ends
     * with dismissLoadingDialog.
     */
    Dialog loadingDialog = null;
    /**
     * Remote config value: "1" selects a rewarded ad and "2" a rewarded interstitial. Any other
     * value means no ad is loaded or shown anywhere in this screen.
     */
    public String adType;

    @Override
    public void onBackPressed() {
        dismissLoadingDialog();
        startActivity(new Intent(TwoFactorAuthActivity.this, ResetPasswordActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_factor_auth);
        bindViews();
        MixpanelTracker.trackActivityEvent("TwoFactorAuthActivity");
        // The cookie under "Prefs_epfoCookie" and the "serverId" value are read from this file,
        // and submitAuthRequest writes the new cookie back to it.
        sharedPreferences = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        SpannableString ss = new SpannableString(getResources().getString(R.string.please_wait_while_captcha_is_loading));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(ss);
        progressDialog.setCancelable(false);
        // Each extra is read only when present, so a missing one keeps the default: an empty html,
        // or a null uan or password.
        if (getIntent() != null && getIntent().hasExtra("html"))
            htmlExtra = getIntent().getStringExtra("html");
        if (getIntent() != null && getIntent().hasExtra("uan_no"))
            uan = getIntent().getStringExtra("uan_no");
        if (getIntent() != null && getIntent().hasExtra("password"))
            password = getIntent().getStringExtra("password");

        adType = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");

        // The first ad is loaded here so it has time to become ready before handleAdStatus or the
        // confirm dialogs need it.
        if(adType.equals("1"))
        {
            AdManager.initAndLoadRewardAd(TwoFactorAuthActivity.this, getString(R.string.at_epfo_reset_password_time));
        }
        else  if(adType.equals("2"))
        {
            AdManager.initAndLoadRewardInterstitialAd(TwoFactorAuthActivity.this, getString(R.string.at_epfo_reset_password_time));
        }

        // Registered after loading so that dismiss events from either ad type reach this instance.
        AdManager.setRewardListener(this);

        // Refresh reruns the whole fetchCaptcha chain, including the request-details call, and so
        // also replaces the Next listener.
        refreshCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchCaptcha();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The first captcha load starts straight away, with the loader blocking input until it
        // finishes or fails.
        fetchCaptcha();
    }

    /**
     * Any exception from dismissing is logged and ignored, so every error path, including ones
     * inside async callbacks, can call this without checks.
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
     * Works in two steps. requestDetails posts the stored HTML and cookie and returns a model with
     * an API URL and optional NextType text. A cookie-bearing GET to that URL then fetches the
     * captcha bitmap. Only on a 200 with a non-null bitmap is the image shown and the Next
     * listener installed; that listener captures this call's requestModel, so each refresh binds
     * Next to the latest response.
     */
    private void fetchCaptcha() {
        showLoadingDialog();
        // A new image makes any typed captcha stale, so the field is cleared before the request
        // starts.
        captchaInput.setText("");
        ArrayList<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairModels = new ArrayList<>();
        keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", htmlExtra));
        // With no stored cookie an empty string is sent.
        keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", sharedPreferences.getString("Prefs_epfoCookie", "")));

        EpfoRequests2.requestDetails(TwoFactorAuthActivity.this, new KeyValuePairRequestModel(keyValuePairModels), new EpfoRequests2.ResponseCallback() {
            @Override
            public void onResult(int code, Response<EPFORequestDataModel> response) {
                try {
                    if (code == 200) {
                        EPFORequestDataModel requestModel = response.body();
                        if (requestModel != null) {
                            // The response's API URL becomes the target of the image GET. A null
                            // URL ends the chain with the loader dismissed and Next made clickable
                            // again.
                            String logoutUrl = requestModel.getAPIURL();
                            if (logoutUrl != null) {
                                List<EPFORequestDataModel.Header> headerList = new ArrayList<>();
                                headerList.add(new EPFORequestDataModel.Header("Cookie",sharedPreferences.getString("Prefs_epfoCookie", "")));
                                EPFORequestDataModel requestData = new EPFORequestDataModel();
                                requestData.setAPIURL(logoutUrl);
                                requestData.setMethod("GET");
                                requestData.setHeader(headerList);
                                // Body, next type and output are cleared so the image request is a
                                // plain GET carrying only the cookie header.
                                requestData.setBody(null);
                                requestData.setNextType(null);
                                requestData.setOutput(null);
                                // Non-empty NextType text is shown in the info view, which is
                                // unhidden first if it was gone. Empty or null text leaves the
                                // view as it was.
                                if (requestModel.getNextType()!=null && !requestModel.getNextType().isEmpty()) {
                                    if (authInfoView.getVisibility() == View.GONE)
                                        authInfoView.setVisibility(View.VISIBLE);
                                    authInfoView.setText(requestModel.getNextType());
                                }
                                EpfoRequests2.fetchCaptchaImage(TwoFactorAuthActivity.this, requestData, new EpfoRequests2.BitmapCallback() {
                                    @Override
                                    public void onResult(int code, Bitmap bitmap, String info) {
                                        // Any non-200 code only dismisses the loader, leaving the
                                        // previous image and listener in place.
                                        if (code == 200) {
                                            dismissLoadingDialog();
                                            // A 200 with a null bitmap dismisses the loader but
                                            // sets neither image nor listener.
                                            if (bitmap != null) {
                                                captchaImageView.setImageBitmap(bitmap);

                                                captchaNextButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Checks run in order: OTP empty, OTP shorter than
                                                        // six characters after trim, then captcha empty. The
                                                        // first failing field gets focus and an error. For
                                                        // example "12345" is five long and gets the
                                                        // six-digit message; longer values pass this check.
                                                        Editable otp = otpInput.getText();
                                                        Objects.requireNonNull(otp);
                                                        if (TextUtils.isEmpty(otp.toString().trim())) {
                                                            otpInput.requestFocus();
                                                            otpInput.setError("Please Enter OTP");
                                                        } else if(otpInput.getText().toString().trim().length()<6)
                                                        {
                                                            otpInput.requestFocus();
                                                            otpInput.setError("Enter valid 6 digit OTP.");
                                                        }
                                                        else {
                                                            Editable captcha = captchaInput.getText();
                                                            Objects.requireNonNull(captcha);
                                                            if (TextUtils.isEmpty(captcha.toString().trim())) {
                                                                captchaInput.requestFocus();
                                                                captchaInput.setError("Please Enter Captcha");
                                                            }
                                                            else {
                                                                AppUtils.hideKeyboard(TwoFactorAuthActivity.this, captchaInput);
                                                                // setCaptchaAndOtp builds the submission from the
                                                                // captured requestModel. A null result shows the
                                                                // error dialog and clears the captcha field.
                                                                EPFORequestDataModel dataModel = EpfoRequests2.setCaptchaAndOtp(captchaInput.getText().toString().trim(),otpInput.getText().toString().trim(), requestModel);
                                                                if (dataModel != null) {
                                                                    try {
                                                                        progressDialog.setMessage(getString(R.string.please_wait));
                                                                        showLoadingDialog();
                                                                        // The target URL is replaced with the request
                                                                        // model's GetPassbookUrl before sending.
                                                                        dataModel.setAPIURL(requestModel.getGetPassbookUrl());
                                                                        submitAuthRequest(dataModel);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                        dismissLoadingDialog();
                                                                    }
                                                                } else {
                                                                    // Next is made clickable again so the user can retry
                                                                    // after the dialog.
                                                                    if (captchaNextButton != null)
                                                                        captchaNextButton.setClickable(true);
                                                                    if (!isFinishing()) {
                                                                        dismissLoadingDialog();
                                                                        captchaInput.setText("");
                                                                        // The dialog's only button just closes it, leaving
                                                                        // the current image so the user can type the captcha
                                                                        // again.
                                                                        new AlertDialog.Builder(TwoFactorAuthActivity.this)
                                                                                .setTitle("Error")
                                                                                .setMessage(R.string.something_gone_wrong_please_try_again)
                                                                                .setCancelable(false)
                                                                                .setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        dialog.dismiss();
                                                                                    }
                                                                                })
                                                                                .create()
                                                                                .show();
                                                                    }
                                                                }
                                                            }}
                                                    }
                                                });
                                            }
                                        } else {
                                            dismissLoadingDialog();
                                        }
                                    }
                                });

                            } else {
                                dismissLoadingDialog();
                                if (captchaNextButton != null)
                                    captchaNextButton.setClickable(true);
                            }
                        } else {
                            // A 200 with a null body dismisses the loader and shows no message.
                            if (!isFinishing()) {
                                dismissLoadingDialog();
                            }
                        }
                    } else {
                        // A non-200 from request details shows the server error, and its action
                        // returns to ResetPasswordActivity.
                        try {
                            if (!isFinishing()) {
                                dismissLoadingDialog();
                                DialogUtils.showServerErrorDialog(TwoFactorAuthActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                        startActivity(new Intent(TwoFactorAuthActivity.this,ResetPasswordActivity.class));
                                        finish();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown in this callback dismisses the loader so the screen
                    // does not stay blocked.
                    dismissLoadingDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run right after setContentView in onCreate, before any listener or field access uses
     * these views.
     */
    private void bindViews() {
        authTitleView = findViewById(R.id.tvAuthTitle);
        authInfoView = findViewById(R.id.txtAuthInfoMessage);
        otpInput = findViewById(R.id.etAuthOTP);
        titleView=findViewById(R.id.tvTitle);
        captchaImageView=findViewById(R.id.ivAuthCaptchaImage);
        refreshCaptchaButton=findViewById(R.id.ctvAuthRefreshCaptcha);
        captchaInput=findViewById(R.id.etAuthCaptcha);
        captchaNextButton=findViewById(R.id.ctvAuthCaptchaNext);
        backLayout=findViewById(R.id.flBack);
    }

    /**
     * Sends the filled request only when the network is available; otherwise it shows a connection
     * dialog that leads back to the reset screen. The callback branches on the status code: 200
     * inspects the returned page text, 303 treats the response as a redirect, and any other code
     * just dismisses the loader. Both the 200 and 303 paths store the new cookie, ask
     * requestPassbook for the next request and finish in openCaptchaResetPassword.
     */
    private void submitAuthRequest(EPFORequestDataModel dataModel) {
        if (AppUtils.isNetworkAvailable()) {
            EpfoRequests2.sendResponseRequest(TwoFactorAuthActivity.this, dataModel, new EpfoRequests2.ResponseStringCallback() {
                @Override
                public void onResult(int code, okhttp3.Response httpResponse, String info) {
                    if (code == 200) {
                        dismissLoadingDialog();
                        // The lowercased page is checked for known error phrases in order, and the
                        // first match decides the dialog. If no phrase matches and the UAN is
                        // absent too, the loader is already gone and nothing further happens.
                        if(info.toLowerCase().contains("invalid captcha entered"))
                        {
                            showErrorDialog("Invalid captcha entered.");
                        }
                        else if(info.toLowerCase().contains("invalid otp"))
                        {
                            showErrorDialog("invalid otp");
                        }
                        else if(info.toLowerCase().contains("enter valid 6 digit otp."))
                        {
                            showErrorDialog("Enter valid 6 digit OTP.");
                        }
                        else if(info.toLowerCase().contains(uan))
                        {
                            try {
                                // Shown again because the loader was dismissed at the start of the
                                // 200 branch.
                                showLoadingDialog();
                                // Session cookie built from the returned Set-Cookie headers plus the stored server id
                                String cookie = httpResponse.headers("Set-Cookie").get(1).split(";")[0] + "; "
                                        + httpResponse.headers("Set-Cookie").get(2).split(";")[0] + "; "
                                        + httpResponse.headers("Set-Cookie").get(3).split(";")[0] + "; "
                                        + sharedPreferences.getString("serverId", "");
                                // Header index 0 is skipped and indices 1 to 3 are used. For
                                // headers "A=x; Path=/", "B=y; HttpOnly" and "C=z; Secure" the
                                // cookie becomes "A=x; B=y; C=z; " followed by the stored
                                // serverId.
                                sharedPreferences.edit().putString("Prefs_epfoCookie", cookie).apply();
                                // Only the fourth header's name=value pair, with a trailing "; ",
                                // is kept under this key.
                                sharedPreferences.edit().putString("_sec_sess_id", httpResponse.headers("Set-Cookie").get(3).split(";")[0] + "; ").apply();

                                // Recorded as "false" on the 200 path and "true" on the 303 path,
                                // so later screens can tell which route the login took.
                                sharedPreferences.edit().putString("IsPasswordChangeAtLogin", "false").apply();

                                ArrayList<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairModels = new ArrayList<>();
                                // The authenticated page HTML and the fresh cookie are what
                                // requestPassbook uses to describe the next request.
                                keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", info));
                                keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));

                                EpfoRequests2.requestPassbook(TwoFactorAuthActivity.this, new KeyValuePairRequestModel(keyValuePairModels), new EpfoRequests2.ResponseCallback() {
                                    @Override
                                    public void onResult(int code, Response<EPFORequestDataModel> response) {
                                        if (code == 200) {
                                            EPFORequestDataModel requestDataModel = response.body();
                                            // The returned model is sent as is. On 200 the
                                            // resulting HTML is kept for the new-password screen
                                            // before the confirm dialog opens.
                                            EpfoRequests2.sendGenericRequest(TwoFactorAuthActivity.this, requestDataModel, new EpfoRequests2.StringResultCallback() {
                                                @Override
                                                public void onResult(int code, String html, String info) {
                                                    dismissLoadingDialog();
                                                    if (code == 200) {
                                                        serverHtml = html;
                                                        openCaptchaResetPassword();
                                                    } else {
                                                        showErrorDialog(info);
                                                    }
                                                }
                                            });
                                        } else {
                                            // A non-200 shows the server error, and its action
                                            // returns to the reset screen.
                                            DialogUtils.showServerErrorDialog(TwoFactorAuthActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                                @Override
                                                public void apply(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(TwoFactorAuthActivity.this,ResetPasswordActivity.class));
                                                    finish();
                                                }
                                            });
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissLoadingDialog();
                            }

                        }
                    }
                    else if (code == 303) {
                        try {
                        // The 303 branch builds and stores the cookie from the same header
                        // positions as the 200 branch. With fewer than four Set-Cookie headers,
                        // get() throws and the catch below dismisses the loader.
                        String cookie = httpResponse.headers("Set-Cookie").get(1).split(";")[0] + "; "
                                + httpResponse.headers("Set-Cookie").get(2).split(";")[0] + "; "
                                + httpResponse.headers("Set-Cookie").get(3).split(";")[0] + "; "
                                + sharedPreferences.getString("serverId", "");
                        sharedPreferences.edit().putString("Prefs_epfoCookie", cookie).apply();
                        sharedPreferences.edit().putString("_sec_sess_id", httpResponse.headers("Set-Cookie").get(3).split(";")[0] + "; ").apply();

                        // Marks that the login ended in a redirect, in contrast to the 200 path.
                        sharedPreferences.edit().putString("IsPasswordChangeAtLogin", "true").apply();
                        // The Location header is relative, so the portal host is put in front of
                        // it to get an absolute redirect URL.
                        String redirectUrl = "https://unifiedportal-mem.epfindia.gov.in" + httpResponse.header("Location");
                        ArrayList<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairModels = new ArrayList<>();
                        // An empty HTML value is sent because a redirect response carries no page
                        // to parse.
                        keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", ""));
                        keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));

                        EpfoRequests2.requestPassbook(TwoFactorAuthActivity.this, new KeyValuePairRequestModel(keyValuePairModels), new EpfoRequests2.ResponseCallback() {
                            @Override
                            public void onResult(int code, Response<EPFORequestDataModel> response) {
                                if (code == 200) {
                                    EPFORequestDataModel requestDataModel = response.body();
                                    // A missing body stops here with the loader dismissed and a
                                    // generic error, before setAPIURL could be called on null.
                                    if (requestDataModel == null) {
                                        dismissLoadingDialog();
                                        showErrorDialog(getString(R.string.something_gone_wrong_please_try_again));
                                        return;
                                    }
                                    // Pointing the returned request at the redirect target makes
                                    // the generic request follow the redirect with the new cookie.
                                    requestDataModel.setAPIURL(redirectUrl);
                                    EpfoRequests2.sendGenericRequest(TwoFactorAuthActivity.this, requestDataModel, new EpfoRequests2.StringResultCallback() {
                                        @Override
                                        public void onResult(int code, String html, String info) {

                                            dismissLoadingDialog();
                                            if (code == 200) {
                                                serverHtml = html;
                                                openCaptchaResetPassword();
                                            } else {
                                                showErrorDialog(info);
                                            }
                                        }
                                    });
                                } else {
                                    DialogUtils.showServerErrorDialog(TwoFactorAuthActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                        @Override
                                        public void apply(DialogInterface dialog) {
                                            dialog.dismiss();
                                            startActivity(new Intent(TwoFactorAuthActivity.this,ResetPasswordActivity.class));
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                        }
                    }  else {
                        // Any other status code only dismisses the loader, with no message.
                        dismissLoadingDialog();
                    }
                }
            });

        } else {
            // Offline: Next is made clickable again, and the dialog's action leads back to
            // ResetPasswordActivity.
            captchaNextButton.setClickable(true);
            if (!isFinishing()) {
                dismissLoadingDialog();
                DialogUtils.showConnectionErrorDialog(TwoFactorAuthActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(TwoFactorAuthActivity.this,ResetPasswordActivity.class));
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Runs when the user cancels a confirm dialog. It reloads an ad of adType first, then acts on
     * AdManager.rewardStatus: "Success" shows the loaded ad, or opens the new-password screen when
     * neither ad object exists; "Fail" opens the new-password screen directly; "Requested" shows
     * the loader and checks again after a fixed wait. Any other status does nothing beyond the
     * reload.
     */
    private void handleAdStatus() {
        try {

            if (adType.equals("1")) {
                AdManager.initAndLoadRewardAd(TwoFactorAuthActivity.this, getString(R.string.at_epfo_reset_password_time));
            } else if (adType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(TwoFactorAuthActivity.this, getString(R.string.at_epfo_reset_password_time));
            }

            // Reset here so a previous pending state does not carry into this attempt.
            adRewardPending = false;

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            // With status "Success" and no ad object loaded there is nothing to show, so the user
            // moves on without an ad.
            if (AdManager.rewardStatus.equals("Success")) {
                if (AdManager.rewardedAd == null
                        && AdManager.rewardedInterstitialAd == null) {
                    openNewPasswordActivity();
                } else {
                    if (AdManager.rewardedAd == null
                            && AdManager.rewardedInterstitialAd == null) {
                        openNewPasswordActivity();
                    } else {
                        if (adType.equals("1")) {
                            AdManager.showRewardAd(TwoFactorAuthActivity.this);
                        } else if (adType.equals("2")) {
                            AdManager.showRewardInterstitialAd(TwoFactorAuthActivity.this);
                        }
                    }
                }
            } else if (AdManager.rewardStatus.equals("Fail")) {
                openNewPasswordActivity();
            } else if (AdManager.rewardStatus.equals("Requested")) {
                // The loader covers the wait while the ad request may still finish.
                showLoadingDialog();
                try {

                    // 5000 ms gives the ad request time to change rewardStatus before it is
                    // checked again.
                    new Handler().postDelayed(new Runnable() {

                        //Wait 5 seconds
                        @Override
                        public void run() {
                            // isFinishing is checked both before and inside the UI-thread hop, so
                            // an activity closed during the wait starts nothing.
                            if (!isFinishing()) {
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (!isFinishing()) {

                                            dismissLoadingDialog();
                                            if (AdManager.rewardStatus.equals("Success")) {
                                                if (AdManager.rewardedAd == null
                                                        && AdManager.rewardedInterstitialAd == null) {
                                                    Log.d("onRewardedVideoAd", "run: not loaded");
                                                    openNewPasswordActivity();
                                                } else {
                                                    // When ads are disabled the ready ad is kept, and
                                                    // adRewardPending records that it was not shown.
                                                    if (adEnabled) {
                                                        adRewardPending = false;
                                                        if (adType.equals("1")) {
                                                            AdManager.showRewardAd(TwoFactorAuthActivity.this);
                                                        } else if (adType.equals("2")) {
                                                            AdManager.showRewardInterstitialAd(TwoFactorAuthActivity.this);
                                                        }
                                                    } else {
                                                        adRewardPending = true;
                                                    }
                                                }
                                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                                // A failed load after the wait lets the user through
                                                // without an ad.
                                                Log.i("TAG", "run: 11");
                                                openNewPasswordActivity();
                                            } else {
                                                // If the status is still neither "Success" nor
                                                // "Fail" after the wait, a show is attempted for the
                                                // configured type anyway.
                                                if (adType.equals("1")) {
                                                    AdManager.showRewardAd(TwoFactorAuthActivity.this);
                                                } else if (adType.equals("2")) {
                                                    AdManager.showRewardInterstitialAd(TwoFactorAuthActivity.this);
                                                }
                                                Log.d("onRewardedVideoAd", "run: requested");
                                                Log.i("TAG", "run: 22");
                                            }
                                        }
                                    }
                                });

                            }
                        }
                    }, 5000);
                } catch (Exception e) {
                    // Any exception while scheduling clears both dialogs so the screen is not left
                    // blocked.
                    dismissAlertDialog();
                    dismissLoadingDialog();
                    Log.d("onRewardedVideoAd", "showAds2: ");
                }
            }

        } catch (Exception e) {
            dismissAlertDialog();
            dismissLoadingDialog();
            Log.d("onRewardedVideoAd", "showAds2: ");
        }
    }

    /**
     * Passes serverHtml on under "html"; it is empty if no generic request succeeded. Finishing
     * removes this screen from the back stack.
     */
    private void openNewPasswordActivity() {
        Intent intent = new Intent(TwoFactorAuthActivity.this, NewPasswordActivity.class);
        intent.putExtra("html", serverHtml);
        startActivity(intent);
        finish();
    }

    /**
     * Skipped while finishing, since the window is already going away.
     */
    private void dismissAlertDialog() {
        if (!isFinishing()) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * Builds the dialog once, non-cancelable so back presses and outside taps do not close it, and
     * shows it only if it is not already showing, so repeated calls are harmless. It does nothing
     * while finishing, and any exception is logged and ignored.
     */
    private void showLoadingDialog() {
        try {
            if (!isFinishing()) {
                if (loadingDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TwoFactorAuthActivity.this);
                    builder.setCancelable(false);
                    builder.setView(R.layout.layout_loading_dialog);
                    loadingDialog = builder.create();
                }

                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCaptchaResetPassword() {
        // Title and message are passed as null. Confirm opens CaptchaResetPasswordActivity with
        // the UAN and password; cancel runs the ad flow in handleAdStatus.
        AlertDialogHelper.showConfirmDialog(this, null, null, new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(TwoFactorAuthActivity.this, CaptchaResetPasswordActivity.class);
                intent.putExtra("UAN", uan);
                intent.putExtra("Password", password);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {
                handleAdStatus();
            }
        });
    }

    /**
     * The message is parsed as HTML, so server text with markup is shown formatted. Try again
     * clears both inputs but keeps the current captcha image and Next listener; Cancel returns to
     * ResetPasswordActivity.
     */
    public void showErrorDialog(String errorMsg) {
        if(!isFinishing()) {
            new AlertDialog.Builder(TwoFactorAuthActivity.this)
                    .setTitle(R.string.error)
                    .setMessage(Html.fromHtml(errorMsg))
                    .setCancelable(false)
                    .setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            otpInput.setText("");
                            captchaInput.setText("");
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(new Intent(TwoFactorAuthActivity.this,ResetPasswordActivity.class));
                            finish();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Shown only after an ad closes without a reward. Confirm behaves like
     * openCaptchaResetPassword, while cancel goes back into handleAdStatus, so the user can keep
     * retrying ads until one is rewarded.
     */
    private void showResetPasswordWarning() {
        AlertDialogHelper.showConfirmDialog(this, null, getString(R.string.reward_video_warning),
                new AlertDialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dismissLoadingDialog();
                        Intent i = new Intent(TwoFactorAuthActivity.this, CaptchaResetPasswordActivity.class);
                        i.putExtra("UAN", uan);
                        i.putExtra("Password", password);
                        startActivity(i);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        handleAdStatus();
                    }
                });
    }

    @Override
    public void onAdDismissed(boolean isRewardEarned, AdResult adResult) {
        if (!isFinishing()) {
            if(adType.equals("1"))
            {
                AdManager.initAndLoadRewardAd(TwoFactorAuthActivity.this, getString(R.string.at_epfo_reset_password_time));
            }
            else  if(adType.equals("2"))
            {
                AdManager.initAndLoadRewardInterstitialAd(TwoFactorAuthActivity.this, getString(R.string.at_epfo_reset_password_time));
            }
            if (isRewardEarned) {
                openNewPasswordActivity();
            } else {
                adRewardPending = false;
                showResetPasswordWarning();
            }
        }
    }
}
