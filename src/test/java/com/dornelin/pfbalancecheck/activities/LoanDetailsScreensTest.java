/*
 * Covers two loan screens that get Gson-built models in their intents and are opened as if from a
 * push. The documents test checks that an approved document shows its state without an upload
 * button, while a missing one starts the upload screen with its purpose preset. It also checks
 * that a bank statement's remark field is masked. The extra-details test builds a form from field
 * definitions and refuses to send while a required field is empty. After a valid submit it checks
 * what reached the stub backend and that confirming the dialog closes the form.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.LoanAdditionalDetailsModel;
import com.dornelin.pfbalancecheck.models.LoanLeadsDetailResponseModel;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoanDetailsScreensTest {

    @Test
    public void aLoansDocumentsShowWhereEachStandsAndAMissingOneIsUploadedFromItsRow() throws Exception {
        // The first required document has an approved upload and the second has none, which gives
        // one row in each state.
        LoanLeadsDetailResponseModel lead = new Gson().fromJson("{\"Id\":\"L7\",\"RequiredDocuments\":["
                + "{\"DocPurpose\":{\"Code\":\"ID\",\"Name\":\"Identity proof\"},\"UploadedDocument\":{\"DocId\":\"D1\",\"IsApproved\":true}},"
                + "{\"DocPurpose\":{\"Code\":\"INC\",\"Name\":\"Income proof\"}}]}", LoanLeadsDetailResponseModel.class);
        LoanDocumentsActivity documents = openedByPush(LoanDocumentsActivity.class, new Intent().putExtra("loanDocumentsDetail", lead));
        RecyclerView list = documents.findViewById(R.id.recDocumentsList);
        shown(list);
        // Position 0 is the approved document and position 1 the missing one, in the order of the
        // model's list.
        View approved = list.findViewHolderForAdapterPosition(0).itemView, missing = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(documents.getString(R.string.document_approved), ((TextView) approved.findViewById(R.id.tvLoanDocumentState)).getText().toString());
        assertEquals(View.GONE, approved.findViewById(R.id.btnLoanDocumentUpload).getVisibility());
        tap(missing.findViewById(R.id.btnLoanDocumentUpload));
        Intent upload = next(documents);
        assertEquals(AddLoanDocument.class.getName(), upload.getComponent().getClassName());
        // The missing row's purpose name is passed in the defaultDocPurpose extra to the upload
        // screen.
        assertEquals("Income proof", upload.getStringExtra("defaultDocPurpose"));

        // a bank statement's remark is its password: a masked text field
        upload.putExtra("requiredDocuments", new Gson().fromJson("{\"DocPurpose\":{\"Code\":\"INC\",\"Name\":\"Income proof\","
                + "\"DocTypes\":[{\"Name\":\"Bank Statement\"}]}}", LoanLeadsDetailResponseModel.RequiredDocuments.class));
        AddLoanDocument statement = Robolectric.buildActivity(AddLoanDocument.class, upload).setup().get();
        // The input type is masked below to its class and variation bits, so extra flags on the
        // field do not affect the check.
        int type = ((TextView) statement.findViewById(R.id.etLoanDocAddRemarks)).getInputType();
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD,
                type & (android.text.InputType.TYPE_MASK_CLASS | android.text.InputType.TYPE_MASK_VARIATION));
    }

    @Test
    public void theLendersExtraQuestionsAreAnsweredAndAnEmptyRequiredOneRefused() throws Exception {
        BackendServer backend = BackendServer.start();
        // F1 is a required text field left empty, and F2 is optional and prefilled with 12000, so
        // only F1 can block the submit.
        ArrayList<LoanAdditionalDetailsModel.Fields> fields = new Gson().fromJson("[{\"Id\":\"F1\",\"Label\":\"Employer name\",\"InputType\":\"text\",\"IsRequired\":true},"
                + "{\"Id\":\"F2\",\"Label\":\"Monthly rent\",\"InputType\":\"number\",\"IsRequired\":false,\"Value\":\"12000\"}]",
                new TypeToken<ArrayList<LoanAdditionalDetailsModel.Fields>>() { }.getType());
        LoanAdditionalDetailsFieldsActivity form = openedByPush(LoanAdditionalDetailsFieldsActivity.class,
                new Intent().putExtra("LoanAdditionalDetailsFields", fields).putExtra("GroupName", "Employment"));
        assertEquals("Employment", form.getTitle().toString());
        LinearLayout inputs = form.findViewById(R.id.llLoanAdditionalDetailsFields);
        assertEquals(2, inputs.getChildCount());
        // The stub's list of received submissions is counted first, and that size is also the
        // index the next submission will take.
        int sent = backend.loanAdditionalDetails.size();
        tap(form.findViewById(R.id.btnLoanAdditionalDetailsFieldsSubmit));
        // An unchanged count shows that the empty required field stopped the request from being
        // sent.
        assertEquals(sent, backend.loanAdditionalDetails.size());

        // The form's children are TextInputLayouts in field order, so child 0 holds F1's input.
        type(((TextInputLayout) inputs.getChildAt(0)).getEditText(), "Deccan Textiles");
        tap(form.findViewById(R.id.btnLoanAdditionalDetailsFieldsSubmit));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String saved = backend.loanAdditionalDetails.get(sent);
        // The stored body must carry F1's id, the typed answer and F2's prefilled value, and the
        // body is the failure message so a miss shows what was sent.
        assertTrue(saved, saved.contains("\"F1\"") && saved.contains("Deccan Textiles") && saved.contains("12000"));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the dialog must finish the form, and the awaited condition is the form's
        // isFinishing.
        await(form::isFinishing);
    }
}
