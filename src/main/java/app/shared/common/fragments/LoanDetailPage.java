package app.shared.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.models.LoanLeadsDetailResponseModel;

/**
 * A page of LoanApplicationDetailActivity's pager showing part of the loan application, shown
 * again each time the screen reloads it.
 */
public abstract class LoanDetailPage extends Fragment {

    protected LoanLeadsDetailResponseModel loanDetail;
    private View page;

    static <T extends LoanDetailPage> T of(T page, LoanLeadsDetailResponseModel loanDetail) {
        Bundle args = new Bundle();
        args.putSerializable("loanDetail", loanDetail);
        page.setArguments(args);
        return page;
    }

    protected abstract View create(LayoutInflater inflater);

    /** Fills the page from loanDetail. */
    protected abstract void show(View page);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loanDetail == null) {
            loanDetail = (LoanLeadsDetailResponseModel) requireArguments().getSerializable("loanDetail");
        }
        page = create(inflater);
        show(page);
        return page;
    }

    /** Shows the application as reloaded. */
    public void updateLoanDetail(LoanLeadsDetailResponseModel loanDetail) {
        this.loanDetail = loanDetail;
        if (page != null) {
            show(page);
        }
    }
}
