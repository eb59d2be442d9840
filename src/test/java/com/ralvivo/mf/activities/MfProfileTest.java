/*
 * Covers the profile screen, the profile wizard reopened for an unfinished profile, and the bank
 * list, each against the stub backend seeded through PickedProfile. The first test reads the shown
 * name, KYC state and bank count, then follows the KYC button to the video KYC instructions with
 * the PAN passed on. The second accepts the screen's prompt to complete the profile and walks two
 * wizard steps. It checks that the backend kept a single profile and updated it in place, then
 * expects a refused load to close the wizard. The third taps the first bank row.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.stepstone.stepper.StepperLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MfProfileTest {

    @Test
    public void theProfileShowsItsDetailsAndBanksAndStartsItsVideoKyc() throws Exception {
        // The last argument starts with a comma, so it reads as extra JSON fields for the seeded
        // profile; the bank list test passes an empty string for none.
        PickedProfile.withOneBank(BackendServer.start(), "MF-PR", ",\"PANNo\":\"ABCDE1234F\",\"PhoneNo\":\"9876543210\"");
        // signed in with Google
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_userEmail", "asha.rao@example.com").commit();
        MFProfileActivity screen = openedByPush(MFProfileActivity.class, new Intent());
        RecyclerView banks = screen.findViewById(R.id.rvUserBankListProfile);
        // The adapter is set only after the backend answers, and counting rows before then would
        // hit a null adapter.
        await(() -> banks.getAdapter() != null);
        assertEquals(1, banks.getAdapter().getItemCount());
        assertEquals("Asha Rao", ((TextView) screen.findViewById(R.id.tvMFProfileName)).getText().toString());
        // The seeded profile has no VideoKYC field, unlike the one in the next test, and it is
        // shown as not done.
        assertEquals("KYC not done", ((TextView) screen.findViewById(R.id.tvMFProfileKYCStatus)).getText().toString());

        tap(screen.findViewById(R.id.btnMFProfileKYCNow));
        Intent kyc = next(screen);
        assertEquals(VideoKYCInstructionActivity.class.getName(), kyc.getComponent().getClassName());
        assertEquals("ABCDE1234F", kyc.getStringExtra("PANNo"));
    }

    @Test
    public void completingAnIncompleteProfileContinuesIt() throws Exception {
        BackendServer backend = BackendServer.start();
        // after video KYC: no cheque or signature yet
        PickedProfile.pick(backend, "{\"Id\":\"MF-IN\",\"ProfileId\":\"P-IN\",\"Name\":\"Asha Rao\",\"MFProfileType\":\"Individual\","
                + "\"PANNo\":\"AAAPR4321K\",\"PhoneNo\":\"9876543210\",\"VideoKYC\":\"VK1\"}");
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_userEmail", "asha.rao@example.com").commit();
        MFProfileActivity screen = openedByPush(MFProfileActivity.class, new Intent());
        // The screen raises an alert for the incomplete profile; waiting until it shows keeps the
        // tap from reaching a dialog that is not yet up.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent complete = next(screen);
        // The intent the screen started is replayed into the wizard, which then loads the picked
        // profile from the backend.
        MFCreateProfileActivity wizard = Robolectric.buildActivity(MFCreateProfileActivity.class, complete).setup().get();
        StepperLayout stepper = wizard.findViewById(R.id.mfCreateProfileStepperLayout);
        // the profile's details show in its steps
        View kyc = ((Fragment) wizard.pagerAdapter.findStep(0)).getView();
        // Step 0 is filled from the loaded profile, so its view must show the seeded PAN and name
        // before moving on.
        await(() -> StepPages.withText(kyc, "AAAPR4321K") != null && StepPages.withText(kyc, "Asha Rao") != null);
        StepPages.nextStep(stepper);
        // Each step saves with a progress dialog. Waiting for the dialog to close as well as for
        // the new position keeps the next typing from racing the save.
        await(() -> stepper.getCurrentStepPosition() == 1 && !wizard.progressDialog.isShowing());
        StepPages.type(((Fragment) wizard.pagerAdapter.findStep(1)).getView(), "Female", "01/02/1990", "Pune", "Service", "asha@example.com");
        StepPages.nextStep(stepper);
        await(() -> stepper.getCurrentStepPosition() == 2 && !wizard.progressDialog.isShowing());
        // each save updated that profile; no second one was made
        assertEquals(1, backend.mfProfiles().values().stream().filter(p -> p.toString().contains("AAAPR4321K")).count());
        assertEquals("Female", backend.mfProfiles().get("MF-IN").get("Gender").getAsString());

        // a profile the server does not hold: its refused load is shown and the wizard closes
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_mfProfileId", "MF-GONE").commit();
        MFCreateProfileActivity refused = Robolectric.buildActivity(MFCreateProfileActivity.class, complete).setup().get();
        await(() -> message(ShadowDialog.getLatestDialog()).equals("No such profile."));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(refused.isFinishing());
    }

    @Test
    public void theBankListOpensAnAccount() throws Exception {
        PickedProfile.withOneBank(BackendServer.start(), "MF-UB", "");
        UserBankListActivity list = openedByPush(UserBankListActivity.class, new Intent());
        await(() -> list.recyclerView.getAdapter() != null);
        // The rows must be on screen before tapRow can reach one.
        shown(list.recyclerView);
        tapRow(list.recyclerView, 0);
        // Opening the row starts the account screen with the bank's id as the BankId extra.
        assertEquals("MF-UB-B1", next(list).getStringExtra("BankId"));
    }
}
