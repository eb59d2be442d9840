/*
 * Collects a loan amount, EMI, tenure, processing fee and start month and year, checks them in one
 * click handler, and gets an interest rate from EmiCalculator.findInterestRate before building a
 * repayment schedule with EmiCalculator.buildRepaymentSchedule. The fragment is the click listener
 * for the calculate view and all four unit toggles. The toggles set the tenureUnit and
 * processingFeeUnit strings, which later decide how the input is converted. onAttach must run
 * before onCreateView, because the spinner adapters are built with the stored activity. When the
 * schedule's rate is positive, a result dialog can pass the EMIModel on to
 * EMICalculatorDetailActivity; otherwise an error dialog is shown.
 */
package app.emi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.caldaro.AppUtils;
import app.caldaro.EmiCalculator;
import app.caldaro.regions.EpfoRegionData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.EMICalculatorDetailActivity;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EMIModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import watchers.AmountTextWatcher;

/**
 * Works out the interest rate of a loan from its amount, EMI, tenure and processing fee.
 */
public class EmiInterestRateFragment extends Fragment implements View.OnClickListener {

    /**
     * The layouts only show validation errors, while the matching edit texts below hold the raw
     * typed text, which may include grouping commas.
     */
    private TextInputLayout amountLayout, emiLayout, tenureLayout, processingFeeLayout;
    private TextInputEditText amountInput, emiInput, tenureInput, processingFeeInput;
    private TextView monthsToggle, yearsToggle, rupeesToggle, percentageToggle, loanStartText;
    private AppCompatSpinner yearSpinner, monthSpinner;

    private View rootView;
    private FragmentActivity activity;
    private CustomTextView loanDetailView;
    /**
     * Used both to parse grouped input and to format the rate. Java's DecimalFormat groups by the
     * last interval in the pattern, so 1234567.891 formats as "1,234,567.89".
     */
    private DecimalFormat decimalFormat;
    /**
     * Kept in a field so the fee toggles can detach and reattach this same watcher instance.
     */
    private AmountTextWatcher processingFeeWatcher;
    /**
     * Both are compared case-insensitively in onClick; the defaults match the toggles a user first
     * sees unchanged.
     */
    private String tenureUnit = "Months", processingFeeUnit = "Rupees";
    /**
     * Held in a field because the detail click listener reads it after onClick has returned.
     */
    private EMIModel emiModel;
    /**
     * Reused: first it supplies today's month and year for the spinner defaults, then it is
     * cleared and set to the chosen loan start.
     */
    private Calendar calendar;
    /**
     * Held in a field so the anonymous listeners can dismiss the dialog they belong to.
     */
    private AlertDialog resultDialog;

    public static EmiInterestRateFragment newInstance() {
        return new EmiInterestRateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emicalculate_interest_rate, container, false);
        // Must run first, since every line below uses the views it binds.
        bindViews(rootView);
        decimalFormat = new DecimalFormat("#,##,##,##,##0.00");
        // Created before it is attached so that the Rupees toggle can later remove and re-add the
        // same object.
        processingFeeWatcher = new AmountTextWatcher(processingFeeInput);
        calendar = Calendar.getInstance();
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        emiInput.addTextChangedListener(new AmountTextWatcher(emiInput));
        processingFeeInput.addTextChangedListener(processingFeeWatcher);

        List<String> years = new ArrayList<>();
        // Gives the 100 years from 2000 to 2099; the current year is preselected only when it
        // falls in this range.
        for (int i = 2000; i < 2100; i++) {
            years.add(String.valueOf(i));
        }

        List<String> months = new ArrayList<>();
        // Starts at index 1, so spinner position p shows monthNames[p + 1]. Position 0 therefore
        // lines up with the zero-based Calendar.MONTH used just below and again when the start
        // date is set.
        for (int i = 1; i < EpfoRegionData.monthNames.length; i++) {
            months.add(EpfoRegionData.monthNames[i]);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, months);
        monthSpinner.setAdapter(adapter);
        monthSpinner.setSelection(calendar.get(Calendar.MONTH));

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, years);
        yearSpinner.setAdapter(adapter1);
        int position = adapter1.getPosition(String.valueOf(calendar.get(Calendar.YEAR)));
        yearSpinner.setSelection(position);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Runs the whole calculation. Any exception, such as a parse failure, goes to the catch at
        // the end and stops the handler without a dialog.
        if (view.getId() == R.id.ctvInterestRateLoanDetail) {
            try {
                AppUtils.hideKeyboard(activity, view);
                // Each field is checked without an early exit, so all errors in the first group
                // are shown at once.
                boolean hasErrors = false;

                if (amountInput.getText() == null) {
                    amountLayout.setErrorEnabled(true);
                    amountLayout.setError(getString(R.string.enter_amount));
                    hasErrors = true;
                } else if (amountInput.getText().toString().length() == 0) {
                    amountLayout.setErrorEnabled(true);
                    amountLayout.setError(getString(R.string.enter_amount));
                    hasErrors = true;
                } else {
                    amountLayout.setErrorEnabled(false);
                }

                if (emiInput.getText() == null) {
                    emiLayout.setErrorEnabled(true);
                    emiLayout.setError(getString(R.string.enter_emi));
                    hasErrors = true;
                } else if (emiInput.getText().toString().length() == 0) {
                    emiLayout.setErrorEnabled(true);
                    emiLayout.setError(getString(R.string.enter_emi));
                    hasErrors = true;
                } else {
                    // The comparison runs only when an amount is present. Both values go through
                    // decimalFormat so their commas are skipped, so an EMI of 60,000 against an
                    // amount of 50,000 sets the error.
                    if (amountInput.getText().toString().length() != 0) {
                        if (decimalFormat.parse(emiInput.getText().toString()).doubleValue() > decimalFormat.parse(amountInput.getText().toString()).doubleValue()) {
                            emiLayout.setErrorEnabled(true);
                            emiLayout.setError(getString(R.string.emi_cannot_be_greater_than_amount));
                            hasErrors = true;
                        } else {
                            emiLayout.setErrorEnabled(false);
                        }
                    } else {
                        emiLayout.setErrorEnabled(false);
                    }
                }

                if (tenureInput.getText() == null) {
                    tenureLayout.setErrorEnabled(true);
                    tenureLayout.setError(getString(R.string.enter_tenure));
                    hasErrors = true;
                } else if (tenureInput.getText().toString().length() == 0) {
                    tenureLayout.setErrorEnabled(true);
                    tenureLayout.setError(getString(R.string.enter_tenure));
                    hasErrors = true;
                } else if (Integer.parseInt(tenureInput.getText().toString()) <= 0) {
                    tenureLayout.setErrorEnabled(true);
                    tenureLayout.setError(getString(R.string.enter_tenure_greater_than_0));
                    hasErrors = true;
                } else {
                    // Only a value in years is capped, at 50; a tenure in months has no upper
                    // bound here.
                    if (Integer.parseInt(tenureInput.getText().toString()) > 50 && tenureUnit.equalsIgnoreCase("Years")) {
                        tenureLayout.setErrorEnabled(true);
                        tenureLayout.setError(getString(R.string.tenure_in_years_cannot_be_greater_than_50));
                        hasErrors = true;
                    } else {
                        tenureLayout.setErrorEnabled(false);
                    }
                }


                // The handler returns here before the fee is checked, so fee errors appear only
                // once amount, EMI and tenure pass.
                if (hasErrors) {
                    return;
                }

                // AppUtils.parseAmount is used here, while the checks above parse with
                // decimalFormat.
                double emi = AppUtils.parseAmount(emiInput.getText().toString());
                double amount = AppUtils.parseAmount(amountInput.getText().toString());
                int tenure = Integer.parseInt(tenureInput.getText().toString());

                if (tenureUnit.equalsIgnoreCase("Years")) {
                    // The calculator always works in months, so a tenure of 5 years becomes 60.
                    tenure = tenure * 12;
                }

                // The rate comes only from amount, tenure and EMI; the processing fee is read
                // later and is passed only to the schedule builder.
                double I = EmiCalculator.findInterestRate(amount, tenure, emi);


                if (processingFeeInput.getText() == null) {
                    processingFeeLayout.setErrorEnabled(true);
                    processingFeeLayout.setError(getString(R.string.enter_processing_fee));
                    hasErrors = true;
                } else if (processingFeeInput.getText().toString().length() == 0) {
                    processingFeeLayout.setErrorEnabled(true);
                    processingFeeLayout.setError(getString(R.string.enter_processing_fee));
                    hasErrors = true;
                } else {
                    if (processingFeeUnit.equalsIgnoreCase("Percentage")) {
                        processingFeeLayout.setErrorEnabled(false);
                        // In percentage mode the fee may be at most 40, so 40 passes and 40.5 is
                        // rejected.
                        if (AppUtils.parseAmount(processingFeeInput.getText().toString()) > 40) {
                            processingFeeLayout.setErrorEnabled(true);
                            processingFeeLayout.setError(getString(R.string.processing_fee_cannot_be_greater_than_40_per));
                            hasErrors = true;
                        }
                    } else if (processingFeeUnit.equalsIgnoreCase("Rupees")) {
                        processingFeeLayout.setErrorEnabled(false);
                        if (!TextUtils.isEmpty(amountInput.getText().toString())) {
                            // In rupees mode the fee may not exceed the loan amount. Commas are
                            // removed from the fee text before it is parsed.
                            if (AppUtils.parseAmount(processingFeeInput.getText().toString().replace(",", "")) > AppUtils.parseAmount(amountInput.getText().toString())) {
                                processingFeeLayout.setErrorEnabled(true);
                                processingFeeLayout.setError(getString(R.string.processing_fee_cannot_be_greater_than_amount));
                                hasErrors = true;
                            }
                        }
                    } else {
                        processingFeeLayout.setErrorEnabled(false);
                    }
                }

                if (hasErrors) {
                    return;
                }

                // clear() resets every calendar field, so only the month and year set next are
                // defined for the schedule.
                calendar.clear();
                // The spinner position is used directly as the zero-based month, which relies on
                // the month list starting at monthNames[1].
                calendar.set(Calendar.MONTH, monthSpinner.getSelectedItemPosition());
                calendar.set(Calendar.YEAR, Integer.parseInt(yearSpinner.getSelectedItem().toString()));

                double processingFeeInRupees;
                // Turns the fee into rupees. For example, 1.5 percent of an amount of 200,000
                // gives 1.5 * 200000 / 100 = 3,000. If decimalFormat cannot parse the text,
                // AppUtils.parseAmount is used instead and the value is not treated as a
                // percentage.
                try {
                    if (processingFeeUnit.equalsIgnoreCase("Percentage")) {
                        processingFeeInRupees = (decimalFormat.parse(processingFeeInput.getText().toString()).doubleValue() * amount) / 100;
                    } else {
                        processingFeeInRupees = decimalFormat.parse(processingFeeInput.getText().toString()).doubleValue();
                    }
                } catch (ParseException e) {
                    processingFeeInRupees = AppUtils.parseAmount(processingFeeInput.getText().toString());
                }
                // The returned model replaces any earlier one, and the detail listener reads that
                // newest model.
                emiModel = EmiCalculator.buildRepaymentSchedule(amount, I, tenure, processingFeeInRupees, calendar);

                // Label for the schedule: the month name, a hyphen, then the year as shown in the
                // spinners.
                String loanStartFrom = monthSpinner.getSelectedItem().toString() + "-" + yearSpinner.getSelectedItem().toString();
                emiModel.setLoanStartFrom(loanStartFrom);

                // A rate that is zero or less means the inputs give no usable rate, so the else
                // branch shows an error instead of a result.
                if (emiModel.getR() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View popupView = getLayoutInflater().inflate(R.layout.popup_interestrate_result, null);

                    ImageView cancelImageView = popupView.findViewById(R.id.ivInterestRateResultClose);
                    TextView tvResultInterestRate = popupView.findViewById(R.id.tvInterestRateResultRate);
                    CustomTextView tvResultDetail = popupView.findViewById(R.id.ctvInterestRateResultDetail);

                    // Shows the rate with two decimals and grouping, so 10.5 shows as "10.50%".
                    tvResultInterestRate.setText(decimalFormat.format(emiModel.getR()) + "%");
                    cancelImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resultDialog.dismiss();
                        }
                    });

                    tvResultDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, EMICalculatorDetailActivity.class);
                            intent.putExtra("emiDetail", emiModel);
                            startActivity(intent);
                            // Sets the host activity's result to OK as the detail screen opens.
                            activity.setResult(Activity.RESULT_OK);
                            resultDialog.dismiss();
                        }
                    });

                    // The dialog cannot be cancelled, so it closes only through the close icon or
                    // the detail link.
                    builder.setView(popupView).setCancelable(false);
                    resultDialog = builder.create();
                    resultDialog.show();
                } else {
                    // The dialog shows the string resource that says the EMI should be raised or
                    // the loan amount lowered.
                    new AlertDialog.Builder(activity)
                            .setTitle(getString(R.string.error))
                            .setMessage(R.string.entered_value_is_invalid_you_should_increase_emi_or_decrease_loan_amount)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), null)
                            .create().show();
                }


            } catch (Exception e) {
                // Failures are only printed, so the user sees no message for them.
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.tvCalculateInterestRateTenureToggleMonths) {
            monthsToggle.setTextColor(getResources().getColor(R.color.black));
            monthsToggle.setTypeface(null, Typeface.BOLD);

            yearsToggle.setTextColor(getResources().getColor(R.color.md_grey_700));
            yearsToggle.setTypeface(null, Typeface.NORMAL);

            // The old unit is read before it is overwritten. Conversion happens only on a real
            // change, so clicking Months twice does not multiply again; for example, 5 years
            // becomes 60.
            boolean wasYears = tenureUnit.equalsIgnoreCase("Years");
            tenureUnit = "Months";
            if (tenureInput.getText() != null && wasYears) {
                if (!TextUtils.isEmpty(tenureInput.getText().toString())) {
                    int months = Math.round(Integer.parseInt(tenureInput.getText().toString())) * 12;
                    tenureInput.setText(String.valueOf(months));
                }
            }

        } else if (view.getId() == R.id.tvCalculateInterestRateTenureToggleYears) {
            yearsToggle.setTextColor(getResources().getColor(R.color.black));
            yearsToggle.setTypeface(null, Typeface.BOLD);

            monthsToggle.setTextColor(getResources().getColor(R.color.md_grey_700));
            monthsToggle.setTypeface(null, Typeface.NORMAL);

            // Same guard as the Months toggle: the text is converted only when the unit was Months
            // before the click.
            boolean wasMonths = tenureUnit.equalsIgnoreCase("Months");
            tenureUnit = "Years";
            if (tenureInput.getText() != null && wasMonths) {
                if (!TextUtils.isEmpty(tenureInput.getText().toString())) {
                    // Months to years, counting 12 months per year
                    int years = (int) Math.round(Integer.parseInt(tenureInput.getText().toString()) / 12d);
                    // For example, 60 months gives 60 / 12 = 5. 5 months gives
                    // 0.42, rounded to 0, which the greater-than-zero check then rejects.
                    tenureInput.setText(String.valueOf(years));
                }
            }


        } else if (view.getId() == R.id.tvCalculateInterestRateProcessingFeeToggleRupees) {
            rupeesToggle.setTextColor(getResources().getColor(R.color.black));
            rupeesToggle.setTypeface(null, Typeface.BOLD);

            percentageToggle.setTextColor(getResources().getColor(R.color.md_grey_700));
            percentageToggle.setTypeface(null, Typeface.NORMAL);

            // Clears the fee because a number means something else in the other unit.
            processingFeeInput.setText("");
            // Removing before adding keeps exactly one registration of the watcher, even after
            // repeated clicks on Rupees.
            processingFeeInput.removeTextChangedListener(processingFeeWatcher);
            processingFeeInput.addTextChangedListener(processingFeeWatcher);
            // Rupees mode accepts digits only, with at most 11 characters.
            processingFeeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(11);
            processingFeeInput.setFilters(filterArray);

            processingFeeUnit = "Rupees";
        } else if (view.getId() == R.id.tvCalculateInterestRateProcessingFeeTogglePercentage) {
            percentageToggle.setTextColor(getResources().getColor(R.color.black));
            percentageToggle.setTypeface(null, Typeface.BOLD);

            rupeesToggle.setTextColor(getResources().getColor(R.color.md_grey_700));
            rupeesToggle.setTypeface(null, Typeface.NORMAL);

            processingFeeInput.setText("");
            // Percentage mode detaches the amount watcher and allows a decimal point, with up to 5
            // characters, so a value such as "12.75" fits.
            processingFeeInput.removeTextChangedListener(processingFeeWatcher);
            processingFeeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(5);
            processingFeeInput.setFilters(filterArray);

            processingFeeUnit = "Percentage";
        }

    }

    /**
     * The context is cast to FragmentActivity, so a host of another type throws a
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Finds every input, layout, toggle and spinner. It registers this fragment as the click
     * listener for the two tenure toggles, the two fee toggles and the calculate view, and onClick
     * tells these five apart by view id.
     */
    private void bindViews(View root) {
        amountInput = root.findViewById(R.id.etCalculateInterestRateAmount);
        amountLayout = root.findViewById(R.id.txtInputCalculateInterestRateAmount);
        emiInput = root.findViewById(R.id.etCalculateInterestRateEMI);
        emiLayout = root.findViewById(R.id.txtInputCalculateInterestRateEMI);
        tenureInput = root.findViewById(R.id.etCalculateInterestRateTenure);
        tenureLayout = root.findViewById(R.id.txtInputCalculateInterestRateTenure);
        monthsToggle = root.findViewById(R.id.tvCalculateInterestRateTenureToggleMonths);
        monthsToggle.setOnClickListener(this);
        yearsToggle = root.findViewById(R.id.tvCalculateInterestRateTenureToggleYears);
        yearsToggle.setOnClickListener(this);
        processingFeeInput = root.findViewById(R.id.etCalculateInterestRateProcessingFee);
        processingFeeLayout = root.findViewById(R.id.txtInputCalculateInterestRateProcessingFee);
        rupeesToggle = root.findViewById(R.id.tvCalculateInterestRateProcessingFeeToggleRupees);
        rupeesToggle.setOnClickListener(this);
        percentageToggle = root.findViewById(R.id.tvCalculateInterestRateProcessingFeeTogglePercentage);
        percentageToggle.setOnClickListener(this);
        loanStartText = root.findViewById(R.id.tvCalculateInterestRateLoanStartText);
        monthSpinner = root.findViewById(R.id.spnCalculateInterestRateLoanStartsFromMonth);
        yearSpinner = root.findViewById(R.id.spnCalculateInterestRateLoanStartsFromYear);
        loanDetailView = root.findViewById(R.id.ctvInterestRateLoanDetail);
        loanDetailView.setOnClickListener(this);
    }
}
