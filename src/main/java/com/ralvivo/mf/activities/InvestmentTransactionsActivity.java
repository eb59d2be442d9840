/*
 * Lists the transactions of one portfolio scheme, passed in the intent under "PortfolioScheme",
 * across four tabs: All, Pending, Confirmed and Cancelled. Each tab is a TransactionListFragment.
 * The options menu applies one type filter (All, Lumpsum, SIP or Redeem) to every tab at once. The
 * page listener reapplies the All filter after each settled swipe through the stored menu. Without
 * the extra, an error dialog that cannot be cancelled is shown instead, and its OK button ends the
 * activity.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import app.adapters.TabPagerAdapter;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.fragments.TransactionListFragment;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.LoginHelper;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.models.PortfolioResponseModel;

public class InvestmentTransactionsActivity extends BaseActivity {

    public PortfolioResponseModel.Schemes scheme;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Null until onCreateOptionsMenu runs, which is why the page listener checks it before use.
     */
    public Menu menu;
    /**
     * Assigned only in setupViewPager, so it is set only when the intent carried the scheme.
     */
    public TabPagerAdapter pagerAdapter;

    public final void initViews() {
        toolbar = findViewById(R.id.transactionListToolbar);
        tabLayout = findViewById(R.id.transactionListTabLayout);
        viewPager = findViewById(R.id.transactionListViewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_transactions);
        initViews();
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.transactions));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this,"InvestmentTransactionsAct");
        if (getIntent().hasExtra("PortfolioScheme")) {
            scheme = (PortfolioResponseModel.Schemes) getIntent()
                    .getSerializableExtra("PortfolioScheme");
            setupViewPager(viewPager, scheme);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            // setCancelable(false) leaves the OK button as the only way to close the dialog, and
            // that button finishes the activity.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.error));
            builder.setMessage(getString(R.string.something_went_wrong));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_transaction_list, menu);
        // Kept so the page listener can look up the All item and pass it to onOptionsItemSelected.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_transactions_all) {
            // Each of the four adapter items is cast to TransactionListFragment, which holds
            // because setupViewPager adds only that type; each filter branch sends the same type
            // to every tab.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ((TransactionListFragment) pagerAdapter.getItem(i)).filterByType("All");
            }
        } else if (item.getItemId() == R.id.menu_transactions_lumpsum) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ((TransactionListFragment) pagerAdapter.getItem(i)).filterByType("Lumpsum");
            }
        } else if (item.getItemId() == R.id.menu_transactions_sip) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ((TransactionListFragment) pagerAdapter.getItem(i)).filterByType("SIP");
            }
        } else if (item.getItemId() == R.id.menu_transactions_redeem) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ((TransactionListFragment) pagerAdapter.getItem(i)).filterByType("Redeem");
            }
        } else if(item.getItemId() == R.id.menu_chat_support) {
            LoginHelper.openSupportChat(this);
        }
        // Runs for every item, so the item just chosen, including the All item passed in by the
        // page listener, ends up checked.
        item.setChecked(true);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tabs are added in the order All, Pending, Confirmed, Cancelled; each tab title is also the
     * status string passed to the fragment.
     */
    public final void setupViewPager(ViewPager viewPager, PortfolioResponseModel.Schemes scheme) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        TransactionListFragment allFragment = TransactionListFragment.newInstance(scheme, "All");
        pagerAdapter.addFragment(allFragment, "All");
        String[] tabList = new String[]{"Pending", "Confirmed", "Cancelled"};
        for (int i = 0; i < tabList.length; i++) {
            TransactionListFragment tabFragment = TransactionListFragment.newInstance(scheme, tabList[i]);
            pagerAdapter.addFragment(tabFragment, tabList[i]);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, the value of SCROLL_STATE_IDLE.
            private int lastState = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a page swipe has settled, reset every tab to the "All" filter
                if (lastState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                    if (menu != null) {
                        // Resets all four fragments to "All" and checks that item, as if the user
                        // had picked it.
                        onOptionsItemSelected(menu.findItem(R.id.menu_transactions_all));
                    }
                }
                // Updated after the check, so the reset fires only on a SETTLING to IDLE change,
                // as after a released swipe. A drag released with no settling phase goes DRAGGING
                // to IDLE and does not reset the filter.
                lastState = state;
            }
        });
    }
}
