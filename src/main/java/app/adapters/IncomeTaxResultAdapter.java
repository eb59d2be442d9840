/*
 * Shows a list of tax slab rows, each with a title and a tax amount after the rupee sign. The
 * constructor keeps the caller's slab list and an inflater. The RecyclerView takes its row count
 * from the list size, creates one holder per visible row from the result layout, and binds each
 * position by reading that slab from the list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.IncomeTaxCalculationResultModel;

import java.text.DecimalFormat;
import java.util.List;

public class IncomeTaxResultAdapter extends RecyclerView.Adapter<IncomeTaxResultAdapter.IncomeTaxViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<IncomeTaxCalculationResultModel.SlabData> slabs;

    public IncomeTaxResultAdapter(Context context, List<IncomeTaxCalculationResultModel.SlabData> slabs) {
        this.context = context;
        this.slabs = slabs;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return slabs.size();
    }

    @Override
    public void onBindViewHolder(IncomeTaxViewHolder holder, int position) {
        // DecimalFormat uses only the rightmost group size, so this pattern groups digits in
        // threes and prints no fraction: 1234567 becomes 1,234,567. A new formatter is built on
        // every bind.
        DecimalFormat dF= new DecimalFormat("#,##,##,##,###");

        holder.titleView.setText(
                slabs.get(position).getTitle());
        holder.valueView.setText("\u20B9"+" "+dF.format(slabs.get(position).getTax()));
    }

    @Override
    public IncomeTaxResultAdapter.IncomeTaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.inflater_income_tax_result, parent, false);
        IncomeTaxResultAdapter.IncomeTaxViewHolder holder = new IncomeTaxResultAdapter.IncomeTaxViewHolder(rootView);
        return holder;
    }

    /**
     * Looks up the two text views once, when the row is inflated, so binding does not search the
     * layout again.
     */
    class IncomeTaxViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        TextView valueView;
        public IncomeTaxViewHolder(View v) {
            super(v);
            rootView = v;
            titleView = rootView.findViewById(R.id.tvIncomeTaxResultItemTitle);
            valueView = rootView.findViewById(R.id.tvIncomeTaxResultItemValue);
        }
    }
}
