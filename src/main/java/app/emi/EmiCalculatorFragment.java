/*
 * Collects a loan amount, an interest rate, a tenure, a processing fee and a start month and year,
 * checks them, and shows the resulting EMI in a dialog that can open a detail screen. onCreateView
 * binds the views, attaches the amount watchers and fills the month and year spinners. onClick
 * then serves five views: four toggles that switch the tenure between months and years and the fee
 * between rupees and percentage, and the details button that validates the inputs, converts them
 * and hands them to EmiCalculator.buildRepaymentSchedule. The tenureUnit and feeUnit fields carry
 * each toggle choice to that calculation. onAttach must have stored the host activity before the
 * spinner adapters and dialog are built.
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

import watchers.AmountTextWatcher;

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

/**
 * Handles its own clicks: bindViews registers this fragment as the listener of the four unit
 * toggles and the details button, and onClick tells them apart by view id.
 */
public class EmiCalculatorFragment extends Fragment implements View.OnClickListener {
    public EmiCalculatorFragment() {
        // Required empty public constructor
    }

    /**
     * Host activity, cast in onAttach; it is the context for the adapters, the dialog and the
     * detail Intent.
     */
    private FragmentActivity activity;
    private Fragment parentFragment;
    private View rootView;

    /**
     * Result of the last successful calculation; the detail button in the dialog sends this
     * object, and it is replaced on each new calculation before the dialog opens.
     */
    private EMIModel emiModel;

    private TextInputEditText etAmount ;
    private TextInputLayout txtInputAmount ;

    private TextInputEditText etInterest ;
    private TextInputLayout txtInputInterest ;

    private TextInputEditText etTenure ;
    private TextInputLayout txtInputTenure ;
    private TextView tvTenureToggleMonths ;
    private TextView tvTenureToggleYears ;
    private TextInputEditText etProcessingFee ;
    private TextInputLayout txtInputProcessingFee ;
    private TextView tvFeeToggleRupees ;
    private TextView tvFeeTogglePercentage ;

    private TextView tvLoanStartText ;
    private AppCompatSpinner spnLoanStartMonth;
    private AppCompatSpinner spnLoanStartYear;

    private CustomTextView ctvLoanDetails;

    /**
     * Kept in a field so the dialog's own close and detail listeners can dismiss it.
     */
    private AlertDialog resultDialog;
    /**
     * Set to the current time in onCreateView to preselect the spinners, then cleared and reused
     * as the loan start month and year on each calculation.
     */
    private Calendar calendar;
    /**
     * Used both to parse the amount and fee text and to format the EMI shown in the result dialog.
     */
    private DecimalFormat decimalFormat;

    /**
     * Current tenure unit, "Months" or "Years", changed only by the two tenure toggles and read by
     * validation and the calculation; it starts as months, so a first tap on months converts
     * nothing.
     */
    private String tenureUnit = "Months";
    /**
     * Current fee unit, "Rupees" or "Percentage", changed by the two fee toggles; it decides
     * whether the fee is a fixed sum or a share of the principal.
     */
    private String feeUnit = "Rupees";

    /**
     * Kept as a single instance so the fee toggles can detach and reattach the same watcher.
     */
    private AmountTextWatcher feeTextWatcher;


    /**
     * Looks up every input view in the inflated layout; it must run before anything touches the
     * view fields, since all of them are null until then.
     */
    private void bindViews(View v) {
        etAmount = v.findViewById(R.id.etEMICalculateAmount);
        txtInputAmount = v.findViewById(R.id.txtInputEMICalculateAmount);

        etInterest = v.findViewById(R.id.etEMICalculateInterest);
        txtInputInterest = v.findViewById(R.id.txtInputEMICalculateInterest);

        etTenure = v.findViewById(R.id.etEMICalculateTenure);
        txtInputTenure = v.findViewById(R.id.txtInputEMICalculateTenure);
        tvTenureToggleMonths = v.findViewById(R.id.tvEMICalculateTenureToggleMonths);
        tvTenureToggleMonths.setOnClickListener(this);

        tvTenureToggleYears = v.findViewById(R.id.tvEMICalculateTenureToggleYears);
        tvTenureToggleYears.setOnClickListener(this);

        etProcessingFee = v.findViewById(R.id.etEMICalculateProcessingFee);
        txtInputProcessingFee = v.findViewById(R.id.txtInputEMICalculateProcessingFee);
        tvFeeToggleRupees = v.findViewById(R.id.tvEMICalculateProcessingFeeToggleRupees);
        tvFeeToggleRupees.setOnClickListener(this);

        tvFeeTogglePercentage = v.findViewById(R.id.tvEMICalculateProcessingFeeTogglePercentage);
        tvFeeTogglePercentage.setOnClickListener(this);

        tvLoanStartText = v.findViewById(R.id.tvEMICalculateLoanStartText);
        spnLoanStartMonth = v.findViewById(R.id.spnEMICalculateLoanStartsFromMonth);
        spnLoanStartYear = v.findViewById(R.id.spnEMICalculateLoanStartsFromYear);

        ctvLoanDetails = v.findViewById(R.id.ctvEMILoanDetails);
        ctvLoanDetails.setOnClickListener(this);
        
    }


    /**
     * Takes no arguments and sets no bundle, so every instance starts from the field defaults:
     * months and rupees.
     */
    public static EmiCalculatorFragment newInstance() {
        EmiCalculatorFragment fragment = new EmiCalculatorFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_emicalculate_emi, container, false);
        bindViews(rootView);

        calendar = Calendar.getInstance();
        decimalFormat = new DecimalFormat("#,##,##,##,###");

        // The amount field gets its own watcher instance that is never removed, while the fee
        // watcher is held in a field for the unit toggles.
        feeTextWatcher = new AmountTextWatcher(etProcessingFee);
        etAmount.addTextChangedListener(new AmountTextWatcher(etAmount));
        etProcessingFee.addTextChangedListener(feeTextWatcher);

        List<String> year = new ArrayList<>();

        // Years 2000 through 2099, a hundred entries; the current year is preselected below by
        // looking up its text.
        for (int i = 2000; i < 2100; i++) {
            year.add(String.valueOf(i));
        }

        List<String> monthList = new ArrayList<>();
        // Starts at index 1, so the list is monthNames without its first entry and spinner
        // position 0 holds monthNames[1]; this lets Calendar.MONTH, which is 0 for January, serve
        // directly as the spinner position here and in the calculation.
        for (int i = 1; i < EpfoRegionData.monthNames.length; i++) {
            monthList.add(EpfoRegionData.monthNames[i]);
        }


        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_dropdown_item, monthList);
        spnLoanStartMonth.setAdapter(monthAdapter);
        // Example: when the current month is March, Calendar.MONTH is 2 and position 2 is
        // selected.
        spnLoanStartMonth.setSelection(calendar.get(Calendar.MONTH));

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, year);
        spnLoanStartYear.setAdapter(yearAdapter);
        // getPosition finds the current year as a string among the year entries and returns its
        // index in the list.
        spnLoanStartYear.setSelection(yearAdapter.getPosition(String.valueOf(calendar.get(Calendar.YEAR))));

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Details button: validates all four inputs, builds the repayment schedule and shows the
        // EMI dialog. Any exception inside, such as tenure text that Integer.parseInt cannot read,
        // is caught at the end and only printed, so no dialog appears.
        if (v.getId() == R.id.ctvEMILoanDetails) {

            try {
                AppUtils.hideKeyboard(activity, v);
                // Every field is checked and its error set or cleared before isInvalid is acted
                // on, so all problems show at once rather than one per tap.
                boolean isInvalid = false;


                // Null and empty text both give the same "enter amount" error; only a non-empty
                // amount clears it.
                if (etAmount.getText() == null) {
                    isInvalid = true;
                    txtInputAmount.setErrorEnabled(true);
                    txtInputAmount.setError(getString(R.string.enter_amount));
                } else {
                    if (etAmount.getText().toString().length() == 0) {
                        isInvalid = true;
                        txtInputAmount.setErrorEnabled(true);
                        txtInputAmount.setError(getString(R.string.enter_amount));
                    } else {
                        txtInputAmount.setErrorEnabled(false);
                    }
                }

                if (etInterest.getText() == null) {
                    isInvalid = true;
                    txtInputInterest.setErrorEnabled(true);
                    txtInputInterest.setError(getString(R.string.enter_interest));
                } else {
                    if (etInterest.getText().toString().length() == 0) {
                        isInvalid = true;
                        txtInputInterest.setErrorEnabled(true);
                        txtInputInterest.setError(getString(R.string.enter_interest));
                    } else {
                        // Accepted interest is above 0 and at most 50. Both the zero and the
                        // negative case show the same message.
                        if (AppUtils.parseAmount(etInterest.getText().toString()) > 50 || AppUtils.parseAmount(etInterest.getText().toString()) <= 0) {
                            isInvalid = true;
                            txtInputInterest.setErrorEnabled(true);
                            txtInputInterest.setError(getString(R.string.interest_between_0_to_50));
                        } else {
                            txtInputInterest.setErrorEnabled(false);
                        }
                    }
                }

                if (etTenure.getText() == null) {
                    isInvalid = true;
                    txtInputTenure.setErrorEnabled(true);
                    txtInputTenure.setError(getString(R.string.enter_tenure));
                } else {
                    if (etTenure.getText().toString().length() == 0) {
                        isInvalid = true;
                        txtInputTenure.setErrorEnabled(true);
                        txtInputTenure.setError(getString(R.string.enter_tenure));
                    } else {
                        // Tenure must be a whole number above 0; in years it may be at most 50,
                        // while in months this code sets no upper bound.
                        if (Integer.parseInt(etTenure.getText().toString()) <= 0) {
                            isInvalid = true;
                            txtInputTenure.setErrorEnabled(true);
                            txtInputTenure.setError(getString(R.string.enter_tenure_greater_than_0));
                        } else {
                            if (Integer.parseInt(etTenure.getText().toString()) > 50 && tenureUnit.equalsIgnoreCase("Years")) {
                                isInvalid = true;
                                txtInputTenure.setErrorEnabled(true);
                                txtInputTenure.setError(getString(R.string.tenure_in_years_cannot_be_greater_than_50));
                            } else {
                                txtInputTenure.setErrorEnabled(false);
                            }
                        }
                    }
                }

                // In percentage mode the fee may be at most 40; in rupees mode it may not exceed
                // the amount, and that check runs only when the amount is non-empty. Both branches
                // clear the error first, so a value within range leaves no stale message.
                if (etProcessingFee.getText() == null) {
                    isInvalid = true;
                    txtInputProcessingFee.setErrorEnabled(true);
                    txtInputProcessingFee.setError(getString(R.string.enter_processing_fee));
                } else {
                    if (etProcessingFee.getText().toString().length() == 0) {
                        isInvalid = true;
                        txtInputProcessingFee.setErrorEnabled(true);
                        txtInputProcessingFee.setError(getString(R.string.enter_processing_fee));
                    } else {
                        if (feeUnit.equalsIgnoreCase("Percentage")) {
                            txtInputProcessingFee.setErrorEnabled(false);
                            // DecimalFormat.parse throws ParseException on text it cannot read
                            // from the start, which lands in the outer catch.
                            if (decimalFormat.parse(etProcessingFee.getText().toString()).doubleValue() > 40) {
                                isInvalid = true;
                                txtInputProcessingFee.setErrorEnabled(true);
                                txtInputProcessingFee.setError(getString(R.string.processing_fee_cannot_be_greater_than_40_per));
                            }
                        } else if (feeUnit.equalsIgnoreCase("Rupees")) {
                            txtInputProcessingFee.setErrorEnabled(false);
                            if (!TextUtils.isEmpty(etAmount.getText().toString())) {

                                if (decimalFormat.parse(etProcessingFee.getText().toString()).doubleValue()
                                        > decimalFormat.parse(etAmount.getText().toString()).doubleValue()) {
                                    isInvalid = true;
                                    txtInputProcessingFee.setErrorEnabled(true);
                                    txtInputProcessingFee.setError(getString(R.string.processing_fee_cannot_be_greater_than_amount));
                                }
                            }
                        } else {
                            txtInputProcessingFee.setErrorEnabled(false);
                        }
                    }
                }

                // Returning here leaves the errors set above visible and skips the calculation.
                if (isInvalid) {
                    return;
                }


                // clear resets every calendar field, so only the month and year set next are
                // defined and the day of month falls back to 1 instead of keeping today's value.
                calendar.clear();

                // The month position maps straight to Calendar.MONTH because the month list skips
                // monthNames[0]; for example, position 0 sets January.
                calendar.set(Calendar.MONTH, spnLoanStartMonth.getSelectedItemPosition());
                calendar.set(Calendar.YEAR, Integer.parseInt(spnLoanStartYear.getSelectedItem().toString()));


                double interest = AppUtils.parseAmount(etInterest.getText().toString());
                double tenure = AppUtils.parseAmount(etTenure.getText().toString());
                double principal = 0;
                double processingFee = 0;
                try {
                    // stripFormatting is applied to the amount before parsing; if DecimalFormat
                    // still cannot parse it, the catch below falls back to AppUtils.parseAmount on
                    // the stripped texts.
                    principal = decimalFormat.parse(AppUtils.stripFormatting(etAmount.getText().toString())).doubleValue();
                    if (feeUnit.equalsIgnoreCase("Percentage")) {
                        // In percentage mode the fee is turned into rupees: a fee of 2 on a
                        // principal of 500,000 gives 2 × 500,000 / 100 = 10,000.
                        processingFee = decimalFormat.parse(etProcessingFee.getText().toString()).doubleValue() * principal / 100;
                    } else {
                        processingFee = decimalFormat.parse(etProcessingFee.getText().toString()).doubleValue();

                    }
                } catch (ParseException e) {
                    principal = AppUtils.parseAmount(AppUtils.stripFormatting(etAmount.getText().toString()));
                    processingFee = AppUtils.parseAmount(AppUtils.stripFormatting(etProcessingFee.getText().toString()));
                    e.printStackTrace();
                }

                // The schedule is built from a tenure in months, so a tenure in years is scaled
                // here: 5 years becomes 60.
                if (tenureUnit.equalsIgnoreCase("Years")) {
                    tenure = tenure * 12;
                }

                // Receives the principal, the interest as entered, the tenure in months, the fee
                // in rupees and the cleared calendar holding the start month and year.
                emiModel = EmiCalculator.buildRepaymentSchedule(principal, interest,
                        tenure, processingFee, calendar);

                // Stored on the model as "<month name>-<year>", built from the two spinner texts,
                // next to the calendar passed above.
                String LoanStartTimeRaw = spnLoanStartMonth.getSelectedItem().toString() + "-" + spnLoanStartYear.getSelectedItem().toString();


                emiModel.setLoanStartFrom(LoanStartTimeRaw);

                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);


                // Inflated with a null parent because the dialog supplies its own container
                // through setView.
                final View emiPopupView = getLayoutInflater().inflate(R.layout.popup_emi_result, null);
                ImageView dialogClose = emiPopupView.findViewById(R.id.ivEMIResultClose);
                TextView tvEMIAmount = emiPopupView.findViewById(R.id.tvEMIResultEMIAmount);
                CustomTextView ctvEMIViewDetail = emiPopupView.findViewById(R.id.ctvViewEMIResultDetail);


                // The EMI is shown after a rupee sign, formatted by decimalFormat with no decimal
                // places, since its pattern has no fraction part.
                tvEMIAmount.setText("₹ " + decimalFormat.format(emiModel.getEmi()));

                dialogClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultDialog.dismiss();
                    }
                });

                // Opens the detail activity with the current emiModel, marks the host activity's
                // result as OK and closes the dialog.
                ctvEMIViewDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, EMICalculatorDetailActivity.class);
                        // The model travels as an Intent extra under the key "emiDetail".
                        intent.putExtra("emiDetail", emiModel);
                        startActivity(intent);
                        activity.setResult(Activity.RESULT_OK);
                        resultDialog.dismiss();
                    }
                });


                // Not cancelable, so a back press or an outside tap does not close it; only the
                // close icon or the detail button dismisses it.
                builder.setView(emiPopupView).setCancelable(false);
                resultDialog = builder.create();
                resultDialog.show();


            } catch (Exception e) {

                e.printStackTrace();

            }


        } else if (v.getId() == R.id.tvEMICalculateTenureToggleMonths) {

            // Highlights the chosen unit in bold black and greys out the other; the years branch
            // below does the reverse.
            tvTenureToggleMonths.setTextColor(getResources().getColor(R.color.black));
            tvTenureToggleMonths.setTypeface(null, Typeface.BOLD);

            tvTenureToggleYears.setTextColor(getResources().getColor(R.color.md_grey_700));
            tvTenureToggleYears.setTypeface(null, Typeface.NORMAL);

            // The previous unit is kept so a repeated tap on the same toggle leaves the entered
            // value alone.
            String previousUnit = tenureUnit;
            tenureUnit = "Months";

            // Convert only when switching from years, not when months is tapped again
            if (!previousUnit.equalsIgnoreCase("Months") && etTenure.getText() != null) {
                if (!TextUtils.isEmpty(etTenure.getText().toString())) {
                    // Years to months is exact: 3 becomes 36.
                    int months = Math.round(Integer.parseInt(etTenure.getText().toString())) * 12;
                    etTenure.setText(String.valueOf(months));
                }
            }

        } else if (v.getId() == R.id.tvEMICalculateTenureToggleYears) {

            tvTenureToggleYears.setTextColor(getResources().getColor(R.color.black));
            tvTenureToggleYears.setTypeface(null, Typeface.BOLD);

            tvTenureToggleMonths.setTextColor(getResources().getColor(R.color.md_grey_700));
            tvTenureToggleMonths.setTypeface(null, Typeface.NORMAL);

            // Only the unit and the shown number change here; the calculation multiplies by 12
            // again when it reads "Years".
            String previousUnit = tenureUnit;
            tenureUnit = "Years";

            // Convert only when switching from months, not when years is tapped again
            if (!previousUnit.equalsIgnoreCase("Years") && etTenure.getText() != null) {
                if (!TextUtils.isEmpty(etTenure.getText().toString())) {
                    // Months become years as months / 12, rounded: 24 → 2, and 18 → 1.5 → 2, so a
                    // round trip can change the value.
                    double years = Math.round(Integer.parseInt(etTenure.getText().toString()) / 12.0);
                    etTenure.setText(String.valueOf((int) years));
                }
            }

        } else if (v.getId() == R.id.tvEMICalculateProcessingFeeToggleRupees) {

            // Switching the fee unit always empties the field, because a rupee sum and a
            // percentage are not converted into each other.
            tvFeeToggleRupees.setTextColor(getResources().getColor(R.color.black));
            tvFeeToggleRupees.setTypeface(null, Typeface.BOLD);

            tvFeeTogglePercentage.setTextColor(getResources().getColor(R.color.md_grey_700));
            tvFeeTogglePercentage.setTypeface(null, Typeface.NORMAL);

            etProcessingFee.setText("");
            // Removing before adding keeps the watcher attached exactly once, even when rupees is
            // tapped while the field is already in rupee mode.
            etProcessingFee.removeTextChangedListener(feeTextWatcher);
            etProcessingFee.addTextChangedListener(feeTextWatcher);
            // Whole numbers only, at most 11 characters.
            etProcessingFee.setInputType(InputType.TYPE_CLASS_NUMBER);
            etProcessingFee.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

            feeUnit = "Rupees";
        } else if (v.getId() == R.id.tvEMICalculateProcessingFeeTogglePercentage) {
            tvFeeTogglePercentage.setTextColor(getResources().getColor(R.color.black));
            tvFeeTogglePercentage.setTypeface(null, Typeface.BOLD);

            tvFeeToggleRupees.setTextColor(getResources().getColor(R.color.md_grey_700));
            tvFeeToggleRupees.setTypeface(null, Typeface.NORMAL);

            etProcessingFee.setText("");

            // The percentage text is left without the amount watcher, so whatever that watcher
            // does to rupee sums does not touch decimals such as 1.5.
            etProcessingFee.removeTextChangedListener(feeTextWatcher);

            // Allows a decimal point, and the 5-character limit fits values such as 12.75;
            // validation still caps the value at 40.
            etProcessingFee.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etProcessingFee.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            feeUnit = "Percentage";
        }
    }

    /**
     * Runs before onCreateView in the fragment lifecycle, so activity is set by the time the
     * adapters and dialogs use it; the cast throws ClassCastException if the host is not a
     * FragmentActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
        parentFragment = getParentFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
