/*
 * Lists the cess and surcharge lines of an income tax result, each row a title and a rupee amount.
 * Each holder's views are inflated and looked up once. Each bind sets the title size, then the
 * title and the amount formatted as a whole number.
 */
package app.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.IncomeTaxCalculationResultModel;

import java.text.DecimalFormat;
import java.util.List;

public class TaxResultAdapter extends RecyclerView.Adapter<TaxResultAdapter.TaxResultViewHolder> {

    private Context context;
    private List<IncomeTaxCalculationResultModel.CessSurchargeData> items;
    private LayoutInflater inflater;

    public TaxResultAdapter (Context context, List<IncomeTaxCalculationResultModel.CessSurchargeData> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TaxResultViewHolder holder, int position) {
        // DecimalFormat uses only the last grouping interval, three digits, and this pattern has
        // no fraction digits. So 1234567.6 is rounded and shown as "1,234,568".
        DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
        // Set on every bind in scaled pixels, overriding the title size from the layout.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.title.setText(items.get(position).getTitle());
        holder.amount.setText("₹".concat(" ").concat(decimalFormat.format(items.get(position).getAmount())));
    }

    @Override
    public TaxResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_income_tax_result, parent, false);
        return new TaxResultViewHolder(view);
    }

    class TaxResultViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView title;
        TextView amount;

        public TaxResultViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.title = (TextView) itemView.findViewById(R.id.tvIncomeTaxResultItemTitle);
            this.amount = (TextView) this.itemView.findViewById(R.id.tvIncomeTaxResultItemValue);
        }
    }
}
