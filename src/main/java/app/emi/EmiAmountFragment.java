/*
 * Takes a monthly EMI, an interest rate, a tenure in months or years, a processing fee in rupees
 * or percent and a start month and year. On submit it validates those inputs, works out the loan
 * amount with EmiCalculator.calculateLoanAmount and builds an EMIModel with
 * EmiCalculator.buildRepaymentSchedule. It then shows the result in a dialog that can open
 * EMICalculatorDetailActivity with that model. The two unit strings, tenureUnit and feeUnit, are
 * shared by the toggle handlers and the submit handler. The toggle handlers change them together
 * with the text and input rules of the matching field, and the submit handler reads them to decide
 * how to validate and convert. The fields amountFormat, calendar and the views are set in
 * onCreateView, so onClick needs the view to exist first.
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

import watchers.AmountTextWatcher;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One onClick method serves the submit button and all four unit toggles, dispatching on the
 * clicked view's id.
 */
public class EmiAmountFragment extends Fragment implements View.OnClickListener{

    private View rootView;
    private FragmentActivity activity;
    private TextInputLayout emiLayout, interestLayout, tenureLayout, processingFeeLayout;
    private TextInputEditText emiEdit, interestEdit, tenureEdit, processingFeeEdit;
    private TextView monthsToggle, yearsToggle, rupeesToggle, percentageToggle, loanStartText;
    private AppCompatSpinner startMonthSpinner, startYearSpinner;
    /**
     * These strings start as "Months" and "Rupees" to match the default toggles, and they are
     * compared without regard to case wherever they are read.
     */
    private String tenureUnit = "Months", feeUnit = "Rupees";
    private AmountTextWatcher amountWatcher;
    /**
     * The model is kept in a field so the anonymous "view detail" listener can read it after
     * onClick has returned.
     */
    private EMIModel emiModel;
    /**
     * Held so the close and detail listeners can dismiss the dialog; it is assigned before show()
     * is called, so it is set by the time either listener fires.
     */
    private AlertDialog resultDialog;
    private DecimalFormat amountFormat;
    private Calendar calendar;

    /**
     * Creates the fragment without an arguments bundle, because all of its state comes from user
     * input.
     */
    public static EmiAmountFragment newInstance(){
        return new EmiAmountFragment();
    }

    /**
     * Only the four toggles and the submit view get this fragment as their click listener; the
     * other views are just stored for reading and for showing errors.
     */
    private void bindViews(View rootView){
        emiEdit = (TextInputEditText) rootView.findViewById(R.id.etCalculateAmountEMI);
        emiLayout = (TextInputLayout) rootView.findViewById(R.id.txtInputCalculateAmountEMI);
        interestEdit = (TextInputEditText) rootView.findViewById(R.id.etCalculateAmountInterest);
        interestLayout = (TextInputLayout) rootView.findViewById(R.id.txtInputCalculateAmountInterest);
        tenureEdit = (TextInputEditText) rootView.findViewById(R.id.etCalculateAmountTenure);
        tenureLayout = (TextInputLayout) rootView.findViewById(R.id.txtInputCalculateAmountTenure);
        monthsToggle = (TextView) rootView.findViewById(R.id.tvCalculateAmountTenureToggleMonths);
        monthsToggle.setOnClickListener(this);
        yearsToggle = (TextView) rootView.findViewById(R.id.tvCalculateAmountTenureToggleYears);
        yearsToggle.setOnClickListener(this);
        CustomTextView submit = (CustomTextView) rootView.findViewById(R.id.ctvAmountLoanDetail);
        submit.setOnClickListener(this);
        processingFeeEdit = (TextInputEditText) rootView.findViewById(R.id.etCalculateAmountProcessingFee);
        processingFeeLayout = (TextInputLayout) rootView.findViewById(R.id.txtInputCalculateAmountProcessingFee);
        rupeesToggle = (TextView) rootView.findViewById(R.id.tvCalculateAmountProcessingFeeToggleRupees);
        rupeesToggle.setOnClickListener(this);
        percentageToggle = (TextView) rootView.findViewById(R.id.tvCalculateAmountProcessingFeeTogglePercentage);
        percentageToggle.setOnClickListener(this);
        loanStartText = (TextView) rootView.findViewById(R.id.tvCalculateAmountLoanStartText);
        startMonthSpinner = (AppCompatSpinner) rootView.findViewById(R.id.spnCalculateAmountLoanStartsFromMonth);
        startYearSpinner = (AppCompatSpinner) rootView.findViewById(R.id.spnCalculateAmountLoanStartsFromYear);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emicalculate_amount, container, false);
        bindViews(rootView);

        // Java's DecimalFormat uses only the last grouping interval, so this pattern groups in
        // threes. It has no fraction digits, so format() rounds to a whole number; for example,
        // 123456.7 is shown as 123,457.
        amountFormat = new DecimalFormat("#,##,##,##,###");
        // The calendar starts at the current time, which is used only to preselect the spinners;
        // onClick clears it before reusing it.
        calendar = Calendar.getInstance();

        // The fee watcher is kept in a field so the fee toggles can detach and reattach it, while
        // the EMI field gets its own watcher that is never removed.
        amountWatcher = new AmountTextWatcher(processingFeeEdit);
        emiEdit.addTextChangedListener(new AmountTextWatcher(emiEdit));
        processingFeeEdit.addTextChangedListener(amountWatcher);

        List<String> startYears = new ArrayList<>();
        // The list covers the years 2000 to 2099 inclusive, which is 100 entries.
        for(int i = 2000; i < 2100; i++){
            startYears.add(String.valueOf(i));
        }
        List<String> startMonths = new ArrayList<>();
        // The loop starts at index 1, so spinner position p holds monthNames[p+1]. That position
        // is used as the zero-based Calendar.MONTH both when preselecting here and in onClick.
        for(int i = 1; i < EpfoRegionData.monthNames.length; i++) {
            startMonths.add(EpfoRegionData.monthNames[i]);
        }

        // The adapters use the activity set in onAttach, which runs before onCreateView.
        ArrayAdapter<String> startMonthsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, startMonths);
        startMonthSpinner.setAdapter(startMonthsAdapter);
        startMonthSpinner.setSelection(calendar.get(Calendar.MONTH));

        ArrayAdapter<String> startYearsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, startYears);
        startYearSpinner.setAdapter(startYearsAdapter);
        // The current year is looked up by its string in the adapter so the spinner opens on it.
        startYearSpinner.setSelection(startYearsAdapter.getPosition(String.valueOf(calendar.get(Calendar.YEAR))));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ctvAmountLoanDetail){
            // Any exception thrown while parsing or building the result, such as a non-numeric
            // tenure, is caught below and printed, and then no dialog appears.
            try{
                AppUtils.hideKeyboard(activity, v);
                boolean error = false;

                // Every field is checked without returning early, so each invalid field shows its
                // error at the same time.
                if(emiEdit.getText() == null){
                    emiLayout.setErrorEnabled(true);
                    emiLayout.setError(getString(R.string.enter_emi));
                    error = true;
                } else if(emiEdit.getText().toString().length() == 0){
                    emiLayout.setErrorEnabled(true);
                    emiLayout.setError(getString(R.string.enter_emi));
                    error = true;
                } else {
                    emiLayout.setErrorEnabled(false);
                }
                if(interestEdit.getText() == null){
                    interestLayout.setErrorEnabled(true);
                    interestLayout.setError(getString(R.string.enter_interest));
                    error = true;
                } else if(interestEdit.getText().toString().length() == 0){
                    interestLayout.setErrorEnabled(true);
                    interestLayout.setError(getString(R.string.enter_interest));
                    error = true;
                } else if(AppUtils.parseAmount(interestEdit.getText().toString()) > 50 || AppUtils.parseAmount(interestEdit.getText().toString()) <= 0){
                    interestLayout.setErrorEnabled(true);
                    interestLayout.setError(getString(R.string.interest_between_0_to_50));
                    error = true;
                } else {
                    interestLayout.setErrorEnabled(false);
                }
                if(tenureEdit.getText() == null){
                    tenureLayout.setErrorEnabled(true);
                    tenureLayout.setError(getString(R.string.enter_tenure));
                    error = true;
                } else if(tenureEdit.getText().toString().length() == 0){
                    tenureLayout.setErrorEnabled(true);
                    tenureLayout.setError(getString(R.string.enter_tenure));
                    error = true;
                } else if(Integer.parseInt(tenureEdit.getText().toString()) <= 0){
                    tenureLayout.setErrorEnabled(true);
                    tenureLayout.setError(getString(R.string.enter_tenure_greater_than_0));
                    error = true;
                } else if (Integer.parseInt(tenureEdit.getText().toString()) > 50 && tenureUnit.equalsIgnoreCase("Years")){
                    tenureLayout.setErrorEnabled(true);
                    tenureLayout.setError(getString(R.string.tenure_in_years_cannot_be_greater_than_50));
                    error = true;
                }else{
                    tenureLayout.setErrorEnabled(false);
                }

                // Returning here ensures the loan amount is computed only from validated EMI, rate
                // and tenure.
                if(error) return;

                // The EMI text goes through AppUtils.stripFormatting before amountFormat parses it
                // back to a double.
                double emi = amountFormat.parse(AppUtils.stripFormatting(emiEdit.getText().toString())).doubleValue();
                int tenureMonths = Integer.parseInt(tenureEdit.getText().toString());
                if(tenureUnit.equalsIgnoreCase("Years")){
                    // A tenure entered in years is turned into months for the calculator; for
                    // example, 5 years gives 60.
                    tenureMonths = tenureMonths * 12;
                }
                double interest = AppUtils.parseAmount(interestEdit.getText().toString());
                // The amount is computed before the fee is checked because a fee in rupees is
                // compared against it.
                double amount = EmiCalculator.calculateLoanAmount(emi, tenureMonths, interest);

                if(processingFeeEdit.getText() == null){
                    processingFeeLayout.setErrorEnabled(true);
                    processingFeeLayout.setError(getString(R.string.enter_processing_fee));
                    error = true;
                } else if(processingFeeEdit.getText().toString().length() == 0){
                    processingFeeLayout.setErrorEnabled(true);
                    processingFeeLayout.setError(getString(R.string.enter_processing_fee));
                    error = true;
                } else if(feeUnit.equalsIgnoreCase("Percentage")){
                    processingFeeLayout.setErrorEnabled(false);
                    if(amountFormat.parse(processingFeeEdit.getText().toString()).doubleValue() > 40){
                        processingFeeLayout.setErrorEnabled(true);
                        processingFeeLayout.setError(getString(R.string.processing_fee_cannot_be_greater_than_40_per));
                        error = true;
                    }
                }else if(feeUnit.equalsIgnoreCase("Rupees")){
                    processingFeeLayout.setErrorEnabled(false);
                    if(amountFormat.parse(processingFeeEdit.getText().toString()).doubleValue() > amount){
                        processingFeeLayout.setErrorEnabled(true);
                        processingFeeLayout.setError(getString(R.string.processing_fee_cannot_be_greater_than_amount));
                        error = true;
                    }
                }else {
                    processingFeeLayout.setErrorEnabled(false);
                }

                if(error) return;

                // Clearing the calendar removes the day and time left over from getInstance(), so
                // the calendar passed on holds only the chosen month and year.
                calendar.clear();
                // The spinner position is used directly as the zero-based month.
                calendar.set(Calendar.MONTH, startMonthSpinner.getSelectedItemPosition());
                calendar.set(Calendar.YEAR, Integer.parseInt(startYearSpinner.getSelectedItem().toString()));

                double processingFee;
                try {
                    // A percentage is applied to the computed amount; for example, 2 percent of
                    // 500000 gives 10000. The catch block falls back to reading the text as a
                    // plain rupee figure.
                    if(feeUnit.equalsIgnoreCase("Percentage")){
                        processingFee = (AppUtils.parseAmount(processingFeeEdit.getText().toString()) * amount)/100;
                    }
                    else {
                        processingFee = AppUtils.parseAmount(processingFeeEdit.getText().toString());
                    }
                }
                catch(Exception e){
                    processingFee = AppUtils.parseAmount(processingFeeEdit.getText().toString());
                }
                // The schedule is built from the amount computed above, the validated rate, the
                // tenure in months, the fee in rupees and the start calendar.
                emiModel = EmiCalculator.buildRepaymentSchedule(
                    amount, interest, tenureMonths, processingFee, calendar
                );

                // The label is the month text, a hyphen, and then the year text, both read from
                // the spinners.
                String loanStartedFrom = startMonthSpinner.getSelectedItem().toString() + "-" + startYearSpinner.getSelectedItem().toString();
                emiModel.setLoanStartFrom(loanStartedFrom);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The layout is inflated without a parent because the dialog supplies the
                // container when it is shown.
                View popupView = getLayoutInflater().inflate(R.layout.popup_loanamount_result, null);
                ImageView close = (ImageView) popupView.findViewById(R.id.ivLoanAmountResultClose);
                TextView result = (TextView) popupView.findViewById(R.id.tvLoanAmountResultEMIAmount);
                TextView viewDetail = (CustomTextView) popupView.findViewById(R.id.ctvViewAmountResultDetail);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                    }
                });

                // The displayed figure is the rupee sign, a space, and getP() of the built model
                // passed through amountFormat.
                result.setText("\u20b9".concat(" ").concat(amountFormat.format(emiModel.getP())));

                viewDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole model is passed under the key "emiDetail" for the detail
                        // screen to read.
                        Intent intent = new Intent(activity, EMICalculatorDetailActivity.class);
                        intent.putExtra("emiDetail", emiModel);
                        startActivity(intent);
                        // The host activity's result is set to OK when the detail screen is
                        // opened.
                        activity.setResult(Activity.RESULT_OK);

                        resultDialog.dismiss();
                    }
                });

                // Because the dialog is not cancelable, back presses and outside touches do not
                // dismiss it; only the close icon and the detail button do.
                builder.setView(popupView).setCancelable(false);
                resultDialog = builder.create();
                resultDialog.show();
            }catch(Exception e){e.printStackTrace();}
        }
        else if(v.getId() == R.id.tvCalculateAmountTenureToggleMonths){
            monthsToggle.setTextColor(getResources().getColor(R.color.black));
            monthsToggle.setTypeface(null, Typeface.BOLD);
            yearsToggle.setTextColor(getResources().getColor(R.color.md_grey_700));
            yearsToggle.setTypeface(null, Typeface.NORMAL);

            String previousUnit = tenureUnit;
            tenureUnit = "Months";

            // convert only when the unit actually changes
            if(!previousUnit.equalsIgnoreCase("Months") && tenureEdit.getText() != null && !TextUtils.isEmpty(tenureEdit.getText().toString())) {

                // Years become months; for example, 2 gives 24. Math.round on an int returns the
                // same value.
                int tenure = Math.round(Integer.parseInt(tenureEdit.getText().toString())) * 12;
                tenureEdit.setText(String.valueOf(tenure));
            }
        }
        else if(v.getId() == R.id.tvCalculateAmountTenureToggleYears){
            yearsToggle.setTextColor(getResources().getColor(R.color.black));
            yearsToggle.setTypeface(null, Typeface.BOLD);
            monthsToggle.setTextColor(getResources().getColor(R.color.md_grey_700));
            monthsToggle.setTypeface(null, Typeface.NORMAL);

            String previousUnit = tenureUnit;
            tenureUnit = "Years";

            // convert only when the unit actually changes
            if(!previousUnit.equalsIgnoreCase("Years") && tenureEdit.getText() != null && !TextUtils.isEmpty(tenureEdit.getText().toString())) {

                // Months become years, e.g. 24 gives 24 / 12 = 2.
                // 18 gives 1.5, rounded to 2. Switching back then shows 24, so the round trip can
                // change the tenure.
                int tenure = (int) Math.round(Integer.parseInt(tenureEdit.getText().toString()) / 12.0D);
                tenureEdit.setText(String.valueOf(tenure));
            }
        }
        else if(v.getId() == R.id.tvCalculateAmountProcessingFeeToggleRupees){
            rupeesToggle.setTextColor(getResources().getColor(R.color.black));
            rupeesToggle.setTypeface(null, Typeface.BOLD);
            percentageToggle.setTextColor(getResources().getColor(R.color.md_grey_700));
            percentageToggle.setTypeface(null, Typeface.NORMAL);

            // The text is cleared so that a number typed in one unit is not read as the other
            // unit.
            processingFeeEdit.setText("");
            // Removing the watcher before adding it again keeps exactly one copy attached, even
            // when Rupees is tapped more than once, since adding a listener twice would register
            // it twice.
            processingFeeEdit.removeTextChangedListener(amountWatcher);
            processingFeeEdit.addTextChangedListener(amountWatcher);
            // Rupee mode accepts digits only, limited to 11 characters.
            processingFeeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            processingFeeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

            feeUnit = "Rupees";
        }
        else if(v.getId() == R.id.tvCalculateAmountProcessingFeeTogglePercentage){
            percentageToggle.setTextColor(getResources().getColor(R.color.black));
            percentageToggle.setTypeface(null, Typeface.BOLD);
            rupeesToggle.setTextColor(getResources().getColor(R.color.md_grey_700));
            rupeesToggle.setTypeface(null, Typeface.NORMAL);

            processingFeeEdit.setText("");
            // The amount watcher is detached so that decimal percentages are not reformatted, and
            // input is limited to 5 characters, for example 12.50.
            processingFeeEdit.removeTextChangedListener(amountWatcher);
            processingFeeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            processingFeeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

            feeUnit = "Percentage";
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is a FragmentActivity and throws ClassCastException otherwise;
        // the stored activity is then used for adapters, dialogs and intents.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This only delegates to the superclass; all setup happens in onCreateView.
        super.onCreate(savedInstanceState);
    }
}
