/*
 * Works out how many months a loan takes to repay from an amount, a yearly rate, a chosen EMI, a
 * processing fee and a start month, and shows the result in a dialog. onCreateView binds the form,
 * attaches amount text watchers and fills the month and year spinners. onClick handles three
 * views: the two fee-unit toggles, which switch feeMode between Rupees and Percentage and
 * reconfigure the fee field, and the detail text, which validates every field. When all fields
 * pass and the EMI exceeds the 999-month EMI, app.caldaro.EmiCalculator computes the tenure and
 * the repayment schedule as an EMIModel, which the result dialog can open in
 * EMICalculatorDetailActivity.
 */
package app.emi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.EMICalculatorDetailActivity;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EMIModel;

import app.caldaro.regions.EpfoRegionData;
import watchers.AmountTextWatcher;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class EmiTenureFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set in onAttach and used as the Context for the adapters, the dialogs and the
     * detail Intent.
     */
    private FragmentActivity activity;
    private View rootView;

    private TextInputEditText amountInput, interestInput, emiInput, feeInput;
    private TextInputLayout amountLayout, interestLayout, emiLayout, feeLayout;

    /**
     * Unit of the processing fee, either "Rupees" or "Percentage"; the toggles set it, and
     * onClick's validation and fee calculation branch on it. It starts as Rupees, matching the fee
     * watcher attached in onCreateView.
     */
    private String feeMode = "Rupees";
    private TextView feeRupeesToggle, feePercentToggle, loanStartText;

    /**
     * Created in onCreateView; it first seeds the spinner selections with today's month and year,
     * then is cleared and reused as the loan start date.
     */
    private Calendar calendar;
    private AppCompatSpinner monthSpinner, yearSpinner;

    /**
     * Parses the amount, EMI and rupee fee fields and formats the suggested EMI; the pattern has
     * no fraction part, so formatted values are whole numbers.
     */
    private DecimalFormat amountFormat;
    /**
     * The fee field's watcher is held in a field so the toggles can detach and re-attach the same
     * instance.
     */
    private AmountTextWatcher amountTextWatcher;

    private CustomTextView loanDetailText;

    /**
     * Result of the last successful calculation, read later by the detail button's listener.
     */
    private EMIModel emiModel;
    /**
     * Kept so the close and detail listeners, which are built before the dialog exists, can
     * dismiss it once it is shown.
     */
    private AlertDialog resultDialog;

    public EmiTenureFragment() {
        // Required empty public constructor
    }

    private void bindViews(View view) {
        amountInput = view.findViewById(R.id.etCalculateTenureAmount);
        amountLayout = view.findViewById(R.id.txtInputCalculateTenureAmount);

        interestInput = view.findViewById(R.id.etCalculateTenureInterest);
        interestLayout = view.findViewById(R.id.txtInputCalculateTenureInterest);

        emiInput = view.findViewById(R.id.etCalculateTenureEMI);
        emiLayout = view.findViewById(R.id.txtInputCalculateTenureEMI);

        feeInput = view.findViewById(R.id.etCalculateTenureProcessingFee);
        feeLayout = view.findViewById(R.id.txtInputCalculateTenureProcessingFee);

        feeRupeesToggle = view.findViewById(R.id.tvCalculateTenureProcessingFeeToggleRupees);
        feeRupeesToggle.setOnClickListener(this);
        feePercentToggle = view.findViewById(R.id.tvCalculateTenureProcessingFeeTogglePercentage);
        feePercentToggle.setOnClickListener(this);

        loanStartText = view.findViewById(R.id.tvCalculateTenureLoanStartText);
        monthSpinner = view.findViewById(R.id.spnCalculateTenureLoanStartsFromMonth);
        yearSpinner = view.findViewById(R.id.spnCalculateTenureLoanStartsFromYear);

        loanDetailText = view.findViewById(R.id.ctvTenureLoanDetail);
        loanDetailText.setOnClickListener(this);
    }

    public static EmiTenureFragment newInstance() {
        EmiTenureFragment fragment = new EmiTenureFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_emicalculate_tenure, container, false);

        bindViews(rootView);
        calendar = Calendar.getInstance();
        amountFormat = new DecimalFormat("#,##,##,##,###");

        amountTextWatcher = new AmountTextWatcher(feeInput);

        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        emiInput.addTextChangedListener(new AmountTextWatcher(emiInput));
        feeInput.addTextChangedListener(amountTextWatcher);

        List<String> yearsList = new ArrayList<>();
        // Years 2000 through 2099, 100 entries.
        for (int i = 2000; i < 2100; i++) yearsList.add(String.valueOf(i));

        List<String> monthList = new ArrayList<>();
        // Starts at index 1, so spinner position p shows monthNames[p + 1]; positions are used
        // directly as zero-based Calendar.MONTH values, both in setSelection here and in onClick.
        for (int j = 1; j < EpfoRegionData.monthNames.length; j++)
            monthList.add(EpfoRegionData.monthNames[j]);

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, monthList);
        monthSpinner.setAdapter(monthAdapter);
        monthSpinner.setSelection(calendar.get(Calendar.MONTH));
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, yearsList);
        yearSpinner.setAdapter(yearAdapter);
        // Selects the current year by matching its string in the adapter.
        yearSpinner.setSelection(yearAdapter.getPosition(String.valueOf(calendar.get(Calendar.YEAR))));


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Validation checks all four fields before stopping, so each field shows its own error at
        // once; hasErrors records whether any check failed.
        if (view.getId() == R.id.ctvTenureLoanDetail) {
            try {
                boolean hasErrors = false;
                AppUtils.hideKeyboard(activity, view);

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

                if (interestInput.getText() == null) {
                    interestLayout.setErrorEnabled(true);
                    interestLayout.setError(getString(R.string.enter_interest));
                    hasErrors = true;
                } else if (interestInput.getText().toString().length() == 0) {
                    interestLayout.setErrorEnabled(true);
                    interestLayout.setError(getString(R.string.enter_interest));
                    hasErrors = true;
                } else {
                    // The rate is accepted only if it is above 0 and at most 50.
                    if (AppUtils.parseAmount(interestInput.getText().toString()) > 50 || AppUtils.parseAmount(interestInput.getText().toString()) <= 0) {
                        interestLayout.setErrorEnabled(true);
                        interestLayout.setError(getString(R.string.interest_between_0_to_50));
                        hasErrors = true;
                    } else
                        interestLayout.setErrorEnabled(false);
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
                    // The EMI is compared with the amount only when the amount is filled in; both
                    // are parsed with amountFormat, so grouping commas are accepted.
                    if (amountInput.getText().toString().length() != 0
                            && amountFormat.parse(emiInput.getText().toString()).doubleValue() > amountFormat.parse(amountInput.getText().toString()).doubleValue()) {
                        emiLayout.setErrorEnabled(true);
                        emiLayout.setError(getString(R.string.emi_cannot_be_greater_than_amount));
                        hasErrors = true;
                    } else
                        emiLayout.setErrorEnabled(false);
                }

                if (feeInput.getText() == null) {
                    feeLayout.setErrorEnabled(true);
                    feeLayout.setError(getString(R.string.enter_processing_fee));
                    hasErrors = true;
                } else if (feeInput.getText().toString().length() == 0) {
                    feeLayout.setErrorEnabled(true);
                    feeLayout.setError(getString(R.string.enter_processing_fee));
                    hasErrors = true;
                } else {
                    // Percentage fees are capped at 40; rupee fees must not exceed the loan
                    // amount.
                    if (feeMode.equalsIgnoreCase("Percentage")) {
                        feeLayout.setErrorEnabled(false);
                        if (AppUtils.parseAmount(feeInput.getText().toString()) > 40) {
                            feeLayout.setErrorEnabled(true);
                            feeLayout.setError(getString(R.string.processing_fee_cannot_be_greater_than_40_per));
                            hasErrors = true;
                        }

                    } else if (feeMode.equalsIgnoreCase("Rupees")) {
                        feeLayout.setErrorEnabled(false);
                        if (!TextUtils.isEmpty(amountInput.getText().toString()) && AppUtils.parseAmount(feeInput.getText().toString()) > AppUtils.parseAmount(amountInput.getText().toString())) {
                            feeLayout.setErrorEnabled(true);
                            feeLayout.setError(getString(R.string.processing_fee_cannot_be_greater_than_amount));
                            hasErrors = true;
                        }

                    } else
                        feeLayout.setErrorEnabled(false);
                }
                // The start date is rebuilt from the spinners: clear() drops today's day and time,
                // so only the month and year stay set.
                if (!hasErrors) {
                    calendar.clear();
                    calendar.set(Calendar.MONTH, monthSpinner.getSelectedItemPosition());
                    calendar.set(Calendar.YEAR, Integer.parseInt(yearSpinner.getSelectedItem().toString()));

                    final double roi = AppUtils.parseAmount(interestInput.getText().toString());
                    final double emi = amountFormat.parse(emiInput.getText().toString()).doubleValue();
                    double amt, fee;
                    try {
                        amt = amountFormat.parse(amountInput.getText().toString()).doubleValue();
                        // A percentage fee is converted to rupees using the amount; for example, 2
                        // on an amount of 500000 gives 2 × 500000 / 100 = 10000.
                        fee = feeMode.equalsIgnoreCase("Percentage")
                                ? amountFormat.parse(feeInput.getText().toString()).doubleValue() * amt / 100
                                : amountFormat.parse(feeInput.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        // If amountFormat cannot parse a field, AppUtils.parseAmount reads both
                        // values instead, and the fee is taken as typed.
                        amt = AppUtils.parseAmount(amountInput.getText().toString());
                        fee = AppUtils.parseAmount(feeInput.getText().toString());
                        e.printStackTrace();
                    }

                    // EMI over 999 months is the smallest EMI that still pays the loan off
                    final Double emiValue = app.caldaro.EmiCalculator.calculateEmi(amt, roi, 999);

                    // The EMI must be strictly greater than the 999-month EMI; otherwise an error
                    // dialog offers that value plus one.
                    if (emi > emiValue) {

                        // The tenure in months comes from the amount, EMI and rate, and the
                        // schedule is built for that count with the fee and the cleared start
                        // calendar.
                        emiModel = app.caldaro.EmiCalculator.buildRepaymentSchedule(amt, roi, app.caldaro.EmiCalculator.calculateTenureMonths(amt, emi, roi), fee, calendar);
                        // Stored as the month name and the year joined by a dash.
                        String loanFrom = monthSpinner.getSelectedItem().toString() + "-" + yearSpinner.getSelectedItem().toString();
                        emiModel.setLoanStartFrom(loanFrom);

                        AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                        View tenure_layout = getLayoutInflater().inflate(R.layout.popup_tenure_result, null);
                        ImageView close = tenure_layout.findViewById(R.id.ivTenureResultClose);
                        TextView tenureNYearText = tenure_layout.findViewById(R.id.tvTenureResultTenure);
                        TextView tenureNMonthText = tenure_layout.findViewById(R.id.tvTenureResultTenureInMonth);
                        CustomTextView detailBtn = tenure_layout.findViewById(R.id.ctvTenureResultDetail);

                        tenureNMonthText.setText(emiModel.getN().intValue() + " " + getString(R.string.months));

                        // Tenures over 12 months are split into years and months: 30 gives 30 / 12
                        // = 2 and 30 % 12 = 6, so "2y 6m"; 24 gives "2y"; 12 or less stays in
                        // months, so 12 shows "12m ".
                        if (emiModel.getN() > 12) {
                            int rem = emiModel.getN().intValue() % 12;
                            if (rem > 0) {
                                tenureNYearText.setText(emiModel.getN().intValue() / 12 + "y" + " " + rem + "m");
                            } else {
                                tenureNYearText.setText(emiModel.getN().intValue() / 12 + "y");

                            }
                        } else {
                            tenureNYearText.setText(emiModel.getN().intValue() + "m ");
                        }
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultDialog.dismiss();
                            }
                        });
                        detailBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The model is passed as the emiDetail extra, and the host is
                                // marked RESULT_OK before the dialog closes.
                                Intent i = new Intent(activity, EMICalculatorDetailActivity.class);
                                i.putExtra("emiDetail", emiModel);
                                startActivity(i);
                                activity.setResult(Activity.RESULT_OK);
                                resultDialog.dismiss();
                            }
                        });
                        // Not cancelable, so only the close or detail control dismisses it.
                        builder2.setView(tenure_layout).setCancelable(false);
                        resultDialog = builder2.create();
                        resultDialog.show();
                    } else {
                        new AlertDialog.Builder(activity).setCancelable(false).setTitle(getString(R.string.error)).setMessage("Please enter EMI more then ₹ " + emiValue).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // OK fills the EMI field with the minimum plus one, formatted by
                                // amountFormat as a whole number.
                                emiInput.setText(amountFormat.format(emiValue + 1));
                            }
                        }).create().show();
                    }
                }
            } catch (Exception e) {
                // Any exception during validation or calculation is only logged, and no dialog
                // appears.
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.tvCalculateTenureProcessingFeeToggleRupees) {
            // Rupees mode: black bold text marks the active toggle and the field is cleared. The
            // watcher is removed before being re-added, so it stays attached once even when this
            // toggle is tapped repeatedly.
            feeRupeesToggle.setTextColor(getResources().getColor(R.color.black));
            feeRupeesToggle.setTypeface(null, Typeface.BOLD);
            feePercentToggle.setTextColor(getResources().getColor(R.color.md_grey_700));
            feePercentToggle.setTypeface(null, Typeface.NORMAL);
            feeInput.setText("");
            feeInput.removeTextChangedListener(amountTextWatcher);
            feeInput.addTextChangedListener(amountTextWatcher);
            // Whole numbers only, at most 11 characters.
            feeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            feeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            feeMode = "Rupees";
        } else if (view.getId() == R.id.tvCalculateTenureProcessingFeeTogglePercentage) {
            feePercentToggle.setTextColor(getResources().getColor(R.color.black));
            feePercentToggle.setTypeface(null, Typeface.BOLD);
            feeRupeesToggle.setTextColor(getResources().getColor(R.color.md_grey_700));
            feeRupeesToggle.setTypeface(null, Typeface.NORMAL);
            // Percentage mode clears the field and detaches the amount watcher, then allows
            // decimal input of at most 5 characters, such as 12.75.
            feeInput.setText("");
            feeInput.removeTextChangedListener(amountTextWatcher);
            feeInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            feeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            feeMode = "Percentage";
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a FragmentActivity host.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
