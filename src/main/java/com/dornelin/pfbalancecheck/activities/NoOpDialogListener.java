/*
 * Alert callback bound to the passbook activity whose click handler does nothing, for buttons that
 * should start no further work.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class NoOpDialogListener implements AlertHelper.AlertCallback {
  final PassbookActivity passbook;

  NoOpDialogListener(PassbookActivity passbook) {
    this.passbook = passbook;
  }

  @Override
  public void onClick(AlertDialog dialog) {
  }
}
