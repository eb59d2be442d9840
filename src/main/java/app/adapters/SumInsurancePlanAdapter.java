/*
 * Shows insurance plans as a single-choice list of radio buttons, each labelled with the plan's
 * HTML description title. selectedPosition marks the checked row. The constructor clears
 * EPFO_InsurancePlanActivity.planId, so no plan counts as chosen until the user taps one. A tap
 * stores that row's position and redraws all rows so only its button stays checked. It then copies
 * the chosen plan's id, name, premium, total, IGST and convenience charge into static fields of
 * EPFO_InsurancePlanActivity.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.EPFO_InsurancePlanActivity;
import com.dornelin.pfbalancecheck.models.InsuranceProductPlanModel;

import java.util.List;

public class SumInsurancePlanAdapter extends RecyclerView.Adapter<SumInsurancePlanAdapter.PlanViewHolder> {
    Context context;
    List<InsuranceProductPlanModel> plans;
    ViewGroup parent;

    /**
     * -1 means no plan is checked, since row positions start at 0.
     */
    int selectedPosition = -1;

    public SumInsurancePlanAdapter(Context context, List<InsuranceProductPlanModel> plans) {
        this.context = context;
        this.plans = plans;
        EPFO_InsurancePlanActivity.planId = "";
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        InsuranceProductPlanModel benefitModel = plans.get(position);
        Log.e("Plan", "onBindViewHolder");

        String firstWord = ""+benefitModel.getSumInsuranceBenefitModel().getSumInsurance()+" sum insured ";
        Spannable spannable = new SpannableString(firstWord);
        spannable.setSpan(new RelativeSizeSpan(2f), 0, firstWord.length(), 0); // set size

        String secondWord = ""+benefitModel.getSumInsuranceBenefitModel().getTotal();
        Spannable spannable1 = new SpannableString(secondWord);
        spannable1.setSpan(new RelativeSizeSpan(2f), 0, secondWord.length(), 0); // set size

        String highlights = benefitModel.getSumInsuranceBenefitModel().getDescriptionTitle();

        // The summary view is hidden on every bind, so only the radio label shows.
        holder.summaryText.setVisibility(View.GONE);

        holder.radioButton.setText(Html.fromHtml(highlights));

        // Set on every bind because holders are recycled; a reused button would otherwise stay
        // checked for a different plan.
        holder.radioButton.setChecked(selectedPosition == position);
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        Log.e("Plan", "onCreateViewHolder");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.epfo_sum_insurance_list_item, parent, false);
        return new PlanViewHolder(v);
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public TextView summaryText;

        public PlanViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's context with the item view's context.
            context = itemView.getContext();
            radioButton = itemView.findViewById(R.id.offer_select);
            summaryText = itemView.findViewById(R.id.sumInsuranceData1);
            // The listener is attached once per holder, not per bind. It reads getAdapterPosition
            // at tap time, so it always acts on the row the holder currently shows.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    // Rebinding every row lets the check at setChecked clear the previously
                    // selected button.
                    notifyDataSetChanged();
                    // The chosen plan is handed to the plan screen through its static fields
                    EPFO_InsurancePlanActivity.planId = plans.get(selectedPosition).getSumInsuranceBenefitModel().getPlanId();
                    EPFO_InsurancePlanActivity.planName = plans.get(selectedPosition).getPlanName();
                    EPFO_InsurancePlanActivity.premium = plans.get(selectedPosition).getSumInsuranceBenefitModel().getPremimum();
                    EPFO_InsurancePlanActivity.total = plans.get(selectedPosition).getSumInsuranceBenefitModel().getTotal();
                    EPFO_InsurancePlanActivity.igst = plans.get(selectedPosition).getSumInsuranceBenefitModel().getIGST();
                    EPFO_InsurancePlanActivity.convenienceCharge = plans.get(selectedPosition).getSumInsuranceBenefitModel().getConvenienceCharge();
                }
            });
        }
    }


}
