package com.dornelin.pfbalancecheck.activities;

import android.text.Html;
import android.text.TextUtils;

import app.caldaro.AppUtils;
import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.Global;

import java.util.ArrayList;
import java.util.List;

import alerts.AlertHelper;

/**
 * Receives the login page fetch. A 200 with both page HTML and cookie moves on to the captcha
 * request. A 408 or any other status retries, or reports once past the limit.
 */
class PassbookLoginCallback implements EpfoRequests.LoginPageCallback {
  final PassbookActivity passbook;

  PassbookLoginCallback(PassbookActivity passbook) {
    this.passbook = passbook;
  }

  /**
   * Passes to onLoginPageFailed only when the handler reports false and the activity is still
   * alive.
   */
  private void handleLoginFailure(final Boolean success) {
    this.passbook.hideLoader();
    if (!success && !this.passbook.isFinishing()) {
      this.passbook.onLoginPageFailed();
    }
  }

  private void handleTimeout(final String errorBody, final Boolean success) {
    this.passbook.hideLoader();
    if (!success && !this.passbook.isFinishing()) {
      AlertHelper.showAlert(this.passbook, this.passbook.getString(R.string.error),
          Html.fromHtml(errorBody).toString(), true,
          this.passbook.getString(R.string.title_try_again),
          new PassbookRetryCounterListener(this), false, null, null);
    }
  }

  /**
   * The dialog is posted as a task. If posting throws, a fallback task that skips the finishing
   * check inside is posted instead.
   */
  private void handleOtherFailure(final Boolean success) {
    this.passbook.hideLoader();
    if (!success) {
      try {
        if (!this.passbook.isFinishing() && this.passbook != null) {
          AppUtils.runOnUiThread(new ServiceUnavailableTask(this));
        }
      } catch (Exception ex) {
        if (!this.passbook.isFinishing()) {
          AppUtils.runOnUiThread(new ServiceUnavailableFallbackTask(this));
        }
      }
    }
  }

  @Override
  public void onResult(final int statusCode, final String html, final String cookie, final String errorBody) {
    if (statusCode == 200) {
      Global.showLocalDataInPassbook = false;
      final List<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairList = new ArrayList<KeyValuePairRequestModel.KeyValuePairModel>();
      // Both values are required: the captcha request is built from the page HTML and cookie just
      // received.
      if (!TextUtils.isEmpty(html) && !TextUtils.isEmpty(cookie)) {
        // Key names are sent exactly as written here.
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", this.passbook.uan));
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", this.passbook.password));
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("Type", "Login"));
        final KeyValuePairRequestModel keyValuePairModel = new KeyValuePairRequestModel(keyValuePairList);
        EpfoRequests.requestCaptcha(this.passbook, keyValuePairModel, new LoginResponseCallback(this));
      } else {
        this.passbook.isCaptchaLoaded = false;
        if (this.passbook.loginRetryCount > PassbookActivity.maxRetryCount) {
          this.passbook.getCompletionHandler().handle(this.passbook, success -> PassbookLoginCallback.this.handleLoginFailure(success));
        } else {
          ++this.passbook.loginRetryCount;
          this.passbook.fetchLoginPage();
        }
      }
    } else if (statusCode == 408) {
      this.passbook.isCaptchaLoaded = false;
      if (this.passbook.loginRetryCount > PassbookActivity.maxRetryCount) {
        this.passbook.getCompletionHandler().handle(this.passbook, success -> PassbookLoginCallback.this.handleTimeout(errorBody, success));
      } else {
        ++this.passbook.loginRetryCount;
        this.passbook.fetchLoginPage();
      }
    } else {
      this.passbook.isCaptchaLoaded = false;
      if (this.passbook.loginRetryCount > PassbookActivity.maxRetryCount) {
        this.passbook.getCompletionHandler().handle(this.passbook, success -> PassbookLoginCallback.this.handleOtherFailure(success));
      } else {
        ++this.passbook.loginRetryCount;
        this.passbook.fetchLoginPage();
      }
    }
  }
}
