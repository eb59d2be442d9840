/*
 * Fetches the product catalogue from the server when the screen opens and lists it in a
 * single-column grid, with a non-cancelable progress dialog covering the request. A non-200
 * response and a network failure each show an error dialog whose action closes the screen.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.ShopApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.ShopModel;

import common.pfbalance.core.adapters.ShopProductAdapter;
import app.caldaro.DialogUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopActivity extends BaseActivity {

    private RecyclerView productList;

    /**
     * Holds the response body as received; it may be null if the server returned no body.
     */
    private List<ShopModel.Product> products = null;
    /**
     * Kept as a field so both async callbacks can dismiss it.
     */
    private ProgressDialog progressDialog;

    private void initViews() {
        productList = findViewById(R.id.rvShopProductList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_shop);

        initViews();
        setTitle(getString(R.string.shopping));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ShopApi.getProducts(this, new Callback<List<ShopModel.Product>>() {
            @Override
            public void onResponse(Call<List<ShopModel.Product>> call, Response<List<ShopModel.Product>> response) {
                try {
                    if (response.code() == 200) {
                        products = response.body();

                        ShopProductAdapter adapter = new ShopProductAdapter(ShopActivity.this, products);
                        // A grid with span count 1 lays products out one per row, like a vertical
                        // list.
                        productList.setLayoutManager(new GridLayoutManager(ShopActivity.this, 1));
                        productList.setAdapter(adapter);
                    } else {
                        DialogUtils.showServerErrorDialog(ShopActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Placed after the try/catch so the progress dialog is dismissed even when
                // building the adapter threw.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<ShopModel.Product>> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showConnectionErrorDialog(ShopActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button behaves like the back button.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
