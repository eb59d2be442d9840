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
    // Each tap raises retryCount and re-requests with the text in inputEditText at tap time, not
    // the text from the first attempt.
    PassbookActivity passbookActivity = this.passbookActivity;
    passbookActivity.retryCount++;
    passbookActivity.showProgress();
    PassbookActivity passbookActivity2 = this.passbookActivity;
    passbookActivity2.requestPassbook(passbookActivity2.inputEditText.getText().toString());
  }
}
