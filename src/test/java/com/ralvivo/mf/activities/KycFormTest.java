/*
 * Drives the KYC stepper from start to end: details, a recorded selfie video, a selfie picture,
 * one step per entry in kyc.uploadSteps, then the address. After that the activity finishes with
 * RESULT_OK, and its request model holds the PAN and city. Next on a document step without a
 * picture is expected to stay put. proceedTo presses Next until the stepper reaches a wanted
 * position. page finds a step's view by its exact fragment class.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.ralvivo.mf.fragments.AddressFragment;
import com.ralvivo.mf.fragments.KycDetailsFragment;
import com.ralvivo.mf.fragments.SelfieFragment;
import com.ralvivo.mf.fragments.SelfieVideoFragment;
import com.ralvivo.mf.fragments.UploadStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KycFormTest {

    @Test
    public void theKycFormsDetailsSelfiesAndDocumentsAreSentAndADocumentLeftOutKeepsItsStep() throws Exception {
        BackendServer.start();
        // The KYC screen reads this profile id from the shared preferences.
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_profileId", "P-KF").commit();
        // The camera permission is granted up front so the selfie steps do not stop at a
        // permission request.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        KYCActivity kyc = openedByPush(KYCActivity.class, new Intent().putExtra("PANNo", "ABCDE1234F"));

        StepPages.type(page(kyc, KycDetailsFragment.class), "Vinod Rao", "Meena Rao", "Female", "Single", "Engineer");
        StepPages.nextStep(kyc.stepperLayout);
        tap(StepPages.buttons(page(kyc, SelfieVideoFragment.class)).get(0));
        // next(kyc) is the recording intent the button started. Delivering RESULT_OK with
        // StepPages.recorded() returns a recording to the activity.
        shadowOf(kyc).receiveResult(next(kyc), Activity.RESULT_OK, StepPages.recorded());
        proceedTo(kyc, 2);
        StepPages.picture(kyc, page(kyc, SelfieFragment.class));
        proceedTo(kyc, 3);

        // a document left out keeps its step; each uploaded goes on
        StepPages.nextStep(kyc.stepperLayout);
        // Next without a picture leaves the stepper at step 3.
        assertEquals(3, kyc.stepperLayout.getCurrentStepPosition());
        int step = 3;
        // The steps are counted 4, 5 and so on in the map's iteration order. That order has to
        // match the stepper's order, or proceedTo waits for a position that never comes.
        for (UploadStep document : kyc.uploadSteps.values()) {
            StepPages.picture(kyc, document.getView());
            proceedTo(kyc, ++step);
        }
        assertEquals(7, kyc.files.size());
        StepPages.nextStep(kyc.stepperLayout);
        StepPages.type(page(kyc, AddressFragment.class), "14 Karve Road", "Erandwane", "Pune", "Maharashtra", "411004");
        StepPages.nextStep(kyc.stepperLayout);
        await(kyc::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(kyc).getResultCode());
        assertEquals("ABCDE1234F", kyc.requestModel.getPANNo());
        assertEquals("Pune", kyc.requestModel.getCity());
    }

    private static View page(KYCActivity kyc, Class<? extends Fragment> type) {
        for (Fragment step : kyc.getSupportFragmentManager().getFragments()) {
            // The match is on the exact class, so a subclass of the asked type is passed over. The
            // method returns null when no such fragment is attached.
            if (step.getClass() == type) {
                return step.getView();
            }
        }
        return null;
    }

    private static void proceedTo(KYCActivity kyc, int step) throws InterruptedException {
        await(() -> {
            // Next is pressed only while the stepper is behind, so it is not pressed again past
            // the target once a move succeeds.
            if (kyc.stepperLayout.getCurrentStepPosition() < step) {
                StepPages.nextStep(kyc.stepperLayout);
            }
            // await keeps retrying this block until the position equals the wanted step.
            return kyc.stepperLayout.getCurrentStepPosition() == step;
        });
    }
}
