package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

/**
 * Dismisses the dialog it is given and takes no other action.
 */
class DismissDialogAction implements DialogUtils.DialogAction {
  final PassbookActivity passbookActivity;

  DismissDialogAction(PassbookActivity passbookActivity) {
    this.passbookActivity = passbookActivity;
  }

  @Override
  public void apply(DialogInterface dialog) {
    dialog.dismiss();
  }
}
