/*
 * Fills four text views from intent extras and wires both mandate buttons to one listener. The
 * listener checks the amount and builds the intent for the next screen, then either starts it at
 * once or first waits for BankApi.createMandate. Nothing is fetched when the screen opens; all the
 * data shown comes from the caller's extras. The static instance field holds the live screen from
 * onCreate until onDestroy so that another screen can close it.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.base.BaseActivity;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A bank account of the MF profile, as AddBankNewActivity or the bank lists hand it on (the account
 * number shown by its last four digits), and a mandate of an amount set up through it: an
 * e-mandate (OTMInfoActivity, which closes this screen through instance) or a signed one-time
 * mandate (OTMRegisterActivity); the account is made the mandate's bank first unless it just was.
 */
public class BankAccountDetailActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to that same screen, so
     * destroying an older screen never clears a newer one.
     */
    public static BankAccountDetailActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_detail);
        setTitle(R.string.bank_accounts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        instance = this;
        // The number is masked below: "123456789" is shown as "XXXX6789", while null or a number
        // of four or fewer characters is shown unchanged.
        String accountNo = getIntent().getStringExtra("BankAcNo");
        ((TextView) findViewById(R.id.tvBankAccountDetailBank)).setText(getIntent().getStringExtra("BankName"));
        ((TextView) findViewById(R.id.tvBankAccountDetailBranch)).setText(getIntent().getStringExtra("BankBranchName"));
        ((TextView) findViewById(R.id.tvBankAccountDetailIFSC)).setText(getIntent().getStringExtra("BankIFSCCode"));
        ((TextView) findViewById(R.id.tvBankAccountDetailAcNo)).setText(accountNo == null || accountNo.length() <= 4 ? accountNo
                : "XXXX" + accountNo.substring(accountNo.length() - 4));
        EditText amountInput = findViewById(R.id.etBankAccountDetailMandateAmount);
        // Both buttons share this listener. The clicked view's id picks OTMInfoActivity for the
        // e-mandate button and OTMRegisterActivity for any other.
        View.OnClickListener register = view -> {
            // Only emptiness is checked; the amount is passed on as the typed string, without
            // being parsed.
            if (TextUtils.isEmpty(amountInput.getText())) {
                amountInput.setError(getString(R.string.enter_valid_amount));
                return;
            }
            // The intent is built before any network call, so the callback can start it unchanged.
            Intent mandate = new Intent(this, view.getId() == R.id.btnBankAccountDetailEMandate ? OTMInfoActivity.class : OTMRegisterActivity.class)
                    .putExtra("BankId", getIntent().getStringExtra("BankId")).putExtra("MandateAmount", amountInput.getText().toString());
            // A caller that sets NewBankMandate to true skips the createMandate request entirely.
            if (getIntent().getBooleanExtra("NewBankMandate", false)) {
                startActivity(mandate);
                return;
            }
            // an account that is not yet the mandate's bank is made so first, as AddBankNewActivity does
            BankApi.createMandate(this, getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE).getString("Prefs_mfProfileId", ""),
                    getIntent().getStringExtra("BankId"), new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Only a 200 moves on to the mandate screen. Any other code keeps the
                            // user here with an error dialog they can dismiss.
                            if (response.code() == 200) {
                                startActivity(mandate);
                            } else {
                                DialogUtils.showServerErrorDialog(BankAccountDetailActivity.this, response.errorBody(), DialogInterface::dismiss);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            AppUtils.showNetworkError(BankAccountDetailActivity.this);
                        }
                    });
        };
        findViewById(R.id.btnBankAccountDetailEMandate).setOnClickListener(register);
        findViewById(R.id.btnBankAccountDetailOTM).setOnClickListener(register);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed here rather than calling finish() directly.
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
