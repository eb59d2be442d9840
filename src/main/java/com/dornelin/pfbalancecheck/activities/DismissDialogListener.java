package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import epfo.DialogUtils;

class DismissDialogListener implements DialogUtils.DialogAction {
  final CaptchaFetchCallback fetchCallback;

  DismissDialogListener(CaptchaFetchCallback fetchCallback) {
    this.fetchCallback = fetchCallback;
  }

  @Override
  public void apply(DialogInterface dialog) {
    // Only closes the server error dialog; nothing is retried from this button.
    dialog.dismiss();
  }
}
