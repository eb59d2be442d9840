/*
 * Builds a news feed that can place native ad rows between news cards, controlled by a boolean in
 * the app's private shared preferences. getItemCount, getItemViewType and itemIndex each reread
 * that flag, and they must agree. The view type puts ad rows at positions 4, 8, 12 and so on; the
 * count adds just enough of them; and itemIndex maps a row position back to an index in the news
 * list. News rows show a title, body, optional Glide-loaded image and timestamp. Tapping a row
 * opens its external link, or shows a toast when it has none.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.AppUtils;
import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdRequest;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.NewsResponseModel;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity activity;
    private List<NewsResponseModel> items;
    private LayoutInflater inflater;
    private SharedPreferences prefs;

    public NewsAdapter(Context context, List<NewsResponseModel> items) {
        this.context = context;
        // The context must be an Activity: it is cast here and later passed to AppUtils.openUrl,
        // and any other Context throws ClassCastException.
        this.activity = ((Activity) context);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.prefs = activity.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
    }

    /**
     * With 5 news items and ads on, max(0, 3) / 3 = 1 ad row, so there are 6 rows and the ad takes
     * position 4. With 2 items or fewer, no ad row is added.
     */
    @Override
    public int getItemCount() {
        // With ads on, a row is added for each ad slot that falls before the last news item.
        return items.size() + (prefs.getBoolean("Prefs_adSettingNative", false) ? Math.max(0, items.size() - 2) / 3 : 0);
    }

    /** The news item a row shows: the ad rows before it are skipped. */
    private int itemIndex(int position) {
        // Each block of four rows holds one ad, so position / 4 ad rows come before a given row.
        // Position 5 maps to 5 - 1 = 4, position 9 maps to 9 - 2 = 7, and positions 0 to 3 map to
        // themselves.
        return prefs.getBoolean("Prefs_adSettingNative", false) ? position - position / 4 : position;
    }

    @Override
    public int getItemViewType(int position) {
        // 2 = native ad slot (every fourth item when enabled), 1 = news card
        boolean showNativeAd_Setting = prefs.getBoolean("Prefs_adSettingNative",false);
        // The setting is reread on every call. The first test excludes position 0, so ad rows fall
        // at 4, 8, 12 and so on, between the news cards.
        if (position > 1 && (position % 4 == 0) && showNativeAd_Setting)
            return 2;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Ad rows carry no news data and are left as inflated.
        if (!(holder1 instanceof NewsViewHolder)) {
            return;
        }

        NewsViewHolder holder = ((NewsViewHolder) holder1);
        position = itemIndex(position);

        holder.titleView.setText(items.get(position).getTitle());
        holder.detailView.setText(items.get(position).getBody());

        // When the image URL is empty, the Glide request on this recycled view is cleared, so it
        // does not keep an image from an earlier row.
        if (items.get(position).getImageUrl().length() > 0)
            Glide.with(context).load(items.get(position).getImageUrl()).into(holder.imageView);
        else
            Glide.with(context).clear(holder.imageView);

        // The date is a numeric string and is parsed as a long before formatting. A non-numeric
        // value throws NumberFormatException here.
        Long longValue=Long.parseLong(items.get(position).getDate());
        holder.dateView.setText(AppUtils.formatTimestamp(longValue));

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time and mapped again through itemIndex, so the
                // link follows the row's current place even if items moved after binding.
                if (items.get(itemIndex(holder.getAdapterPosition())).getExternalURL().length() > 0)
                    AppUtils.openUrl(activity,
                            items.get(itemIndex(holder.getAdapterPosition())).getExternalURL());
                else
                    Toast.makeText(context,
                            context.getString(R.string.external_link_not_available),
                            Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rootView = null;
        LayoutInflater mInflater = LayoutInflater.from(context);

        // View type 2 inflates the ad layout and every other type gets a news card, matching the
        // two values getItemViewType returns.
        switch (viewType) {
            case 2:
                View v2 = mInflater.inflate(R.layout.inflater_news_native_ad, parent, false);
                rootView = new NativeAdViewHolder(v2);
                break;
            default:
                View v = mInflater.inflate(R.layout.inflater_news_card, parent, false);
                rootView = new NewsViewHolder(v);
                break;
        }

        return rootView;
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imageView;
        TextView titleView;
        TextView detailView;
        TextView dateView;
        TextView moreDetailsView;

        public NewsViewHolder(View v) {
            super(v);
            rootView = v;
            imageView = rootView.findViewById(R.id.ivNewsItemImage);
            titleView = rootView.findViewById(R.id.tvNewsItemTitle);
            detailView = rootView.findViewById(R.id.tvNewsItemDetail);
            dateView = rootView.findViewById(R.id.tvNewsDate);
            moreDetailsView = rootView.findViewById(R.id.tvNewsMoreDetails);
        }
    }


    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdLayout;

        public NativeAdViewHolder(View itemView) {
            super(itemView);

            nativeAdLayout = itemView.findViewById(R.id.llNativeAdLayout);
            AppUtils.isNetworkAvailable();
            new AdRequest.Builder().build();
        }
    }
}
