/*
 * Shows the details of one NFO whose id arrives in the "NFOId" intent extra. onCreate binds the
 * views, then fetches the NFO through SchemeApi and fills the name, category, dates, risk meter,
 * invest button and the Overview/Downloads tabs only after a 200 response. The loaded nfoModel is
 * shared state: the share menu item, the invest button and the pager fragments all read it. The
 * chat-support item opens the partner contact screen when Session.brokerDetail is set; otherwise
 * ensureRegistered may start a login, and onActivityResult loads the profile and retries the same
 * check.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import app.adapters.TabPagerAdapter;
import com.ralvivo.mf.api.SchemeApi;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.fragments.DownloadsFragment;
import com.ralvivo.mf.fragments.OverviewFragment;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.ralvivo.mf.utils.ShareHelper;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.models.NFOResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NFODetailActivity extends BaseActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public TextView nameView, categoryView, openDateView, closeDateView;
    public AppCompatImageView riskImageView;
    public Button investButton;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SharedPreferences prefs;

    public NFOResponseModel nfoModel = null;
    public String nfoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // bindViews must run before getSupportActionBar below, because it is what calls
        // setSupportActionBar with the toolbar; otherwise the action bar lookup would not use this
        // toolbar.
        setContentView(R.layout.activity_nfodetail);
        bindViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        // Without the extra there is nothing to fetch, so a non-cancelable dialog offers only an
        // exit button, and the early return skips the network request entirely.
        if (getIntent().hasExtra("NFOId")) {
            nfoId = getIntent().getStringExtra("NFOId");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.error));
            builder.setMessage(getString(R.string.something_went_wrong));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
            return;
        }
        SchemeApi.fetchNfo(this, nfoId, new Callback<NFOResponseModel>() {
            @Override
            public void onResponse(Call<NFOResponseModel> call, Response<NFOResponseModel> response) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // takes the server-error branch, which closes the screen when dismissed.
                if (response.code() == 200) {
                    nfoModel = response.body();
                    nameView.setText(nfoModel.getNFOName());
                    categoryView.setText(nfoModel.getCategory());
                    // Both dates are converted from the ISO-like "yyyy-MM-dd'T'HH:mm:ss" form to
                    // "dd-MMM-yyyy", with "UTC" passed as the zone argument to
                    // AppUtils.formatDate.
                    openDateView.setText(AppUtils.formatDate(nfoModel.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "UTC"));
                    closeDateView.setText(AppUtils.formatDate(nfoModel.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "UTC"));
                    // The match is exact and case-sensitive, so a risk value outside these five
                    // strings, such as "Low", leaves the risk image as the layout defines it.
                    switch (nfoModel.getRisk()) {
                        case "LOW":
                            riskImageView.setImageResource(R.drawable.ic_riskmeter_low);
                            break;
                        case "MODERATELY LOW":
                            riskImageView.setImageResource(R.drawable.ic_riskmeter_moderately_low);
                            break;
                        case "MODERATE":
                            riskImageView.setImageResource(R.drawable.ic_riskmeter_moderate);
                            break;
                        case "MODERATELY HIGH":
                            riskImageView.setImageResource(R.drawable.ic_riskmeter_moderately_high);
                            break;
                        case "HIGH":
                            riskImageView.setImageResource(R.drawable.ic_riskmeter_high);
                            break;
                    }
                    // The invest button is made visible only here, after nfoModel has been
                    // assigned, so onClick can read the scheme id from it.
                    investButton.setVisibility(View.VISIBLE);
                    // No scheme id yet: the NFO is not open for investment
                    if (nfoModel.getSchemeId().isEmpty()) {
                        // A disabled button with a grey background shows the "open soon" text; in
                        // the else branch a green, enabled button shows "invest now".
                        investButton.setBackgroundColor(getResources().getColor(R.color.md_blue_grey_500));
                        investButton.setEnabled(false);
                        investButton.setText(R.string.nfo_open_soon_msg);
                    } else {
                        investButton.setBackgroundColor(getResources().getColor(R.color.md_green_500));
                        investButton.setEnabled(true);
                        investButton.setText(getString(R.string.invest_now));
                    }
                    // The pager is built only after the fetch succeeds, because both tab fragments
                    // are created from the loaded nfoModel.
                    setupPagerAdapter(viewPager);
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    DialogUtils.showServerErrorDialog(NFODetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<NFOResponseModel> call, Throwable t) {
                // A network failure is treated like a server error: the dialog's action dismisses
                // it and finishes the activity.
                DialogUtils.showConnectionErrorDialog(NFODetailActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.scheme_detail, menu);
        // The shared scheme_detail menu is reused here, with its compare item hidden.
        menu.findItem(R.id.menu_compare_scheme).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_scheme_detail_share) {
            // nfoModel is still null until the fetch succeeds, so tapping share before then does
            // nothing.
            if (nfoModel != null)
                ShareHelper.shareScheme(this, nfoModel.getId(), nfoModel.getNFOName());
        } else if (item.getItemId() == R.id.menu_chat_support) {
            if (Session.brokerDetail != null)
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            else
                ensureRegistered();
        }
        // Every item, handled or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * If the "Prefs_isUserRegistered" preference is not true, LoginActivity is started with
     * skipping disallowed under request code 2003; otherwise support chat opens directly.
     * Exceptions are printed and swallowed.
     */
    public final void ensureRegistered() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login started by ensureRegistered is handled; a
        // cancelled login leaves the screen as it was.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            try {
                // The "IsFromMobile" preference picks which profile loader runs. Both callbacks
                // then repeat the broker check: they open the partner contact screen if
                // Session.brokerDetail is now set, and otherwise call ensureRegistered again,
                // which re-reads the registration preference.
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(NFODetailActivity.this, (new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profile) {
                            if (Session.brokerDetail != null)
                                startActivity(new Intent(NFODetailActivity.this, PartnerContactDetailActivity.class));
                            else
                                ensureRegistered();
                        }
                    }));
                } else {
                    KeyboardUtils.fetchUserProfile(NFODetailActivity.this, (new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profile) {
                            if (Session.brokerDetail != null)
                                startActivity(new Intent(NFODetailActivity.this, PartnerContactDetailActivity.class));
                            else
                                ensureRegistered();
                        }
                    }));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tabs appear in the order they are added: Overview first, then Downloads, each given the
     * same nfoModel.
     */
    public final void setupPagerAdapter(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(OverviewFragment.newInstance(nfoModel), getString(R.string.overview));
        adapter.addFragment(DownloadsFragment.newInstance(nfoModel), getString(R.string.downloads));
        viewPager.setAdapter(adapter);
    }

    /**
     * Looks up every view once and registers this activity as the invest button's click listener,
     * so onClick receives its taps.
     */
    public final void bindViews() {
        toolbar = findViewById(R.id.toolbarNFODetail);
        setSupportActionBar(toolbar);
        nameView = findViewById(R.id.tvNFODetailName);
        categoryView = findViewById(R.id.tvNFODetailCategory);
        openDateView = findViewById(R.id.tvNFODetailOpenDate);
        closeDateView = findViewById(R.id.tvNFODetailCloseDate);
        riskImageView = findViewById(R.id.ivNFODetailRiskmeter);
        investButton = findViewById(R.id.btnNFODetailInvestNow);
        investButton.setOnClickListener(this);
        tabLayout = findViewById(R.id.nfoTabLayout);
        viewPager = findViewById(R.id.nfoViewPager);
    }

    @Override
    public void onClick(View v) {
        // The scheme id taken from nfoModel is passed to BuyMFActivity as a "NewPurchase" order.
        if (v.getId() == R.id.btnNFODetailInvestNow) {
            Intent intent = new Intent(this, BuyMFActivity.class);
            intent.putExtra("SchemeId", nfoModel.getSchemeId());
            intent.putExtra("OrderType", "NewPurchase");
            startActivity(intent);
        }
    }
}
