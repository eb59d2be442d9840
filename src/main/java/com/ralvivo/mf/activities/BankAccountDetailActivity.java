package com.ralvivo.mf.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.base.BaseActivity;

/**
 * The bank account just added to the MF profile, as AddBankNewActivity hands it on (the account
 * number shown by its last four digits). The mandate set up from here (OTMInfoActivity, which
 * closes this screen through instance) is not in the build yet.
 */
public class BankAccountDetailActivity extends BaseActivity {

    public static BankAccountDetailActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_detail);
        setTitle(R.string.bank_accounts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        instance = this;
        String accountNo = getIntent().getStringExtra("BankAcNo");
        ((TextView) findViewById(R.id.tvBankAccountDetailBank)).setText(getIntent().getStringExtra("BankName"));
        ((TextView) findViewById(R.id.tvBankAccountDetailBranch)).setText(getIntent().getStringExtra("BankBranchName"));
        ((TextView) findViewById(R.id.tvBankAccountDetailIFSC)).setText(getIntent().getStringExtra("BankIFSCCode"));
        ((TextView) findViewById(R.id.tvBankAccountDetailAcNo)).setText(accountNo == null || accountNo.length() <= 4 ? accountNo
                : "XXXX" + accountNo.substring(accountNo.length() - 4));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
