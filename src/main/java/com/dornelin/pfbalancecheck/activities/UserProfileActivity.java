/*
 * Shows a profile screen with the user's name and email from shared preferences, above a
 * three-page pager (pro, statistics, invited users) built from a server response. onCreate binds
 * views, hides the tab strip and, if the stored registered flag is false, opens the login screen
 * with request code 9012; onActivityResult then either loads the profile or closes the screen.
 * onResume loads the profile again on every resume while the flag is set. Swiping pages and
 * tapping tabs both go through selectTab, which keeps the highlight in step with the pager. One
 * non-cancelable progress dialog covers each request and is dismissed from both callbacks.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import app.adapters.TabPagerAdapter;
import com.dornelin.pfbalancecheck.api.UserProfileApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.fragments.InvitedUsersFragment;
import com.dornelin.pfbalancecheck.fragments.ProFragment;
import com.dornelin.pfbalancecheck.fragments.StatisticsFragment;
import com.dornelin.pfbalancecheck.models.ReferredByResponseModel;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends BaseActivity {

    private Toolbar toolbar;

    private TextView userNameView, userEmailView, initialView;
    private ViewPager viewPager;
    private LinearLayout profileLayout;

    private ProgressDialog progressDialog;

    private SharedPreferences preferences;

    /**
     * Stays null until a 200 response arrives, and is passed to all three fragments when the
     * adapter is built.
     */
    private ReferredByResponseModel referredByResponse;

    /**
     * Hidden in onCreate and made visible only after a successful load, so the tabs never appear
     * without pages behind them.
     */
    LinearLayoutCompat tabLayout;
    AppCompatTextView proTab;
    AppCompatTextView statisticsTab;
    AppCompatTextView invitedUsersTab;

    /**
     * There is one indicator under each tab. After selectTab is called with non-null arguments,
     * exactly one of them is visible.
     */
    View proIndicator;
    View statisticsIndicator;
    View invitedUsersIndicator;

    /**
     * Uses the stored profile id, or "" when none is saved, and shows the dialog before the
     * request so the user cannot interact until a callback dismisses it.
     */
    private void loadProfile() {
        progressDialog.show();
        UserProfileApi.fetchProfile(this, preferences.getString("Prefs_profileId", ""), new Callback<ReferredByResponseModel>() {
            @Override
            public void onResponse(Call<ReferredByResponseModel> call, Response<ReferredByResponseModel> response) {
                // If handling the response throws, the exception is only printed and the dismissal
                // below still runs, because it sits outside this try.
                try {
                    // Only 200 counts as success. Any other code, for example 404 or even 201,
                    // shows the server error dialog, and closing that dialog finishes the
                    // activity.
                    if (response.code() == 200) {
                        referredByResponse = response.body();
                        // The adapter must be built after the body is stored, because each
                        // fragment receives referredByResponse when it is created.
                        setupPagerAdapter(viewPager);
                        viewPager.setCurrentItem(0);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Positions follow the order of addFragment in setupPagerAdapter:
                                // 0 is pro, 1 is statistics, 2 is invited users. Any other
                                // position leaves the highlight unchanged.
                                if (position == 0) {
                                    selectTab(proTab, proIndicator);
                                } else if (position == 1) {
                                    selectTab(statisticsTab, statisticsIndicator);
                                } else if (position == 2) {
                                    selectTab(invitedUsersTab, invitedUsersIndicator);

                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    } else {
                        DialogUtils.showServerErrorDialog(UserProfileActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, after the error branch and after a caught exception, so
                // the dialog is dismissed in every case.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ReferredByResponseModel> call, Throwable t) {
                // On a network failure the activity stays open with the tab strip hidden and no
                // pages loaded.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AppUtils.showNetworkError(UserProfileActivity.this);
            }
        });
    }


    /**
     * Must run after setContentView and before any other method touches these fields. Setting the
     * toolbar as the action bar is what makes getSupportActionBar usable in onCreate.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.userToolbar);
        setSupportActionBar(toolbar);

        userNameView = findViewById(R.id.tvUserProfileUserName);
        userEmailView = findViewById(R.id.tvUserProfileUserEmail);
        viewPager = findViewById(R.id.userViewPager);
        profileLayout = findViewById(R.id.llUserProfileLayout);
        initialView = findViewById(R.id.tvUserProfileInitial);
        tabLayout = findViewById(R.id.llProfileTab);
        proTab = findViewById(R.id.atvPro);
        statisticsTab = findViewById(R.id.atvStatistics);
        invitedUsersTab = findViewById(R.id.atvInvitedUsers);
        proIndicator = findViewById(R.id.viewPro);
        statisticsIndicator = findViewById(R.id.viewStatistics);
        invitedUsersIndicator = findViewById(R.id.viewInvitedUsers);


    }

    /**
     * The order of the addFragment calls fixes the page indices that onPageSelected, selectPage
     * and the tab click listeners all rely on.
     */
    private void setupPagerAdapter(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(ProFragment.newInstance(referredByResponse), getString(R.string.lbl_pro));
        adapter.addFragment(StatisticsFragment.newInstance(referredByResponse), getString(R.string.statistics));
        adapter.addFragment(InvitedUsersFragment.newInstance(referredByResponse), getString(R.string.invited_users));

        viewPager.setAdapter(adapter);
    }

    /**
     * First resets all three tabs to grey text on white with hidden indicators, then highlights
     * only the given pair. Passing null for either argument leaves every tab unselected. Any
     * exception, such as one from a view that was not found, is printed and ignored.
     */
    void selectTab(AppCompatTextView atv, View indicator) {
        try {
            proTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            proTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            proIndicator.setVisibility(View.INVISIBLE);
            statisticsTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            statisticsTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            statisticsIndicator.setVisibility(View.INVISIBLE);
            invitedUsersTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            invitedUsersTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            invitedUsersIndicator.setVisibility(View.INVISIBLE);

            if (atv != null && indicator != null) {
                atv.setTextColor(getResources().getColor(R.color.colorAccent));
                atv.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
                indicator.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Indices outside 0 to 2 are ignored. Moving the pager may also fire onPageSelected once a
     * listener is registered, which simply applies the same highlight again.
     */
    public void selectPage(int index) {
        if (index == 0) {
            selectTab(proTab, proIndicator);
            viewPager.setCurrentItem(index, true);
        } else if (index == 1) {
            selectTab(statisticsTab, statisticsIndicator);
            viewPager.setCurrentItem(index, true);
        } else if (index == 2) {
            selectTab(invitedUsersTab, invitedUsersIndicator);
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9012: result of the login screen started from onCreate
        if (requestCode == 9012) {
            // A successful login shows a toast and loads the profile. Any other result, including
            // the user backing out, closes this screen, because the pro feature needs a login.
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, getString(R.string.successfully_logged_in), Toast.LENGTH_SHORT).show();
                loadProfile();
            } else {
                Toast.makeText(this, getString(R.string.you_have_to_login_for_accessing_the_pro_feature), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_user_profile);
        bindViews();
        setTitle(getString(R.string.lbl_profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Because the dialog cannot be cancelled, only the request callbacks can close it.
        progressDialog.setCancelable(false);

        // Hidden until loadProfile succeeds. This is the initial state, so a failed or pending
        // load shows no tabs.
        tabLayout.setVisibility(View.GONE);

        preferences = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);


        // Unregistered users are sent to login with skipping turned off. The outcome arrives in
        // onActivityResult under request code 9012.
        if (!preferences.getBoolean("Prefs_referIsUserRegistered", false)) {
            Intent i = new Intent(this, LoginActivity.class);
            i.putExtra("isSkipAllowed", false);
            startActivityForResult(i, 9012);
        }

        // The three click handlers use the same index-to-tab mapping as onPageSelected. Only this
        // one wraps its work in a try.
        proTab.setOnClickListener(view -> {
            try {
                selectTab(proTab, proIndicator);
                viewPager.setCurrentItem(0, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        statisticsTab.setOnClickListener(view -> {
            selectTab(statisticsTab, statisticsIndicator);
            viewPager.setCurrentItem(1, true);
        });
        invitedUsersTab.setOnClickListener(view -> {
            selectTab(invitedUsersTab, invitedUsersIndicator);
            viewPager.setCurrentItem(2, true);
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen, and control still falls through to the superclass
            // call.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the preferences hold no name or email, the placeholder defaults are shown instead.
        userNameView.setText(preferences.getString("Prefs_referUserName", "Sample User"));
        userEmailView.setText(preferences.getString("Prefs_referUserEmail", "Sample"));

        // The check reads the view's text, which already holds the default when no name is stored.
        // A name of "ab" sets the initial view to "AB", while a one-character name leaves it
        // untouched. The whole uppercased name is used, not just its first letter.
        if (userNameView.getText().toString().length() > 1) {
            initialView.setText(preferences.getString("Prefs_referUserName", "Sample User").toUpperCase());
        }

        // Runs on every resume while the flag is set, so returning to this screen fetches the
        // profile again and rebuilds the adapter.
        if (preferences.getBoolean("Prefs_referIsUserRegistered", false)) {
            loadProfile();
        }
    }
}
