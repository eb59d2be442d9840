package com.dornelin.pfbalancecheck.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;


import static com.dornelin.pfbalancecheck.activities.UiWait.answerVideoPrompt;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.awaitCaptcha;
import static com.dornelin.pfbalancecheck.activities.UiWait.cookie;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    /** From the home tile through the captcha to the two-factor screen with its captcha shown. */
    private static TwoFactorAuthActivity twoFactor(BackendServer backend, String uan, String password) throws InterruptedException {
        EPFOMainActivity home = Robolectric.buildActivity(EPFOMainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = home.findViewById(R.id.rvEPFODashboard);
        tiles.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.llInflaterDashboardRvRaw).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), open.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, open).setup().get();
        ((EditText) reset.findViewById(R.id.etPassbookUAN)).setText(uan);
        ((EditText) reset.findViewById(R.id.etPassbookPassword)).setText(password);
        reset.findViewById(R.id.ctvResetPassword).performClick();
        answerVideoPrompt(reset, AlertDialog.BUTTON_POSITIVE);
        Intent captchaStep = next(reset);
        assertEquals(CaptchaResetPasswordActivity.class.getName(), captchaStep.getComponent().getClassName());

        CaptchaResetPasswordActivity captcha = Robolectric.buildActivity(CaptchaResetPasswordActivity.class, captchaStep).setup().get();
        awaitCaptcha(captcha, R.id.ivCaptchaImage);
        ((EditText) captcha.findViewById(R.id.etResetPasswordCaptcha)).setText(backend.captchaShownTo(cookie(captcha)));
        captcha.findViewById(R.id.ctvCaptchaNext).performClick();
        Intent authStep = next(captcha);
        assertEquals(TwoFactorAuthActivity.class.getName(), authStep.getComponent().getClassName());

        TwoFactorAuthActivity auth = Robolectric.buildActivity(TwoFactorAuthActivity.class, authStep).setup().get();
        awaitCaptcha(auth, R.id.ivAuthCaptchaImage);
        ((EditText) auth.findViewById(R.id.etAuthCaptcha)).setText(backend.captchaShownTo(cookie(auth)));
        return auth;
    }

    @Test
    public void resetFromTheTileChangesThePassword() throws Exception {
        BackendServer backend = BackendServer.start();
        TwoFactorAuthActivity auth = twoFactor(backend, "100200300401", "Reset@1234");
        ((EditText) auth.findViewById(R.id.etAuthOTP)).setText(backend.otpSentTo(cookie(auth)));
        auth.findViewById(R.id.ctvAuthCaptchaNext).performClick();
        // the portal's change-password page is loaded; declining the video goes on to it
        answerVideoPrompt(auth, AlertDialog.BUTTON_NEGATIVE);
        Intent newPasswordStep = next(auth);
        assertEquals(NewPasswordActivity.class.getName(), newPasswordStep.getComponent().getClassName());

        NewPasswordActivity form = Robolectric.buildActivity(NewPasswordActivity.class, newPasswordStep).setup().get();
        ((EditText) form.findViewById(R.id.etOldPassword)).setText("Reset@1234");
        ((EditText) form.findViewById(R.id.etNewPassword)).setText("Newpass@99");
        ((EditText) form.findViewById(R.id.etConfirmPassword)).setText("Newpass@99");
        ((android.widget.CheckBox) form.findViewById(R.id.chkAgreeCondition)).setChecked(true);
        form.findViewById(R.id.ctvChangePasswordNext).performClick();
        Intent otpStep = next(form);
        assertEquals(VerifyOTPResetPasswordActivity.class.getName(), otpStep.getComponent().getClassName());

        VerifyOTPResetPasswordActivity verify = Robolectric.buildActivity(VerifyOTPResetPasswordActivity.class, otpStep).setup().get();
        ((EditText) verify.findViewById(R.id.etResetPasswordOTP)).setText(backend.otpSentTo(cookie(verify)));
        verify.findViewById(R.id.ctvAadharOTPSend).performClick();
        TextView done = verify.findViewById(R.id.tvSuccess);
        await(() -> done.getText().length() > 0);
        assertEquals(verify.getString(R.string.password_changed), done.getText().toString());
        assertEquals("Newpass@99", verify.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).getString("Prefs_UANPassbookPassword", ""));
    }

    @Test
    public void wrongOtpGetsThePortalsError() throws Exception {
        BackendServer backend = BackendServer.start();
        TwoFactorAuthActivity auth = twoFactor(backend, "100200300400", "Demo@1234");
        ((EditText) auth.findViewById(R.id.etAuthOTP)).setText("000000".equals(backend.otpSentTo(cookie(auth))) ? "111111" : "000000");
        auth.findViewById(R.id.ctvAuthCaptchaNext).performClick();
        await(() -> message(ShadowDialog.getLatestDialog()).equals("invalid otp"));
    }
}
