/*
 * Tests e-KYC started from the PAN screen: the app opens the backend's KYC start page with the PAN
 * and the stored phone number. The test then plays the browser against `BackendServer` with the
 * `page` and `post` helpers, submitting the Aadhaar number and then the OTP. Between steps it
 * tells the WebView client where the browser went. Only the address reached after a correct OTP
 * makes the screen finish with `RESULT_OK`.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EkycTest {

    @Test
    public void aPanToBeDoneWithAnAadhaarWalksTheKycPagesUntilTheSuccessPageWhichEndsItDone() throws Exception {
        BackendServer backend = BackendServer.start();
        // The phone number saved here is the one the app puts in `PhoneNo` on the start address;
        // `commit` writes it before the screen reads it.
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_buymfPhoneNo", "9876543210").commit();
        CreateProfilePANCardActivity pan = openedByPush(CreateProfilePANCardActivity.class, new Intent());
        type(pan.findViewById(R.id.etCreateProfilePANCardPF), "BBBPK5678D");
        tap(pan.findViewById(R.id.btnNextCreateProfilePFPanCard));
        EKYCActivity kyc = Robolectric.buildActivity(EKYCActivity.class, next(pan)).setup().get();
        String start = shadowOf(kyc.webView).getLastLoadedUrl();
        // No email is stored, so `Email` goes out empty.
        assertEquals(backend.url() + "/ekyc/start?PANNo=BBBPK5678D&Email=&PhoneNo=9876543210", start);

        // the browser's part: the page asks the Aadhaar, then the OTP sent to the number the app sent
        assertTrue(page(start, null).contains("e-KYC for PAN BBBPK5678D"));
        // The fields the browser carries from page to page, which are sent with each form.
        String kept = "PANNo=BBBPK5678D&PhoneNo=9876543210";
        assertTrue(page(backend.url() + "/ekyc/otp", kept + "&Aadhaar=123412341234").contains("Enter the OTP sent to 9876543210"));
        // Reaching the OTP page must not end the screen.
        shadowOf(kyc.webView).getWebViewClient().onPageStarted(kyc.webView, backend.url() + "/ekyc/otp", null);
        assertFalse(kyc.isFinishing());
        // A made-up OTP is rejected by the page, and no redirect is followed.
        assertTrue(page(backend.url() + "/ekyc/verify", kept + "&OTP=0000" + "1").contains("Wrong OTP."));
        // `smsOtpSentTo` gives the OTP that the backend issued to this number, so this post is the
        // correct one.
        HttpURLConnection verify = post(backend.url() + "/ekyc/verify", kept + "&OTP=" + backend.smsOtpSentTo("9876543210"));
        assertEquals(302, verify.getResponseCode());
        // Passing the redirect target to `onPageStarted` is what finishes the screen with
        // `RESULT_OK`.
        shadowOf(kyc.webView).getWebViewClient().onPageStarted(kyc.webView, verify.getHeaderField("Location"), null);
        assertTrue(kyc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(kyc).getResultCode());
    }

    private static String page(String address, String form) throws Exception {
        // A null form means a GET; anything else is posted as the request body.
        HttpURLConnection connection = form == null ? (HttpURLConnection) new URL(address).openConnection() : post(address, form);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static HttpURLConnection post(String address, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(address).openConnection();
        // Redirects are left unfollowed so that callers can read the 302 and its `Location`. The
        // returned connection is not read yet, so the caller's first read of the status or body
        // completes the request.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return post;
    }
}
