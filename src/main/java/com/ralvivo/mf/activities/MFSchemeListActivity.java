/*
 * Shows the schemes of one mutual fund category as swipeable tabs. onCreate reads a serialized
 * MFCategoryModel from "MFCategory" and a type string from "MFCategoryType". setupPagerAdapter
 * adds one SchemeFragments page per entry of the category's type list, and then the tab for the
 * requested type is selected. A missing extra, a null value or any exception during this setup
 * leads to showCloseDialog, which finishes the activity when dismissed. The support menu item
 * reuses the registration check and the login loop tied by request code 2003.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import app.adapters.TabPagerAdapter;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.fragments.SchemeFragments;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;
import app.caldaro.AnalyticsLogger;
import app.caldaro.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.models.MFCategoryModel;
import com.ralvivo.mf.models.UserProfileModel;

public class MFSchemeListActivity extends BaseActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Set only from the launch intent; setupPagerAdapter reads it without a null check, so it must
     * be assigned first.
     */
    public MFCategoryModel category;

    /**
     * Names the tab to open first; the adapter turns it into a page position.
     */
    public String categoryType;
    public SharedPreferences prefs;

    public final void bindViews() {
        toolbar = findViewById(IdRes.mfSchemeToolbar);
        tabLayout = findViewById(IdRes.mfSchemeTabLayout);
        viewPager = findViewById(IdRes.mfSchemeViewPager);

        // Installing the toolbar here is what gives onCreate a support action bar to configure.
        setSupportActionBar(toolbar);
    }

    /**
     * Used for every failure in onCreate; closing the error dialog also finishes the activity, so
     * the user never sees an empty pager.
     */
    public final void showCloseDialog() {
        AppUtils.showErrorDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * A missing flag counts as unregistered, so LoginActivity opens with skipping disabled and its
     * result returns under 2003. A registered user goes straight to support chat. Exceptions are
     * only printed.
     */
    public final void ensureUserRegistered() {
        try {
            boolean isRegistered = prefs.getBoolean("Prefs_isUserRegistered", false);
            if (!isRegistered) {
                // Unregistered users go through the login flow first
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login started by ensureUserRegistered is handled; any other code or
        // result does nothing.
        if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                try {
                    boolean isFromMobile = prefs.getBoolean("IsFromMobile", false);
                    if (isFromMobile) {
                        KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profileModel) {
                                // Once the profile callback fires, a broker detail opens the
                                // partner contact screen; otherwise the registration check runs
                                // again and may start another login.
                                if (Session.brokerDetail != null) {
                                    startActivity(new Intent(MFSchemeListActivity.this, PartnerContactDetailActivity.class));
                                } else {
                                    ensureUserRegistered();
                                }
                            }
                        });
                    } else {
                        KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profileModel) {
                                if (Session.brokerDetail != null) {
                                    startActivity(new Intent(MFSchemeListActivity.this, PartnerContactDetailActivity.class));
                                } else {
                                    ensureUserRegistered();
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_mf_scheme_list);

        bindViews();

        // Default title, replaced below when the category has a name.
        setTitle(getString(StringRes.buy_mutual_funds));

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logScreenView(this, "MFSchemeListAct");

        // Assigned before the extras are read, so menu actions that reach ensureUserRegistered
        // find prefs set.
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        // With no extras neither value can be read, so the screen closes at once.
        if (getIntent().getExtras() != null) {
            try {
                // A value of another type makes the cast throw, and the catch turns that into the
                // close dialog.
                category = (MFCategoryModel) getIntent().getSerializableExtra("MFCategory");
                categoryType = getIntent().getStringExtra("MFCategoryType");

                // Both values are needed: the category builds the pages and the type picks the
                // starting tab.
                if (category != null && categoryType != null) {
                    if (category.getCategoryName() != null)
                        setTitle(category.getCategoryName());

                    // The adapter must be in place before setupWithViewPager, which builds the
                    // tabs from the adapter's pages.
                    setupPagerAdapter(viewPager);
                    tabLayout.setupWithViewPager(viewPager);

                    if (categoryType != null) {
                        // The cast holds because setupPagerAdapter has just installed a
                        // TabPagerAdapter.
                        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
                        int position = adapter.getPositionOf(categoryType);
                        // If getTabAt returns null for the position, the call throws and the catch
                        // shows the close dialog.
                        tabLayout.getTabAt(position).select();
                    }
                } else {
                    showCloseDialog();
                }
            } catch (Exception ex) {
                // Any failure while building the pager, such as a null type list, ends in the same
                // close dialog.
                showCloseDialog();
            }
        } else {
            showCloseDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuRes.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == IdRes.menu_chat_support) {
            // With a broker detail the partner contact screen opens directly; otherwise the
            // registration check decides between login and chat.
            if (Session.brokerDetail != null) {
                startActivity(new Intent(MFSchemeListActivity.this, PartnerContactDetailActivity.class));
            } else {
                ensureUserRegistered();
            }
        }

        // Falls through to the superclass for every item, whether handled here or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds one page per entry of the category's type list, in list order, and uses the type string
     * both to build the fragment and as its title. Two types give pages 0 and 1. A null type list
     * throws here, and onCreate catches it.
     */
    public final void setupPagerAdapter(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        for (int type = 0; type < category.getCategoryType().size(); type++) {
            adapter.addFragment(SchemeFragments.forType(category.getCategoryType().get(type)), category.getCategoryType().get(type));
        }

        viewPager.setAdapter(adapter);
    }
}
