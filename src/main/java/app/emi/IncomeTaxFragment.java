/*
 * Drives the income-tax calculator screen inside IncomeTaxCalculateActivity: it owns the
 * IncomeTaxModel, hosts eleven child step fragments in their containers and keeps the chosen
 * financial year's slab response. populateFinancialYears turns the activity's loaded slab list
 * into the year choice. setModel loads a saved model into the steps, with isUpdatingFromModel
 * blocking saves back meanwhile. The calculate button saves the steps into the model, computes the
 * result with IncomeTaxReport against the selected slabs and opens IncomeTaxResultActivity with
 * the model, the slabs and the result.
 */
package app.emi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;
import com.dornelin.pfbalancecheck.activities.IncomeTaxResultActivity;
import com.dornelin.pfbalancecheck.models.IncomeTaxCalculationResultModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxSlabResponseModel;

import java.util.ArrayList;
import java.util.List;

import app.caldaro.IncomeTaxReport;

/**
 * The income-tax calculator: the financial year and regime, then every step of the figures
 * (personal details, salary, exemptions, other income, deductions, taxes paid), each step a
 * fragment that reads and writes the one IncomeTaxModel kept here, with each section's total.
 * "Calculate" computes the tax against the year's slabs and opens the result.
 */
public class IncomeTaxFragment extends Fragment {

    /**
     * Shared with the child steps, which read from it and save into it; setModel replaces it
     * wholesale.
     */
    public IncomeTaxModel incomeTaxModel;
    /**
     * True only while setModel loads the steps; refreshAllowanceFields and syncDeductionFields do
     * nothing while it is set, so no step's partly loaded fields are saved back over the new
     * model.
     */
    public boolean isUpdatingFromModel;
    public boolean isLoading;
    /**
     * The chosen year's position, which is also its index into the activity's slab list.
     */
    public int selectedYearIndex;
    /**
     * Null until a year is chosen; calculate does nothing while it is null.
     */
    public IncomeTaxSlabResponseModel selectedSlabResponse;
    public PersonalDetailsFragment personalDetailsFragment;
    public OtherDeductionsFragment otherDeductionFragment;

    /**
     * Section total labels, public so that code outside this class can write each total.
     */
    public TextView salaryTotalText;
    public TextView us10And17Total;
    public TextView otherSourcesTotalText;
    public TextView section80CTotal;
    public TextView section80CCDTotal;
    public TextView medicalInsuranceTotal;
    public TextView section80DDTotal;
    public TextView section80GTotal;
    public TextView otherDeductionTotal;
    public TextView taxesTotal;

    private IncomeTaxCalculateActivity activity;
    private Spinner yearSpinner;
    private SwitchMaterial newRegimeSwitch;
    private IncomeSalaryFragment salaryFragment;
    private IncomeOtherSourcesFragment otherSourcesFragment;
    private Donations80GFragment donationsFragment;
    private MedicalInsuranceFragment medicalInsuranceFragment;
    private TaxPaidFragment taxPaidFragment;

    public static IncomeTaxFragment newInstance(IncomeTaxModel model) {
        IncomeTaxFragment fragment = new IncomeTaxFragment();
        // Set directly on the instance; when no model is given, onAttach creates a new one.
        fragment.incomeTaxModel = model;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host has to be IncomeTaxCalculateActivity, since its slab list and progress
        // indicator are used; any other host fails this cast.
        activity = (IncomeTaxCalculateActivity) context;
        if (incomeTaxModel == null) {
            incomeTaxModel = new IncomeTaxModel(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_income_tax, container, false);
        yearSpinner = root.findViewById(R.id.spnIncomeTaxFinancialYear);
        newRegimeSwitch = root.findViewById(R.id.swIncomeTaxNewRegime);
        salaryTotalText = root.findViewById(R.id.tvIncomeTaxSalaryTotal);
        us10And17Total = root.findViewById(R.id.tvIncomeTaxExemptionsTotal);
        otherSourcesTotalText = root.findViewById(R.id.tvIncomeTaxOtherSourcesTotal);
        section80CTotal = root.findViewById(R.id.tvIncomeTax80CTotal);
        section80CCDTotal = root.findViewById(R.id.tvIncomeTax80CCDTotal);
        medicalInsuranceTotal = root.findViewById(R.id.tvIncomeTaxMedicalTotal);
        section80DDTotal = root.findViewById(R.id.tvIncomeTaxDisabilityTotal);
        section80GTotal = root.findViewById(R.id.tvIncomeTax80GTotal);
        otherDeductionTotal = root.findViewById(R.id.tvIncomeTaxOtherDeductionTotal);
        taxesTotal = root.findViewById(R.id.tvIncomeTaxTaxesTotal);
        MaterialButton calculate = root.findViewById(R.id.btnIncomeTaxCalculate);
        calculate.setOnClickListener(v -> calculate());
        // Set before the listener is attached, so showing the model's value doesn't write it back.
        newRegimeSwitch.setChecked(incomeTaxModel.isNewRegimeSelected());
        newRegimeSwitch.setOnCheckedChangeListener((button, checked) -> incomeTaxModel.setNewRegimeSelected(checked));

        // New instances are made each time, but after a restore they are replaced below by the
        // ones the child fragment manager brought back.
        personalDetailsFragment = PersonalDetailsFragment.newInstance();
        salaryFragment = IncomeSalaryFragment.newInstance();
        otherSourcesFragment = IncomeOtherSourcesFragment.newInstance();
        donationsFragment = Donations80GFragment.newInstance();
        medicalInsuranceFragment = MedicalInsuranceFragment.newInstance();
        otherDeductionFragment = OtherDeductionsFragment.newInstance();
        taxPaidFragment = TaxPaidFragment.newInstance();
        // Only a first creation adds the steps; after a restore the manager has already re-added
        // them, and adding them again would stack a second copy in each container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.flIncomeTaxPersonal, personalDetailsFragment)
                    .add(R.id.flIncomeTaxSalary, salaryFragment)
                    .add(R.id.flIncomeTaxExemptions, IncomeTaxExemptionsFragment.newInstance())
                    .add(R.id.flIncomeTaxOtherSources, otherSourcesFragment)
                    .add(R.id.flIncomeTax80C, Under80cFragment.newInstance())
                    .add(R.id.flIncomeTax80CCD, NationalPensionFragment.newInstance())
                    .add(R.id.flIncomeTaxMedical, medicalInsuranceFragment)
                    .add(R.id.flIncomeTaxDisability, DisabilityDeductionFragment.newInstance())
                    .add(R.id.flIncomeTax80G, donationsFragment)
                    .add(R.id.flIncomeTaxOtherDeduction, otherDeductionFragment)
                    .add(R.id.flIncomeTaxTaxes, taxPaidFragment)
                    .commit();
        } else {
            // Looked up by container id; the exemptions, 80C, 80CCD and disability steps aren't
            // kept in fields.
            personalDetailsFragment = (PersonalDetailsFragment) getChildFragmentManager().findFragmentById(R.id.flIncomeTaxPersonal);
            salaryFragment = (IncomeSalaryFragment) getChildFragmentManager().findFragmentById(R.id.flIncomeTaxSalary);
            otherSourcesFragment = (IncomeOtherSourcesFragment) getChildFragmentManager().findFragmentById(R.id.flIncomeTaxOtherSources);
            donationsFragment = (Donations80GFragment) getChildFragmentManager().findFragmentById(R.id.flIncomeTax80G);
            medicalInsuranceFragment = (MedicalInsuranceFragment) getChildFragmentManager().findFragmentById(R.id.flIncomeTaxMedical);
            otherDeductionFragment = (OtherDeductionsFragment) getChildFragmentManager().findFragmentById(R.id.flIncomeTaxOtherDeduction);
            taxPaidFragment = (TaxPaidFragment) getChildFragmentManager().findFragmentById(R.id.flIncomeTaxTaxes);
        }
        return root;
    }

    /** Fills the year choice from the slabs the activity loaded; the model's year stays chosen. */
    public void populateFinancialYears() {
        List<IncomeTaxSlabResponseModel> slabs = activity.slabResponses;
        List<String> years = new ArrayList<>();
        for (IncomeTaxSlabResponseModel slab : slabs) {
            // Labels read like "F.Y. x / A.Y. y"; the model stores the chosen label itself, which
            // is how its year is found again.
            years.add("F.Y. " + slab.getFY() + " / A.Y. " + slab.getAY());
        }
        yearSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, years));
        // indexOf gives -1 for a year not in the list (or when none is set yet), which falls back
        // to the first year.
        int index = Math.max(0, years.indexOf(incomeTaxModel.getFinancialYear()));
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedYearIndex = position;
                // The position maps straight into slabs, since the adapter was built from it in
                // the same order.
                selectedSlabResponse = slabs.get(position);
                incomeTaxModel.setFinancialYear(years.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // setSelection's callback can come later, so the fields are also set here and calculate
        // works at once; with no slabs nothing is selected and calculate does nothing.
        if (!slabs.isEmpty()) {
            yearSpinner.setSelection(index);
            selectedYearIndex = index;
            selectedSlabResponse = slabs.get(index);
            incomeTaxModel.setFinancialYear(years.get(index));
        }
        activity.hideProgress();
    }

    /** Replaces the figures with a saved calculation and shows them in every step. */
    public void setModel(IncomeTaxModel model) {
        incomeTaxModel = model;
        // Needs the view and the step fragments to exist; the regime switch's listener writes the
        // same value into the new model.
        isUpdatingFromModel = true;
        newRegimeSwitch.setChecked(model.isNewRegimeSelected());
        personalDetailsFragment.loadFromModel();
        salaryFragment.loadFromModel();
        otherSourcesFragment.loadFromModel();
        donationsFragment.loadFromModel();
        medicalInsuranceFragment.loadFromModel();
        otherDeductionFragment.loadFromModel();
        taxPaidFragment.loadFromModel();
        isUpdatingFromModel = false;
        if (activity.slabResponses != null && !activity.slabResponses.isEmpty()) {
            // Runs again so that the spinner selects the saved model's year.
            populateFinancialYears();
        }
    }

    /** The allowances decide the exemption limits: the salary step's figures are saved first. */
    public void refreshAllowanceFields() {
        // The salary step may not be attached yet, and the save is skipped while setModel is
        // loading.
        if (!isUpdatingFromModel && salaryFragment.isAdded()) {
            salaryFragment.saveToModel();
        }
    }

    /** Saves the deduction steps, so totals that depend on each other agree. */
    public void syncDeductionFields() {
        if (isUpdatingFromModel) {
            return;
        }
        donationsFragment.saveToModel();
        otherDeductionFragment.saveToModel();
    }

    private void calculate() {
        if (selectedSlabResponse == null) {
            return;
        }
        // Each step's fields are saved into the model first, so the result uses what is on screen.
        personalDetailsFragment.saveToModel();
        salaryFragment.saveToModel();
        otherSourcesFragment.saveToModel();
        syncDeductionFields();
        // Computed before the result screen opens and passed along with the model and the slabs;
        // putExtra requires all three to be Serializable or Parcelable.
        IncomeTaxCalculationResultModel result = IncomeTaxReport.computeTaxResult(activity, incomeTaxModel, selectedSlabResponse, false);
        Intent intent = new Intent(activity, IncomeTaxResultActivity.class);
        intent.putExtra("incomeTaxData", incomeTaxModel);
        intent.putExtra("incomeTaxResponse", selectedSlabResponse);
        intent.putExtra("incomeTaxResult", result);
        startActivity(intent);
    }
}
