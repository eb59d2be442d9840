/*
 * Runs the module's sign-in paths end to end against the stub backend. Shared helpers read the
 * module's preferences, answer the SMS OTP screens and fill wizard steps. The mobile test signs in
 * by OTP, creates an individual profile through the seven-step wizard, including the cheque photo
 * and drawn signature, and picks it from the profile sheet. The Google test starts from the home
 * drawer, picks an existing profile and checks the drawer afterwards. The last test signs in
 * through the other login activity and expects the MF home to show the same user, with a second
 * sign-in doing nothing.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.R;
import com.nex3z.togglebuttongroup.button.LabelToggle;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.ralvivo.mf.fragments.ProfileStepFragment;
import com.ralvivo.mf.fragments.SignatureFragment;
import com.stepstone.stepper.StepperLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import in.aabhasjindal.otptextview.OtpTextView;

@RunWith(RobolectricTestRunner.class)
public class MfSignInTest {

    /**
     * Every preference check in these tests reads this file, where the screens write the
     * registered flag, ids, email and chosen profile.
     */
    private static SharedPreferences prefs() {
        return ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
    }

    /** Types the OTP the backend "sent by SMS" to the number, after a wrong one. */
    private static void enterOtp(BackendServer backend, Activity screen, int view, String mobile, String before) throws Exception {
        // the OTP "sent by SMS", and its answer back on the screen
        await(() -> backend.smsOtpSentTo(mobile) != null && !backend.smsOtpSentTo(mobile).equals(before));
        // Ten rounds of a 20 ms sleep and a main-looper idle, about 200 ms in all, let the
        // screen's pending work finish before its OTP view is used.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        OtpTextView otp = screen.findViewById(view);
        String right = backend.smsOtpSentTo(mobile);
        // A wrong code goes in first: 1111 if the right one is 0000, else 0000. Either way the
        // Invalid OTP path is seen before the right code is typed.
        otp.setOTP(right.equals("0000") ? "1111" : "0000");
        await(() -> message(ShadowDialog.getLatestDialog()).equals("Invalid OTP."));
        // Dismissing the error makes the dialog the callers wait for next the one the right code
        // brings.
        ShadowDialog.getLatestDialog().dismiss();
        otp.setOTP(right);
    }


    private static void fill(Fragment step, String... values) {
        StepPages.type(step.getView(), values);
    }

    @Test
    public void aMobileUserSignsInCreatesACompleteProfileAndPicksIt() throws Exception {
        BackendServer backend = BackendServer.start();
        String mobile = "9812345670";
        // an installed app is signed: the SMS it reads carries the hash of its certificate
        Context app = ApplicationProvider.getApplicationContext();
        // Set on Robolectric's mutable package info so the app finds a signature when it asks the
        // package manager.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("308201")};
        LoginActivity login = openedByPush(LoginActivity.class, new Intent().putExtra("isSkipAllowed", false));
        tap(login.findViewById(R.id.btnLoginMobile));
        LoginMobileActivity number = Robolectric.buildActivity(LoginMobileActivity.class, next(login)).setup().get();
        // the device's numbers are offered first (Google's picker, which needs Play services)
        Intent hint = next(number);
        // The picked number carries a +91 prefix, and the field is expected to hold the ten digits
        // without it.
        shadowOf(number).receiveResult(hint, Activity.RESULT_OK, com.dornelin.pfbalancecheck.activities.UiWait.pickAccount(hint, "+91" + mobile));
        assertEquals(mobile, ((android.widget.TextView) number.findViewById(R.id.etLoginNumberNo)).getText().toString());
        type(number.findViewById(R.id.etLoginNumberNo), "98123");
        tap(number.findViewById(R.id.btnLoginNext));
        // Five digits fail validation and set an error on the field's layout.
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) number.findViewById(R.id.tilLoginMobile)).getError());
        type(number.findViewById(R.id.etLoginNumberNo), mobile);
        tap(number.findViewById(R.id.btnLoginNext));

        OTPLoginActivity otpLogin = Robolectric.buildActivity(OTPLoginActivity.class, next(number)).setup().get();
        // null accepts the first code sent to this number.
        enterOtp(backend, otpLogin, R.id.login_otp_view, mobile, null);
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        // The user id stored now is expected later as the new profile's ProfileId.
        assertTrue(prefs().getBoolean("Prefs_isUserRegistered", false));
        String userId = prefs().getString("Prefs_profileId", "");
        assertTrue(backend.userProfiles.get(mobile).get("VerifiedMobileNo").getAsBoolean());

        // no MF profile yet: create one, an individual's
        Dialog popup = ShadowDialog.getLatestDialog();
        // With no profiles, the sheet's create entry opens a list of profile types. Item 0 leads
        // to an Individual wizard, as the ProfileType extra checked below shows.
        tap(popup.findViewById(R.id.llMultipleMFProfileCreateNewAccount));
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        com.dornelin.pfbalancecheck.activities.UiWait.tapItem(types.getListView(), 0);
        // The type choice is started from the OTP login screen, so the next intent is taken from
        // otpLogin.
        CreateProfileMobileNoActivity again = Robolectric.buildActivity(CreateProfileMobileNoActivity.class, next(otpLogin)).setup().get();
        // Pops the activity this screen started on create, so the one read after Next is the
        // verification screen.
        next(again);
        type(again.findViewById(R.id.etMobileNo), mobile);
        tap(again.findViewById(R.id.btnNext));
        // enterOtp below waits until the backend holds a code other than this one.
        String firstOtp = backend.smsOtpSentTo(mobile);
        CreateProfileOTPVerificationActivity verify = Robolectric.buildActivity(CreateProfileOTPVerificationActivity.class, next(again)).setup().get();
        enterOtp(backend, verify, R.id.otp_view, mobile, firstOtp);
        Intent wizardIntent = next(verify);
        assertEquals("Individual", wizardIntent.getStringExtra("ProfileType"));

        MFCreateProfileActivity wizard = Robolectric.buildActivity(MFCreateProfileActivity.class, wizardIntent).setup().get();
        StepperLayout stepper = wizard.findViewById(R.id.mfCreateProfileStepperLayout);
        // the wizard's help video, in the languages it comes in
        ViewGroup help = wizard.findViewById(R.id.fvhvCreateProfile);
        await(() -> help.getVisibility() == View.VISIBLE && help.getChildCount() == 2);
        tap(help.getChildAt(0));
        FeatureVideoActivity video = Robolectric.buildActivity(FeatureVideoActivity.class, next(wizard)).setup().get();
        assertEquals(2, video.languageToggleGroup.getChildCount());
        assertEquals("Hindi", ((LabelToggle) video.languageToggleGroup.getChildAt(1)).getText().toString());
        tap(video.closeButton);
        assertTrue(video.isFinishing());
        // Seven steps: the five text steps answered below, then the cheque step at index 5 and the
        // signature step at index 6.
        assertEquals(7, wizard.pagerAdapter.getCount());
        String[][] answers = {{"ABCDE1234F", "Asha Rao"}, {"Female", "01/02/1990", "Pune", "Service", "asha@example.com"},
                {"001234567890", "HDFC0000001", "HDFC Bank", "Pune", "Ravi Rao", "Spouse"}, {"1 MG Road", "Camp", "Pune", "Maharashtra", "411001"},
                {"Salary", "1200000"}};
        // a required field left empty keeps the wizard on its step
        StepPages.nextStep(stepper);
        assertEquals(0, stepper.getCurrentStepPosition());
        // Each pass fills step k and waits for position k + 1 with the save's progress dialog
        // closed. selected is a separate final copy because the lambda cannot capture the changing
        // loop variable.
        for (int step = 0; step < answers.length; step++) {
            fill((Fragment) wizard.pagerAdapter.findStep(step), answers[step]);
            StepPages.nextStep(stepper);
            int selected = step + 1;
            await(() -> stepper.getCurrentStepPosition() == selected && !wizard.progressDialog.isShowing());
        }
        // The backend keys profiles by the wizard's profile id. The pincode comes from the last
        // answer of the fourth step, the address.
        JsonObject stored = backend.mfProfiles().get(wizard.profileModel.getId());
        assertEquals(userId, stored.get("ProfileId").getAsString());
        assertEquals("411001", stored.get("Pincode").getAsString());

        // the cancelled cheque, chosen as a photo
        File photo = new File(wizard.getCacheDir(), "cheque.png");
        // A few bytes in the app's cache directory make a file that the cheque step can read
        // through a file Uri.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ProfileStepFragment cheque = (ProfileStepFragment) wizard.pagerAdapter.findStep(5);
        // Next with no cheque yet keeps the wizard at step 5.
        StepPages.nextStep(stepper);
        assertEquals(5, stepper.getCurrentStepPosition());
        // The picker is skipped: its result goes straight to the fragment's onActivityResult with
        // the file's Uri.
        cheque.onActivityResult(7201, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload is done once the model holds a cheque id.
        await(() -> !android.text.TextUtils.isEmpty(wizard.profileModel.getCancelChequeId()));
        StepPages.nextStep(stepper);
        await(() -> stepper.getCurrentStepPosition() == 6 && !wizard.progressDialog.isShowing());

        // the signature, drawn and saved
        SignatureFragment signature = (SignatureFragment) wizard.pagerAdapter.findStep(6);
        long now = SystemClock.uptimeMillis();
        // A down and a move with the same timestamp draw one stroke on the canvas, from (10,10) to
        // (60,40).
        signature.canvas.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.canvas.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        tap(StepPages.withText(signature.getView(), "Save signature"));
        await(() -> !android.text.TextUtils.isEmpty(wizard.profileModel.getSignatureId()) && !wizard.progressDialog.isShowing());
        StepPages.nextStep(stepper);
        // Finishing the last step shows a dialog with an invest button, and its presence marks the
        // end of the wizard.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnInvestNow) != null);
        // stored is the object fetched earlier, and the backend's final save set these flags on
        // it.
        assertTrue(stored.get("isCompleted").getAsBoolean());
        assertTrue(stored.get("isFATCADone").getAsBoolean());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnInvestNow));
        // Invest now closes the wizard with OK and the new profile's id as MFProfileId.
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        assertEquals(wizard.profileModel.getId(), shadowOf(wizard).getResultIntent().getStringExtra("MFProfileId"));

        // back at sign-in, the new profile is offered and picked
        shadowOf(otpLogin).receiveResult(new Intent(otpLogin, CreateProfileMobileNoActivity.class), Activity.RESULT_CANCELED, null);
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog() != popup);
        RecyclerView profiles = ShadowDialog.getLatestDialog().findViewById(R.id.rvMultipleMFProfileList);
        assertEquals(1, profiles.getAdapter().getItemCount());
        // Picking the row stores its id and the PAN name and ends the login screen.
        tapRow(profiles, 0);
        assertEquals(wizard.profileModel.getId(), prefs().getString("Prefs_mfProfileId", ""));
        assertEquals("Asha Rao", prefs().getString("NameAsPerPan", ""));
        assertTrue(otpLogin.isFinishing());
    }

    @Test
    public void aGoogleUserSignsInFromTheHomeAndPicksTheirProfile() throws Exception {
        BackendServer backend = BackendServer.start();
        // Meera made an MF profile when she signed in before
        backend.userProfiles.put("meera@example.com", com.google.gson.JsonParser.parseString(
                "{\"Id\":\"P-meera\",\"Email\":\"meera@example.com\",\"Name\":\"Meera\"}").getAsJsonObject());
        // The MF profile links to the user through ProfileId, which matches the user profile's Id.
        backend.mfProfiles().put("M-meera", com.google.gson.JsonParser.parseString(
                "{\"Id\":\"M-meera\",\"ProfileId\":\"P-meera\",\"Name\":\"Meera Iyer\",\"PANNo\":\"ABCDE1234F\",\"isCompleted\":true}").getAsJsonObject());
        MainActivity main = MfHomeTest.start();
        MfHomeTest.drawerEntry(main, "Sign in");
        // The sign-in intent is kept so the login result can be returned to the home afterwards.
        Intent signIn = next(main);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        tap(login.findViewById(R.id.btnLoginGoogle));
        Intent picker = next(login);
        // Signing out in finally keeps the Firebase user from carrying into later tests, since
        // FirebaseAuth.getInstance returns one shared instance.
        try {
            // The account picker's result is faked with the account's email and display name.
            shadowOf(login).receiveResult(picker, Activity.RESULT_OK, com.dornelin.pfbalancecheck.activities.UiWait.pickAccount(picker, "meera@example.com", "Meera"));
            await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(prefs().getBoolean("Prefs_isUserRegistered", false));
            assertEquals("meera@example.com", prefs().getString("Prefs_userEmail", ""));
            RecyclerView profiles = ShadowDialog.getLatestDialog().findViewById(R.id.rvMultipleMFProfileList);
            // The sheet's list is filled from the backend, so the test waits for exactly the one
            // seeded profile.
            await(() -> profiles.getAdapter() != null && profiles.getAdapter().getItemCount() == 1);
            tapRow(profiles, 0);
            assertTrue(login.isFinishing());
            assertEquals("M-meera", prefs().getString("Prefs_mfProfileId", ""));

            // back on the home, signed in: the drawer shows her and her profile
            shadowOf(main).receiveResult(signIn, shadowOf(login).getResultCode(), null);
            MfHomeTest.homeScreen.pause().resume();
            // The drawer is read through static references on MainActivity: the login button
            // hides, and the name shown is the MF profile's name rather than the account's.
            await(() -> MainActivity.drawerLoginButton.get().getVisibility() == View.GONE
                    && "Meera Iyer".contentEquals(MainActivity.mfProfileUserName.get().getText()));
            assertEquals("meera@example.com", MainActivity.drawerHeaderSubtitle.get().getText().toString());
        } finally {
            FirebaseAuth.getInstance().signOut();
        }
    }

    @Test
    public void aUserSignedInOnThePfSideIsSignedInOnTheMfHome() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            com.dornelin.pfbalancecheck.activities.SignInTest.signIn(new Intent(ApplicationProvider.getApplicationContext(),
                    com.dornelin.pfbalancecheck.activities.LoginActivity.class), "meera@example.com", "Meera");
            // The MF profile is added after sign-in because its ProfileId must be the id the
            // backend gave the user during that sign-in.
            backend.mfProfiles().put("M-meera", com.google.gson.JsonParser.parseString("{\"Id\":\"M-meera\",\"ProfileId\":\""
                    + backend.userProfiles.get("meera@example.com").get("Id").getAsString() + "\",\"Name\":\"Meera Iyer\",\"PANNo\":\"ABCDE1234F\"}").getAsJsonObject());

            // the MF home shows her and her profiles
            MfHomeTest.start();
            await(() -> MainActivity.multipleMFProfileLayout.get().getVisibility() == View.VISIBLE);
            assertEquals("meera@example.com", MainActivity.drawerHeaderSubtitle.get().getText().toString());

            // signing in again only says she is signed in
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            tap(login.findViewById(R.id.btnLoginGoogle));
            assertTrue(!login.progressDialog.isShowing());
        } finally {
            FirebaseAuth.getInstance().signOut();
        }
    }
}
