/*
 * Lists saved loan calculations as rows showing interest rate, tenure, amount, EMI and creation
 * time, and opens a detailed repayment view when a row is tapped. Binding formats each
 * LoanCalculationModel into HTML-styled text. The click handler rebuilds the schedule from the
 * saved inputs through EmiCalculator.buildRepaymentSchedule, using a start date derived from the
 * stored month-year string. It then hands the resulting EMIModel to EMICalculatorDetailActivity.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.regions.EpfoRegionData;
import app.caldaro.AppUtils;
import app.caldaro.EmiCalculator;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.EMICalculatorDetailActivity;
import com.dornelin.pfbalancecheck.models.EMIModel;
import com.dornelin.pfbalancecheck.models.LoanCalculationModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EmiSavedAdapter extends RecyclerView.Adapter<EmiSavedAdapter.SavedViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<LoanCalculationModel> loans;
    public EmiSavedAdapter(Context context, List<LoanCalculationModel> loans){
        this.context = context;
        this.loans = loans;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return loans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SavedViewHolder holder, int position) {
        LoanCalculationModel loan  = loans.get(position);
        // DecimalFormat uses only the grouping interval after the last separator, here three
        // digits, so 1500000 is shown as 1,500,000.00 and 0.5 as 0.50.
        DecimalFormat df = new DecimalFormat("#,##,##,##,##0.00");

        // The rate is rounded to two decimals in the default locale, so 8.5 shows as 8.50%, and
        // Html.fromHtml renders the value in bold.
        holder.interestText.setText(Html.fromHtml(context.getString(R.string.interest) +
                " : <b>" + String.format("%.2f",loan.getInterestRate()) + "%</b>"));

        // Tenures over 12 months are split into years and months: 30 gives 2y 6m and 24 gives 2y.
        // Exactly 12 or fewer stays in months, so 12 shows as 12m.
        if (loan.getTenureInMonths() > 12){
            int months = loan.getTenureInMonths() % 12;
            if(months > 0){
                holder.tenureText.setText(Html.fromHtml(context.getString(R.string.tenure) +
                        " : <b>" + (loan.getTenureInMonths()/ 12) +
                        "y " + months + "m</b>"));
            } else {
                holder.tenureText.setText(Html.fromHtml(context.getString(R.string.tenure) +
                        " : <b>" + (loan.getTenureInMonths()/12) + "y</b>"));
            }
        } else {
            holder.tenureText.setText(Html.fromHtml(context.getString(R.string.tenure) +
                    " : <b>" + loan.getTenureInMonths() + "m</b>"));
        }

        holder.amountText.setText(Html.fromHtml(context.getString(R.string.amt) + " : " +
                "<b>" + "\u20B9 " + df.format(loan.getLoanAmount()) + "</b>"));

        holder.emiText.setText(Html.fromHtml(context.getString(R.string.hint_emi) + " : " +
                "<b>" + "\u20B9 " + df.format(loan.getEMI()) + "</b>"));

        // The stored creation string is passed with its expected pattern, the display pattern and
        // the UTC zone to AppUtils.convertDateFormat.
        holder.dateText.setText(AppUtils.convertDateFormat(loan.getCreationDate(),
                "yyyy-MM-dd'T'HH:mm:ss","dd-MMM-yyyy hh:mm a","UTC"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail view is rebuilt at tap time from the saved inputs rather than from
                // stored results; tenure is taken as whole months.
                double loanAmount = loan.getLoanAmount();
                double interestRate = loan.getInterestRate();
                double tenure = loan.getTenureInMonths().intValue();
                double processingFee = loan.getProcessingFee();
                // the first entry is skipped so that list indices line up with Calendar.MONTH
                List<String> months = new ArrayList<>();
                for (int i = 1; i < EpfoRegionData.monthNames.length; i++) {
                    months.add(EpfoRegionData.monthNames[i]);
                }
                // The start is stored as a month name and a year joined by a hyphen. The name is
                // looked up in the months list to get the zero-based Calendar month, and a year
                // that is not an integer throws NumberFormatException.
                String[] startParts = loan.getLoanStartFrom().split("-");
                Calendar startDate = Calendar.getInstance();
                // Today's day of month is kept, but the day is set to 1 before month and year
                // change, so a day like 31 cannot roll the date into the following month.
                int dayOfMonth = startDate.get(Calendar.DAY_OF_MONTH);
                startDate.set(Calendar.DAY_OF_MONTH, 1);
                startDate.set(Calendar.MONTH, months.indexOf(startParts[0]));
                startDate.set(Calendar.YEAR, Integer.parseInt(startParts[1]));
                // The kept day is then clamped to the target month's length: 31 becomes 30 in a
                // 30-day month and 28 in February of a non-leap year.
                startDate.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth,
                        startDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
                EMIModel model = EmiCalculator.buildRepaymentSchedule(loanAmount,
                        interestRate, tenure, processingFee, startDate);
                // The original month-year string is copied onto the model alongside the computed
                // schedule.
                model.setLoanStartFrom(loan.getLoanStartFrom());
                Intent detailInt = new Intent(context, EMICalculatorDetailActivity.class);
                // The save-button flag is passed as false, and the schedule travels as the
                // emiDetail extra, so EMIModel must be a type an Intent can carry.
                detailInt.putExtra("isSaveCalculationsButtonVisible", false);
                detailInt.putExtra("emiDetail", model);
                context.startActivity(detailInt);
            }
        });
    }

    @NonNull
    @Override
    public SavedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_emi_saved, parent, false);
        return new SavedViewHolder(view);
    }

    /**
     * Holds the five text views of a row, looked up once per inflated view.
     */
    class SavedViewHolder extends RecyclerView.ViewHolder {
        TextView interestText, tenureText, amountText, emiText, dateText;
        View itemView;
        public SavedViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.interestText = itemView.findViewById(R.id.tvEMISavedInterest);
            this.tenureText = this.itemView.findViewById(R.id.tvEMISavedTenure);
            this.amountText = this.itemView.findViewById(R.id.tvEMISavedAmount);
            this.emiText = this.itemView.findViewById(R.id.tvEMISavedEMI);
            this.dateText = this.itemView.findViewById(R.id.tvEMISavedDate);
        }
    }


}
