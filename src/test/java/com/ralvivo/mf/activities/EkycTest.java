package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EkycTest {

    @Test
    public void theKycPagesRunUntilTheSuccessPageWhichEndsItDone() throws Exception {
        // the screen asks the backend for its help videos; the backend's address is set once per run
        BackendServer.start();
        EKYCActivity kyc = openedByPush(EKYCActivity.class, new Intent().putExtra("Url", "https://kyc.example/start?pan=ABCDE1234F"));
        assertEquals("https://kyc.example/start?pan=ABCDE1234F", shadowOf(kyc.webView).getLastLoadedUrl());
        shadowOf(kyc.webView).getWebViewClient().onPageStarted(kyc.webView, "https://kyc.example/aadhaar-otp", null);
        assertFalse(kyc.isFinishing());
        shadowOf(kyc.webView).getWebViewClient().onPageStarted(kyc.webView, "https://kyc.example/Success.aspx", null);
        assertTrue(kyc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(kyc).getResultCode());
    }
}
