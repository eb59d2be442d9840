package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoKycTest {

    @Test
    public void everyStepGivenTheKycIsSubmittedWithItsFormAndTheProfileFinishedNext() throws Exception {
        JsonObject profile = PickedProfile.withOneBank(BackendServer.start(), "MF-VK", ",\"PANNo\":\"ABCDE1234F\",\"PhoneNo\":\"9876543210\"");
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_userEmail", "asha.rao@example.com").commit();
        VideoKYCInstructionActivity instructions = openedByPush(VideoKYCInstructionActivity.class,
                new Intent().putExtra("PANNo", "ABCDE1234F").putExtra("PhoneNo", "9876543210"));
        instructions.findViewById(R.id.btnVideoKYCInstructionStart).performClick();
        VideoKYCActivity kyc = Robolectric.buildActivity(VideoKYCActivity.class, next(instructions)).setup().get();
        await(() -> kyc.onboardingId != null && kyc.initRecResponse != null);

        fill(kyc, 0, "Female", "12/03/1990", "Pune", "Engineer", "asha.rao@example.com");
        picture(kyc, 1);
        await(() -> kyc.stepperLayout.getCurrentStepPosition() == 2);
        // a detail left out keeps the step
        fill(kyc, 2, "ABCDE1234F", "Asha Rao", "", "12/03/1990");
        assertEquals(2, kyc.stepperLayout.getCurrentStepPosition());
        fill(kyc, 2, "ABCDE1234F", "Asha Rao", "Vinod Rao", "12/03/1990");
        picture(kyc, 3);
        kyc.stepperLayout.proceed();
        fill(kyc, 4, "123412341234", "Asha Rao", "12/03/1990", "14 Karve Road, Pune", "411004");
        fill(kyc, 5, "Vinod Rao", "Meena Rao", "Female", "Single", "Engineer");
        fill(kyc, 6, "Salary", "1200000");
        fill(kyc, 7, "00112233445566", "decg0000310", "Deccan Gramin Bank", "Pune");
        picture(kyc, 8);
        proceedTo(kyc, 9);

        SignatureFragment signature = (SignatureFragment) kyc.stepperAdapter.findStep(9);
        long now = SystemClock.uptimeMillis();
        signature.canvas.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.canvas.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 30, 0));
        buttons(signature.getView()).get(1).performClick();
        await(() -> kyc.stepperLayout.getCurrentStepPosition() == 10);
        picture(kyc, 10);
        await(() -> kyc.stepperLayout.getCurrentStepPosition() == 11);

        // the video reads out the onboarding's number
        buttons(((Fragment) kyc.stepperAdapter.findStep(11)).getView()).get(0).performClick();
        Intent record = next(kyc);
        assertEquals(kyc.initRecResponse.getRandNumber(), record.getStringExtra("VideoKYCNumber"));
        File video = File.createTempFile("kyc", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(kyc).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("VideoFileURL", video.getPath()));
        proceedTo(kyc, 12);

        // the form made from every detail, then submitted; the profile is finished next
        await(() -> kyc.clientId != null && kyc.successResponse != null);
        kyc.stepperLayout.proceed();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnInvestNow) != null);
        assertEquals("VK1", profile.get("VideoKYC").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnInvestNow).performClick();
        assertEquals(MFCreateProfileActivity.class.getName(), next(kyc).getComponent().getClassName());
        assertTrue(kyc.isFinishing());
    }

    /** Types the values into the step's fields, in order, and presses Next. */
    private static void fill(VideoKYCActivity kyc, int step, String... values) {
        List<EditText> fields = new ArrayList<>();
        collect(((Fragment) kyc.stepperAdapter.findStep(step)).getView(), EditText.class, fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        kyc.stepperLayout.proceed();
    }

    /** Presses Next until the step is reached (once the step's upload is answered). */
    private static void proceedTo(VideoKYCActivity kyc, int step) throws InterruptedException {
        await(() -> {
            kyc.stepperLayout.proceed();
            return kyc.stepperLayout.getCurrentStepPosition() == step;
        });
    }

    /** A picture picked from the gallery for the step. */
    private static void picture(VideoKYCActivity kyc, int step) throws Exception {
        buttons(((Fragment) kyc.stepperAdapter.findStep(step)).getView()).get(0).performClick();
        File picture = File.createTempFile("picture", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(kyc).receiveResult(next(kyc), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static List<Button> buttons(View page) {
        List<Button> found = new ArrayList<>();
        collect(page, Button.class, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
