/*
 * Shows the user's SIP orders in tabs, one tab per stage in the order model's stage sequence, and
 * keeps the screen behind a login. onCreate binds the views, opens the shared preferences,
 * prepares the progress dialog and starts the first fetch. onResume sends an unregistered user to
 * LoginActivity with request 1004; onActivityResult then reloads the user profile and the orders
 * after a successful login, or closes the screen. loadOrders fetches the "SIP" orders for the
 * stored profile id. setupPager builds the tab adapter on the first response, and updateFragments
 * pushes later data into the existing fragments. The chat support menu item opens the partner
 * contact screen or goes through checkRegistration.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import app.adapters.TabPagerAdapter;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.fragments.SipListFragment;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.models.OrderListModel;
import com.ralvivo.mf.models.UserProfileModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SIPActivity extends BaseActivity {
    public ProgressDialog progressDialog;
    public TabLayout tabLayout;
    public SharedPreferences preferences;
    public OrderListModel orderList;
    public ViewPager viewPager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_sip);
        bindViews();
        setTitle(getString(StringRes.sip_orders_activity));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logScreenView(this, "SIP Activity");

        // This preferences file holds the registration flag, the profile id and the IsFromMobile
        // flag that this activity reads.
        preferences = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        // The fetch starts here, before onResume's registration check, using whatever profile id
        // is stored at that moment.
        loadOrders();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This check runs on every resume. Android delivers onActivityResult before onResume, so
        // after a failed login the finish() there runs before this check repeats. After a
        // successful login that set the flag, the check passes.
        if (!preferences.getBoolean("Prefs_isUserRegistered", false)) {
            Intent i = new Intent(this, LoginActivity.class);
            i.putExtra("isSkipAllowed", false);
            startActivityForResult(i, 1004);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.menu_support, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == IdRes.menu_chat_support) {
            // With broker details already in the session, the contact screen opens directly.
            // Otherwise checkRegistration decides between login (request 2003) and the support
            // chat.
            if (Session.brokerDetail != null)
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            else checkRegistration();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1004: login started from onResume; the screen closes if it is not completed
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                // IsFromMobile chooses which profile loader runs. Both loaders then reload the
                // orders once the profile has arrived.
                if (preferences.getBoolean("IsFromMobile", false))
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(final UserProfileModel userProfileModel) {
                            reloadOrders();
                        }
                    });
                else KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                    @Override
                    public void onUserProfileLoaded(final UserProfileModel userProfileModel) {
                        reloadOrders();
                    }
                });
            } else finish();
        } else if (requestCode == 1012) {
            // Any result other than RESULT_OK for this request code is ignored.
            if (resultCode == RESULT_OK)
                reloadOrders();
        } else if (requestCode == 2003) {
            // 2003: login started from the chat support menu
            if (resultCode == RESULT_OK) {
                if (preferences.getBoolean("IsFromMobile", false))
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(final UserProfileModel userProfileModel) {
                            // If broker details are still missing after the profile load,
                            // checkRegistration runs again. It opens the support chat when the
                            // registered flag is now set, otherwise it starts another login with
                            // request 2003.
                            if (Session.brokerDetail != null)
                                startActivity(new Intent(SIPActivity.this, PartnerContactDetailActivity.class));
                            else checkRegistration();
                        }
                    });
                else KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                    @Override
                    public void onUserProfileLoaded(final UserProfileModel userProfileModel) {
                        if (Session.brokerDetail != null)
                            startActivity(new Intent(SIPActivity.this, PartnerContactDetailActivity.class));
                        else checkRegistration();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.onBackPressed.
        finish();
    }

    public void reloadOrders() {
        loadOrders();
    }

    /**
     * Exceptions from starting the login or the chat are printed and dropped, so the menu action
     * then does nothing visible.
     */
    public final void checkRegistration() {
        try {
            if (!preferences.getBoolean("Prefs_isUserRegistered", false)) {
                Intent i = new Intent(this, LoginActivity.class);
                i.putExtra("isSkipAllowed", false);
                startActivityForResult(i, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindViews() {
        tabLayout = findViewById(IdRes.sipOrderListTabLayout);
        viewPager = findViewById(IdRes.sipOrderListViewPager);
    }

    public void loadOrders() {
        progressDialog.show();
        // The profile id falls back to an empty string when none is stored; "SIP" selects the
        // order type passed to the API.
        OrderApi.fetchOrders(this, preferences.getString("Prefs_mfProfileId", ""), "SIP",
                new Callback<OrderListModel>() {
                    @Override
                    public void onFailure(final Call<OrderListModel> call, final Throwable t) {
                        // The progress dialog is dismissed only when showing; the connection error
                        // dialog here closes itself and leaves the screen open, unlike the login
                        // failure path.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        try {
                            DialogUtils.showConnectionErrorDialog(SIPActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(final DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(final Call<OrderListModel> call, final Response<OrderListModel> response) {
                        try {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            if (response.code() == 200) {
                                orderList = response.body();
                                // setupPager has set an adapter by the time it returns, so the
                                // check below passes and updateFragments also pushes the newly
                                // fetched orders into every tab.
                                SIPActivity.this.setupPager(viewPager, orderList);
                                // Rebuilds the tabs from the adapter's pages, using the stage
                                // names given as page titles.
                                tabLayout.setupWithViewPager(viewPager);

                                if (viewPager.getAdapter() != null)
                                    updateFragments();
                            } else {
                                DialogUtils.showServerErrorDialog(SIPActivity.this, response.errorBody(),
                                        new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(final DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                    }
                });
    }

    /**
     * On the first response, one SipListFragment is added per stage in getStagesSequence order,
     * each titled by its stage and filled with getSIPsByStatus for that stage. For example, three
     * stages give three tabs and an offscreen limit of 3, so the ViewPager keeps every page
     * instead of destroying the ones off screen. Once an adapter exists, updateFragments runs
     * instead.
     */
    public final void setupPager(final ViewPager pager, final OrderListModel orderList) {
        if (viewPager.getAdapter() == null) {
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            for (int i = 0; i < orderList.getStagesSequence().size(); i++) {
                adapter.addFragment(SipListFragment.newInstance(orderList.getSIPsByStatus(orderList.getStagesSequence()
                        .get(i))), orderList.getStagesSequence().get(i));
            }
            pager.setAdapter(adapter);
            pager.setOffscreenPageLimit(adapter.getCount());
        } else updateFragments();

    }

    /**
     * Finds each stage's page by its name through getPositionOf, casts it to SipListFragment and
     * replaces its orders. This relies on the stage names matching those used when the pager was
     * built. notifyDataSetChanged then tells the ViewPager that the adapter's data has changed.
     */
    public final void updateFragments() {
        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < orderList.getStagesSequence().size(); i++) {
            ((SipListFragment) adapter.getFragment(adapter.getPositionOf(orderList.getStagesSequence().get(i))))
                    .setOrders(orderList.getSIPsByStatus(orderList.getStagesSequence().get(i)));
        }
        adapter.notifyDataSetChanged();
    }
}
