/*
 * Cancel button of the timeout alert raised by LoginCallback: it opens ClaimStatusActivity and
 * finishes the captcha screen, so that screen leaves the back stack.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CancelClickListener implements AlertHelper.CancelCallback
{
  final LoginCallback login;
  
  CancelClickListener(LoginCallback login) {
    this.login = login;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    login.activity.startActivity(new Intent(login.activity, ClaimStatusActivity.class));
    login.activity.finish();
  }
}
