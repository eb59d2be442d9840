/*
 * Tests an e-mandate from a bank account's screen through the bank's web page, driving it as the
 * browser would: the page is read over HTTP, the decision is posted, and the redirect address is
 * handed to the WebView client. `bankPage` repeats the steps from entering an amount to loading
 * the mandate page, and `decide` plays the user's part on that page. An authorised mandate is
 * written into the backend's profile and shown on the one-time-mandate screen. A declined mandate
 * adds nothing, and leaving the page before the bank answers ends on the pending screen.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class EMandateTest {

    @Test
    public void anEMandateAuthorisedAtTheBankIsShownAsTheProfilesMandateAndADeclinedOneIsNotKept() throws Exception {
        // The returned `JsonObject` is the backend's profile record, so mandates the app registers
        // show up in it, and the later assertions read it directly.
        JsonObject profile = PickedProfile.withOneBank(BackendServer.start(), "MF-EM", "");
        MandateNewActivity banks = openedByPush(MandateNewActivity.class, new Intent());
        // The bank list's adapter is set asynchronously once the profile loads, so the test waits
        // before tapping a row.
        await(() -> banks.bankListView.getAdapter() != null);
        shown(banks.bankListView);
        tapRow(banks.bankListView, 0);
        BankAccountDetailActivity account = Robolectric.buildActivity(BankAccountDetailActivity.class, next(banks)).setup().get();
        tap(account.findViewById(R.id.btnBankAccountDetailEMandate));
        // With no amount entered, tapping e-mandate starts nothing.
        assertNull(shadowOf(account).peekNextStartedActivity());

        // authorised on the bank's page: the app is sent to the success screen and the mandate kept
        EMandateRegistrationActivity authorised = bankPage(account);
        // Hands the WebView client the address the bank redirected to, as if the page had finished
        // loading there.
        shadowOf(authorised.webView).getWebViewClient().onPageFinished(authorised.webView, decide(authorised.eMandateUrl, "Authorise"));
        assertEquals(Activity.RESULT_OK, shadowOf(authorised).getResultCode());
        Intent success = next(authorised);
        assertEquals(PhysicalMandateSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen is set up before waiting, and only after that does the profile's bank
        // gain its `Mandates` entry.
        Robolectric.buildActivity(PhysicalMandateSuccessActivity.class, success).setup();
        JsonObject bank = profile.getAsJsonArray("Banks").get(0).getAsJsonObject();
        await(() -> bank.has("Mandates"));
        JsonArray mandates = bank.getAsJsonArray("Mandates");
        assertEquals("ENACH", mandates.get(0).getAsJsonObject().get("MandateType").getAsString());

        // the drawer's one-time mandate screen shows it, with nothing more to apply for
        OTMActivity otm = openedByPush(OTMActivity.class, new Intent());
        TextView status = otm.findViewById(R.id.tvOTMStatus);
        await(() -> status.getText().toString().equals("Approved"));
        // The one-time-mandate screen shows the 25000 typed in `bankPage` and the Approved status.
        // The register button is hidden because a mandate already exists.
        assertEquals("25000", ((TextView) otm.findViewById(R.id.tvOTMAmount)).getText().toString());
        assertEquals(View.GONE, otm.findViewById(R.id.btnOTMRegisterMandate).getVisibility());

        // declined: the unsuccessful screen, and no second mandate
        EMandateRegistrationActivity declined = bankPage(account);
        shadowOf(declined.webView).getWebViewClient().onPageFinished(declined.webView, decide(declined.eMandateUrl, "Decline"));
        assertEquals(OtmUnsuccessfulActivity.class.getName(), next(declined).getComponent().getClassName());
        // After a decline the array still holds only the authorised mandate.
        assertEquals(1, mandates.size());

        // left before the bank answers, once confirmed: pending
        EMandateRegistrationActivity left = bankPage(account);
        left.onBackPressed();
        // Leaving the page asks for confirmation; the positive button confirms it.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the work posted by the confirmation, so that the pending screen has been started
        // before `next` reads it.
        ShadowLooper.idleMainLooper();
        assertEquals(OtmPendingActivity.class.getName(), next(left).getComponent().getClassName());
    }

    /** A mandate of 25000 asked for from the bank account's screen, and its e-mandate page opened. */
    private static EMandateRegistrationActivity bankPage(BankAccountDetailActivity account) throws Exception {
        // The same account screen is reused for each call, and each call types the amount again.
        type(account.findViewById(R.id.etBankAccountDetailMandateAmount), "25000");
        tap(account.findViewById(R.id.btnBankAccountDetailEMandate));
        OTMInfoActivity info = Robolectric.buildActivity(OTMInfoActivity.class, next(account)).setup().get();
        tap(info.findViewById(R.id.btnContinueENach));
        // Continuing with e-NACH finishes the account screen at once; the info screen finishes
        // asynchronously, hence the wait on the next line.
        assertTrue(account.isFinishing());
        await(info::isFinishing);
        EMandateRegistrationActivity page = Robolectric.buildActivity(EMandateRegistrationActivity.class, next(info)).setup().get();
        // The mandate screen's WebView has loaded exactly the screen's own `eMandateUrl`.
        assertEquals(page.eMandateUrl, shadowOf(page.webView).getLastLoadedUrl());
        return page;
    }

    /** What the user's browser does on the bank's page: reads it, then posts the decision; answers the address it moves on to. */
    private static String decide(String page, String decision) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(page).openConnection();
        try (InputStream in = get.getInputStream()) {
            // The bank's page must show the amount 25000 and the account ending 5566, which proves
            // the app passed both on.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\u20b9 25000 on account XXXX5566"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the 302 and its `Location` header can be read here rather
        // than the page they lead to.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The body is a single form field, for example `Decision=Authorise`.
            out.write(("Decision=" + decision).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        // The redirect target is the address that the callers feed to `onPageFinished`.
        return post.getHeaderField("Location");
    }
}
