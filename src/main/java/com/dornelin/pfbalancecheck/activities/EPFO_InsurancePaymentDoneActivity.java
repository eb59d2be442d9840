/*
 * Success screen reached after payment. It shows the current date with two-digit day, month and
 * year, logs a payment-done analytics event, and its button opens the order list. The plan and
 * customer values come from static fields that the member details screen sets before payment; this
 * screen only reads them for the event.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldaro.AnalyticsLogger;

import com.dornelin.pfbalancecheck.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class EPFO_InsurancePaymentDoneActivity extends BaseActivity {


    ImageView backArrow;
    Button orderListButton;
    TextView dateTimeView;
    /**
     * Set by the member details screen before the payment starts. They hold the values from the
     * most recent submission.
     */
    public static String userId;
    public static String productId;
    public static String planId;
    public static String planName;
    public static String customerName;
    public static String customerPhone;
    public static double totalAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epfo_insurance_payment_done);
        backArrow = (ImageView) findViewById(R.id.backArrowMemberScreenPaymentDone);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dateTimeView = findViewById(R.id.doneDatetime);
        orderListButton = findViewById(R.id.goToorderList);
        // Uses the device's default locale. Day, month and year are each two digits, separated by
        // dashes.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
        Date currentDate = Calendar.getInstance().getTime();
        dateTimeView.setText(dateFormat.format(currentDate));
        // Analytics only. The amount is sent as text, so 1180.0 becomes "1180.0".
        Bundle bundle = new Bundle();
        bundle.putString("ProductId",productId);
        bundle.putString("PlanId",planId);
        bundle.putString("PlanName",planName);
        bundle.putString("UserId",userId);
        bundle.putString("CustomerName",customerName);
        bundle.putString("CustomerPhone",customerPhone);
        bundle.putString("Status","PaymentDone");
        bundle.putString("Amount",totalAmount+"");
        // This runs in onCreate, so the event is logged only on first creation, not when the
        // activity is recreated, for example after rotation.
        if (savedInstanceState == null) {
            AnalyticsLogger.logUserEvent(this,"INSU_SCREEN_PAYMENT_DONE",bundle);
        }
        // Opens the order list on top of this screen without closing it, so Back returns here.
        orderListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),EPFOInsuranceOrderListActivity.class);
                startActivity(intent);
            }
        });
    }

}
