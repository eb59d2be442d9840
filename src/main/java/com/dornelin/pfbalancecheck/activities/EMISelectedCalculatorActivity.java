package com.dornelin.pfbalancecheck.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import app.emi.EmiAmountFragment;
import app.emi.EmiCalculatorFragment;
import app.emi.EmiInterestRateFragment;
import app.emi.EmiTenureFragment;

/**
 * One EMI calculator, chosen by the extra "selectedEMICalculator": 1 the EMI, 2 the loan amount,
 * 3 the interest rate, 4 the tenure.
 */
public class EMISelectedCalculatorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_selected_calculator);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            Fragment calculator;
            switch (getIntent().getIntExtra("selectedEMICalculator", 1)) {
                case 2:
                    calculator = EmiAmountFragment.newInstance();
                    break;
                case 3:
                    calculator = EmiInterestRateFragment.newInstance();
                    break;
                case 4:
                    calculator = EmiTenureFragment.newInstance();
                    break;
                default:
                    calculator = EmiCalculatorFragment.newInstance();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.flEMISelectedCalculator, calculator).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
