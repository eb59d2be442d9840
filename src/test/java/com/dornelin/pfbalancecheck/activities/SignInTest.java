/*
 * Exercises Google sign-in together with the app's backend. It covers three paths: saving a loan
 * eligibility while signed out, backing out of the sign-in that the saved loans ask for, and a new
 * user's full path from the intro to logout. The Google button on LoginActivity starts an account
 * screen, and that screen's answer is fed back by hand with receiveResult, because separately
 * built Robolectric activities do not pass results to each other on their own. State shared across
 * steps lives in the app's shared preferences, the FirebaseAuth instance and the maps the
 * BackendServer records.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.CibilScoreModel;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * This is the preferences file the app writes its sign-in and profile keys to. The checks read
     * it to see what sign-in stored.
     */
    private static SharedPreferences prefs() {
        return ApplicationProvider.getApplicationContext().getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
    }

    /**
     * FirebaseAuth.getInstance returns one shared instance, so signing out after each test makes
     * the next test start signed out.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** Signs in with Google on the sign-in screen the intent opens, typing the account on Google's screen (its stand-in). */
    public static void signIn(Intent opened, String email, String name) throws Exception {
        // The sign-in screen is opened from the caller's intent, so that intent's extras, such as
        // isSkipAllowed, apply to it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        tap(login.findViewById(R.id.btnLoginGoogle));
        Intent picker = next(login);
        // The account screen's answer is delivered to the sign-in screen as RESULT_OK, and the
        // sign-in screen finishes signing in from it.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, UiWait.pickAccount(picker, email, name));
        // The registered flag in preferences marks the sign-in as finished, so the result code is
        // checked only after the flag is set.
        await(() -> prefs().getBoolean("Prefs_referIsUserRegistered", false));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void savingWhileSignedOutAsksForSignInThenSaves() throws Exception {
        BackendServer backend = BackendServer.start();
        // a loan eligibility saved while signed out: sign-in opens (no skip), then the calculation is saved
        LoanEligibilityActivity eligibility = Robolectric.buildActivity(LoanEligibilityActivity.class).setup().visible().get();
        // Running the queued main-thread work lets the view pager attach its first page, whose
        // view holds the eligibility form.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View form = ((androidx.fragment.app.FragmentPagerAdapter) ((androidx.viewpager.widget.ViewPager) eligibility
                .findViewById(R.id.loanEligibilityCalculatorViewPager)).getAdapter()).getItem(0).getView();
        type(form.findViewById(R.id.etEligibilityNetMonthlyIncome), "50000");
        type(form.findViewById(R.id.etEligibilityRateOfInterest), "10");
        type(form.findViewById(R.id.etEligibilityLoanTenure), "60");
        type(form.findViewById(R.id.etEligibilityExistingEmi), "5000");
        // Calculating starts the detail screen, and saving from that screen needs a signed-in
        // user.
        tap(form.findViewById(R.id.ctvEligibilityCalculate));
        LoanEligibilityCalculationDetailActivity result = Robolectric.buildActivity(LoanEligibilityCalculationDetailActivity.class, next(eligibility)).setup().get();
        tap(result.findViewById(R.id.llLoanEligibilityQuoteSaveCalculations));
        Intent signInScreen = next(result);
        assertEquals(LoginActivity.class.getName(), signInScreen.getComponent().getClassName());
        // The default passed here is true, so the check passes only when the extra is present and
        // false, meaning this sign-in cannot be skipped.
        assertFalse(signInScreen.getBooleanExtra("isSkipAllowed", true));
        signIn(signInScreen, "asha@example.com", "Asha Rao");
        // The finished sign-in's OK is handed to the detail screen by hand, and the detail screen
        // then completes the save it held back.
        shadowOf(result).receiveResult(signInScreen, Activity.RESULT_OK, null);
        await(() -> message(ShadowDialog.getLatestDialog()).equals("Your calculation is saved."));
        // The backend keys the profile by the signed-in e-mail, and the app must have stored that
        // profile's Id as its own.
        String profileId = backend.userProfiles.get("asha@example.com").get("Id").getAsString();
        assertEquals(profileId, prefs().getString("Prefs_profileId", ""));

        // the saved loan eligibility is listed among the saved ones
        LoanEligibilityActivity again = Robolectric.buildActivity(LoanEligibilityActivity.class).setup().visible().get();
        tap(again.findViewById(R.id.atvLoanSavedCalculations));
        androidx.recyclerview.widget.RecyclerView eligibilities = again.findViewById(R.id.recLoanEligibilityCalculateSavedList);
        // Exactly one saved eligibility is listed, which is the one saved above.
        await(() -> eligibilities.getAdapter() != null && eligibilities.getAdapter().getItemCount() == 1);
    }

    @Test
    public void backingOutOfTheSignInTheSavedLoansAskForClosesTheirWait() throws Exception {
        BackendServer.start();
        EMICalculatorActivity emi = Robolectric.buildActivity(EMICalculatorActivity.class).setup().visible().get();
        tap(emi.findViewById(R.id.atvEMISavedCalculations));
        // The dialog shown while the saved list waits is captured before the sign-in intent is
        // taken, so the check after backing out is made on that same dialog.
        android.app.Dialog wait = ShadowDialog.getLatestDialog();
        Intent signInScreen = next(emi);
        assertEquals(LoginActivity.class.getName(), signInScreen.getComponent().getClassName());
        assertTrue(wait.isShowing());
        // Google's screen, then sign-in, left without signing in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signInScreen).setup().get();
        tap(login.findViewById(R.id.btnLoginGoogle));
        Intent picker = next(login);
        // Backing out of the account screen returns its answer to the sign-in screen, which stays
        // open until it is backed out of as well.
        UiWait.backOutOfAccountScreen(login, picker);
        login.onBackPressed();
        // Whatever result code the closed sign-in screen left is passed on, so the wait dialog
        // must close even though sign-in did not succeed.
        shadowOf(emi).receiveResult(signInScreen, shadowOf(login).getResultCode(), null);
        assertFalse(wait.isShowing());
        // The calculate button is still shown and can be tapped once the dialog has gone.
        tap(emi.findViewById(R.id.atvEMICalculate));
    }

    @Test
    public void aNewUserSignsInWithGoogleFromTheIntroUsesTheAppAndLogsOut() throws Exception {
        BackendServer backend = BackendServer.start();
        // the first start: the intro's slides, then sign-in with Google, typed on Google's screen
        Context app = ApplicationProvider.getApplicationContext();
        // A launcher intent, like the one a home-screen icon sends, makes this the app's first
        // start with no intro seen yet, so the next screen it starts is the intro.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        EPFOMainActivity first = Robolectric.buildActivity(EPFOMainActivity.class, launcher).setup().get();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next(first)).setup().visible().get();
        // Three taps of Next pass the slides, and the screen started after them is the sign-in
        // screen.
        for (int slide = 0; slide < 3; slide++) {
            tap(intro.findViewById(R.id.btnIntroNext));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(intro)).setup().visible().get();
        // The sign-in screen opens with a dialog, which is closed with its positive button before
        // the Google button is tapped.
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        tap(login.findViewById(R.id.btnLoginGoogle));
        Intent picker = next(login);
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, UiWait.pickAccount(picker, "asha@example.com", "Asha Rao"));
        // signed in, back on the home
        await(login::isFinishing);
        // The sign-in screen finishes once the user is signed in, so its result code is read only
        // after the wait.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("asha@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("Asha Rao", prefs().getString("Prefs_referUserName", ""));
        // The account screen is opened the way a notification opens it: through the home screen's
        // activityToLaunch extra.
        UserProfileAccountDetailsActivity account = UiWait.openedByPush(UserProfileAccountDetailsActivity.class, new Intent());
        assertEquals("Asha Rao", ((android.widget.TextView) account.findViewById(R.id.tvNameProfileAccount)).getText().toString());
        assertEquals("asha@example.com", ((android.widget.TextView) account.findViewById(R.id.tvEmailProfileAccount)).getText().toString());

        // the referral profile opens on its Pro, statistics and invited-friends pages
        UserProfileActivity referral = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // The profile tab becomes visible only after the referral profile has loaded, so the name
        // is read after the wait.
        await(() -> referral.findViewById(R.id.llProfileTab).getVisibility() == android.view.View.VISIBLE);
        assertEquals("Asha Rao", ((android.widget.TextView) referral.findViewById(R.id.tvUserProfileUserName)).getText().toString());

        // a credit-score calculation is saved and listed among the saved ones
        CibilScoreModel score = new CibilScoreModel();
        score.setCibilScoreFlag(true);
        score.setPersonalLoan(1);
        score.setMonthlyTakeHomeSalary(60000.0);
        score.setCurrentEmiPaying(12000.0);
        // The score model travels to the detail screen in the cibilScoreDetail extra.
        CibilScoreCalculationDetailActivity detail = Robolectric.buildActivity(CibilScoreCalculationDetailActivity.class,
                new Intent().putExtra("cibilScoreDetail", score)).setup().get();
        tap(detail.findViewById(R.id.llCibilScoreResultQuoteSaveCalculations));
        await(() -> message(ShadowDialog.getLatestDialog()).equals("Your calculation is saved."));
        CIBILScoreActivity calculator = Robolectric.buildActivity(CIBILScoreActivity.class).setup().get();
        ListView saved = calculator.findViewById(R.id.lvSignedInList);
        await(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 1);

        // a support ticket is opened and shown
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        type(support.findViewById(R.id.etSupportSubject), "Passbook");
        type(support.findViewById(R.id.etSupportMessage), "My passbook does not open.");
        tap(support.findViewById(R.id.btnSupportSend));
        Intent ticket = next(support);
        assertEquals(SupportTicketDetailActivity.class.getName(), ticket.getComponent().getClassName());
        // The backend keys tickets by the TicketId extra the ticket screen opens with, and the
        // ticket's first message must be the text typed here.
        assertEquals("My passbook does not open.", backend.supportTickets.get(ticket.getStringExtra("TicketId"))
                .getAsJsonArray("Message").get(0).getAsJsonObject().get("Text").getAsString());
        // its thread, and a reply to it
        SupportTicketDetailActivity thread = Robolectric.buildActivity(SupportTicketDetailActivity.class, ticket).setup().get();
        androidx.recyclerview.widget.RecyclerView messages = thread.findViewById(R.id.recSupportTicketDetailMessages);
        await(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1);
        // No ticket type is picked in this test, and the thread shows Issue.
        assertEquals("Issue", ((android.widget.TextView) thread.findViewById(R.id.tvSupportTicketDetailType)).getText().toString());
        type(thread.findViewById(R.id.etSupportTicketDetailMessage), "It shows a blank page.");
        tap(thread.findViewById(R.id.btnSupportTicketDetailMessageSend));
        // The reply becomes the thread's second message once the send is answered.
        await(() -> messages.getAdapter().getItemCount() == 2);

        // logout from the account screen: Google signs out, the account is cleared and the intro opens
        tap(account.findViewById(R.id.btnLogOutUserProfileAccount));
        // Logging out starts the intro, and it must clear Firebase's current user, the registered
        // flag and the stored user token.
        Intent introAgain = next(account);
        assertEquals(IntroActivity.class.getName(), introAgain.getComponent().getClassName());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(prefs().getBoolean("Prefs_referIsUserRegistered", false));
        assertEquals("", prefs().getString("Prefs_userToken", ""));
        // The intro must open from that intent without failing.
        Robolectric.buildActivity(IntroActivity.class, introAgain).setup().get();
    }
}
