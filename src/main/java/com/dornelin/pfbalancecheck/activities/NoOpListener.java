package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class NoOpListener implements AlertHelper.AlertListener {
  final PassbookActivity passbook;

  NoOpListener(PassbookActivity passbook) {
    this.passbook = passbook;
  }

  /**
   * Empty body: pressing this button starts no further request.
   */
  @Override
  public void onAlert(AlertDialog dialog) {
  }
}
