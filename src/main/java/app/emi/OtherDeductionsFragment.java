/*
 * Gathers six deduction amounts and a first-home-buyer yes/no choice. It keeps a running sum of
 * the six amounts on the shared calculator fragment and stores all seven values in that fragment's
 * income tax model. onAttach supplies the calculator and replaces the yes/no labels with localized
 * strings, so it must run before onCreateView builds the spinner. Field edits and spinner changes
 * call saveToModel unless the calculator's isUpdatingFromModel flag is set, while loadFromModel
 * pushes model values into the views and then saves them back. updateSeniorCitizenFields shows or
 * hides the FD interest input based on the income and residential status the caller passes in.
 */
package app.emi;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import app.caldaro.AppUtils;
import app.caldaro.IncomeTaxReport;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;

import java.util.Arrays;

/**
 * Fragment for Other Deductions
 * 
 * Handles:
 * - Section 24: Home Loan Interest for Self-Occupied Property
 * - First Home Buyer
 * - Section 80EE: Home loan interest
 * - Section 80E: Education Loan Interest
 * - Section 80TTA: Savings Account Interest
 * - Section 80TTB: FD/Post Office Interest (shown only for senior citizens)
 * - Any Other Deductions
 */
public class OtherDeductionsFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    /**
     * All six amount fields feed both the on-screen total and the model; the spinner feeds only
     * the model.
     */
    private TextInputEditText selfOccupiedInterestField;
    private TextInputEditText otherDeductionsField;
    private TextInputEditText homeLoanInterest80EEField;
    private TextInputEditText higherEducationInterestField;
    private TextInputEditText savingsInterestField;
    private TextInputEditText fdInterestField;
    /**
     * Layout around the FD field. Its hint is recolored in onCreateView, and
     * updateSeniorCitizenFields shows or hides it together with infoFrame.
     */
    private TextInputLayout fdInterestLayout;
    private AppCompatSpinner firstHomeBuyerSpinner;

    /**
     * Container for the 80TTB info icon; it is hidden and shown in step with fdInterestLayout.
     */
    private FrameLayout infoFrame;
    private ImageView infoIcon;

    /**
     * Shared calculator fragment read from the host activity in onAttach; it supplies the total
     * label, the model and the isUpdatingFromModel flag.
     */
    private IncomeTaxFragment calculator;
    private IncomeTaxCalculateActivity activity;

    // Yes/No options for first home buyer
    private String[] yesNoOptions = new String[]{"No", "Yes"};

    /**
     * Ignores which field changed and re-sums all six fields, skipping empty ones. Savings, FD and
     * other-deduction text has its commas removed before parsing. For example, a self-occupied
     * amount of 200000, a savings entry of "10,000" and the other fields empty give 210000. The FD
     * amount counts even while its layout is hidden.
     */
    private IncomeTaxReport.EditTextCallback totalWatcher = new IncomeTaxReport.EditTextCallback() {
        @Override
        public void onEditTextChanged(TextInputEditText editText) {
            // Calculate total of all other deductions
            Double totalOtherDeductions = 0.0;
            
            if (!TextUtils.isEmpty(selfOccupiedInterestField.getText().toString())) {
                totalOtherDeductions += AppUtils.parseAmount(selfOccupiedInterestField.getText().toString());
            }
            if (!TextUtils.isEmpty(homeLoanInterest80EEField.getText().toString())) {
                totalOtherDeductions += AppUtils.parseAmount(homeLoanInterest80EEField.getText().toString());
            }
            if (!TextUtils.isEmpty(higherEducationInterestField.getText().toString())) {
                totalOtherDeductions += AppUtils.parseAmount(higherEducationInterestField.getText().toString());
            }
            if (!TextUtils.isEmpty(savingsInterestField.getText().toString())) {
                totalOtherDeductions += AppUtils.parseAmount(savingsInterestField.getText().toString().replaceAll(",", ""));
            }
            if (!TextUtils.isEmpty(fdInterestField.getText().toString())) {
                totalOtherDeductions += AppUtils.parseAmount(fdInterestField.getText().toString().replaceAll(",", ""));
            }
            if (!TextUtils.isEmpty(otherDeductionsField.getText().toString())) {
                totalOtherDeductions += AppUtils.parseAmount(otherDeductionsField.getText().toString().replaceAll(",", ""));
            }
            
            // The label is refreshed on every edit, including edits made while a model load is
            // running; only the save below checks the flag.
            calculator.otherDeductionTotal.setText(
                    "₹ " + AppUtils.formatAmount(totalOtherDeductions)
            );
            
            // Gating the save on isUpdatingFromModel stops the setText calls made during a load
            // from writing half-loaded values to the model.
            if (calculator != null && !calculator.isUpdatingFromModel) {
                saveToModel();
            }
        }
    };

    /**
     * The first-home-buyer choice has no part in the total, so its listener only saves.
     */
    private AdapterView.OnItemSelectedListener firstHomeBuyerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (calculator != null && !calculator.isUpdatingFromModel) {
                saveToModel();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            if (calculator != null && !calculator.isUpdatingFromModel) {
                saveToModel();
            }
        }
    };

    public static OtherDeductionsFragment newInstance() {
        return new OtherDeductionsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // attachToRoot is false; the fragment manager adds the returned view to the container.
        rootView = inflater.inflate(
                R.layout.fragment_income_tax_step_deductions_other,
                container,
                false
        );

        bindViews(rootView);

        // Set hints
        String fdHintText = getString(R.string.interest_from_fd_post_office_sec_80ttb);
        // The hint becomes a Spannable whose characters at indices 5 and 6 are colored red: the
        // span starts at index 5 and the end index 7 is exclusive. The string resource must be at
        // least 7 characters long, otherwise setSpan throws IndexOutOfBoundsException.
        int startIndex = 5;
        int endIndex = 7;

        Spannable spannable = new SpannableString(fdHintText);
        int color = Color.RED;
        spannable.setSpan(
                new ForegroundColorSpan(color),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        fdInterestLayout.setHint(spannable);

        // Setup first home buyer spinner
        ArrayAdapter<String> firstHomeAdapter = new ArrayAdapter<String>(
                activity,
                android.R.layout.simple_spinner_dropdown_item,
                yesNoOptions
        );
        // The adapter uses yesNoOptions as replaced in onAttach, so its items are the localized No
        // and Yes at positions 0 and 1. activity is already set here because onAttach has run.
        firstHomeBuyerSpinner.setAdapter(firstHomeAdapter);
        // The listener is set after the adapter; any selection event it receives calls saveToModel
        // unless a load is in progress.
        firstHomeBuyerSpinner.setOnItemSelectedListener(firstHomeBuyerListener);

        // Add watchers for all fields to calculate total
        selfOccupiedInterestField.addTextChangedListener(
                new IncomeTaxReport.CursorToEndWatcher(selfOccupiedInterestField, totalWatcher)
        );

        homeLoanInterest80EEField.addTextChangedListener(
                new IncomeTaxReport.CursorToEndWatcher(homeLoanInterest80EEField, totalWatcher)
        );

        higherEducationInterestField.addTextChangedListener(
                new IncomeTaxReport.CursorToEndWatcher(higherEducationInterestField, totalWatcher)
        );

        savingsInterestField.addTextChangedListener(
                new IncomeTaxReport.CursorToEndWatcher(savingsInterestField, totalWatcher)
        );

        fdInterestField.addTextChangedListener(
                new IncomeTaxReport.CursorToEndWatcher(fdInterestField, totalWatcher)
        );

        // All six fields share totalWatcher, so an edit in any one of them recomputes the full
        // sum.
        otherDeductionsField.addTextChangedListener(
                new IncomeTaxReport.CursorToEndWatcher(otherDeductionsField, totalWatcher)
        );

        return rootView;
    }

    /**
     * Binds the amount fields, the spinner and the 80TTB layout, frame and icon. The icon is
     * registered with this fragment as its click listener, which routes icon taps to onClick.
     */
    private void bindViews(View view) {
        // Section 24: Self-Occupied Property
        selfOccupiedInterestField = view.findViewById(R.id.etIncomeTaxStepDeductionsSelfOccupiedHomeLoanInterestSec24);
        firstHomeBuyerSpinner = view.findViewById(R.id.spnIncomeTaxStepDeductionsIsFirstHomeBuyer);
        
        // Section 80E: Education Loan
        higherEducationInterestField = view.findViewById(R.id.etIncomeTaxStepDeductionsInterestPaidForHigherEducationLoanSec80E);
        
        // Section 80TTA: Savings Interest
        savingsInterestField = view.findViewById(R.id.etIncomeTaxStepDeductionsInterestFromSBAccountSec80TTA);
        
        // Any Other Deductions
        otherDeductionsField = view.findViewById(R.id.etIncomeTaxStepDeductionsAnyOtherDeductions);
        
        // Section 80EE: Home Loan Interest
        homeLoanInterest80EEField = view.findViewById(R.id.etIncomeTaxStepDeductionsPaidHomeLoanInterestSec80EE);
        
        // Section 80TTB: FD Interest (Senior Citizens)
        fdInterestField = view.findViewById(R.id.etIncomeTaxStepDeductionsInterestFromFDsSec80TTB);
        fdInterestLayout = view.findViewById(R.id.txtInputIncomeTaxStepDeductionsInterestFromFDsSec80TTB);
        infoFrame = view.findViewById(R.id.flIncomeTaxStepDeductionsInterestFromFDsSec80TTB);
        infoIcon = view.findViewById(R.id.imgIncomeTaxStepDeductionsInterestFromFDsSec80TTB);
        infoIcon.setOnClickListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The cast requires an IncomeTaxCalculateActivity host. Right after, yesNoOptions is
        // rebuilt from string resources, and saveToModel and loadFromModel compare against the
        // same R.string.yes and R.string.no values, so the labels and the lookups use the same
        // language.
        activity = (IncomeTaxCalculateActivity) context;
        calculator = activity.calculatorFragment;

        // Localized Yes/No options
        yesNoOptions = new String[]{getString(R.string.no), getString(R.string.yes)};
    }

    /**
     * totalIncome and residentialStatus must be non-null, since the first is unboxed for the
     * comparison and the second is dereferenced. With positive income, the FD input and info frame
     * are visible only when the status is Senior Citizen or Super Senior Citizen, ignoring case;
     * for example, 600000 with "senior citizen" shows them.
     */
    public void updateSeniorCitizenFields(Double totalIncome, String residentialStatus) {
        if (totalIncome > 0) {
            if (residentialStatus.equalsIgnoreCase("Senior Citizen") ||
                residentialStatus.equalsIgnoreCase("Super Senior Citizen")) {
                fdInterestLayout.setVisibility(View.VISIBLE);
                infoFrame.setVisibility(View.VISIBLE);
            } else {
                // For a non-senior with positive income, the FD amount is reset to 0 before
                // hiding, so a value typed earlier is not kept in a field the user can no longer
                // see. setText also notifies that field's watcher.
                fdInterestField.setText("0");
                fdInterestLayout.setVisibility(View.GONE);
                infoFrame.setVisibility(View.GONE);
            }
        } else {
            // With zero or negative income both views are hidden, but the FD text is left
            // unchanged, so any earlier value still counts in the total.
            fdInterestLayout.setVisibility(View.GONE);
            infoFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Save all values to IncomeTaxModel
     */
    public void saveToModel() {
        // Validate amounts
        if (TextUtils.isEmpty(selfOccupiedInterestField.getText().toString())) {
            // Empty fields become 0 before parsing so the model always gets a number. Each setText
            // notifies that field's watcher, which may call saveToModel again, but by then the
            // field is non-empty, so the filling stops.
            selfOccupiedInterestField.setText("0");
        }
        if (TextUtils.isEmpty(homeLoanInterest80EEField.getText().toString())) {
            homeLoanInterest80EEField.setText("0");
        }
        if (TextUtils.isEmpty(higherEducationInterestField.getText().toString())) {
            higherEducationInterestField.setText("0");
        }
        if (TextUtils.isEmpty(savingsInterestField.getText().toString())) {
            savingsInterestField.setText("0");
        }
        if (TextUtils.isEmpty(fdInterestField.getText().toString())) {
            fdInterestField.setText("0");
        }
        if (TextUtils.isEmpty(otherDeductionsField.getText().toString())) {
            otherDeductionsField.setText("0");
        }

        // The empty fields are filled even when the calculator or model is missing; only the model
        // writes are skipped.
        if (calculator != null && calculator.incomeTaxModel != null) {
            // Store amounts
            calculator.incomeTaxModel.setSelfOccupiedHomeLoanInterestSec24(AppUtils.parseAmount(selfOccupiedInterestField.getText().toString()));
            // The spinner is stored as a boolean by comparing its selected label with the
            // localized Yes, ignoring case; No or any other label gives false.
            calculator.incomeTaxModel.setFirstHomeBuyer(firstHomeBuyerSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.yes)));
            calculator.incomeTaxModel.setInterestPaidHomeLoanInterestSec80EE(AppUtils.parseAmount(homeLoanInterest80EEField.getText().toString()));
            calculator.incomeTaxModel.setInterestPaidForHigherEducationLoanSec80E(AppUtils.parseAmount(higherEducationInterestField.getText().toString()));
            calculator.incomeTaxModel.setInterestFromSBAccountSec80TTA(AppUtils.parseAmount(savingsInterestField.getText().toString()));
            calculator.incomeTaxModel.setInterestFromFDsPostOfficeSec80TTB(AppUtils.parseAmount(fdInterestField.getText().toString()));
            calculator.incomeTaxModel.setAnyOtherDeductions(AppUtils.parseAmount(otherDeductionsField.getText().toString()));
        }
    }

    /**
     * Load data from IncomeTaxModel and update UI
     */
    public void loadFromModel() {
        // Does nothing without a calculator and a model.
        if (calculator != null && calculator.incomeTaxModel != null) {
            // Set self-occupied property interest
            selfOccupiedInterestField.setText(
                    AppUtils.formatAmount(calculator.incomeTaxModel.getSelfOccupiedHomeLoanInterestSec24())
            );
            
            // Set first home buyer
            if (calculator.incomeTaxModel.isFirstHomeBuyer()) {
                // Finds the position of the localized Yes in yesNoOptions, which is 1 after
                // onAttach. setSelection can trigger firstHomeBuyerListener, which saves only when
                // isUpdatingFromModel is clear.
                int index = Arrays.asList(yesNoOptions).indexOf(getString(R.string.yes));
                firstHomeBuyerSpinner.setSelection(index);
            } else {
                // The localized No sits at position 0.
                int index = Arrays.asList(yesNoOptions).indexOf(getString(R.string.no));
                firstHomeBuyerSpinner.setSelection(index);
            }
            
            // Set additional home loan interest
            homeLoanInterest80EEField.setText(
                    AppUtils.formatAmount(calculator.incomeTaxModel.getInterestPaidHomeLoanInterestSec80EE())
            );
            
            // Set higher education interest
            higherEducationInterestField.setText(
                    AppUtils.formatAmount(calculator.incomeTaxModel.getInterestPaidForHigherEducationLoanSec80E())
            );
            
            // Set savings interest
            savingsInterestField.setText(
                    AppUtils.formatAmount(calculator.incomeTaxModel.getInterestFromSBAccountSec80TTA())
            );
            
            // Set FD interest
            fdInterestField.setText(
                    AppUtils.formatAmount(calculator.incomeTaxModel.getInterestFromFDsPostOfficeSec80TTB())
            );
            
            // Set other deductions
            otherDeductionsField.setText(
                    AppUtils.formatAmount(calculator.incomeTaxModel.getAnyOtherDeductions())
            );

            // Store values back to model
            saveToModel();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on any click; the 80TTB info icon registered in bindViews also
        // opens the dialog.
        AppUtils.hideKeyboard(activity, v);

        if (v.getId() == R.id.imgIncomeTaxStepDeductionsInterestFromFDsSec80TTB) {
            showSection80TtbInfoDialog();
        }
    }

    /**
     * The dialog cannot be closed by the back button or an outside touch; only the OK button's
     * listener dismisses it.
     */
    private void showSection80TtbInfoDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(getString(R.string.section_80ttb))
                .setMessage(getString(R.string.income_tax_step_deduction_fragment_show_dialog_info_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialogBuilder.create().show();
    }
}
