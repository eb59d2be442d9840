/*
 * Collects the employee NPS contribution under 80CCD(1B) and the employer contribution under
 * 80CCD(2), shows their sum in the summary total held by taxState, and writes both amounts into
 * the shared income tax model. taxState is the host activity's calculatorFragment, taken in
 * onAttach. Edits reach amountListener, which updates the total. It also saves at once, unless a
 * model load is under way or the fragment is writing its own default. loadValues copies the model
 * values into the fields and then saves them back.
 */
package app.emi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.caldaro.AppUtils;
import app.caldaro.IncomeTaxReport;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;

/**
 * National Pension Scheme deductions u/s 80CCD(1B) and 80CCD(2) Fragment
 */
public class NationalPensionFragment extends Fragment implements View.OnClickListener {
    private final String logTag = "DeductionNPS";
    private IncomeTaxCalculateActivity activity;
    private IncomeTaxFragment taxState;
    private View fragmentView;

    /**
     * Sums both fields on every edit, treating a blank field as zero; for example, 50000 and 20000
     * give 70000 before formatting. Unlike the save, the total is refreshed even while loading or
     * while the default is being set.
     */
    private IncomeTaxReport.EditTextCallback amountListener = new IncomeTaxReport.EditTextCallback() {
        @Override
        public void onEditTextChanged(TextInputEditText editText) {
            Double total = 0d;
            if (!TextUtils.isEmpty(employeeContribEdit.getText().toString())) {
                total += AppUtils.parseAmount(employeeContribEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(employerContribEdit.getText().toString())) {
                total += AppUtils.parseAmount(employerContribEdit.getText().toString());
            }
            
            // Only taxState is null-checked, so section80CCDTotal must already exist when an edit
            // arrives.
            if (taxState != null) taxState.section80CCDTotal.setText("₹ " + AppUtils.formatAmount(total));
            
            // Save values immediately when amount changes (skip if loading values)
            if (taxState != null && !taxState.isUpdatingFromModel && !settingDefault) {
                saveValues();
            }
        }
    };

    private TextInputLayout employeeContribLayout;
    private TextInputEditText employeeContribEdit; // 80ccd_1B
    private TextInputEditText employerContribEdit; // 80ccd_2
    /**
     * True only while onCreateView writes the initial "0". The default then reaches the total but
     * is not saved into the model.
     */
    private boolean settingDefault;

    private void bindViews(View mainView) {
        employeeContribEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsUnder80cNpsEmployeeContrib80ccd1b);
        employeeContribLayout = mainView.findViewById(R.id.txtInputIncomeTaxStepDeductionsUnder80cNpsEmployeeContrib80ccd1b);
        employerContribEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsUnder80cNpsEmployerContrib80ccd2);
    }

    public static NationalPensionFragment newInstance() {
        NationalPensionFragment fragment = new NationalPensionFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any failure while inflating or wiring the views is logged, and the method returns null,
        // which leaves the fragment with no view.
        try {
            fragmentView = inflater.inflate(R.layout.fragment_income_tax_step_national_pension_scheme, container, false);
            bindViews(fragmentView);

            employeeContribEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(employeeContribEdit, amountListener));    // 80ccd_1B
            employerContribEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(employerContribEdit, amountListener));    // 80ccd_2

            // The flag is raised around this setText so that amountListener, if called for this
            // change, skips saveValues.
            settingDefault = true;
            employeeContribEdit.setText("0");
            settingDefault = false;
        } catch (Exception ex) {
            Log.d(logTag, "onCreateView: " + ex.getMessage());
            return null;
        }
        return fragmentView;
    }

    /**
     * Expects taxState and its model to exist. Blank fields become "0" first so the model and the
     * fields agree. Both amounts are then parsed with the same AppUtils.parseAmount used for the
     * total.
     */
    public void saveValues() {
        if (TextUtils.isEmpty(employeeContribEdit.getText().toString())) {
            employeeContribEdit.setText("0");
        }
        if (TextUtils.isEmpty(employerContribEdit.getText().toString())) {
            employerContribEdit.setText("0");
        }


        taxState.incomeTaxModel.setNpsEmployeeContrib(AppUtils.parseAmount(employeeContribEdit.getText().toString()));
        taxState.incomeTaxModel.setNpsEmployerContrib80ccd2(AppUtils.parseAmount(employerContribEdit.getText().toString()));
    }

    /**
     * Only taxState is checked, so the model must be present. The closing saveValues stores the
     * values as the fields now show them after formatting.
     */
    public void loadValues() {
        if (taxState != null) {
            employeeContribEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getNpsEmployeeContrib()));
            employerContribEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getNpsEmployerContrib80ccd2()));
            saveValues();
        }
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity, view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (IncomeTaxCalculateActivity) context;
        // taxState is captured once at attach time; the other deduction fragments of this activity
        // take the same calculatorFragment.
        taxState = activity.calculatorFragment;
    }
}
