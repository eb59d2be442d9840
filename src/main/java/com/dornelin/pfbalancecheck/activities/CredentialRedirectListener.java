/*
 * Button of the server error dialog for a 400 captcha response in CredentialCaptchaCallback:
 * closes the dialog, opens ClaimStatusActivity and finishes the captcha screen.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;
import android.content.Intent;

import app.caldaro.DialogUtils;

class CredentialRedirectListener implements DialogUtils.DialogAction
{
  final CredentialCaptchaCallback captchaCallback;
  
  CredentialRedirectListener(CredentialCaptchaCallback captchaCallback) {
    this.captchaCallback = captchaCallback;
  }
  
  @Override
  public void apply(DialogInterface dialog)
  {
    dialog.dismiss();
    captchaCallback.login.activity.startActivity(new Intent(captchaCallback.login.activity, ClaimStatusActivity.class));
    captchaCallback.login.activity.finish();
  }
}
