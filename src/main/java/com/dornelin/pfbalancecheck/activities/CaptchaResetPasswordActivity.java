package com.dornelin.pfbalancecheck.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.adapters.AdResult;
import app.caldaro.AdManager;
import app.caldaro.AnalyticsLogger;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests2;
import app.caldaro.MixpanelTracker;
import app.caldaro.RemoteConfigHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;

import java.util.ArrayList;
import java.util.List;


import retrofit2.Response;

public class CaptchaResetPasswordActivity extends AppCompatActivity implements AdManager.RewardListener {

        private RelativeLayout previousLayout;
        private SharedPreferences prefs;
    private ImageView captchaImage;
    private TextInputEditText captchaInput;
    private String html, uan, password;
    private CustomTextView nextButton, refreshButton;
    private static CaptchaResetPasswordActivity instance;


    public static CaptchaResetPasswordActivity getInstance() {
        return instance != null ? instance : null;
    }


    private void fetchCaptcha() {
        if (!AppUtils.isNetworkAvailable()) {
            if (isFinishing()) {
                return;
            }
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CaptchaResetPasswordActivity.this.hideLoading();
                    DialogUtils.showConnectionErrorDialog(CaptchaResetPasswordActivity.this, (DialogInterface dialog) -> {
                        dialog.dismiss();
                        CaptchaResetPasswordActivity.this.startActivity(new Intent(CaptchaResetPasswordActivity.this, ResetPasswordActivity.class));
                        CaptchaResetPasswordActivity.this.finish();
                    });
                }
            });
            return;
        }
        captchaImage.setImageBitmap(null);
        showLoading();
        captchaInput.setText("");
        EpfoRequests2.refreshSessionCookie(this, new EpfoRequests2.StringResultCallback() {
            @Override
            public void onResult(final int originalCode, String result, String errorMessage) {
                if (originalCode != 200) {
                    if (originalCode == 408) {
                        if (CaptchaResetPasswordActivity.this.isFinishing()) {
                            return;
                        }
                        CaptchaResetPasswordActivity.this.hideLoading();
                        CaptchaResetPasswordActivity.this.showError(errorMessage);
                        return;
                    }
                    final String problemFetchingCaptchaImage = CaptchaResetPasswordActivity.this.getResources().getString(R.string.network_request_time_out);
                    try {
                        if (CaptchaResetPasswordActivity.this.isFinishing() || CaptchaResetPasswordActivity.this == null) {
                            return;
                        }
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CaptchaResetPasswordActivity.this.isFinishing()) {
                                    return;
                                }
                                CaptchaResetPasswordActivity.this.hideLoading();
                                CaptchaResetPasswordActivity.this.showError(problemFetchingCaptchaImage);
                            }
                        });
                        return;
                    } catch (Exception unused) {
                        if (CaptchaResetPasswordActivity.this.isFinishing()) {
                            return;
                        }
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CaptchaResetPasswordActivity.this.hideLoading();
                                CaptchaResetPasswordActivity.this.showError(problemFetchingCaptchaImage);
                            }
                        });
                        return;
                    }
                } else if (TextUtils.isEmpty(result)) {
                    if (CaptchaResetPasswordActivity.this.isFinishing()) {
                        return;
                    }
                    CaptchaResetPasswordActivity.this.hideLoading();
                    CaptchaResetPasswordActivity.this.showError(CaptchaResetPasswordActivity.this.getResources().getString(R.string.network_request_time_out));
                    return;
                } else {
                    List<KeyValuePairRequestModel.KeyValuePairModel> captchaRequestList = new ArrayList<>();
                    captchaRequestList.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", CaptchaResetPasswordActivity.this.uan));
                    captchaRequestList.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", CaptchaResetPasswordActivity.this.password));
                    captchaRequestList.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", result));
                    captchaRequestList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", CaptchaResetPasswordActivity.this.prefs.getString("Prefs_epfoCookie", "")));
                    KeyValuePairRequestModel captchaRequestModel = new KeyValuePairRequestModel(captchaRequestList);
                    EpfoRequests2.requestStatement(CaptchaResetPasswordActivity.this, captchaRequestModel, new EpfoRequests2.ResponseCallback() {
                        @Override
                        public void onResult(int code, Response<EPFORequestDataModel> response) {
                            if (code != 200) {
                                try {
                                    if (CaptchaResetPasswordActivity.this.isFinishing()) {
                                        return;
                                    }
                                    CaptchaResetPasswordActivity.this.hideLoading();
                                    DialogUtils.showServerErrorDialog(CaptchaResetPasswordActivity.this, response.errorBody(), (DialogInterface dialog) -> {
                                        dialog.dismiss();
                                        CaptchaResetPasswordActivity.this.startActivity(new Intent(CaptchaResetPasswordActivity.this, ResetPasswordActivity.class));
                                        CaptchaResetPasswordActivity.this.finish();
                                    });
                                    return;
                                } catch (Exception e) {
                                    CaptchaResetPasswordActivity.this.hideLoading();
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            final EPFORequestDataModel body = response.body();
                            if (body == null) {
                                if (CaptchaResetPasswordActivity.this.isFinishing()) {
                                    return;
                                }
                                CaptchaResetPasswordActivity.this.hideLoading();
                                CaptchaResetPasswordActivity.this.showError(CaptchaResetPasswordActivity.this.getResources().getString(R.string.something_gone_wrong_please_try_again));
                                return;
                            }
                            final String imageURL = EpfoRequests2.getCaptchaValue(body);
                            if (imageURL == null) {
                                CaptchaResetPasswordActivity.this.hideLoading();
                                if ( nextButton != null) {
                                    nextButton.setClickable(true);
                                }
                                MixpanelTracker.trackActivityEvent("Err_prblmFetchCptch_CaptchaResetPassAct");
                                AnalyticsLogger.logActivityEvent("Err_prblmFetchCptch_CaptchaResetPassAct");
                                CaptchaResetPasswordActivity.this.showError(CaptchaResetPasswordActivity.this.getResources().getString(R.string.problem_in_fetching_captcha_image_try_again));
                                return;
                            }
                            final List<EPFORequestDataModel.Header> newHeaders = new ArrayList<>();
                            newHeaders.add(new EPFORequestDataModel.Header("Cookie", CaptchaResetPasswordActivity.this.prefs.getString("Prefs_epfoCookie", "")));
                            EPFORequestDataModel captchaImageRequestModel = new EPFORequestDataModel();
                            captchaImageRequestModel.setAPIURL(imageURL);
                            captchaImageRequestModel.setMethod("GET");
                            captchaImageRequestModel.setHeader(newHeaders);
                            captchaImageRequestModel.setBody(null);
                            captchaImageRequestModel.setNextType(null);
                            captchaImageRequestModel.setOutput(null);
                            EpfoRequests2.fetchCaptchaImage(CaptchaResetPasswordActivity.this, captchaImageRequestModel, new EpfoRequests2.BitmapCallback() {
                                @Override
                                public void onResult(int captchaCode, Bitmap result2, String errorMessage2) {
                                    if (captchaCode != 200) {
                                        CaptchaResetPasswordActivity.this.hideLoading();
                                        CaptchaResetPasswordActivity.this.showError(errorMessage2);
                                    } else if (result2 != null) {
                                        captchaImage.setImageBitmap(result2);
                                        CaptchaResetPasswordActivity.this.hideLoading();
                                        nextButton.setOnClickListener(new View.OnClickListener() { 
                                            @Override 
                                            public void onClick(View v) {
                                                if (!TextUtils.isEmpty(captchaInput.getText().toString().trim())) {
                                                    AppUtils.hideKeyboard(CaptchaResetPasswordActivity.this, captchaInput);
                                                    EPFORequestDataModel passbookRequestModel = EpfoRequests2.setCaptchaValue(captchaInput.getText().toString().trim(), body);
                                                    if (passbookRequestModel != null) {
                                                        nextButton.setClickable(false);
                                                        showLoading();
                                                        submitLogin(passbookRequestModel);
                                                        return;
                                                    }
                                                    if ( nextButton != null) {
                                                        nextButton.setClickable(true);
                                                    }
                                                    if (CaptchaResetPasswordActivity.this.isFinishing()) {
                                                        return;
                                                    }
                                                    CaptchaResetPasswordActivity.this.hideLoading();
                                                    captchaInput.setText("");
                                                    new AlertDialog.Builder(CaptchaResetPasswordActivity.this).setTitle("Error").setMessage(R.string.something_gone_wrong_please_try_again).setCancelable(false).setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            CaptchaResetPasswordActivity.this.fetchCaptcha();
                                                        }
                                                    }).create().show();
                                                    return;
                                                }
                                                captchaInput.requestFocus();
                                                captchaInput.setError("Please Enter Captcha");
                                            }
                                        });
                                    } else {
                                        MixpanelTracker.trackActivityEvent("Err_prblmFetchCptch_CaptchaResetPassAct");
                                        AnalyticsLogger.logActivityEvent("Err_prblmFetchCptch_CaptchaResetPassAct");
                                        CaptchaResetPasswordActivity.this.showError(CaptchaResetPasswordActivity.this.getString(R.string.problem_in_fetching_captcha_image_try_again));
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private void bindViews() {
        instance = this;
        nextButton = findViewById(R.id.ctvCaptchaNext);
        captchaImage = findViewById(R.id.ivCaptchaImage);
        captchaInput = findViewById(R.id.etResetPasswordCaptcha);
        refreshButton = findViewById(R.id.ctvRefreshCaptcha);
        previousLayout = findViewById( R.id.rlResetPasswordPrev );
    }

    private void submitLogin(final EPFORequestDataModel passbookRequestModel) {
        if (!AppUtils.isNetworkAvailable()) {
            this.nextButton.setClickable(true);
            if (isFinishing()) {
                return;
            }
            hideLoading();
            DialogUtils.showConnectionErrorDialog(this, (DialogInterface dialog) -> {
                dialog.dismiss();
                CaptchaResetPasswordActivity.this.startActivity(new Intent(CaptchaResetPasswordActivity.this, ResetPasswordActivity.class));
                CaptchaResetPasswordActivity.this.finish();
            });
            return;
        }
        EpfoRequests2.sendResponseRequest(this, passbookRequestModel, new EpfoRequests2.ResponseStringCallback() {
            @Override
            public void onResult(int originalCode, okhttp3.Response httpResponse, String result) {
                if (originalCode == 303) {
                    String baseUrl = "https://unifiedportal-mem.epfindia.gov.in";
                    String redirectURL = baseUrl + httpResponse.header("Location");
                    List<EPFORequestDataModel.Header> newHeaders = new ArrayList<>();
                    String epfoCookie = CaptchaResetPasswordActivity.this.prefs.getString("Prefs_epfoCookie", "");
                    newHeaders.add(new EPFORequestDataModel.Header("Cookie", epfoCookie.replaceAll("key=value", "")));
                    EPFORequestDataModel requestDataModel = new EPFORequestDataModel();
                    requestDataModel.setAPIURL(redirectURL);
                    requestDataModel.setMethod("GET");
                    requestDataModel.setHeader(newHeaders);
                    requestDataModel.setBody(null);
                    requestDataModel.setNextType(null);
                    requestDataModel.setOutput(null);
                    EpfoRequests2.sendGenericRequest(CaptchaResetPasswordActivity.this, requestDataModel, new EpfoRequests2.StringResultCallback() {
                        @Override
                        public void onResult(int onResult, String result, String errorMessage) {
                            CaptchaResetPasswordActivity.this.hideLoading();
                            if (onResult == 200) {
                                Intent intent = new Intent(CaptchaResetPasswordActivity.this, TwoFactorAuthActivity.class);
                                intent.putExtra("html", result);
                                intent.putExtra("uan_no", CaptchaResetPasswordActivity.this.uan);
                                intent.putExtra("password", CaptchaResetPasswordActivity.this.password);
                                CaptchaResetPasswordActivity.this.startActivity(intent);
                                CaptchaResetPasswordActivity.this.finish();
                                return;
                            }
                            CaptchaResetPasswordActivity.this.showError(errorMessage);
                        }
                    });
                } else if (originalCode == 200) {
                    hideLoading();
                    if (result.toLowerCase().contains("invalid captcha")) {
                        MixpanelTracker.trackActivityEvent("Err_invalidCaptcha_CaptchaResetPassAct");
                        AnalyticsLogger.logActivityEvent("Err_invalidCaptcha_CaptchaResetPassAct");
                        CaptchaResetPasswordActivity.this.showError("Invalid Captcha Code");
                    } else if (result.toLowerCase().contains("aadhaar is not avilable against uan")) {
                        MixpanelTracker.trackActivityEvent("Err_adharUanNotLink_CaptchaResetPassAct");
                        AnalyticsLogger.logActivityEvent("Err_adharUanNotLink_CaptchaResetPassAct");
                        new AlertDialog.Builder(CaptchaResetPasswordActivity.this).setTitle(CaptchaResetPasswordActivity.this.getString(R.string.error)).setMessage("Aadhaar is not available against UAN, Kindly seed aadhaar through employer!").setPositiveButton(CaptchaResetPasswordActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CaptchaResetPasswordActivity.this.startActivity(new Intent(CaptchaResetPasswordActivity.this, PassbookActivity.class));
                                CaptchaResetPasswordActivity.this.finish();
                            }
                        }).create().show();
                    } else if (result.toLowerCase().contains("invalid username or password")) {
                        MixpanelTracker.trackActivityEvent("Err_invalidUNamePas_CaptchaResetPassAct");
                        AnalyticsLogger.logActivityEvent("Err_invalidUNamePas_CaptchaResetPassAct");
                        CaptchaResetPasswordActivity.this.startActivity(new Intent(CaptchaResetPasswordActivity.this, ResetPasswordActivity.class).putExtra("Message", "Invalid Username or Password"));
                        CaptchaResetPasswordActivity.this.finish();
                    } else if (result.toLowerCase().contains("invalid user name or password")) {
                        MixpanelTracker.trackActivityEvent("Err_invalidUNamePas_CaptchaResetPassAct");
                        AnalyticsLogger.logActivityEvent("Err_invalidUNamePas_CaptchaResetPassAct");
                        CaptchaResetPasswordActivity.this.startActivity(new Intent(CaptchaResetPasswordActivity.this, ResetPasswordActivity.class).putExtra("Message", "Invalid Username or Password"));
                        CaptchaResetPasswordActivity.this.finish();
                    } else if (result.toLowerCase().contains( uan)) {
                        showLoading();
                        String part1 = httpResponse.headers("Set-Cookie").get(1).split(";")[0];
                        String epfoCookie = part1 + "; " + httpResponse.headers("Set-Cookie").get(2).split(";")[0] + "; " + CaptchaResetPasswordActivity.this.prefs.getString("serverId", "");
                        prefs.edit().putString("Prefs_epfoCookie", part1).apply();
                        prefs.edit().putString("_sec_sess_id", httpResponse.headers("Set-Cookie").get(2).split(";")[0] + "; ").apply();
                        prefs.edit().putString("IsPasswordChangeAtLogin", "false").apply();
                        final ArrayList<KeyValuePairRequestModel.KeyValuePairModel> passbookRequestModelArrayList = new ArrayList<>();
                        passbookRequestModelArrayList.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", result));
                        passbookRequestModelArrayList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", epfoCookie));
                        KeyValuePairRequestModel requestModel2 = new KeyValuePairRequestModel(passbookRequestModelArrayList);
                        EpfoRequests2.requestPassbook(CaptchaResetPasswordActivity.this, requestModel2, new EpfoRequests2.ResponseCallback() {
                            @Override
                            public void onResult(int originalCode, Response<EPFORequestDataModel> response) {
                                if (originalCode == 200) {
                                    EPFORequestDataModel passbookModel = response.body();
                                    EpfoRequests2.sendGenericRequest(CaptchaResetPasswordActivity.this, passbookModel, new EpfoRequests2.StringResultCallback() {
                                        @Override
                                        public void onResult(int onResult, String result2, String errorMessage) {
                                            CaptchaResetPasswordActivity.this.hideLoading();
                                            if (onResult == 200) {
                                                CaptchaResetPasswordActivity.this.html = result2;
                                                CaptchaResetPasswordActivity.this.showAddDownloadDialog();
                                                return;
                                            }
                                            CaptchaResetPasswordActivity.this.showError(errorMessage);
                                        }
                                    });
                                    return;
                                }
                                DialogUtils.showServerErrorDialog(CaptchaResetPasswordActivity.this, response.errorBody(), (DialogInterface dialog) -> {
                                    dialog.dismiss();
                                    CaptchaResetPasswordActivity.this.startActivity(new Intent(CaptchaResetPasswordActivity.this, ResetPasswordActivity.class));
                                    CaptchaResetPasswordActivity.this.finish();
                                });
                            }
                        });
                    } else {
                        nextButton.setClickable(true);
                        showError(getString(R.string.something_gone_wrong_please_try_again));
                    }
                } else {
                    hideLoading();
                    showError(result);
                }
            }
        });
    }

    private AlertDialog adDialog;
    private boolean isActive = true;
    public String adType;
    private boolean adPending = false, canShowAd = true;

    @Override 
    public void onAdDismissed(boolean isUserEarnedReward, AdResult fetchAdResult) {
        if (!isFinishing()) {
            if (adType.equals("1")) {
                AdManager.initAndLoadRewardAd(CaptchaResetPasswordActivity.this, getString(R.string.at_epfo_reset_password_time));
            } else if (adType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(CaptchaResetPasswordActivity.this, getString(R.string.at_epfo_reset_password_time));
            }
            if (isUserEarnedReward) {
                openNewPassword();
                return;
            }
            adPending = false;
            showRewardWarningDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideLoading();
        startActivity(new Intent(CaptchaResetPasswordActivity.this, ResetPasswordActivity.class));
        finish();
    }

    Dialog loadingDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha_reset_password);
        bindViews();
        MixpanelTracker.trackActivityEvent("CaptchaResetPasswordActivity");
        try {
            adType = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");
            Log.i("ContentValues", "onCreate: " + adType);
            if (adType.equals("1")) {
                AdManager.initAndLoadRewardAd(CaptchaResetPasswordActivity.this, getString(R.string.at_epfo_reset_password_time));
            } else if (adType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(CaptchaResetPasswordActivity.this, getString(R.string.at_epfo_reset_password_time));
            }
            AdManager.setRewardListener(CaptchaResetPasswordActivity.this);
            SpannableString message = new SpannableString(getResources().getString(R.string.please_wait_while_captcha_is_loading));
            message.setSpan(new RelativeSizeSpan(1.2f), 0, message.length(), 0);
            message.setSpan(new ForegroundColorSpan(Color.BLACK), 0, message.length(), 0);
            prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
            if (getIntent().getExtras() != null) {
                uan = getIntent().getStringExtra("UAN");
                password = getIntent().getStringExtra("Password");
                if (TextUtils.isEmpty(uan) || TextUtils.isEmpty(password)) {
                    if ( nextButton != null) {
                        nextButton.setClickable(true);
                    }
                    if (!isFinishing()) {
                        new AlertDialog.Builder(CaptchaResetPasswordActivity.this).setTitle("Error").setMessage(R.string.something_gone_wrong_please_try_again).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CaptchaResetPasswordActivity.this.startActivity(new Intent(CaptchaResetPasswordActivity.this, ResetPasswordActivity.class));
                                CaptchaResetPasswordActivity.this.finish();
                            }
                        }).create().show();
                    }
                } else {
                    fetchCaptcha();
                    refreshButton.setOnClickListener(new View.OnClickListener() { 
                        @Override 
                        public void onClick(View v) {
                            fetchCaptcha();
                        }
                    });
                }
            }
            refreshButton.setOnClickListener(new View.OnClickListener() { 
                @Override 
                public void onClick(View v) {
                    fetchCaptcha();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptchaResetPasswordActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if ( adDialog != null &&  adDialog.isShowing()) {
             adDialog.dismiss();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tryShowRewardedAd() {
        try {
            if ( adType.equals("1")) {
                AdManager.initAndLoadRewardAd(CaptchaResetPasswordActivity.this, getString(R.string.at_epfo_reset_password_time));
            } else if ( adType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(CaptchaResetPasswordActivity.this, getString(R.string.at_epfo_reset_password_time));
            }
            adPending = false;
            if ( adDialog != null &&  adDialog.isShowing()) {
                 adDialog.dismiss();
            }
            if ( AdManager.rewardStatus.equals("Success")) {
                if ( AdManager.rewardedAd == null &&  AdManager.rewardedInterstitialAd == null) {
                    openNewPassword();
                } else if ( AdManager.rewardedAd == null &&  AdManager.rewardedInterstitialAd == null) {
                    openNewPassword();
                } else if ( adType.equals("1")) {
                    AdManager.showRewardAd(CaptchaResetPasswordActivity.this);
                } else if ( adType.equals("2")) {
                    AdManager.showRewardInterstitialAd(CaptchaResetPasswordActivity.this);
                }
            } else if ( AdManager.rewardStatus.equals("Fail")) {
                openNewPassword();
            } else if ( AdManager.rewardStatus.equals("Requested")) {
                showLoading();
                try {
                    // The ad is still loading: check its status again after a short wait
                    new Handler().postDelayed(new Runnable() { 
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            AppUtils.runOnUiThread(new Runnable() { 
                                @Override 
                                public void run() {
                                    if (!isFinishing()) {
                                        hideLoading();
                                        if ( AdManager.rewardStatus.equals("Success")) {
                                            if ( AdManager.rewardedAd == null &&  AdManager.rewardedInterstitialAd == null) {
                                                Log.d("onRewardedVideoAd", "run: not loaded");
                                                openNewPassword();
                                            } else if (canShowAd) {
                                                adPending = false;
                                                if ( adType.equals("1")) {
                                                    AdManager.showRewardAd(CaptchaResetPasswordActivity.this);
                                                } else if ( adType.equals("2")) {
                                                    AdManager.showRewardInterstitialAd(CaptchaResetPasswordActivity.this);
                                                }
                                            } else {
                                                adPending = true;
                                            }
                                        } else if ( AdManager.rewardStatus.equals("Fail")) {
                                            Log.i("TAG", "run: 11");
                                            openNewPassword();
                                        } else {
                                            if ( adType.equals("1")) {
                                            AdManager.showRewardAd(CaptchaResetPasswordActivity.this);
                                            } else if ( adType.equals("2")) {
                                            AdManager.showRewardInterstitialAd(CaptchaResetPasswordActivity.this);
                                            }
                                            Log.d("onRewardedVideoAd", "run: requested");
                                            Log.i("TAG", "run: 22");
                                        }
                                    }
                                }
                            });
                        }
                    }, 5000L);
                } catch (Exception e) {
                    dismissAdDialog();
                    hideLoading();
                    Log.d("onRewardedVideoAd", "showAds2: ");
                }
            }
        } catch (Exception e2) {
            dismissAdDialog();
            hideLoading();
            Log.d("onRewardedVideoAd", "showAds2: ");
        }
    }

    private void showRewardWarningDialog() {
        View layout2 = getLayoutInflater().inflate(R.layout.popup_rewared_video, null);
        TextView alertTextView = (AppCompatTextView) layout2.findViewById(R.id.tvMsgPassbookDetailsBannerAds);
        Button viewBtn = (MaterialButton) layout2.findViewById(R.id.btnPassbookDetailsBannerAdsView);
        LinearLayout cancelBtn = (LinearLayout) layout2.findViewById(R.id.llPassbookDetailsBannerAdsCancel);
        alertTextView.setText(getResources().getString(R.string.reward_video_warning));
        AlertDialog.Builder builder = new AlertDialog.Builder(CaptchaResetPasswordActivity.this);
        builder.setCancelable(false);
        builder.setView(layout2);
         adDialog = builder.create();
        if ( adDialog != null) {
            viewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tryShowRewardedAd();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() { 
                @Override 
                public void onClick(View v) {
                    hideLoading();
                    dismissAdDialog();
                }
            });
             adDialog.show();
        }
    }

    private void showLoading() {
        try {
            if (!isFinishing()) {
                if (loadingDialog == null) {
                    AlertDialog.Builder boxBuilder = new AlertDialog.Builder(CaptchaResetPasswordActivity.this);
                    boxBuilder.setCancelable(false);
                    boxBuilder.setView(R.layout.layout_loading_dialog);
                    loadingDialog = boxBuilder.create();
                    loadingDialog.show();
                    return;
                }
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openNewPassword() {
        Intent intent = new Intent(CaptchaResetPasswordActivity.this, NewPasswordActivity.class);
        intent.putExtra("html", html);
        startActivity(intent);
        finish();
    }

    private void dismissAdDialog() {
        if (!isFinishing()) {
            if ( adDialog != null &&  adDialog.isShowing()) {
                 adDialog.dismiss();
            }
        }
    }

    public void checkAdAndProceed() {
        try {
            if (!AppUtils.isNetworkAvailable()) {
                if (isFinishing()) {
                    return;
                }
                dismissAdDialog();
                DialogUtils.showConnectionErrorDialog(this, (DialogInterface dialog) -> {
                    dialog.dismiss();
                });
                return;
            } else if (!isFinishing()) {
                try {
                    dismissAdDialog();
                    if ( AdManager.rewardedAd == null &&  AdManager.rewardedInterstitialAd == null) {
                        // No ad loaded yet: wait briefly, then show it or continue without it
                        showLoading();
                        try {
                            new Handler().postDelayed(new Runnable() { 
                                @Override
                                public void run() {
                                    hideLoading();
                                    if ( AdManager.rewardedAd == null &&  AdManager.rewardedInterstitialAd == null) {
                                        openNewPassword();
                                    } else if ( adType.equals("1")) {
                                        AdManager.showRewardAd(CaptchaResetPasswordActivity.this);
                                    } else if ( adType.equals("2")) {
                                        AdManager.showRewardInterstitialAd(CaptchaResetPasswordActivity.this);
                                    }
                                }
                            }, 5000L);
                            return;
                        } catch (Exception e2) {
                            dismissAdDialog();
                            hideLoading();
                            return;
                        }
                    } else if ( AdManager.rewardStatus.equals("Success")) {
                        if ( adType.equals("1")) {
                            AdManager.showRewardAd(CaptchaResetPasswordActivity.this);
                        } else if ( adType.equals("2")) {
                            AdManager.showRewardInterstitialAd(CaptchaResetPasswordActivity.this);
                        } else {
                            openNewPassword();
                        }
                        return;
                    } else if ( AdManager.rewardStatus.equals("Fail")) {
                        openNewPassword();
                        return;
                    } else if ( AdManager.rewardStatus.equals("Requested")) {
                        if ( adType.equals("1")) {
                            AdManager.showRewardAd(CaptchaResetPasswordActivity.this);
                            return;
                        } else if ( adType.equals("2")) {
                            AdManager.showRewardInterstitialAd(CaptchaResetPasswordActivity.this);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e3) {
                    dismissAdDialog();
                    return;
                }
            } else {
                return;
            }
        } catch (Exception e4) {
            dismissAdDialog();
        }
    }

    public void showAddDownloadDialog() {
        View layout = getLayoutInflater().inflate(R.layout.popup_rewared_video, null);
        TextView alertTextView = (AppCompatTextView) layout.findViewById(R.id.tvMsgPassbookDetailsBannerAds);
        Button viewBtn = (MaterialButton) layout.findViewById(R.id.btnPassbookDetailsBannerAdsView);
        LinearLayout cancelBtn = (LinearLayout) layout.findViewById(R.id.llPassbookDetailsBannerAdsCancel);
        alertTextView.setText(getResources().getString(R.string.view_add_and_download));
        AlertDialog.Builder builder = new AlertDialog.Builder(CaptchaResetPasswordActivity.this);
        builder.setCancelable(false);
        builder.setView(layout);
         adDialog = builder.create();
        if ( adDialog != null) {
            viewBtn.setOnClickListener(new View.OnClickListener() { 
                @Override 
                public void onClick(View v) {
                    nextButton.setClickable(true);
                    checkAdAndProceed();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() { 
                @Override 
                public void onClick(View v) {
                     adDialog.dismiss();
                    nextButton.setClickable(true);
                }
            });
             adDialog.show();
        }
    }

    public void showError(String cause) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.error).setMessage(Html.fromHtml(cause)).setCancelable(false).setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CaptchaResetPasswordActivity.this.fetchCaptcha();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CaptchaResetPasswordActivity.this.startActivity(new Intent(CaptchaResetPasswordActivity.this, ResetPasswordActivity.class));
                CaptchaResetPasswordActivity.this.finish();
            }
        }).create().show();
    }
}
