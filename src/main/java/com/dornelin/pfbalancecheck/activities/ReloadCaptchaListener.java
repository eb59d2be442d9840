/*
 * Alert callback that resubmits the captcha text now in the input field, counting the attempt and
 * showing the loader first.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class ReloadCaptchaListener implements AlertHelper.AlertCallback {
  final PassbookActivity passbook;

  ReloadCaptchaListener(PassbookActivity passbook) {
    this.passbook = passbook;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // Raised first, so the count already includes this attempt when submitCaptcha runs.
    ++this.passbook.submitRetryCount;
    this.passbook.showLoader();
    this.passbook.submitCaptcha(this.passbook.captchaInput.getText().toString());
  }
}
