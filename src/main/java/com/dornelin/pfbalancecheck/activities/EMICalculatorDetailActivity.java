/*
 * Shows one EMI calculation, read from the intent's emiDetail extra, in three tabs: summary, chart
 * and schedule. Each tab's fragment is built from the same model. The pager adapter keeps the
 * fragments in the order they are added, and the tab strip takes its tabs from the pager once they
 * are linked.
 */
package com.dornelin.pfbalancecheck.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.EMIModel;

import app.adapters.TabPagerAdapter;
import app.emi.EmiPaymentChartFragment;
import app.emi.EmiPaymentScheduleFragment;
import app.emi.EmiPaymentSummaryFragment;

/** An EMI result (extra "emiDetail"): its summary, its repayment chart and its schedule, in tabs. */
public class EMICalculatorDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_calculator_detail);
        // The action bar can be absent depending on the theme, so the up arrow is enabled only
        // when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        EMIModel emiModel = (EMIModel) getIntent().getSerializableExtra("emiDetail");
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(EmiPaymentSummaryFragment.newInstance(emiModel), getString(R.string.lbl_summary));
        adapter.addFragment(EmiPaymentChartFragment.newInstance(emiModel), getString(R.string.lbl_chart));
        adapter.addFragment(EmiPaymentScheduleFragment.newInstance(emiModel), getString(R.string.lbl_schedule));
        ViewPager pager = findViewById(R.id.vpEMICalculatorDetail);
        pager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tlEMICalculatorDetail);
        // Linked after setAdapter so the tabs can be built from the adapter's pages.
        tabs.setupWithViewPager(pager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this screen and returns true to mark the navigation as handled.
        finish();
        return true;
    }
}
