package com.dornelin.pfbalancecheck.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import app.caldaro.AppUtils;

/**
 * Gratuity under the Payment of Gratuity Act: 15 days' pay (monthly basic + DA, over 26 working
 * days) for each completed year of service, a part year of more than six months counting as a
 * year; at least five years of service are needed, and the amount is capped at ₹20,00,000.
 */
public class GratuityActivity extends BaseActivity {

    static final double CAP = 2000000;

    private TextInputEditText salaryInput;
    private TextInputEditText yearsInput;
    private TextInputEditText monthsInput;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gratuity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.lbl_gratuity_calculator);
        }
        salaryInput = findViewById(R.id.etGratuitySalary);
        yearsInput = findViewById(R.id.etGratuityYears);
        monthsInput = findViewById(R.id.etGratuityMonths);
        resultText = findViewById(R.id.tvGratuityResult);
        MaterialButton calculate = findViewById(R.id.btnGratuityCalculate);
        calculate.setOnClickListener(v -> calculate());
    }

    private void calculate() {
        AppUtils.hideKeyboard(this, resultText);
        double salary = AppUtils.parseAmount(salaryInput.getText() == null ? "" : salaryInput.getText().toString());
        int years = AppUtils.parseAmount(yearsInput.getText() == null ? "" : yearsInput.getText().toString()).intValue();
        int months = AppUtils.parseAmount(monthsInput.getText() == null ? "" : monthsInput.getText().toString()).intValue();
        if (salary <= 0) {
            salaryInput.setError(getString(R.string.enter_valid_amount));
            return;
        }
        if (years < 5) {
            resultText.setText(R.string.gratuity_needs_five_years);
            return;
        }
        resultText.setText(getString(R.string.lbl_gratuity_amount) + " ₹ " + AppUtils.formatAmount(gratuity(salary, years, months)));
    }

    /** The gratuity for a monthly salary and a service of the years and months given. */
    static double gratuity(double monthlySalary, int years, int months) {
        int countedYears = months > 6 ? years + 1 : years;
        return Math.min(CAP, Math.round(monthlySalary * 15 / 26 * countedYears));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
