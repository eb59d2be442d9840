/*
 * Alert callback that reloads the captcha by calling the owning ClaimStatusActivity's loadCaptcha
 * with its current uan and password fields.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class ReloadCaptchaAction implements AlertHelper.AlertCallback {
    final ClaimStatusActivity owner;

    ReloadCaptchaAction(ClaimStatusActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        owner.loadCaptcha(owner.uan, owner.password);
    }
}
