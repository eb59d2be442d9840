/*
 * Shows the user's orders in three swipeable pages (lumpsum, redeem and switch), with a bottom
 * navigation bar kept in step with the pager in both directions. onCreate builds the three
 * fragments, or reclaims the ones the fragment manager restored, hands them to a pager adapter,
 * then picks a starting page from the "SelectOrderType" extra. Whenever the screen resumes without
 * a registered user in the "Prefs_MutualFund" preferences, a login screen is started; its result
 * either reloads the profile and refreshes all three lists or closes the screen. The chat support
 * menu item opens the partner contact screen when Session.brokerDetail is set, and otherwise goes
 * through a registration check.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.fragments.LumpsumOrderFragment;
import com.ralvivo.mf.fragments.RedeemOrderFragment;
import com.ralvivo.mf.fragments.SwitchOrderFragment;
import com.ralvivo.mf.session.Session;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    private BottomNavigationView bottomNavigation;
    private ViewPager viewPager;
    /**
     * Bottom menu item last checked by the page listener; null until the first page selection, and
     * in that case the listener unchecks item 0 instead.
     */
    private MenuItem selectedMenuItem;
    /**
     * Holds the "SelectOrderType" extra only when it is one of the four known values; any other
     * value, or no extra, leaves it empty.
     */
    private String orderType = "";

    /**
     * Kept as fields so refreshOrderLists can reach each page; onCreate may swap them for restored
     * instances before the adapter sees them.
     */
    private LumpsumOrderFragment lumpsumFragment;
    private RedeemOrderFragment redeemFragment;
    private SwitchOrderFragment switchFragment;

    private SharedPreferences prefs;
    private ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_order_list);
        initViews();

        setTitle(getString(StringRes.orders));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(OrderListActivity.this, "OrderListAct");

        // Read for the "Prefs_isUserRegistered" flag and the "IsFromMobile" flag that picks how
        // the profile is reloaded after login.
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(OrderListActivity.this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        // Not cancelable, so once shown the back key cannot dismiss it.
        progressDialog.setCancelable(false);

        if (getIntent().hasExtra("SelectOrderType")) {
            switch (getIntent().getStringExtra("SelectOrderType")) {
                case "Lumpsum":
                    orderType = "Lumpsum";
                    break;
                case "SIP":
                    orderType = "SIP";
                    break;
                case "Redeem":
                    orderType = "Redeem";
                    break;
                case "Switch":
                    orderType = "Switch";
                    break;
            }
        }

        // Fresh instances come first, so each field is non-null even when nothing restored matches
        // its type.
        lumpsumFragment = LumpsumOrderFragment.newInstance();
        redeemFragment = RedeemOrderFragment.newInstance();
        switchFragment = SwitchOrderFragment.newInstance();
        // After recreation the pager reuses the fragments the manager restored, so the fields
        // point at those instead.
        if (savedInstanceState != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LumpsumOrderFragment) {
                    lumpsumFragment = (LumpsumOrderFragment) fragment;
                } else if (fragment instanceof RedeemOrderFragment) {
                    redeemFragment = (RedeemOrderFragment) fragment;
                } else if (fragment instanceof SwitchOrderFragment) {
                    switchFragment = (SwitchOrderFragment) fragment;
                }
            }
        }

        // Must run after the fields are settled, because the adapter captures whichever instances
        // they hold at this point.
        setupViewPager(viewPager);

        // Maps each bottom menu id to its pager index (0, 1, 2); returning false for any other id
        // tells the view not to show that item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView
                .OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                if (menuItem.getItemId() == IdRes.bottom_menu_lumpsum_orders) {
                    viewPager.setCurrentItem(0);
                    return true;
                } else if (menuItem.getItemId() == IdRes.bottom_menu_redeem_orders) {
                    viewPager.setCurrentItem(1);
                    return true;
                } else if (menuItem.getItemId() == IdRes.bottom_menu_switch_orders) {
                    viewPager.setCurrentItem(2);
                    return true;
                }
                return false;
            }
        });

        // Page indices follow the adapter order: lumpsum, redeem, switch
        if (getIntent().hasExtra("SelectOrderType")) {
            switch (getIntent().getStringExtra("SelectOrderType")) {
                case "Lumpsum":
                    viewPager.setCurrentItem(0);
                    break;
                // SIP lands on index 1, the same page as Redeem.
                case "SIP":
                    viewPager.setCurrentItem(1);
                    break;
                case "Redeem":
                    viewPager.setCurrentItem(1);
                    break;
                case "Switch":
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    }

    private void initViews() {
        bottomNavigation = findViewById(IdRes.bnvOrderListNavigation);
        viewPager = findViewById(IdRes.viewPagerOrderListContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The support menu supplies the chat item handled in onOptionsItemSelected.
        getMenuInflater().inflate(MenuRes.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, which finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == IdRes.menu_chat_support) {
            if (Session.brokerDetail != null) {
                startActivity(new Intent(OrderListActivity.this, PartnerContactDetailActivity.class));
            } else {
                checkRegistration();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistered users are sent to login with skipping disallowed under request 2003, whose OK
     * result retries the chat choice in onActivityResult; registered users open support chat
     * directly. Any exception is only printed.
     */
    private void checkRegistration() {
        try {
            boolean isUserRegistered = prefs.getBoolean("Prefs_isUserRegistered", false);
            if (!isUserRegistered) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 2003);
            } else {
                LoginHelper.openSupportChat(OrderListActivity.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        OrderListPagerAdapter adapter = new OrderListPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(lumpsumFragment);
        adapter.addFragment(redeemFragment);
        adapter.addFragment(switchFragment);
        viewPager.setAdapter(adapter);
        // With a limit equal to the page count (3), every page stays created while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs repeatedly while dragging; the title uses the bottom item at the reported
                // position, for example item 1's title plus " Orders" while dragging from page 1
                // toward page 2.
                getSupportActionBar().setTitle(bottomNavigation.getMenu().getItem(position).getTitle() + " Orders");
            }

            @Override
            public void onPageSelected(int position) {
                // The previous item is unchecked before the new one is checked; on the first call
                // nothing is stored yet, so item 0 is cleared.
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    bottomNavigation.getMenu().getItem(0).setChecked(false);
                }

                bottomNavigation.getMenu().getItem(position).setChecked(true);
                selectedMenuItem = bottomNavigation.getMenu().getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Asks each of the three pages to reload. Called after a successful login (1004) or after an
     * OK result for request 1012.
     */
    public void refreshOrderLists() {
        lumpsumFragment.refresh();
        redeemFragment.refresh();
        switchFragment.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 1004 comes from the login started in onResume. On success the profile is reloaded, by
        // mobile or by the other fetch according to "IsFromMobile", and only after that load are
        // the lists refreshed. Any other result closes the screen.
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                boolean isFromMobile = prefs.getBoolean("IsFromMobile", false);
                if (isFromMobile) {
                    KeyboardUtils.loadUserProfileByMobile(OrderListActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profileModel) {
                            refreshOrderLists();
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(OrderListActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profileModel) {
                            refreshOrderLists();
                        }
                    });
                }
            } else {
                finish();
            }
        } else if (requestCode == 1012) {
            // An OK result for 1012 only refreshes the lists, with no profile reload.
            if (resultCode == RESULT_OK) {
                refreshOrderLists();
            }
        } else if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                boolean isFromMobile = prefs.getBoolean("IsFromMobile", false);
                if (isFromMobile) {
                    KeyboardUtils.loadUserProfileByMobile(OrderListActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profileModel) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(OrderListActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                checkRegistration();
                            }
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(OrderListActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profileModel) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(OrderListActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                checkRegistration();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including right after onCreate, so an unregistered user is sent to
        // login (request 1004) before using the lists.
        boolean isUserRegistered = prefs.getBoolean("Prefs_isUserRegistered", false);
        if (!isUserRegistered) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isSkipAllowed", false);
            startActivityForResult(intent, 1004);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes outright in place of the default back handling.
        finish();
    }

    /**
     * Serves fragments by position in the order they were added; that order must match the bottom
     * menu indices used by both listeners above.
     */
    private class OrderListPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();

        OrderListPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        void addFragment(Fragment fragment) {
            this.fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions below getCount, here 0 to 2.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
