/*
 * Drives the claim-status flow under Robolectric against the BackendServer stub. Each test fills a
 * UAN and password, and where the portal is up it answers the captcha with the value the stub
 * reports for the session cookie the screen saved in shared preferences. The main path chains
 * screens by taking each started Intent and building the next activity from it: login with
 * captcha, a video prompt, OTP entry, a claims summary and a claim details list. The other tests
 * cover a rejected password that offers a reset, a portal outage that falls back to locally saved
 * claims, and the standalone captcha screen leading to the OTP.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;


import static com.dornelin.pfbalancecheck.activities.UiWait.answerVideoPrompt;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClaimStatusActivityTest {

    /** UAN and password typed, "Next" pressed: the portal's captcha is shown. */
    private static ClaimStatusActivity captchaShown(Intent open, String password) throws InterruptedException {
        ShadowLooper.idleMainLooper(); // the app's start (Remote Config defaults) completes first
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and listeners attached before anything is typed.
        ClaimStatusActivity screen = Robolectric.buildActivity(ClaimStatusActivity.class, open).setup().get();
        type(screen.findViewById(R.id.etClaimStatusUAN), "100200300400");
        type(screen.findViewById(R.id.etClaimStatusPassword), password);
        tap(screen.findViewById(R.id.ctvClaimStatusGetClaimStatus));
        // The tap only starts the captcha fetch, so the test waits for the screen's captchaPending
        // flag; the visibility and image checks below would fail if run before it.
        await(() -> screen.captchaPending);
        assertEquals(View.VISIBLE, screen.captchaSection.getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.ivCaptchaImage)).getDrawable());
        return screen;
    }

    /**
     * Reads the cookie saved under Prefs_epfoCookie (an empty string if none was saved), asks the
     * stub which captcha it issued for that cookie and types it. The same button that sent the
     * login now submits the captcha.
     */
    private static void typeCaptcha(ClaimStatusActivity screen, BackendServer backend) {
        String cookie = screen.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).getString("Prefs_epfoCookie", "");
        type(screen.findViewById(R.id.etCaptchaAnswer), backend.captchaShownTo(cookie));
        tap(screen.findViewById(R.id.ctvClaimStatusGetClaimStatus));
    }

    @Test
    public void loginCaptchaAndOtpListTheMembersClaims() throws Exception {
        BackendServer backend = BackendServer.start();
        // The home screen is built first so that the claim-status screen is reached the way a user
        // reaches it, through its menu entry.
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        ShadowLooper.idleMainLooper();
        tap(home.findViewById(R.id.llGetDetailsClaimStatus));
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // screen is read exactly once.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ClaimStatusActivity.class.getName(), open.getComponent().getClassName());

        ClaimStatusActivity screen = captchaShown(open, "Demo@1234");
        // The cookie is kept here because the stub's OTP for this session is looked up by the same
        // cookie further down.
        String cookie = screen.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).getString("Prefs_epfoCookie", "");
        typeCaptcha(screen, backend);
        answerVideoPrompt(screen, AlertDialog.BUTTON_POSITIVE);
        // peekNextStartedActivity leaves the Intent queued, so the condition can be polled without
        // consuming it; getNextStartedActivity then takes it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent otp = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClaimStatusOtpVerificationActivity.class.getName(), otp.getComponent().getClassName());

        ClaimStatusOtpVerificationActivity otpScreen = Robolectric.buildActivity(ClaimStatusOtpVerificationActivity.class, otp).setup().get();
        type(otpScreen.findViewById(R.id.etClaimOtp), backend.otpSentTo(cookie));
        tap(otpScreen.findViewById(R.id.btnClaimOtpSubmit));
        await(() -> shadowOf(otpScreen).peekNextStartedActivity() != null);
        Intent summary = shadowOf(otpScreen).getNextStartedActivity();
        assertEquals(NewClaimStatusDataActivity.class.getName(), summary.getComponent().getClassName());

        NewClaimStatusDataActivity claims = Robolectric.buildActivity(NewClaimStatusDataActivity.class, summary).setup().get();
        TextView pending = claims.findViewById(R.id.ctvPendingClaims);
        // Claims arrive asynchronously, so the test waits until the pending label ends in the
        // count "(1)". The settled label is filled in the same pass, so it is only asserted
        // afterwards.
        await(() -> pending.getText().toString().endsWith("(1)"));
        TextView settled = claims.findViewById(R.id.ctvSettledClaims);
        assertTrue(settled.getText().toString().endsWith("(1)"));

        // the settled claims open with their details
        tap(settled);
        answerVideoPrompt(claims, AlertDialog.BUTTON_POSITIVE);
        await(() -> shadowOf(claims).peekNextStartedActivity() != null);
        Intent details = shadowOf(claims).getNextStartedActivity();
        assertEquals(ClaimStatusDataDetailsActivity.class.getName(), details.getComponent().getClassName());
        ClaimStatusDataDetailsActivity list = Robolectric.buildActivity(ClaimStatusDataDetailsActivity.class, details).setup().get();
        // Running the main looper lets posted adapter updates finish before the rows are counted.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = list.findViewById(R.id.rvClaimData);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void wrongPasswordGetsThePortalsAnswerWithAReset() throws Exception {
        BackendServer backend = BackendServer.start();
        // A bare Intent opens the screen directly, without the home screen. The stub is expected
        // to reject this password after the captcha is answered.
        ClaimStatusActivity screen = captchaShown(new Intent(), "Wrong@123");
        typeCaptcha(screen, backend);
        // The portal's answer is shown as an AlertDialog, and the test waits until it is the
        // latest dialog and showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.incorrect_details), ((TextView) answer.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Besides the dialog, the password field's TextInputLayout carries an error message.
        assertEquals(screen.getString(R.string.msg_invalid_password_new),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) screen.findViewById(R.id.txtInputClaimStatusPassword)).getError()));
        // "Change password" leads to the password reset
        tap(answer.getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button of the incorrect-details dialog starts the captcha-based password
        // reset screen.
        assertEquals(CaptchaResetPasswordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void portalDownOpensTheSavedClaims() throws Exception {
        BackendServer backend = BackendServer.start();
        // With portalDown set, the stub fails requests, so the screen has to use the stored claims
        // instead of the portal.
        backend.portalDown = true;
        // Gson's fromJson on a String reads leniently, which accepts the single-quoted names and
        // values. Two claims are marked Settled.
        com.dornelin.pfbalancecheck.models.ClaimStatusResponse saved = new com.google.gson.Gson().fromJson(
                "{'CompanyName':'SUNRISE TEXTILES PVT LTD','ClaimStatusDetails':[{'ClaimId':'C1','Status':'Settled'},{'ClaimId':'C2','Status':'Settled'}]}",
                com.dornelin.pfbalancecheck.models.ClaimStatusResponse.class);
        // The claims are stored under the same UAN that is typed below, so the lookup after the
        // failed request finds them.
        new app.caldaro.PassbookLocalHelper(RuntimeEnvironment.getApplication()).updateClaimData("100200300400", saved);

        ShadowLooper.idleMainLooper();
        ClaimStatusActivity screen = Robolectric.buildActivity(ClaimStatusActivity.class).setup().get();
        type(screen.findViewById(R.id.etClaimStatusUAN), "100200300400");
        type(screen.findViewById(R.id.etClaimStatusPassword), "Demo@1234");
        tap(screen.findViewById(R.id.ctvClaimStatusGetClaimStatus));
        // With the portal down, no captcha step follows the tap; the video prompt comes next.
        answerVideoPrompt(screen, AlertDialog.BUTTON_POSITIVE);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent summary = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewClaimStatusDataActivity.class.getName(), summary.getComponent().getClassName());
        NewClaimStatusDataActivity claims = Robolectric.buildActivity(NewClaimStatusDataActivity.class, summary).setup().get();
        // "(2)" matches the two settled claims seeded above.
        assertTrue(((TextView) claims.findViewById(R.id.ctvSettledClaims)).getText().toString().endsWith("(2)"));
    }

    @Test
    public void olderCaptchaScreenLeadsToTheOtp() throws Exception {
        BackendServer backend = BackendServer.start();
        ShadowLooper.idleMainLooper();
        // The older captcha screen receives UAN, password and the calling screen as Intent extras
        // instead of reading them from input fields.
        Intent open = new Intent().putExtra("UAN", "100200300400").putExtra("Password", "Demo@1234").putExtra("CallingActivity", "ClaimStatus");
        CaptchaClaimStatusActivity screen = Robolectric.buildActivity(CaptchaClaimStatusActivity.class, open).setup().get();
        ImageView image = screen.findViewById(R.id.ivCaptchaImage);
        // Waits until the captcha image is a BitmapDrawable with a non-null bitmap, meaning the
        // captcha has been fetched and decoded and the cookie has been stored.
        await(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap() != null);
        String cookie = screen.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).getString("Prefs_epfoCookie", "");
        type(screen.findViewById(R.id.etCaptchaAnswer), backend.captchaShownTo(cookie));
        tap(screen.findViewById(R.id.ctvCaptchaSubmit));
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ClaimStatusOtpVerificationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
