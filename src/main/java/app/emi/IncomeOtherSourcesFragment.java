/*
 * Collects house-property and other-source income for the income-tax calculator, shows their net
 * total on the calculator fragment and writes the values into the calculator's shared model. All
 * four amount fields send their edits through one callback. That callback flags a house loss above
 * the cap, recomputes the net figure and, unless the calculator is loading, saves. The
 * property-type spinner hides and clears rent and municipal tax for a self-occupied property and
 * then saves. onAttach must run before onCreateView, because the spinner adapter needs the
 * activity and the callbacks need the calculator it supplies.
 */
package app.emi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import app.caldaro.AppUtils;
import app.caldaro.IncomeTaxReport;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;

import java.util.Arrays;

public class IncomeOtherSourcesFragment extends Fragment implements View.OnClickListener {
    public LinearLayout otherSection;
    /**
     * Order and text matter here: onItemSelected compares the selection with the first entry's
     * text, and loadFromModel turns the stored type back into a spinner position with indexOf on
     * this array.
     */
    public static String[] propertyTypes = {"Self - Occupied", "Let Out"};
    private View rootView;
    private TextInputEditText houseLossAmount, rentReceived, municipalTaxPaid, anyOtherIncome;
    private TextInputLayout houseLossLayout, rentReceivedLayout, municipalTaxLayout;
    private IncomeTaxCalculateActivity activity;
    private IncomeTaxFragment calculator;
    private AppCompatSpinner propertyTypeSpinner;
    private final String logTag = getClass().getSimpleName();
    /**
     * Only a warning threshold: a larger loss shows an error on the layout but is still counted in
     * the total and saved.
     */
    private double houseLossLimit = 200000;

    private void bindViews(View view) {
        anyOtherIncome = view.findViewById(R.id.etIncomeTaxStepIncomeOtherSourcesAnyOtherIncome);
        rentReceived = view.findViewById(R.id.etIncomeTaxStepIncomeOtherPropertyRentReceived);
        rentReceivedLayout = view.findViewById(R.id.txtInputIncomeTaxStepIncomeOtherPropertyRentReceived);
        municipalTaxPaid = view.findViewById(R.id.etIncomeTaxStepIncomeOtherPropertyMunicipalTaxPaid);
        municipalTaxLayout = view.findViewById(R.id.txtInputIncomeTaxStepIncomeOtherPropertyMunicipalTaxPaid);
        otherSection = view.findViewById(R.id.llIncomeTaxStepIncomeOtherSection);
        propertyTypeSpinner = view.findViewById(R.id.spnIncomeTaxStepIncomeOtherPropertyType);
        houseLossAmount = view.findViewById(R.id.etIncomeTaxStepIncomeOtherPropertyHouseLossAmount);
        houseLossLayout = view.findViewById(R.id.txtInputIncomeTaxStepIncomeOtherPropertyHouseLossAmount);
    }

    public static IncomeOtherSourcesFragment newInstance() {
        return new IncomeOtherSourcesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_income_tax_step_income_other_sources, container, false);
            bindViews(rootView);
            // Each watcher is given its own field, so the shared callback can tell which one
            // changed; only the house-loss field is singled out.
            houseLossAmount.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(houseLossAmount, valueListener));
            rentReceived.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(rentReceived, valueListener));
            municipalTaxPaid.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(municipalTaxPaid, valueListener));
            anyOtherIncome.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(anyOtherIncome, valueListener));
            // Uses the activity stored in onAttach, so the adapter cannot be built before the
            // fragment is attached.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, propertyTypes);
            propertyTypeSpinner.setAdapter(adapter);
            propertyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A self-occupied property has no rent or municipal tax
                    if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Self - Occupied")) {
                        rentReceivedLayout.setVisibility(View.GONE);
                        municipalTaxLayout.setVisibility(View.GONE);
                        // Clearing fires the watchers, so the shown total stops including rent and
                        // tax; saveToModel below then turns the empty fields into "0".
                        rentReceived.setText("");
                        municipalTaxPaid.setText("");
                    } else {
                        rentReceivedLayout.setVisibility(View.VISIBLE);
                        municipalTaxLayout.setVisibility(View.VISIBLE);
                    }
                    saveToModel();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            return rootView;
        } catch (Exception e) {
            Log.d(logTag, "onCreateView: " + e.getMessage());
        }
        return null;
    }

    private IncomeTaxReport.EditTextCallback valueListener = new IncomeTaxReport.EditTextCallback() {
        @Override
        public void onEditTextChanged(TextInputEditText view) {
            try {
                // A parse failure here only skips the cap check; the same text is parsed again
                // below, and a failure there ends the callback at the outer catch.
                try {
                    if (view != null && view.equals(houseLossAmount)) {
                        if (AppUtils.parseAmount(houseLossAmount.getText().toString()) > houseLossLimit) {
                            houseLossLayout.setErrorEnabled(true);
                            houseLossLayout.setError("Max Loss Amount ₹ " + AppUtils.formatAmount(houseLossLimit));
                        } else {
                            houseLossLayout.setErrorEnabled(false);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Net figure is minus loss plus rent minus municipal tax plus other income, and
                // empty fields are skipped. Example: loss 50,000, rent 120,000, tax 10,000, other
                // 5,000 gives -50,000 + 120,000 - 10,000 + 5,000 = 65,000.
                Double totalIncome = 0D;
                if (!TextUtils.isEmpty(houseLossAmount.getText().toString())) {
                    totalIncome -= AppUtils.parseAmount(houseLossAmount.getText().toString());
                }
                if (!TextUtils.isEmpty(rentReceived.getText().toString())) {
                    totalIncome += AppUtils.parseAmount(rentReceived.getText().toString());
                }
                if (!TextUtils.isEmpty(municipalTaxPaid.getText().toString())) {
                    totalIncome -= AppUtils.parseAmount(municipalTaxPaid.getText().toString());
                }
                if (!TextUtils.isEmpty(anyOtherIncome.getText().toString())) {
                    totalIncome += AppUtils.parseAmount(anyOtherIncome.getText().toString());
                }
                calculator.otherSourcesTotalText.setText("₹ " + AppUtils.formatAmount(totalIncome));
                // The save is skipped while calculator.isLoading is set, so fields filled one by
                // one during a load do not write half-loaded values back to the model.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (calculator != null && !calculator.isLoading) {
                            saveToModel();
                        }
                    }
                });
            } catch (Exception e) {
                Log.d(logTag, "onValueEntered: Income Other Sources " + e.getMessage());
            }

        }
    };

    /**
     * Replaces each empty field with "0" so every field parses, then copies all five values into
     * the model. Nothing happens, not even the zero-fill, while the calculator or its model is
     * null. Each setText("0") fires that field's watcher again. An exception part-way through is
     * only printed, which can leave the model partly updated.
     */
    public void saveToModel() {
        try {
            if (calculator != null && calculator.incomeTaxModel != null) {
                if (TextUtils.isEmpty(houseLossAmount.getText().toString())) {
                    houseLossAmount.setText("0");
                }
                if (TextUtils.isEmpty(rentReceived.getText().toString())) {
                    rentReceived.setText("0");
                }
                if (TextUtils.isEmpty(municipalTaxPaid.getText().toString())) {
                    municipalTaxPaid.setText("0");
                }
                if (TextUtils.isEmpty(anyOtherIncome.getText().toString())) {
                    anyOtherIncome.setText("0");
                }
                calculator.incomeTaxModel.setLossFromHouseProperty(AppUtils.parseAmount(houseLossAmount.getText().toString()));
                // Stores the spinner's display text, which loadFromModel later looks up in
                // propertyTypes.
                calculator.incomeTaxModel.setTypeOfHouseProperty(propertyTypeSpinner.getSelectedItem().toString());
                calculator.incomeTaxModel.setRentReceived(AppUtils.parseAmount(rentReceived.getText().toString()));
                calculator.incomeTaxModel.setMunicipalTaxPaid(AppUtils.parseAmount(municipalTaxPaid.getText().toString()));
                calculator.incomeTaxModel.setAnyOtherIncome(AppUtils.parseAmount(anyOtherIncome.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the fields from the model, and each setText runs the value callback. It then saves the
     * shown values back so the model matches what the fields now hold.
     */
    public void loadFromModel() {
        if (calculator != null && calculator.incomeTaxModel != null) {
            houseLossAmount.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getLossFromHouseProperty()));
            propertyTypeSpinner.setSelection(Arrays.asList(propertyTypes).indexOf(calculator.incomeTaxModel.getTypeOfHouseProperty()));
            rentReceived.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getRentReceived()));
            municipalTaxPaid.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getMunicipalTaxPaid()));
            anyOtherIncome.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getAnyOtherIncome()));
            saveToModel();
        }
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity, v);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an IncomeTaxCalculateActivity, or this cast throws. The calculator
        // reference is read only once, here.
        activity = (IncomeTaxCalculateActivity) context;
        calculator = activity.calculatorFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
