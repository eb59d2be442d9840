/*
 * Shows the receipt for one order. onCreate reads the OrderId and BankAcNo extras, and
 * loadOrderDetail fetches that order and fills the text views. The account number comes from the
 * intent rather than the response. If either extra is missing, nothing is fetched and the views
 * keep their layout defaults.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;

import com.ralvivo.mf.models.OrderDetailResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstantRedemptionReceiptActivity extends BaseActivity {
    /**
     * Both values come only from intent extras; bankAcNo is shown as given.
     */
    private String orderId, bankAcNo;
    private OrderDetailResponseModel orderDetail;
    private AppCompatTextView transactionIdText, createdOnText, fundNameText, accountNoText, amountText;
    private ProgressDialog progressDialog;

    private void bindViews() {
        transactionIdText = findViewById(IdRes.tvInstantRedemptionReceiptTransactionId);
        createdOnText = findViewById(IdRes.tvInstantRedemptionReceiptCreatedOn);
        fundNameText = findViewById(IdRes.tvInstantRedemptionReceiptFundName);
        accountNoText = findViewById(IdRes.tvInstantRedemptionReceiptAccountNo);
        amountText = findViewById(IdRes.tvInstantRedemptionReceiptAmount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_instant_redemption_receipt);

        bindViews();

        setTitle("Receipt");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "InstaRedeem_Receipt");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        // Both extras are required to load anything. With either missing, the screen stays blank
        // and no error is shown.
        if (getIntent().hasExtra("OrderId") && getIntent().hasExtra("BankAcNo")) {
            orderId = getIntent().getStringExtra("OrderId");
            bankAcNo = getIntent().getStringExtra("BankAcNo");
            loadOrderDetail(orderId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both callbacks dismiss the progress dialog first. A 200 with a null body leaves the views as
     * they were. A non-200 response or a network failure shows an error dialog whose action
     * finishes the activity, since the screen has nothing to display without the order.
     */
    private void loadOrderDetail(String orderId) {
        progressDialog.show();
        OrderApi.fetchOrderDetail(this, orderId, new Callback<OrderDetailResponseModel>() {
            @Override
            public void onResponse(Call<OrderDetailResponseModel> call, Response<OrderDetailResponseModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.code() == 200) {
                    orderDetail = response.body();
                    if (orderDetail != null) {
                        transactionIdText.setText(orderDetail.getOrderRefId());
                        fundNameText.setText(orderDetail.getSchemeName());
                        accountNoText.setText(bankAcNo);
                        amountText.setText("\u20B9" + " " + AppUtils.formatAmount(orderDetail.getValue()));
                        // The creation time is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and
                        // "UTC". It is shown as day, short month name and year, then a 12-hour
                        // time with an AM/PM marker.
                        createdOnText.setText(AppUtils.convertDateFormat(orderDetail.getCreatedOn(),
                                "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm:ss a", "UTC"));
                    }
                } else {
                    DialogUtils.showServerErrorDialog(InstantRedemptionReceiptActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponseModel> call, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showConnectionErrorDialog(InstantRedemptionReceiptActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }
}
