/*
 * Robolectric tests that drive the two add-bank screens against a started BackendServer and check
 * both the views and the profile JsonObject returned by PickedProfile.pick. That object is read
 * after each action and also edited directly to register mandates, so the tests treat it as the
 * backend's live record of the profile. A tap that starts a screen does not run it: next(...)
 * yields the started intent, the test builds the following activity from it, and a screen's result
 * is handed back with shadowOf(...).receiveResult.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;


import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddBankTest {

    @Test
    public void aBankIsFoundByBranchAndAddedAfterAWrongIfscIsRefused() throws Exception {
        BackendServer backend = BackendServer.start();
        // a complete MF profile, picked at sign-in
        JsonObject profile = PickedProfile.pick(backend, "{\"Id\":\"MF-BANK\",\"ProfileId\":\"P-BANK\",\"Name\":\"Ravi Rao\",\"isCompleted\":true}");

        // A well-formed but unknown IFSC must both set the layout's error text and leave the add
        // button disabled; the error is awaited rather than read at once.
        AddBankNewActivity add = openedByPush(AddBankNewActivity.class, new Intent());
        type(add.etIFSC, "SAHY0009999");
        await(() -> "Invalid IFSC code.".contentEquals(String.valueOf(add.tilIFSC.getError())));
        assertFalse(add.btnAddBank.isEnabled());

        // the IFSC found from the bank and branch names
        tap(add.findViewById(R.id.btnFindIFSC));
        Intent find = next(add);
        FindIFSCFromBankAndBranchActivity finder = Robolectric.buildActivity(FindIFSCFromBankAndBranchActivity.class, find).setup().get();
        AutoCompleteTextView bank = finder.findViewById(R.id.actvSelectBank), branch = finder.findViewById(R.id.actvSelectBranch);
        // The bank list holds two names. The branch suggestions fill only after a bank is chosen
        // and a branch prefix typed, which is why "Kothrud" is typed before waiting for two branch
        // suggestions.
        await(() -> bank.getAdapter() != null && bank.getAdapter().getCount() == 2);
        assertEquals("Sahyadri Co-operative Bank", bank.getAdapter().getItem(0));
        type(bank, "Sahyadri Co-operative Bank");
        type(branch, "Kothrud");
        await(() -> branch.getAdapter() != null && branch.getAdapter().getCount() == 2);
        type(branch, "Kothrud Depot");
        // Position 1 of the two suggestions is the Kothrud Depot branch. The listener is called
        // with a null parent and view, so it must work from the position alone.
        branch.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("SAHY0001022", ((TextView) finder.findViewById(R.id.tvFindIFSCCode)).getText().toString());
        // picked from the dropdown filtered to it, where it stands first, the branch keeps its IFSC
        branch.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("SAHY0001022", ((TextView) finder.findViewById(R.id.tvFindIFSCCode)).getText().toString());
        tap(finder.findViewById(R.id.btnConfirm));
        // The finder is built apart from the add screen, so its result intent is delivered by
        // hand, paired with the intent that started it.
        shadowOf(add).receiveResult(find, Activity.RESULT_OK, shadowOf(finder).getResultIntent());
        await(() -> add.btnAddBank.isEnabled());
        assertEquals("Kothrud Depot", add.tvBranchName.getText().toString());

        // the account number typed twice, the same
        type(add.etAcNo, "001234567890");
        // The confirmation differs from the account number only in its last digit, which is enough
        // to raise the mismatch error on tilConfirmAcNo.
        type(add.etConfirmAcNo, "001234567899");
        tap(add.btnAddBank);
        assertEquals(add.getString(R.string.bank_account_no_is_not_same), String.valueOf(add.tilConfirmAcNo.getError()));
        type(add.etConfirmAcNo, "001234567890");
        tap(add.btnAddBank);
        Intent detail = next(add);
        // Bank ids are the profile id, "-B" and the bank's ordinal, so the first bank of MF-BANK
        // is MF-BANK-B1, as MF-OLD-B1 is below. The new bank also becomes the profile's
        // MandateBankId.
        assertEquals("MF-BANK-B1", detail.getStringExtra("BankId"));
        JsonObject added = profile.getAsJsonArray("Banks").get(0).getAsJsonObject();
        assertEquals("SAHY0001022", added.get("IFSCCode").getAsString());
        assertEquals("MF-BANK-B1", profile.get("MandateBankId").getAsString());
        BankAccountDetailActivity shown = Robolectric.buildActivity(BankAccountDetailActivity.class, detail).setup().get();
        // Only the last four digits are shown: 001234567890 becomes XXXX7890.
        assertEquals("XXXX7890", ((TextView) shown.findViewById(R.id.tvBankAccountDetailAcNo)).getText().toString());
    }

    @Test
    public void theOlderAddBankScreenAddsTheAccountThenItsMandatesListedAndOneMadeDefault() throws Exception {
        BackendServer backend = BackendServer.start();
        JsonObject profile = PickedProfile.pick(backend, "{\"Id\":\"MF-OLD\",\"ProfileId\":\"P-OLD\",\"isCompleted\":true}");

        AddBankActivity add = openedByPush(AddBankActivity.class, new Intent());
        await(() -> add.bankNameInput.getAdapter() != null && add.bankNameInput.getAdapter().getCount() == 2);
        // The item listener gets a ListView holding the input's own adapter as its parent, so
        // position 0 resolves to the first suggestion, whose IFSC prefix is SAHY.
        ListView banks = new ListView(add);
        banks.setAdapter(add.bankNameInput.getAdapter());
        type(add.bankNameInput, "Sahyadri Co-operative Bank - Retail Net Banking");
        add.bankNameInput.getOnItemClickListener().onItemClick(banks, null, 0, 0);
        assertEquals("SAHY", add.ifscPrefixInput.getText().toString());
        // Only the seven characters after the prefix are typed; with SAHY they make SAHY0001022,
        // the code the first test finds, so the branch name fills in as Kothrud Depot.
        type(add.ifscInput, "0001022");
        await(() -> add.branchNameInput.getText().toString().equals("Kothrud Depot"));
        type(add.accountNumberInput, "004400550066");
        type(add.confirmAccountNumberInput, "004400550066");
        tap(add.submitButton);
        Intent mandates = next(add);
        assertEquals("MF-OLD-B1", mandates.getStringExtra("BankId"));
        assertEquals("MF-OLD-B1", profile.get("MandateBankId").getAsString());
        MandateListActivity list = Robolectric.buildActivity(MandateListActivity.class, mandates).setup().get();
        await(() -> list.bankModel != null);
        // The title is the bank's name followed by " Mandates"; with no mandates yet the
        // empty-state image is visible.
        assertEquals("Sahyadri Co-operative Bank - Retail Net Banking Mandates", list.getTitle().toString());
        assertEquals(View.VISIBLE, list.noDataImage.getVisibility());

        // two mandates registered through it: the default first, and a completed one tapped becomes the default
        JsonObject bank = profile.getAsJsonArray("Banks").get(0).getAsJsonObject();
        // The mandates are written into the bank's JSON and loadMandates is called so the open
        // list reads them again.
        bank.add("Mandates", JsonParser.parseString("[{\"MandateId\":\"M1\",\"MandateType\":\"ENACH\",\"Amount\":\"25000\",\"Status\":\"Approved\",\"isCompleted\":true},"
                + "{\"MandateId\":\"M2\",\"MandateType\":\"PHYSICAL\",\"Amount\":\"50000\",\"Status\":\"Approved\",\"isCompleted\":true}]"));
        profile.addProperty("DefaultMandateId", "M2");
        list.loadMandates();
        await(() -> list.recyclerView.getAdapter() != null);
        shown(list.recyclerView);
        // Row 0 is M2 although M1 comes first in the JSON, because the default mandate is listed
        // first and its row ends with "Default".
        assertEquals("PHYSICAL \u00b7 \u20b9 50000\nApproved \u00b7 Default", row(list, 0));
        // Tapping row 1 (M1) makes it the default. The rows keep their positions, so row 1 now
        // ends with "Default" and row 0, M2, no longer does.
        tapRow(list.recyclerView, 1);
        await(() -> profile.get("DefaultMandateId").getAsString().equals("M1"));
        await(() -> row(list, 1).endsWith("Default"));
        assertFalse(row(list, 0).endsWith("Default"));
    }

    /**
     * Each row's itemView is itself a TextView. shown comes first because
     * findViewHolderForAdapterPosition returns null for a position with no bound view holder.
     */
    private static String row(MandateListActivity list, int position) {
        shown(list.recyclerView);
        return ((TextView) list.recyclerView.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }
}
