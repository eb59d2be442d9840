/*
 * Shows one product passed in the intent under "product": its name, HTML description, main image,
 * a row of tappable thumbnails, and a quantity stepper with a running total. qtyView's text is the
 * only store of the quantity; every handler parses it with Integer.parseInt, so it must stay a
 * plain integer string. Ordering packs the profile id, quantity, unit price and total into an
 * OrderRequest and starts ShopOrderActivity with it. For out-of-stock products, the contents of
 * the bottom bar are replaced by a red out-of-stock label.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.ShopModel;

import app.caldaro.AppUtils;

public class ShopProductDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView, qtyView, buyNowButton, orderAmountView;
    private WebView descriptionView;
    private ImageView productImage, qtyMinusButton, qtyPlusButton;
    private LinearLayout bottomLayout, orderButton;
    private HorizontalScrollView imageScroll;

    /**
     * Set once in onCreate from the intent. Every handler and the total calculation read it.
     */
    private ShopModel.Product product;

    private SharedPreferences preferences;

    private void initViews(){
        productImage = findViewById(R.id.ivShopProductImage);
        imageScroll = findViewById(R.id.hsvShopProductShowcase);
        titleView = findViewById(R.id.tvShopProductTitle);
        descriptionView = findViewById(R.id.wvShopProductDescription);

        qtyMinusButton = findViewById(R.id.ivShopProductQtyMinus);
        qtyMinusButton.setOnClickListener(this);
        qtyView = findViewById(R.id.tvShopProductQty);
        qtyPlusButton = findViewById(R.id.ivShopProductQtyPlus);
        qtyPlusButton.setOnClickListener(this);
        buyNowButton = findViewById(R.id.tvShopProductBuyNow);
        bottomLayout = findViewById(R.id.bottomShopProductLayout);
        orderAmountView = findViewById(R.id.tvShopProductOrderAmount);
        orderButton = findViewById(R.id.llShopProductOrder);
        orderButton.setOnClickListener(this);
    }

    /**
     * Multiplies the parsed quantity by the unit amount and shows it with a rupee sign. For
     * example, quantity 3 at 199.0 shows the formatted value of 597.0.
     */
    private void updateOrderAmount(){
        Double orderAmount = Integer.parseInt(qtyView.getText().toString()) * product.getAmount();
        orderAmountView.setText("\u20b9 " + AppUtils.formatAmount(orderAmount));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.llShopProductOrder){
            ShopModel.OrderRequest order = new ShopModel.OrderRequest();
            // Falls back to an empty profile id when none is stored.
            order.setProfileId(preferences.getString("Prefs_profileId", ""));
            order.setProductId(product.getId());
            order.setQuantity(Integer.parseInt(qtyView.getText().toString()));
            order.setAmount(product.getAmount());
            // The total is recomputed from the same parsed quantity rather than read from the
            // displayed total, so it always matches the quantity sent.
            order.setOrderAmount(Integer.parseInt(qtyView.getText().toString()) * product.getAmount());
            startActivity(new Intent(this, ShopOrderActivity.class).putExtra("orderRequest", order));
        }
        else if(v.getId() == R.id.ivShopProductQtyMinus){
            int qty = Integer.parseInt(qtyView.getText().toString());
            // Quantity never drops below 1; at 1 the text is left unchanged and the total is
            // simply refreshed.
            if(qty > 1)
                qtyView.setText((qty - 1) + "");
            updateOrderAmount();
        }
        else if(v.getId() == R.id.ivShopProductQtyPlus){
            int qty = Integer.parseInt(qtyView.getText().toString());
            // Quantity stops at the product's maximum. For example, with getMaxQty() 5, a quantity
            // of 5 stays 5.
            if(qty > 0 && qty < product.getMaxQty())
                qtyView.setText((qty + 1) + "");
            updateOrderAmount();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_shop_product_detail);

        initViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        try {
            // If the cast fails, an exit-only error dialog is shown and setup stops.
            product = (ShopModel.Product) getIntent().getSerializableExtra("product");
        } catch (Exception ex) {
            ex.printStackTrace();

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.there_is_some_error_please_try_again))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.exit), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ShopProductDetailActivity.this.finish();
                                }
                            })
                    .create().show();
            // Returning here keeps the code below from touching a product that was never set.
            return;
        }

        setTitle(product.getName());
        titleView.setText(product.getName());
        // Loads the description string directly as HTML with no base URL.
        descriptionView.loadDataWithBaseURL(null, product.getDescription(), "text/html", "UTF-8", null);
        Glide.with(this).load(product.getImageURL()).into(productImage);

        imageScroll.setBackgroundColor(getResources().getColor(R.color.backgroundGray));

        // HorizontalScrollView takes a single direct child, so all thumbnails go into this one
        // horizontal row.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(4, 1, 4, 1);
        linearLayout.setLayoutParams(params);

        for (int index = 0; index < product.getProductImageShowcase().size(); index++) {
            ImageView imageView = new ImageView(this);
            // Each thumbnail is a fixed 150 by 150 pixels, with horizontal margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150, 150);
            layoutParams.setMargins(8, 0, 8, 0);
            imageView.setLayoutParams(layoutParams);

            Glide.with(this).load(product.getProductImageShowcase().get(index).getImageURL()).into(imageView);

            // A final copy of the loop index, captured by the click listener to pick the matching
            // showcase image.
            final int selectedIndex = index;
            // Tapping a thumbnail shows it in the main product image
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Glide.with(ShopProductDetailActivity.this).load(product.getProductImageShowcase().get(selectedIndex).getImageURL()).into(productImage);
                }
            });

            linearLayout.addView(imageView);
        }

        imageScroll.addView(linearLayout);
        // Sets the initial total from whatever starting quantity the layout puts in qtyView.
        updateOrderAmount();

        if (!product.getIsInStock()) {
            // Clears all controls from the bottom bar, including the order button, so an
            // out-of-stock product cannot be ordered.
            bottomLayout.removeAllViews();
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.md_red_500));

            bottomLayout.setGravity(Gravity.CENTER);

            TextView textView = new TextView(this);
            textView.setText(getString(R.string.out_of_stock));

            textView.setPadding(4, 20, 4, 20);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.md_white_1000));

            bottomLayout.addView(textView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
