/*
 * Dialog callback that just dismisses the dialog it receives and leaves the stored
 * PassbookActivity untouched.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

class PassbookDismissDialogAction implements DialogUtils.DialogAction {
  final PassbookActivity passbookActivity;

  PassbookDismissDialogAction(PassbookActivity passbookActivity) {
    this.passbookActivity = passbookActivity;
  }

  @Override
  public void apply(DialogInterface dialog) {
    dialog.dismiss();
  }
}
