/*
 * Shows feature tiles, each an icon and a title from an EPFOFeatureListModel, and opens a
 * calculator when a tile is tapped. onCreateViewHolder inflates one row layout, the view holder
 * caches its views, and onBindViewHolder fills them and attaches a click listener. Which screen
 * opens depends only on the row's adapter position. For each handled position, a remote config
 * flag picks between a Flutter page started through PfFlutterChannelUtil and a native activity
 * started for a result.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.FlutterChannelUtil;
import app.bridge.PageLanguage;
import app.bridge.PfFlutterChannelUtil;
import app.caldaro.RemoteConfigHelper;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.EMICalculatorActivity;
import com.dornelin.pfbalancecheck.activities.GratuityActivity;
import com.dornelin.pfbalancecheck.activities.LoanEligibilityActivity;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFOFeatureListModel;

import java.util.ArrayList;
import java.util.Locale;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {



    /**
     * Backing list, read on each bind and for the item count; its order matters because taps are
     * dispatched by position, not by the item's content.
     */
    ArrayList<EPFOFeatureListModel> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The context is kept for launching screens and must be an Activity, because the native
     * branches cast it to call startActivityForResult.
     */
    public DashboardAdapter(Context context, ArrayList<EPFOFeatureListModel> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardViewHolder holder, final int position) {
        holder.icon.setImageResource(items.get(position).getImgResources());
        holder.title.setText(items.get(position).getIconeTitle());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs on every tap before the position is checked, so it also happens for tiles
                // that open nothing.
                FlutterChannelUtil.stopSmartLook();
                // Only positions 0, 1 and 2 are handled; a tile at any other position does nothing
                // beyond the call above.
                switch (position) {
                    case 0: {
                        // With the flag on, the Flutter module gets a PageLanguage naming the page
                        // and carrying the device's language and country codes. These codes are
                        // read at tap time, so a locale change after binding is still picked up.
                        // The three cases differ only in flag name, page name, fallback activity
                        // and request code.
                        if(RemoteConfigHelper.getRemoteFlag("flutterEMICalculator")){
                            PageLanguage pageLanguage = new PageLanguage();
                            pageLanguage.setPageName("emiSelectionPage");
                            pageLanguage.setLang(Locale.getDefault().getLanguage());
                            pageLanguage.setLangCountryCode(Locale.getDefault().getCountry());
                            PfFlutterChannelUtil.startPfModuleActivityWithParams(context, "pfParamMethod", pageLanguage);

                        }else{

                            // Fallback when the flag is off: the native screen is started with
                            // request code 9010, which reaches the host activity's
                            // onActivityResult.
                            Intent emiIntent = new Intent(context, EMICalculatorActivity.class);
                            ((Activity)context).startActivityForResult(emiIntent, 9010);
                        }
                        break;
                    }
                    case 1: {
                        if(RemoteConfigHelper.getRemoteFlag("flutterGratuityCalculator")){
                            PageLanguage pageLanguage = new PageLanguage();
                            pageLanguage.setPageName("gratuityCalculator");
                            pageLanguage.setLang(Locale.getDefault().getLanguage());
                            pageLanguage.setLangCountryCode(Locale.getDefault().getCountry());
                            PfFlutterChannelUtil.startPfModuleActivityWithParams(context, "pfParamMethod", pageLanguage);

                        }else{
                            Intent gratuityIntent = new Intent(context, GratuityActivity.class);
                            ((Activity)context).startActivityForResult(gratuityIntent, 9032);

                        }
                        break;
                    }
                    case 2: {
                        if(RemoteConfigHelper.getRemoteFlag("flutterLoanEligibilityCalculator")){
                            PageLanguage pageLanguage = new PageLanguage();
                            pageLanguage.setPageName("loanEligibilityCalPage");
                            pageLanguage.setLang(Locale.getDefault().getLanguage());
                            pageLanguage.setLangCountryCode(Locale.getDefault().getCountry());
                            PfFlutterChannelUtil.startPfModuleActivityWithParams(context, "pfParamMethod", pageLanguage);

                        }else{
                            Intent loanIntent = new Intent(context, LoanEligibilityActivity.class);
                            ((Activity)context).startActivityForResult(loanIntent, 9018);

                        }
                        break;
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public DashboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's own layout parameters are applied.
        View view = inflater.inflate(R.layout.inflater_dashboard_rv_raw, parent, false);
        return new DashboardViewHolder(view);
    }


    /**
     * Caches the icon, title and clickable container of one row so binding needs no lookups; the
     * IDs must exist in the inflated row layout.
     */
    class DashboardViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        AppCompatTextView title;
        LinearLayout container;
        View itemView;

        public DashboardViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.icon = itemView.findViewById(R.id.ivDashboardRv);
            this.title = this.itemView.findViewById(R.id.tvDashboardRv);
            this.container = this.itemView.findViewById(R.id.llInflaterDashboardRvRaw);
        }
    }
}
