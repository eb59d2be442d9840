/*
 * Runs the captcha step of a portal sign-in for the profile or service-history screens, then puts
 * the result behind a rewarded ad. loadCaptcha opens a session and sends the UAN, password, page
 * HTML and stored cookie to get the next request. It then downloads the captcha image with that
 * cookie and binds the next button. submitLogin posts the filled form and, going by status and
 * page text, follows a redirect to the two-factor screen, reports a known error, or runs two more
 * requests whose HTML lands in the html field. openDetailsScreen later forwards that field,
 * reached through showAddDownloadPopup and proceedAfterAd or after an ad closes. The
 * Prefs_epfoCookie preference carries the session cookie between steps, loadingDialog is one
 * reused spinner, and alertDialog holds whichever ad popup was built last.
 */
package com.dornelin.pfbalancecheck.activities;


import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.caldaro.AdManager;
import app.caldaro.AnalyticsLogger;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoApi2;
import app.caldaro.MixpanelTracker;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;

import java.util.ArrayList;
import java.util.List;


import app.adapters.AdResult;

import app.caldaro.RemoteConfigHelper;

import retrofit2.Response;

/**
 * Registered in onCreate as the ad manager's reward listener, so onAdDismissed runs when a
 * rewarded ad closes. Most failure dialogs either retry through loadCaptcha or restart
 * ViewProfileActivity and finish this one.
 */
public class ViewProfileCaptchaActivity extends AppCompatActivity implements AdManager.RewardListener {

    /**
     * Credentials come from the launching intent. Both must be non-empty before any captcha load;
     * they are resent with the session form and forwarded to the two-factor screen.
     */
    private String uan;
    private String password;
    private ImageView captchaImage;
    private TextInputEditText captchaInput;
    private RelativeLayout prevLayout;
    private CustomTextView refreshCaptchaView;
    private SharedPreferences prefs;
    /**
     * Page HTML from the last authenticated request. It stays null until the final step of
     * submitLogin succeeds, and openDetailsScreen passes it on as it is.
     */
    private String html;
    private boolean resumed = true;
    /**
     * Static handle set in bindViews and cleared in onDestroy only while it still points here, so
     * destroying an older instance does not wipe a newer one.
     */
    private static ViewProfileCaptchaActivity instance;
    /**
     * Remote config value that picks the ad format: "1" for a rewarded ad, "2" for a rewarded
     * interstitial. Every load and show call in this class checks only these two values, so any
     * other value loads and shows nothing.
     */
    public String adType;
    /**
     * Shared by showRewardVideoPopup and showAddDownloadPopup. Each build overwrites it, and
     * dismissAlertDialog and handleRewardedAd close whichever one is current.
     */
    private AlertDialog alertDialog;
    private CustomTextView nextButton;
    AppCompatTextView titleText;

    /**
     * Returns null before bindViews runs and after this activity is destroyed.
     */
    public static ViewProfileCaptchaActivity getInstance() {
        return instance;
    }

    /**
     * Only the delayed check in handleRewardedAd reads canShowAd. When it is false there, the ad
     * is not shown and adPending is set instead.
     */
    private boolean adPending = false;
    private boolean canShowAd = true;

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen. The form screen is then started explicitly, so
        // back always lands on ViewProfileActivity, and the spinner is dismissed first.
        super.onBackPressed();
        hideLoading();
        startActivity(new Intent(ViewProfileCaptchaActivity.this, ViewProfileActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha_view_profile);
        // Views must be bound before the try block, which writes titleText, and before the
        // prevLayout listener attached after it.
        bindViews();
        try {
            MixpanelTracker.trackActivityEvent("ViewProfileCaptchaActivity");
            // The same preferences file holds the session cookie. The title falls back to the
            // profile label when no service key is stored, and openDetailsScreen compares this
            // same key against the same labels.
            prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
            titleText.setText(prefs.getString("Press_UAN_Profile_service", getString(R.string.lbl_viewprofile)));

            // Preloads the chosen ad format here, so handleRewardedAd and proceedAfterAd can find
            // an ad object by the time the HTML is ready.
            adType = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");
            Log.i("ContentValues", "onCreate: " + adType);
            if (adType.equals("1")) {
                AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_reset_password_time));
            } else if (adType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_reset_password_time));
            }

            // Routes ad close events to onAdDismissed in this activity.
            AdManager.setRewardListener(this);


            SpannableString m = new SpannableString(getResources().getString(R.string.please_wait_while_captcha_is_loading));
            m.setSpan(new RelativeSizeSpan(1.2f), 0, m.length(), 0);
            m.setSpan(new ForegroundColorSpan(Color.BLACK), 0, m.length(), 0);

            // With no extras at all, neither the first captcha load nor the error dialog runs.
            // Only the refresh listener below is attached.
            if (getIntent().getExtras() != null) {
                uan = getIntent().getStringExtra("UAN");
                password = getIntent().getStringExtra("Password");
                // If both credentials are present, the first captcha loads. If either is missing,
                // a non-cancelable error appears whose OK button returns to the form screen.
                if (!TextUtils.isEmpty(uan) && !TextUtils.isEmpty(password)) {
                    loadCaptcha();
                    refreshCaptchaView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadCaptcha();
                        }
                    });

                } else {
                    if (nextButton!=null)
                    {
                        nextButton.setClickable(true);
                    }
                    if (!isFinishing()) {
                        new AlertDialog.Builder(this)
                                .setTitle("Error")
                                .setMessage(R.string.something_gone_wrong_please_try_again)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        startActivity(new Intent(ViewProfileCaptchaActivity.this, ViewProfileActivity.class));
                                        finish();

                                    }
                                }).create().show();
                    }
                }
            }
            // Attached on every path, even when extras were missing. It replaces the identical
            // listener set inside the branch above.
            refreshCaptchaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadCaptcha();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        prevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Each call starts a fresh session. fetchSessionCookie, then sendExtendedFormRequest, then
     * downloadCaptchaImage run as nested callbacks, each step only after the previous one returns
     * 200. Refresh, every showError retry and the invalid-model dialog all call this again. A
     * success ends with the image shown and the next button bound to this load's data.
     */
    private void loadCaptcha() {
        // Offline, the connection error dialog sends the user back to the form screen instead of
        // retrying.
        if (AppUtils.isNetworkAvailable()) {
            // The previous image and answer are cleared before the new session loads, so neither
            // stays on screen while the spinner is up.
            captchaImage.setImageBitmap(null);
            showLoading();
            captchaInput.setText("");
            EpfoApi2.fetchSessionCookie(this, new EpfoApi2.TextResultCallback() {
                @Override
                public void onResult(int statusCode, String result, String errorMessage) {


                    // Three outcomes. 200 with a page continues the chain; 408 shows the server's
                    // own message; any other status shows the time-out text.
                    if (statusCode == 200) {
                        List<KeyValuePairRequestModel.KeyValuePairModel> pair = new ArrayList<>();

                        // A 200 with an empty page cannot be sent on, so it is reported with the
                        // time-out message.
                        if (!TextUtils.isEmpty(result)) {
                            pair.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", uan));
                            pair.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", password));
                            pair.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", result));
                            // The cookie comes from the Prefs_epfoCookie preference and is an
                            // empty string when nothing is stored.
                            pair.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", prefs.getString("Prefs_epfoCookie", "")));

                            EpfoApi2.sendExtendedFormRequest(ViewProfileCaptchaActivity.this, new KeyValuePairRequestModel(pair), new EpfoApi2.ResponseCallback() {
                                @Override
                                public void onResult(int statusCode, Response<EPFORequestDataModel> rawResponse) {
                                    if (statusCode == 200) {
                                        EPFORequestDataModel data = rawResponse.body();
                                        if (data != null) {
                                            // getCaptchaValue pulls the captcha address out of the
                                            // returned request model. A null result goes to the
                                            // captcha-fetch error below.
                                            String captchaUrl = EpfoApi2.getCaptchaValue(data);

                                            if (captchaUrl != null) {

                                                // The image GET carries only the session cookie.
                                                // Body, next type and output are left null because
                                                // this request just returns a bitmap.
                                                List<EPFORequestDataModel.Header> header = new ArrayList<>();
                                                header.add(new EPFORequestDataModel.Header("Cookie", prefs.getString("Prefs_epfoCookie", "")));


                                                EPFORequestDataModel captchaModel = new EPFORequestDataModel();
                                                captchaModel.setAPIURL(captchaUrl);
                                                captchaModel.setMethod("GET");
                                                captchaModel.setHeader(header);
                                                captchaModel.setBody(null);
                                                captchaModel.setNextType(null);
                                                captchaModel.setOutput(null);


                                                // Download Captcha Image Data
                                                EpfoApi2.downloadCaptchaImage(ViewProfileCaptchaActivity.this, captchaModel, new EpfoApi2.BitmapCallback() {
                                                    @Override
                                                    public void onResult(int statusCode, Bitmap bitmap, String errorMessage) {
                                                        // A 200 with a null bitmap is logged as a captcha
                                                        // fetch failure. A non-200 shows the callback's own
                                                        // error message.
                                                        if (statusCode == 200) {

                                                            if (bitmap != null) {
                                                                captchaImage.setImageBitmap(bitmap);
                                                                // The next listener is rebound on each successful
                                                                // load so it uses this load's data.
                                                                // setOnClickListener also makes the view clickable
                                                                // again, which undoes the setClickable(false) done
                                                                // at submit.
                                                                hideLoading();

                                                                // store captcha value to corresponding model
                                                                nextButton.setOnClickListener(
                                                                        new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View view) {
                                                                                // Blank or whitespace-only input sends no request.
                                                                                // It only shows an inline error on the field.
                                                                                if (!TextUtils.isEmpty(captchaInput.getText().toString().trim())) {

                                                                                    AppUtils.hideKeyboard(ViewProfileCaptchaActivity.this, captchaInput);

                                                                                    // fillCaptcha returns the form request with the
                                                                                    // trimmed answer filled in, or null. A null result
                                                                                    // falls to the retry dialog below.
                                                                                    EPFORequestDataModel model = EpfoApi2.fillCaptcha(captchaInput.getText().toString().trim(), data);

                                                                                    if (model != null) {
                                                                                        // The button stays disabled until a later captcha
                                                                                        // load or an error path enables it again, so a
                                                                                        // second tap cannot resend the same form.
                                                                                        nextButton.setClickable(false);
                                                                                        showLoading();

                                                                                        submitLogin(model);
                                                                                    } else {
                                                                                        // No request could be built. The answer is cleared
                                                                                        // and Try again reloads a new captcha and session.
                                                                                        if (ViewProfileCaptchaActivity.this.nextButton != null)
                                                                                            ViewProfileCaptchaActivity.this.nextButton.setClickable(true);
                                                                                        if (!isFinishing()) {
                                                                                            hideLoading();
                                                                                            captchaInput.setText("");
                                                                                            new AlertDialog.Builder(ViewProfileCaptchaActivity.this)
                                                                                                    .setTitle("Error")
                                                                                                    .setMessage(R.string.something_gone_wrong_please_try_again)
                                                                                                    .setCancelable(false)
                                                                                                    .setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
                                                                                                        @Override
                                                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                                                            dialogInterface.dismiss();
                                                                                                            loadCaptcha();
                                                                                                        }
                                                                                                    }).create().show();
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    captchaInput.requestFocus();
                                                                                    captchaInput.setError("Please Enter Captcha");
                                                                                }

                                                                            }
                                                                        }
                                                                );

                                                            } else {
                                                                // Both analytics trackers get the same event name
                                                                // before the retry dialog.
                                                                MixpanelTracker.trackActivityEvent("Err_prblmFetchCaptch_ViewProfCaptchaAct");
                                                                AnalyticsLogger.logActivityEvent("Err_prblmFetchCaptch_ViewProfCaptchaAct");
                                                                hideLoading();
                                                                showError(getString(R.string.problem_in_fetching_captcha_image_try_again));
                                                            }

                                                        } else {
                                                            hideLoading();
                                                            showError(errorMessage);
                                                        }
                                                    }
                                                });
                                            } else {
                                                // No captcha address was found in the response. The
                                                // button is enabled again and the user can retry
                                                // through showError.
                                                if (ViewProfileCaptchaActivity.this.nextButton != null)
                                                    ViewProfileCaptchaActivity.this.nextButton.setClickable(true);
                                                MixpanelTracker.trackActivityEvent("Err_prblmFetchCaptch_ViewProfCaptchaAct");
                                                AnalyticsLogger.logActivityEvent("Err_prblmFetchCaptch_ViewProfCaptchaAct");
                                                hideLoading();
                                                showError(getResources().getString(R.string.problem_in_fetching_captcha_image_try_again));

                                            }
                                        } else {
                                            // A 200 with no body is treated as a generic failure
                                            // with retry.
                                            if (!isFinishing()) {
                                                hideLoading();
                                                showError(getResources().getString(R.string.something_gone_wrong_please_try_again));
                                            }
                                        }
                                    } else {

                                        // Non-200 from the form request: the server's error body
                                        // is shown, and dismissing returns to the form screen. A
                                        // failure while building that dialog only closes the
                                        // spinner.
                                        try {
                                            if (!isFinishing()) {
                                                hideLoading();
                                                DialogUtils.showServerErrorDialog(ViewProfileCaptchaActivity.this, rawResponse.errorBody(), new DialogUtils.DialogAction() {
                                                    @Override
                                                    public void apply(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                        startActivity(new Intent(ViewProfileCaptchaActivity.this, ViewProfileActivity.class));
                                                        finish();
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            hideLoading();
                                            e.printStackTrace();
                                        }


                                    }
                                }
                            });
                        } else {
                            if (!isFinishing()) {
                                hideLoading();
                                showError(getResources().getString(R.string.network_request_time_out));
                            }

                        }
                    } else if (statusCode == 408) {
                        if (!isFinishing()) {
                            hideLoading();
                            showError(errorMessage);
                        }
                    } else {
                        // The message is resolved once, before posting, so both the normal path
                        // and the exception fallback show the same time-out text on the UI thread.
                        String message = getResources().getString(R.string.network_request_time_out);

                        try {
                            if (!isFinishing() && ViewProfileCaptchaActivity.this != null) {
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing() && ViewProfileCaptchaActivity.this != null) {
                                            hideLoading();
                                            showError(message);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (!isFinishing())
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        showError(message);
                                    }
                                });

                        }


                    }


                }


            });
        } else {
            // The spinner may be up from an earlier call, so it is closed before the connection
            // error dialog appears.
            if (!isFinishing()) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        DialogUtils.showConnectionErrorDialog(ViewProfileCaptchaActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                startActivity(new Intent(ViewProfileCaptchaActivity.this, ViewProfileActivity.class));
                                finish();
                            }
                        });
                    }
                });
            }

        }

    }


    /**
     * Besides finding views, this publishes the instance returned by getInstance.
     */
    private void bindViews() {
        instance = this;
        nextButton = findViewById(R.id.ctvCaptchaNext);
        captchaImage = findViewById(R.id.ivCaptchaImage);
        captchaInput = findViewById(R.id.etResetPasswordCaptcha);
        refreshCaptchaView = findViewById(R.id.ctvRefreshCaptcha);
        prevLayout = findViewById(R.id.rlResetPasswordPrev);
        titleText = findViewById(R.id.tvTitleActionBar);
    }

    /**
     * Sends the captcha-filled form and branches on the HTTP status. 303 follows the redirect, 200
     * is classified by page text, and anything else shows the body as an error. The spinner opened
     * at submit is closed on every branch that ends the flow.
     */
    private void submitLogin(EPFORequestDataModel model) {
        if (AppUtils.isNetworkAvailable()) {
            EpfoApi2.executeRequestWithHtml(ViewProfileCaptchaActivity.this, model, new EpfoApi2.HtmlCallback() {
                @Override
                public void onResult(int statusCode, okhttp3.Response apiResponse, String htmlData) {

                    // A 303 means the portal wants another step. Its Location header is a path,
                    // which is joined to the portal base address below.
                    if (statusCode == 303) {

                        // Follow the redirect with a GET request

                        String url = "https://unifiedportal-mem.epfindia.gov.in" + apiResponse.header("Location");

                        // Worked example: a Location value of "/a/b" becomes the base address
                        // followed by "/a/b". The GET carries the stored cookie with the text
                        // noted below removed.
                        List<EPFORequestDataModel.Header> header = new ArrayList<>();
                        // replaceAll takes a regex, but this pattern has no special characters, so
                        // every literal occurrence of that text is dropped. An empty stored cookie
                        // stays empty.
                        String mCookie = prefs.getString("Prefs_epfoCookie", "").replaceAll("key=value", "");
                        header.add(new EPFORequestDataModel.Header("Cookie", mCookie));

                        EPFORequestDataModel redirectModel = new EPFORequestDataModel();
                        redirectModel.setAPIURL(url);
                        redirectModel.setMethod("GET");
                        redirectModel.setHeader(header);
                        redirectModel.setBody(null);
                        redirectModel.setNextType(null);
                        redirectModel.setOutput(null);

                        EpfoApi2.executeRequest(ViewProfileCaptchaActivity.this, redirectModel, new EpfoApi2.TextResultCallback() {
                            @Override
                            public void onResult(int statusCode, String result, String errorMessage) {

                                // The spinner closes before either outcome, so neither the next
                                // screen nor the error dialog opens with it still up.
                                hideLoading();
                                if (statusCode == 200) {
                                    // The redirected page and both credentials go to the
                                    // two-factor screen, and this screen finishes.
                                    Intent intent = new Intent(ViewProfileCaptchaActivity.this, ViewProfileTwoFactorAuthActivity.class);
                                    intent.putExtra("html", result);
                                    intent.putExtra("uan_no", uan);
                                    intent.putExtra("password", password);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showError(errorMessage);
                                }

                            }
                        });


                    } else if (statusCode == 200) {
                        hideLoading();
                        // The checks run in a fixed order on the lower-cased page. The first
                        // phrase that matches wins, so a page with several messages is classified
                        // by the earliest check.
                        if (htmlData.toLowerCase().contains("invalid captcha")) {
                            MixpanelTracker.trackActivityEvent("Err_invalidCaptcha_ViewProfCaptchaAct");
                            AnalyticsLogger.logActivityEvent("Err_invalidCaptcha_ViewProfCaptchaAct");
                            showError("Invalid Captcha Code");
                        }else if (htmlData.toLowerCase().contains("aadhaar is not avilable against uan")) {
                            MixpanelTracker.trackActivityEvent("Err_adharUanNotLink_ViewProfCaptchaAct");
                            AnalyticsLogger.logActivityEvent("Err_adharUanNotLink_ViewProfCaptchaAct");
                            new AlertDialog.Builder(ViewProfileCaptchaActivity.this)
                                    .setTitle(getString(R.string.error))
                                    .setMessage("Aadhaar is not available against UAN, Kindly seed aadhaar through employer!")
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(ViewProfileCaptchaActivity.this,PassbookActivity.class));
                                            finish();
                                        }
                                    }).create().show();

                        }else if (htmlData.toLowerCase().contains("invalid username or password")) {
                            // Both spellings lead to the same result: back to the form screen with
                            // a Message extra.
                            MixpanelTracker.trackActivityEvent("Err_invalidUNamePas_ViewProfCaptchaAct");
                            AnalyticsLogger.logActivityEvent("Err_invalidUNamePas_ViewProfCaptchaAct");
                            startActivity(new Intent(ViewProfileCaptchaActivity.this, ViewProfileActivity.class).putExtra("Message", "Invalid Username or Password"));
                            finish();
                        } else if (htmlData.toLowerCase().contains("invalid user name or password")) {
                            MixpanelTracker.trackActivityEvent("Err_invalidUNamePas_ViewProfCaptchaAct");
                            AnalyticsLogger.logActivityEvent("Err_invalidUNamePas_ViewProfCaptchaAct");
                            startActivity(new Intent(ViewProfileCaptchaActivity.this, ViewProfileActivity.class).putExtra("Message", "Invalid Username or Password"));
                            finish();
                        } else if (htmlData.toLowerCase().contains(uan)) {
                            showLoading();
                            // This needs at least three Set-Cookie headers; each value keeps only
                            // the part before its first ';'. Example: "A=1; Path=/" and "B=2;
                            // HttpOnly" with serverId "S=3" give updatedCookie "A=1; B=2; S=3".
                            String cookieUAN = apiResponse.headers("Set-Cookie").get(1).split(";")[0];

                            String updatedCookie = cookieUAN + "; " + apiResponse.headers("Set-Cookie").get(2).split(";")[0] + "; " + prefs.getString("serverId", "");
                            // Using the example above, Prefs_epfoCookie becomes "A=1" and
                            // _sec_sess_id becomes "B=2; ". Later reads of Prefs_epfoCookie see
                            // only the first of these.
                            prefs.edit().putString("Prefs_epfoCookie", cookieUAN).apply();
                            prefs.edit().putString("_sec_sess_id", apiResponse.headers("Set-Cookie").get(2).split(";")[0] + "; ").apply();

                            ArrayList<KeyValuePairRequestModel.KeyValuePairModel> authenticatedPairs = new ArrayList<>();
                            authenticatedPairs.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", htmlData));
                            authenticatedPairs.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", updatedCookie));

                            // sendAuthRequest turns the signed-in page and combined cookie into
                            // the next request model, which executeRequest then runs.
                            EpfoApi2.sendAuthRequest(ViewProfileCaptchaActivity.this, new KeyValuePairRequestModel(authenticatedPairs), new EpfoApi2.ResponseCallback() {
                                @Override
                                public void onResult(int statusCode, Response<EPFORequestDataModel> response) {
                                    if (statusCode == 200) {
                                        EPFORequestDataModel nextStep = response.body();

                                        EpfoApi2.executeRequest(ViewProfileCaptchaActivity.this, nextStep, new EpfoApi2.TextResultCallback() {
                                            @Override
                                            public void onResult(int statusCode, String htmlData, String errorMessage) {
                                                hideLoading();
                                                if (statusCode == 200) {
                                                    // html must be set before the popup, because
                                                    // openDetailsScreen, reached from that popup,
                                                    // forwards this field.
                                                    html = htmlData;
                                                    showAddDownloadPopup();
                                                } else {
                                                    showError(errorMessage);
                                                }
                                            }
                                        });
                                    } else {
                                        // On a failed auth request, the spinner closes and the
                                        // server's error body is shown. Dismissing returns to the
                                        // form screen.
                                        hideLoading();
                                        DialogUtils.showServerErrorDialog(ViewProfileCaptchaActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialog) {
                                                dialog.dismiss();
                                                startActivity(new Intent(ViewProfileCaptchaActivity.this, ViewProfileActivity.class));
                                                finish();
                                            }
                                        });
                                    }
                                }
                            });

                        } else {
                            // The page matched none of the phrases and did not contain the UAN.
                            // The button is enabled again and the user can retry.
                            nextButton.setClickable(true);
                            showError(getString(R.string.something_gone_wrong_please_try_again));
                        }


                    } else {
                        // For other statuses the callback's page text is used as the error
                        // message, which showError renders as HTML.
                        hideLoading();
                        showError(htmlData);
                    }

                }
            });
        } else {
            // Offline at submit: the button disabled by the caller is enabled again before the
            // dialog sends the user back to the form screen.
            nextButton.setClickable(true);
            if (!isFinishing()) {
                hideLoading();
                DialogUtils.showConnectionErrorDialog(ViewProfileCaptchaActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(ViewProfileCaptchaActivity.this, ViewProfileActivity.class));
                        finish();
                    }
                });
            }

        }

    }

    /**
     * Runs from the reward popup's watch button. It reloads the ad for adType, closes the popup,
     * then acts on AdManager.rewardStatus. "Success" shows the loaded ad, or opens details if none
     * is loaded. "Fail" opens details. "Requested" waits 5000 ms and checks again. Any other
     * status only closes the popup.
     */
    private void handleRewardedAd() {
        try {
            if (adType.equals("1")) {
                AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_reset_password_time));

            } else if (adType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_reset_password_time));

            }
            adPending = false;
            if (alertDialog != null)
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            // When the status is "Success" and either ad object exists, the ad matching adType is
            // shown. With both objects null, the details screen opens directly.
            if (AdManager.rewardStatus.equals("Success")) {
                if (AdManager.rewardedAd != null || AdManager.rewardedInterstitialAd != null) {
                    if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                        openDetailsScreen();

                    } else if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                        openDetailsScreen();

                    } else {
                        if (adType.equals("1")) {
                            AdManager.showRewardAd(this);
                        } else if (adType.equals("2")) {
                            AdManager.showRewardInterstitialAd(this);
                        }

                    }
                } else {
                    openDetailsScreen();
                }
            } else if (AdManager.rewardStatus.equals("Fail")) {

                openDetailsScreen();
            } else if (AdManager.rewardStatus.equals("Requested")) {
                // The spinner covers the 5000 ms wait and is closed inside the delayed check
                // before it decides.
                showLoading();
                // Ad is still loading: check its state again after a delay
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {

                                            hideLoading();
                                            // In the delayed check, a loaded ad is shown only
                                            // while canShowAd is true. "Fail", or "Success" with
                                            // no ad object, opens details. Any other status still
                                            // tries to show the ad.
                                            if (AdManager.rewardStatus.equals("Success")) {
                                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                                    Log.d("onRewardedVideoAd", "run: not loaded");
                                                    openDetailsScreen();
                                                } else {

                                                    if (canShowAd) {
                                                        adPending = false;


                                                        if (adType.equals("1")) {
                                                            AdManager.showRewardAd(ViewProfileCaptchaActivity.this);

                                                        } else if (adType.equals("2")) {
                                                            AdManager.showRewardInterstitialAd(ViewProfileCaptchaActivity.this);

                                                        }


                                                    } else {
                                                        adPending = true;
                                                    }


                                                }
                                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                                Log.i("TAG", "run: 11");
                                                openDetailsScreen();

                                            } else {
                                                if (adType.equals("1")) {
                                                    AdManager.showRewardAd(ViewProfileCaptchaActivity.this);
                                                } else if (adType.equals("2")) {
                                                    AdManager.showRewardInterstitialAd(ViewProfileCaptchaActivity.this);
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
                    // If posting the delayed check throws, the popup and spinner are closed and
                    // nothing else happens.
                    dismissAlertDialog();
                    hideLoading();

                    Log.d("onRewardedVideoAd", "showAds2: ");
                }
            }


        } catch (Exception e) {
            dismissAlertDialog();
            hideLoading();
            Log.d("onRewardedVideoAd", "showAds2: ");

        }

    }

    /**
     * One spinner dialog, created on first use by showLoading and reused afterwards.
     */
    private Dialog loadingDialog = null;

    /**
     * Offered after an ad closes without a reward. Its watch button runs handleRewardedAd, and
     * Cancel just closes it, leaving this screen open.
     */
    private void showRewardVideoPopup() {
        View view = getLayoutInflater().inflate(R.layout.popup_rewared_video, null);
        AppCompatTextView tvMessage = view.findViewById(R.id.tvMsgPassbookDetailsBannerAds);
        MaterialButton btnServices = view.findViewById(R.id.btnPassbookDetailsBannerAdsView);
        LinearLayout llCancel = view.findViewById(R.id.llPassbookDetailsBannerAdsCancel);

        String msg = getResources().getString(R.string.reward_video_warning);
        tvMessage.setText(msg);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(view);
        alertDialog = builder.create();
        if (alertDialog == null) {
            return;
        }
        btnServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleRewardedAd();

            }

        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLoading();
                dismissAlertDialog();
            }
        });
        alertDialog.show();
    }





    /**
     * Every error here offers two buttons. Try again starts a fresh session through loadCaptcha;
     * Cancel returns to the form screen. Nothing is shown once the activity is finishing.
     */
    public void showError(String message) {
        if (!isFinishing()) {
            // The message is parsed as HTML, so markup in server messages is rendered rather than
            // shown as text.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(Html.fromHtml(message))
                    .setCancelable(false)
                    .setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            loadCaptcha();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    startActivity(new Intent(ViewProfileCaptchaActivity.this, ViewProfileActivity.class));
                    finish();

                }
            }).create().show();
        }

    }


    /**
     * Builds the non-cancelable spinner on first use and afterwards only re-shows it, so repeated
     * calls never stack dialogs. Failures are printed and ignored.
     */
    private void showLoading() {

        try {
            if (!isFinishing()) {
                if (loadingDialog != null) {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setView(R.layout.layout_loading_dialog);
                    loadingDialog = builder.create();
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the destination by comparing the stored service choice, ignoring case, with the
     * profile and service-history labels, and passes html to it. If the stored value matches
     * neither label, nothing opens and this screen stays.
     */
    private void openDetailsScreen() {
        try {
            String pressedService = prefs.getString("Press_UAN_Profile_service", getString(R.string.lbl_viewprofile));

            if (pressedService.equalsIgnoreCase(getString(R.string.lbl_viewprofile))) {
                Intent intent = new Intent(ViewProfileCaptchaActivity.this, ViewProfileDetailsActivity.class);
                intent.putExtra("html", html);
                startActivity(intent);
                finish();
            } else if (pressedService.equalsIgnoreCase(getString(R.string.lbl_service_history))) {
                Intent intent = new Intent(ViewProfileCaptchaActivity.this, ServiceHistoryDetailsActivity.class);
                intent.putExtra("html", html);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // The spinner is dismissed before the window goes away, and the static handle is released
        // only if it still refers to this instance.
        hideLoading();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }



    @Override
    public void onAdDismissed(boolean rewarded, AdResult result) {
        if (!isFinishing()) {
            if (adType.equals("1")) {
                AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_reset_password_time));

            } else if (adType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_reset_password_time));

            }
            // Reward user
            if (rewarded) {
                openDetailsScreen();
            } else {
                adPending = false;
                showRewardVideoPopup();
            }
        }

    }
    /**
     * Closes the current ad popup if it is showing. It does nothing while finishing or before any
     * popup exists.
     */
    private void dismissAlertDialog() {
        if (!isFinishing()) {
            if (alertDialog != null)
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
        }

    }

    /**
     * Runs from the download popup's button. If an ad object exists, "Success" or "Fail" opens
     * details at once, "Requested" shows the ad, and any other status does nothing further. With
     * no ad object, it waits 5000 ms, then opens details if still none is loaded, or else shows
     * the ad.
     */
    public void proceedAfterAd() {
        try {
            if (AppUtils.isNetworkAvailable()) {

                try {
                    if (!isFinishing()) {
                        dismissAlertDialog();
                        if (AdManager.rewardedAd != null || AdManager.rewardedInterstitialAd != null) {
                            if (AdManager.rewardStatus.equals("Success")) {
                                openDetailsScreen();

                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                openDetailsScreen();

                            } else if (AdManager.rewardStatus.equals("Requested")) {
                                if (adType.equals("1")) {
                                    AdManager.showRewardAd(ViewProfileCaptchaActivity.this);

                                } else if (adType.equals("2")) {
                                    AdManager.showRewardInterstitialAd(ViewProfileCaptchaActivity.this);
                                }


                            }
                        } else {

                            // The spinner stays up during the 5000 ms wait and is closed first
                            // inside the delayed runnable.
                            showLoading();

                            try {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                            openDetailsScreen();
                                        } else {


                                            if (adType.equals("1")) {
                                                AdManager.showRewardAd(ViewProfileCaptchaActivity.this);
                                            } else if (adType.equals("2")) {
                                                AdManager.showRewardInterstitialAd(ViewProfileCaptchaActivity.this);
                                            }

                                        }
                                    }
                                }, 5000);
                            } catch (Exception e) {
                                dismissAlertDialog();
                                hideLoading();
                            }
                        }
                    }
                } catch (Exception e) {
                    dismissAlertDialog();
                }
            } else {
                // Offline, the popup closes and the connection dialog only dismisses itself. The
                // user stays here with html kept and can try again from the popup flow.
                if (!isFinishing()) {
                    dismissAlertDialog();
                    DialogUtils.showConnectionErrorDialog(ViewProfileCaptchaActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }

            }

        } catch (Exception e) {
            dismissAlertDialog();
        }
    }

    /**
     * Shown once the authenticated page is in html. Its button enables next again and runs
     * proceedAfterAd. Cancel closes it and enables next, leaving the captcha screen usable.
     */
    public void showAddDownloadPopup() {
        View view = getLayoutInflater().inflate(R.layout.popup_rewared_video, null);
        AppCompatTextView tvMessage = view.findViewById(R.id.tvMsgPassbookDetailsBannerAds);
        MaterialButton btnServices = view.findViewById(R.id.btnPassbookDetailsBannerAdsView);
        LinearLayout llCancel = view.findViewById(R.id.llPassbookDetailsBannerAdsCancel);

        tvMessage.setText(getResources().getString(R.string.view_add_and_download));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(view);
        alertDialog = builder.create();
        if (alertDialog == null) {
            return;
        }
        btnServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextButton.setClickable(true);
                proceedAfterAd();

            }

        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                nextButton.setClickable(true);


            }
        });
        alertDialog.show();
    }

    /**
     * Does nothing when no spinner has been created or it is already hidden, so every error path
     * may call it freely. Exceptions from dismiss are printed.
     */
    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
