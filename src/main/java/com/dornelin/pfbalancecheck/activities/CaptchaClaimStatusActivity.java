/*
 * Runs the login step that has to happen before claim status can be fetched. The flow fetches a
 * login page and cookie, asks the backend for a captcha image, shows it, and posts the typed
 * answer with the UAN and password; a successful reply leads on to OTP verification. The work
 * passes through chains of callback objects in this package: LoginFormCallback or
 * CredentialLoginCallback, then a captcha callback, a submit listener, LoginCallback and
 * SubmitResponseCallback. These reach back into this activity's package-private fields and
 * methods. Most failures first go through checkSessionLiveData, which opens stored claim status
 * when it exists. A remote config value picks a rewarded or rewarded-interstitial ad that can be
 * shown before password reset.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adapters.AdResult;
import app.caldaro.AdManager;
import app.caldaro.AnalyticsLogger;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;
import app.caldaro.PassbookLocalHelper;
import app.caldaro.RemoteConfigHelper;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.material.button.MaterialButton;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import java.util.ArrayList;
import java.util.List;

import alerts.AlertHelper;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import ui.LoadingDialog;

/**
 * Implements AdManager.RewardListener so that onAdDismissed is called when a shown ad closes.
 */
public class CaptchaClaimStatusActivity
  extends BaseActivity
  implements AdManager.RewardListener
{
  /**
   * These views are package-private so the callback classes in this package can set the image,
   * read the answer and toggle the submit button.
   */
  ImageView captchaImageView;
  EditText captchaInput;
  /**
   * Shown in onCreate while the first captcha loads; CaptchaFetchCallback and the
   * LoginFormCallback handlers close it.
   */
  LoadingDialog loadingDialog;
  /**
   * Read from the CallingActivity extra. Only "Passbook" and "ClaimStatus" select an ad unit; any
   * other value loads no ad.
   */
  private String callingActivity;
  /**
   * The uan and password fields come from the launching intent. They go into captcha requests and
   * are forwarded to the OTP verification and password reset screens.
   */
  String uan;
  String password;
  CustomTextView submitButton;
  private CustomTextView refreshButton;
  private ProgressBar imageProgressBar;
  private ProgressBar submitProgressBar;
  /**
   * Built by showRewardVideoDialog; closed by dismissDialog and by showRewardedAdAndProceed before
   * an ad is shown.
   */
  private AlertDialog rewardDialog;
  /**
   * Non-cancelable "please wait" dialog built in onCreate. showProgress and dismissProgress both
   * tolerate it being null.
   */
  private ProgressDialog progressDialog;
  /**
   * Local store that checkSessionLiveData queries for claim status saved under this UAN.
   */
  private PassbookLocalHelper viewModel;
  private List<String> errorMessages = new ArrayList();
  /**
   * True while the activity is in the foreground. It starts true, onPause clears it and onResume
   * sets it. The delayed ad check reads it to decide whether to show the ad now or defer it.
   */
  private boolean resumed = true;
  /**
   * Read by onResume together with resumed, and cleared on every resume.
   */
  private boolean adPending = false;
  /**
   * Set when the delayed ad check finds a loaded ad while the activity is paused. onResume then
   * shows that ad and clears the flag.
   */
  private boolean redirectPending = false;
  /**
   * Remote config value. "1" loads and shows rewarded ads, "2" loads and shows rewarded
   * interstitial ads, and any other value matches no ad branch.
   */
  public String captchaType;
  /**
   * Model returned by the OTP token request. It is kept on the activity so onResume can reopen OTP
   * verification with it.
   */
  EPFORequestDataModel pendingModel;
  
  /**
   * Does nothing while the activity is finishing or when the dialog is absent or hidden, so any
   * error path can call it.
   */
  private void dismissDialog()
  {
    if (!isFinishing()) {
      if ((rewardDialog != null) && (rewardDialog.isShowing())) {
        rewardDialog.dismiss();
      }
    }
  }
  
  /**
   * Package-private so callbacks can close the spinner. Like dismissDialog, it is a no-op while
   * finishing or when nothing is showing.
   */
  final void dismissProgress()
  {
    if (!isFinishing()) {
      if ((progressDialog != null) && (progressDialog.isShowing())) {
        progressDialog.dismiss();
      }
    }
  }
  
  /**
   * Swaps the submit spinner back for the submit button, but only if the spinner is visible. The
   * button's clickable state is left for callers to restore.
   */
  final void hideSubmitProgress()
  {
    if (!isFinishing()) {
      if ((submitProgressBar != null) && (submitProgressBar.getVisibility() == View.VISIBLE))
      {
        submitProgressBar.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
      }
    }
  }
  
  /**
   * Must run after setContentView, because every callback and handler later dereferences these
   * views.
   */
  private void bindViews()
  {
    captchaImageView = ((ImageView)findViewById(R.id.ivCaptchaImage));
    captchaInput = ((EditText)findViewById(R.id.etCaptchaAnswer));
    submitButton = ((CustomTextView)findViewById(R.id.ctvCaptchaSubmit));
    refreshButton = ((CustomTextView)findViewById(R.id.ctvRefreshCaptcha));
    imageProgressBar = ((ProgressBar)findViewById(R.id.pbImageCaptcha));
    submitProgressBar = ((ProgressBar)findViewById(R.id.pbSubmitCaptcha));
  }
  
  /**
   * Last step of checkSessionLiveData. With stored details it posts true, sets the global flag and
   * formats the stored date with pattern dd-MMM-yyyy; a formatting failure leaves the string
   * empty. It then opens NewClaimStatusDataActivity and finishes this screen. Without details it
   * posts false so the caller shows its own error.
   */
  private void openClaimStatusData(MutableLiveData<Boolean> result, ClaimStatusResponse claimStatusDetails)
  {
    if (claimStatusDetails != null)
    {
      Global.showLocalDataInClaim = true;
      result.postValue(Boolean.valueOf(true));
      String oldLastUpdatedDateString =  "";
      try
      {
        oldLastUpdatedDateString = AppUtils.formatDate(claimStatusDetails.getDateStoredDate().toString(), "dd-MMM-yyyy");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      Intent in = new Intent(this, NewClaimStatusDataActivity.class);
      in.putExtra("claimStatusDetails", claimStatusDetails);
      in.putExtra("lastUpdatedDateString", oldLastUpdatedDateString);
      startActivity(in);
      finish();
    }
    else
    {
      result.postValue(Boolean.valueOf(false));
      Global.showLocalDataInClaim = false;
    }
  }
  
  /**
   * Second stage of the check. Only a true availability answer starts the detail query; false
   * posts false at once.
   */
  private void onLocalDataChecked(MutableLiveData<Boolean> result, Boolean isAvailable) {
    if (isAvailable.booleanValue())
    {
      this.viewModel.getClaimStatus(this.uan).observe(this, claimStatusDetails -> 
        openClaimStatusData(result, claimStatusDetails));
    }
    else
    {
      Global.showLocalDataInClaim = false;
      result.postValue(Boolean.valueOf(false));
    }
  }
  
  /**
   * Answers asynchronously whether saved claim status exists for uan. True means
   * NewClaimStatusDataActivity has already been opened and this activity finished. False means the
   * caller should show its own error. Observers are bound to this activity's lifecycle. An
   * exception while starting the query also yields false. Callers use this as a gate before nearly
   * every error dialog.
   */
  public LiveData<Boolean> checkSessionLiveData()
  {
    MutableLiveData<Boolean> result = new MutableLiveData<>();
    try
    {
      this.viewModel.isClaimDataAvailable(uan).observe(this, isAvailable -> 
        onLocalDataChecked(result, isAvailable));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Global.showLocalDataInClaim = false;
      result.postValue(Boolean.valueOf(false));
    }
    return result;
  }
  
  /**
   * Used after an exception in loadCaptcha. The loading dialog is closed either way, and the
   * connection error dialog appears only when no stored data was opened.
   */
  private void onConnectionChecked(Boolean isAvailable) {
    if (loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    if (!isAvailable.booleanValue()) {
      DialogUtils.showConnectionErrorDialog(this, new ClaimStatusRedirectListener(this));
    }
  }
  
  /**
   * Used after an exception in loadCaptchaFor. Spinners are cleared, then service-unavailable is
   * shown if no stored data was opened.
   */
  private void onSubmitSessionChecked(Boolean isAvailable) {
    hideSubmitProgress();
    dismissProgress();
    if (!isAvailable.booleanValue()) {
      showServiceUnavailable();
    }
  }
  
  /**
   * Reached when the captcha image cannot be decoded. The retry alert reloads through
   * loadCaptchaFor via CaptchaRetryListener.
   */
  private void onCaptchaFetchFailed(Boolean isAvailable) {
    dismissProgress();
    hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      AlertHelper.showAlert(this, getString(R.string.error), 
        getResources().getString(R.string.problem_in_fetching_captcha_image_try_again), true, 
        getString(R.string.title_try_again), new CaptchaRetryListener(this), false, null, null);
    }
  }
  
  /**
   * First captcha load, called from onCreate. fetchLoginCookie hands the login page and cookie to
   * LoginFormCallback, which builds a captcha request that includes a Type entry. When offline,
   * the loading dialog is closed and the connection dialog leads back to ClaimStatusActivity. An
   * exception while starting the request goes through the stored-data check.
   */
  public void loadCaptcha()
  {
    if (AppUtils.isNetworkAvailable()) {
      try
      {
        // The old image and answer are cleared first so a stale captcha cannot be submitted
        // against the new session.
        captchaImageView.setImageBitmap(null);
        captchaInput.setText("");
        EpfoRequests.fetchLoginCookie(this, new LoginFormCallback(this));
      }
      catch (Exception e)
      {
        if (!isFinishing())
        {
          e.printStackTrace();
          checkSessionLiveData().observe(this, connected -> 
            onConnectionChecked(connected));
        }
      }
    } else if (!isFinishing())
    {
      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
      DialogUtils.showConnectionErrorDialog(this, new DialogUtils.DialogAction()
      {
        @Override
        public void apply(DialogInterface dialog)
        {
          dialog.dismiss();
          startActivity(new Intent(CaptchaClaimStatusActivity.this, ClaimStatusActivity.class));
          finish();
        }
      });
    }
  }
  
  /**
   * Reload path used by the refresh button and by retry alerts. Unlike loadCaptcha, it shows the
   * progress dialog, restores the submit button and uses CredentialLoginCallback. That callback
   * carries the given credentials, which can differ from the uan and password fields.
   */
  public void loadCaptchaFor(String uan, String password)
  {
    if (AppUtils.isNetworkAvailable()) {
      try
      {
        captchaImageView.setImageBitmap(null);
        showProgress();
        captchaInput.setText("");
        hideSubmitProgress();
        EpfoRequests.fetchLoginCookie(this, new CredentialLoginCallback(this, uan, password));
      }
      catch (Exception e)
      {
        if (!isFinishing()) {
          checkSessionLiveData().observe(this, connected -> 
            onSubmitSessionChecked(connected));
        }
      }
    } else {
      // Offline: the submit button is made clickable again. The connection dialog is posted
      // through AppUtils.runOnUiThread and leads back to ClaimStatusActivity.
      submitButton.setClickable(true);
      if (!isFinishing()) {
        AppUtils.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            dismissProgress();
            DialogUtils.showConnectionErrorDialog(CaptchaClaimStatusActivity.this, new DialogUtils.DialogAction()
            {
              @Override
              public void apply(DialogInterface dialog)
              {
                dialog.dismiss();
                startActivity(new Intent(CaptchaClaimStatusActivity.this, ClaimStatusActivity.class));
                finish();
              }
            });
          }
        });
      }
    }
  }
  
  /**
   * Posts the answered model through sendGeneratedRequest, and LoginCallback handles the reply.
   * The second argument is stored in LoginCallback as its password; the callers in this package
   * pass the password there.
   */
  final void loginWithCaptcha(EPFORequestDataModel model, String captcha)
  {
    if (AppUtils.isNetworkAvailable()) {
      getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
      // Cleared so onResume does not show a deferred ad while the login request is in flight.
      this.redirectPending = false;
      EpfoRequests.sendGeneratedRequest(this, model, new LoginCallback(this, model, captcha));
    } else {
      submitButton.setClickable(true);
      if (!isFinishing()) {
        dismissProgress();
        hideSubmitProgress();
        DialogUtils.showConnectionErrorDialog(this, new DialogUtils.DialogAction()
        {
          @Override
          public void apply(DialogInterface dialog)
          {
            dialog.dismiss();
            startActivity(new Intent(CaptchaClaimStatusActivity.this, ClaimStatusActivity.class));
            finish();
          }
        });
      }
    }
  }
  
  /**
   * The model carries the captcha image as Base64 text, read through EpfoRequests.getAnswer; flag
   * 0 is Base64.DEFAULT. If the bytes decode to a bitmap, the image is shown and the submit button
   * gets a CaptchaSubmitClickListener bound to this model. If not, both analytics trackers log the
   * failure and the stored-data check decides between saved claim status and a retry alert. A null
   * model does nothing.
   */
  final void displayCaptchaImage(EPFORequestDataModel model, String captcha)
  {
    if (model != null)
    {
      byte[] decodedString = Base64.decode(EpfoRequests.getAnswer(model), 0);
      Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
      if (decodedByte != null)
      {
        dismissProgress();
        captchaImageView.setImageBitmap(decodedByte);
        submitButton.setOnClickListener(new CaptchaSubmitClickListener(this, model, captcha));
      }
      else
      {
        if (submitButton != null) {
          submitButton.setClickable(true);
        }
        if (!isFinishing())
        {
          MixpanelTracker.trackActivityEvent("Err_prblmFetchCaptcha_CptClaimStatusAct");
          AnalyticsLogger.logActivityEvent("Err_prblmFetchCaptcha_CptClaimStatusAct");
          checkSessionLiveData().observe(this, isAvailable -> 
            onCaptchaFetchFailed(isAvailable));
        }
      }
    }
  }
  
  /**
   * Hands the UAN, password and token model to ClaimStatusOtpVerificationActivity.
   * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of it, and this
   * screen finishes.
   */
  final void openOtpVerification(EPFORequestDataModel model)
  {
    Intent intent = new Intent(this, ClaimStatusOtpVerificationActivity.class);
    intent.putExtra("UAN", uan);
    intent.putExtra("Password", password);
    intent.putExtra("epfoModel", model);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    finish();
  }
  
  /**
   * Passes the credentials to CaptchaResetPasswordActivity and finishes. It is reached after an ad
   * is handled, when no ad is available, or from the password-expired alert.
   */
  final void openResetPassword()
  {
    Intent intent = new Intent(this, CaptchaResetPasswordActivity.class);
    intent.putExtra("UAN", uan);
    intent.putExtra("Password", password);
    startActivity(intent);
    finish();
  }
  
  /**
   * Run by the reward dialog's view button. It reloads the ad unit chosen by captchaType and
   * callingActivity, closes the dialog, and then acts on the shared AdManager.rewardStatus.
   * Success with a loaded ad shows that ad by type. Success without an ad, or Fail, goes straight
   * to password reset. Requested waits and checks again. Any exception closes the dialogs and only
   * logs.
   */
  private void showRewardedAdAndProceed() {
    try {
      if (captchaType.equals("1"))
      {
        if (callingActivity.equals("Passbook")) {
          AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_passbook));
      } else if (callingActivity.equals("ClaimStatus")) {
          AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_claim));
      }
      } else if (captchaType.equals("2"))
      {
        if (callingActivity.equals("Passbook")) {
          AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_passbook));
      } else if (callingActivity.equals("ClaimStatus")) {
          AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_claim));
      }
      }
      redirectPending = false;
      if ((rewardDialog != null) && (rewardDialog.isShowing())) {
        rewardDialog.dismiss();
      }
      if (AdManager.rewardStatus.equals("Success"))
      {
        // With neither ad object loaded, the user goes on to password reset without seeing an ad.
        if ((AdManager.rewardedAd == null) && (AdManager.rewardedInterstitialAd == null))
        {
          openResetPassword();
        }
        else if ((AdManager.rewardedAd == null) && (AdManager.rewardedInterstitialAd == null))
        {
          openResetPassword();
        }
        else if (captchaType.equals("1"))
        {
          AdManager.showRewardAd(this);
        }
        else if (captchaType.equals("2"))
        {
          AdManager.showRewardInterstitialAd(this);
        }
      }
      else if (AdManager.rewardStatus.equals("Fail"))
      {
        openResetPassword();
      }
      else if (AdManager.rewardStatus.equals("Requested"))
      {
        // The progress dialog covers the wait. The delayed check below dismisses it before acting.
        showProgress();
        try
        {
          // The ad is still loading: check its status again after a delay
          new Handler().postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              // isFinishing is checked both before and after the hop to the UI thread, because the
              // activity may finish during the five-second wait.
              if (!isFinishing()) {
                AppUtils.runOnUiThread(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    if (!isFinishing()) {
                      dismissProgress();
                      if (AdManager.rewardStatus.equals("Success"))
                      {
                        if ((AdManager.rewardedAd != null) || (AdManager.rewardedInterstitialAd != null))
                        {
                          // When the activity is paused, the ad is not shown now. redirectPending
                          // makes onResume show it once the activity is visible again.
                          if (resumed)
                          {
                            redirectPending = false;
                            if (captchaType.equals("1")) {
                              AdManager.showRewardAd(CaptchaClaimStatusActivity.this);
                          } else if (captchaType.equals("2")) {
                              AdManager.showRewardInterstitialAd(CaptchaClaimStatusActivity.this);
                          }
                          }
                          else
                          {
                            redirectPending = true;
                          }
                        }
                        else
                        {
                          Log.d("onRewardedVideoAd", "run: not loaded");
                          openResetPassword();
                        }
                      }
                      else if (AdManager.rewardStatus.equals("Fail"))
                      {
                        Log.i("TAG", "run: 11");
                        openResetPassword();
                      }
                      else
                      {
                        // The status is still neither Success nor Fail after the wait, so the ad
                        // for the configured type is requested to show anyway.
                        if (captchaType.equals("1")) {
                          AdManager.showRewardAd(CaptchaClaimStatusActivity.this);
                      } else if (captchaType.equals("2")) {
                          AdManager.showRewardInterstitialAd(CaptchaClaimStatusActivity.this);
                      }
                        Log.d("onRewardedVideoAd", "run: requested");
                        Log.i("TAG", "run: 22");
                      }
                    }
                  }
                });
              }
            }
          }, 5000L);
        }
        catch (Exception e)
        {
          dismissDialog();
          dismissProgress();
          hideSubmitProgress();
          Log.d("onRewardedVideoAd", "showAds2: ");
        }
      }
    }
    catch (Exception e)
    {
      dismissDialog();
      dismissProgress();
      Log.d("onRewardedVideoAd", "showAds2: ");
    }
  }
  
  /**
   * Shared terminal error. It re-enables submit and closes the spinner, then posts an alert whose
   * OK button returns to ClaimStatusActivity.
   */
  final void showServiceUnavailable()
  {
    submitButton.setClickable(true);
    if (!isFinishing()) {
      dismissProgress();
      AppUtils.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          AlertHelper.showAlert(CaptchaClaimStatusActivity.this, getString(R.string.epfo_service_unavailable), 
            getResources().getString(R.string.epfo_service_unavailable_message), true, 
            getString(R.string.ok), new AlertHelper.AlertCallback()
            {
              @Override
              public void onClick(AlertDialog dialog)
              {
                startActivity(new Intent(CaptchaClaimStatusActivity.this, ClaimStatusActivity.class));
                finish();
              }
            }, false, null, null);
        }
      });
    }
  }
  
  /**
   * Non-cancelable prompt inflated from popup_rewared_video. The view button runs
   * showRewardedAdAndProceed; the cancel area only closes the dialogs and leaves the user on this
   * screen. It is shown after an ad closes without cancellation.
   */
  private void showRewardVideoDialog()
  {
    View view = getLayoutInflater().inflate(R.layout.popup_rewared_video, null);
    TextView message = (AppCompatTextView)view.findViewById(R.id.tvMsgPassbookDetailsBannerAds);
    Button btnView = (MaterialButton)view.findViewById(R.id.btnPassbookDetailsBannerAdsView);
    LinearLayout llCancel = (LinearLayout)view.findViewById(R.id.llPassbookDetailsBannerAdsCancel);
    
    message.setText(getResources().getString(R.string.reward_video_warning));
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(false);
    builder.setView(view);
    rewardDialog = builder.create();
    if (rewardDialog == null) {
      return;
    }
    btnView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        showRewardedAdAndProceed();
      }
    });
    llCancel.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dismissProgress();
        dismissDialog();
      }
    });
    rewardDialog.show();
  }
  
  /**
   * Shows the dialog only if it was built and is not already showing, so repeated calls do not
   * stack.
   */
  private void showProgress() {
    if (!isFinishing()) {
      if ((progressDialog != null) && (!progressDialog.isShowing())) {
        progressDialog.show();
      }
    }
  }
  
  /**
   * Reveals the spinner only when it is GONE. Hiding the button is left to the click listeners,
   * which do it before calling this.
   */
  final void showSubmitProgress()
  {
    if (!isFinishing()) {
      if ((submitProgressBar != null) && (submitProgressBar.getVisibility() == View.GONE)) {
        submitProgressBar.setVisibility(View.VISIBLE);
      }
    }
  }
  
  /**
   * Called when an ad closes. It first reloads an ad for the next attempt. If isCancel is true,
   * the user goes to password reset; otherwise the reward prompt is shown again.
   */
  @Override
  public void onAdDismissed(boolean isCancel, AdResult adResult) {
    if (!isFinishing())
    {
      if (captchaType.equals("1"))
      {
        if (callingActivity.equals("Passbook")) {
          AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_passbook));
      } else if (callingActivity.equals("ClaimStatus")) {
          AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_claim));
      }
      }
      else if (captchaType.equals("2"))
      {
        if (callingActivity.equals("Passbook")) {
          AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_passbook));
      } else if (callingActivity.equals("ClaimStatus")) {
          AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_claim));
      }
      }
      if (isCancel) {
        openResetPassword();
      } else {
        redirectPending = false;
      showRewardVideoDialog();
      }
    }
  }
  
  /**
   * Back leads to ClaimStatusActivity, and this screen finishes so it does not stay on the stack.
   */
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    startActivity(new Intent(this, ClaimStatusActivity.class));
    finish();
  }
  
  /**
   * Order matters here. Views must be bound and viewModel, loadingDialog and progressDialog built
   * before any captcha load, because the callbacks dereference them. The whole body is wrapped so
   * a failure is only logged.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      super.setContentView(R.layout.activity_captcha_claim_status);
      bindViews();
      MixpanelTracker.trackActivityEvent("CaptchaClaimStatusActivity");
      // callingActivity is read early because the ad preload below depends on it.
      if (getIntent().getExtras() != null) {
        callingActivity = getIntent().getStringExtra("CallingActivity");
      }
      viewModel = new PassbookLocalHelper(this);
      loadingDialog = new LoadingDialog(this);
      loadingDialog.show();
      // The ad type comes from remote config and is logged, then the matching ad is preloaded for
      // later use by showRewardedAdAndProceed.
      captchaType = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");
      Log.i("ContentValues", "onCreate: " + captchaType);
      if (captchaType.equals("1"))
      {
        if (callingActivity.equals("Passbook")) {
          AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_passbook));
      } else if (callingActivity.equals("ClaimStatus")) {
          AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_claim));
      }
      }
      else if (captchaType.equals("2"))
      {
        if (callingActivity.equals("Passbook")) {
          AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_passbook));
      } else if (callingActivity.equals("ClaimStatus")) {
          AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_claim));
      }
      }
      // The message is drawn at 1.2 times normal size, in opaque black.
      SpannableString spannableString = new SpannableString(getResources().getString(R.string.please_wait));
      spannableString.setSpan(new RelativeSizeSpan(1.2F), 0, 
        spannableString.length(), 0);
      spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 
        spannableString.length(), 0);
      // Not cancelable, so the user cannot dismiss it while a network call runs.
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(spannableString);
      progressDialog.setCancelable(false);
      // Without extras, no captcha request starts.
      if (getIntent().getExtras() != null)
      {
        uan = getIntent().getStringExtra("UAN");
        password = getIntent().getStringExtra("Password");
        callingActivity = getIntent().getStringExtra("CallingActivity");
        EPFORequestDataModel model = (EPFORequestDataModel)getIntent().getSerializableExtra("epfoModel");
        // Both branches call loadCaptcha. Only the branch without a serialized model first
        // requires a non-empty UAN and password; otherwise an error alert returns to
        // ClaimStatusActivity.
        if (model == null)
        {
          if ((!TextUtils.isEmpty(uan)) && (!TextUtils.isEmpty(password))) {
            loadCaptcha();
            refreshButton.setOnClickListener(new View.OnClickListener()
            {
              @Override
              public void onClick(View view)
              {
                loadCaptchaFor(uan, password);
              }
            });
          } else {
            if (submitButton != null) {
              submitButton.setClickable(true);
            }
            if (!isFinishing()) {
              AlertHelper.showAlert(this, getString(R.string.error), 
                getString(R.string.something_gone_wrong_please_try_again), true, 
                getString(R.string.ok), new AlertHelper.AlertCallback()
                {
                  @Override
                  public void onClick(AlertDialog dialog)
                  {
                    startActivity(new Intent(CaptchaClaimStatusActivity.this, ClaimStatusActivity.class));
                    finish();
                  }
                }, false, null, null);
            }
          }
        }
        else
        {
          loadCaptcha();
        }
      }
      // The refresh button reloads with the uan field and the Password extra, read again at click
      // time.
      refreshButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          loadCaptchaFor(uan, getIntent().getStringExtra("Password"));
        }
      });
    }
    catch (Exception e)
    {
      Log.d("CaptchaClaimStatus", "onCreate: " + e.getMessage());
      e.printStackTrace();
    }
  }
  
  /**
   * Both dialogs are closed here so neither outlives the activity's window.
   */
  @Override
  protected void onDestroy() {
    if ((progressDialog != null) && (progressDialog.isShowing())) {
      progressDialog.dismiss();
    }
    if ((loadingDialog != null) && (loadingDialog.isShowing())) {
      loadingDialog.dismiss();
    }
    super.onDestroy();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // Marks the activity as out of the foreground, so a delayed ad check defers the ad instead of
    // showing it.
    resumed = false;
    if (AdManager.rewardedAd == null) {
      RewardedInterstitialAd rewardedInterstitialAd =  AdManager.rewardedInterstitialAd;
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Only when adPending is set and the activity was paused does this reopen OTP verification
    // with pendingModel.
    if ((adPending) && (!resumed))
    {
      resumed = true;
      if (pendingModel != null) {
        openOtpVerification(pendingModel);
      }
    }
    resumed = true;
    adPending = false;
    if (AdManager.rewardedAd == null) {
      RewardedInterstitialAd rewardedInterstitialAd = AdManager.rewardedInterstitialAd;
    }
  // A deferred ad is shown only if an ad object of either kind is loaded. redirectPending is
  // cleared in every case.
  if ((redirectPending) && ((AdManager.rewardedAd != null) || (AdManager.rewardedInterstitialAd != null))) {
      redirectPending = false;
    if (captchaType.equals("1")) {
      AdManager.showRewardAd(this);
    } else if (captchaType.equals("2")) {
      AdManager.showRewardInterstitialAd(this);
    }
    }
    redirectPending = false;
  }
}
