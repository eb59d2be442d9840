package app.shared.core.fragments;

/**
 * The signed-in user's loan applications that are closed; each opens in
 * LoanApplicationDetailActivity.
 */
public class ClosedLoansFragment extends OpenLoansFragment {

    public static ClosedLoansFragment newInstance() {
        return new ClosedLoansFragment();
    }

    @Override
    protected String status() {
        return "Closed";
    }
}
