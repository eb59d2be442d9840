/*
 * Collects net monthly income, existing EMI, interest rate and loan tenure, validates each field
 * as it is typed, and on request builds a loan eligibility result and opens a detail screen with
 * it. Each text watcher records its verdict in a per-field invalid flag and shows or clears the
 * error on that field's layout. The income watcher also re-runs the EMI check, because the EMI
 * limit is derived from income. The Months/Years toggles convert the tenure text between units and
 * switch which tenure cap applies. The calculate button checks the flags, re-checks empty fields
 * and caps, converts years to months, then passes the values to LoanCalculator.buildEligibility.
 * It needs the host activity captured in onAttach.
 */
package app.emi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.caldaro.AppUtils;
import app.caldaro.LoanCalculator;

import rd.ValidatingTextWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.LoanEligibilityCalculationDetailActivity;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.LoanEligibilityModel;

import java.text.DecimalFormat;

/**
 * The fragment is its own click listener for both tenure toggles and the calculate button, and
 * onClick tells them apart by view id.
 */
public class LoanEligibilityFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Input fields are paired with the TextInputLayout that wraps them, and errors are always set
     * on the layout rather than on the field.
     */
    private TextInputEditText etNetMonthlyIncome, etExistingEmi;
    private TextInputLayout llNetMonthlyIncome, llExistingEmi;
    private EditText etRateOfInterest;
    private TextInputLayout llRateOfInterest;
    private TextInputEditText etLoanTenure;
    private TextInputLayout llLoanTenure;
    private AppCompatTextView tvTenureToggleMonths, tvTenureToggleYears;
    private AppCompatTextView tvTenureMax;
    private CustomTextView ctvCalculateEligibility;

    /**
     * Set in onAttach and used for hiding the keyboard, guarding the invalid-data dialog, as the
     * context for LoanCalculator and the Intent, and for setResult.
     */
    private FragmentActivity activity;
    private Fragment parentFragment;
    private DecimalFormat df, dfWithDecimal;

    /**
     * Replaced in onClick by the result of buildEligibility before it is put into the Intent.
     */
    private LoanEligibilityModel loanEligibilityModel;

    /**
     * Holds "Months" or "Years", compared ignoring case. It picks the cap the tenure checks apply
     * and whether tenure is multiplied by 12 before calculating. It starts as Months to match the
     * seeded tenure of 36.
     */
    private String tenureUnit = "Months";

    /**
     * These flags are written only by the text watchers and read in onClick. Watchers skip empty
     * text, so emptying a field leaves its flag at the last value it had.
     */
    private boolean isInvalidNetMonthlyIncome = false;
    private boolean isInvalidExistingEmi = false;
    private boolean isInvalidRateOfInterest = false;
    private boolean isInvalidLoanTenure = false;

    public LoanEligibilityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews seeds the default texts before any watcher is attached below, so those
        // defaults run through no validation and every flag starts false.
        rootView = inflater.inflate(R.layout.fragment_loan_eligibility_calculation, container, false);
        initViews(rootView);

        df = new DecimalFormat("#,##,##,##,###");
        dfWithDecimal = new DecimalFormat("#,##,##,##,###.##");

        loanEligibilityModel = new LoanEligibilityModel();

        etNetMonthlyIncome.requestFocus();

        // Kept as a named local so the income watcher can call it directly and re-check the EMI
        // whenever income changes.
        final ValidatingTextWatcher.Validator existingEmiValidator = new ValidatingTextWatcher.Validator() {
            @Override
            public void validate(TextInputEditText textInputEditText) {
                try {
                    // Commas are removed because Integer.parseInt throws on "1,000". Any parse
                    // failure is caught below and leaves the flag unchanged.
                    String existingEmi = etExistingEmi.getText().toString().replaceAll(",", "").trim();
                    // The cap is 55% of net income minus 1. For example, income 10,000 gives
                    // 10,000 * 0.55 - 1 = 5,499. This limit is recomputed when the EMI field
                    // changes and when income changes.
                    double maxAllowedExistingEmi = AppUtils.parseAmount(etNetMonthlyIncome.getText().toString().trim()) * 0.55 - 1.00;
                    if(!TextUtils.isEmpty(existingEmi)) {
                        // The fixed 275,000 cap is tested before the 55% cap, so a value above
                        // both shows only the fixed message. For example, with income 10,000 an
                        // EMI of 6,000 passes the first test but exceeds 5,499 and gets the 55%
                        // message.
                        int maximumAllowed = 275000;
                        int emi = Integer.parseInt(existingEmi);
                        if (emi > maximumAllowed) {
                            llExistingEmi.setErrorEnabled(true);
                            llExistingEmi.setError(getString(R.string.maximum_amount_is_275000));
                            isInvalidExistingEmi = true;
                        } else if (emi > maxAllowedExistingEmi){
                            llExistingEmi.setErrorEnabled(true);
                            llExistingEmi.setError(getString(R.string.existin_emi_should_not_be_greater_than_55_per_of_net_monthly_income));
                            isInvalidExistingEmi = true;
                        } else {
                            llExistingEmi.setErrorEnabled(false);
                            isInvalidExistingEmi = false;
                        }
                        int amount = emi / 500;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        etExistingEmi.addTextChangedListener(new ValidatingTextWatcher(etExistingEmi, existingEmiValidator));

        // Income is checked against a fixed cap, and then the EMI check runs again against the new
        // income.
        etNetMonthlyIncome.addTextChangedListener(new ValidatingTextWatcher(etNetMonthlyIncome, new ValidatingTextWatcher.Validator() {
            @Override
            public void validate(TextInputEditText textInputEditText) {
                try {
                    // Commas are removed because the field is seeded with "10,000".
                    String netMonthlyIncome = etNetMonthlyIncome.getText().toString().replaceAll(",", "").trim();
                    if(!TextUtils.isEmpty(netMonthlyIncome)) {
                        int maximumAllowed = 500000;
                        double netIncome = AppUtils.parseAmount(netMonthlyIncome);
                        // For example, 500,001 exceeds 500,000 and sets the flag, while exactly
                        // 500,000 clears it.
                        if (netIncome > maximumAllowed) {
                            llNetMonthlyIncome.setErrorEnabled(true);
                            llNetMonthlyIncome.setError("\n" + "Maximum amount is 5,00,000");
                            isInvalidNetMonthlyIncome = true;
                        } else{
                            llNetMonthlyIncome.setErrorEnabled(false);
                            isInvalidNetMonthlyIncome = false;
                        }
                        int amount = (int) (netIncome / 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the EMI check runs even when the income text was
                // empty or failed to parse.
                existingEmiValidator.validate(etExistingEmi);
            }
        }));

        // Validation happens in onTextChanged. The other two callbacks do nothing.
        etRateOfInterest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                try {
                    String rateOfInterest = etRateOfInterest.getText().toString().trim();
                    if(!TextUtils.isEmpty(rateOfInterest)) {
                        // A rate above 20 sets the flag, and onClick tests the flags first. The
                        // later check against 50 in onClick is therefore reached only while this
                        // flag is false.
                        double maximumAllowed = 20;
                        double rate = AppUtils.parseAmount(rateOfInterest);
                        if (rate > maximumAllowed) {
                            llRateOfInterest.setErrorEnabled(true);
                            llRateOfInterest.setError(getString(R.string.maximum_rate_of_interest_is_20));
                            isInvalidRateOfInterest = true;
                        } else{
                            llRateOfInterest.setErrorEnabled(false);
                            isInvalidRateOfInterest = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable sequence) {

            }
        });

        // The cap depends on tenureUnit at the moment of typing. For example, 36 passes in Months,
        // and 30 fails in Years because it is above 25.
        etLoanTenure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                try {
                    String tenure = etLoanTenure.getText().toString().trim();
                    if(!TextUtils.isEmpty(tenure)) {
                        int maximumTenureInMonthsAllowed = 300;
                        int maximumTenureInYearsAllowed = 25;
                        // Tenure is parsed as an integer, so text like "2.5" throws, is caught,
                        // and keeps the previous flag.
                        int loanTenure = Integer.parseInt(tenure);
                        if(loanTenure > maximumTenureInMonthsAllowed && tenureUnit.equalsIgnoreCase("Months")) {
                            llLoanTenure.setErrorEnabled(true);
                            llLoanTenure.setError(getString(R.string.maximum_months_is_300));
                            isInvalidLoanTenure = true;
                        } else if(loanTenure > maximumTenureInYearsAllowed && tenureUnit.equalsIgnoreCase("Years")){
                            llLoanTenure.setErrorEnabled(true);
                            llLoanTenure.setError(getString(R.string.maximum_years_is_25));
                            isInvalidLoanTenure = true;
                        } else {
                            llLoanTenure.setErrorEnabled(false);
                            isInvalidLoanTenure = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable sequence) {

            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds every view and seeds the defaults: income 10,000, existing EMI 0, rate 12 and tenure
     * 36. It also registers this fragment as the click listener for the two toggles and the
     * calculate button.
     */
    private void initViews(View rootView) {
        etNetMonthlyIncome = (TextInputEditText) rootView.findViewById(R.id.etEligibilityNetMonthlyIncome);
        llNetMonthlyIncome = (TextInputLayout) rootView.findViewById(R.id.llEligibilityNetMonthlyIncome);
        etNetMonthlyIncome.setText("10,000");

        etExistingEmi = (TextInputEditText) rootView.findViewById(R.id.etEligibilityExistingEmi);
        llExistingEmi = (TextInputLayout) rootView.findViewById(R.id.llEligibilityExistingEmi);
        etExistingEmi.setText("" + 0);

        etRateOfInterest = (EditText) rootView.findViewById(R.id.etEligibilityRateOfInterest);
        llRateOfInterest = (TextInputLayout) rootView.findViewById(R.id.llEligibilityRateOfInterest);
        etRateOfInterest.setText("" + 12);

        etLoanTenure = (TextInputEditText) rootView.findViewById(R.id.etEligibilityLoanTenure);
        etLoanTenure.setText("" + 36);
        llLoanTenure = (TextInputLayout) rootView.findViewById(R.id.llEligibilityLoanTenure);

        tvTenureToggleMonths = (AppCompatTextView) rootView.findViewById(R.id.tvEligibilityTenureToggleMonths);
        tvTenureToggleMonths.setOnClickListener(this);

        tvTenureToggleYears = (AppCompatTextView) rootView.findViewById(R.id.tvEligibilityTenureToggleYears);
        tvTenureToggleYears.setOnClickListener(this);

        tvTenureMax = (AppCompatTextView) rootView.findViewById(R.id.tvLoanEligibilityTenureMax);

        ctvCalculateEligibility = (CustomTextView) rootView.findViewById(R.id.ctvEligibilityCalculate);
        ctvCalculateEligibility.setOnClickListener(this);
    }

    /**
     * Creates the fragment with no arguments bundle, because all its state comes from the seeded
     * field values.
     */
    public static LoanEligibilityFragment newInstance() {
        LoanEligibilityFragment loanEligibilityFragment = new LoanEligibilityFragment();
        return loanEligibilityFragment;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tvEligibilityTenureToggleMonths) {
            try {
                tvTenureToggleMonths.setTextColor(getResources().getColor(R.color.black));
                tvTenureToggleMonths.setTypeface(null, Typeface.BOLD);
                tvTenureToggleYears.setTextColor(getResources().getColor(R.color.md_grey_700));
                tvTenureToggleYears.setTypeface(null, Typeface.NORMAL);

                // The conversion runs only when the unit actually changes, so tapping Months twice
                // does not multiply by 12 twice.
                boolean isUnitChanged = !tenureUnit.equalsIgnoreCase("Months");
                // tenureUnit is assigned before setText, so the tenure watcher fired by setText
                // already validates against the new unit's cap.
                tenureUnit = "Months";
                tvTenureMax.setText(getString(R.string.max_300_months));
                if (isUnitChanged) {
                    // Years to months multiplies by 12. For example, 3 years becomes 36. 30 years
                    // becomes 360, which the watcher then flags as over 300.
                    int mockTenure = Math.round(Integer.parseInt(etLoanTenure.getText().toString())) * 12;
                    etLoanTenure.setText(String.valueOf(mockTenure));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(view.getId() == R.id.tvEligibilityTenureToggleYears) {
            try {
                tvTenureToggleYears.setTextColor(getResources().getColor(R.color.black));
                tvTenureToggleYears.setTypeface(null, Typeface.BOLD);
                tvTenureToggleMonths.setTextColor(getResources().getColor(R.color.md_grey_700));
                tvTenureToggleMonths.setTypeface(null, Typeface.NORMAL);

                // As with the Months branch, the unit is updated before the text, so the watcher
                // validates the converted value under the Years cap.
                boolean isUnitChanged = !tenureUnit.equalsIgnoreCase("Years");
                tenureUnit = "Years";
                tvTenureMax.setText(R.string.max_25_years);
                // Months to years uses n / 12.0, rounded to the nearest whole year. For example,
                // 36 months gives 3. Integer input that is not a number throws and is swallowed.
                if (isUnitChanged) {
                    int mockTenure = ((int) Math.round((Integer.parseInt(etLoanTenure.getText().toString())) / 12.0));
                    etLoanTenure.setText(String.valueOf(mockTenure));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(view.getId() == R.id.ctvEligibilityCalculate) {
            try {
                // Everything below sits in one try, so a parse failure anywhere aborts the
                // calculation silently, without a dialog or navigation.
                AppUtils.hideKeyboard(activity, view);
                // The flags from live validation are checked first. If any field is flagged, only
                // the alert is shown and no value is re-parsed.
                if (isInvalidNetMonthlyIncome || isInvalidExistingEmi || isInvalidRateOfInterest || isInvalidLoanTenure) {
                    // The dialog is built only while the host is attached and not finishing, since
                    // AlertDialog needs a live activity context.
                    if(activity != null && !activity.isFinishing() && getActivity() != null) {
                        Dialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.alert))
                                .setMessage(getString(R.string.please_enter_valid_data))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else {
                    // isError collects the empty-field results, so every empty field gets its
                    // error in the same pass before the method returns.
                    boolean isError = false;
                    if (TextUtils.isEmpty(etNetMonthlyIncome.getText().toString())) {
                        llNetMonthlyIncome.setErrorEnabled(true);
                        llNetMonthlyIncome.setError(getString(R.string.enter_net_monthly_income));
                        isError = true;
                    } else {
                        llNetMonthlyIncome.setErrorEnabled(false);
                    }

                    if (TextUtils.isEmpty(etExistingEmi.getText().toString())) {
                        llExistingEmi.setErrorEnabled(true);
                        llExistingEmi.setError(getString(R.string.enter_existing_emi));
                        isError = true;
                    } else {
                        llExistingEmi.setErrorEnabled(false);
                    }

                    if (TextUtils.isEmpty(etRateOfInterest.getText().toString())) {
                        llRateOfInterest.setErrorEnabled(true);
                        llRateOfInterest.setError(getString(R.string.enter_rate_of_interest));
                        isError = true;
                    } else if (AppUtils.parseAmount(etRateOfInterest.getText().toString()) > 50.00) {
                        llRateOfInterest.setErrorEnabled(true);
                        llRateOfInterest.setError(getString(R.string.enter_rate_of_interest_between_0_to_50));
                        isError = true;
                    } else {
                        llRateOfInterest.setErrorEnabled(false);
                    }

                    // An empty tenure shows its error but does not set isError. Computation lives
                    // only in the final else, though, so it is still skipped.
                    if (TextUtils.isEmpty(etLoanTenure.getText().toString())) {
                        llLoanTenure.setErrorEnabled(true);
                        llLoanTenure.setError(getString(R.string.select_loan_tenure));
                    } else if (Integer.parseInt(etLoanTenure.getText().toString()) > 25 && tenureUnit.equalsIgnoreCase("Years")) {
                        llLoanTenure.setErrorEnabled(true);
                        llLoanTenure.setError(getString(R.string.tenure_in_years_cannot_be_greater_than_25));
                        return;
                    } else if (Integer.parseInt(etLoanTenure.getText().toString()) > 300 && tenureUnit.equalsIgnoreCase("Months")) {
                        llLoanTenure.setErrorEnabled(true);
                        llLoanTenure.setError(getString(R.string.tenure_in_months_cannot_be_greater_than_300));
                        return;
                    } else {
                        double monthlySalary = AppUtils.parseAmount(etNetMonthlyIncome.getText().toString().trim());
                        double existingEmi = AppUtils.parseAmount(etExistingEmi.getText().toString().trim());
                        double rateOfInterest = AppUtils.parseAmount(etRateOfInterest.getText().toString().trim());
                        int tenure = Integer.parseInt(etLoanTenure.getText().toString().trim());

                        // The 55% limit is re-checked with the parsed values, because the flag may
                        // be stale after the income field changed under certain edits. For
                        // example, income 20,000 allows up to 10,999.
                        double maxAllowedExistingEmi = monthlySalary * 0.55 - 1.00;
                        if (maxAllowedExistingEmi < existingEmi &&
                                !TextUtils.isEmpty(etExistingEmi.getText().toString())) {
                            Dialog dialog = new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.alert))
                                    .setMessage(getString(R.string.existin_emi_should_not_be_greater_than_55_per_of_net_monthly_income))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            dialog.setCancelable(false);
                            dialog.show();
                            isError = true;
                        }

                        // Errors from empty fields or from the 55% dialog end here, after every
                        // message has been shown.
                        if (isError) {
                            return;
                        } else {
                            // LoanCalculator always receives tenure in months. For example, 3
                            // years is passed as 36.
                            if(tenureUnit.equalsIgnoreCase("Years")) {
                                tenure *= 12;
                            }

                            loanEligibilityModel = LoanCalculator.buildEligibility(activity, monthlySalary, existingEmi, rateOfInterest, tenure);
                            Intent intent = new Intent(activity, LoanEligibilityCalculationDetailActivity.class);
                            // putExtra with a model requires LoanEligibilityModel to be
                            // Serializable or Parcelable. The detail activity reads it back under
                            // the key "loanEligibilityDetail".
                            intent.putExtra("loanEligibilityDetail", loanEligibilityModel);
                            startActivity(intent);
                            // This marks the host activity's result as OK, as seen by whichever
                            // screen started the host.
                            activity.setResult(Activity.RESULT_OK);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing, calculating or navigating is printed and swallowed,
                // so the user stays on the form.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws. The stored reference is what
        // onClick later relies on.
        activity = (FragmentActivity) context;
        // Captured at attach time. It is null when this fragment is added directly to an activity.
        parentFragment = getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
