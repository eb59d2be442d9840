package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoKycSuccessTest {

    @Test
    public void doneOpensTheScreenTheServerNamesWithItsData() throws Exception {
        BackendServer.start();
        VideoKYCSuccessActivity success = openedByPush(VideoKYCSuccessActivity.class, new Intent());
        await(() -> success.titleView.getText().toString().equals("Video KYC done"));
        assertEquals("Finish profile", success.doneButton.getText().toString());
        tap(success.doneButton);
        Intent profile = next(success);
        assertEquals(MFCreateProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("true", profile.getStringExtra("isIncomplete"));
    }
}
