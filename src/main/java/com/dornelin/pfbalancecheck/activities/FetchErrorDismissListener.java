/*
 * Button for the first-load server error dialog: it only closes the dialog and leaves the captcha
 * screen open.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

class FetchErrorDismissListener implements DialogUtils.DialogAction
{
  @Override
  public void apply(DialogInterface dialog)
  {
    dialog.dismiss();
  }
}
