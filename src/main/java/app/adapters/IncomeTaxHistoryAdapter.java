/*
 * Lists saved income tax calculations, one card per IncomeTaxModel. Each card shows the name,
 * total income, person type, regime, financial year and tax payable. Total income is worked out by
 * IncomeTaxReport.computeTotalIncome at bind time rather than read from the model, and both
 * amounts are shown with a rupee prefix. The constructor casts the given Activity to
 * IncomeTaxCalculationHistoryActivity, so the adapter must be built from that screen. A tap on a
 * card's option icon is passed to OptionMenuListener with the card's current position and the icon
 * view.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.IncomeTaxReport;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculationHistoryActivity;
import com.dornelin.pfbalancecheck.models.IncomeTaxModel;

import java.text.DecimalFormat;
import java.util.List;

public class IncomeTaxHistoryAdapter extends RecyclerView.Adapter<IncomeTaxHistoryAdapter.IncomeTaxViewHolder> {

    private LayoutInflater inflater;
    private List<IncomeTaxModel> items;
    private IncomeTaxCalculationHistoryActivity activity;
    OptionMenuListener listener;

    public IncomeTaxHistoryAdapter(Activity activity, List<IncomeTaxModel> items, OptionMenuListener listener) {
        // Throws ClassCastException if any other activity is passed in.
        this.activity = (IncomeTaxCalculationHistoryActivity) activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(IncomeTaxViewHolder holder, int position) {
        IncomeTaxModel incomeTaxModel = items.get(position);
        // java.text.DecimalFormat uses only the last grouping interval in a pattern, here three
        // digits, and prints two decimals. So 1234567.5 formats as "1,234,567.50".
        DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,##0.00");
        holder.name.setText(incomeTaxModel.getName());

        holder.totalIncome.setText("₹".concat(" ").concat(decimalFormat.format(IncomeTaxReport.computeTotalIncome(incomeTaxModel))));

        holder.personType.setText(incomeTaxModel.getPersonType());

        // The label comes from a string resource chosen by the regime flag, so it follows the
        // app's localisation.
        if (incomeTaxModel.isNewRegimeSelected()){
            holder.regime.setText(holder.itemView.getContext().getResources().getString(R.string.new_regime));
        }else {
            holder.regime.setText(holder.itemView.getContext().getResources().getString(R.string.old_regime));
        }

        holder.financialYear.setText(incomeTaxModel.getFinancialYear());

        // The tax is rounded to a whole number before formatting, so the decimals always print as
        // zero. For example, 12345.6 becomes 12346, shown as "₹ 12,346.00".
        holder.taxPayable.setText("₹".concat(" ").concat(decimalFormat.format(Math.round(incomeTaxModel.getTaxPayable()))));

        holder.optionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time. It can be RecyclerView.NO_POSITION (-1) while
                // the row is being removed.
                listener.onOptionClick(holder.getAdapterPosition(), holder.optionMenu);
            }
        });
    }

    @Override
    public IncomeTaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_incometax_saved_new, parent, false);
        return new IncomeTaxViewHolder(view);
    }

    class IncomeTaxViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView name;
        TextView totalIncome;
        TextView personType;
        TextView taxPayable;
        TextView regime;
        TextView financialYear;
        LinearLayout incomeLayout;
        ImageView optionMenu;

        public IncomeTaxViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.name = (TextView) itemView.findViewById(R.id.tvIncomeTaxSavedName);
            this.totalIncome = (TextView) this.itemView.findViewById(R.id.tvIncomeTaxSavedTotalIncome);
            this.personType = (TextView) this.itemView.findViewById(R.id.tvIncomeTaxSavedPersonType);
            this.taxPayable = (TextView) this.itemView.findViewById(R.id.tvIncomeTaxSavedTaxToBePaid);
            this.regime = (TextView) this.itemView.findViewById(R.id.tvIncomeTaxRegime);
            this.financialYear = (TextView) this.itemView.findViewById(R.id.tvIncomeTaxSavedTaxFinancialYear);
            this.incomeLayout = (LinearLayout) this.itemView.findViewById(R.id.llIncomeTaxSavedNew);
            this.optionMenu = (ImageView) this.itemView.findViewById(R.id.ivOptionMenu);
        }
    }

    /**
     * Receives option-icon taps; the view argument is the tapped icon.
     */
    public interface OptionMenuListener {
        void onOptionClick(int position, View view);
    }

}
