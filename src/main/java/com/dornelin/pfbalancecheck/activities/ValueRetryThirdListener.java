/*
 * Stores a captcha URL and cookie at construction; on click they go straight to loadCaptcha on the
 * activity via parent.parent, with no attempt counting or progress dialog.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class ValueRetryThirdListener implements AlertHelper.AlertCallback {
    final CaptchaResponseCallback parent;
    final String captchaUrl;
    final String cookie;

    ValueRetryThirdListener(CaptchaResponseCallback outer, String captchaUrl, String cookie) {
        super();
        this.parent = outer;
        this.captchaUrl = captchaUrl;
        this.cookie = cookie;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        parent.parent.activity.loadCaptcha(captchaUrl, cookie);
    }
}
