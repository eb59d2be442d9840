/*
 * Fills one two-line row per bank account with the bank name, a masked account number and the IFSC
 * code. A tap starts the account detail screen with the account's id, number, IFSC code, bank name
 * and branch name as separate Intent extras.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvivo.mf.activities.BankAccountDetailActivity;
import com.ralvivo.mf.models.BankResponseModel;

import java.util.List;

/** The MF profile's bank accounts, a row each; a tap opens the account and its mandate. */
public class BankListAdapter extends TextRowAdapter<BankResponseModel> {

    public BankListAdapter(Context context, String mfProfileId, List<BankResponseModel> banks) {
        super(context, banks);
    }

    @Override
    protected void bind(TextView row, BankResponseModel bank) {
        // A missing account number becomes empty, so the masking and the extra never see null.
        String account = bank.getBankAccountNumber() == null ? "" : bank.getBankAccountNumber();
        // Only the last four characters show: 12345678 gives XXXX5678. Math.max stops the start
        // index going negative, so 12 gives XXXX12 and an empty number gives XXXX.
        row.setText(bank.getBankName() + "\nXXXX" + account.substring(Math.max(0, account.length() - 4)) + " \u00b7 " + bank.getIFSCCode());
        row.setOnClickListener(view -> context.startActivity(new Intent(context, BankAccountDetailActivity.class)
                .putExtra("BankId", bank.getBankId()).putExtra("BankAcNo", account).putExtra("BankIFSCCode", bank.getIFSCCode())
                .putExtra("BankName", bank.getBankName()).putExtra("BankBranchName", bank.getBranchName())));
    }
}
