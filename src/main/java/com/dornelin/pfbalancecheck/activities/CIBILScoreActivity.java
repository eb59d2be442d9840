/*
 * Hosts a credit score calculator as two pager pages, one for calculating and one for saved
 * calculations, with custom tab headers above them. onCreate binds the views, fills the pager in a
 * fixed order, and then links headers and pager in both directions. Header clicks reach onClick,
 * which highlights the header and moves the pager; page swipes call highlightTab through the
 * page-change listener.
 */
package com.dornelin.pfbalancecheck.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import app.adapters.TabPagerAdapter;
import app.common.ui.fragments.CibilCalculateFragment;
import app.common.ui.fragments.CibilSavedCalculationsFragment;

public class CIBILScoreActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ViewPager pager;
    AppCompatTextView calculateTab;
    AppCompatTextView savedTab;
    View calculateIndicator;
    View savedIndicator;


    private void initViews() {
        toolbar = findViewById(R.id.cibilScoreCalculatorToolbar);
        pager = findViewById(R.id.cibilScoreCalculatorViewPager);
        calculateTab = findViewById(R.id.atCIBILCalculate);
        savedTab = findViewById(R.id.atvCIBILSavedCalculations);
        calculateIndicator = findViewById(R.id.viewCIBILCalculate);
        savedIndicator = findViewById(R.id.viewCIBILSavedCalculations);

        setSupportActionBar(toolbar);

    }

    /**
     * The order in which pages are added fixes the positions used elsewhere: 0 is calculate and 1
     * is saved calculations.
     */
    private void setupPager(ViewPager pager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(CibilCalculateFragment.newInstance(), getString(R.string.calculate));
        adapter.addFragment(CibilSavedCalculationsFragment.newInstance(), getString(R.string.saved_calculations));

        pager.setAdapter(adapter);
    }

    /**
     * Greys out both headers and hides both indicators, then accents only the given header. A null
     * argument leaves no header highlighted, and any styling exception is printed and ignored.
     */
    void highlightTab(AppCompatTextView tab, View indicator) {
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

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        // Dispatch is by view ID because the activity itself is the click listener for both
        // headers.
        if (view.getId() == R.id.atCIBILCalculate) {
            highlightTab(calculateTab, calculateIndicator);
            pager.setCurrentItem(0, true);
        } else if (view.getId() == R.id.atvCIBILSavedCalculations) {
            highlightTab(savedTab, savedIndicator);
            pager.setCurrentItem(1, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_cibilscore);
        initViews();
        setTitle(getString(R.string.credit_score_calculator));

        // If getSupportActionBar returns null, the resulting NullPointerException is caught and
        // printed instead of stopping onCreate.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }

        setupPager(pager);

        pager.setCurrentItem(0);

        // Listener for ViewPager Slide
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 falls back to the calculate tab.
                if (position == 0) {
                    highlightTab(calculateTab, calculateIndicator);
                } else if (position == 1) {
                    highlightTab(savedTab, savedIndicator);
                } else {
                    // Default Tab
                    highlightTab(calculateTab, calculateIndicator);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (calculateTab != null) {
            // The activity registers itself as the click listener, so clicks on either header
            // arrive at onClick.
            calculateTab.setOnClickListener(this);
        }
        if (savedTab != null) {
            savedTab.setOnClickListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the activity directly instead of going through onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
