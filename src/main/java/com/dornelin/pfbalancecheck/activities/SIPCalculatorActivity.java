/*
 * Builds a two-tab SIP calculator screen. onCreate inflates the layout and binds the toolbar,
 * tabs, pager and help view. It then sets the toolbar as the action bar, fills the pager with a
 * calculate page and a saved-calculations page, and links the TabLayout to that pager. The order
 * of the addFragment calls sets the tab order.
 */
package com.dornelin.pfbalancecheck.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import shared.mobile.app.fragments.SIPCalculateFragment;
import shared.mobile.app.fragments.SavedCalculationsFragment;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.dornelin.pfbalancecheck.R;

public class SIPCalculatorActivity extends BaseActivity {
    public FeatureVideoHelpView helpView;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public final void setupViewPager(ViewPager viewPager2) {
        // The adapter is built on the activity's support fragment manager, which owns both page
        // fragments.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(SIPCalculateFragment.newInstance(), getString(R.string.calculate));
        adapter.addFragment(SavedCalculationsFragment.newInstance(), getString(R.string.saved_calculations));
        viewPager2.setAdapter(adapter);
    }

    public final void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.sipCalculateToolbar);
        this.tabLayout = (TabLayout) findViewById(R.id.sipCalculateTabLayout);
        this.viewPager = (ViewPager) findViewById(R.id.sipCalculateViewPager);
        // This runs before onCreate calls getSupportActionBar, so that call returns this toolbar.
        setSupportActionBar(this.toolbar);
        this.helpView = (FeatureVideoHelpView) findViewById(R.id.fvhvSIP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_sipcalculator);
        initViews();
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.sip_calculator));
        sb.append("");
        setTitle(sb.toString());
        getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        // If there is no action bar, the NullPointerException is caught and printed, and the
        // screen stays up without an up arrow instead of crashing.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The adapter must be set before setupWithViewPager, so the TabLayout has pages to build
        // its tabs from.
        setupViewPager(this.viewPager);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and super is still called.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
