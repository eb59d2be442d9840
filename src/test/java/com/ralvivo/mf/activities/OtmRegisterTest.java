/*
 * Follows a one-time mandate from a bank account's detail screen to its submission against the
 * stub backend. The amount is typed, and the register wizard refuses to move on without a
 * signature. A signature drawn on the pad is returned to the wizard, and the backend's drawn form
 * is confirmed. Each hop replays the started intent into the next activity and feeds its result
 * back with receiveResult. Finally the profile's mandate bank and the second bank's first mandate
 * are read from the backend's JSON.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;
import com.ralvivo.mf.fragments.SignatureStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OtmRegisterTest {

    @Test
    public void aSignedOneTimeMandateIsShownAsItsFormThenSubmittedAndAnUnsignedOneRefused() throws Exception {
        // a second account, not the one the profile's mandates go through yet: the mandate is given through it
        JsonObject profile = PickedProfile.withOneBank(BackendServer.start(), "MF-OTM", "");
        // The second bank is added to the seeded profile's JSON, so the detail screen can be
        // opened with its id.
        profile.getAsJsonArray("Banks").add(com.google.gson.JsonParser.parseString("{\"BankId\":\"MF-OTM-B2\",\"BankName\":\"Sahyadri Co-operative Bank\","
                + "\"IFSCCode\":\"SAHY0001022\",\"BankAccountNumber\":\"004400550066\"}"));
        BankAccountDetailActivity account = openedByPush(BankAccountDetailActivity.class, new Intent().putExtra("BankId", "MF-OTM-B2"));
        type(account.findViewById(R.id.etBankAccountDetailMandateAmount), "25000");
        tap(account.findViewById(R.id.btnBankAccountDetailOTM));
        OTMRegisterActivity register = Robolectric.buildActivity(OTMRegisterActivity.class, next(account)).setup().get();
        // With no signature the first step does not advance, so no activity is started.
        StepPages.nextStep(register.stepperLayout);
        assertNull(shadowOf(register).peekNextStartedActivity());

        // signed on the pad
        SignatureStep step = (SignatureStep) register.stepperAdapter.findStep(0);
        // Child 2 of the step's root view is the control that opens the signature pad.
        tap(((ViewGroup) step.getView()).getChildAt(2));
        Intent padIntent = next(register);
        OnScreenSignatureActivity pad = Robolectric.buildActivity(OnScreenSignatureActivity.class, padIntent).setup().get();
        long now = SystemClock.uptimeMillis();
        // A down and a move draw one stroke, from (10,10) to (80,30), so the pad has a signature
        // to submit.
        pad.signaturePad.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.signaturePad.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 30, 0));
        tap(pad.findViewById(R.id.btnOnScreenSignatureSubmit));
        // The pad's result intent is handed back as the register screen's activity result, as the
        // system would on return.
        shadowOf(register).receiveResult(padIntent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());

        // the form, drawn by the backend, confirmed
        StepPages.nextStep(register.stepperLayout);
        Intent confirmIntent = next(register);
        OTMConfirmationActivity confirm = Robolectric.buildActivity(OTMConfirmationActivity.class, confirmIntent).setup().get();
        // Checks that the form image shown is a bitmap 600 pixels wide.
        assertEquals(600, ((BitmapDrawable) confirm.confirmationImage.getDrawable()).getBitmap().getWidth());
        tap(confirm.confirmButton);
        await(confirm::isFinishing);
        // Confirmation's result code and data go back to the register screen, which then shows the
        // submitted dialog.
        shadowOf(register).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your mandate has been submitted to the bank for registration.", message(done));
        // OK on that dialog ends the register screen with RESULT_OK.
        tap(done.getButton(DialogInterface.BUTTON_POSITIVE));
        await(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("MF-OTM-B2", profile.get("MandateBankId").getAsString());
        // Banks index 1 is the added account, and its first mandate holds the typed amount as a
        // string.
        JsonObject mandate = profile.getAsJsonArray("Banks").get(1).getAsJsonObject().getAsJsonArray("Mandates").get(0).getAsJsonObject();
        assertEquals("25000", mandate.get("Amount").getAsString());
        assertEquals("Submitted", mandate.get("Status").getAsString());
    }
}
