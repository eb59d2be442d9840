/*
 * Captures one 80D medical insurance premium amount and the insured group chosen from a spinner,
 * shows the amount on the shared calculator fragment and stores both in its income tax model. The
 * calculator is taken from the host activity in onAttach, which also provides the context for the
 * spinner adapter, so attachment must come before onCreateView. Amount edits and spinner
 * selections both lead to recalculate unless the calculator's isUpdatingFromModel flag is set.
 * recalculate fills an empty amount with 0 and writes the group label and the amount to the model.
 * loadFromModel selects the stored label, fills in the amount and then calls recalculate.
 */
package app.emi;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import app.caldaro.AppUtils;
import app.caldaro.IncomeTaxReport;

import com.google.android.material.textfield.TextInputEditText;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;

import java.util.Arrays;

/**
 * Fragment for Medical Insurance Premium Deduction (Section 80D)
 */
public class MedicalInsuranceFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    /**
     * Public section container, bound in bindViews and null before the view is created.
     */
    public LinearLayout medicalInsuranceSection;
    private TextInputEditText medicalInsuranceAmountField;
    private AppCompatSpinner medicalInsuranceTypeSpinner;

    private IncomeTaxFragment calculator;
    private IncomeTaxCalculateActivity activity;

    // Medical insurance options
    public static String[] medicalInsuranceOptions = new String[]{
            "Self and Family",
            "Parents",
            "Parents (Senior citizen)",
            "Self and Family including Parents",
            "Self and Family including Senior Citizen Parents"
    };


    /**
     * The body is wrapped in a try, so an exception while reading or parsing the field or while
     * setting the label is printed instead of propagating out of the text-change callback. An
     * empty field counts as 0 for the label.
     */
    private IncomeTaxReport.EditTextCallback amountWatcher = new IncomeTaxReport.EditTextCallback() {
        @Override
        public void onEditTextChanged(TextInputEditText editText) {
            try {
                // Calculate total
                Double totalMedicalInsurance = 0.0;
                if (!TextUtils.isEmpty(medicalInsuranceAmountField.getText().toString())) {
                    totalMedicalInsurance += AppUtils.parseAmount(medicalInsuranceAmountField.getText().toString());
                }

                // The label shows only this one amount, prefixed with the rupee sign.
                calculator.medicalInsuranceTotal.setText(
                        "₹ " + AppUtils.formatAmount(totalMedicalInsurance)
                );

                // The save step is handed to AppUtils.runOnUiThread, and isUpdatingFromModel is
                // read inside the Runnable. The flag is therefore checked when the Runnable runs,
                // not at the moment the text changed.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (calculator != null && !calculator.isUpdatingFromModel) {
                            recalculate();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Selecting or clearing the insured group also saves, so a change of group reaches the model
     * without any amount edit.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (calculator != null && !calculator.isUpdatingFromModel) {
                recalculate();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            if (calculator != null && !calculator.isUpdatingFromModel) {
                recalculate();
            }
        }
    };

    public static MedicalInsuranceFragment newInstance() {
        return new MedicalInsuranceFragment();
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
        try {
            // All of view creation sits inside a try; on any exception the message is logged and
            // null is returned, which leaves the fragment without a view.
            rootView = inflater.inflate(
                    R.layout.fragment_income_tax_step_deductions_medical_insurance,
                    container,
                    false
            );

            bindViews(rootView);

            // Setup spinner
            ArrayAdapter<String> adapterMedical = new ArrayAdapter<String>(
                    activity,
                    android.R.layout.simple_spinner_dropdown_item,
                    medicalInsuranceOptions
            );
            // The adapter is built with the activity set in onAttach. The five option labels
            // become the spinner items, and the selected label is what recalculate stores.
            medicalInsuranceTypeSpinner.setAdapter(adapterMedical);
            // The listener is attached after the adapter, so any selection event the spinner
            // reports from now on goes through the isUpdatingFromModel check before saving.
            medicalInsuranceTypeSpinner.setOnItemSelectedListener(spinnerListener);

            // Setup edit text watcher
            medicalInsuranceAmountField.addTextChangedListener(
                    new IncomeTaxReport.CursorToEndWatcher(
                            medicalInsuranceAmountField,
                            amountWatcher
                    )
            );

            return rootView;
        } catch (Exception e) {
            Log.d("DeductionFragment", "onCreateView: " + e.getMessage());
            return null;
        }
    }

    private void bindViews(View view) {
        medicalInsuranceAmountField = view.findViewById(R.id.etIncomeTaxStepDeductionsMedicalInsurance80D);
        medicalInsuranceSection = view.findViewById(R.id.llIncomeTaxStepDeductionsSectionMedicalInsurance);
        medicalInsuranceTypeSpinner = view.findViewById(R.id.spnIncomeTaxStepDeductionsSectionMedicalInsuranceType);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Requires an IncomeTaxCalculateActivity host; the cast fails for any other context.
        activity = (IncomeTaxCalculateActivity) context;
        calculator = activity.calculatorFragment;
    }

    /**
     * Builds a modal info dialog. Because cancelable is false, only the OK button, whose listener
     * dismisses it, closes it.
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

    /**
     * Writes both model values on every call. Callers are the amount watcher, the spinner listener
     * and loadFromModel.
     */
    public void recalculate(){
        // Validate amount
        if (TextUtils.isEmpty(medicalInsuranceAmountField.getText().toString())) {
            medicalInsuranceAmountField.setText("0");
        }
        if (TextUtils.isEmpty(medicalInsuranceAmountField.getText().toString())) {
            medicalInsuranceAmountField.setText("0");
        }

        // Save to model
        calculator.incomeTaxModel.setMedicalInsuranceFor80D(medicalInsuranceTypeSpinner.getSelectedItem().toString());
        // The insured group above is stored as the spinner's visible label rather than an index,
        // so loadFromModel must find that exact text in medicalInsuranceOptions; changing an
        // option's wording stops older stored values from matching.
        calculator.incomeTaxModel.setMedicalInsurancePaid80D(
                AppUtils.parseAmount(medicalInsuranceAmountField.getText().toString())
        );
    }


    /**
     * Load data from IncomeTaxModel and update UI
     */
    public void loadFromModel() {
        // Skipped when the calculator or its model is missing.
        if (calculator != null && calculator.incomeTaxModel != null) {
            // Set spinner selection from model
            int index = Arrays.asList(medicalInsuranceOptions)
                    .indexOf(calculator.incomeTaxModel.getMedicalInsuranceFor80D());
            // indexOf uses an exact string match against the five labels, so a stored "Parents"
            // selects index 1. A value that is not in the list, including null, gives -1, and the
            // spinner keeps its current selection.
            if (index >= 0) {
                medicalInsuranceTypeSpinner.setSelection(index);
            }

            // Set medical insurance amount
            medicalInsuranceAmountField.setText(
                    AppUtils.formatAmount(calculator.incomeTaxModel.getMedicalInsurancePaid80D())
            );

            // recalculate runs directly here whatever the isUpdatingFromModel flag says, so after
            // a load the model holds the label actually selected and the parsed amount, with an
            // empty amount turned into 0.
            recalculate();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click; only a click on the 80TTB info icon id also
        // opens the dialog.
        AppUtils.hideKeyboard(activity, v);

        if (v.getId() == R.id.imgIncomeTaxStepDeductionsInterestFromFDsSec80TTB) {
            showSection80TtbInfoDialog();
        }
    }
}
