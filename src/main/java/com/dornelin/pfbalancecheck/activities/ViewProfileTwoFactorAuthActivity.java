/*
 * Drives a two-step login screen where the user types a one-time password and a captcha, then
 * fetches profile, service-history or UAN-card HTML and hands it to a detail screen. loadCaptcha
 * sends the HTML from the intent plus the stored cookie to EpfoApi2, downloads the captcha bitmap
 * from the returned URL, and only then attaches the submit listener, so nothing can be submitted
 * before a captcha has loaded. requestPassbook posts the filled form, rebuilds and saves the
 * session cookie from the response, and runs the follow-up request that serviceType selects; its
 * HTML lands in htmlResponse. Before openNextScreen forwards that HTML, an ad gate may run, driven
 * by adDisplayType and by the static rewardStatus, rewardedAd and rewardedInterstitialAd fields in
 * AdManager. The shared preferences hold the cookie that links these requests together.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.adapters.AdResult;
import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoApi2;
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
import java.util.Objects;


import dialogs.AlertDialogHelper;

import retrofit2.Response;

/**
 * Screen for the OTP and captcha step. It implements AdManager.RewardListener so that
 * onAdDismissed decides whether a closed ad lets the user continue. Every network callback checks
 * or changes the same loading dialog, so showLoading and hideLoading must stay paired across the
 * nested callbacks.
 */
public class ViewProfileTwoFactorAuthActivity extends AppCompatActivity implements AdManager.RewardListener {

    TextInputEditText otpInput;

    TextInputEditText captchaInput;
    CustomTextView captchaNextButton;
    CustomTextView refreshCaptchaButton;

    AppCompatTextView authTitle;
    AppCompatTextView headerTitle;

    AppCompatTextView authInfoMessage;

    ImageView captchaImage;

    /**
     * Service the user picked, read from preferences in onCreate. It is matched case-insensitively
     * against the lbl_viewprofile, lbl_service_history and lbl_download_uan strings to choose both
     * the follow-up request and the next screen.
     */
    String serviceType;

    /**
     * Set to true when a loaded ad could not be shown because canShowAd was false. proceedAfterAd
     * and onAdDismissed set it back to false.
     */
    private boolean adPending = false;
    /**
     * Page HTML received in the "html" extra. loadCaptcha sends it under the "HTML" key on every
     * captcha load and refresh. It stays empty if the extra is missing.
     */
    String htmlFromIntent = "";
    /**
     * Result HTML of the last successful follow-up request. openNextScreen passes it on as the
     * "html" extra, so it must be set before any path that reaches openNextScreen.
     */
    String htmlResponse = "";
    /**
     * Ad-related dialog that proceedAfterAd and dismissAdDialog close if it is showing. Both check
     * for null before dismissing.
     */
    private AlertDialog adDialog;
    /**
     * Checked only in the delayed branch of proceedAfterAd. When it is false, a loaded ad is
     * marked pending instead of being shown.
     */
    private boolean canShowAd = true;
    /**
     * Login values from the "uan_no" and "password" extras. uan is also the text searched for in
     * the submit response to detect success, so a null uan breaks that check.
     */
    private String uan, password;
    /**
     * Ad text passed to AdManager. adMessage goes with rewarded ads (type "1") and adMessageBackup
     * goes with rewarded interstitial ads (type "2").
     */
    private String adMessage, adMessageBackup;
    /**
     * Remote-config switch read in onCreate. "1" selects a rewarded ad, "2" a rewarded
     * interstitial, and "0" skips the ad gate after a successful fetch. Every ad branch compares
     * it with equals, so it must not be null.
     */
    public String adDisplayType;
    /**
     * Opened in onCreate on "EPFOBalSharedPrefs". It stores the session cookie under
     * "Prefs_epfoCookie" and the "serverId" that requestPassbook appends to that cookie.
     */
    private SharedPreferences prefs;
    FrameLayout backButtonLayout;

    /**
     * One shared loading dialog, created lazily by showLoading and reused for every request and ad
     * wait on this screen.
     */
    Dialog loadingDialog = null;



    /**
     * Runs when the user confirms the reward warning after closing an ad without the reward. It
     * first starts loading a fresh ad of the configured type, then clears the pending flag and
     * closes adDialog. After that it branches on AdManager.rewardStatus: "Success" shows an ad if
     * one is loaded and otherwise moves on, "Fail" moves on at once, and "Requested" waits five
     * seconds before checking again. Any exception only closes the dialogs and logs, so the user
     * stays on this screen.
     */
    private void proceedAfterAd() {
        try {
            // The reload comes before the status checks, so the branches below read rewardedAd,
            // rewardedInterstitialAd and rewardStatus right after the load has started.
            if (adDisplayType.equals("1")) {
                AdManager.initAndLoadRewardAd(this, adMessage);
            } else if (adDisplayType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, adMessageBackup);
            }
            adPending = false;

            if (adDialog != null && adDialog.isShowing()) {
                adDialog.dismiss();
            }


            // "Success" with no loaded ad of either kind forwards directly. The user is not held
            // back when no ad is available.
            if (AdManager.rewardStatus.equals("Success")) {
                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                    openNextScreen();
                } else {
                    if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                        openNextScreen();
                    } else {
                        if (adDisplayType.equals("1")) {
                            AdManager.showRewardAd(this);
                        } else if (adDisplayType.equals("2")) {
                            AdManager.showRewardInterstitialAd(this);
                        }
                    }

                }

            } else if (AdManager.rewardStatus.equals("Fail")) {
                // A failed ad load does not block the user. The fetched HTML is forwarded at once.
                openNextScreen();
            } else if (AdManager.rewardStatus.equals("Requested")) {
                // "Requested" means a load is still in progress. The loader covers a fixed 5000 ms
                // wait, after which rewardStatus is read again.
                showLoading();
                try {
                    // Handler() with no argument binds to the current thread's looper. This method
                    // runs from dialog callbacks on the UI thread, so the posted runnable also
                    // runs there.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            // The activity may have been finished during the five-second wait. It
                            // is checked here and again inside the inner runnable so that no
                            // dialog or ad is touched on a closing screen.
                            if (!isFinishing())
                                AppUtils.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (!isFinishing()) {
                                            // The loader is hidden before any branch runs, so each
                                            // outcome below (next screen, ad, or pending flag)
                                            // starts without the overlay.
                                            hideLoading();
                                            if (AdManager.rewardStatus.equals("Success")) {
                                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                                    Log.d("onRewardedVideoAd", "run: not loaded");
                                                    openNextScreen();
                                                } else {
                                                    // Even with an ad ready, it is shown only while
                                                    // canShowAd holds. Otherwise adPending records that
                                                    // an ad is waiting.
                                                    if (canShowAd) {
                                                        adPending = false;
                                                        if (adDisplayType.equals("1")) {
                                                            AdManager.showRewardAd(ViewProfileTwoFactorAuthActivity.this);
                                                        } else if (adDisplayType.equals("2")) {
                                                            AdManager.showRewardInterstitialAd(ViewProfileTwoFactorAuthActivity.this);
                                                        }
                                                    } else {
                                                        adPending = true;
                                                    }

                                                }


                                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                                // A failure after the wait also forwards the user
                                                // without an ad.
                                                Log.i("TAG", "run: 11");
                                                openNextScreen();
                                            } else {
                                                // Reached when rewardStatus is still neither
                                                // "Success" nor "Fail" after the wait. The show call
                                                // for the configured type is made anyway, and
                                                // AdManager decides what to do with an ad that has
                                                // not loaded.
                                                if (adDisplayType.equals("1")) {
                                                    AdManager.showRewardAd(ViewProfileTwoFactorAuthActivity.this);
                                                } else if (adDisplayType.equals("2")) {
                                                    AdManager.showRewardInterstitialAd(ViewProfileTwoFactorAuthActivity.this);
                                                }
                                                Log.d("onRewardedVideoAd", "run: requested");
                                                Log.i("TAG", "run: 22");
                                            }


                                        }

                                    }
                                });


                        }
                    }, 5000);
                } catch (Exception e) {
                    // Thrown only if posting the delayed task fails. The user is left on this
                    // screen with both dialogs closed.
                    dismissAdDialog();
                    hideLoading();
                    Log.d("onRewardedVideoAd", "showAds2: ");
                }
            }


        } catch (Exception e) {
            // Catches anything thrown by the reload or the status checks, for example a null
            // adDisplayType. Dialogs are closed so the screen does not stay blocked.
            dismissAdDialog();
            hideLoading();
            Log.d("onRewardedVideoAd", "showAds2: ");
        }
    }


    /**
     * Shown after an ad is closed without earning the reward. Confirming runs proceedAfterAd to
     * try the ad again. Cancelling abandons this step and restarts at ViewProfileCaptchaActivity
     * with the UAN and password under the "UAN" and "Password" keys.
     */
    private void showRewardVideoWarning() {

        AlertDialogHelper.showConfirmDialog(this, null,
                getString(R.string.reward_video_warning), new AlertDialogHelper.ConfirmCallback() {

                    @Override
                    public void onCancel() {
                        // The new screen gets the credentials already held here, so it can start
                        // again without asking for them.
                        Intent intent = new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileCaptchaActivity.class);
                        intent.putExtra("UAN", uan);
                        intent.putExtra("Password", password);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onConfirm() {
                        proceedAfterAd();
                    }
                });
    }


    /**
     * Shows the shared non-cancelable loader. The dialog is built on first use from
     * layout_loading_dialog and kept in loadingDialog. The isShowing check lets nested callbacks
     * call this repeatedly without stacking windows. Exceptions, such as a window error during
     * teardown, are printed and not rethrown.
     */
    private void showLoading() {
        try {
            // No dialog is created or shown once the activity is finishing, because showing a
            // window for a dying activity can throw.
            if (!isFinishing()) {

                if (loadingDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

    /**
     * Sends htmlResponse under the "html" extra to the screen that matches serviceType and
     * finishes this activity, so back navigation skips the OTP step. The comparison ignores case.
     * A service type matching none of the three labels falls back to ViewProfileDetailsActivity,
     * the same target as the view-profile label.
     */
    private void openNextScreen() {
        // The label strings are read from resources on each call, so this matching follows the
        // device locale the same way onCreate and requestPassbook do.
        if (serviceType.equalsIgnoreCase(getResources().getString(R.string.lbl_viewprofile))) {
            Intent i = new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileDetailsActivity.class);
            i.putExtra("html", htmlResponse);
            startActivity(i);
            finish();
        } else if (serviceType.equalsIgnoreCase(getResources().getString(R.string.lbl_service_history))) {
            Intent i = new Intent(ViewProfileTwoFactorAuthActivity.this, ServiceHistoryDetailsActivity.class);
            i.putExtra("html", htmlResponse);
            startActivity(i);
            finish();
        } else if (serviceType.equalsIgnoreCase(getResources().getString(R.string.lbl_download_uan))) {
            Intent i = new Intent(ViewProfileTwoFactorAuthActivity.this, DownloadUANCardActivity.class);
            i.putExtra("html", htmlResponse);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileDetailsActivity.class);
            i.putExtra("html", htmlResponse);
            startActivity(i);
            finish();
        }
    }

    /**
     * Handles a 303 reply to the submit request. The "showResetPassword" preference, which
     * defaults to true, chooses between two versions of one dialog layout. When true, the user is
     * told a reset is mandatory and the button opens CaptchaResetPasswordActivity. When false, a
     * generic error is shown and the button returns to EPFOMainActivity. Both dialogs are
     * non-cancelable, so the button is the only way out.
     */
    private void showPasswordDialog() {
        SharedPreferences prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        boolean showResetPassword = prefs.getBoolean("showResetPassword", true);
        if (showResetPassword) {
            if (!isFinishing()) {
                View view = getLayoutInflater().inflate(R.layout.passbook_invalid_username_pass, null);
                AppCompatTextView tvInvalidUserNameOrPass = view.findViewById(R.id.tvPassBookInvalidUsernameOrPass);
                AppCompatTextView tvDialogTitle = view.findViewById(R.id.tvDialogTitle);
                tvDialogTitle.setText(getString(R.string.reset_password));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view);

                final AlertDialog alertDialog = builder.create();


                // LinkMovementMethod makes any links inside the HTML message clickable. The
                // message itself is HTML and is rendered with Html.fromHtml.
                tvInvalidUserNameOrPass.setMovementMethod(LinkMovementMethod.getInstance());
                tvInvalidUserNameOrPass.setText(Html.fromHtml(" <b> <span style=\"color: #F53F1F;\">Reset Password is mandatory.</span></b> <br>" +

                        "After resetting your password if you are not able to log in, Please try after 2 to 3 days."));

                alertDialog.setCancelable(false);

                if (alertDialog.getWindow() != null) {
                    alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_sms_custome_dialog);
                }

                // The button is looked up and wired after show(). The view is already inflated, so
                // the order makes no difference to findViewById.
                alertDialog.show();

                MaterialButton btnPassBookInvalidUserNameOrPass = view.findViewById(R.id.btnPassBookInvalidUserNameOrPass);
                btnPassBookInvalidUserNameOrPass.setText(getString(R.string.change_password));

                btnPassBookInvalidUserNameOrPass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent intent = new Intent(ViewProfileTwoFactorAuthActivity.this, CaptchaResetPasswordActivity.class);
                        intent.putExtra("UAN", uan);
                        // The password extra is added only when a non-empty password is known. A
                        // null or empty value leaves the key absent rather than present and empty.
                        if (password != null && !password.isEmpty()) {
                            intent.putExtra("Password", password);
                        }
                        startActivity(intent);
                        ViewProfileTwoFactorAuthActivity.this.finish();
                    }
                });
            }
        } else {
            // Fallback when reset prompts are turned off in preferences. It shows a generic error
            // and sends the user home instead of to the reset flow.
            if (!isFinishing()) {
                View view = getLayoutInflater().inflate(R.layout.passbook_invalid_username_pass, null);
                AppCompatTextView tvInvalidUserNameOrPass = view.findViewById(R.id.tvPassBookInvalidUsernameOrPass);
                AppCompatTextView tvDialogTitle = view.findViewById(R.id.tvDialogTitle);
                tvDialogTitle.setText(getString(R.string.error));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view);

                final AlertDialog alertDialog = builder.create();


                tvInvalidUserNameOrPass.setMovementMethod(LinkMovementMethod.getInstance());
                tvInvalidUserNameOrPass.setText(Html.fromHtml(" <b> <span style=\"color: #F53F1F;\">Something want wrong</span></b> <br>" +

                        "Please try again after reset your password from EPFO"));

                alertDialog.setCancelable(false);

                if (alertDialog.getWindow() != null) {
                    alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_sms_custome_dialog);
                }

                alertDialog.show();

                MaterialButton btnPassBookInvalidUserNameOrPass = view.findViewById(R.id.btnPassBookInvalidUserNameOrPass);
                btnPassBookInvalidUserNameOrPass.setText(getString(R.string.ok));

                btnPassBookInvalidUserNameOrPass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Opens the main screen and finishes this one. No credentials are carried
                        // over.
                        Intent intent = new Intent(ViewProfileTwoFactorAuthActivity.this, EPFOMainActivity.class);
                        startActivity(intent);
                        ViewProfileTwoFactorAuthActivity.this.finish();
                    }
                });
            }
        }
    }

    /**
     * Closes adDialog if it exists and is showing. It does nothing while the activity is
     * finishing, and nothing when the dialog was never created.
     */
    private void dismissAdDialog() {
        if (!isFinishing()) {
            if (adDialog != null && adDialog.isShowing()) {
                adDialog.dismiss();
            }
        }


    }

    /**
     * Safe to call when the loader was never created or is already hidden, which matters because
     * many paths below call it more than once. Dismiss errors are printed and not rethrown.
     */
    private void hideLoading() {
        try {

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads or reloads the captcha. The entry HTML and the stored cookie go as two key-value pairs
     * to sendFormRequest, whose reply model gives the captcha image URL and the form template. A
     * GET request with that cookie then downloads the bitmap. The submit listener is attached only
     * after the image arrives, and it captures this reply model, so each refresh replaces the
     * listener with one bound to the newest form. The captcha field is cleared at the start
     * because a refresh always brings a new image.
     */
    private void loadCaptcha() {
        showLoading();
        captchaInput.setText("");
        ArrayList<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairModelArrayList = new ArrayList<>();
        keyValuePairModelArrayList.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", htmlFromIntent));
        // Reads the cookie from preferences on every load, so a cookie saved by an earlier
        // successful submit is the one sent here.
        keyValuePairModelArrayList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", prefs.getString("Prefs_epfoCookie", "")));
        KeyValuePairRequestModel requestModel = new KeyValuePairRequestModel(keyValuePairModelArrayList);


        EpfoApi2.sendFormRequest(ViewProfileTwoFactorAuthActivity.this, requestModel, new EpfoApi2.ResponseCallback() {
            @Override
            public void onResult(int statusCode, Response<EPFORequestDataModel> requestDataModelResponse) {
                if (statusCode == 200) {

                    try {
                        EPFORequestDataModel model = requestDataModelResponse.body();
                        if (model != null) {
                            String captchaUrl = model.getAPIURL();
                            if (captchaUrl != null) {
                                // The captcha GET request carries only the Cookie header. Body,
                                // next type and output are set to null, so only the URL, method
                                // and header describe the request.
                                List<EPFORequestDataModel.Header> header = new ArrayList<>();
                                header.add(new EPFORequestDataModel.Header("Cookie", prefs.getString("Prefs_epfoCookie", "")));
                                EPFORequestDataModel epfoCaptchaRequestModel = new EPFORequestDataModel();
                                epfoCaptchaRequestModel.setAPIURL(captchaUrl);
                                epfoCaptchaRequestModel.setMethod("GET");
                                epfoCaptchaRequestModel.setHeader(header);
                                epfoCaptchaRequestModel.setBody(null);
                                epfoCaptchaRequestModel.setNextType(null);
                                epfoCaptchaRequestModel.setOutput(null);

                                // Message text and display
                                if (!(model.getNextType() == null || model.getNextType().isEmpty())) {
                                    // A non-empty next-type value from the reply is shown as
                                    // instruction text, and the hidden message view is made
                                    // visible the first time. A null or empty value leaves the
                                    // current text as it is.
                                    if (authInfoMessage.getVisibility() == View.GONE) {
                                        authInfoMessage.setVisibility(View.VISIBLE);
                                    }
                                    authInfoMessage.setText(model.getNextType());
                                }

                                EpfoApi2.downloadCaptchaImage(ViewProfileTwoFactorAuthActivity.this, epfoCaptchaRequestModel, new EpfoApi2.BitmapCallback() {
                                    @Override
                                    public void onResult(int statusCode, Bitmap bitmap, String errorMsg) {
                                        // A non-200 download or a null bitmap only hides the
                                        // loader. The old image and any earlier submit listener
                                        // stay in place, and refresh can be pressed again.
                                        if (statusCode == 200) {
                                            hideLoading();
                                            if (bitmap != null) {
                                                captchaImage.setImageBitmap(bitmap);
                                                hideLoading();
                                                captchaNextButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        // Checked in order: OTP empty, OTP shorter than six
                                                        // characters, captcha empty. Only the first failing
                                                        // check shows an error. Length is checked only from
                                                        // below, so "12345" is rejected while "1234567"
                                                        // passes on to the captcha check. Values are trimmed
                                                        // before every check.
                                                        if (TextUtils.isEmpty(Objects.requireNonNull(otpInput.getText()).toString().trim())) {
                                                            otpInput.requestFocus();
                                                            otpInput.setError("Please Enter OTP");
                                                        } else if (otpInput.getText().toString().trim().length() < 6) {
                                                            otpInput.requestFocus();
                                                            otpInput.setError("Enter valid 6 digit OTP.");
                                                        } else if (TextUtils.isEmpty(Objects.requireNonNull(captchaInput.getText()).toString().trim())) {
                                                            captchaInput.requestFocus();
                                                            captchaInput.setError("Please Enter Captcha");
                                                        } else {
                                                            AppUtils.hideKeyboard(ViewProfileTwoFactorAuthActivity.this, captchaInput);
                                                            // fillCaptchaAndOtp puts both values into the form
                                                            // held by the captured model. A null result means
                                                            // the form could not be filled, and that case goes
                                                            // to the error dialog below.
                                                            EPFORequestDataModel passBookApiModel = EpfoApi2.fillCaptchaAndOtp(captchaInput.getText().toString().trim(), otpInput.getText().toString().trim(), model);
                                                            if (passBookApiModel != null) {
                                                                try {
                                                                    showLoading();
                                                                    // The filled request's URL is replaced with the
                                                                    // passbook URL from the same reply before sending.
                                                                    // The loader shown just before stays up until
                                                                    // requestPassbook's callbacks hide it.
                                                                    passBookApiModel.setAPIURL(model.getGetPassbookUrl());
                                                                    requestPassbook(passBookApiModel);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    hideLoading();
                                                                }
                                                            } else {
                                                                // Makes sure the submit button accepts clicks again
                                                                // and clears the captcha, so the user can type a new
                                                                // one after closing the error.
                                                                if (captchaNextButton != null) {
                                                                    captchaNextButton.setClickable(true);
                                                                }
                                                                if (!isFinishing()) {
                                                                    hideLoading();
                                                                    captchaInput.setText("");
                                                                    new AlertDialog.Builder(ViewProfileTwoFactorAuthActivity.this).setTitle("Error").setMessage(R.string.something_gone_wrong_please_try_again).setCancelable(false).setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            dialogInterface.dismiss();

                                                                        }
                                                                    }).create().show();
                                                                }
                                                            }

                                                        }
                                                    }
                                                });


                                            }
                                        } else {
                                            hideLoading();
                                        }
                                    }
                                });


                            } else {
                                // A reply without a captcha URL hides the loader and keeps the
                                // button clickable, leaving refresh as the way forward.
                                hideLoading();
                                if (captchaNextButton != null) {
                                    captchaNextButton.setClickable(true);
                                }
                            }

                        } else {
                            if (!isFinishing()) {
                                hideLoading();
                            }
                        }
                    } catch (Exception e) {
                        hideLoading();
                        e.printStackTrace();
                    }
                } else {
                    // Any status other than 200 shows the server error body. Closing that dialog
                    // returns to ViewProfileActivity and finishes this screen.
                    try {
                        if (!isFinishing()) {
                            hideLoading();
                            DialogUtils.showServerErrorDialog(ViewProfileTwoFactorAuthActivity.this, requestDataModelResponse.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                    startActivity(new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileActivity.class));
                                    finish();
                                }
                            });

                        }
                    } catch (Exception e) {
                        // A failure while showing the server error is only printed. The nested
                        // catch runs only if printing itself throws, so in that case the loader
                        // may stay up.
                        try {
                            e.printStackTrace();
                        } catch (Exception exe) {
                            hideLoading();
                            exe.printStackTrace();
                        }
                    }
                }

            }
        });


    }

    /**
     * Looks up every view this screen uses. It must run after setContentView and before any
     * listener or loadCaptcha call touches these fields.
     */
    private void bindViews() {
        authTitle = findViewById(R.id.tvAuthTitle);
        authInfoMessage = findViewById(R.id.txtAuthInfoMessage);
        otpInput = findViewById(R.id.etAuthOTP);


        headerTitle = findViewById(R.id.tvTitle);
        captchaImage = findViewById(R.id.ivAuthCaptchaImage);
        refreshCaptchaButton = findViewById(R.id.ctvAuthRefreshCaptcha);

        captchaInput = findViewById(R.id.etAuthCaptcha);
        captchaNextButton = findViewById(R.id.ctvAuthCaptchaNext);
        backButtonLayout = findViewById(R.id.flBack);
    }

    /**
     * Submits the filled OTP and captcha form when the device is online. A 200 reply is checked,
     * case-insensitively, in this order: invalid captcha, invalid OTP, bad OTP length, then the
     * presence of the UAN as success. A 303 reply means a password reset is needed. Any other
     * status shows the reply HTML as an error. On success the session cookie is rebuilt and saved,
     * and a follow-up request chosen by serviceType fetches the HTML for the next screen.
     */
    private void requestPassbook(EPFORequestDataModel model) {

        if (AppUtils.isNetworkAvailable()) {
            EpfoApi2.executeRequestWithHtml(ViewProfileTwoFactorAuthActivity.this, model, new EpfoApi2.HtmlCallback() {
                @Override
                public void onResult(int statusCode, okhttp3.Response response, String html) {
                    if (statusCode == 200) {
                        // Error phrases are looked for before the UAN because an error page may
                        // also contain the UAN. Each of these errors goes to showErrorDialog,
                        // whose retry keeps the current captcha.
                        if (html.toLowerCase().contains("invalid captcha entered")) {
                            showErrorDialog("Invalid captcha entered.");
                        } else if (html.toLowerCase().contains("invalid otp")) {
                            showErrorDialog("invalid otp");
                        } else if (html.toLowerCase().contains("enter valid 6 digit otp.")) {
                            showErrorDialog("Enter valid 6 digit OTP.");
                        } else if (html.toLowerCase().contains(uan)) {
                            try {
                                showLoading();
                                // Uses the 2nd, 3rd and 4th Set-Cookie headers, keeping only the
                                // name=value part before the first ';'. Fewer than four headers
                                // throws, and the catch below then hides the loader and shows an error.
                                String set_cookie = response.headers("Set-Cookie").get(1).split(";")[0];
                                String set_cookie1 = response.headers("Set-Cookie").get(2).split(";")[0];
                                String set_cookie2 = response.headers("Set-Cookie").get(3).split(";")[0];
                                // For example, Set-Cookie headers at positions 1 to 3 of "A=1;
                                // Path=/", "B=2; HttpOnly" and "C=3" with serverId "S=9" give the
                                // cookie "A=1; B=2; C=3; S=9". With no stored serverId the value
                                // ends in "; ".
                                String serverId = prefs.getString("serverId", "");
                                String epfcookie = set_cookie + "; " + set_cookie1 + "; " + set_cookie2 + "; " + serverId;
                                // Saving under "Prefs_epfoCookie" replaces the cookie loadCaptcha
                                // reads, so a later refresh uses this new session. The third value
                                // is also saved on its own under "_sec_sess_id" with a trailing ";
                                // ".
                                prefs.edit().putString("Prefs_epfoCookie", epfcookie).apply();
                                prefs.edit().putString("_sec_sess_id", set_cookie2 + "; ").apply();
                                ArrayList<KeyValuePairRequestModel.KeyValuePairModel> modelArrayList = new ArrayList<>();
                                // The follow-up request gets the success page and the new cookie
                                // as the same "HTML" and "Cookie" pair shape that loadCaptcha
                                // uses.
                                modelArrayList.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));
                                modelArrayList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", epfcookie));

                                // Each service type calls its own EpfoApi2 method:
                                // sendSubmitRequest for the profile, sendGeneralRequest for
                                // service history and sendVerifyRequest for the UAN card. The
                                // returned model is then run with executeRequest. Apart from the
                                // first call, all three branches handle the reply the same way.
                                if (serviceType.equalsIgnoreCase(getResources().getString(R.string.lbl_viewprofile))) {
                                    KeyValuePairRequestModel taskListModel = new KeyValuePairRequestModel(modelArrayList);
                                    EpfoApi2.sendSubmitRequest(ViewProfileTwoFactorAuthActivity.this, taskListModel, new EpfoApi2.ResponseCallback() {
                                        @Override
                                        public void onResult(int statusCode, Response<EPFORequestDataModel> requestDataModelResponse) {
                                            if (statusCode == 200) {
                                                EPFORequestDataModel model = requestDataModelResponse.body();
                                                // The reply model is passed straight to
                                                // executeRequest, which performs the request it
                                                // describes and returns the final HTML text.
                                                EpfoApi2.executeRequest(ViewProfileTwoFactorAuthActivity.this, model, new EpfoApi2.TextResultCallback() {
                                                    @Override
                                                    public void onResult(int statusCode2, String html2, String errorMsg) {
                                                        // This is where the loader shown after the UAN match
                                                        // is hidden, before the ad decision or the error
                                                        // dialog.
                                                        hideLoading();
                                                        if (statusCode2 == 200) {
                                                            // htmlResponse is stored before any ad step, so
                                                            // openNextScreen forwards the right HTML whether it
                                                            // is called now, from the retry dialog or from
                                                            // onAdDismissed.
                                                            htmlResponse = html2;

                                                            // With ads turned on and none loaded, the retry
                                                            // dialog appears instead of forwarding. With a
                                                            // loaded ad, "Success" and "Fail" both forward and
                                                            // "Requested" asks the user to retry. A rewardStatus
                                                            // other than these three leaves the user here with
                                                            // the loader hidden.
                                                            if (!adDisplayType.equals("0")) {
                                                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {

                                                                    showAdRetryDialog();

                                                                } else {
                                                                    if (AdManager.rewardStatus.equals("Success")) {
                                                                        openNextScreen();
                                                                    } else if (AdManager.rewardStatus.equals("Fail")) {
                                                                        openNextScreen();
                                                                    } else if (AdManager.rewardStatus.equals("Requested")) {
                                                                        showAdRetryDialog();
                                                                    }
                                                                }
                                                            } else {
                                                                openNextScreen();
                                                            }

                                                        } else {
                                                            showErrorDialog(errorMsg);
                                                        }
                                                    }
                                                });
                                            } else {
                                                // Status other than 200 from the follow-up call
                                                // shows the error body and returns to
                                                // ViewProfileActivity when the dialog is closed.
                                                DialogUtils.showServerErrorDialog(ViewProfileTwoFactorAuthActivity.this, requestDataModelResponse.errorBody(), new DialogUtils.DialogAction() {
                                                    @Override
                                                    public void apply(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                        startActivity(new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileActivity.class));
                                                        finish();
                                                    }
                                                });
                                            }
                                        }
                                    });


                                } else if (serviceType.equalsIgnoreCase(getResources().getString(R.string.lbl_service_history))) {
                                    // Service-history branch. It differs from the profile branch
                                    // only in calling sendGeneralRequest.
                                    KeyValuePairRequestModel taskListModel = new KeyValuePairRequestModel(modelArrayList);
                                    EpfoApi2.sendGeneralRequest(ViewProfileTwoFactorAuthActivity.this, taskListModel, new EpfoApi2.ResponseCallback() {
                                        @Override
                                        public void onResult(int statusCode, Response<EPFORequestDataModel> requestDataModelResponse) {
                                            if (statusCode == 200) {
                                                EPFORequestDataModel model = requestDataModelResponse.body();
                                                EpfoApi2.executeRequest(ViewProfileTwoFactorAuthActivity.this, model, new EpfoApi2.TextResultCallback() {
                                                    @Override
                                                    public void onResult(int statusCode2, String html2, String errorMsg) {
                                                        hideLoading();
                                                        if (statusCode2 == 200) {
                                                            htmlResponse = html2;

                                                            if (!adDisplayType.equals("0")) {
                                                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {

                                                                    showAdRetryDialog();

                                                                } else {
                                                                    if (AdManager.rewardStatus.equals("Success")) {
                                                                        openNextScreen();
                                                                    } else if (AdManager.rewardStatus.equals("Fail")) {
                                                                        openNextScreen();
                                                                    } else if (AdManager.rewardStatus.equals("Requested")) {
                                                                        showAdRetryDialog();
                                                                    }
                                                                }
                                                            } else {
                                                                openNextScreen();
                                                            }
                                                        } else {
                                                            showErrorDialog(errorMsg);
                                                        }
                                                    }
                                                });
                                            } else {
                                                DialogUtils.showServerErrorDialog(ViewProfileTwoFactorAuthActivity.this, requestDataModelResponse.errorBody(), new DialogUtils.DialogAction() {
                                                    @Override
                                                    public void apply(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                        startActivity(new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileActivity.class));
                                                        finish();
                                                    }
                                                });
                                            }
                                        }
                                    });

                                } else if (serviceType.equalsIgnoreCase(getResources().getString(R.string.lbl_download_uan))) {
                                    // UAN-card branch, which uses sendVerifyRequest. A serviceType
                                    // matching none of the three labels sends no follow-up
                                    // request.
                                    KeyValuePairRequestModel taskListModel = new KeyValuePairRequestModel(modelArrayList);
                                    EpfoApi2.sendVerifyRequest(ViewProfileTwoFactorAuthActivity.this, taskListModel, new EpfoApi2.ResponseCallback() {
                                        @Override
                                        public void onResult(int statusCode, Response<EPFORequestDataModel> requestDataModelResponse) {
                                            if (statusCode == 200) {
                                                EPFORequestDataModel model = requestDataModelResponse.body();
                                                EpfoApi2.executeRequest(ViewProfileTwoFactorAuthActivity.this, model, new EpfoApi2.TextResultCallback() {
                                                    @Override
                                                    public void onResult(int statusCode2, String html2, String errorMsg) {
                                                        hideLoading();
                                                        if (statusCode2 == 200) {
                                                            htmlResponse = html2;
                                                            if (!adDisplayType.equals("0")) {
                                                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {

                                                                    showAdRetryDialog();

                                                                } else {
                                                                    if (AdManager.rewardStatus.equals("Success")) {
                                                                        openNextScreen();
                                                                    } else if (AdManager.rewardStatus.equals("Fail")) {
                                                                        openNextScreen();
                                                                    } else if (AdManager.rewardStatus.equals("Requested")) {
                                                                        showAdRetryDialog();
                                                                    }
                                                                }
                                                            } else {
                                                                openNextScreen();
                                                            }
                                                        } else {
                                                            showErrorDialog(errorMsg);
                                                        }
                                                    }
                                                });
                                            } else {
                                                DialogUtils.showServerErrorDialog(ViewProfileTwoFactorAuthActivity.this, requestDataModelResponse.errorBody(), new DialogUtils.DialogAction() {
                                                    @Override
                                                    public void apply(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                        startActivity(new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileActivity.class));
                                                        finish();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                // Reached mainly when fewer than four Set-Cookie headers arrive.
                                // The loader is hidden and the retry dialog keeps the current
                                // captcha.
                                e.printStackTrace();
                                hideLoading();
                                showErrorDialog(getString(R.string.something_gone_wrong_please_try_again));
                            }
                        } else {
                            showErrorDialog(getString(R.string.something_gone_wrong_please_try_again));
                        }
                        // On the success path the loader is hidden by the follow-up callbacks.
                        // This hides it for the error-phrase and no-match results.
                        if (!html.toLowerCase().contains(uan)) {
                            hideLoading();
                        }
                    } else if (statusCode == 303) {
                        // A 303 redirect from the submit is taken as a sign that the password
                        // needs resetting.
                        hideLoading();
                        showPasswordDialog();
                    } else {
                        hideLoading();
                        if (!isFinishing()) {
                            // For other statuses the response HTML is rendered as the error text.
                            // Retrying here leaves this screen for ViewProfileActivity, unlike
                            // showErrorDialog.
                            new AlertDialog.Builder(ViewProfileTwoFactorAuthActivity.this).setTitle(R.string.error).setMessage(Html.fromHtml(html)).setCancelable(false).setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    startActivity(new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileActivity.class));
                                    finish();
                                }
                            }).create().show();
                        }
                    }

                }
            });

        } else {
            // Offline: the submit button is made clickable again, and the connection dialog
            // returns to ViewProfileActivity once closed.
            captchaNextButton.setClickable(true);
            if (!isFinishing()) {
                hideLoading();
                DialogUtils.showConnectionErrorDialog(ViewProfileTwoFactorAuthActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileActivity.class));
                        finish();
                    }
                });

            }
        }
    }


    /**
     * Runs when the user confirms the ad retry dialog. If no ad is loaded it waits 5000 ms, then
     * shows the configured ad if one has appeared and otherwise forwards. If an ad is already
     * loaded, "Success" and "Fail" forward, while "Requested" shows the ad. When offline, a
     * connection dialog leaves the user on this screen. Every exception only closes adDialog.
     */
    public void checkAdAndRetry() {
        try {
            if (AppUtils.isNetworkAvailable()) {
                try {
                    if (!isFinishing()) {
                        dismissAdDialog();
                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                            showLoading();
                            try {
                                Handler mHandler = new Handler();
                                // Unlike proceedAfterAd, this delayed runnable does not check
                                // isFinishing before hiding the loader and forwarding.
                                mHandler.postDelayed(new Runnable() {
                                    public void run() {

                                        hideLoading();
                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                            openNextScreen();
                                        } else {
                                            if (adDisplayType.equals("1")) {
                                                AdManager.showRewardAd(ViewProfileTwoFactorAuthActivity.this);
                                            } else if (adDisplayType.equals("2")) {
                                                AdManager.showRewardInterstitialAd(ViewProfileTwoFactorAuthActivity.this);
                                            }
                                        }

                                    }
                                }, 5000);
                            } catch (Exception e) {
                                dismissAdDialog();
                                hideLoading();
                            }
                        } else {
                            // This branch runs only when at least one ad object exists, so
                            // "Requested" here means the ad is loaded and can be shown.
                            if (AdManager.rewardStatus.equals("Success")) {
                                openNextScreen();
                            } else if (AdManager.rewardStatus.equals("Fail")) {

                                openNextScreen();
                            } else if (AdManager.rewardStatus.equals("Requested")) {
                                if (adDisplayType.equals("1")) {
                                    AdManager.showRewardAd(ViewProfileTwoFactorAuthActivity.this);
                                } else if (adDisplayType.equals("2")) {
                                    AdManager.showRewardInterstitialAd(ViewProfileTwoFactorAuthActivity.this);
                                }

                            }

                        }
                    }
                } catch (Exception e) {
                    dismissAdDialog();
                }
            } else {
                if (!isFinishing()) {
                    dismissAdDialog();
                    DialogUtils.showConnectionErrorDialog(ViewProfileTwoFactorAuthActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();

                        }
                    });
                }
            }
        } catch (Exception e) {
            dismissAdDialog();
        }
    }


    /**
     * Shown when the ad gate cannot finish because no ad is loaded or a load is still running. The
     * message is null, so the dialog shows only the helper's own default content, if it has any.
     * Confirm runs checkAdAndRetry. Cancel restarts at ViewProfileCaptchaActivity with the same
     * credentials, and the fetched HTML is dropped.
     */
    public void showAdRetryDialog() {
        AlertDialogHelper.showConfirmDialog(this, null,
                null, new AlertDialogHelper.ConfirmCallback() {
                    @Override
                    public void onCancel() {
                        Intent intent = new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileCaptchaActivity.class);
                        intent.putExtra("UAN", uan);
                        intent.putExtra("Password", password);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onConfirm() {

                        checkAdAndRetry();
                    }
                });

    }

    /**
     * Error dialog for a failed submit. The message is rendered as HTML so server text with markup
     * shows correctly. "Try again" clears both inputs but does not reload the captcha, so the next
     * submit uses the same image and the form captured by the current listener. "Cancel" returns
     * to ViewProfileActivity.
     */
    public void showErrorDialog(String errMessage) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(Html.fromHtml(errMessage))
                    .setCancelable(false)
                    .setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // retry with otp and Captcha
                            otpInput.setText("");
                            captchaInput.setText("");
                            hideLoading();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            startActivity(new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileActivity.class));
                            finish();
                        }
                    }).create().show();

        }
    }

    /**
     * Called by AdManager when an ad closes. It first starts loading a new ad of the configured
     * type so the next attempt has one ready. With the reward earned, the user continues to the
     * next screen with htmlResponse. Without it, the warning dialog lets them watch again or start
     * over. Nothing happens if the activity is already finishing.
     */
    @Override
    public void onAdDismissed(boolean isRewarded, AdResult adResult) {
        Log.d("TAG", " iOnCloseAdResponse");
        if (!isFinishing()) {

            if (adDisplayType.equals("1")) {
                AdManager.initAndLoadRewardAd(this, adMessage);
            } else if (adDisplayType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, adMessageBackup);
            }

            if (isRewarded) {
                openNextScreen();
            } else {
                adPending = false;
                showRewardVideoWarning();
            }

        }


    }


    /**
     * Back navigation always goes to ViewProfileActivity and finishes this screen without calling
     * super. The loader is hidden first so its window is not left attached to a finishing
     * activity.
     */
    @Override
    public void onBackPressed() {
        hideLoading();
        startActivity(new Intent(ViewProfileTwoFactorAuthActivity.this, ViewProfileActivity.class));
        finish();
    }

    /**
     * Setup order matters here. Views are bound after the layout is set. prefs must be ready
     * before serviceType is read and before loadCaptcha runs. adDisplayType must be read before
     * any ad call. The reward listener is registered before the first ad can close. The captcha
     * request comes last, once every field it and its callbacks use has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha_two_factor_auth);
        MixpanelTracker.trackActivityEvent("ViewProfileTwoFactorAuthActivity");
        bindViews();
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        // With no saved choice, the screen behaves as the view-profile flow.
        serviceType = prefs.getString("Press_UAN_Profile_service", getString(R.string.lbl_viewprofile));
        SpannableString ss = new SpannableString(getResources().getString(R.string.please_wait_while_captcha_is_loading));
        // Each extra is read only if present. Missing extras leave htmlFromIntent empty and uan
        // and password null.
        if ((getIntent() != null) && getIntent().hasExtra("html")) {
            htmlFromIntent = getIntent().getStringExtra("html");
        }
        if ((getIntent() != null) && getIntent().hasExtra("uan_no")) {
            uan = getIntent().getStringExtra("uan_no");
        }
        if ((getIntent() != null) && getIntent().hasExtra("password")) {
            password = getIntent().getStringExtra("password");
        }
        // Picks the ad text by service type. Both fields get the same string in each case, so
        // either ad type shows matching text.
        if (serviceType.equalsIgnoreCase(getResources().getString(R.string.lbl_service_history))) {
            adMessage = getString(R.string.at_epfo_service_history_time);
            adMessageBackup = getString(R.string.at_epfo_service_history_time);
        } else if (serviceType.equalsIgnoreCase(getResources().getString(R.string.lbl_download_uan))) {
            adMessage = getString(R.string.at_download_uan_card_time);
            adMessageBackup = getString(R.string.at_download_uan_card_time);
        } else {
            adMessage = getString(R.string.at_epfo_view_profile_time);
            adMessageBackup = getString(R.string.at_epfo_view_profile_time);
        }


        // Read once per screen creation. A value other than "1" or "2" loads no ad here, but only
        // "0" skips the ad gate after a successful fetch.
        adDisplayType = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");


        if (adDisplayType.equals("1")) {
            AdManager.initAndLoadRewardAd(this, adMessage);

        } else if (adDisplayType.equals("2")) {
            AdManager.initAndLoadRewardInterstitialAd(this, adMessageBackup);
        }

        // Registers this activity as the listener so that closing an ad calls onAdDismissed here.
        AdManager.setRewardListener(ViewProfileTwoFactorAuthActivity.this);


        // Refresh reloads the whole captcha step. This clears the captcha input and replaces the
        // submit listener with one bound to the new form.
        refreshCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCaptcha();

            }
        });


        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        // Starts the first captcha load. The submit button does nothing until this load returns an
        // image.
        loadCaptcha();

    }
}
