package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.LoanApplyRequestModel;

/**
 * Completes or changes a loan application's basic details: the applicant's name, Aadhaar, PAN,
 * birth date, gender and marital status, filled from what LoanApplicationDetailActivity stored.
 * They are kept in loanRequest and confirmed in LoanApplyBasicDetailsActivity, which saves them
 * to the profile.
 */
public class LoanApplyActivity extends BaseActivity {

    /** The details being applied with, read by LoanApplyBasicDetailsActivity. */
    public static LoanApplyRequestModel loanRequest;

    private static final int[] INPUTS = {R.id.etLoanApplyFirstName, R.id.etLoanApplyMiddleName, R.id.etLoanApplyLastName,
            R.id.etLoanApplyAadhaarNo, R.id.etLoanApplyPANNo, R.id.etLoanApplyDOB, R.id.etLoanApplyGender, R.id.etLoanApplyMaritalStatus};
    private static final String[] PREFS = {"Prefs_loanAppFirstName", "Prefs_loanAppFatherName", "Prefs_loanAppLastName",
            "Prefs_loanAppAadhaarCardNo", "Prefs_loanAppPANNo", "Prefs_loanAppDOB", "Prefs_loanAppGender", "Prefs_loanAppMaritalStatus"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_apply);
        setTitle(getString(R.string.basic_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        for (int i = 0; i < INPUTS.length; i++) {
            ((EditText) findViewById(INPUTS[i])).setText(prefs.getString(PREFS[i], ""));
        }
        findViewById(R.id.btnLoanApplyNext).setOnClickListener(v -> next());
    }

    private void next() {
        String[] values = new String[INPUTS.length];
        for (int i = 0; i < INPUTS.length; i++) {
            EditText input = findViewById(INPUTS[i]);
            values[i] = input.getText().toString().trim();
            // the middle name may be left empty
            if (i != 1 && TextUtils.isEmpty(values[i])) {
                input.setError(getString(R.string.this_field_is_required));
                return;
            }
        }
        LoanApplyRequestModel request = new LoanApplyRequestModel();
        request.setFirstName(values[0]);
        request.setMiddleName(values[1]);
        request.setLastName(values[2]);
        request.setAadhaarNo(values[3]);
        request.setPANNo(values[4]);
        request.setDOB(values[5]);
        request.setGender(values[6]);
        request.setMaritalStatus(values[7]);
        loanRequest = request;
        startActivityForResult(new Intent(this, LoanApplyBasicDetailsActivity.class), 9040);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9040 && resultCode == RESULT_OK) {
            getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE).edit().putBoolean("Prefs_loanAppIsCompleted", true).apply();
            Toast.makeText(this, R.string.loan_details_saved, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
