/*
 * Dialog action given to the server-error dialog in the login flow; applying it only dismisses
 * that dialog and starts no new request.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

class DismissErrorListener implements DialogUtils.DialogAction {
  final LoginResponseCallback responseCallback;

  DismissErrorListener(LoginResponseCallback responseCallback) {
    this.responseCallback = responseCallback;
  }

  @Override
  public void apply(DialogInterface dialog) {
    dialog.dismiss();
  }
}
