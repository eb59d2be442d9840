/*
 * Shows a confirmation for a placed order: the fund name, order number and amount from the
 * starting intent, plus the current date. Both the Done button and the home arrow close the
 * screen, and no result is set for the caller.
 */
package com.ralvivo.mf.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import app.caldaro.AnalyticsLogger;
import app.caldaro.AppUtils;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.utils.KeyboardUtils;

import java.util.Date;

public class BuyMFSuccessActivity extends BaseActivity implements View.OnClickListener {

    public TextView dateText;

    public TextView orderNoText;

    public TextView fundNameText;

    public TextView amountText;

    public AppCompatButton doneButton;

    /**
     * Must run after setContentView so that findViewById can resolve the views. It also registers
     * this activity to handle taps on the Done button.
     */
    public final void bindViews() {
        dateText = findViewById(IdRes.tvBuyMFSuccessDOP);
        orderNoText = findViewById(IdRes.tvBuyMFSuccessOrderNo);
        fundNameText = findViewById(IdRes.tvBuyMFSuccessFundName);
        doneButton = findViewById(IdRes.btnBuyMFSuccessDone);
        doneButton.setOnClickListener(this);
        amountText = findViewById(IdRes.tvBuyMFSuccessAmount);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.btnBuyMFSuccessDone) {
            // Closes the screen without calling setResult.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_buy_mf_success);

        bindViews();
        setTitle(getString(StringRes.order_confirmation));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "BuyMFSuccessAct");

        String fundName = getIntent().getStringExtra("FundName");
        String orderNo = getIntent().getStringExtra("OrderNo");
        // A missing OrderAmount extra defaults to 0.0. It is shown with the rupee sign and a space
        // in front of the AppUtils formatting.
        Double amount = getIntent().getDoubleExtra("OrderAmount", 0.0);

        fundNameText.setText(fundName);
        orderNoText.setText(orderNo);
        amountText.setText("₹".concat(" ").concat(AppUtils.formatAmount(amount)));

        // The date is the device clock at the moment onCreate runs, not a value from the intent.
        // The pattern gives a two-digit day, the full month name and a four-digit year.
        String date = KeyboardUtils.formatDate("dd MMMM, yyyy", new Date());
        dateText.setText(date);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow reuses back navigation, and the result from super is still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
