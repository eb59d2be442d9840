package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.c_2;

import alerts.AlertHelper;

class ValueRetrySecondListener implements AlertHelper.AlertCallback {
    final ClaimStatusResponseCallback parent;
    final String captchaUrl;
    final String cookie;

    ValueRetrySecondListener(ClaimStatusResponseCallback outer, String captchaUrl, String cookie) {
        super();
        this.parent = outer;
        this.captchaUrl = captchaUrl;
        this.cookie = cookie;
    }

    @Override
    public void onAction(c_2 dialog) {
        parent.parent.activity.loadCaptcha(captchaUrl, cookie);
    }
}
