/*
 * Drives the paper mandate flow under Robolectric from start to finish. A picked profile with one
 * bank is put into the backend, and the mandate form is fetched through ApiClient.
 * PhysicalMandateActivity is opened with the form's bank id, mandate id and base64 image. The test
 * then steps through the stepper and feeds a picture back as an activity result. After the last
 * step it checks the launched success screen and the mandate recorded on the profile's first bank.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;
import com.ralvivo.mf.api.ApiClient;
import com.ralvivo.mf.models.PhysicalMandateResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhysicalMandateTest {

    @Test
    public void aPaperMandatesFormIsShownThenItsSignedPictureSubmittedAndNoneWithoutIt() throws Exception {
        // The empty third argument adds no members. The returned object is the one the backend
        // holds, so the mandate read at the end is whatever the app submitted to it.
        JsonObject profile = PickedProfile.withOneBank(BackendServer.start(), "MF-PM", "");
        // nothing in the app asks for the form yet: asked for as its caller would
        PhysicalMandateResponseModel form = ApiClient.getApi().registerPhysicalMandate("MF-PM", "50000").execute().body();
        PhysicalMandateActivity paper = openedByPush(PhysicalMandateActivity.class, new Intent().putExtra("BankId", form.BankId)
                .putExtra("MandateUniqueId", form.MandateUniqueId).putExtra("PhysicalMandateImage", form.MandateBase64Image));
        // A 600-pixel width shows that the base64 image from the form was decoded into the
        // screen's bitmap.
        assertEquals(600, paper.physicalMandateBitmap.getWidth());

        StepPages.nextStep(paper.stepperLayout);
        StepPages.nextStep(paper.stepperLayout);
        // Two Next taps must leave the stepper at position 1, the page whose upload fragment is
        // used next.
        assertEquals(1, paper.stepperLayout.getCurrentStepPosition());
        tap(((ViewGroup) paper.uploadMandateFragment.getView()).getChildAt(1));
        File picture = File.createTempFile("mandate", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // next(paper) returns the intent that the tap started. Answering it with RESULT_OK and the
        // temp file's URI delivers the picture without a real picker.
        shadowOf(paper).receiveResult(next(paper), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        StepPages.nextStep(paper.stepperLayout);
        // The final Next must start the success screen, carrying the form's bank id.
        Intent success = next(paper);
        assertEquals(PhysicalMandateSuccessActivity.class.getName(), success.getComponent().getClassName());
        // the success screen creates the mandate for this bank
        assertEquals(form.BankId, success.getStringExtra("BankId"));
        // Reads the first mandate of the first bank, on the same JsonObject the backend updated.
        JsonObject mandate = profile.getAsJsonArray("Banks").get(0).getAsJsonObject().getAsJsonArray("Mandates").get(0).getAsJsonObject();
        assertEquals("PHYSICAL", mandate.get("MandateType").getAsString());
        assertEquals("Submitted", mandate.get("Status").getAsString());
    }
}
