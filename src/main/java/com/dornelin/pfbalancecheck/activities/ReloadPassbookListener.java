/*
 * Alert button callback that calls PassbookActivity.reloadPassbook with the activity's
 * reloadArgument and reloadOption fields, using whatever values they hold at click time.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class ReloadPassbookListener implements AlertHelper.AlertCallback {
  final PassbookActivity passbookActivity;

  ReloadPassbookListener(PassbookActivity passbookActivity) {
    this.passbookActivity = passbookActivity;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    this.passbookActivity.reloadPassbook(this.passbookActivity.reloadArgument, this.passbookActivity.reloadOption);
  }
}
