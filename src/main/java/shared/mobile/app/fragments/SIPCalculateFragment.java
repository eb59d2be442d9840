/*
 * Collects a monthly instalment, an expected yearly return in percent and a number of years, each
 * checked by read to be a positive number. On Calculate, the static calculate builds the full
 * schedule from them, and the resulting SIPModel goes to SIPCalculatorDetailActivity in the
 * sipDetail extra. calculate compounds monthly, adds one row per month and one per completed
 * twelve months, and works on a copy of the start Calendar, so the caller's date is left as it
 * was.
 */
package shared.mobile.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.SIPCalculatorDetailActivity;
import com.dornelin.pfbalancecheck.models.SIPModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The SIP calculator's inputs: the monthly instalment, the expected yearly return and the years.
 * The result, with its month-by-month and year-by-year growth, opens in SIPCalculatorDetailActivity.
 */
public class SIPCalculateFragment extends Fragment {

    /**
     * Set in onCreateView and read by the Calculate listener, so they are only usable once the
     * view exists.
     */
    private TextInputEditText amountInput, returnInput, yearsInput;
    private TextInputLayout amountLayout, returnLayout, yearsLayout;

    public static SIPCalculateFragment newInstance() {
        return new SIPCalculateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sip_calculate, container, false);
        amountInput = view.findViewById(R.id.etSIPAmount);
        returnInput = view.findViewById(R.id.etSIPExpectedReturn);
        yearsInput = view.findViewById(R.id.etSIPYears);
        amountLayout = view.findViewById(R.id.txtInputSIPAmount);
        returnLayout = view.findViewById(R.id.txtInputSIPExpectedReturn);
        yearsLayout = view.findViewById(R.id.txtInputSIPYears);
        view.findViewById(R.id.btnSIPCalculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three reads run before the null check, so one tap marks or clears the error
                // on every field at once rather than stopping at the first bad one.
                Double amount = read(amountInput, amountLayout), rate = read(returnInput, returnLayout), years = read(yearsInput, yearsLayout);
                if (amount != null && rate != null && years != null) {
                    Intent intent = new Intent(getActivity(), SIPCalculatorDetailActivity.class);
                    // intValue truncates: 2.9 years become 2, and 0.5 passes read but becomes 0,
                    // which gives no months and a maturity of 0. Calendar.getInstance starts the
                    // schedule in the current month.
                    intent.putExtra("sipDetail", calculate(amount, rate, years.intValue(), Calendar.getInstance()));
                    // True for a fresh calculation; a saved one is reopened with false, so the
                    // save button shows only here.
                    intent.putExtra("isSaveCalculationsButtonVisible", true);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /** The field's positive number, or null with the field's error shown. */
    private Double read(TextInputEditText input, TextInputLayout layout) {
        // A missing Editable is treated like empty text, which selects the enter_amount message
        // below.
        String text = input.getText() == null ? "" : input.getText().toString().trim();
        Double value = null;
        try {
            // Plain decimals such as 12.5 parse; text with grouping commas or letters throws and
            // falls to null below.
            value = TextUtils.isEmpty(text) ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            value = null;
        }
        // Zero and negative numbers are rejected as well as unparsable text.
        boolean valid = value != null && value > 0;
        layout.setErrorEnabled(!valid);
        // Empty text asks for an amount, while present but unusable text asks for a valid one; a
        // valid value clears the error.
        layout.setError(valid ? null : getString(TextUtils.isEmpty(text) ? R.string.enter_amount : R.string.enter_valid_amount));
        return valid ? value : null;
    }

    /**
     * Each month's instalment is invested at its start and grows at a twelfth of the yearly
     * return until the month's end.
     */
    public static SIPModel calculate(double amount, double yearlyReturn, int years, Calendar start) {
        // Percent per year to a fraction per month: 12 gives 0.01.
        double monthlyRate = yearlyReturn / 12 / 100;
        List<SIPModel.MonthlySIP> months = new ArrayList<>();
        List<SIPModel.YearlySIP> yearly = new ArrayList<>();
        String[] monthNames = new DateFormatSymbols().getShortMonths();
        // The copy is advanced below, so the caller's Calendar does not move.
        Calendar date = (Calendar) start.clone();
        double total = 0;
        for (int month = 1; month <= years * 12; month++) {
            // Instalment added first, then one month's growth. At 1000 a month and 12%: month 1
            // gives 1000 × 1.01 = 1010, month 2 gives (1010 + 1000) × 1.01 = 2030.10.
            total = (total + amount) * (1 + monthlyRate);
            SIPModel.MonthlySIP row = new SIPModel.MonthlySIP();
            row.setMonth(month);
            // Calendar.MONTH is zero-based, so it indexes monthNames as is and needs +1 for a 1 to
            // 12 month number.
            row.setMonthOfYear(date.get(Calendar.MONTH) + 1);
            row.setMonthName(monthNames[date.get(Calendar.MONTH)]);
            row.setYear(date.get(Calendar.YEAR));
            // Invested grows linearly: month 7 at 1000 is 7000, and interest is the total minus
            // that.
            row.setInvested(amount * month);
            row.setTotal(total);
            row.setInterest(total - amount * month);
            months.add(row);
            // A yearly row falls on months 12, 24 and so on, and takes the calendar month and year
            // of that twelfth instalment; a July 2024 start gives its first yearly row in June
            // 2025.
            if (month % 12 == 0) {
                SIPModel.YearlySIP year = new SIPModel.YearlySIP();
                year.setYear(row.getYear());
                year.setMonthOfYear(row.getMonthOfYear());
                year.setMonthName(row.getMonthName());
                year.setInvested(row.getInvested());
                year.setTotal(total);
                year.setInterest(row.getInterest());
                yearly.add(year);
            }
            // The date advances only after the row is filled, so month 1 carries the start's
            // month.
            date.add(Calendar.MONTH, 1);
        }
        SIPModel model = new SIPModel();
        model.setSipAmount(amount);
        model.setExpectedAnnualReturn(yearlyReturn);
        // Stored as text of whole years, the truncated value used in the loop.
        model.setInvestmentPeriod(String.valueOf(years));
        // Equal to the last monthly row's invested whenever years is at least 1.
        model.setAmountInvested(amount * years * 12);
        model.setMaturityAmount(total);
        model.setWealthGain(total - amount * years * 12);
        model.setMonthList(months);
        model.setYearlySIPList(yearly);
        return model;
    }
}
