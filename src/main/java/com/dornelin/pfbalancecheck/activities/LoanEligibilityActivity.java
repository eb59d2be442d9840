/*
 * Two-tab loan-eligibility screen: a ViewPager holds a calculator fragment at index 0 and a
 * saved-calculations fragment at index 1. Two text views with indicator views act as the tab
 * strip. Tab clicks and page changes both go through selectTab, so the highlight follows the
 * visible page. The screen also hosts a banner ad and one non-cancelable progress dialog, which
 * the public showProgress and hideProgress toggle.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.caldaro.AdManager;
import app.caldaro.MixpanelTracker;

import com.google.android.gms.ads.AdView;
import com.dornelin.pfbalancecheck.R;

import app.adapters.TabPagerAdapter;

import app.emi.LoanEligibilityFragment;
import app.emi.LoanEligibilitySavedFragment;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class LoanEligibilityActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    public AdView adView;

    private ViewPager viewPager;

    private ProgressDialog progressDialog;

    /**
     * Must run after setContentView, or every lookup returns null. The tab views can still be
     * null, which is why onCreate checks them before adding listeners.
     */
    private void bindViews() {

        adView = findViewById(R.id.loanEli_activity_bannerId);
        toolbar = findViewById(R.id.loanEligibilityCalculatorToolbar);
        viewPager = findViewById(R.id.loanEligibilityCalculatorViewPager);

        calculateTab = findViewById(R.id.atvLoanCalculate);
        savedTab = findViewById(R.id.atvLoanSavedCalculations);

        calculateIndicator = findViewById(R.id.viewLoanCalculate);
        savedIndicator = findViewById(R.id.viewLoanSavedCalculations);

        setSupportActionBar(toolbar);
    }

    /**
     * Fragment order sets the page indices used by onClick (0 and 1) and by onPageSelected.
     */
    private void setupPager(ViewPager viewPager) {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(LoanEligibilityFragment.newInstance(), getString(R.string.calculate));
        tabPagerAdapter.addFragment(LoanEligibilitySavedFragment.newInstance(), getString(R.string.saved_calculations));
        viewPager.setAdapter(tabPagerAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_loan_eligibility);
        bindViews();
        MixpanelTracker.trackActivityEvent("LoanEligibilityActivity");
        //initialize ad
        AdManager.initLoadAndShowBannerAd(this, adView, "showBannerInLoanElibigility");

        // Built once and reused by showProgress and hideProgress; onDestroy dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        setupPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any position other than 1 highlights the calculate tab.
                if (position == 0) {
                    selectTab(calculateTab, calculateIndicator);
                } else if (position == 1) {
                    selectTab(savedTab, savedIndicator);
                }else {
                    selectTab(calculateTab, calculateIndicator);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        if (calculateTab != null) {
            calculateTab.setOnClickListener(this);
        }

        if (savedTab != null) {
            savedTab.setOnClickListener(this);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes without setting RESULT_OK, unlike the back button.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void showProgress() {
        // No-op while finishing or if the dialog is already showing.
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void hideProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    AppCompatTextView calculateTab;
    AppCompatTextView savedTab;

    View calculateIndicator;
    View savedIndicator;

    /**
     * Resets both tabs to grey text on white with hidden indicators, then highlights the given
     * pair. Null arguments leave both tabs unselected, and any exception, such as a missing view,
     * is printed and swallowed.
     */
    void selectTab(AppCompatTextView tab, View indicator) {
        try {
            calculateTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            calculateTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            calculateIndicator.setVisibility(View.INVISIBLE);

            savedTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            savedTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            savedIndicator.setVisibility(View.INVISIBLE);

            if (tab != null && indicator != null) {
                tab.setTextColor(getResources().getColor(R.color.colorAccent));
                tab.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
                indicator.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Highlights the tab, then smoothly scrolls the pager. onPageSelected may apply the same
        // highlight again, which is harmless.
        if (v.getId() == R.id.atvLoanCalculate) {
            selectTab(calculateTab, calculateIndicator);
            viewPager.setCurrentItem(0,true);
        } else if (v.getId() == R.id.atvLoanSavedCalculations) {
            selectTab(savedTab, savedIndicator);
            viewPager.setCurrentItem(1,true);
        }
    }

}
