/*
 * Collects four 80G donation amounts from text fields, shows their running sum on the shared
 * calculator fragment and copies each amount into that fragment's income tax model. The host
 * activity supplies the calculator in onAttach, so attachment must happen before onCreateView and
 * before any watcher callback runs. Each edit to a field runs one shared callback. That callback
 * re-sums all four fields and then calls saveToModel, unless the calculator's isUpdatingFromModel
 * flag is set. loadFromModel runs the reverse path: it writes model values into the fields and
 * then saves them back, which also turns empty fields into 0.
 */
package app.emi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.caldaro.AppUtils;
import app.caldaro.IncomeTaxReport;

import com.google.android.material.textfield.TextInputEditText;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;

/**
 * Fragment for Donations under Section 80G
 * 
 * Categories:
 * 1. 100% deduction without qualifying limit
 * 2. 50% deduction without qualifying limit
 * 3. 100% deduction with qualifying limit
 * 4. 50% deduction with qualifying limit
 */
public class Donations80GFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    /**
     * Public so that other code can reach the section container; it is bound in bindViews and
     * stays null until onCreateView runs.
     */
    public LinearLayout donationSection;
    private TextInputEditText donation100NoLimitField;
    private TextInputEditText donation50NoLimitField;
    private TextInputEditText donation100LimitField;
    private TextInputEditText donation50LimitField;

    /**
     * Shared calculator fragment taken from the host activity in onAttach; it holds the total
     * label, the isUpdatingFromModel flag and the model this fragment writes to.
     */
    private IncomeTaxFragment calculator;
    private IncomeTaxCalculateActivity activity;

    /**
     * One callback serves all four fields and ignores which field changed, so an edit to any one
     * of them refreshes the whole total. Empty fields are skipped rather than parsed. The sum is
     * unweighted: entries of 1000, 2000, empty and 0 give 3000 in section80GTotal, whatever the
     * 100% or 50% category.
     */
    private IncomeTaxReport.EditTextCallback amountWatcher = new IncomeTaxReport.EditTextCallback() {
        @Override
        public void onEditTextChanged(TextInputEditText editText) {
            // Calculate total
            Double totalDonations = 0.0;
            if (!TextUtils.isEmpty(donation100NoLimitField.getText().toString())) {
                totalDonations += AppUtils.parseAmount(donation100NoLimitField.getText().toString());
            }
            if (!TextUtils.isEmpty(donation50NoLimitField.getText().toString())) {
                totalDonations += AppUtils.parseAmount(donation50NoLimitField.getText().toString());
            }
            if (!TextUtils.isEmpty(donation100LimitField.getText().toString())) {
                totalDonations += AppUtils.parseAmount(donation100LimitField.getText().toString());
            }
            if (!TextUtils.isEmpty(donation50LimitField.getText().toString())) {
                totalDonations += AppUtils.parseAmount(donation50LimitField.getText().toString());
            }
            
            // The total label is written on every edit, even while a model load is in progress;
            // only the save step below checks the flag.
            calculator.section80GTotal.setText(
                    "₹ " + AppUtils.formatAmount(totalDonations)
            );

            // Skipping the save while isUpdatingFromModel is set keeps the setText calls made
            // during a load from writing partly loaded field values back into the model.
            if (calculator != null && !calculator.isUpdatingFromModel) {
                saveToModel();
            }
        }
    };

    public static Donations80GFragment newInstance() {
        return new Donations80GFragment();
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(
                R.layout.fragment_income_tax_step_donation_under80g,
                container,
                false
        );

        // Views must be bound before the watchers below are attached, since each watcher wraps a
        // field reference.
        bindViews(rootView);

        // Setup edit text watchers
        donation100NoLimitField.addTextChangedListener(
                new IncomeTaxReport.CursorToEndWatcher(
                        donation100NoLimitField,
                        amountWatcher
                )
        );

        donation50NoLimitField.addTextChangedListener(
                new IncomeTaxReport.CursorToEndWatcher(
                        donation50NoLimitField,
                        amountWatcher
                )
        );

        donation100LimitField.addTextChangedListener(
                new IncomeTaxReport.CursorToEndWatcher(
                        donation100LimitField,
                        amountWatcher
                )
        );

        // Once all four watchers are in place, the first field is seeded with 0. That setText
        // notifies the field's watcher, so the total label is filled and, unless a load is in
        // progress, the model is saved once when the view is created.
        donation50LimitField.addTextChangedListener(
                new IncomeTaxReport.CursorToEndWatcher(
                        donation50LimitField,
                        amountWatcher
                )
        );

        // Set default values
        donation100NoLimitField.setText("0");

        return rootView;
    }

    private void bindViews(View view) {
        donation100NoLimitField = view.findViewById(R.id.etIncomeTaxStepDonationUnder80G100PerWithoutQualifyingLimit);
        donation50NoLimitField = view.findViewById(R.id.etIncomeTaxStepDonationUnder80G50PerWithoutQualifyingLimit);
        donation100LimitField = view.findViewById(R.id.etIncomeTaxStepDonationUnder80G100PerWithQualifyingLimit);
        donation50LimitField = view.findViewById(R.id.etIncomeTaxStepDonationUnder80G50PerWithQualifyingLimit);
        donationSection = view.findViewById(R.id.llIncomeTaxStepDonationsSectionDonations);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The cast requires the host to be IncomeTaxCalculateActivity; any other host throws
        // ClassCastException here. calculatorFragment is read only once, so calculator keeps
        // whatever it held at attach time.
        activity = (IncomeTaxCalculateActivity) context;
        calculator = activity.calculatorFragment;
    }

    /**
     * Save all values to IncomeTaxModel
     */
    public void saveToModel() {
        // Validate amounts
        if (TextUtils.isEmpty(donation100NoLimitField.getText().toString())) {
            // Empty fields are filled with 0 before parsing so the model never receives an empty
            // string. Each setText notifies that field's watcher, which may call saveToModel
            // again, but by then the field is non-empty, so the filling does not repeat.
            donation100NoLimitField.setText("0");
        }
        if (TextUtils.isEmpty(donation50NoLimitField.getText().toString())) {
            donation50NoLimitField.setText("0");
        }
        if (TextUtils.isEmpty(donation100LimitField.getText().toString())) {
            donation100LimitField.setText("0");
        }
        if (TextUtils.isEmpty(donation50LimitField.getText().toString())) {
            donation50LimitField.setText("0");
        }

        // Store to model
        calculator.incomeTaxModel.setM100PerWithoutQualifyingLimit(
                AppUtils.parseAmount(donation100NoLimitField.getText().toString())
        );
        calculator.incomeTaxModel.setM50PerWithoutQualifyingLimit(
                AppUtils.parseAmount(donation50NoLimitField.getText().toString())
        );
        calculator.incomeTaxModel.setM100PerWithQualifyingLimit(
                AppUtils.parseAmount(donation100LimitField.getText().toString())
        );
        calculator.incomeTaxModel.setM50PerWithQualifyingLimit(
                AppUtils.parseAmount(donation50LimitField.getText().toString())
        );
    }

    /**
     * Load data from IncomeTaxModel and update UI
     */
    public void loadFromModel() {
        // Does nothing when the calculator or its model is missing, and the fields keep their
        // current text.
        if (calculator != null && calculator.incomeTaxModel != null) {
            // Each setText fires the field's watcher, which refreshes the total and, unless
            // isUpdatingFromModel is set, saves fields that are only partly loaded.
            donation100NoLimitField.setText(
                    AppUtils.formatAmount(calculator.incomeTaxModel.getM100PerWithoutQualifyingLimit())
            );
            donation50NoLimitField.setText(
                    AppUtils.formatAmount(calculator.incomeTaxModel.getM50PerWithoutQualifyingLimit())
            );
            donation100LimitField.setText(
                    AppUtils.formatAmount(calculator.incomeTaxModel.getM100PerWithQualifyingLimit())
            );
            donation50LimitField.setText(
                    AppUtils.formatAmount(calculator.incomeTaxModel.getM50PerWithQualifyingLimit())
            );

            // Writes the loaded values back through the same parsing path and turns any empty
            // field into 0, so the model and the fields agree after a load even when the watchers
            // skipped saving.
            saveToModel();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click routed here only hides the soft keyboard for the clicked view.
        AppUtils.hideKeyboard(activity, v);
    }
}
