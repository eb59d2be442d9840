/*
 * Reacts to the outcome of a login request made for PassbookActivity. A 200 with a body moves on
 * to requesting an OTP verify token; failures are sorted by status code and, for 400, by phrases
 * in the server message. Recognised cases log an event to both analytics trackers. Each failure
 * ends in an alert or the activity's login error, and retry buttons are listener objects built
 * with this handler and often the captcha. Several paths first go through the dialog helper's
 * showPending, whose callback receives a finished flag, and the private show methods draw nothing
 * when it is true.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.Global;

import app.caldaro.AnalyticsLogger;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;

import alerts.AlertHelper;

class LoginResponseHandler implements EpfoRequests.KeyValueCallback {
  final PassbookActivity passbookActivity;
  final EPFORequestDataModel requestModel;
  /**
   * Captcha text from the login attempt, handed to the OTP, session and timeout retry listeners.
   */
  final String captcha;

  LoginResponseHandler(PassbookActivity passbookActivity, EPFORequestDataModel requestModel, String captcha) {
    this.passbookActivity = passbookActivity;
    this.requestModel = requestModel;
    this.captcha = captcha;
  }

  /**
   * Runs as a showPending callback; a true finished flag means no dialog appears and the user gets
   * no retry prompt.
   */
  private void showOtpFailedDialog(String captcha, Boolean finished) {
    if (finished) {
      return;
    }
    AlertHelper.showAlert(this.passbookActivity, this.passbookActivity.getString(R.string.otp_sending_failed), this.passbookActivity.getString(R.string.otp_sending_failed_message), true, this.passbookActivity.getString(R.string.title_try_again), new OtpRetryListener(this, captcha), false, null, null);
  }

  private void showInvalidSessionDialog(String result, String captcha, Boolean finished) {
    if (finished) {
      return;
    }
    AlertHelper.showAlert(this.passbookActivity, this.passbookActivity.getString(R.string.error), Html.fromHtml(result).toString(), true, this.passbookActivity.getString(R.string.title_try_again), new SessionRetryListener(this, captcha), false, null, null);
  }

  /**
   * Unlike the other show methods, this hides progress before the finished check, so the spinner
   * goes away even when no dialog follows; the timeout alert also gets a cancel button.
   */
  private void showTimeoutDialog(String result, String captcha, Boolean finished) {
    this.passbookActivity.hideProgress();
    if (finished) {
      return;
    }
    AlertHelper.showAlert(this.passbookActivity, this.passbookActivity.getString(R.string.error), Html.fromHtml(result).toString(), true, this.passbookActivity.getString(R.string.title_try_again), new TimeoutRetryListener(this, captcha), true, this.passbookActivity.getString(R.string.cancel), new TimeoutCancelListener(this));
  }

  /**
   * Fallback for any status other than 400 and 408, including a 200 whose result is null. After
   * showPending reports, it hides progress and, unless finished, shows the activity's generic
   * fetch-failed dialog.
   */
  private void onRetryFinished(Boolean finished) {
    this.passbookActivity.hideProgress();
    if (finished) {
      return;
    }
    this.passbookActivity.showFetchFailedDialog();
  }

  @Override
  public void onResult(int statusCode, KeyValuePairRequestModel result, String message) {
    // Both conditions are needed: a 200 with a null result falls through to the generic fallback
    // at the end. The global flag is cleared before the online flow continues.
    if (statusCode == 200 && result != null) {
      Global.showLocalDataInPassbook = false;
      EpfoRequests.requestOtpVerifyToken(this.passbookActivity, result, new OtpTokenCallback(this));
      return;
    }
    // The 400 message is matched case-insensitively by substring, and order matters. The
    // credential phrases are checked first, then the password-expired, invalid-captcha,
    // OTP-sending and invalid-session phrases. Anything else shows the message with its HTML
    // stripped. For example, "Invalid UAN/Password" lowercases to "invalid uan/password" and
    // reaches showLoginError.
    if (statusCode == 400) {
      if (this.passbookActivity.isFinishing()) {
        return;
      }
      this.passbookActivity.hideProgress();
      // Negated test: only when neither credential phrase appears do the specific checks below
      // run; otherwise control skips to the login error.
      if (!message.toLowerCase().contains("invalid user name or password") && !message.toLowerCase().contains("invalid uan/password")) {
        if (message.toLowerCase().contains("password is expired")) {
          MixpanelTracker.trackActivityEvent("Err_passwordisexpired_PassbookAct");
          AnalyticsLogger.logActivityEvent("Err_passwordisexpired_PassbookAct");
          AlertHelper.showAlert(this.passbookActivity, this.passbookActivity.getString(R.string.password_expired), this.passbookActivity.getString(R.string.reset_password_message), true, this.passbookActivity.getString(R.string.change_password), new ChangePasswordListener(this), false, null, null);
          return;
        }
        if (message.toLowerCase().contains("invalid captcha")) {
          MixpanelTracker.trackActivityEvent("Err_invalidCaptchaCode_PassbookAct");
          AnalyticsLogger.logActivityEvent("Err_invalidCaptchaCode_PassbookAct");
          AlertHelper.showAlert(this.passbookActivity, this.passbookActivity.getString(R.string.incorrect_captcha), this.passbookActivity.getString(R.string.invalid_captcha_message), true, this.passbookActivity.getString(R.string.title_try_again), new CaptchaRetryListener(this, message), false, null, null);
          return;
        }
        if (message.toLowerCase().contains("error while sending otp")) {
          MixpanelTracker.trackActivityEvent("Err_errWhileSendingOtp_PassbookAct");
          AnalyticsLogger.logActivityEvent("Err_errWhileSendingOtp_PassbookAct");
          this.passbookActivity.getDialogHelper().showPending(this.passbookActivity, finished -> showOtpFailedDialog(captcha, finished));
          return;
        }
        if (message.toLowerCase().contains("invalid session")) {
          MixpanelTracker.trackActivityEvent("Err_invalidSession_PassbookAct");
          AnalyticsLogger.logActivityEvent("Err_invalidSession_PassbookAct");
          this.passbookActivity.getDialogHelper().showPending(this.passbookActivity, finished -> showInvalidSessionDialog(message, captcha, finished));
          return;
        }
        // Unrecognised 400 message: it is shown as text, with a plain retry and no analytics
        // event.
        AlertHelper.showAlert(this.passbookActivity, this.passbookActivity.getString(R.string.error), Html.fromHtml(message).toString(), true, this.passbookActivity.getString(R.string.title_try_again), new ErrorRetryListener(this), false, null, null);
        return;
      }
      MixpanelTracker.trackActivityEvent("Err_invalidUserNamePassword_PassbookAct");
      AnalyticsLogger.logActivityEvent("Err_invalidUserNamePassword_PassbookAct");
      this.passbookActivity.showLoginError(this.passbookActivity.getString(R.string.invalid_uan_or_password));
      return;
    }
    // Timeout goes through showPending to showTimeoutDialog, which offers both retry and cancel.
    if (statusCode == 408) {
      if (this.passbookActivity.isFinishing()) {
        return;
      }
      this.passbookActivity.getDialogHelper().showPending(this.passbookActivity, finished -> showTimeoutDialog(message, captcha, finished));
      return;
    }
    // Remaining statuses and a 200 with a null result also stop once the activity is finishing.
    if (this.passbookActivity.isFinishing()) {
      return;
    }
    this.passbookActivity.getDialogHelper().showPending(this.passbookActivity, finished -> onRetryFinished(finished));
  }
}
