/*
 * Lists an EMI repayment schedule from an EMIModel, month by month or year by year as chosen once
 * at construction. getItemCount and onBindViewHolder read the same list, so positions always index
 * it. Each row shows the period label plus principal, interest and remaining balance, formatted as
 * amounts with two decimals.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EMIModel;

import java.text.DecimalFormat;

public class EmiScheduleAdapter extends RecyclerView.Adapter<EmiScheduleAdapter.EmiScheduleHolder> {
    private Context context;
    private EMIModel emiModel;
    private LayoutInflater inflater;
    private boolean isMonthly;
    /**
     * Created in the constructor, so each adapter formats with the default locale at that moment.
     */
    private DecimalFormat amountFormat;

    public EmiScheduleAdapter(Context context, EMIModel emiModel, boolean isMonthly) {
        this.context = context;
        this.emiModel = emiModel;
        this.isMonthly = isMonthly;
        inflater = LayoutInflater.from(context);
        // DecimalFormat applies the last grouping interval, here three digits, with two fixed
        // decimals: 1234567.5 becomes "1,234,567.50".
        amountFormat = new DecimalFormat("#,##,##,##,##0.00");
    }

    /**
     * Sets the row background by position parity, then fills the four columns from the month or
     * year entry at this position.
     */
    @Override
    public void onBindViewHolder(EmiScheduleHolder holder, int position) {
        // Rows at even positions (0, 2, 4, …) are given the white background colour; other rows
        // get back the layout's own, which is none.
        if(position % 2 == 0) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        } else {
            holder.layout.setBackground(null);
        }

        // Monthly rows label by month name; yearly rows by the year number turned into text.
        if(isMonthly) {
            holder.monthText.setText(emiModel.getMonthList().get(position).getMonthName());
            holder.principalText.setText(String.valueOf(amountFormat.format(emiModel.getMonthList().get(position).getPrincipalThisMonth())));
            holder.interestText.setText(String.valueOf(amountFormat.format(emiModel.getMonthList().get(position).getInterestThisMonth())));
            holder.balanceText.setText(String.valueOf(amountFormat.format(emiModel.getMonthList().get(position).getBalancePrincipal())));
        } else {
            holder.monthText.setText(String.valueOf(emiModel.getYearlyEMIList().get(position).getYear()));
            holder.principalText.setText(String.valueOf(amountFormat.format(emiModel.getYearlyEMIList().get(position).getPrincipalThisYear())));
            holder.interestText.setText(String.valueOf(amountFormat.format(emiModel.getYearlyEMIList().get(position).getInterestThisYear())));
            holder.balanceText.setText(String.valueOf(amountFormat.format(emiModel.getYearlyEMIList().get(position).getBalancePrincipal())));
        }
    }

    @Override
    public EmiScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.inflater_emi_payment_schedule,parent,false);
        EmiScheduleHolder holder = new EmiScheduleHolder(row);
        return holder;
    }

    /**
     * Must pick the same list as onBindViewHolder, or a position could run past the end of the
     * other list.
     */
    @Override
    public int getItemCount() {
        if(isMonthly)
            return emiModel.getMonthList().size();
        else
            return emiModel.getYearlyEMIList().size();
    }

    /**
     * Holds the four column texts and the row layout whose background alternates.
     */
    class EmiScheduleHolder extends RecyclerView.ViewHolder {
        View row;
        AppCompatTextView monthText;
        AppCompatTextView principalText;
        AppCompatTextView interestText;
        AppCompatTextView balanceText;
        LinearLayout layout;

        public EmiScheduleHolder(View row) {
            super(row);
            this.row = row;
            this.monthText = (AppCompatTextView) row.findViewById(R.id.tvEMIScheduleItemMonth);
            this.principalText = (AppCompatTextView) row.findViewById(R.id.tvEMIScheduleItemPrincipal);
            this.interestText = (AppCompatTextView) row.findViewById(R.id.tvEMIScheduleItemInterest);
            this.balanceText = (AppCompatTextView) row.findViewById(R.id.tvEMIScheduleItemBalance);
            this.layout = (LinearLayout) row.findViewById(R.id.llEMIScheduleItemLayout);
        }
    }
}
