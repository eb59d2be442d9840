/*
 * Lets the user enter disability and medical treatment deductions under 80DD, 80DDB and 80U, shows
 * their running total, and copies the entries into the shared income tax model. onAttach takes the
 * host IncomeTaxCalculateActivity and its calculatorFragment as taxState, which holds the model,
 * the summary total view and the isUpdatingFromModel flag. onAttach must run before onCreateView
 * because the spinner adapters are built with that activity. The three yes/no spinners save at
 * once through itemSelectedListener, while the three amount fields feed amountListener, which
 * refreshes both totals and posts a save. loadValues pushes model values into the views and then
 * calls saveValues to write the values back as the views now hold them.
 */
package app.emi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import app.caldaro.AppUtils;
import app.caldaro.IncomeTaxReport;

import com.google.android.material.textfield.TextInputEditText;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;

import java.util.Arrays;

/**
 * Deductions u/s 80DD, 80U Fragment
 */
public class DisabilityDeductionFragment extends Fragment implements View.OnClickListener {
    private IncomeTaxCalculateActivity activity;
    private IncomeTaxFragment taxState;
    private View fragmentView;
    /**
     * Index 0 is the "no" answer and index 1 the "yes" answer. onAttach replaces these literals
     * with the localized strings in the same order, and loadValues relies on that order to pick a
     * spinner position.
     */
    private String[] yesNoOptions = new String[]{"No", "Yes"};

    /**
     * EditTextCallback handed to the watcher of each amount field. It re-sums all three fields
     * rather than only the edited one, so the total is right whichever field changed, and a blank
     * field counts as zero. For example, 1000 in 80DD, a blank 80DDB and 500 in 80U give 1500
     * before formatting, shown in this fragment's subtitle and in the summary row.
     */
    private IncomeTaxReport.EditTextCallback amountListener = new IncomeTaxReport.EditTextCallback() {
        @Override
        public void onEditTextChanged(TextInputEditText editText) {
            Double total = 0d;
            if (!TextUtils.isEmpty(treatment80ddEdit.getText().toString())) {
                total += AppUtils.parseAmount(treatment80ddEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(treatment80ddbEdit.getText().toString())) {
                total += AppUtils.parseAmount(treatment80ddbEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(treatment80uEdit.getText().toString())) {
                total += AppUtils.parseAmount(treatment80uEdit.getText().toString());
            }
            disabilityTotalText.setText("₹ " + AppUtils.formatAmount(total));
            
            // Mirror the total in the summary view of taxState
            if (taxState != null) {
                // section80DDTotal is checked apart from taxState, so a missing summary view only
                // skips this mirror and not the save below.
                if (taxState.section80DDTotal != null) {
                    taxState.section80DDTotal.setText("₹ " + AppUtils.formatAmount(total));
                }
            }
            
            // Save values through a posted runnable when amount changes
            if (taxState != null) {
                // Saving goes through AppUtils.runOnUiThread. The loading flag is checked inside the
                // runnable when it runs, not when the text changed.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skip if loading values
                        if (taxState != null && !taxState.isUpdatingFromModel) {
                            // If the flag was cleared between the edit and this run, the save
                            // still happens; if it is set at run time, the edit is not saved.
                            saveValues();
                        }
                    }
                });
            }
        }
    };

    private AppCompatSpinner severeDisabilitySpinner; // 80DD_Is_Dependent_Severe_Disability
    private TextInputEditText treatment80ddEdit; // 80DD_Dependent_Severe_Disability_Treatment_amount
    private AppCompatSpinner seniorCitizenSpinner; // 80DDB_Dependant_Senior_Or_Super_Senior_Citizen
    private TextInputEditText treatment80ddbEdit; // 80DDB_Treatment_Amount
    private AppCompatSpinner physicalDisabilitySpinner;   // 80U_Is_Appellant_Severe_or_Physical_Disability
    private TextInputEditText treatment80uEdit;  // 80U_Appt_Treatment_Amount

    /**
     * Subtitle view that receives the formatted sum computed in amountListener.
     */
    private TextView disabilityTotalText;

    /**
     * Must run on the inflated layout before any listener, saveValues or loadValues touches these
     * fields, since all of them dereference the views without null checks.
     */
    private void bindViews(View mainView) {
        severeDisabilitySpinner = mainView.findViewById(R.id.spnIncomeTaxStepDeductionsDoYourDependentsDisabilitySevere);
        treatment80ddEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsTreatmentAmountFor80DD);

        seniorCitizenSpinner = mainView.findViewById(R.id.spnIncomeTaxStepDeductionsDoYourDependentsAreSeniorCitizens);
        treatment80ddbEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsTreatmentAmountFor80DDB);

        physicalDisabilitySpinner = mainView.findViewById(R.id.spnIncomeTaxStepDeductionsDoesYourPhysicalDisabilitySevere);
        treatment80uEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsTreatmentAmountFor80U);

        disabilityTotalText = mainView.findViewById(R.id.tvIncomeTaxStepDeductionsSectionDisabilitySubTitle);
    }

    /**
     * Takes no arguments; all outside state comes from the host activity in onAttach.
     */
    public static DisabilityDeductionFragment newInstance() {
        DisabilityDeductionFragment fragment = new DisabilityDeductionFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_income_tax_step_deductions_decease_or_disability, container, false);
        bindViews(fragmentView);

        ArrayAdapter aa;

        // Each spinner gets its own adapter over the same yesNoOptions array. activity is usable
        // here because onAttach has already run in the fragment lifecycle.
        aa = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, yesNoOptions);
        severeDisabilitySpinner.setAdapter(aa);
        aa = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, yesNoOptions);
        seniorCitizenSpinner.setAdapter(aa);
        aa = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, yesNoOptions);
        physicalDisabilitySpinner.setAdapter(aa);

        // One shared listener is enough, because any change rewrites every value in the model.
        severeDisabilitySpinner.setOnItemSelectedListener(itemSelectedListener);
        seniorCitizenSpinner.setOnItemSelectedListener(itemSelectedListener);
        physicalDisabilitySpinner.setOnItemSelectedListener(itemSelectedListener);

        // The same amountListener serves all three fields because it recomputes the full total
        // each time.
        treatment80ddEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(treatment80ddEdit, amountListener));
        treatment80ddbEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(treatment80ddbEdit, amountListener));
        treatment80uEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(treatment80uEdit, amountListener));

        return fragmentView;
    }

    /**
     * Copies all six inputs into taxState.incomeTaxModel. Callers must have checked taxState, and
     * the model must already exist, since it is not created here. Blank amounts are first replaced
     * by "0" so that each field shows the value that gets stored. Each spinner reads as true only
     * when its selected text equals the "yes" string, ignoring case.
     */
    public void saveValues() {
        if (TextUtils.isEmpty(treatment80ddEdit.getText().toString())) {
            treatment80ddEdit.setText("0");
        }
        if (TextUtils.isEmpty(treatment80ddbEdit.getText().toString())) {
            treatment80ddbEdit.setText("0");
        }
        if (TextUtils.isEmpty(treatment80uEdit.getText().toString())) {
            treatment80uEdit.setText("0");
        }

        // Save 80DD values
        taxState.incomeTaxModel.setDependentDisabilitySevere80DD(severeDisabilitySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.yes)));
        // Amounts go through AppUtils.parseAmount, the same parser amountListener uses, so the
        // stored values match the displayed total.
        taxState.incomeTaxModel.setTreatmentAmount80DD(AppUtils.parseAmount(treatment80ddEdit.getText().toString()));
        // Save 80DDB values
        taxState.incomeTaxModel.setDependentSeniorCitizen80DDB(seniorCitizenSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.yes)));
        taxState.incomeTaxModel.setTreatmentAmount80DDB(AppUtils.parseAmount(treatment80ddbEdit.getText().toString()));
        // Save 80U values
        taxState.incomeTaxModel.setPhysicalDisabilitySevere80U(physicalDisabilitySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.yes)));
        taxState.incomeTaxModel.setTreatmentAmount80U(AppUtils.parseAmount(treatment80uEdit.getText().toString()));
    }

    /**
     * Does nothing when taxState or its model is missing. Each boolean selects the spinner
     * position of the matching string in yesNoOptions: true gives index 1 and false gives index 0,
     * given the order set in onAttach. Amounts are written back through AppUtils.formatAmount.
     */
    public void loadValues() {
        if (taxState != null && taxState.incomeTaxModel != null) {
            // Load 80DD values
            if (taxState.incomeTaxModel.isDependentDisabilitySevere80DD()) {
                severeDisabilitySpinner.setSelection(Arrays.asList(yesNoOptions).indexOf(getString(R.string.yes)));
            } else {
                severeDisabilitySpinner.setSelection(Arrays.asList(yesNoOptions).indexOf(getString(R.string.no)));
            }
            treatment80ddEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getTreatmentAmount80DD()));
            // Load 80DDB values
            if (taxState.incomeTaxModel.isDependentSeniorCitizen80DDB()) {
                seniorCitizenSpinner.setSelection(Arrays.asList(yesNoOptions).indexOf(getString(R.string.yes)));
            } else {
                seniorCitizenSpinner.setSelection(Arrays.asList(yesNoOptions).indexOf(getString(R.string.no)));
            }
            treatment80ddbEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getTreatmentAmount80DDB()));
            // Load 80U values
            if (taxState.incomeTaxModel.isPhysicalDisabilitySevere80U()) {
                physicalDisabilitySpinner.setSelection(Arrays.asList(yesNoOptions).indexOf(getString(R.string.yes)));
            } else {
                physicalDisabilitySpinner.setSelection(Arrays.asList(yesNoOptions).indexOf(getString(R.string.no)));
            }
            treatment80uEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getTreatmentAmount80U()));
            // Reading the fields back through saveValues stores the values as the views now hold
            // them, after formatting and after blank fields are filled with "0".
            saveValues();
        }
    }

    /**
     * Shared by the three spinners. Saves are skipped while taxState reports isUpdatingFromModel,
     * so setSelection calls made during a load do not write back values that are only partly
     * loaded.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Save values immediately when dropdown selection changes
            if (taxState != null && !taxState.isUpdatingFromModel) {
                saveValues();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // Save values when selection is cleared
            if (taxState != null && !taxState.isUpdatingFromModel) {
                saveValues();
            }
        }
    };

    @Override
    public void onClick(View view) {
        // A click only dismisses the soft keyboard for the clicked view; nothing is saved here.
        AppUtils.hideKeyboard(activity, view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment. taxState
        // is read once here, so it keeps whatever calculatorFragment held at attach time.
        activity = (IncomeTaxCalculateActivity) context;
        taxState = activity.calculatorFragment;

        // Rebuilt from resources so the spinner text matches the yes/no strings that saveValues
        // and loadValues compare against. getString works here because the fragment is now
        // attached.
        yesNoOptions = new String[]{getString(R.string.no), getString(R.string.yes)};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
