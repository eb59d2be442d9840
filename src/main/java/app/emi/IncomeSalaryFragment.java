/*
 * Collects salary components for the income-tax calculator, shows their sum on the calculator
 * fragment and saves them into the calculator's shared model. Every one of the nine amount fields
 * sends its edits to one callback. For each edit, that callback starts a new thread that sums the
 * fields under the fragment's lock. It then posts a main-thread step that shows the total and,
 * unless the calculator is loading, saves and refreshes the allowance fields.
 * toggleSectionVisibility clears the medical and transport fields and shows them only for one
 * assessment year. onAttach must run first, since it supplies the calculator that the callbacks
 * and model methods use.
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

import androidx.fragment.app.Fragment;

import app.caldaro.AppUtils;
import app.caldaro.IncomeTaxReport;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;

public class IncomeSalaryFragment extends Fragment implements View.OnClickListener {
    public LinearLayout basicSection;
    private View rootView;
    private TextInputEditText basicPay, dearnessAllowance, houseRentAllowance, medicalAllowance, transportAllowance, conveyanceAllowance,
            childrenEducationAllowance, uniformAllowance, anyOtherAllowance;
    /**
     * Only these two layouts are hidden or shown, by toggleSectionVisibility.
     */
    private TextInputLayout medicalLayout, transportLayout;
    /**
     * Holds the latest sum. Each summing thread resets it to zero and rebuilds it while holding
     * the fragment's lock, and the main-thread update that thread posts reads a copy of it.
     */
    private Double totalSalary = 0D;
    private IncomeTaxCalculateActivity activity;
    private String logTag = this.getClass().getSimpleName();
    /**
     * Taken from the activity in onAttach. Every save, load and total update checks it for null
     * before using it.
     */
    private IncomeTaxFragment calculator;

    private void bindViews(View view) {
        basicPay = view.findViewById(R.id.etIncomeTaxStepIncomeSalaryBasicPay);
        dearnessAllowance = view.findViewById(R.id.etIncomeTaxStepIncomeSalaryDA);
        houseRentAllowance = view.findViewById(R.id.etIncomeTaxStepIncomeSalaryHRA);
        medicalAllowance = view.findViewById(R.id.etIncomeTaxStepIncomeSalaryMedicalAllowance);
        medicalLayout = view.findViewById(R.id.txtInputIncomeTaxStepIncomeSalaryMedicalAllowance);
        transportAllowance = view.findViewById(R.id.etIncomeTaxStepIncomeSalaryTransportAllowance);
        transportLayout = view.findViewById(R.id.txtInputIncomeTaxStepIncomeSalaryTransportAllowance);
        conveyanceAllowance = view.findViewById(R.id.etIncomeTaxStepIncomeSalaryConveyenceAllowance);
        childrenEducationAllowance = view.findViewById(R.id.etIncomeTaxStepIncomeSalaryChildrenEducationAllowance);
        uniformAllowance = view.findViewById(R.id.etIncomeTaxStepIncomeSalaryUniformAllowance);
        anyOtherAllowance = view.findViewById(R.id.etIncomeTaxStepIncomeSalaryAnyOtherAllowance);
        basicSection = view.findViewById(R.id.llIncomeTaxStepIncomeSalarySectionBasic);
    }

    public static IncomeSalaryFragment newInstance() {
        return new IncomeSalaryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_income_tax_step_income_salary, container, false);
        bindViews(rootView);
        // All nine watchers share valueListener, which ignores which field changed and always
        // re-sums every field.
        basicPay.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(basicPay, valueListener));
        dearnessAllowance.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(dearnessAllowance, valueListener));
        houseRentAllowance.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(houseRentAllowance, valueListener));
        medicalAllowance.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(medicalAllowance, valueListener));
        transportAllowance.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(transportAllowance, valueListener));
        conveyanceAllowance.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(conveyanceAllowance, valueListener));
        childrenEducationAllowance.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(childrenEducationAllowance, valueListener));
        uniformAllowance.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(uniformAllowance, valueListener));
        anyOtherAllowance.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(anyOtherAllowance, valueListener));

        // Starts basic pay at 0 rather than empty, and the watcher just attached sees this change.
        basicPay.setText("0");
        return rootView;
    }

    /**
     * Clears both fields before choosing their visibility, which fires their watchers, so the
     * total no longer includes old medical or transport amounts. The match is exact text ignoring
     * case, and any other value hides both. A null argument throws inside the try and is only
     * logged.
     */
    public void toggleSectionVisibility(String selected) {
        try {
            medicalAllowance.setText("");
            transportAllowance.setText("");
            // Medical and transport allowances are shown only for this year
            if (selected.equalsIgnoreCase("F.Y. 2017-18 / A.Y. 2018-19")) {
                medicalLayout.setVisibility(View.VISIBLE);
                transportLayout.setVisibility(View.VISIBLE);
            } else {
                medicalLayout.setVisibility(View.GONE);
                transportLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d(logTag, "autoHideSection: " + e.getMessage());
        }
    }

    private IncomeTaxReport.EditTextCallback valueListener = new IncomeTaxReport.EditTextCallback() {
        @Override
        public void onEditTextChanged(TextInputEditText view) {
            // Sum on a background thread, then update the UI on the main thread
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Copied from totalSalary inside the lock, so the posted UI update shows this
                    // thread's result even if another thread resets totalSalary afterwards.
                    final Double sum;
                    synchronized (IncomeSalaryFragment.this) {
                    totalSalary = 0D;
                    // Empty fields are skipped rather than parsed. Example: basic 30,000, DA
                    // 5,000, HRA 12,000 and the rest empty gives 47,000.
                    if (!TextUtils.isEmpty(basicPay.getText().toString())) {
                        totalSalary += AppUtils.parseAmount(basicPay.getText().toString());
                    }
                    if (!TextUtils.isEmpty(dearnessAllowance.getText().toString())) {
                        totalSalary += AppUtils.parseAmount(dearnessAllowance.getText().toString());
                    }
                    if (!TextUtils.isEmpty(houseRentAllowance.getText().toString())) {
                        totalSalary += AppUtils.parseAmount(houseRentAllowance.getText().toString());
                    }
                    if (!TextUtils.isEmpty(medicalAllowance.getText().toString())) {
                        totalSalary += AppUtils.parseAmount(medicalAllowance.getText().toString());
                    }
                    if (!TextUtils.isEmpty(transportAllowance.getText().toString())) {
                        totalSalary += AppUtils.parseAmount(transportAllowance.getText().toString());
                    }
                    if (!TextUtils.isEmpty(conveyanceAllowance.getText().toString())) {
                        totalSalary += AppUtils.parseAmount(conveyanceAllowance.getText().toString());
                    }
                    if (!TextUtils.isEmpty(childrenEducationAllowance.getText().toString())) {
                        totalSalary += AppUtils.parseAmount(childrenEducationAllowance.getText().toString());
                    }
                    if (!TextUtils.isEmpty(uniformAllowance.getText().toString())) {
                        totalSalary += AppUtils.parseAmount(uniformAllowance.getText().toString());
                    }
                    if (!TextUtils.isEmpty(anyOtherAllowance.getText().toString())) {
                        totalSalary += AppUtils.parseAmount(anyOtherAllowance.getText().toString());
                    }
                    sum = totalSalary;
                    }

                    // The total is shown whenever calculator exists. The save and allowance refresh are skipped while
                    // calculator.isLoading is set, so loading one field at a time does not
                    // overwrite model values that have not been loaded yet.
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (calculator != null) {
                                calculator.salaryTotalText.setText("₹ " + AppUtils.formatAmount(sum));
                            }
                            if (calculator != null && !calculator.isLoading) {
                                saveToModel();
                                calculator.refreshAllowanceFields();
                            }
                        }
                    });
                }
            });
            thread.start();
        }
    };

    /**
     * Replaces each empty field with "0" before parsing, even when there is no model to write to.
     * Each such setText fires a watcher and starts another summing thread. The nine values are
     * copied into the model only when the calculator and its model exist. An exception is only
     * printed, which can leave the model partly updated.
     */
    public void saveToModel() {
        try {
            if (TextUtils.isEmpty(basicPay.getText().toString())) {
                basicPay.setText("0");
            }
            if (TextUtils.isEmpty(dearnessAllowance.getText().toString())) {
                dearnessAllowance.setText("0");
            }
            if (TextUtils.isEmpty(houseRentAllowance.getText().toString())) {
                houseRentAllowance.setText("0");
            }
            if (TextUtils.isEmpty(medicalAllowance.getText().toString())) {
                medicalAllowance.setText("0");
            }
            if (TextUtils.isEmpty(transportAllowance.getText().toString())) {
                transportAllowance.setText("0");
            }
            if (TextUtils.isEmpty(conveyanceAllowance.getText().toString())) {
                conveyanceAllowance.setText("0");
            }
            if (TextUtils.isEmpty(childrenEducationAllowance.getText().toString())) {
                childrenEducationAllowance.setText("0");
            }
            if (TextUtils.isEmpty(uniformAllowance.getText().toString())) {
                uniformAllowance.setText("0");
            }
            if (TextUtils.isEmpty(anyOtherAllowance.getText().toString())) {
                anyOtherAllowance.setText("0");
            }

            if (calculator != null && calculator.incomeTaxModel != null) {
                calculator.incomeTaxModel.setBasicPay(AppUtils.parseAmount(basicPay.getText().toString()));
                calculator.incomeTaxModel.setDA(AppUtils.parseAmount(dearnessAllowance.getText().toString()));
                calculator.incomeTaxModel.setHRA(AppUtils.parseAmount(houseRentAllowance.getText().toString()));
                // Medical and transport are always saved, even while hidden; after
                // toggleSectionVisibility clears them, they are saved as 0.
                calculator.incomeTaxModel.setMedicalAllowance(AppUtils.parseAmount(medicalAllowance.getText().toString()));
                calculator.incomeTaxModel.setTransportAllowance(AppUtils.parseAmount(transportAllowance.getText().toString()));
                calculator.incomeTaxModel.setConveyenceAllowance(AppUtils.parseAmount(conveyanceAllowance.getText().toString()));
                calculator.incomeTaxModel.setChildrenEducationAllowance(AppUtils.parseAmount(childrenEducationAllowance.getText().toString()));
                calculator.incomeTaxModel.setUniformAllowance(AppUtils.parseAmount(uniformAllowance.getText().toString()));
                calculator.incomeTaxModel.setAnyOtherAllowance(AppUtils.parseAmount(anyOtherAllowance.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each setText starts a summing thread, but while calculator.isLoading is set those threads do
     * not save.
     */
    public void loadFromModel() {
        if (calculator != null && calculator.incomeTaxModel != null) {
            basicPay.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getBasicPay()));
            dearnessAllowance.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getDA()));
            houseRentAllowance.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getHRA()));
            medicalAllowance.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getMedicalAllowance()));
            transportAllowance.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getTransportAllowance()));
            conveyanceAllowance.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getConveyenceAllowance()));
            childrenEducationAllowance.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getChildrenEducationAllowance()));
            uniformAllowance.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getUniformAllowance()));
            anyOtherAllowance.setText(AppUtils.formatAmount(calculator.incomeTaxModel.getAnyOtherAllowance()));
            // The explicit save writes every field at once. syncDeductionFields runs after it, so
            // it sees the salary values just written.
            saveToModel();
            calculator.syncDeductionFields();
        }
    }

    @Override
    public void onClick(View v) {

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
