/*
 * Lists a loan application's status history as text rows in a vertical LinearLayout built in code.
 * The base page creates the layout once and calls show again on every reload, so show rebuilds all
 * the rows each time from the current loanDetail.
 */
package app.shared.common.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.models.LoanLeadsDetailResponseModel;

import app.caldaro.AppUtils;

/**
 * A loan application's history: each status it went through, with its description and date.
 */
public class ActivityFragment extends LoanDetailPage {

    public static ActivityFragment newInstance(LoanLeadsDetailResponseModel loanDetail) {
        return of(new ActivityFragment(), loanDetail);
    }

    @Override
    protected View create(LayoutInflater inflater) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    @Override
    protected void show(View page) {
        LinearLayout list = (LinearLayout) page;
        // Clearing first keeps a reload from appending a second copy of every row.
        list.removeAllViews();
        // A null history leaves the list empty rather than failing in the loop.
        if (loanDetail.getStatusHistory() == null) {
            return;
        }
        for (LoanLeadsDetailResponseModel.LoanStatus status : loanDetail.getStatusHistory()) {
            TextView row = new TextView(list.getContext());
            row.setPadding(16, 12, 16, 12);
            // Each row holds the status name and its reformatted action date on the first line,
            // and the description on the second.
            row.setText(status.getStatusName() + " - " + AppUtils.convertDateFormat(status.getActionOn(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy", "UTC")
                    + "\n" + status.getStatusDescription());
            list.addView(row);
        }
    }
}
