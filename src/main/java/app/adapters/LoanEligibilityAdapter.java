/*
 * Lists loan eligibility entries, each showing interest rate, tenure, net monthly income, existing
 * EMI and creation date, with the values in bold through Html.fromHtml. Binding reads one
 * LoanEligibilityModel from the caller's list. Tapping a row rebuilds a full eligibility model
 * with LoanCalculator.buildEligibility from that entry's four inputs and opens the detail activity
 * with it, passing false for the save-button flag.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.AppUtils;
import app.caldaro.LoanCalculator;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.LoanEligibilityCalculationDetailActivity;
import com.dornelin.pfbalancecheck.models.LoanEligibilityModel;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class LoanEligibilityAdapter extends RecyclerView.Adapter<LoanEligibilityAdapter.LoanEligibilityViewHolder> {

    private Context context;
    private List<LoanEligibilityModel> items;
    private LayoutInflater inflater;

    public LoanEligibilityAdapter(Context context, List<LoanEligibilityModel> itemList) {
        this.context = context;
        this.items = itemList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(LoanEligibilityViewHolder holder, int position) {
        final LoanEligibilityModel item = items.get(position);

        DecimalFormat dF = new DecimalFormat("#,##,##,##,###");

        // The rate is printed with two decimals in the device locale, so 8.5 shows as 8.50%, and
        // some locales use a comma as the decimal mark.
        holder.interestView.setText(Html.fromHtml(context.getString(R.string.interest)+" : <b>"+
                String.format(Locale.getDefault(),"%.2f", item.getRateOfInterest())+"%</b>"));

        // Tenure is split into years and months only when it is above 12. With an integer tenure,
        // 30 gives quotient 2 and remainder 6, shown as 2y 6m. 24 has remainder 0 and shows as 2y.
        // A tenure of 12 or less is shown in months alone, so 12 stays 12m.
        if (item.getTenure() > 12 ) {
            double monthBalance = item.getTenure()%12;

            if (monthBalance > 0) {
                holder.tenureView.setText(Html.fromHtml(context.getString(R.string.tenure)+" : <b>"+
                        item.getTenure()/12 +"y "+((int) monthBalance) +"m</b>"));
            } else {
                holder.tenureView.setText(Html.fromHtml(context.getString(R.string.tenure)+" : <b>"+
                        item.getTenure()/12 +"y</b>"));
            }
        } else {
            holder.tenureView.setText(Html.fromHtml(context.getString(R.string.tenure)+" : <b>"+
                    item.getTenure() +"m</b>"));
        }
        // Income and EMI are rounded to whole units with Math.round before formatting, so 45678.6
        // shows as 45,679 after the rupee sign.
        holder.amountView.setText(Html.fromHtml(context.getString(R.string.hint_eligibility_monthly_income)+" : <b>"+"\u20B9"+
                " "+dF.format(Math.round(item.getNetMonthlyIncome()))+"</b>"));

        holder.existingEmiView.setText(Html.fromHtml(context.getString(R.string.hint_eligibility_existing_emi)+" : <b>"+"\u20B9"+
                " "+dF.format(Math.round(item.getExistingEMI()))+"</b>"));

        // createdOn is passed to AppUtils.formatDate together with an ISO-style source pattern, a
        // day-month-year display pattern with 12-hour time, and the zone name UTC.
        holder.dateView.setText(AppUtils.formatDate(item.getCreatedOn(),
                "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm a", "UTC"));

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets a model built fresh at click time from the four saved
                // inputs, not the list item itself.
                LoanEligibilityModel loanEligibilityModel = LoanCalculator.buildEligibility(context,
                        item.getNetMonthlyIncome(),
                        item.getExistingEMI(),
                        item.getRateOfInterest(),
                        item.getTenure());

                Intent intent = new Intent(context, LoanEligibilityCalculationDetailActivity.class);
                // These extra keys must match the ones the detail activity reads. false is sent as
                // the save-button visibility flag.
                intent.putExtra("isSaveCalculationsButtonVisible", false);
                intent.putExtra("loanEligibilityDetail", loanEligibilityModel);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public LoanEligibilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.inflate_loan_eligibility_saved, parent, false);
        LoanEligibilityViewHolder holder = new LoanEligibilityViewHolder(rootView);
        return holder;
    }

    class LoanEligibilityViewHolder extends RecyclerView.ViewHolder
    {
        private View rootView;
        private TextView interestView;
        private TextView tenureView;
        private TextView amountView;
        private TextView existingEmiView;
        private TextView dateView;

        public LoanEligibilityViewHolder(View v) {
            super(v);
            rootView = v;
            interestView = rootView.findViewById(R.id.tvLoanEligibilitySavedInterest);
            tenureView = rootView.findViewById(R.id.tvLoanEligibilitySavedTenure);
            amountView = rootView.findViewById(R.id.tvLoanEligibilitySavedAmount);
            existingEmiView = rootView.findViewById(R.id.tvLoanEligibilitySavedExistingEMI);
            dateView = rootView.findViewById(R.id.tvLoanEligibilitySavedDate);
        }
    }
}
