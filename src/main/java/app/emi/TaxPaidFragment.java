/*
 * Collects four amounts of tax already paid (advance tax, self-assessment tax, TDS and TCS), shows
 * their sum in the calculator fragment's taxesTotal and writes each one into the shared
 * incomeTaxModel. Each field gets a CursorToEndWatcher carrying the same totalWatcher, so the
 * callback recomputes the whole total from all four fields rather than adjusting it. The
 * calculator reference comes from the host activity on attach and must be set before any field
 * changes. loadFromModel fills the fields from the model, and while the calculator's
 * isUpdatingFromModel flag is set, the watcher refreshes the total but does not save.
 */
package app.emi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.caldaro.AppUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;

import app.caldaro.IncomeTaxReport;

public class TaxPaidFragment extends Fragment implements View.OnClickListener {

    private String tag = getClass().getName();
    private IncomeTaxCalculateActivity activity;
    private TextInputEditText advanceTaxPaidInput;
    private TextInputEditText selfAssessmentInput;
    private TextInputEditText tdsInput;
    private TextInputLayout tdsLayout;
    public LinearLayout taxesPaidSection;
    private View rootView;
    private TextInputEditText tcsInput;
    /**
     * Taken from the activity in onAttach; totalWatcher and saveToModel both read its model and
     * its total view.
     */
    private IncomeTaxFragment calculatorFragment;

    // Sums all paid-tax fields into the total and stores them unless the model is being loaded
    private IncomeTaxReport.EditTextCallback totalWatcher = new IncomeTaxReport.EditTextCallback() {
        @Override
        public void onEditTextChanged(TextInputEditText editText) {
            // Empty fields count as zero, so with 1000 advance tax, 500 TDS and the other two
            // empty, the sum is 1500.
            Double sum = 0.0;
            if (!TextUtils.isEmpty(advanceTaxPaidInput.getText().toString())) {
                sum += AppUtils.parseAmount(advanceTaxPaidInput.getText().toString());
            }
            if (!TextUtils.isEmpty(selfAssessmentInput.getText().toString())) {
                sum += AppUtils.parseAmount(selfAssessmentInput.getText().toString());
            }
            if (!TextUtils.isEmpty(tdsInput.getText().toString())) {
                sum += AppUtils.parseAmount(tdsInput.getText().toString());
            }
            if (!TextUtils.isEmpty(tcsInput.getText().toString())) {
                sum += AppUtils.parseAmount(tcsInput.getText().toString());
            }
            calculatorFragment.taxesTotal.setText("₹ " + AppUtils.formatAmount(sum));
            // While the calculator marks a load from the model, only the total is refreshed, so
            // half-loaded fields are not written back over the model.
            if (calculatorFragment != null && !calculatorFragment.isUpdatingFromModel) {
                saveToModel();
            }

        }
    };

    private void bindViews(View view) {
        advanceTaxPaidInput = view.findViewById(R.id.etIncomeTaxStepAdvanceTaxTotalAdvanceTaxPaid);
        selfAssessmentInput = view.findViewById(R.id.etIncomeTaxStepAdvanceTaxTotalSelfAssessmentTaxPaid);
        tdsInput = view.findViewById(R.id.etIncomeTaxStepAdvanceTaxTotalTDS);
        tdsLayout = view.findViewById(R.id.txtInputIncomeTaxStepAdvanceTaxTotalTDS);
        tcsInput = view.findViewById(R.id.etIncomeTaxStepAdvanceTaxTotalTCS);
        taxesPaidSection = ((LinearLayout) view.findViewById(R.id.llIncomeTaxStepTaxesPaidSectionTaxPaid));
    }

    public static TaxPaidFragment newInstance() {
        TaxPaidFragment fragment = new TaxPaidFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_income_tax_step_tax_paid, container, false);
        bindViews(rootView);
        // All four fields share one callback, so the total reflects every field, not just the one
        // edited.
        advanceTaxPaidInput.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(advanceTaxPaidInput, totalWatcher));
        selfAssessmentInput.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(selfAssessmentInput, totalWatcher));
        tdsInput.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(tdsInput, totalWatcher));
        tcsInput.addTextChangedListener(new IncomeTaxReport.CursorToEndWatcher(tcsInput, totalWatcher));

        // Only the advance-tax field starts at zero; the other three stay empty until saveToModel
        // fills them.
        advanceTaxPaidInput.setText("0");

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (IncomeTaxCalculateActivity) context;
        calculatorFragment = activity.calculatorFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Public way for other code to commit the four amounts, since saveToModel itself is private.
     */
    public void save() {
        saveToModel();
    }

    private void saveToModel() {
        // Each empty field is set to "0" before parsing, so every setter below receives a number
        // and the field shows what the model holds.
        if (TextUtils.isEmpty(advanceTaxPaidInput.getText().toString())) {
            advanceTaxPaidInput.setText("0");
        }
        if (TextUtils.isEmpty(selfAssessmentInput.getText().toString())) {
            selfAssessmentInput.setText("0");
        }
        if (TextUtils.isEmpty(tdsInput.getText().toString())) {
            tdsInput.setText("0");
        }
        if (TextUtils.isEmpty(tcsInput.getText().toString())) {
            tcsInput.setText("0");
        }
        // Unlike loadFromModel, this does not check calculatorFragment or its model, so both must
        // already be set.
        calculatorFragment.incomeTaxModel.setAdvanceTaxPaid(AppUtils.parseAmount(advanceTaxPaidInput.getText().toString()));
        calculatorFragment.incomeTaxModel.setSelfAssessmentTaxPaid(AppUtils.parseAmount(selfAssessmentInput.getText().toString()));
        calculatorFragment.incomeTaxModel.setTDS(AppUtils.parseAmount(tdsInput.getText().toString()));
        calculatorFragment.incomeTaxModel.setTCS(AppUtils.parseAmount(tcsInput.getText().toString()));
    }

    public void loadFromModel() {
        if (calculatorFragment != null && calculatorFragment.incomeTaxModel != null) {
            advanceTaxPaidInput.setText(AppUtils.formatAmount(calculatorFragment.incomeTaxModel.getAdvanceTaxPaid()));
            selfAssessmentInput.setText(AppUtils.formatAmount(calculatorFragment.incomeTaxModel.getSelfAssessmentTaxPaid()));
            tdsInput.setText(AppUtils.formatAmount(calculatorFragment.incomeTaxModel.getTDS()));
            tcsInput.setText(AppUtils.formatAmount(calculatorFragment.incomeTaxModel.getTCS()));
            // Writes back the parsed text of the just-formatted fields, so the model holds the
            // values as they come back through formatAmount and parseAmount.
            saveToModel();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks only hide the keyboard for the clicked view.
        AppUtils.hideKeyboard(activity, v);
    }
}
