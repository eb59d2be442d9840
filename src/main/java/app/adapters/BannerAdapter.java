/*
 * Binds product banner models to list rows, each showing an image loaded with Glide and a product
 * name. onCreateViewHolder inflates the row layout, and BannerViewHolder looks up its three views
 * once. onBindViewHolder then fills them from the model at the given position. Tapping a row logs
 * a product-selected analytics event with the product's id and name, then opens the insurance plan
 * screen with the product id as an extra.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.AnalyticsLogger;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.EPFO_InsurancePlanActivity;
import com.dornelin.pfbalancecheck.models.BannerVModel;

import com.bumptech.glide.Glide;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    /**
     * Used to load images, log analytics and start the plan screen.
     */
    Context context;
    /**
     * Read by index on every bind and click, so its size is the row count the list shows.
     */
    List<BannerVModel> banners;

    public BannerAdapter(Context context, List<BannerVModel> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, final int position) {
        // Glide loads the URL asynchronously into the row's image view, so a reused row gets the
        // image of the banner it is now bound to.
        String posterPath = banners.get(position).getBannerURL();
        //loading the image
        Glide.with(context).load(posterPath).into(holder.bannerImage);

        holder.productName.setText(banners.get(position).getProductName());

        // The listener captures the position passed to this bind and reads the model at that index
        // when the row is tapped.
        holder.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ProductId",banners.get(position).getProduct_Id());
                bundle.putString("ProductName",banners.get(position).getProductName());
                // The bundle keys "ProductId" and "ProductName" go only to analytics; the plan
                // screen gets the id under the lowercase "productId" extra below.
                AnalyticsLogger.logUserEvent(context,"INSU_PRODUCT_SELECTED_FROM_PRODUCT_SCREEN",bundle);
                Intent intent = new Intent(context, EPFO_InsurancePlanActivity.class);
                intent.putExtra("productId",banners.get(position).getProduct_Id());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // attaching the row, which RecyclerView does itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.epfo_insurance_product_list,parent,false);
        return new BannerViewHolder(v);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder{

        ImageView bannerImage;
        TextView productName;
        LinearLayout productLayout;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.productImage);
            productName = (TextView) itemView.findViewById(R.id.textProductName);
            productLayout = (LinearLayout) itemView.findViewById(R.id.productLinearLayout);
        }
    }
}
