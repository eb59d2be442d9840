/*
 * Alert button callback that counts another retry on PassbookActivity, shows its progress, and
 * requests the passbook again using the input field's current text, read at click time.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryPassbookListener implements AlertHelper.AlertCallback {
  final PassbookActivity passbookActivity;

  RetryPassbookListener(PassbookActivity passbookActivity) {
    this.passbookActivity = passbookActivity;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    this.passbookActivity.retryCount++;
    this.passbookActivity.showProgress();
    this.passbookActivity.requestPassbook(this.passbookActivity.inputEditText.getText().toString());
  }
}
