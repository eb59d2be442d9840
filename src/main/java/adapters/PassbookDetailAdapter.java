/*
 * Shows one passbook year's entries as a RecyclerView list, with each row built in code instead of
 * inflated from a layout. onCreateViewHolder makes a vertical LinearLayout, and EntryHolder adds
 * two TextViews to it. onBindViewHolder puts the date and particulars in the first view, and the
 * net employee share, net employer share and pension contribution in the second. Amounts go
 * through AppUtils.formatAmount, so they appear rounded to whole rupees with Indian digit
 * grouping. The list given to the constructor is kept and read again on every bind.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;

import java.util.ArrayList;

import app.caldaro.AppUtils;

/**
 * The entries of one passbook year: date and particulars, then the employee, employer and pension
 * amounts (a withdrawal shows as a negative amount).
 */
public class PassbookDetailAdapter extends RecyclerView.Adapter<PassbookDetailAdapter.EntryHolder> {
    private final Context context;
    private final ArrayList<PassbookDataModel.PassbookDataDetail> entries;

    public PassbookDetailAdapter(Context context, ArrayList<PassbookDataModel.PassbookDataDetail> entries) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount and onBindViewHolder never need
        // a null check.
        this.entries = entries != null ? entries : new ArrayList<>();
    }

    @NonNull
    @Override
    public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 12, 16, 12);
        // RecyclerView.LayoutParams are needed because the row is a direct child of the
        // RecyclerView; the row fills the width and is only as tall as its text.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EntryHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
        PassbookDataModel.PassbookDataDetail entry = entries.get(position);
        holder.title.setText(entry.getTransDate() + "  " + entry.getParticulars());
        // The net share is deposit minus withdrawal, so an entry with deposit 0 and withdrawal
        // 5000 shows -5,000.
        double employee = entry.getDepositEmployeeShare() - entry.getWithdrawalEmployeeShare();
        double employer = entry.getDepositEmployerShare() - entry.getWithdrawalEmployerShare();
        holder.amounts.setText(context.getString(R.string.lbl_employee_share) + " ₹" + AppUtils.formatAmount(employee) + "   "
                + context.getString(R.string.lbl_employer_share) + " ₹" + AppUtils.formatAmount(employer) + "   "
                + context.getString(R.string.lbl_pension) + " ₹" + AppUtils.formatAmount(entry.getPensionContributions()));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class EntryHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView amounts;

        EntryHolder(LinearLayout row) {
            super(row);
            title = new TextView(row.getContext());
            amounts = new TextView(row.getContext());
            row.addView(title);
            row.addView(amounts);
        }
    }
}
