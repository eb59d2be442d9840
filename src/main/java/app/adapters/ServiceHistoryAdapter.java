/*
 * Lists a member's employments in a RecyclerView, one row per entry, each row built in code.
 * onCreateViewHolder creates a vertical LinearLayout, and ServiceHolder adds two TextViews to it.
 * onBindViewHolder fills those views from the list entry at that position: the establishment name
 * and ID first, then the member ID with the joining and exit dates. Labels come from string
 * resources. The list is kept exactly as given and may be null.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ServiceHistoryDataModel;

import java.util.List;

/** One row per employment: establishment, member ID, and the dates of joining and exit. */
public class ServiceHistoryAdapter extends RecyclerView.Adapter<ServiceHistoryAdapter.ServiceHolder> {
    private final Context context;
    private final List<ServiceHistoryDataModel> services;

    public ServiceHistoryAdapter(Context context, List<ServiceHistoryDataModel> services) {
        this.context = context;
        this.services = services;
    }

    @NonNull
    @Override
    public ServiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 12, 16, 12);
        // RecyclerView.LayoutParams are required for a direct child of the RecyclerView; rows take
        // the full width and only the height their text needs.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ServiceHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceHolder holder, int position) {
        ServiceHistoryDataModel service = services.get(position);
        holder.name.setText(service.getEstablishmentName() + " (" + service.getEstablishmentId() + ")");
        // Dates are shown exactly as the model returns them, with no formatting, and the member ID
        // sits on its own line above them.
        holder.dates.setText(context.getString(R.string.lbl_member_id) + ": " + service.getMemberId() + "\n"
                + context.getString(R.string.lbl_date_of_joining) + ": " + service.getDojepf() + "   "
                + context.getString(R.string.lbl_date_of_exit) + ": " + service.getDoeepf());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called and never reads it.
        return services == null ? 0 : services.size();
    }

    static class ServiceHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView dates;

        ServiceHolder(LinearLayout row) {
            super(row);
            name = new TextView(row.getContext());
            dates = new TextView(row.getContext());
            row.addView(name);
            row.addView(dates);
        }
    }
}
