/*
 * Lists insurance products from the static products list through a BannerAdapter in a vertical
 * RecyclerView. onCreate sets the layout and title, then builds the views through setupViews. When
 * the list is empty, it first shows a message dialog whose button finishes the screen. The back
 * arrow simply delegates to onBackPressed.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BannerAdapter;
import app.caldaro.AppUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.BannerVModel;

import java.util.ArrayList;
import java.util.List;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class EPFO_InsuranceActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView productList;
    /**
     * Starts as an empty list shared by every instance. Whatever it holds when onCreate runs is
     * what the adapter shows.
     */
    public static List<BannerVModel> products = new ArrayList<>();

    ImageView backArrow;


    private void setupViews() {
        productList = (RecyclerView) findViewById(R.id.product_listView);
        productList.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter changes won't change its own size, so it can skip
        // relaying itself out when items change.
        productList.setHasFixedSize(true);
        BannerAdapter bannerAdapter = new BannerAdapter(this, products);
        productList.setAdapter(bannerAdapter);
        backArrow = (ImageView) findViewById(R.id.backArrowProductscreen);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onClick(View view) {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.epfo_insurance_main_product);
        setTitle(getString(R.string.title_insurance_product));

        // With no products the dialog appears but setupViews still runs. The empty list sits
        // behind the dialog until its button finishes the screen.
        if (products.size() == 0) {
            AppUtils.showMessageDialog(getApplicationContext(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            },"No product available.");
        }
        setupViews();
    }

}
