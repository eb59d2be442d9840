package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferAndEarnTest {

    @Test
    public void aProfilesFirstVisitMakesItAReferrerWhoseLinkIsShared() throws Exception {
        JsonObject profile = PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-REF\",\"ProfileId\":\"P-REF\",\"MFProfileType\":\"Individual\",\"isCompleted\":true,"
                + "\"isFATCADone\":true,\"SignatureId\":\"Signature1\",\"CancelChequeId\":\"CancelledCheque1\"}");
        ReferAndEarnActivity refer = openedByPush(ReferAndEarnActivity.class, new Intent());
        await(() -> refer.referralProfile != null);
        assertEquals("https://invest.example/r/mf-ref", profile.getAsJsonObject("ReferralProfile").get("RefLink").getAsString());

        refer.findViewById(R.id.btnReferInviteAndEarn).performClick();
        Intent share = next(refer);
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT) == null ? share : share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://invest.example/r/mf-ref"));
    }
}
