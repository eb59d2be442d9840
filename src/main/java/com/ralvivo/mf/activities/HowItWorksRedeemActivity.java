/*
 * Shows the redeem how-it-works screen. It reveals a success image only when the isRedeemSuccess
 * extra is true, and on the first back or up shows a rating dialog unless preferences record the
 * app as rated. The support menu opens the partner contact screen when broker details exist,
 * otherwise the support chat.
 */
package com.ralvivo.mf.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import app.caldaro.AnalyticsLogger;
import app.caldaro.RatingDialogHelper;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.utils.LoginHelper;

public class HowItWorksRedeemActivity extends BaseActivity
{
    @Nullable
    public AppCompatImageView redeemSuccessImage;
    @Nullable
    public SharedPreferences preferences;
    /**
     * Per-instance flag: the first back press shows the prompt and the next one actually leaves.
     */
    public boolean ratingPromptShown = false;

    public final void bindViews()
    {
        redeemSuccessImage = (AppCompatImageView) findViewById(IdRes.ivHowItWorksRedeemSuccessful);
    }

    @Override
    public void onBackPressed()
    {
        // The rating prompt is shown once instead of leaving, unless the app was already rated
        if (!ratingPromptShown && !preferences.getBoolean("Prefs_AppRated", false))
        {
            RatingDialogHelper.showRatingDialog(HowItWorksRedeemActivity.this, "HowToRedeem", true);
            ratingPromptShown = true;
        }
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_how_it_works_redeem);
        setTitle(getString(StringRes.how_it_works));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "HowItWorksRedeemAct");
        preferences = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        bindViews();

        // The extra must be both present and true. In every other case the image keeps the
        // visibility set in the layout.
        if (getIntent().hasExtra("isRedeemSuccess") && getIntent().getBooleanExtra("isRedeemSuccess", false))
            redeemSuccessImage.setVisibility(View.VISIBLE);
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
            if (Session.brokerDetail != null)
                startActivity(new Intent(HowItWorksRedeemActivity.this, PartnerContactDetailActivity.class));
            else
                LoginHelper.openSupportChat(HowItWorksRedeemActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }
}
