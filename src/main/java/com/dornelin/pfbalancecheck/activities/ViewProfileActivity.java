/*
 * Runs a sign-in screen that collects a 12-character UAN and a password, saves them to shared
 * preferences, then logs in over the network in two chained calls: a session-cookie fetch, then a
 * form request. When a login response arrives, the remote-config string adType decides what comes
 * next: "0" opens ViewProfileCaptchaActivity at once, and other values first route through a
 * rewarded ad ("1") or a rewarded interstitial ("2"). Decisions read the static AdManager fields
 * rewardedAd, rewardedInterstitialAd and rewardStatus. onAdDismissed, registered as the reward
 * listener in onCreate, resumes the flow when an ad closes.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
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
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import dialogs.AlertDialogHelper;

import retrofit2.Response;

/**
 * Handles its own clicks and receives AdManager reward callbacks, so ad closing and button taps
 * both come back to this instance.
 */
public class ViewProfileActivity extends AppCompatActivity
        implements View.OnClickListener, AdManager.RewardListener {

    /**
     * Opened in onCreate under "EPFOBalSharedPrefs". It holds the saved UAN, the optional password
     * and the service title, and startLogin reads the cookie from it.
     */
    private SharedPreferences prefs;
    /**
     * Read from remote config in onCreate and compared with equals everywhere, so it must be set
     * before any click or ad callback arrives.
     */
    private String adType;
    /**
     * Chosen in onCreate from serviceTitle and passed to initAndLoadRewardAd whenever a rewarded
     * ad is reloaded.
     */
    String serviceTime;
    String serviceTitle;
    /**
     * Checked by the dialog helpers so that nothing is shown once the activity is finishing,
     * destroyed or collected.
     */
    private WeakReference<ViewProfileActivity> weakActivity;

    private CustomTextView nextButton;
    private RelativeLayout prevLayout;

    private TextInputEditText uanEditText;
    private TextInputEditText passwordEditText;

    private TextInputLayout uanInputLayout;
    private TextInputLayout passwordInputLayout;

    private AppCompatCheckBox rememberPasswordCheckBox;
    AppCompatTextView titleTextView;

    /**
     * Both start empty and are filled from the fields on a valid Next tap. startLogin sends them
     * and openCaptchaScreen forwards them as extras.
     */
    private String uan = "";
    private String password = "";
    /**
     * Gates showing the ad in resumeLogin's delayed Success branch; it starts true.
     */
    private boolean canProceed = true;

    /**
     * Created lazily by showLoading and then reused across calls; dismissLoading only hides it.
     */
    Dialog loadingDialog = null;
    /**
     * Set only after a login call returns a non-null body. onAdDismissed uses it to choose between
     * opening the captcha screen and running the login again.
     */
    private EPFORequestDataModel responseModel;
    /**
     * Closed by dismissAlert; the null check there makes the call a no-op while it is unset.
     */
    private AlertDialog alertDialog;

    /**
     * Called from onCreate when the launching intent carries a non-empty "Message" extra. It marks
     * both fields invalid and shows the message in a non-cancelable dialog whose only button
     * dismisses it. message must be non-null because isEmpty is called on it directly.
     */
    private void showInvalidCaptchaDialog(String message) {
        if (!message.isEmpty() && !isFinishing()) {
            showFieldError(uanInputLayout, R.string.msg_invalid_UAN);
            showFieldError(passwordInputLayout, R.string.msg_invalid_password_new);
            // Inflated with a null root because the AlertDialog supplies the parent when setView
            // attaches it.
            View view = getLayoutInflater().inflate(R.layout.passbook_invalid_captcha, null);

            AppCompatTextView textView = view.findViewById(R.id.tvPassbookInvalidCaptcha);
            MaterialButton button = view.findViewById(R.id.btnPassBookInvalidCaptcha);


            AlertDialog.Builder builder = new AlertDialog.Builder(ViewProfileActivity.this);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            textView.setText(message);
            dialog.setCancelable(false);
            // getWindow is non-null only after create(), so the background is set between create
            // and show.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_sms_custome_dialog);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The counterpart of clearFieldError. It resolves the string resource on every call, so the
     * text follows the current locale.
     */
    private void showFieldError(TextInputLayout textInputLayout, int errorStringID) {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(getString(errorStringID));
    }


    /**
     * Reuses the existing dialog when one exists and is hidden. Otherwise it builds a
     * non-cancelable one from layout_loading_dialog. Any exception is printed and swallowed, so a
     * failed show leaves the login running without a spinner.
     */
    private void showLoading() {
        try{
            if (!ViewProfileActivity.this.isFinishing()){
                if (loadingDialog != null && !loadingDialog.isShowing()){
                    loadingDialog.show();
                } else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewProfileActivity.this);
                    builder.setCancelable(false);
                    builder.setView(R.layout.layout_loading_dialog);
                    loadingDialog = builder.create();
                    loadingDialog.show();
                }
            }
        } catch (Exception  ex){
            ex.printStackTrace();
        }

    }

    /**
     * Closes the dialog only while the activity is alive; callers use it before moving on to
     * another dialog or screen.
     */
    private void dismissAlert(){
        if (!ViewProfileActivity.this.isFinishing()) {
            if (alertDialog != null){
                if (alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        }
    }

    /**
     * This is a no-op when the dialog is absent or hidden, so callers invoke it on every exit
     * path, sometimes twice in a row.
     */
    private void dismissLoading(){
        try{
            if (loadingDialog != null){
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception  ex){
            ex.printStackTrace();
        }

    }





    /**
     * Shows the spinner and then chains two async calls. First, fetchSessionCookie returns a
     * status, an HTML page and an error message. Second, on 200 with non-empty HTML, four
     * key-value pairs go to sendExtendedFormRequest. A non-null 200 body is stored and routed by
     * adType and the AdManager state. Failures end in showErrorDialog, or in a server or
     * connection error dialog whose dismissal finishes the activity.
     */
    private void startLogin() {
        // The spinner is shown before the network check, so the no-network branch below must
        // dismiss it as well.
        showLoading();
        // Step 1: Fetch session cookie first
        if (AppUtils.isNetworkAvailable()) {
            EpfoApi2.fetchSessionCookie(this, (status, html, errorMessage) -> {
                // A 200 whose page is empty is reported as a request timeout, not sent on.
                if (status == 200) {
                    List<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairModelList = new ArrayList<>();

                    if (!TextUtils.isEmpty(html)) {
                        // Step 2: Prepare form data with the stored cookie
                        keyValuePairModelList.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", uan));
                        keyValuePairModelList.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", password));
                        keyValuePairModelList.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));
                        // The cookie is read from prefs when this callback runs, which is after
                        // the step-one fetch has completed.
                        keyValuePairModelList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", prefs.getString("Prefs_epfoCookie", "")));

                        // Step 3: Proceed with login API request
                        KeyValuePairRequestModel keyValuePairRequestModel = new KeyValuePairRequestModel(keyValuePairModelList);
                        // status1 is the HTTP status and body is the Retrofit Response whose body
                        // or errorBody is read below.
                        EpfoApi2.sendExtendedFormRequest(ViewProfileActivity.this, keyValuePairRequestModel, (status1, body) -> {
                            dismissLoading();
                            if (status1 == 200) {
                                // A null body on a 200 is treated as a failure and shows the
                                // generic try-again dialog.
                                EPFORequestDataModel responseModel = body.body();
                                if (responseModel != null) {
                                    dismissLoading();
                                    // Kept so that a later rewarded ad close can go straight to
                                    // the captcha screen instead of logging in again.
                                    this.responseModel = responseModel;
                                    // With ads enabled, if neither ad object is loaded, the user
                                    // is asked first via showAdThenContinue. If an ad is loaded,
                                    // "Success" and "Fail" both open the captcha screen, and
                                    // "Requested" asks first.
                                    if (!adType.equals("0")) {
                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                            showAdThenContinue();
                                        } else {
                                            if (AdManager.rewardStatus.equals("Success")) {
                                                openCaptchaScreen();
                                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                                openCaptchaScreen();
                                            } else if (AdManager.rewardStatus.equals("Requested")) {
                                                showAdThenContinue();
                                            }
                                        }
                                    } else {
                                        openCaptchaScreen();
                                    }
                                } else {
                                    if (!isFinishing()) {
                                        dismissLoading();
                                        showErrorDialog(getResources().getString(R.string.something_gone_wrong_please_try_again));
                                    }
                                }
                            } else {
                                try {
                                    if (!isFinishing()) {
                                        dismissLoading();
                                        // The error body is handed to DialogUtils for display, and
                                        // dismissing that dialog also finishes the activity.
                                        DialogUtils.showServerErrorDialog(this, body.errorBody(), dialog -> {
                                            dialog.dismiss();
                                            finish();
                                        });
                                    }
                                } catch (Exception e) {
                                    dismissLoading();
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        if (!isFinishing()) {
                            dismissLoading();
                            showErrorDialog(getResources().getString(R.string.network_request_time_out));
                        }
                    }

                } else if (status == 408) {
                    if (!isFinishing()) {
                        dismissLoading();
                        showErrorDialog(errorMessage); // Show timeout message from the API
                    }
                } else {
                    // Any other status is reported as a timeout
                    final String message = getResources().getString(R.string.network_request_time_out);

                    // Any other status is posted to the UI thread, and isFinishing is checked
                    // again inside because the activity may finish before the runnable runs.
                    try {
                        if (!isFinishing() && ViewProfileActivity.this != null) {
                            AppUtils.runOnUiThread(() -> {
                                if (!isFinishing() && ViewProfileActivity.this != null) {
                                    dismissLoading();
                                    showErrorDialog(message); // Show the error message in a dialog
                                }

                            });
                        }
                    } catch (Exception e) {
                        // If posting fails, the same message is posted again without the inner
                        // recheck.
                        if (!isFinishing()) {
                            AppUtils.runOnUiThread(() -> {
                                dismissLoading();
                                showErrorDialog(message);
                            });
                        }
                    }
                }
            });
        } else {
            // Show a connection error if no network is available
            if (!isFinishing()) {
                // Without network the cookie call is never made; the connection dialog closes the
                // screen when dismissed.
                AppUtils.runOnUiThread(() -> {
                    dismissLoading();
                    DialogUtils.showConnectionErrorDialog(ViewProfileActivity.this, dialog -> {
                        dialog.dismiss();
                        finish();
                    });
                });
            }
        }
    }

    /**
     * Must run after setContentView. Next and the back layout both route to onClick, which tells
     * them apart by id.
     */
    private void bindViews() {
        nextButton = findViewById(R.id.ctvViewProfileNext);
        prevLayout = findViewById(R.id.rlViewProfilePrev);
        prevLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        uanInputLayout = findViewById(R.id.txtInputPassbookUAN);
        passwordInputLayout = findViewById(R.id.txtInputPassbookPassword);

        uanEditText = findViewById(R.id.etPassbookUAN);
        passwordEditText = findViewById(R.id.etPassbookPassword);

        rememberPasswordCheckBox = findViewById(R.id.chkRememberPasswordPassbook);

        titleTextView = findViewById(R.id.tvTitleActionBar);
    }

    /**
     * Checks the fields in order and returns at the first failure. Example: "12345" is non-empty
     * but has length 5, not 12, so msg_invalid_UAN is shown, false is returned and the password is
     * not checked. Only the length of the UAN is tested here.
     */
    private boolean validateInputs() {

        if (AppUtils.isFieldEmpty(uanEditText)) {
            showFieldError(uanInputLayout, R.string.msg_empty_UAN_no);
            return false;
        } else if (uanEditText.getText().toString().length() != 12) {
            showFieldError(uanInputLayout, R.string.msg_invalid_UAN);
            return false;
        } else {
            clearFieldError(uanInputLayout);
        }


        // The password is checked only for emptiness; the server decides whether it is correct.
        if (AppUtils.isFieldEmpty(passwordEditText)) {
            showFieldError(passwordInputLayout, R.string.msg_empty_password);
            return false;
        } else {
            clearFieldError(passwordInputLayout);
        }

        return true;
    }

    /**
     * Disabling the error and nulling the text together remove both the message and its state.
     */
    private void clearFieldError(TextInputLayout textInputLayout) {
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setError(null);
    }

    /**
     * Runs after the user confirms the reward warning. It first reloads the ad matching adType so
     * another attempt has one, then branches on rewardStatus. "Success" shows the loaded ad, or
     * opens the captcha screen if none is loaded. "Fail" opens the captcha screen. "Requested"
     * shows the spinner and re-evaluates after 5000 ms. Any exception closes both dialogs so no
     * spinner is left behind.
     */
    private void resumeLogin() {
        try{
            if (adType.equals("1")){
                AdManager.initAndLoadRewardAd(ViewProfileActivity.this, serviceTime);
            }else if (adType.equals("2")){
                AdManager.initAndLoadRewardInterstitialAd(ViewProfileActivity.this, this.getString(R.string.at_epfo_login_time_from_passbook));
            }
            dismissAlert();
            if (AdManager.rewardStatus.equals("Success")){
                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null){
                    openCaptchaScreen();
                }else{
                    if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null){
                        openCaptchaScreen();
                    } else{
                        if (adType.equals("1")){
                            AdManager.showRewardAd(ViewProfileActivity.this);
                        }else if (adType.equals("2")){
                            AdManager.showRewardInterstitialAd(ViewProfileActivity.this);
                        }
                    }
                }
            } else if (AdManager.rewardStatus.equals("Fail")){
                openCaptchaScreen();
            } else if (AdManager.rewardStatus.equals("Requested")){
                showLoading();
                try {
                    // The 5000 ms wait gives the pending ad request time to change rewardStatus
                    // before the branch is taken again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isFinishing is checked both before and inside the posted runnable,
                            // because the user may leave during the wait.
                            if (!isFinishing()) {
                                AppUtils.runOnUiThread(() -> {
                                    if (!isFinishing()) {
                                        dismissLoading();
                                        if (AdManager.rewardStatus.equals("Success")){
                                            if(AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null){
                                                openCaptchaScreen();
                                            } else{
                                                if (canProceed) {
                                                    if (adType.equals("1")){
                                                        AdManager.showRewardAd(ViewProfileActivity.this);
                                                    }else if (adType.equals("2")){
                                                        AdManager.showRewardInterstitialAd(ViewProfileActivity.this);
                                                    }
                                                }
                                            }
                                        } else if (AdManager.rewardStatus.equals("Fail")){
                                            openCaptchaScreen();
                                        }else{
                                            if (adType.equals("1")){
                                                AdManager.showRewardAd(ViewProfileActivity.this);
                                            }else if (adType.equals("2")){
                                                AdManager.showRewardInterstitialAd(ViewProfileActivity.this);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, 5000);
                } catch (Exception ex){
                    dismissAlert();
                    dismissLoading();
                }
            }
        } catch (Exception ex){
            dismissAlert();
            dismissLoading();
        }
    }

    /**
     * Shown from onAdDismissed when an ad closed without a reward. Cancel only re-enables Next.
     * Confirm also re-enables it and retries the ad through resumeLogin.
     */
    public void showRewardVideoWarning() {
        final Activity activity = weakActivity.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return; // Activity is no longer valid, so do nothing.
        }

        AlertDialogHelper.showConfirmDialog(activity,null, getString(R.string.reward_video_warning), new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onCancel() {
                nextButton.setClickable(true);
            }

            @Override
            public void onConfirm() {
                nextButton.setClickable(true);
                resumeLogin();
            }
        });
    }

    /**
     * Offered after a successful login when the ad state needs the user's consent. It passes a
     * null title and message to the helper, and on confirm it hands over to continueAfterAd.
     */
    public void showAdThenContinue() {
        final Activity activity = weakActivity.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return; // Activity is no longer valid, so do nothing.
        }

        AlertDialogHelper.showConfirmDialog(activity, null, null, new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onCancel() {
                nextButton.setClickable(true);
            }

            @Override
            public void onConfirm() {
                nextButton.setClickable(true);
                continueAfterAd();

            }
        });
    }

    /**
     * The message is parsed with Html.fromHtml, so markup in API or resource text is rendered. Try
     * Again retries startLogin when no ad is loaded. When an ad is loaded and adType is "1" or
     * "2", it shows that ad instead, and the retry then comes from onAdDismissed. Cancel finishes
     * the activity.
     */
    public void showErrorDialog(String message) {
        final ViewProfileActivity activity = weakActivity.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return; // Activity is no longer valid, so do nothing.
        }

        new AlertDialog.Builder(activity)
                .setTitle(R.string.error)
                .setMessage(Html.fromHtml(message))
                .setCancelable(false)
                // Try Again Button
                .setPositiveButton(R.string.title_try_again, (dialog, which) -> {
                    dialog.dismiss();
                    if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                        startLogin();
                    } else {
                        if (adType.equals("1")) {
                            AdManager.showRewardAd(activity);
                        } else if (adType.equals("2")) {
                            AdManager.showRewardInterstitialAd(activity);
                        } else {
                            startLogin();
                        }
                    }
                })
                //Cancel Button
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .create()
                .show();
    }

    /**
     * Finishes after starting the captcha screen, so pressing back there does not return to this
     * form.
     */
    public void openCaptchaScreen() {
        Intent i = new Intent(this, ViewProfileCaptchaActivity.class);
        i.putExtra("UAN", uan);
        i.putExtra("Password", password);
        startActivity(i);
        finish();
    }

    /**
     * The next ad for adType is reloaded first so that later retries have one ready. A reward with
     * a stored login response opens the captcha screen, and a reward without one runs the login.
     * No reward shows the warning dialog.
     */
    @Override
    public void onAdDismissed(boolean rewardStatus, AdResult adResult) {
        if (!isFinishing()) {
            if (adType.equals("1")) {
                AdManager.initAndLoadRewardAd(ViewProfileActivity.this, serviceTime);
            } else if (adType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(ViewProfileActivity.this, this.getString(R.string.at_epfo_login_time_from_passbook));
            }
            if (rewardStatus) {
                if (responseModel != null) {
                    openCaptchaScreen();
                } else {
                    startLogin();
                }
            } else {
                showRewardVideoWarning();
            }
        }
    }
    /**
     * Closes both dialogs before the window goes away and reports RESULT_OK to the caller.
     */
    @Override
    public void onBackPressed() {
        dismissAlert();
        dismissLoading();
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * On a valid Next tap it copies the fields, always saves the UAN, and saves the password only
     * when the checkbox is ticked, otherwise removing any saved one. It then hides the keyboard
     * and starts the login. Exceptions are only logged. The back layout is matched by its view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ctvViewProfileNext) {
            if (validateInputs()) {
                try{
                    uan = uanEditText.getText().toString();
                    password = passwordEditText.getText().toString();
                    prefs.edit().putString("Prefs_UANNo", uan).apply();
                    if (rememberPasswordCheckBox.isChecked()) {
                        prefs.edit().putString("Prefs_UANPassbookPassword", password).apply();
                    } else {
                        prefs.edit().remove("Prefs_UANPassbookPassword").apply();
                    }
                    AppUtils.hideKeyboard(this, passwordEditText);
                    startLogin();
                } catch (Exception ex){
                    Log.d("ResetPasswordActivity","onClick: "+ex.getMessage());
                }
            }
        } else if (v.getId() == prevLayout.getId()) {
            onBackPressed();
        }
    }

    /**
     * Order matters here: the layout before bindViews, weakActivity before any dialog, and prefs
     * and adType before the ad load and listener registration. Example: a stored title equal to
     * lbl_service_history, ignoring case, selects at_epfo_service_history_time. Any title other
     * than the two known labels selects the UAN-card time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        weakActivity = new WeakReference<>(this);
        try{
            MixpanelTracker.trackActivityEvent("ViewProfileActivity");
            bindViews();
            prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
            adType = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");

            serviceTitle = prefs.getString("Press_UAN_Profile_service", getString(R.string.lbl_viewprofile));
            titleTextView.setText(serviceTitle);

            // Using if else statement to give time for ads according to service
            if (serviceTitle.equalsIgnoreCase(getResources().getString(R.string.lbl_viewprofile))) {
                serviceTime = getResources().getString(R.string.at_epfo_view_profile_time);
            } else if (serviceTitle.equalsIgnoreCase(getResources().getString(R.string.lbl_service_history))) {
                serviceTime = getResources().getString(R.string.at_epfo_service_history_time);
            } else {
                serviceTime = getResources().getString(R.string.at_download_uan_card_time);
            }
            if (adType.equals("1")){
                AdManager.initAndLoadRewardAd(ViewProfileActivity.this, serviceTime);
            }else if (adType.equals("2")){
                AdManager.initAndLoadRewardInterstitialAd(ViewProfileActivity.this, this.getString(R.string.at_epfo_reset_password_time));
            }
            AdManager.setRewardListener(this);

            // Prefills both fields from earlier saves; the password is restored only if the
            // checkbox was ticked last time.
            uanEditText.setText(prefs.getString("Prefs_UANNo",""));
            passwordEditText.setText(prefs.getString("Prefs_UANPassbookPassword",""));

            // Set when this screen is launched again with a captcha error; a null or empty value
            // skips the dialog.
            String showInvalidCaptchaDialog = getIntent().getStringExtra("Message");
            if (showInvalidCaptchaDialog != null) {
                if (!showInvalidCaptchaDialog.isEmpty()){
                    showInvalidCaptchaDialog(showInvalidCaptchaDialog);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs when the user confirms in showAdThenContinue. With network and no ad loaded, it shows
     * the spinner for 5000 ms, then opens the captcha screen if still no ad is loaded, otherwise
     * it shows the ad for adType. With an ad loaded, "Success" and "Fail" open the captcha screen
     * and "Requested" shows the ad. Without network, the connection dialog only closes itself and
     * does not finish the activity.
     */
    public void continueAfterAd() {
        try {
            if (AppUtils.isNetworkAvailable()) {
                try {
                    if (!isFinishing()) {
                        dismissAlert();
                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                            showLoading();
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        // Both ad fields are checked again after the wait, because
                                        // a load may have finished during it.
                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                            openCaptchaScreen();
                                        } else {
                                            if (adType.equals("1")){
                                                AdManager.showRewardAd(ViewProfileActivity.this);
                                            }else if (adType.equals("2")){
                                                AdManager.showRewardInterstitialAd(ViewProfileActivity.this);
                                            }
                                        }
                                    }
                                }, 5000);
                            } catch (Exception ex){
                                dismissAlert();
                                dismissLoading();
                            }
                        } else {
                            if (AdManager.rewardStatus.equals("Success")) {
                                openCaptchaScreen();
                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                openCaptchaScreen();
                            } else if (AdManager.rewardStatus.equals("Requested")) {
                                if (adType.equals("1")){
                                    AdManager.showRewardAd(ViewProfileActivity.this);
                                }else if (adType.equals("2")){
                                    AdManager.showRewardInterstitialAd(ViewProfileActivity.this);
                                }
                            }
                        }
                    }
                } catch (Exception ex){
                    dismissAlert();
                }
            } else {
                if (!isFinishing()) {
                    dismissAlert();
                    DialogUtils.showConnectionErrorDialog(ViewProfileActivity.this, dialog -> {
                        dialog.dismiss();
                    });
                }
            }
        } catch (Exception ex){
            dismissAlert();
        }
    }
}
