/*
 * Hosts an EMI calculator and a list of saved loans as two pages of a ViewPager. Two text tabs
 * with indicator views are kept in step with the pager in both directions: tab clicks move the
 * pager, and page changes restyle the tabs through selectTab. The activity also owns a
 * non-cancelable ProgressDialog that callers can drive through the public showProgress and
 * hideProgress.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import app.emi.EmiCalculatorFragment2;
import app.emi.EmiSavedLoansFragment;
import app.caldaro.MixpanelTracker;

import com.dornelin.pfbalancecheck.R;

public class EMICalculatorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate; showProgress and hideProgress do nothing while this is still null.
     */
    public ProgressDialog progressDialog;
    AppCompatTextView calculateTab, savedTab;
    View calculateIndicator, savedIndicator;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private SharedPreferences prefs;

    private void initViews() {
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.emiCalculateViewPager);
        calculateTab = (AppCompatTextView) findViewById(R.id.atvEMICalculate);
        savedTab = (AppCompatTextView) findViewById(R.id.atvEMISavedCalculations);

        calculateIndicator = findViewById(R.id.viewEMICalculate);
        savedIndicator = findViewById(R.id.viewEMISavedCalculations);
    }

    /**
     * The order of addFragment calls fixes the page indices: 0 is the calculator and 1 is saved
     * loans. onClick and onPageSelected both rely on those numbers.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(EmiCalculatorFragment2.newInstance(), getString(R.string.calculate));
        adapter.addFragment(EmiSavedLoansFragment.newInstance(), getString(R.string.saved_calculations));
        viewPager.setAdapter(adapter);
    }

    /**
     * First resets both tabs to grey text on white with hidden indicators, then highlights only
     * the given pair. If either argument is null, both tabs stay deselected.
     */
    void selectTab(AppCompatTextView tabView, View indicator) {
        try {
            calculateTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            calculateTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            calculateIndicator.setVisibility(View.INVISIBLE);

            savedTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            savedTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            savedIndicator.setVisibility(View.INVISIBLE);

            if (tabView == null || indicator == null)
                return;

            tabView.setTextColor(getResources().getColor(R.color.colorAccent));
            tabView.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
            indicator.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Skips the call when the dialog is already showing or the activity is finishing, so repeated
     * calls are harmless.
     */
    public void showProgress() {
        if (!isFinishing() && progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed, because the result has to be set before
        // the activity finishes for the caller to receive RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // The two ids are checked separately. A click restyles its tab and moves the pager with
        // animation; onPageSelected then restyles the same tab again.
        if (v.getId() == R.id.atvEMICalculate) {
            selectTab(calculateTab, calculateIndicator);
            viewPager.setCurrentItem(0, true);
        }
        if (v.getId() == R.id.atvEMISavedCalculations) {
            selectTab(savedTab, savedIndicator);
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_emicalculator);

        initViews();
        MixpanelTracker.trackActivityEvent("EMICalculatorActivity");

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        setupViewPager(viewPager);

        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Any position other than 1 falls back to the calculator tab's styling.
            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                    selectTab(calculateTab, calculateIndicator);
                else if (position == 1)
                    selectTab(savedTab, savedIndicator);
                else
                    selectTab(calculateTab, calculateIndicator);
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
    protected void onDestroy() {
        // Dismissed before destruction so the dialog's window does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes directly, without the RESULT_OK that onBackPressed
        // sets.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
