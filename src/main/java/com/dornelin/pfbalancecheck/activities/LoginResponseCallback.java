/*
 * Handles the response to a login-page request. On success it decodes a Base64 captcha image,
 * shows it and stores the request data on the passbook activity. Every failure path clears
 * isCaptchaLoaded. While loginRetryCount is at most PassbookActivity.maxRetryCount, a failure
 * increments the count and calls fetchLoginPage again. Past that limit it goes through the
 * activity's completion handler, whose Boolean result decides whether a private handler shows an
 * error alert or dialog. Those alerts carry try-again listeners that raise the same counter and
 * refetch, so the counter and the limit are the state shared by this class and its listeners.
 */
package com.dornelin.pfbalancecheck.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Base64;
import android.view.View;

import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import alerts.AlertHelper;

import retrofit2.Response;

class LoginResponseCallback implements EpfoRequests.ResponseCallback {
  final PassbookLoginCallback loginCallback;

  LoginResponseCallback(PassbookLoginCallback loginCallback) {
    this.loginCallback = loginCallback;
  }

  /**
   * Completion for an image that could not be decoded. The loader always goes away. Only a false
   * result shows the captcha error, with a RetryCaptchaListener try-again button.
   */
  private void handleCaptchaFailure(final Boolean success) {
    this.loginCallback.passbook.hideLoader();
    if (!success) {
      AlertHelper.showAlert(this.loginCallback.passbook,
          this.loginCallback.passbook.getString(R.string.error),
          this.loginCallback.passbook.getResources().getString(R.string.problem_in_fetching_captcha_image_try_again),
          true,
          this.loginCallback.passbook.getString(R.string.title_try_again),
          new RetryCaptchaListener(this), false, null, null);
    }
  }

  /**
   * Completion for the branch where the body model is null. A false result shows the generic error
   * with a RetryLoginListener try-again button.
   */
  private void handleGenericFailure(final Boolean success) {
    this.loginCallback.passbook.hideLoader();
    if (!success) {
      AlertHelper.showAlert(this.loginCallback.passbook,
          this.loginCallback.passbook.getString(R.string.error),
          this.loginCallback.passbook.getString(R.string.something_gone_wrong_please_try_again),
          true,
          this.loginCallback.passbook.getString(R.string.title_try_again),
          new RetryLoginListener(this), false, null, null);
    }
  }

  /**
   * Completion for a 200 response with no body. It shows the same generic message, but the
   * try-again button uses RetryDataListener.
   */
  private void handleServiceFailure(final Boolean success) {
    this.loginCallback.passbook.hideLoader();
    if (!success) {
      AlertHelper.showAlert(this.loginCallback.passbook,
          this.loginCallback.passbook.getString(R.string.error),
          this.loginCallback.passbook.getString(R.string.something_gone_wrong_please_try_again),
          true,
          this.loginCallback.passbook.getString(R.string.title_try_again),
          new RetryDataListener(this), false, null, null);
    }
  }

  /**
   * Completion for status 400. Unless the result is true or the activity is finishing, it shows
   * the server-error dialog built from the Retrofit error body. DismissErrorListener closes that
   * dialog without a retry.
   */
  private void handleErrorBody(final Response response, final Boolean success) {
    this.loginCallback.passbook.hideLoader();
    if (!success && !this.loginCallback.passbook.isFinishing()) {
      DialogUtils.showServerErrorDialog(this.loginCallback.passbook,
          response.errorBody(), new DismissErrorListener(this));
    }
  }

  /**
   * Fallback completion for when passing on the 400 error throws. It shows the generic message
   * with RetrySubmitListener.
   */
  private void handleUnknownFailure(final Boolean success) {
    this.loginCallback.passbook.hideLoader();
    if (!success) {
      AlertHelper.showAlert(this.loginCallback.passbook,
          this.loginCallback.passbook.getString(R.string.error),
          this.loginCallback.passbook.getString(R.string.something_gone_wrong_please_try_again),
          true,
          this.loginCallback.passbook.getString(R.string.title_try_again),
          new RetrySubmitListener(this), false, null, null);
    }
  }

  /**
   * Completion for any other status. The raw errorBody string is parsed as HTML and shown as plain
   * text, so server markup does not appear in the alert.
   */
  private void handleHtmlFailure(final String html, final Boolean success) {
    this.loginCallback.passbook.hideLoader();
    if (!success && !this.loginCallback.passbook.isFinishing()) {
      AlertHelper.showAlert(this.loginCallback.passbook,
          this.loginCallback.passbook.getString(R.string.error),
          Html.fromHtml(html).toString(), true,
          this.loginCallback.passbook.getString(R.string.title_try_again),
          new RetryHtmlListener(this), false, null, null);
    }
  }

  @Override
  public void onResult(final int statusCode, final Response<EPFORequestDataModel> response, final String errorBody) {
      // Each failure retries the login page until the attempt limit is passed, then reports the error
      if (statusCode == 200 && response != null) {
        if (response.body() != null) {
          // Cleared as soon as a body arrives, before the image is checked, so even a failed
          // decode leaves it false.
          Global.showLocalDataInPassbook = false;
          final EPFORequestDataModel responseDataModel = response.body();
          if (responseDataModel != null) {
            // Flag 0 is Base64.DEFAULT. decodeByteArray returns null for bytes that are not a
            // valid image, and a null bitmap selects the else branch below.
            final byte[] imageBytes = Base64.decode(EpfoRequests.getAnswer(responseDataModel), 0);
            final Bitmap imageBmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            if (imageBmp != null) {
              this.loginCallback.passbook.hideLoader();
              this.loginCallback.passbook.captchaLayout.setVisibility(View.VISIBLE);
              this.loginCallback.passbook.captchaImageView.setImageBitmap(imageBmp);
              // These fields are set before onCaptchaLoaded, so that call already sees the stored
              // request data and the loaded flag.
              this.loginCallback.passbook.captchaRequestData = responseDataModel;
              this.loginCallback.passbook.isCaptchaLoaded = true;
              this.loginCallback.passbook.onCaptchaLoaded();
            } else {
              MixpanelTracker.trackActivityEvent("Err_problemFetchCaptchaImg_" + "PassbookAct");
              AnalyticsLogger.logActivityEvent("Err_problemFetchCaptchaImg_" + "PassbookAct");
              this.loginCallback.passbook.isCaptchaLoaded = false;
              // Retries happen automatically while the counter is at most maxRetryCount. With a
              // limit of 3, failures seen at counts up to 3 refetch, and only a failure seen at 4
              // reaches the completion handler.
              if (this.loginCallback.passbook.loginRetryCount > PassbookActivity.maxRetryCount) {
                this.loginCallback.passbook.getCompletionHandler().handle(this.loginCallback.passbook, success -> LoginResponseCallback.this.handleCaptchaFailure(success));
              } else {
                final PassbookActivity passbookActivity = this.loginCallback.passbook;
                // Incremented before fetchLoginPage, so the next response is judged against the
                // raised count.
                ++passbookActivity.loginRetryCount;
                this.loginCallback.passbook.fetchLoginPage();
              }
            }
          } else {
            this.loginCallback.passbook.isCaptchaLoaded = false;
            if (this.loginCallback.passbook.loginRetryCount > PassbookActivity.maxRetryCount) {
              if (!this.loginCallback.passbook.isFinishing()) {
                this.loginCallback.passbook.getCompletionHandler().handle(this.loginCallback.passbook, success -> LoginResponseCallback.this.handleGenericFailure(success));
              }
            } else {
              final PassbookActivity passbookActivity = this.loginCallback.passbook;
              ++passbookActivity.loginRetryCount;
              this.loginCallback.passbook.fetchLoginPage();
            }
          }
        } else {
          this.loginCallback.passbook.isCaptchaLoaded = false;
          if (this.loginCallback.passbook.loginRetryCount > PassbookActivity.maxRetryCount) {
            if (!this.loginCallback.passbook.isFinishing()) {
              this.loginCallback.passbook.getCompletionHandler().handle(this.loginCallback.passbook, success -> LoginResponseCallback.this.handleServiceFailure(success));
            }
          } else {
            final PassbookActivity passbookActivity = this.loginCallback.passbook;
            ++passbookActivity.loginRetryCount;
            this.loginCallback.passbook.fetchLoginPage();
          }
        }
      } else if (statusCode == 400) {
        this.loginCallback.passbook.isCaptchaLoaded = false;
        if (this.loginCallback.passbook.loginRetryCount > PassbookActivity.maxRetryCount) {
            // If handing the 400 error to the completion handler throws, the generic alert is used
            // instead. That fallback first checks that the activity is not finishing.
            try {
              this.loginCallback.passbook.getCompletionHandler().handle(this.loginCallback.passbook, success -> LoginResponseCallback.this.handleErrorBody(response, success));
            }
            catch (Exception e) {
              e.printStackTrace();
              if (!this.loginCallback.passbook.isFinishing()) {
                this.loginCallback.passbook.getCompletionHandler().handle(this.loginCallback.passbook, success -> LoginResponseCallback.this.handleUnknownFailure(success));
              }
            }
        } else {
          final PassbookActivity passbookActivity = this.loginCallback.passbook;
          ++passbookActivity.loginRetryCount;
          this.loginCallback.passbook.fetchLoginPage();
        }
      } else {
        // Any other status, including 200 with a null response, uses errorBody as the alert text
        // once retries run out.
        this.loginCallback.passbook.isCaptchaLoaded = false;
        if (this.loginCallback.passbook.loginRetryCount > PassbookActivity.maxRetryCount) {
          this.loginCallback.passbook.getCompletionHandler().handle(this.loginCallback.passbook, success -> LoginResponseCallback.this.handleHtmlFailure(errorBody, success));
        } else {
          final PassbookActivity passbookActivity = this.loginCallback.passbook;
          ++passbookActivity.loginRetryCount;
          this.loginCallback.passbook.fetchLoginPage();
        }
      }
  }
}
