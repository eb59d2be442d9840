/*
 * Exercises the credit-score estimator and the sign-in-gated loan and support screens under
 * Robolectric. The calculator tests open CIBILScoreActivity as a push notification would, fill
 * text fields and pick spinner entries by position, tap calculate, build the detail screen from
 * the Intent that was started, and check the score range and the echoed answers. The sign-in-gated
 * screens are checked by catching the LoginActivity Intent and returning a cancelled result, after
 * which the screen must be finishing. The long loan test signs in against the BackendServer stub,
 * seeds lender records in its loanLeads map, and walks through accepting an offer, uploading a
 * document and completing the applicant's details. It signs out in finally so that the
 * FirebaseAuth singleton's signed-in state does not carry into later tests.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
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
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreditScoreAndLoansTest {

    /** The credit-score screen, opened over the home screen by a notification naming it. */
    private static CIBILScoreActivity openCalculator() throws Exception {
        // Running the main looper after opening lets work posted during startup settle before
        // fields are filled.
        CIBILScoreActivity calculator = UiWait.openedByPush(CIBILScoreActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        return calculator;
    }

    /**
     * A method declared here shadows the statically imported UiWait.type with the same name, so
     * the call inside has to name UiWait explicitly.
     */
    private static void type(Activity screen, int id, String text) {
        UiWait.type(screen.findViewById(id), text);
    }

    /**
     * setSelection takes a position in the spinner's adapter, so each answer number depends on the
     * order of that spinner's entries.
     */
    private static void choose(Activity screen, int id, int answer) {
        ((Spinner) screen.findViewById(id)).setSelection(answer);
    }

    /**
     * Each call taps calculate and builds a fresh detail activity from the latest started Intent,
     * so the same calculator can be edited and recalculated within one test.
     */
    private static CibilScoreCalculationDetailActivity calculate(CIBILScoreActivity calculator) throws Exception {
        tap(calculator.findViewById(R.id.btnCibilCalculate));
        CibilScoreCalculationDetailActivity detail = Robolectric.buildActivity(CibilScoreCalculationDetailActivity.class, next(calculator)).setup().get();
        ShadowLooper.idleMainLooper();
        return detail;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void creditScoreIsEstimatedFromTheAnswersAndApplyingForALoanAsksForSignIn() throws Exception {
        CIBILScoreActivity calculator = openCalculator();
        // Only the personal-loan count is filled and the salary is left empty, so calculating is
        // refused with an error on the salary field.
        type(calculator, R.id.etCibilPersonalLoan, "1");
        tap(calculator.findViewById(R.id.btnCibilCalculate));
        assertEquals(calculator.getString(R.string.enter_amount), ((EditText) calculator.findViewById(R.id.etCibilMonthlySalary)).getError().toString());

        type(calculator, R.id.etCibilMonthlySalary, "60000");
        type(calculator, R.id.etCibilCurrentEmi, "12000");
        choose(calculator, R.id.spCibilFirstLoan, 2);
        choose(calculator, R.id.spCibilOutstanding, 1);
        choose(calculator, R.id.spCibilApplications, 1);
        // The upper bound is 867, from 900 minus 20, 8 and 5. The lower bound is 50 below it, so
        // the range is 817 to 867.
        CibilScoreCalculationDetailActivity detail = calculate(calculator);
        // 900 - 20 - 8 - 5, never a missed EMI
        assertEquals("817 - 867", text(detail, R.id.tvCibilScoreResultCibilScore));
        assertEquals(detail.getString(R.string._2_years_to_5_years_ago), text(detail, R.id.tvCibilScoreDetailAnswerOne));
        // The missed-EMI questions were not answered, so their rows are hidden in the summary.
        assertEquals(View.GONE, detail.findViewById(R.id.llCibilScoreDetailQuestionFive).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llCibilScoreDetailQuestionSix).getVisibility());

        // saving needs sign-in
        tap(detail.findViewById(R.id.llCibilScoreResultQuoteSaveCalculations));
        // Without sign-in, saving shows a dialog whose message is login_dialog_msg formatted with
        // the name of the calculation.
        assertEquals(detail.getString(R.string.login_dialog_msg, detail.getString(R.string.credit_score_calculation)),
                message(ShadowDialog.getLatestDialog()));

        // the loans a signed-in user applied for: without sign-in, sign-in is asked for, and refusing it closes the list
        tap(detail.findViewById(R.id.btnCibilScoreDetailApplyForLoanNow));
        LoansListActivity loans = Robolectric.buildActivity(LoansListActivity.class, next(detail)).setup().get();
        Intent signIn = next(loans);
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so a false result shows the extra was explicitly
        // set to false.
        assertFalse(signIn.getBooleanExtra("isSkipAllowed", true));
        // Returning RESULT_CANCELED from sign-in must close the loans list.
        shadowOf(loans).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(loans.isFinishing());
    }

    @Test
    public void cardAnswersCountWithTwoCardsAndAMissedEmiScalesTheScore() throws Exception {
        CIBILScoreActivity calculator = openCalculator();
        type(calculator, R.id.etCibilCreditCard, "2");
        type(calculator, R.id.etCibilMonthlySalary, "60000");
        type(calculator, R.id.etCibilCurrentEmi, "0");
        choose(calculator, R.id.spCibilLastMissedEmi, 1);
        choose(calculator, R.id.spCibilMissedBy, 4);
        choose(calculator, R.id.spCibilCardBalance, 4);
        choose(calculator, R.id.spCibilCardLimit, 2);
        // The raw sum is 900 - 25 - 6 + 0 - 175 - 25 + 5 = 674. Multiplied by 0.984251 this gives
        // 663.4, so the upper bound is 663 and the lower bound is 50 below it, 613.
        CibilScoreCalculationDetailActivity detail = calculate(calculator);
        // (900 - 25 - 6 + 0 - 175 - 25 + 5) x 0.984251 = 663.4
        assertEquals("613 - 663", text(detail, R.id.tvCibilScoreResultCibilScore));
        assertEquals(detail.getString(R.string.loan_settled_or_written_off), text(detail, R.id.tvCibilScoreDetailAnswerFive));
        assertEquals(detail.getString(R.string.more_than_3_lakhs), text(detail, R.id.tvCibilScoreDetailAnswerSeven));

        // no loan and no card: nothing to score
        type(calculator, R.id.etCibilCreditCard, "");
        detail = calculate(calculator);
        assertEquals(detail.getString(R.string.na_or_nh), text(detail, R.id.tvCibilScoreResultCibilScore));
        // With no score there is nothing to save, so the save option is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.llCibilScoreResultQuoteSaveCalculations).getVisibility());
        ((CheckBox) calculator.findViewById(R.id.cbCibilHasCredit)).setChecked(false);
        detail = calculate(calculator);
        assertEquals(detail.getString(R.string.na_or_nh), text(detail, R.id.tvCibilScoreResultCibilScore));
    }

    @Test
    public void supportTicketNeedsSignIn() throws Exception {
        // The screenshot path points to a file that is not there. The screen still asks for
        // sign-in first, and a cancelled sign-in closes it.
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class,
                new Intent().putExtra("BitmapImage", "/missing.png")).setup().get();
        Intent signIn = next(support);
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        shadowOf(support).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(support.isFinishing());
    }

    @Test
    public void aSignedInUserAcceptsTheirLoanOfferUploadsADocumentAndCompletesTheirDetails() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            // the loans screen asks for sign-in; back signed in, it lists the user's application
            org.robolectric.android.controller.ActivityController<LoansListActivity> loansScreen = Robolectric.buildActivity(LoansListActivity.class).setup();
            LoansListActivity loans = loansScreen.get();
            Intent signIn = next(loans);
            loansScreen.pause();
            SignInTest.signIn(signIn, "ravi@example.com", "Ravi K");
            // The stub creates the profile during sign-in. Its Id is put in the lead below so that
            // the lead belongs to this user.
            String profileId = backend.userProfiles.get("ravi@example.com").get("Id").getAsString();
            // the lender's record of an application (applying itself starts in the switched-off data-permission screen)
            backend.loanLeads.put("L1", JsonParser.parseString("{\"Id\":\"L1\",\"ProfileId\":\"" + profileId + "\",\"ReferenceId\":\"PL-1\","
                    + "\"UpdatedOn\":\"2026-12-01T10:00:00\",\"MinimumLoanAmount\":50000,\"ApproveAmount\":152500,\"Tenure\":12,\"InterestRate\":12,"
                    + "\"LoanDetail\":{\"LoanPurpose\":\"Travel\",\"LoanAmount\":150000,\"LoanTenure\":12},\"TermsConditions\":\"<p>Terms</p>\","
                    + "\"CurrentStatus\":{\"StatusName\":\"Offer made\",\"ActionRequired\":\"Accept\",\"StatusDescription\":\"Accept the offer\"},"
                    + "\"StatusHistory\":[{\"StatusName\":\"Offer made\",\"ActionRequired\":\"Accept\",\"StatusDescription\":\"Accept the offer\",\"ActionOn\":\"2026-12-01T10:00:00\"}],"
                    + "\"RequiredDocuments\":[{\"DocPurpose\":{\"Code\":\"ID\",\"Name\":\"Identity proof\",\"DocTypes\":[{\"Code\":\"PAN\",\"Name\":\"PAN card\"}]}}],"
                    + "\"LoanProfile\":{\"FirstName\":\"Ravi\",\"LastName\":\"K\",\"PANNo\":\"ABCDE1234F\",\"DOB\":\"1990-03-05\",\"Gender\":\"Male\","
                    + "\"MaritalStatus\":\"Single\",\"AadhaarNo\":\"123412341234\"},\"StagesCompleted\":1,"
                    + "\"CurrentAddress\":{\"City\":\"Pune\"},\"ParmenentAddress\":{\"City\":\"Pune\"}}").getAsJsonObject());

            // RESULT_OK from sign-in, followed by resume, makes the screen load the signed-in
            // list, which contains only the lead L1.
            shadowOf(loans).receiveResult(signIn, Activity.RESULT_OK, null);
            loansScreen.resume();
            ListView open = loans.findViewById(R.id.lvSignedInList);
            await(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
            UiWait.tapItem(open, 0);
            LoanApplicationDetailActivity detail = Robolectric.buildActivity(LoanApplicationDetailActivity.class, next(loans)).setup().get();
            // Lead details load asynchronously, so the test waits for the status from
            // CurrentStatus.StatusName.
            await(() -> text(detail, R.id.tvLoanApplDetailStatus).equals("Offer made"));
            assertEquals("Travel Loan", text(detail, R.id.tvLoanApplDetailTitle));
            // the slider opens on the largest amount the offer allows: 50,000 + 102 steps of 1,000
            assertEquals("\u20B9 1,52,000", text(detail, R.id.txtLoanEMIDetailMaxEligibilityAmt));

            tap(detail.findViewById(R.id.btnLoanApplDetailAcceptOffer));
            ShadowLooper.idleMainLooper();
            // Accepting asks for confirmation; the positive button of the latest AlertDialog
            // confirms it.
            tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            await(() -> text(detail, R.id.tvLoanApplDetailStatus).equals("Offer accepted"));
            // Once the offer is accepted, the accept button is hidden.
            assertEquals(View.GONE, detail.findViewById(R.id.btnLoanApplDetailAcceptOffer).getVisibility());

            // an open application shows its documents tab; the tab picked shows its indicator
            assertEquals(View.VISIBLE, detail.findViewById(R.id.llDocuments).getVisibility());
            tap(detail.findViewById(R.id.atvActivity));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.vActivityIndicator).getVisibility());
            tap(detail.findViewById(R.id.atvDocuments));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.vDocumentsIndicator).getVisibility());
            // Selecting a tab shows its own indicator and makes the other tab's indicator
            // invisible.
            assertEquals(View.INVISIBLE, detail.findViewById(R.id.vActivityIndicator).getVisibility());

            // a required document is uploaded from the documents page
            RecyclerView documents = (RecyclerView) ((androidx.viewpager.widget.ViewPager) detail.findViewById(R.id.loanDetailViewPager))
                    .getChildAt(0);
            shown(documents);
            tap(documents.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnLoanDocumentUpload));
            AddLoanDocument upload = Robolectric.buildActivity(AddLoanDocument.class, next(detail)).setup().get();
            assertEquals("PAN card", text(upload, R.id.etAddLoanDocumentType));
            // The storage, media and camera permissions are granted up front so that picking a
            // document goes straight to the picker Intent.
            shadowOf(upload.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.CAMERA);
            tap(upload.findViewById(R.id.btnLoanDocAddSelectDoc));
            Intent picker = next(upload);
            java.io.File pan = new java.io.File(upload.getFilesDir(), "pan.png");
            // The file's three bytes stand for the document content, so the upload has a real file
            // behind the Uri.
            java.nio.file.Files.write(pan.toPath(), new byte[]{1, 2, 3});
            shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pan)));
            // The upload is complete once the stub's copy of L1 records an UploadedDocument on its
            // first required document, with the document type chosen on the upload screen.
            await(() -> backend.loanLeads.get("L1").getAsJsonArray("RequiredDocuments").get(0).getAsJsonObject().has("UploadedDocument"));
            assertEquals("PAN card", backend.loanLeads.get("L1").getAsJsonArray("RequiredDocuments").get(0).getAsJsonObject()
                    .getAsJsonObject("UploadedDocument").get("DocType").getAsString());

            // an application waiting for its details: they are filled from it, confirmed and saved to the profile
            com.google.gson.JsonObject waiting = backend.loanLeads.get("L1").deepCopy();
            waiting.addProperty("Id", "L2");
            // ActionRequired "Complete" is what makes the complete-loan button appear, which the
            // test waits for.
            waiting.getAsJsonObject("CurrentStatus").addProperty("ActionRequired", "Complete");
            backend.loanLeads.put("L2", waiting);
            LoanApplicationDetailActivity second = Robolectric.buildActivity(LoanApplicationDetailActivity.class,
                    new Intent().putExtra("loanId", "L2")).setup().get();
            await(() -> second.findViewById(R.id.btnLoanApplDetailCompleteLoan).getVisibility() == View.VISIBLE);
            tap(second.findViewById(R.id.btnLoanApplDetailCompleteLoan));
            LoanApplyActivity apply = Robolectric.buildActivity(LoanApplyActivity.class, next(second)).setup().get();
            // The PAN is filled from the lead's LoanProfile, not typed.
            assertEquals("ABCDE1234F", text(apply, R.id.etLoanApplyPANNo));
            tap(apply.findViewById(R.id.btnLoanApplyNext));
            Intent confirm = next(apply);
            LoanApplyBasicDetailsActivity basic = Robolectric.buildActivity(LoanApplyBasicDetailsActivity.class, confirm).setup().get();
            assertEquals("Ravi", text(basic, R.id.tvLoanApplyBasicDetailsFirstName));
            tap(basic.findViewById(R.id.btnLoanApplyBasicDetailsNext));
            // The basic-details screen reports RESULT_OK once the profile save has gone through;
            // the stub's profile then holds the PAN.
            await(() -> shadowOf(basic).getResultCode() == Activity.RESULT_OK);
            assertEquals("ABCDE1234F", backend.userProfiles.get("ravi@example.com").get("PANNo").getAsString());
            // Returning the confirmation's OK result to the apply screen makes it finish.
            shadowOf(apply).receiveResult(confirm, Activity.RESULT_OK, null);
            assertTrue(apply.isFinishing());
        } finally {
            com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        }
    }
}
