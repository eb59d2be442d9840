package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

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
        JsonObject profile = JsonParser.parseString("{\"Id\":\"MF-BANK\",\"ProfileId\":\"P-BANK\",\"Name\":\"Ravi Rao\",\"isCompleted\":true}").getAsJsonObject();
        backend.mfProfiles().put("MF-BANK", profile);
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_mfProfileId", "MF-BANK").commit();

        AddBankNewActivity add = openedByPush(AddBankNewActivity.class, new Intent());
        add.etIFSC.setText("SAHY0009999");
        await(() -> "Invalid IFSC code.".contentEquals(String.valueOf(add.tilIFSC.getError())));
        assertFalse(add.btnAddBank.isEnabled());

        // the IFSC found from the bank and branch names
        add.findViewById(R.id.btnFindIFSC).performClick();
        Intent find = next(add);
        FindIFSCFromBankAndBranchActivity finder = Robolectric.buildActivity(FindIFSCFromBankAndBranchActivity.class, find).setup().get();
        AutoCompleteTextView bank = finder.findViewById(R.id.actvSelectBank), branch = finder.findViewById(R.id.actvSelectBranch);
        await(() -> bank.getAdapter() != null && bank.getAdapter().getCount() == 2);
        assertEquals("Sahyadri Co-operative Bank", bank.getAdapter().getItem(0));
        bank.setText("Sahyadri Co-operative Bank");
        branch.setText("Kothrud");
        await(() -> branch.getAdapter() != null && branch.getAdapter().getCount() == 2);
        branch.setText("Kothrud Depot");
        branch.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("SAHY0001022", ((TextView) finder.findViewById(R.id.tvFindIFSCCode)).getText().toString());
        finder.findViewById(R.id.btnConfirm).performClick();
        shadowOf(add).receiveResult(find, Activity.RESULT_OK, shadowOf(finder).getResultIntent());
        await(() -> add.btnAddBank.isEnabled());
        assertEquals("Kothrud Depot", add.tvBranchName.getText().toString());

        // the account number typed twice, the same
        add.etAcNo.setText("001234567890");
        add.etConfirmAcNo.setText("001234567899");
        add.btnAddBank.performClick();
        assertEquals(add.getString(R.string.bank_account_no_is_not_same), String.valueOf(add.tilConfirmAcNo.getError()));
        add.etConfirmAcNo.setText("001234567890");
        add.btnAddBank.performClick();
        Intent detail = next(add);
        assertEquals("MF-BANK-B1", detail.getStringExtra("BankId"));
        JsonObject added = profile.getAsJsonArray("Banks").get(0).getAsJsonObject();
        assertEquals("SAHY0001022", added.get("IFSCCode").getAsString());
        assertEquals("MF-BANK-B1", profile.get("MandateBankId").getAsString());
        BankAccountDetailActivity shown = Robolectric.buildActivity(BankAccountDetailActivity.class, detail).setup().get();
        assertEquals("XXXX7890", ((TextView) shown.findViewById(R.id.tvBankAccountDetailAcNo)).getText().toString());
    }
}
