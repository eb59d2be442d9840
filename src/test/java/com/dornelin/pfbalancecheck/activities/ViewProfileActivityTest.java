/*
 * Drives the signed-in member-service flow under Robolectric against BackendServer, one test per
 * dashboard tile. signedIn taps a tile on EPFOMainActivity, fills UAN and password on
 * ViewProfileActivity, then answers the captcha screen and the captcha-plus-OTP screen with values
 * read back from the backend. It returns the intent the last screen starts rather than launching
 * it. Each test checks which activity that intent targets, builds it, and checks either the
 * profile rows shown or the single file saved under Downloads.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.answerVideoPrompt;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.awaitCaptcha;
import static com.dornelin.pfbalancecheck.activities.UiWait.cookie;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewProfileActivityTest {

    /**
     * Runs UiWait.forgetFileProviderRoots before each test so it starts without FileProvider roots
     * left from other tests.
     */
    @Before
    public void forgetOtherTestsFiles() throws ReflectiveOperationException {
        com.dornelin.pfbalancecheck.activities.UiWait.forgetFileProviderRoots();
    }

    /** A member-service tile (3 profile, 4 service history, 5 UAN card), signed in with captcha and OTP: the screen it opens. */
    private static Intent signedIn(BackendServer backend, int tile) throws InterruptedException {
        // The download tests read what the app writes into public Downloads, so the storage
        // permission is granted before any screen opens.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        // Runs the tasks the dashboard queued on the main looper, so the tile's view holder exists
        // before it is looked up by adapter position.
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = home.findViewById(R.id.rvEPFODashboard);
        // The click target is the inner row layout of the tile, not its itemView.
        tap(tiles.findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.llInflaterDashboardRvRaw));
        // Robolectric records the started intent instead of launching it, so every step builds the
        // next screen itself from the recorded intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), open.getComponent().getClassName());

        ViewProfileActivity login = Robolectric.buildActivity(ViewProfileActivity.class, open).setup().get();
        // The same UAN is what uanCardTileSavesTheCard later expects to find printed on the card.
        type(login.findViewById(R.id.etPassbookUAN), "100200300400");
        type(login.findViewById(R.id.etPassbookPassword), "Demo@1234");
        tap(login.findViewById(R.id.ctvViewProfileNext));
        // The positive button of the video prompt raised by Next must be answered before the next
        // screen's intent is read.
        answerVideoPrompt(login, AlertDialog.BUTTON_POSITIVE);
        Intent captchaStep = next(login);
        assertEquals(ViewProfileCaptchaActivity.class.getName(), captchaStep.getComponent().getClassName());

        ViewProfileCaptchaActivity captcha = Robolectric.buildActivity(ViewProfileCaptchaActivity.class, captchaStep).setup().get();
        awaitCaptcha(captcha, R.id.ivCaptchaImage);
        // The answer is looked up by the screen's session cookie, so it is read only after
        // awaitCaptcha has waited on the captcha image.
        type(captcha.findViewById(R.id.etResetPasswordCaptcha), backend.captchaShownTo(cookie(captcha)));
        tap(captcha.findViewById(R.id.ctvCaptchaNext));
        Intent authStep = next(captcha);
        assertEquals(ViewProfileTwoFactorAuthActivity.class.getName(), authStep.getComponent().getClassName());

        ViewProfileTwoFactorAuthActivity auth = Robolectric.buildActivity(ViewProfileTwoFactorAuthActivity.class, authStep).setup().get();
        awaitCaptcha(auth, R.id.ivAuthCaptchaImage);
        type(auth.findViewById(R.id.etAuthCaptcha), backend.captchaShownTo(cookie(auth)));
        // The OTP is looked up by the same cookie as the captcha on this screen, so both belong to
        // one session.
        type(auth.findViewById(R.id.etAuthOTP), backend.otpSentTo(cookie(auth)));
        tap(auth.findViewById(R.id.ctvAuthCaptchaNext));
        answerVideoPrompt(auth, AlertDialog.BUTTON_POSITIVE);
        return next(auth);
    }

    /** The single file saved into Downloads/<app name>/<folder>. */
    private static File saved(android.app.Activity screen, String folder) throws InterruptedException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), screen.getString(R.string.app_name) + "/" + folder);
        // The download may finish after the tap returns. The wait ends only when the folder holds
        // exactly one file and that file is non-empty, so an empty or partly written file is never
        // read.
        await(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        return dir.listFiles()[0];
    }

    @Test
    public void profileTileShowsTheProfile() throws Exception {
        Intent profileStep = signedIn(BackendServer.start(), 3);
        assertEquals(ViewProfileDetailsActivity.class.getName(), profileStep.getComponent().getClassName());
        ViewProfileDetailsActivity profile = Robolectric.buildActivity(ViewProfileDetailsActivity.class, profileStep).setup().get();
        LinearLayout rows = profile.findViewById(R.id.llViewProfileDetails);
        // Rows appear only after the profile reply arrives. Row 0 is expected to be the name label
        // joined to the value.
        await(() -> rows.getChildCount() > 0);
        assertEquals(profile.getString(R.string.lbl_name) + ": ASHA KUMARI", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void serviceHistoryTileListsTheServicesAndSavesItsPdf() throws Exception {
        Intent historyStep = signedIn(BackendServer.start(), 4);
        assertEquals(ServiceHistoryDetailsActivity.class.getName(), historyStep.getComponent().getClassName());
        ServiceHistoryDetailsActivity history = Robolectric.buildActivity(ServiceHistoryDetailsActivity.class, historyStep).setup().get();
        RecyclerView services = history.findViewById(R.id.rvServiceHistoryList);
        // The list is ready when an adapter is set and it holds the two services in the backend's
        // reply.
        await(() -> services.getAdapter() != null && services.getAdapter().getItemCount() == 2);
        tap(history.findViewById(R.id.civDwnldService));
        // ISO-8859-1 maps every byte to one char, so the PDF's plain text can be searched even
        // though other bytes are not valid text.
        assertTrue(new String(Files.readAllBytes(saved(history, "ServiceHistory").toPath()), "ISO-8859-1").contains("DECCAN MILLS LTD"));
    }

    @Test
    public void uanCardTileSavesTheCard() throws Exception {
        Intent cardStep = signedIn(BackendServer.start(), 5);
        assertEquals(DownloadUANCardActivity.class.getName(), cardStep.getComponent().getClassName());
        DownloadUANCardActivity card = Robolectric.buildActivity(DownloadUANCardActivity.class, cardStep).setup().get();
        tap(card.findViewById(R.id.ctvDwnldUANCard));
        // The card's text must carry the UAN typed in signedIn.
        assertTrue(new String(Files.readAllBytes(saved(card, "UANCards").toPath()), "ISO-8859-1").contains("UAN 100200300400"));
    }
}
