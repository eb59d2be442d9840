package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InstantRedemptionReceiptTest {

    @Test
    public void theReceiptShowsTheOrderAndAnUnknownOneClosesIt() throws Exception {
        PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-IR\",\"ProfileId\":\"P-IR\",\"Orders\":[{\"Id\":\"MF-IR-R1\",\"OrderRefId\":\"IR-20261215-7\","
                + "\"OrderType\":\"Redeem\",\"SchemeName\":\"Narmada Liquid Fund - Growth\",\"Value\":15000,\"CreatedOn\":\"2026-12-15T14:05:09\"}]}");
        InstantRedemptionReceiptActivity receipt = openedByPush(InstantRedemptionReceiptActivity.class,
                new Intent().putExtra("OrderId", "MF-IR-R1").putExtra("BankAcNo", "XXXX7890"));
        TextView amount = receipt.findViewById(R.id.tvInstantRedemptionReceiptAmount);
        await(() -> amount.getText().toString().equals("\u20b9 15,000"));
        assertEquals("IR-20261215-7", ((TextView) receipt.findViewById(R.id.tvInstantRedemptionReceiptTransactionId)).getText().toString());
        assertEquals("Narmada Liquid Fund - Growth", ((TextView) receipt.findViewById(R.id.tvInstantRedemptionReceiptFundName)).getText().toString());
        assertEquals("XXXX7890", ((TextView) receipt.findViewById(R.id.tvInstantRedemptionReceiptAccountNo)).getText().toString());
        assertTrue(((TextView) receipt.findViewById(R.id.tvInstantRedemptionReceiptCreatedOn)).getText().toString().startsWith("15-Dec-2026 "));

        InstantRedemptionReceiptActivity unknown = openedByPush(InstantRedemptionReceiptActivity.class,
                new Intent().putExtra("OrderId", "MF-IR-R9").putExtra("BankAcNo", "XXXX7890"));
        await(() -> message(ShadowDialog.getLatestDialog()).equals("No such order."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(unknown.isFinishing());
    }
}
