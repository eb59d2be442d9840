/*
 * Shows a how-it-works screen whose optional parts depend on intent extras. A payment-done section
 * appears if isPaymentDone is present, and an order-details button appears if a SIP id or an order
 * id is present. Tapping that button opens the SIP detail or the order detail screen, with SIPId
 * checked first. Back and up show a rating dialog once, unless preferences record the app as
 * rated. The support menu opens the partner contact screen when broker details exist, otherwise
 * the support chat.
 */
package com.ralvivo.mf.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.session.Session;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.LoginHelper;
import app.caldaro.RatingDialogHelper;

public class HowItWorksPurchaseActivity extends BaseActivity implements View.OnClickListener
{
    @Nullable
    public AppCompatTextView paymentDoneText;
    @Nullable
    public AppCompatImageView paymentSuccessImage;
    @Nullable
    public SharedPreferences preferences;
    @Nullable
    public AppCompatButton viewOrderDetailsButton;
    @Nullable
    public LinearLayout paymentDoneLayout;
    /**
     * Per-instance flag: the first back press shows the prompt and the next one actually leaves.
     */
    public boolean ratingPromptShown = false;

    public final void bindViews()
    {
        paymentDoneText = (AppCompatTextView) findViewById(IdRes.tvHowItWorksPurchasePaymentDone);
        paymentSuccessImage = (AppCompatImageView) findViewById(IdRes.ivHowItWorksPaymentSuccessful);
        viewOrderDetailsButton = (AppCompatButton) findViewById(IdRes.btnHowItWorksOrderDetail);
        viewOrderDetailsButton.setOnClickListener(this);
        paymentDoneLayout = (LinearLayout) findViewById(IdRes.llHowItWorksPurchasePaymentDoneLayout);
    }

    @Override
    public void onBackPressed()
    {
        // The rating prompt is shown once instead of leaving, unless the app was already rated
        if (!ratingPromptShown && !preferences.getBoolean("Prefs_AppRated", false))
        {
            RatingDialogHelper.showRatingDialog(HowItWorksPurchaseActivity.this, "HowToPurchase", true);
            ratingPromptShown = true;
        }
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == IdRes.btnHowItWorksOrderDetail)
        {
            // SIPId is checked first, so when both extras are present the SIP detail screen opens.
            if (getIntent().hasExtra("SIPId"))
            {
                Intent intent = new Intent(HowItWorksPurchaseActivity.this, SIPDetailActivity.class);
                intent.putExtra("SIPId", getIntent().getStringExtra("SIPId"));
                startActivity(intent);
            }
            else if (getIntent().hasExtra("OrderId"))
            {
                Intent intent = new Intent(HowItWorksPurchaseActivity.this, OrderDetailActivity.class);
                intent.putExtra("OrderId", getIntent().getStringExtra("OrderId"));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_how_it_works_purchase);
        setTitle(getString(StringRes.how_it_works));
        AnalyticsLogger.logScreenView(this, "HowItWorksPurchaseAct");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bindViews();
        preferences = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        // Only the presence of the extra matters, not its value.
        if (getIntent().hasExtra("isPaymentDone"))
            paymentDoneLayout.setVisibility(View.VISIBLE);
        else
            paymentDoneLayout.setVisibility(View.GONE);

        // The button is shown exactly when one of the extras that onClick handles is present, so a
        // visible button always has a target.
        if (getIntent().hasExtra("SIPId") || getIntent().hasExtra("OrderId"))
            viewOrderDetailsButton.setVisibility(View.VISIBLE);
        else
            viewOrderDetailsButton.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(MenuRes.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up goes through onBackPressed, so it can also show the rating prompt.
            onBackPressed();
        }
        else if (item.getItemId() == IdRes.menu_chat_support)
        {
            // Unlike the scheme list screen, this goes straight to the support chat without
            // checking registration.
            if (Session.brokerDetail != null)
                startActivity(new Intent(HowItWorksPurchaseActivity.this, PartnerContactDetailActivity.class));
            else
                LoginHelper.openSupportChat(HowItWorksPurchaseActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }
}
