/*
 * Supplies the loan-specific parts of a signed-in list page: how to fetch applications for a
 * profile, how each one reads as a row, which screen it opens and the empty-list text. The fetch
 * passes status() to LoanApi, so a subclass changes which applications are listed by overriding
 * that method alone.
 */
package app.shared.core.fragments;

import android.content.Intent;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.LoanApplicationDetailActivity;
import com.dornelin.pfbalancecheck.api.LoanApi;
import com.dornelin.pfbalancecheck.models.LoanListResponseModel;

import java.util.List;

import app.caldaro.AppUtils;
import retrofit2.Callback;
import shared.mobile.app.fragments.SignedInListFragment;

/**
 * The signed-in user's loan applications still in progress; each opens in
 * LoanApplicationDetailActivity.
 */
public class OpenLoansFragment extends SignedInListFragment<LoanListResponseModel> {

    public static OpenLoansFragment newInstance() {
        return new OpenLoansFragment();
    }

    /** The applications this page lists, as the backend names them. */
    protected String status() {
        return "Open";
    }

    @Override
    protected void fetch(String profileId, Callback<List<LoanListResponseModel>> callback) {
        LoanApi.getLoans(getContext(), profileId, status(), callback);
    }

    @Override
    protected String row(LoanListResponseModel loan) {
        // A row reads as purpose and rupee amount, then the current status name on a second line.
        return loan.getLoanDetail().getLoanPurpose() + " \u20B9" + AppUtils.formatAmount(loan.getLoanDetail().getLoanAmount())
                + "\n" + loan.getCurrentStatus().getStatusName();
    }

    @Override
    protected Intent open(LoanListResponseModel loan) {
        // Only the loan's id is passed, as the loanId extra.
        return new Intent(getActivity(), LoanApplicationDetailActivity.class).putExtra("loanId", loan.getId());
    }

    @Override
    protected int emptyText() {
        return R.string.no_loans;
    }
}
