/*
 * Shows FAQ entries as collapsible rows with at most one answer open at a time. Each row's open
 * flag lives in expandedStates, sized once from the list passed to the constructor. A tap updates
 * expandAll, marks only that row in expandedStates, records it in expandedPosition and rebinds
 * every row. onBindViewHolder then turns those values into answer and arrow visibility.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOInsurancePlanModel;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    /**
     * Static, so every FaqAdapter instance shares it. Starting at -1 means the first tap never
     * matches it and always opens a row.
     */
    static int expandedPosition = -1;
    ViewGroup parent ;
    boolean keepOpen = false;
    boolean expandAll = false;
    List<EPFOInsurancePlanModel.FAQModel> faqs;
    /**
     * One entry per FAQ, 1 for the selected row and 0 otherwise; its length is fixed at
     * construction.
     */
    private int[] expandedStates;

    public FaqAdapter(List<EPFOInsurancePlanModel.FAQModel> faqs) {
        this.faqs = faqs;
        expandedStates = new int[faqs.size()];
    }

    /**
     * Marks exactly one row as 1; a position outside the array leaves every entry 0.
     */
    private void selectOnly(int position) {
        for (int i = 0; i < expandedStates.length; i++)
            if (i == position) {
                expandedStates[i] = 1;
            } else {
                expandedStates[i] = 0;
            }
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public void onBindViewHolder(FaqViewHolder holder, int position) {

        final EPFOInsurancePlanModel.FAQModel faq =faqs.get(position);
        holder.question.setText(faq.getTitle());
        holder.answer.setText(faq.getDescription());

        // This first pass sets visibility from the state alone; the expandAll check below may then
        // close a selected row.
        if (expandedStates[position] == 1) {
            holder.answer.setVisibility(View.VISIBLE);
            holder.upArrow.setVisibility(View.VISIBLE);
            holder.downArrow.setVisibility(View.GONE);
        }
        else {
            holder.answer.setVisibility(View.GONE);
            holder.upArrow.setVisibility(View.GONE);
            holder.downArrow.setVisibility(View.VISIBLE);
        }

              // A row ends up open only when its state is 1 and expandAll is true. A tap on the open
              // row clears expandAll and closes it; a tap on any other row sets expandAll and opens
              // that row.
              if (expandAll) {
                if (expandedStates[position] == 1) {
                    holder.answer.setVisibility(View.VISIBLE);
                    holder.upArrow.setVisibility(View.VISIBLE);
                    holder.downArrow.setVisibility(View.GONE);
                }
            }

            else {

                if (expandedStates[position] == 1){
                    holder.answer.setVisibility(View.GONE);
                    holder.upArrow.setVisibility(View.GONE);
                    holder.downArrow.setVisibility(View.VISIBLE);

                }
            }

    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.epfo_insurance_faqs_recycler_item_layout, parent, false);
        return new FaqViewHolder(v);
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder {

        TextView question;
        TextView answer;
        ImageView downArrow;
        ImageView upArrow;
        LinearLayout container;

        public FaqViewHolder(View itemView) {
            super(itemView);
            question = (TextView) itemView.findViewById(R.id.faQues);
            answer = (TextView) itemView.findViewById(R.id.faQuesAns);
            downArrow = (ImageView) itemView.findViewById(R.id.downFaq);
            upArrow = (ImageView) itemView.findViewById(R.id.upFaq);
            container=(LinearLayout)itemView.findViewById(R.id.faq_layout);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keepOpen = false;
                    // Example: with nothing open, a tap on row 2 sets expandAll and opens it. A
                    // second tap on row 2 matches expandedPosition, clears expandAll and closes
                    // it. A tap on row 4 instead keeps expandAll set, moves the selection and
                    // closes row 2.
                    if (expandAll && getAdapterPosition() == expandedPosition){
                        expandAll = false;
                    }else{
                        expandAll = true;
                    }
                    int position = getAdapterPosition();
                    // expandAll has already been updated, even when no position is selected.
                    if (position != RecyclerView.NO_POSITION){
                        selectOnly(position);
                        // notifyDataSetChanged rebinds every row, which is how the previously open
                        // row gets closed.
                        notifyDataSetChanged();}
                    // Read again after the update; if the holder has no position, this stores
                    // NO_POSITION, which is -1 and matches no row.
                    expandedPosition=getAdapterPosition();

                }
            });
        }

    }
}
