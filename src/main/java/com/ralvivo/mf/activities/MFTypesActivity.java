/*
 * Lists mutual fund categories as tabs, one page per category. onCreate shows a non-cancelable
 * progress dialog and asks SchemeApi for the categories. A 200 reply fills categories,
 * setupViewPager builds a CategoryFragments page for each one titled with its name, and the
 * TabLayout is bound to the pager. A server error or a connection failure shows a dialog that
 * finishes the activity. The support menu item reuses the registration check tied to request code
 * 2003, which sends unregistered users to login and checks Session.brokerDetail again once their
 * profile loads.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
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
import com.ralvivo.mf.fragments.CategoryFragments;
import com.ralvivo.mf.api.SchemeApi;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;
import app.caldaro.AnalyticsLogger;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.models.MFCategoryModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MFTypesActivity extends BaseActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Null until a 200 reply arrives; setupViewPager reads it without a check.
     */
    public List<MFCategoryModel> categories;

    /**
     * Covers the category request and is dismissed on every reply and failure path.
     */
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;

    /**
     * Only looks up views; onCreate installs the toolbar as the action bar afterwards.
     */
    public final void bindViews() {
        toolbar = (Toolbar) findViewById(IdRes.mfTypesToolbar);
        tabLayout = findViewById(IdRes.mfTypesTabLayout);
        viewPager = findViewById(IdRes.mfTypesViewPager);
    }

    /**
     * A missing "Prefs_isUserRegistered" flag counts as unregistered, so LoginActivity opens with
     * skipping disabled and its result returns under request code 2003. A registered user goes
     * straight to support chat. Exceptions are only printed.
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
                    // "IsFromMobile" picks which KeyboardUtils loader fetches the profile; both
                    // callbacks then react the same way.
                    boolean isFromMobile = prefs.getBoolean("IsFromMobile", false);
                    if (isFromMobile) {
                        KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profileModel) {
                                // A broker detail opens the partner contact screen; otherwise the
                                // registration check runs again and either opens chat or starts
                                // another login.
                                if (Session.brokerDetail != null) {
                                    startActivity(new Intent(MFTypesActivity.this, PartnerContactDetailActivity.class));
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
                                    startActivity(new Intent(MFTypesActivity.this, PartnerContactDetailActivity.class));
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
        super.setContentView(LayoutRes.activity_mf_types);

        bindViews();

        // Installs the toolbar so the getSupportActionBar call below has a bar to configure.
        setSupportActionBar(toolbar);
        setTitle(getString(StringRes.types_of_mf));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logScreenView(this, "MFTypesAct");

        // Must be set before any menu action, because ensureUserRegistered and onActivityResult
        // read prefs without a null check.
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        SchemeApi.fetchCategories(this, new Callback<List<MFCategoryModel>>() {
            @Override
            public void onResponse(Call<List<MFCategoryModel>> call, Response<List<MFCategoryModel>> response) {
                try {
                    if (response.code() == 200) {
                        // A null body makes setupViewPager throw on size(); the catch dismisses
                        // the progress dialog and leaves the pager empty.
                        categories = response.body();

                        // An empty list gives an adapter with no pages, and so no tabs.
                        setupViewPager(viewPager);

                        // Bound after the adapter is set, so the tabs are created from the pages
                        // just added.
                        tabLayout.setupWithViewPager(viewPager);
                    } else {
			            // For a non-200 reply, dismissing the error dialog also closes the screen.
			            DialogUtils.showServerErrorDialog(MFTypesActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                    }

                    // Dismissing after the branch covers both success and server error; the catch
                    // repeats it for exceptions.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<MFCategoryModel>> call, Throwable t) {
		        // A connection failure also closes the screen, since no categories can be shown.
		        DialogUtils.showConnectionErrorDialog(MFTypesActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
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
                startActivity(new Intent(MFTypesActivity.this, PartnerContactDetailActivity.class));
            } else {
                ensureUserRegistered();
            }
        }

        // Falls through to the superclass for every item, whether handled here or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds one page per category in list order, built by CategoryFragments.forCategory and titled
     * with getCategoryName; three categories give pages 0 to 2.
     */
    public final void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        for (int position = 0; position < categories.size(); position++) {
            adapter.addFragment(CategoryFragments.forCategory(categories.get(position)), categories.get(position).getCategoryName());
        }

        viewPager.setAdapter(adapter);
    }
}
