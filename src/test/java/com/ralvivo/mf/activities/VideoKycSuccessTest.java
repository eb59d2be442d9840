/*
 * Checks the screen shown after a submitted video KYC, set up with a stub-served profile that
 * carries a VideoKYC value. It shows its title and button text, and Done starts the profile wizard
 * with isIncomplete "true" and the profile's phone number. The wizard built from that very intent
 * has at least one page.
 */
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
        // a profile whose video KYC was submitted
        PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-VS\",\"ProfileId\":\"P-VS\",\"Name\":\"Asha Rao\",\"MFProfileType\":\"Individual\","
                + "\"PhoneNo\":\"9876543210\",\"VideoKYC\":\"VK1\"}");
        // The intent has no extras, so anything the screen shows comes from the profile picked
        // above, not from the intent.
        VideoKYCSuccessActivity success = openedByPush(VideoKYCSuccessActivity.class, new Intent());
        await(() -> success.titleView.getText().toString().equals("Video KYC done"));
        assertEquals("Finish profile", success.doneButton.getText().toString());
        tap(success.doneButton);
        Intent profile = next(success);
        assertEquals(MFCreateProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("true", profile.getStringExtra("isIncomplete"));
        // the wizard opens on the profile's steps, as the profile screen opens it
        assertEquals("9876543210", profile.getStringExtra("PhoneNo"));
        // Building the wizard from the intent it was given checks that these extras alone let it
        // set up its pages; a count of zero fails.
        MFCreateProfileActivity wizard = org.robolectric.Robolectric.buildActivity(MFCreateProfileActivity.class, profile).setup().get();
        org.junit.Assert.assertTrue(wizard.pagerAdapter.getCount() > 0);
    }
}
