/*
 * Action of the connection error dialog in onConnectionChecked: closes the dialog, opens
 * ClaimStatusActivity and finishes the captcha screen.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;
import android.content.Intent;

import app.caldaro.DialogUtils;

class ClaimStatusRedirectListener implements DialogUtils.DialogAction
{
  final CaptchaClaimStatusActivity activity;
  
  ClaimStatusRedirectListener(CaptchaClaimStatusActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void apply(DialogInterface dialog)
  {
    dialog.dismiss();
    activity.startActivity(new Intent(activity, ClaimStatusActivity.class));
    activity.finish();
  }
}
