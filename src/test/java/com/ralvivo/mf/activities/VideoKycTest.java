/*
 * Walks the video KYC flow end to end against the backend stub: the instruction screen's start
 * button opens the KYC stepper, and the test fills it step by step, up to the submission at step
 * 12 and the hand-off to the profile wizard. Steps 1, 3, 8 and 10 take a picture, step 9 a drawn
 * signature and step 11 the recording; the rest take typed values. The fill, proceedTo and page
 * helpers all address steps by index through the same stepper adapter, so every assert depends on
 * the step order staying as written.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;
import com.ralvivo.mf.fragments.SignatureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class VideoKycTest {

    @Test
    public void everyStepGivenTheKycIsSubmittedWithItsFormAndTheProfileFinishedNext() throws Exception {
        JsonObject profile = PickedProfile.withOneBank(BackendServer.start(), "MF-VK", ",\"PANNo\":\"ABCDE1234F\",\"PhoneNo\":\"9876543210\"");
        // commit writes synchronously, so the email is stored before any screen opened below reads
        // the preferences.
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_userEmail", "asha.rao@example.com").commit();
        VideoKYCInstructionActivity instructions = openedByPush(VideoKYCInstructionActivity.class,
                new Intent().putExtra("PANNo", "ABCDE1234F").putExtra("PhoneNo", "9876543210"));
        tap(instructions.findViewById(R.id.btnVideoKYCInstructionStart));
        VideoKYCActivity kyc = Robolectric.buildActivity(VideoKYCActivity.class, next(instructions)).setup().get();
        // Nothing is filled until both onboardingId and initRecResponse are set; filling earlier
        // would race the stub server's replies.
        await(() -> kyc.onboardingId != null && kyc.initRecResponse != null);

        fill(kyc, 0, "Female", "12/03/1990", "Pune", "Engineer", "asha.rao@example.com");
        StepPages.picture(kyc, page(kyc, 1));
        // After step 1's picture the test only waits, without pressing Next, for the stepper to
        // reach step 2.
        await(() -> kyc.stepperLayout.getCurrentStepPosition() == 2);
        // a detail left out keeps the step
        fill(kyc, 2, "ABCDE1234F", "Asha Rao", "", "12/03/1990");
        // With the third field empty the step stays at 2; the same step is then refilled with all
        // four values.
        assertEquals(2, kyc.stepperLayout.getCurrentStepPosition());
        fill(kyc, 2, "ABCDE1234F", "Asha Rao", "Vinod Rao", "12/03/1990");
        StepPages.picture(kyc, page(kyc, 3));
        // Here, unlike after step 1's picture, the test presses Next itself before filling step 4.
        StepPages.nextStep(kyc.stepperLayout);
        fill(kyc, 4, "123412341234", "Asha Rao", "12/03/1990", "14 Karve Road, Pune", "411004");
        fill(kyc, 5, "Vinod Rao", "Meena Rao", "Female", "Single", "Engineer");
        fill(kyc, 6, "Salary", "1200000");
        fill(kyc, 7, "00112233445566", "decg0000310", "Deccan Gramin Bank", "Pune");
        StepPages.picture(kyc, page(kyc, 8));
        // proceedTo keeps pressing Next until step 9, since the step may hold until its upload is
        // answered.
        proceedTo(kyc, 9);

        SignatureFragment signature = (SignatureFragment) kyc.stepperAdapter.findStep(9);
        long now = SystemClock.uptimeMillis();
        // A down at (10,10) and a move to (80,30), both at one timestamp, give the canvas a stroke
        // before the fragment's second button is tapped.
        signature.canvas.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.canvas.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 30, 0));
        tap(StepPages.buttons(signature.getView()).get(1));
        await(() -> kyc.stepperLayout.getCurrentStepPosition() == 10);
        StepPages.picture(kyc, page(kyc, 10));
        await(() -> kyc.stepperLayout.getCurrentStepPosition() == 11);

        // the video reads out the onboarding's number
        tap(StepPages.buttons(page(kyc, 11)).get(0));
        Intent record = next(kyc);
        // The recording screen must receive the same getRandNumber value that initRecResponse
        // holds.
        assertEquals(kyc.initRecResponse.getRandNumber(), record.getStringExtra("VideoKYCNumber"));
        // Hands a RESULT_OK result to the activity as if the recording screen had returned, with
        // the data StepPages.recorded() builds.
        shadowOf(kyc).receiveResult(record, Activity.RESULT_OK, StepPages.recorded());
        proceedTo(kyc, 12);

        // the form made from every detail, then submitted; the profile is finished next
        await(() -> kyc.clientId != null && kyc.successResponse != null);
        StepPages.nextStep(kyc.stepperLayout);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnInvestNow) != null);
        // The JsonObject returned by withOneBank is expected to read VK1 by now, so the stub's
        // stored profile is changed in place by the submission.
        assertEquals("VK1", profile.get("VideoKYC").getAsString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnInvestNow));
        assertEquals(MFCreateProfileActivity.class.getName(), next(kyc).getComponent().getClassName());
        assertTrue(kyc.isFinishing());
    }

    /** Types the values into the step's fields, in order, and presses Next. */
    private static void fill(VideoKYCActivity kyc, int step, String... values) {
        StepPages.type(page(kyc, step), values);
        StepPages.nextStep(kyc.stepperLayout);
    }

    /** Presses Next until the step is reached (once the step's upload is answered). */
    private static void proceedTo(VideoKYCActivity kyc, int step) throws InterruptedException {
        await(() -> {
            // Next is pressed only while short of the target, so repeated evaluation does not move
            // past a step already reached.
            if (kyc.stepperLayout.getCurrentStepPosition() < step) {
                StepPages.nextStep(kyc.stepperLayout);
            }
            return kyc.stepperLayout.getCurrentStepPosition() == step;
        });
    }

    private static View page(VideoKYCActivity kyc, int step) {
        // Fragment.getView() is null until the fragment's view is created, so this is only used
        // for steps the stepper has built.
        return ((Fragment) kyc.stepperAdapter.findStep(step)).getView();
    }
}
