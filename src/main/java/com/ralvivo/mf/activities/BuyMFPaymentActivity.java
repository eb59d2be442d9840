/*
 * Shows a summary of a mutual fund order and opens a payment web view for it, then acts on how
 * that payment screen finishes. onCreate copies the fund name, amount, order id, gateway payload,
 * order mode and fallback URL from the starting intent into fields and fills the screen with them.
 * The pay button, and the retry button in the failure dialog, both start PaymentWebViewActivity
 * for a result under request code 1006 with the same three extras. onActivityResult opens
 * HowItWorksPurchaseActivity and closes this screen on RESULT_OK, or shows a non-cancelable retry
 * dialog on RESULT_CANCELED.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.app.AlertDialog;

import com.ralvivo.mf.DrawableRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.KeyboardUtils;

public class BuyMFPaymentActivity extends BaseActivity implements View.OnClickListener {

    public TextView fundNameText;

    public TextView amountModeText;

    public Button payButton;

    /**
     * These empty defaults last only until onCreate. getStringExtra returns null for any extra the
     * caller did not put, so these fields can then be null.
     */
    public String fundName = "", orderMode = "", orderId = "";

    public String paymentGateway = "", fallBackUrl = "";

    /**
     * Boxed Double filled by getDoubleExtra with a default of 0, so a missing amount shows as zero
     * rather than failing.
     */
    public Double orderAmount = 0.0;

    public ProgressDialog progressDialog;

    // Accessors used by the retry dialog listeners
    public static String getOrderId(BuyMFPaymentActivity activity) {
        return activity.orderId;
    }

    public static String getPaymentGateway(BuyMFPaymentActivity activity) {
        return activity.paymentGateway;
    }

    public static String getFallBackUrl(BuyMFPaymentActivity activity) {
        return activity.fallBackUrl;
    }

    /**
     * Must run after setContentView, because findViewById searches the layout that is already set.
     * It also makes this activity the pay button's click listener, which routes taps to onClick.
     */
    public final void bindViews() {

        fundNameText = findViewById(IdRes.tvBuyMFPaymentFund);
        amountModeText = findViewById(IdRes.tvBuyMFPaymentAmountMode);

        payButton = findViewById(IdRes.btnBuyMFPayment);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1006 is the request code used by both launches of PaymentWebViewActivity. Other request
        // codes, and result codes other than OK or CANCELED, only reach super.
        if (requestCode == 1006) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes the order id and a payment-done flag to the next screen. finish() removes
                // this screen, so pressing back there does not come back to payment.
                Intent intent = new Intent(this, HowItWorksPurchaseActivity.class);
                intent.putExtra("OrderId", orderId);
                intent.putExtra("isPaymentDone", true);
                startActivity(intent);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Payment was not done.
                View view = LayoutInflater.from(this).inflate(LayoutRes.inflater_unsuccess_order_dialog, null);
                AppCompatTextView message = view.findViewById(IdRes.tvCautionInverseText);
                message.setText(StringRes.payment_unsuccessful_dialog_msg);
                // The positive button carries the cancel label and only dismisses the dialog. The
                // negative button carries the try-again label and relaunches payment.
                final AppCompatButton positive = view.findViewById(IdRes.btnCautionInversePositive);
                positive.setText(getString(StringRes.cancel));
                final AppCompatButton negative = view.findViewById(IdRes.btnCautionInverseNegative);
                negative.setText(StringRes.try_again);
                AppCompatImageView imageView = view.findViewById(IdRes.ivCautionInverseImage);
                imageView.setImageResource(DrawableRes.ic_payment_unsuccessful);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(StringRes.payment_unsuccessful);
                builder.setView(view);
                // Non-cancelable, so back presses and outside taps do not close the dialog. Only
                // the two layout buttons can close it.
                builder.setCancelable(false);
                final Dialog dialog = builder.create();

                // The buttons belong to the inflated custom layout, not to the AlertDialog, so
                // their click handlers are attached by hand once the dialog is shown. The onShow
                // parameter shadows the outer dialog variable.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialog) {
                        negative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(BuyMFPaymentActivity.this, PaymentWebViewActivity.class);
                                intent.putExtra("OrderId", getOrderId(BuyMFPaymentActivity.this));
                                intent.putExtra("PaymentHTML", getPaymentGateway(BuyMFPaymentActivity.this));
                                intent.putExtra("FallBackURL", getFallBackUrl(BuyMFPaymentActivity.this));
                                // Reusing 1006 sends the retry's result back through this same
                                // method. Each further cancellation builds and shows a fresh retry
                                // dialog.
                                startActivityForResult(intent, 1006);
                                dialog.dismiss();
                            }
                        });
                        positive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Only the pay button is registered with this listener. Any other view id falls through
        // with no action.
        if (view.getId() == IdRes.btnBuyMFPayment) {
            Intent paymentIntent = new Intent(this, PaymentWebViewActivity.class);
            paymentIntent.putExtra("OrderId", orderId);
            paymentIntent.putExtra("PaymentHTML", paymentGateway);
            paymentIntent.putExtra("FallBackURL", fallBackUrl);
            startActivityForResult(paymentIntent, 1006);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_buy_mf_payment);
        bindViews();

        setTitle(getString(StringRes.order_payment));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "BuyMFPaymentAct");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        fundName = getIntent().getStringExtra("FundName");
        // A missing OrderAmount extra becomes 0, which is formatted and shown like any other
        // amount.
        orderAmount = getIntent().getDoubleExtra("OrderAmount", 0);
        orderId = getIntent().getStringExtra("OrderId");
        paymentGateway = getIntent().getStringExtra("PaymentGateway");
        orderMode = getIntent().getStringExtra("OrderMode");
        fallBackUrl = getIntent().getStringExtra("FallBackURL");

        fundNameText.setText(fundName);
        // For example, OrderMode "Monthly" gives "₹ " plus the formatted amount plus " / Monthly".
        // String.concat throws a NullPointerException on a null argument, so a missing OrderMode
        // extra fails here.
        amountModeText.setText("₹".concat(" ").concat(AppUtils.formatAmount(orderAmount)).concat(" / ").concat(orderMode));
        payButton.setText(getString(StringRes.continue_payment).concat(" ").concat("₹").concat(" ").concat(AppUtils.formatAmount(orderAmount)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed. super is still called afterwards and its
        // result returned, so the item is not marked as consumed here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
