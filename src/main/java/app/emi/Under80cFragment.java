/*
 * Collects the eight 80C deduction amounts, shows their sum in the summary total held by taxState,
 * and writes each amount into the shared income tax model. onAttach takes the host activity's
 * calculatorFragment as taxState. Every field reports edits to amountListener, which recomputes
 * the total and saves unless taxState.isUpdatingFromModel is set. saveValues fills blank fields
 * with "0" and creates the model when none exists. loadValues copies the model values into the
 * fields and then saves them back. The deductionSection layout is public so that code outside the
 * fragment can reach it.
 */
package app.emi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.caldaro.AppUtils;
import app.caldaro.IncomeTaxReport;

import com.google.android.material.textfield.TextInputEditText;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;
import com.dornelin.pfbalancecheck.models.IncomeTaxModel;

/**
 * Deductions u/s 80C Fragment
 */
public class Under80cFragment extends Fragment implements View.OnClickListener {
    private IncomeTaxCalculateActivity activity;
    private IncomeTaxFragment taxState;
    private View fragmentView;

    /**
     * Recomputes the sum of all eight fields on each edit instead of adjusting by the changed one,
     * counting blank fields as zero. For example, 100000 in PPF, 30000 in insurance and the rest
     * blank give 130000 before formatting.
     */
    private IncomeTaxReport.EditTextCallback amountListener = new IncomeTaxReport.EditTextCallback() {
        @Override
        public void onEditTextChanged(TextInputEditText editText) {
            Double total = 0d;
            
            if (!TextUtils.isEmpty(npsContribEdit.getText().toString())) {
                total += AppUtils.parseAmount(npsContribEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(ppfContribEdit.getText().toString())) {
                total += AppUtils.parseAmount(ppfContribEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(nscEdit.getText().toString())) {
                total += AppUtils.parseAmount(nscEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(epfVpfEdit.getText().toString())) {
                total += AppUtils.parseAmount(epfVpfEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(tuitionFeesEdit.getText().toString())) {
                total += AppUtils.parseAmount(tuitionFeesEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(homeLoanEdit.getText().toString())) {
                total += AppUtils.parseAmount(homeLoanEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(insurancePremiumEdit.getText().toString())) {
                total += AppUtils.parseAmount(insurancePremiumEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(otherDeductionsEdit.getText().toString())) {
                total += AppUtils.parseAmount(otherDeductionsEdit.getText().toString());
            }

            // The summary total is refreshed even while a load is running; only the save below
            // honours the flag.
            taxState.section80CTotal.setText("₹ " + AppUtils.formatAmount(total));
            
            // Save values immediately when amount changes (skip if loading values)
            if (taxState != null && !taxState.isUpdatingFromModel) {
                saveValues();
            }
        }
    };

    private TextInputEditText npsContribEdit;   // Employee contributed for NPS u/s 80CCD(1)
    private TextInputEditText ppfContribEdit;    // Public provident fund, Public Pension scheme, Sukanya Samruddhi Yojana
    private TextInputEditText nscEdit;   // National Savings Certificate
    private TextInputEditText epfVpfEdit;    // EPF/VPF Contributions
    private TextInputEditText tuitionFeesEdit;   // Tuition Fees
    private TextInputEditText homeLoanEdit;  // Home loan principal payments
    private TextInputEditText insurancePremiumEdit;  // Life Insurance Premium
    private TextInputEditText otherDeductionsEdit;   // Any other 80c deductions

    /**
     * Binds all eight amount fields plus deductionSection. The listeners, saveValues and
     * loadValues use these without null checks, so this must run first.
     */
    private void bindViews(View mainView) {
        npsContribEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsUnder80cNPSEmployeeContribSec80CCD1);
        ppfContribEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsUnder80cPPFPensionSchemeSukanyaSamriddhiScheme);
        nscEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsUnder80cNsc);
        epfVpfEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsUnder80cEPFVPF);
        tuitionFeesEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsUnder80cChildrenEduTutionFees);
        homeLoanEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsUnder80cHousingLoanPrincipleRepayment);
        insurancePremiumEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsUnder80cInsurancePremium);
        otherDeductionsEdit = mainView.findViewById(R.id.etIncomeTaxStepDeductionsUnder80cAnyOtherDeductions80c);
        deductionSection = mainView.findViewById(R.id.llIncomeTaxStepDeductionsUnder80cSectionDeductions);
    }

    public static Under80cFragment newInstance() {
        Under80cFragment fragment = new Under80cFragment();

        return fragment;
    }

    /**
     * Public handle to the section container. It is set in bindViews and stays null until
     * onCreateView has run.
     */
    public LinearLayout deductionSection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception during inflation, binding or wiring is logged and turns into a null view.
        try {
            fragmentView = inflater.inflate(R.layout.fragment_income_tax_step_deduction_under_80c, container, false);
            bindViews(fragmentView);

            npsContribEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(npsContribEdit, amountListener));
            ppfContribEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(ppfContribEdit, amountListener));
            nscEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(nscEdit, amountListener));
            epfVpfEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(epfVpfEdit, amountListener));
            tuitionFeesEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(tuitionFeesEdit, amountListener));
            homeLoanEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(homeLoanEdit, amountListener));
            insurancePremiumEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(insurancePremiumEdit, amountListener));
            otherDeductionsEdit.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(otherDeductionsEdit, amountListener));

            // The previous flag value is restored rather than cleared, so if this view is built
            // during a load the flag stays set. A save set off synchronously by the default "0" is
            // skipped. If taxState is null here, the resulting exception is caught below and no
            // view is returned.
            boolean wasUpdating = taxState.isUpdatingFromModel;
            taxState.isUpdatingFromModel = true;
            npsContribEdit.setText("0");
            taxState.isUpdatingFromModel = wasUpdating;
        } catch (Exception ex) {
            Log.d("Under80CFragment", "onCreateView: " + ex.getMessage());
            return null;
        }
        return fragmentView;
    }

    /**
     * Requires taxState to be set. Blank fields become "0" first so that each field shows what is
     * stored. Unlike the 80DD and NPS screens, this save can start a model, using
     * IncomeTaxModel(true) when none exists.
     */
    public void saveValues() {
        if (TextUtils.isEmpty(npsContribEdit.getText().toString())) {
            npsContribEdit.setText("0");
        }
        if (TextUtils.isEmpty(ppfContribEdit.getText().toString())) {
            ppfContribEdit.setText("0");
        }
        if (TextUtils.isEmpty(nscEdit.getText().toString())) {
            nscEdit.setText("0");
        }
        if (TextUtils.isEmpty(epfVpfEdit.getText().toString())) {
            epfVpfEdit.setText("0");
        }
        if (TextUtils.isEmpty(tuitionFeesEdit.getText().toString())) {
            tuitionFeesEdit.setText("0");
        }
        if (TextUtils.isEmpty(homeLoanEdit.getText().toString())) {
            homeLoanEdit.setText("0");
        }
        if (TextUtils.isEmpty(insurancePremiumEdit.getText().toString())) {
            insurancePremiumEdit.setText("0");
        }
        if (TextUtils.isEmpty(otherDeductionsEdit.getText().toString())) {
            otherDeductionsEdit.setText("0");
        }

        // Created lazily, so an edit that arrives before any model was loaded still has somewhere
        // to be stored.
        if (taxState.incomeTaxModel == null) {
            taxState.incomeTaxModel = new IncomeTaxModel(true);
        }
        // Each amount is parsed with AppUtils.parseAmount, the same parser amountListener uses, so
        // the stored values add up to the shown total.
        taxState.incomeTaxModel.setNpsContrib80c(AppUtils.parseAmount(npsContribEdit.getText().toString()));
        taxState.incomeTaxModel.setPpfContrib80c(AppUtils.parseAmount(ppfContribEdit.getText().toString()));
        taxState.incomeTaxModel.setNsc80c(AppUtils.parseAmount(nscEdit.getText().toString()));
        taxState.incomeTaxModel.setEpfVpfContrib80c(AppUtils.parseAmount(epfVpfEdit.getText().toString()));
        taxState.incomeTaxModel.setChildrenEducationTutionFees80c(AppUtils.parseAmount(tuitionFeesEdit.getText().toString()));
        taxState.incomeTaxModel.setHomeLoanPrincipal80c(AppUtils.parseAmount(homeLoanEdit.getText().toString()));
        taxState.incomeTaxModel.setInsurancePremium80c(AppUtils.parseAmount(insurancePremiumEdit.getText().toString()));
        taxState.incomeTaxModel.setAnyOtherDeductions80c(AppUtils.parseAmount(otherDeductionsEdit.getText().toString()));
    }

    /**
     * Skips when taxState or its model is missing. Each field gets its model value through
     * AppUtils.formatAmount. Whether each setText also saves depends on isUpdatingFromModel at
     * that moment. The closing saveValues stores what the fields now show.
     */
    public void loadValues() {
        if (taxState != null && taxState.incomeTaxModel != null) {
            npsContribEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getNpsContrib80c()));
            ppfContribEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getPpfContrib80c()));
            nscEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getNsc80c()));
            epfVpfEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getEpfVpfContrib80c()));
            tuitionFeesEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getChildrenEducationTutionFees80c()));
            homeLoanEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getHomeLoanPrincipal80c()));
            insurancePremiumEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getInsurancePremium80c()));
            otherDeductionsEdit.setText(AppUtils.formatAmount(taxState.incomeTaxModel.getAnyOtherDeductions80c()));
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
        // Captured once here. The model inside it may still be null, and saveValues handles that
        // case.
        taxState = activity.calculatorFragment;
    }
}
