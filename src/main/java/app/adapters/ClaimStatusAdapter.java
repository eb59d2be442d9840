/*
 * Lists claim status records, one row per ClaimStatusDetails, with one company name supplied for
 * the whole list. onCreateViewHolder inflates a row, and ClaimStatusViewHolder finds its views
 * once. onBindViewHolder then either fills in the claim's fields or, for a null entry, hides the
 * values and shows a no-claims message. A non-empty rejection reason reveals the reason section,
 * and otherwise that section is hidden. Any exception thrown while binding is logged, and the
 * remaining steps for that row are skipped.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;

import java.util.List;

public class ClaimStatusAdapter extends RecyclerView.Adapter<ClaimStatusAdapter.ClaimStatusViewHolder> {

    private LayoutInflater inflater;
    private List<ClaimStatusResponse.ClaimStatusDetails> claims;
    private Context context;
    /**
     * companyName is shared by every row. When it is null or empty, each row hides its company
     * name view.
     */
    private String title, companyName;

    public ClaimStatusAdapter(Context context, String companyName, String title, List<ClaimStatusResponse.ClaimStatusDetails> claims){
        this.context = context;
        this.claims = claims;
        this.companyName = companyName;
        this.title = title;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return claims.size();
    }

    @Override
    public ClaimStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_claim_status_details_list, parent, false);
        return new ClaimStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClaimStatusViewHolder holder, int position) {
        try{
            if(claims != null) {
                // If the holder has no adapter position, getAdapterPosition returns -1 and get
                // throws, which the catch below logs.
                ClaimStatusResponse.ClaimStatusDetails claim = claims.get(holder.getAdapterPosition());
                // TextUtils.isEmpty treats both null and an empty string as empty. In either case
                // the view is set to GONE, so it also gives up its space in the layout.
                if(!TextUtils.isEmpty(companyName)){
                    holder.companyNameView.setText(companyName);
                    holder.companyNameView.setVisibility(View.VISIBLE);
                }else{
                    holder.companyNameView.setVisibility(View.GONE);
                }

                // A null entry in the list stands for "no claim." Visibility is set in both
                // directions on every bind because a recycled row keeps whatever state its last
                // claim left.
                if(claim != null){
                    holder.noClaimsFound.setVisibility(View.GONE);
                    holder.valuesContainer.setVisibility(View.VISIBLE);

                    holder.claimId.setText(claim.getClaimId());
                    holder.receiptDate.setText(claim.getReceiptDate());
                    holder.claimFormType.setText(claim.getClaimFormType());
                    holder.paraDetails.setText(claim.getParaDetails());
                    holder.dispatchDate.setText(claim.getDispatchDate());
                    holder.statusView.setText(claim.getStatus());
                    holder.remarks.setText(claim.getRemarks());
                    // For example, a reason such as "Form incomplete" shows the rejection
                    // container with that text, while a null or empty reason hides the container.
                    if(claim.getReason() != null && !claim.getReason().isEmpty()){
                        holder.reasonView.setText(claim.getReason().toString());
                        holder.rejectedClaimsContainer.setVisibility(View.VISIBLE);

                    }else {
                        // The text is still set even though the container is hidden, so a reason
                        // left over from a recycled row is replaced.
                        holder.reasonView.setText(claim.getReason());
                        holder.rejectedClaimsContainer.setVisibility(View.GONE);
                    }
                }else{
                    holder.valuesContainer.setVisibility(View.GONE);
                    holder.noClaimsFound.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            // Only the exception message is logged. Any views not yet updated keep their previous
            // contents.
            Log.d("ClaimStatusAdapter", "onBindViewHolder: "+e.getMessage());
        }

    }

    class ClaimStatusViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView claimId, receiptDate, claimFormType, paraDetails, dispatchDate, statusView, companyNameView, noClaimsFound, remarks, reasonView;
        LinearLayout valuesContainer, rejectedClaimsContainer;

        public ClaimStatusViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            // The bind step toggles valuesContainer and noClaimsFound opposite to each other, so a
            // bound row shows either the claim values or the no-claims message.
            valuesContainer = (LinearLayout) view.findViewById(R.id.llClaimStatusValuesContainer);
            noClaimsFound = (TextView)view.findViewById(R.id.tvClaimStatusNoClaimsFound);

            companyNameView = (TextView)view.findViewById(R.id.tvClaimStatusCompanyName);
            claimId = (TextView)view.findViewById(R.id.tvClaimStatusClaimId);
            receiptDate = (TextView)view.findViewById(R.id.tvClaimStatusReceiptDate);
            claimFormType = (TextView)  view.findViewById(R.id.tvClaimStatusClaimFormType);
            paraDetails = (TextView) view.findViewById(R.id.tvClaimStatusParaDetails);
            dispatchDate = (TextView)view.findViewById(R.id.tvClaimStatusDispatchDate);
            statusView = (TextView)view.findViewById(R.id.tvClaimStatusStatus);
            remarks = (TextView)view.findViewById(R.id.tvClaimStatusRemarks);
            reasonView = (TextView) view.findViewById(R.id.tvClaimStatusReason);
            // This container wraps the reason text and stays hidden unless the claim has a
            // non-empty reason.
            rejectedClaimsContainer =(LinearLayout) view.findViewById(R.id.llReasonOfRejectedClaims);

        }
    }
}
