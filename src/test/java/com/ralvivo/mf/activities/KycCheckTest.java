/*
 * Walks the PAN check screen through its outcomes. A malformed PAN gets a field error and starts
 * nothing. A PAN already on a profile gets a dialog. A PAN known to the registrar opens the
 * profile wizard with PAN and name filled, and another PAN leads to video KYC. The wizard part
 * then saves basic and bank details and checks backend.mfProfiles after each step. A second test
 * checks that the PF-or-MF choice needs a selected option before it passes the PAN on.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KycCheckTest {

    @Test
    public void aPansKycLeadsToTheProfileOrToEkycOrVideoKycAndAPanInUseIsRefused() throws Exception {
        BackendServer backend = BackendServer.start();
        // The existing profile carries PAN ABCDE1234F, which the later check expects to be
        // refused.
        PickedProfile.withOneBank(backend, "MF-KC", ",\"PANNo\":\"ABCDE1234F\"");
        // The phone number and profile id stand for the signed-in user. commit writes them before
        // any screen reads them.
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_buymfPhoneNo", "9876543210").putString("Prefs_profileId", "P-ravi").commit();

        CreateProfilePANCardActivity malformed = check("ABC123");
        assertEquals(malformed.getString(R.string.enter_valid_pan_no), String.valueOf(((TextInputLayout) malformed.findViewById(R.id.tilCreateProfilePANCardPF)).getError()));
        // No started activity means a malformed PAN stops at the field error.
        assertNull(shadowOf(malformed).peekNextStartedActivity());
        check("ABCDE1234F");
        // The refusal arrives after a server call, so the test waits for the dialog text.
        await(() -> "A profile with this PAN already exists.".equals(message(ShadowDialog.getLatestDialog())));

        // done at the registrar: the profile, made by the wizard
        Intent wizard = next(check("AAAPR1234C"));
        assertEquals(MFCreateProfileActivity.class.getName(), wizard.getComponent().getClassName());
        // the wizard goes on with what the registrar holds: no KYC step, the PAN and name kept
        MFCreateProfileActivity created = Robolectric.buildActivity(MFCreateProfileActivity.class, wizard).setup().get();
        assertEquals("AAAPR1234C", created.profileModel.getPANNo());
        assertEquals("Ravi Rao", created.profileModel.getName());
        // Step 0 being BasicDetailsFragment means the wizard left out the KYC step.
        assertTrue(created.pagerAdapter.findStep(0) instanceof com.ralvivo.mf.fragments.BasicDetailsFragment);
        // its basic details make the signed-in user's profile, and the next step is saved to it
        com.stepstone.stepper.StepperLayout stepper = created.findViewById(R.id.mfCreateProfileStepperLayout);
        StepPages.type(((androidx.fragment.app.Fragment) created.pagerAdapter.findStep(0)).getView(), "Male", "05/03/1985", "Pune", "Service", "ravi@example.com");
        StepPages.nextStep(stepper);
        // The save is asynchronous, so the test waits both for step 1 and for the progress dialog
        // to close before the profile id is read.
        await(() -> stepper.getCurrentStepPosition() == 1 && !created.progressDialog.isShowing());
        // The wizard's model holds the id of the profile the server created, and it is used to
        // look that profile up on the server.
        com.google.gson.JsonObject made = backend.mfProfiles().get(created.profileModel.getId());
        // The stored ProfileId is the P-ravi value from the shared preferences.
        assertEquals("P-ravi", made.get("ProfileId").getAsString());
        assertEquals("AAAPR1234C", made.get("PANNo").getAsString());
        StepPages.type(((androidx.fragment.app.Fragment) created.pagerAdapter.findStep(1)).getView(), "001234567890", "HDFC0000001", "HDFC Bank", "Pune", "Ravi Rao", "Spouse");
        StepPages.nextStep(stepper);
        await(() -> stepper.getCurrentStepPosition() == 2 && !created.progressDialog.isShowing());
        // The bank step counts as saved once the account number appears anywhere in the stored
        // profile.
        assertTrue(backend.mfProfiles().get(created.profileModel.getId()).toString().contains("001234567890"));
        // to be done with an Aadhaar: the e-KYC service's pages (EkycTest); else by video
        assertEquals(VideoKYCInstructionActivity.class.getName(), next(check("CCCPM9012E")).getComponent().getClassName());
    }

    @Test
    public void theKycChoiceNeedsAnOptionAndTheFundsOneLeadsToVideoKyc() throws Exception {
        BackendServer.start();
        PFOrMutualFundActivity choice = openedByPush(PFOrMutualFundActivity.class, new Intent().putExtra("PANNo", "CCCPM9012E").putExtra("PhoneNo", "9876543210"));
        // Without a selected radio button, the button shows a dialog instead of moving on.
        tap(choice.findViewById(R.id.btnPFofMFAcitivty));
        assertEquals(choice.getString(R.string.choose_option_radio_for_pf_or_mf), message(ShadowDialog.getLatestDialog()));
        tap(choice.findViewById(R.id.rbMutualFundKyc));
        tap(choice.findViewById(R.id.btnPFofMFAcitivty));
        // The PAN from the incoming intent is forwarded to the next screen.
        assertEquals("CCCPM9012E", next(choice).getStringExtra("PANNo"));
    }

    /** The PAN step with the PAN typed and Next pressed. */
    private static CreateProfilePANCardActivity check(String pan) throws InterruptedException {
        // Each PAN gets a fresh screen, so no earlier error or dialog carries into the next check.
        CreateProfilePANCardActivity screen = openedByPush(CreateProfilePANCardActivity.class, new Intent());
        type(screen.findViewById(R.id.etCreateProfilePANCardPF), pan);
        tap(screen.findViewById(R.id.btnNextCreateProfilePFPanCard));
        return screen;
    }
}
