/*
 * Walks the password reset flow against the stubbed backend, starting from the home screen's
 * dashboard tile. The steps are UAN and password, a video prompt, the captcha page, the two-factor
 * page with captcha and OTP, the new-password form and the final OTP check. The shared twoFactor
 * helper covers every step up to typing the OTP, so the two tests differ only in the OTP they
 * enter and what they expect after it. Captcha and OTP values come from the backend, looked up by
 * each screen's session cookie.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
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
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = home.findViewById(R.id.rvEPFODashboard);
        // The tile at adapter position 6 must be the one that starts ResetPasswordActivity, as
        // asserted next.
        tap(tiles.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.llInflaterDashboardRvRaw));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), open.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, open).setup().get();
        type(reset.findViewById(R.id.etPassbookUAN), uan);
        type(reset.findViewById(R.id.etPassbookPassword), password);
        tap(reset.findViewById(R.id.ctvResetPassword));
        // Accepts the video prompt; the captcha step is started after it.
        answerVideoPrompt(reset, AlertDialog.BUTTON_POSITIVE);
        Intent captchaStep = next(reset);
        assertEquals(CaptchaResetPasswordActivity.class.getName(), captchaStep.getComponent().getClassName());

        CaptchaResetPasswordActivity captcha = Robolectric.buildActivity(CaptchaResetPasswordActivity.class, captchaStep).setup().get();
        // Waits until the captcha image is set, so the backend has issued a captcha for this
        // screen's session before it is looked up.
        awaitCaptcha(captcha, R.id.ivCaptchaImage);
        type(captcha.findViewById(R.id.etResetPasswordCaptcha), backend.captchaShownTo(cookie(captcha)));
        tap(captcha.findViewById(R.id.ctvCaptchaNext));
        Intent authStep = next(captcha);
        assertEquals(TwoFactorAuthActivity.class.getName(), authStep.getComponent().getClassName());

        TwoFactorAuthActivity auth = Robolectric.buildActivity(TwoFactorAuthActivity.class, authStep).setup().get();
        awaitCaptcha(auth, R.id.ivAuthCaptchaImage);
        // The helper stops once the captcha is typed, so each test types its own OTP.
        type(auth.findViewById(R.id.etAuthCaptcha), backend.captchaShownTo(cookie(auth)));
        return auth;
    }

    @Test
    public void resetFromTheTileChangesThePassword() throws Exception {
        BackendServer backend = BackendServer.start();
        TwoFactorAuthActivity auth = twoFactor(backend, "100200300401", "Reset@1234");
        // The OTP the backend sent to this session, so verification succeeds.
        type(auth.findViewById(R.id.etAuthOTP), backend.otpSentTo(cookie(auth)));
        tap(auth.findViewById(R.id.ctvAuthCaptchaNext));
        // the portal's change-password page is loaded; declining the video goes on to it
        answerVideoPrompt(auth, AlertDialog.BUTTON_NEGATIVE);
        Intent newPasswordStep = next(auth);
        assertEquals(NewPasswordActivity.class.getName(), newPasswordStep.getComponent().getClassName());

        NewPasswordActivity form = Robolectric.buildActivity(NewPasswordActivity.class, newPasswordStep).setup().get();
        type(form.findViewById(R.id.etOldPassword), "Reset@1234");
        type(form.findViewById(R.id.etNewPassword), "Newpass@99");
        type(form.findViewById(R.id.etConfirmPassword), "Newpass@99");
        ((android.widget.CheckBox) form.findViewById(R.id.chkAgreeCondition)).setChecked(true);
        tap(form.findViewById(R.id.ctvChangePasswordNext));
        Intent otpStep = next(form);
        assertEquals(VerifyOTPResetPasswordActivity.class.getName(), otpStep.getComponent().getClassName());

        VerifyOTPResetPasswordActivity verify = Robolectric.buildActivity(VerifyOTPResetPasswordActivity.class, otpStep).setup().get();
        type(verify.findViewById(R.id.etResetPasswordOTP), backend.otpSentTo(cookie(verify)));
        tap(verify.findViewById(R.id.ctvAadharOTPSend));
        TextView done = verify.findViewById(R.id.tvSuccess);
        // The result text is filled in asynchronously, hence the wait.
        await(() -> done.getText().length() > 0);
        assertEquals(verify.getString(R.string.password_changed), done.getText().toString());
        // The new password also replaces the one kept in preferences under this key.
        assertEquals("Newpass@99", verify.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).getString("Prefs_UANPassbookPassword", ""));
    }

    @Test
    public void wrongOtpGetsThePortalsError() throws Exception {
        BackendServer backend = BackendServer.start();
        TwoFactorAuthActivity auth = twoFactor(backend, "100200300400", "Demo@1234");
        // Picks an OTP that is certain to differ from the one sent: if the sent one is "000000",
        // "111111" is used instead.
        type(auth.findViewById(R.id.etAuthOTP), "000000".equals(backend.otpSentTo(cookie(auth))) ? "111111" : "000000");
        tap(auth.findViewById(R.id.ctvAuthCaptchaNext));
        // The portal's error text is shown as a dialog message, and the test polls until it
        // appears.
        await(() -> message(ShadowDialog.getLatestDialog()).equals("invalid otp"));
    }
}
