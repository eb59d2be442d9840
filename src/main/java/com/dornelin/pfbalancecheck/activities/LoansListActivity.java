/*
 * Shows the user's loans as two pages in a ViewPager, open loans at index 0 and closed loans at
 * index 1. Two custom text tabs, styled by selectTab, are kept in step with the page through a
 * page-change listener and their own click handlers. If the preference
 * "Prefs_referIsUserRegistered" is false, LoginActivity opens with skipping disallowed under
 * request code 9012. This screen closes unless that login returns RESULT_OK. Back handling depends
 * on Intent extras, and the options menu opens the support screen either plainly or with a
 * screenshot file of the window.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import app.adapters.TabPagerAdapter;
import app.shared.core.fragments.ClosedLoansFragment;
import app.shared.core.fragments.OpenLoansFragment;
import app.caldaro.AppUtils;
import app.caldaro.PermissionUtils;

import java.io.File;

public class LoansListActivity extends BaseActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private OpenLoansFragment openLoansFragment;
    private ClosedLoansFragment closedLoansFragment;
    private String className;
    private SharedPreferences preferences;
    /**
     * Text tabs and their underline views; selectTab keeps exactly one pair highlighted when given
     * a non-null pair.
     */
    AppCompatTextView openLoanTab, closedLoanTab;
    View openLoanIndicator, closedLoanIndicator;
    /**
     * Request code for the storage permission asked before a screenshot; inside onActivityResult
     * the parameter of the same name hides this field.
     */
    public final int requestCode = 200;

    public LoansListActivity() {
        className = getClass().getName();
    }

    /**
     * Function to initialise the views
     */
    private void initViews() {

        toolbar = findViewById(R.id.MyLoansToolbar);
        viewPager = findViewById(R.id.MyLoansViewPager);
        openLoanTab = findViewById(R.id.atvOpenLoan);
        closedLoanTab = findViewById(R.id.atvClosedLoan);
        openLoanIndicator = findViewById(R.id.viewOpenLoan);
        closedLoanIndicator = findViewById(R.id.viewClosedLoan);
        setSupportActionBar(toolbar);
    }

    /**
     * Function to Setup View Pager
     */
    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment sets the page indices: 0 for open loans, 1 for closed loans,
        // which onPageSelected and the tab clicks rely on.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(openLoansFragment, getString(R.string.open_loan));
        adapter.addFragment(closedLoansFragment, getString(R.string.closed_loan));

        viewPager.setAdapter(adapter);
    }

    /**
     * Resets both tabs to grey text on white with hidden indicators, then highlights the given
     * pair; if either argument is null, both tabs stay unhighlighted.
     */
    void selectTab(AppCompatTextView tab, View indicator) {
        try {
            openLoanTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            openLoanTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            openLoanIndicator.setVisibility(View.INVISIBLE);
            closedLoanTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            closedLoanTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            closedLoanIndicator.setVisibility(View.INVISIBLE);
            if (tab != null && indicator != null) {
                tab.setTextColor(getResources().getColor(R.color.colorAccent));
                tab.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
                indicator.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failed color lookup is only logged, which can leave the tabs partly restyled.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {

        //Initialise
        super.onActivityResult(requestCode, resultCode, Data);

        // Result of the login screen
        if (requestCode == 9012) {

            if (resultCode == Activity.RESULT_OK) {

                Toast.makeText(this, getString(R.string.successfully_logged_in), Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(this, getString(R.string.you_have_to_login_for_accessing_the_loans), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The detail-new-task extra is checked first, so if both extras are true the main screen
        // is opened rather than simply finishing.
        if (getIntent().getBooleanExtra("isFromDetailNewTask", false)) {
            startActivity(new Intent(this, EPFOMainActivity.class));
            finish();
        } else if (getIntent().getBooleanExtra("isFromDynamicLink", false)) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Initialise
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_loans_list);

        // Initialise the views
        initViews();

        // Show Back Button and set it's title
        setTitle(getString(R.string.lbl_my_loans));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialise preferences
        preferences = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        // Login to show open/closed leads
        if (!preferences.getBoolean("Prefs_referIsUserRegistered", false)) {

            // onCreate continues after launching login, so the pages are built behind the login
            // screen and stay if login succeeds.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isSkipAllowed", false);
            startActivityForResult(intent, 9012);
        }

        // Initialise open/close fragment
        openLoansFragment = OpenLoansFragment.newInstance();
        closedLoansFragment = ClosedLoansFragment.newInstance();

        // Create View Pager Adapter
        setupViewPager(viewPager);

        // Show first tab by default
        viewPager.setCurrentItem(0);
        // No selectTab call runs in onCreate, so the tabs keep their layout styling until the
        // first page change or tap.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                if (i == 0) {

                    selectTab(openLoanTab, openLoanIndicator);
                } else if (i == 1) {

                    selectTab(closedLoanTab, closedLoanIndicator);
                } else {

                    // Only two fragments are added, so this fallback to the open tab is never
                    // reached by a real page index.
                    selectTab(openLoanTab, openLoanIndicator);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        openLoanTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(openLoanTab, openLoanIndicator);
                // selectTab is applied at once, and onPageSelected applies it again when the page
                // actually changes.
                viewPager.setCurrentItem(0, true);
            }
        });

        closedLoanTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(closedLoanTab, closedLoanIndicator);
                viewPager.setCurrentItem(1, true);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.loan_menu, menu);
        // Returning true makes the inflated loan menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            finish();
        } else if (item.getItemId() == R.id.menu_support_issue_with_screenshot) {
            try {
                // The screenshot is taken only when requestPermission returns true; otherwise this
                // tap opens no support screen.
                if (PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode)) {
                    File screenshot = AppUtils.takeScreenshot(this, getWindow().getDecorView().getRootView());
                    Intent intent = new Intent(this, SupportActivity.class);
                    // Only the file path of the screenshot is passed, under the extra
                    // "BitmapImage", not the image itself.
                    intent.putExtra("BitmapImage", screenshot.getAbsolutePath());
                    startActivity(intent);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // Any failure while taking the screenshot or starting the screen falls back to
                // opening support without a screenshot.
                startActivity(new Intent(this, SupportActivity.class));
            }
        } else if (item.getItemId() == R.id.menu_support_issue) {
            startActivity(new Intent(this, SupportActivity.class));
        }
        // super is called for every item, including home after finish().
        return super.onOptionsItemSelected(item);
    }
}
