/*
 * Robolectric tests of the account flows, driven through the screens with UiWait's tap, type,
 * await and next. Most start a stub BackendServer and check what it received: OTP SMS, registered
 * users, feedback, HR leads. They also read what the app stored in the EPFOBalSharedPrefs
 * preferences. The flows cover push notifications picking the screen to open, mobile number
 * verification and sign-up by OTP, log-out and the intro, the chatbot and its rating, referrals,
 * and screens that need sign-in.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.receivers.FCMService;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The same preferences file SignedInListFragment reads the sign-in state from.
     */
    private static SharedPreferences prefs() {
        return ApplicationProvider.getApplicationContext().getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
    }

    /** A push's notification, tapped: the screen it names opens over the home screen; with none, the intro. */
    private static Intent tapPush(String activityToLaunch) {
        // Builds the data of an FCM message; the gcm.n.* keys give the RemoteMessage a
        // notification part with this title and body.
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "PF");
        data.putString("gcm.n.body", "Open the app");
        if (activityToLaunch != null) {
            // Left out when null, to test the default target.
            data.putString("activityToLaunch", activityToLaunch);
        }
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications, so get(0) below is the one this message posted.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(data));
        PendingIntent tap = shadowOf(manager).getAllNotifications().get(0).contentIntent;
        // The intent the notification's tap would launch, read without launching it.
        return shadowOf(tap).getSavedIntent();
    }

    @Test
    public void pushOpensTheScreenItNamesAndMobileNumberIsVerifiedByOtp() throws Exception {
        BackendServer backend = BackendServer.start();
        // a link opens as a link
        Intent link = tapPush("https://example.com/pf-news");
        // A URL target becomes a view intent for that URL rather than an app screen.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/pf-news", link.getDataString());
        Intent tap = tapPush(MobileVerifyActivity.class.getName());
        // Starting the home screen with the tapped intent must lead on to the named screen as its
        // next activity.
        EPFOMainActivity home = UiWait.home(tap).setup().get();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MobileVerifyActivity.class.getName(), opened.getComponent().getClassName());

        MobileVerifyActivity screen = Robolectric.buildActivity(MobileVerifyActivity.class, opened).setup().get();
        type(screen.findViewById(R.id.etMobileVerifyMobileNo), "98765");
        tap(screen.findViewById(R.id.btnMobileVerifySendOTP));
        // Five digits are rejected, and the error appears on the field's layout.
        assertEquals(screen.getString(R.string.please_enter_valid_mobile_number),
                ((TextInputLayout) screen.findViewById(R.id.txtInputMobileVerifyMobileNo)).getError().toString());

        type(screen.findViewById(R.id.etMobileVerifyMobileNo), "9876543210");
        tap(screen.findViewById(R.id.btnMobileVerifySendOTP));
        View sendLayout = screen.findViewById(R.id.llMobileVerifySendOTPLayout);
        // Sending goes through the backend, so the test waits for the send section to hide.
        await(() -> sendLayout.getVisibility() == View.GONE);
        String otp = backend.smsOtpSentTo("9876543210");
        // Types a code that surely differs from the one sent, to get the invalid-OTP dialog.
        type(screen.findViewById(R.id.etMobileVerifyOTP), otp.equals("0000") ? "1111" : "0000");
        tap(screen.findViewById(R.id.btnMobileVerifyVerifyOTP));
        await(() -> message(ShadowDialog.getLatestDialog()).equals("Invalid OTP."));

        // A fresh screen, so a new OTP is sent and the earlier failure plays no part.
        screen = Robolectric.buildActivity(MobileVerifyActivity.class).setup().get();
        type(screen.findViewById(R.id.etMobileVerifyMobileNo), "9876543210");
        tap(screen.findViewById(R.id.btnMobileVerifySendOTP));
        View layout = screen.findViewById(R.id.llMobileVerifySendOTPLayout);
        await(() -> layout.getVisibility() == View.GONE);
        type(screen.findViewById(R.id.etMobileVerifyOTP), backend.smsOtpSentTo("9876543210"));
        tap(screen.findViewById(R.id.btnMobileVerifyVerifyOTP));
        MobileVerifyActivity verified = screen;
        // A correct code finishes the screen with RESULT_OK and stores the verified flag and the
        // number.
        await(verified::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verified).getResultCode());
        assertTrue(prefs().getBoolean("Prefs_profileVerifiedMobileNo", false));
        assertEquals("9876543210", prefs().getString("Prefs_MobileNo", ""));
    }

    @Test
    public void signUpVerifiesTheNumberThenRegistersTheName() throws Exception {
        BackendServer backend = BackendServer.start();
        Context app = ApplicationProvider.getApplicationContext();
        // Gives the app's package a signature in Robolectric's package manager before the screen
        // is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201")};
        // The number the resend below sends the OTP to.
        prefs().edit().putString("Prefs_reg_mobile_no", "9123456780").apply();
        VerifyOTPMobileForRegistrationActivity screen = Robolectric.buildActivity(VerifyOTPMobileForRegistrationActivity.class,
                new Intent(app, VerifyOTPMobileForRegistrationActivity.class).putExtra("smsid", "expired")).setup().get();
        TextView resend = screen.findViewById(R.id.btnResendOTPMobReg);
        // Lets 121 seconds of main-looper time pass, so any wait the screen puts on resending has
        // run out before Resend is tapped.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        tap(resend);
        await(() -> backend.smsOtpSentTo("9123456780") != null);
        char[] otp = backend.smsOtpSentTo("9123456780").toCharArray();
        int[] boxes = {R.id.etInputMobRegVerifyOTP1, R.id.etInputMobRegVerifyOTP2, R.id.etInputMobRegVerifyOTP3, R.id.etInputMobRegVerifyOTP4};
        // After sending, Resend turns disabled again before the code is typed.
        await(() -> !resend.isEnabled());
        // One digit per box, so the code sent must have four digits.
        for (int i = 0; i < 4; i++) {
            type(screen.findViewById(boxes[i]), String.valueOf(otp[i]));
        }
        tap(screen.findViewById(R.id.btnVerifyMobileReg));
        Intent nameScreen = next(screen);
        assertEquals(NameRegistrationActivity.class.getName(), nameScreen.getComponent().getClassName());

        NameRegistrationActivity names = Robolectric.buildActivity(NameRegistrationActivity.class, nameScreen).setup().get();
        type(names.findViewById(R.id.etNameReg), "Asha Rao");
        type(names.findViewById(R.id.etDOBReg), "05/03/1990");
        type(names.findViewById(R.id.etMobileReg), "1111111111");
        tap(names.findViewById(R.id.btnContinueNameReg));
        assertEquals(names.getString(R.string.enter_valid_mobile_number),
                ((TextInputLayout) names.findViewById(R.id.txtInputMobileReg)).getError().toString());
        type(names.findViewById(R.id.etMobileReg), "9123456780");
        tap(names.findViewById(R.id.btnContinueNameReg));
        Intent login = next(names);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The registration id the app stored is the key of this user in the backend.
        String id = prefs().getString("Prefs_user_reg_id", "");
        assertTrue(backend.registeredUsers.get(id).contains("Asha Rao"));
        assertEquals("Asha Rao", prefs().getString("Prefs_reg_name", ""));
    }

    @Test
    public void logOutClearsTheAccountAndPushWithoutScreenOpensTheIntroThenSignInOrSkip() throws Exception {
        // A stored name and a cleared intro flag, so that log-out can be seen undoing both.
        prefs().edit().putString("Prefs_reg_name", "Asha Rao").putBoolean("Prefs_isShowIntroScreen", false).apply();
        UserProfileAccountDetailsActivity account = Robolectric.buildActivity(UserProfileAccountDetailsActivity.class).setup().get();
        assertEquals("Asha Rao", ((TextView) account.findViewById(R.id.tvNameProfileAccount)).getText().toString());
        tap(account.findViewById(R.id.btnLogOutUserProfileAccount));
        // Google signs out, the account is cleared and the intro opens
        assertEquals(IntroActivity.class.getName(), next(account).getComponent().getClassName());
        assertEquals(null, prefs().getString("Prefs_reg_name", null));
        // Log-out turns the intro back on.
        assertTrue(prefs().getBoolean("Prefs_isShowIntroScreen", true));

        // A push naming no screen opens the intro.
        Intent tap = tapPush(null);
        assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, tap).setup().get();
        // Three Next taps go through the slides and then on to sign-in.
        for (int slide = 0; slide < 3; slide++) {
            tap(intro.findViewById(R.id.btnIntroNext));
        }
        Intent signIn = next(intro);
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());

        // skipping sign-in goes home, and the intro is not shown again (sign-in offers skip once a skip was recorded)
        prefs().edit().putBoolean("Prefs_loginSkipped", true).apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        // Google's sign-in screen opens; backing out of it leaves the user on sign-in
        tap(login.findViewById(R.id.btnLoginGoogle));
        Intent picker = next(login);
        UiWait.backOutOfAccountScreen(login, picker);
        // After backing out of the account picker, the progress dialog is closed and sign-in stays
        // open.
        assertTrue(!LoginActivity.progressDialog.isShowing() && !login.isFinishing());
        tap(login.findViewById(R.id.ibtnLoginSkip));
        assertEquals(EPFOMainActivity.class.getName(), next(login).getComponent().getClassName());
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Once sign-in is skipped, the intro goes straight on to home.
        assertEquals(EPFOMainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void chatbotAsksTheUanAndOpensThePassbookForIt() throws Exception {
        BackendServer.start();
        FactoBotActivity bot = Robolectric.buildActivity(FactoBotActivity.class).setup().get();
        RecyclerView chat = bot.findViewById(R.id.rvChat);
        ViewGroup inputBox = bot.findViewById(R.id.llInputBox);
        // The greeting is the only chat item, and the input box holds a single view with the
        // choices.
        await(() -> chat.getAdapter().getItemCount() == 1 && inputBox.getChildCount() == 1);
        RecyclerView choices = (RecyclerView) ((ViewGroup) inputBox.getChildAt(0)).getChildAt(0);
        // Waits until both choices are laid out as buttons.
        await(() -> choices.getChildCount() == 2);
        assertEquals("Check my PF balance", ((Button) choices.getChildAt(0)).getText().toString());
        tap(choices.getChildAt(0));

        // The chosen reply adds two chat items, and the input box changes to a row with a UAN
        // field and a send button.
        await(() -> chat.getAdapter().getItemCount() == 3 && inputBox.getChildCount() == 1);
        ViewGroup row = (ViewGroup) inputBox.getChildAt(0);
        EditText uan = (EditText) row.getChildAt(0);
        type(uan, "12345");
        // Five digits are rejected, with the error on the field itself.
        assertEquals(bot.getString(R.string.please_enter_valid_data), uan.getError().toString());
        type(uan, "100200300400");
        // Lets a second of delayed main-thread work run before sending.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(row.getChildAt(1));

        // The sixth item carries the action button; the test waits until its view holder is laid
        // out.
        await(() -> chat.getAdapter().getItemCount() == 6);
        await(() -> chat.findViewHolderForAdapterPosition(5) != null);
        tap(chat.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.btnChatAction));
        Intent passbook = next(bot);
        assertEquals(PassbookActivity.class.getName(), passbook.getComponent().getClassName());
        // The UAN typed in the chat goes to the passbook as its extra.
        assertEquals("100200300400", passbook.getStringExtra("UAN"));
    }

    @Test
    public void leavingTheChatbotAsksForARatingAndAnAverageOneSendsFeedback() throws Exception {
        BackendServer backend = BackendServer.start();
        FactoBotActivity bot = Robolectric.buildActivity(FactoBotActivity.class).setup().get();
        // Leaving the chat first shows the rating dialog.
        bot.onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        // An average rating opens the feedback form.
        tap(rating.findViewById(R.id.llRatingAverage));
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        RadioGroup reasons = form.findViewById(R.id.rbgUserFeedback);
        // the last reason asks for the feedback in words; the form scrolls and keeps its buttons on screen
        tap(reasons.getChildAt(reasons.getChildCount() - 1));
        tap(form.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(bot.getString(R.string.please_enter_your_name),
                ((TextInputLayout) form.findViewById(R.id.tilUserFeedbackName)).getError().toString());
        assertEquals(bot.getString(R.string.please_enter_your_feedback),
                ((TextInputLayout) form.findViewById(R.id.tilUserFeedback)).getError().toString());
        type(form.findViewById(R.id.etUserFeedbackName), "Asha Rao");
        type(form.findViewById(R.id.etUserFeedback), "The balance screen is slow.");
        // Checks the form still shows its negative button with the fields filled.
        shown(form.getButton(AlertDialog.BUTTON_NEGATIVE));
        tap(form.getButton(AlertDialog.BUTTON_POSITIVE));
        // Sending is asynchronous, so the test waits for the backend to receive it.
        await(() -> backend.feedback.size() == 1);
        assertTrue(backend.feedback.get(0).contains("The balance screen is slow."));
        // Sending the feedback also closes the rating dialog.
        assertTrue(!rating.isShowing());
    }

    @Test
    public void hrReferralNeedsADesignationAndIsSent() throws Exception {
        BackendServer backend = BackendServer.start();
        // visible() lays the views out, so the button's height check below has real sizes.
        ReferFactoHRActivity refer = Robolectric.buildActivity(ReferFactoHRActivity.class).setup().visible().get();
        // an empty form: the fields say what they need, and the form scrolls to a full-size Submit
        tap(refer.findViewById(R.id.btnReferSubmit));
        assertEquals(refer.getString(R.string.enter_your_name), ((TextInputLayout) refer.findViewById(R.id.txtInputReferYourName)).getError().toString());
        // At least 36 dp: 36 × density pixels, such as 72 px at density 2.
        assertTrue(shown(refer.findViewById(R.id.btnReferSubmit)).getHeight() >= 36 * refer.getResources().getDisplayMetrics().density);
        type(refer.findViewById(R.id.etReferYourName), "Asha Rao");
        type(refer.findViewById(R.id.etReferHRName), "Meena Iyer");
        type(refer.findViewById(R.id.etReferHREmail), "hr@example.com");
        type(refer.findViewById(R.id.etReferHRContactNo), "9988776655");
        type(refer.findViewById(R.id.etReferCompanyName), "Acme Tools");
        Spinner designation = refer.findViewById(R.id.spReferDesignation);
        tap(refer.findViewById(R.id.btnReferSubmit));
        // Without a designation the spinner shows the select_designation prompt and the form is
        // not sent.
        assertEquals(refer.getString(R.string.select_designation), ((TextView) designation.getSelectedView()).getText().toString());
        // Item 1 is the designation the backend lead is checked to contain below.
        designation.setSelection(1);
        ((Spinner) refer.findViewById(R.id.spReferNoOfEmployee)).setSelection(2);
        tap(refer.findViewById(R.id.btnReferSubmit));
        // A successful send finishes the screen.
        await(refer::isFinishing);
        assertTrue(backend.hrLeads.get(0).contains("Meena Iyer") && backend.hrLeads.get(0).contains("HR Manager"));
    }

    @Test
    public void referredUserIsToldWhoInvitedThem() throws Exception {
        BackendServer backend = BackendServer.start();
        // Seeds the inviter in the stub backend, so the dialog can find the name.
        backend.registeredUsers.put("U90", "{\"Name\":\"Ravi Kumar\",\"MobileNo\":\"9000000001\"}");
        ReferredResultDialogActivity dialog = Robolectric.buildActivity(ReferredResultDialogActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ReferredResultDialogActivity.class).putExtra("invitedby", "U90")).setup().get();
        TextView text = dialog.findViewById(R.id.tvReferredResultDesc);
        await(() -> text.getText().toString().contains("Ravi Kumar"));
    }

    @Test
    public void referralProfileNeedsSignInAndClosesWithout() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // Without sign-in the profile at once asks LoginActivity for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), signIn.intent.getComponent().getClassName());
        shadowOf(profile).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // Cancelling sign-in closes the profile.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void signedInReferralProfileShowsItsProStatusAlsoWhenRecreated() throws Exception {
        BackendServer.start();
        // The finally block signs out of FirebaseAuth, so later tests do not start signed in.
        try {
            org.robolectric.android.controller.ActivityController<UserProfileActivity> screen = Robolectric.buildActivity(UserProfileActivity.class).setup();
            Intent signIn = next(screen.get());
            SignInTest.signIn(signIn, "ravi@example.com", "Ravi K");
            shadowOf(screen.get()).receiveResult(signIn, Activity.RESULT_OK, null);
            // The Pro page loads after sign-in, so the test waits for its text.
            await(() -> proText(screen.get()) != null);
            assertEquals(screen.get().getString(R.string.pro_not_active), proText(screen.get()));
            // recreated by the system (turned, or restored), the Pro page still shows its status
            screen.recreate();
            assertEquals(screen.get().getString(R.string.pro_not_active), proText(screen.get()));
        } finally {
            com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        }
    }

    /** The Pro page's text, once the page is shown. */
    private static String proText(UserProfileActivity profile) {
        // Returns the first ProFragment whose view exists, or null while none does.
        for (androidx.fragment.app.Fragment page : profile.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.dornelin.pfbalancecheck.fragments.ProFragment && page.getView() != null) {
                return ((TextView) page.getView().findViewById(R.id.tvReferralText)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void supportTicketNeedsSignIn() throws Exception {
        // Opens a ticket by its id without any account signed in.
        SupportTicketDetailActivity ticket = Robolectric.buildActivity(SupportTicketDetailActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SupportTicketDetailActivity.class).putExtra("TicketId", "T1")).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(ticket).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), signIn.intent.getComponent().getClassName());
        shadowOf(ticket).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // Cancelling sign-in leaves a dialog saying a login is needed, instead of the ticket.
        assertEquals(ticket.getString(R.string.you_must_have_to_be_logged_in_to_view_the_loan_application), message(ShadowDialog.getLatestDialog()));
    }
}
