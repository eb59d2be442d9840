package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MfProfileTest {

    @Test
    public void theProfileShowsItsDetailsAndBanksAndStartsItsVideoKyc() throws Exception {
        PickedProfile.withOneBank(BackendServer.start(), "MF-PR", ",\"PANNo\":\"ABCDE1234F\",\"PhoneNo\":\"9876543210\"");
        // signed in with Google
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putString("Prefs_userEmail", "asha.rao@example.com").commit();
        MFProfileActivity screen = openedByPush(MFProfileActivity.class, new Intent());
        RecyclerView banks = screen.findViewById(R.id.rvUserBankListProfile);
        await(() -> banks.getAdapter() != null);
        assertEquals(1, banks.getAdapter().getItemCount());
        assertEquals("Asha Rao", ((TextView) screen.findViewById(R.id.tvMFProfileName)).getText().toString());
        assertEquals("KYC not done", ((TextView) screen.findViewById(R.id.tvMFProfileKYCStatus)).getText().toString());

        tap(screen.findViewById(R.id.btnMFProfileKYCNow));
        Intent kyc = next(screen);
        assertEquals(VideoKYCInstructionActivity.class.getName(), kyc.getComponent().getClassName());
        assertEquals("ABCDE1234F", kyc.getStringExtra("PANNo"));
    }

    @Test
    public void theBankListOpensAnAccount() throws Exception {
        PickedProfile.withOneBank(BackendServer.start(), "MF-UB", "");
        UserBankListActivity list = openedByPush(UserBankListActivity.class, new Intent());
        await(() -> list.recyclerView.getAdapter() != null);
        shown(list.recyclerView);
        tapRow(list.recyclerView, 0);
        assertEquals("MF-UB-B1", next(list).getStringExtra("BankId"));
    }
}
