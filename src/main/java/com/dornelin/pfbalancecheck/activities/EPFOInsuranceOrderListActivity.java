/*
 * Shows the insurance orders for the static orderId, fetched over the network, as a list. onCreate
 * prepares the alert builder, list and progress dialog, shows progress, then calls loadOrders when
 * orderId is non-empty or the not-available dialog otherwise. loadOrders checks connectivity, logs
 * an analytics event and asks InsuranceApi.fetchOrderData for the list. A 200 response with
 * entries goes to showOrders, which reverses the list and binds an OrderListAdapter. Every other
 * outcome hides the progress dialog and shows a dialog, most of which close the screen.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OrderListAdapter;
import app.caldaro.AppUtils;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.InsuranceApi;
import com.dornelin.pfbalancecheck.models.EPFOInsuranceOrderModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EPFOInsuranceOrderListActivity extends BaseActivity {
    private Context appContext;
    ImageView backArrow;
    ProgressDialog progressDialog;
    List<EPFOInsuranceOrderModel> orders;
    RecyclerView recyclerView;
    AlertDialog.Builder alertBuilder;
    /**
     * Belongs to the class rather than an instance, so the value stored before launch is the one
     * onCreate checks and loadOrders sends, and it stays set for later launches.
     */
    public static String orderId;

    /**
     * Dismisses only while the activity is not finishing and the dialog is actually showing, so
     * every failure branch can call it without checking state first.
     */
    private void hideProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    /**
     * Uses the builder made in onCreate and is not cancelable, so the user must pick a button.
     * Cancel closes this screen. Enroll opens EPFO_InsuranceActivity and closes this one. Either
     * way this activity ends.
     */
    public void showNotAvailableDialog(Context context, String msg) {
        alertBuilder.setMessage(msg)
                .setCancelable(false).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        }).setPositiveButton("Enroll", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getApplicationContext(), EPFO_InsuranceActivity.class);
                startActivity(intent);
                finish();
            }
        });

        final AlertDialog alert = alertBuilder.create();

        alert.show();

    }

    /**
     * The request runs asynchronously, so the progress dialog shown in onCreate stays up until one
     * of the branches below calls hideProgress, directly or through showOrders.
     */
    private void loadOrders() {
        if (AppUtils.isNetworkAvailable()) {
            AnalyticsLogger.logEventWithUser(this, "INSU_SCREEN_ORDER_LIST");
            InsuranceApi.fetchOrderData(this, orderId, new Callback<List<EPFOInsuranceOrderModel>>() {
                @Override
                public void onResponse(Call<List<EPFOInsuranceOrderModel>> call, Response<List<EPFOInsuranceOrderModel>> response) {

                    try {
                        Log.e("Plan Response", response.message());
                        // Only HTTP 200 counts as success. Any other code, e.g. 500, passes the
                        // error body to the server error dialog, whose action only dismisses it
                        // and leaves this screen open.
                        if (response.code() == 200) {
                            Log.e("Payment Response ", response.body().toString());
                            // Replaces the empty list made in onCreate; showOrders later reverses
                            // this same list in place.
                            orders = response.body();
                            if (!orders.isEmpty()) {
                                showOrders();
                            } else {
                                hideProgress();
                                showNotAvailableDialog(EPFOInsuranceOrderListActivity.this,getResources().getString(R.string.insu_order_not_available));
                            }
                        } else {
                            Log.e("Plan Response", "plan ewspone ");
                            hideProgress();
                            DialogUtils.showServerErrorDialog(EPFOInsuranceOrderListActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling the response is reported as a
                        // connection error whose action also finishes the activity.
                        hideProgress();
                        e.printStackTrace();
                        DialogUtils.showConnectionErrorDialog(EPFOInsuranceOrderListActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<List<EPFOInsuranceOrderModel>> call, Throwable t) {
                    Log.e("Plan Response", "plan");
                    hideProgress();
                    DialogUtils.showConnectionErrorDialog(EPFOInsuranceOrderListActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            });
        } else {
            // Offline: no request or analytics event is sent, and dismissing the dialog closes the
            // screen.
            hideProgress();
            DialogUtils.showConnectionErrorDialog(this, new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Reached only with a non-empty list. Reversing in place flips the server order, e.g. orders
     * A, B, C are listed as C, B, A, and the adapter receives that reversed list itself.
     */
    private void showOrders() {
        hideProgress();

        // Replaces the layout manager set in onCreate with one built on this activity's context.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        Collections.reverse(orders);
        OrderListAdapter adapter = new OrderListAdapter(this, orders);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Mirrors hideProgress: shows only while not finishing and not already showing, so repeated
     * calls never stack dialogs.
     */
    private void showProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(EPFOInsuranceOrderListActivity.this, EPFOMainActivity.class);
        startActivity(intent);
        finishAffinity();
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.epfo_insurance_order_list_data_main);
        alertBuilder = new AlertDialog.Builder(this);
        backArrow = (ImageView) findViewById(R.id.backArrowOrderList);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), EPFOMainActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });
        orders = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.order_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        progressDialog = new ProgressDialog(EPFOInsuranceOrderListActivity.this);
        // Not cancelable, so the wait indicator stays up until hideProgress removes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        appContext = getApplicationContext();
        showProgress();

        // A null or empty orderId skips the network call entirely.
        if (!TextUtils.isEmpty(orderId)) {
            loadOrders();
        } else {
            hideProgress();
            showNotAvailableDialog(this, getResources().getString(R.string.insu_order_not_available));
        }

    }

}
