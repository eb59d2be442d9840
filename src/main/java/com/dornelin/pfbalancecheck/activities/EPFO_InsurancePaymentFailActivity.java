package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

/**
 * The screen after an insurance payment that did not go through. Like the success screen, its
 * data comes from static fields the member details screen assigns before the payment opens.
 */
public class EPFO_InsurancePaymentFailActivity extends BaseActivity {
    public static String userId;
    public static String productId;
    public static String planId;
    public static String planName;
    public static String customerName;
    public static String customerPhone;
    public static double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView message = new TextView(this);
        message.setText(getString(R.string.payment_failed) + "\n\n" + planName + "\n" + customerName + ", " + customerPhone + "\n₹ " + amount);
        layout.addView(message);
        Button retry = new Button(this);
        retry.setText(R.string.title_try_again);
        retry.setOnClickListener(v -> finish());
        layout.addView(retry);
        Button orders = new Button(this);
        orders.setText(R.string.my_orders);
        orders.setOnClickListener(v -> {
            startActivity(new Intent(this, EPFOInsuranceOrderListActivity.class));
            finish();
        });
        layout.addView(orders);
        setContentView(layout);
    }
}
