/*
 * Binds each product in the given list to an item_shop_product row. Each row shows the name, a
 * rupee amount formatted by AppUtils and an image loaded by Glide. Tapping a row starts
 * ShopProductDetailActivity with the product in the "product" extra. The adapter keeps the list
 * reference it was given, so later changes to that list show only once the adapter is notified.
 */
package common.pfbalance.core.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.ShopProductDetailActivity;
import com.dornelin.pfbalancecheck.models.ShopModel;

import java.util.List;

import app.caldaro.AppUtils;

/**
 * The shop's products, each opening its detail screen.
 */
public class ShopProductAdapter extends RecyclerView.Adapter<ShopProductAdapter.ProductViewHolder> {

    /**
     * Used as the inflater context, the Glide scope and the starter of the detail screen.
     */
    private final Activity activity;
    private final List<ShopModel.Product> products;

    public ShopProductAdapter(Activity activity, List<ShopModel.Product> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size each time it is asked.
        return products.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the row its layout params. attachToRoot is false because the
        // RecyclerView adds the row itself.
        return new ProductViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_shop_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Captured by this bind's listener. A recycled holder gets a fresh listener for its new
        // product on its next bind.
        final ShopModel.Product product = products.get(position);
        holder.name.setText(product.getName());
        holder.amount.setText("\u20b9 " + AppUtils.formatAmount(product.getAmount()));
        Glide.with(activity).load(product.getImageURL()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product travels as an intent extra, so the detail screen reads it from the
                // intent rather than from this list.
                activity.startActivity(new Intent(activity, ShopProductDetailActivity.class).putExtra("product", product));
            }
        });
    }

    /**
     * Caches the three view lookups so binding does not search the row each time.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name, amount;

        ProductViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivShopProductItemImage);
            name = view.findViewById(R.id.tvShopProductItemName);
            amount = view.findViewById(R.id.tvShopProductItemAmount);
        }
    }
}
