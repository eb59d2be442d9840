/*
 * Collects the credit-score questionnaire and, on the calculate button, turns it into a
 * CibilScoreModel that is passed to CibilScoreCalculationDetailActivity with its save button
 * shown. Counts of loans and cards fall back to 0, both money amounts are required, and each
 * dropdown answer is mapped to a point value by its position in a fixed table.
 */
package app.common.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.CibilScoreCalculationDetailActivity;
import com.dornelin.pfbalancecheck.models.CibilScoreModel;

/**
 * The credit-score questions: the loans and cards held, salary and EMI, and seven answers whose
 * point values (the ones CibilScoreCalculationDetailActivity reads back) go into the model. The
 * estimate opens in CibilScoreCalculationDetailActivity.
 */
public class CibilCalculateFragment extends Fragment {

    // Point values of each question's answers, in the order of its string-array.
    static final double[] FIRST_LOAN = {-25, -23, -20, -17, -15};
    static final double[] OUTSTANDING = {-6, -8, -10, -12, -15};
    /**
     * Each table is indexed by its spinner's selected position, so it needs at least as many
     * entries as that spinner has items; for example, the second answer to the applications
     * question gives -5.
     */
    static final double[] APPLICATIONS = {0, -5, -10, -15, -25};
    /**
     * The first entry, 1.0, is the answer readAnswers treats as no missed EMI; the others are
     * factors below 1.
     */
    static final double[] LAST_MISSED = {1.0, 0.984251, 0.986193, 0.988142, 0.990099, 0.992063, 0.994035, 0.995024};
    static final double[] MISSED_BY = {-30, -35, -40, -60, -175};
    static final double[] CARD_BALANCE = {0, -5, -10, -15, -25};
    static final double[] CARD_LIMIT = {0, 3, 5};

    private View view;

    public static CibilCalculateFragment newInstance() {
        return new CibilCalculateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cibil_calculate, container, false);
        view.findViewById(R.id.btnCibilCalculate).setOnClickListener(v -> {
            // Nothing opens when readAnswers returns null; the empty or unreadable amount field
            // shows its error instead.
            CibilScoreModel model = readAnswers();
            if (model != null) {
                startActivity(new Intent(getActivity(), CibilScoreCalculationDetailActivity.class)
                        .putExtra("cibilScoreDetail", model).putExtra("isSaveCalculationsButtonVisible", true));
            }
        });
        return view;
    }

    /** The answers as a model, or null with an empty or unreadable amount field marked. */
    private CibilScoreModel readAnswers() {
        CibilScoreModel model = new CibilScoreModel();
        model.setCibilScoreFlag(((CheckBox) view.findViewById(R.id.cbCibilHasCredit)).isChecked());
        model.setPersonalLoan(count(R.id.etCibilPersonalLoan));
        model.setAutoCarLoan(count(R.id.etCibilAutoCarLoan));
        model.setHomeLoan(count(R.id.etCibilHomeLoan));
        model.setGoldLoan(count(R.id.etCibilGoldLoan));
        model.setCreditCard(count(R.id.etCibilCreditCard));
        // Both amounts are read before the check, so both fields get their error marks at once
        // rather than one per tap.
        Double salary = amount(R.id.etCibilMonthlySalary), emi = amount(R.id.etCibilCurrentEmi);
        if (salary == null || emi == null) {
            return null;
        }
        model.setMonthlyTakeHomeSalary(salary);
        model.setCurrentEmiPaying(emi);
        model.setFirstLoanAndCreditCard(answer(R.id.spCibilFirstLoan, FIRST_LOAN));
        model.setCurrentOutstandingAmountOfAllLoanOrCreditCard(answer(R.id.spCibilOutstanding, OUTSTANDING));
        model.setNumberOfLoanApplicationsInLastThreeMonths(answer(R.id.spCibilApplications, APPLICATIONS));
        double lastMissed = answer(R.id.spCibilLastMissedEmi, LAST_MISSED);
        model.setLastMissEmiPayment(lastMissed);
        // how late the missed EMI was counts only when one was missed
        Spinner missedBy = view.findViewById(R.id.spCibilMissedBy);
        // With the first last-missed answer (1.0), the missed-by points are 0.0 and the label is
        // null; otherwise the missed-by spinner's points and its selected text are stored.
        model.setMissedEmiPayment(lastMissed == 1.0 ? 0.0 : answer(R.id.spCibilMissedBy, MISSED_BY),
                lastMissed == 1.0 ? null : String.valueOf(missedBy.getSelectedItem()));
        model.setOutstandingBalanceOfAllCreditCard(answer(R.id.spCibilCardBalance, CARD_BALANCE));
        model.setTotalCreditLimitOfAllCreditCards(answer(R.id.spCibilCardLimit, CARD_LIMIT));
        return model;
    }

    private int count(int id) {
        String text = ((EditText) view.findViewById(id)).getText().toString().trim();
        // isDigitsOnly is true for an empty string, hence the emptiness check; text with a sign or
        // a decimal point counts as 0.
        return TextUtils.isDigitsOnly(text) && !text.isEmpty() ? Integer.parseInt(text) : 0;
    }

    private Double amount(int id) {
        EditText input = view.findViewById(id);
        String text = input.getText().toString().trim();
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            // An empty field asks for an amount, and anything Double.valueOf can't parse asks for
            // a valid one.
            input.setError(getString(text.isEmpty() ? R.string.enter_amount : R.string.enter_valid_amount));
            return null;
        }
    }

    private double answer(int id, double[] points) {
        return points[((Spinner) view.findViewById(id)).getSelectedItemPosition()];
    }
}
