/*
 * Shows the signed-in user's mutual fund portfolio. It checks a registration flag and a profile id
 * in private shared preferences, sends the user to login or profile creation when either is
 * missing, and otherwise fetches the portfolio. A successful fetch is cached in the static
 * latestPortfolio and rendered as totals, a coloured gain/loss and ROI, a two-tab pager, and
 * pending-order cards. Results from child activities come back through onActivityResult under
 * request codes 1004, 1007, 2003 and 2011, each of which resumes the matching step. The report
 * cards first ask for storage permission and download once it is granted.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ralvivo.mf.ColorRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import app.adapters.TabPagerAdapter;
import com.ralvivo.mf.utils.ReportDownloader;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.fragments.FundListFragment;
import com.ralvivo.mf.fragments.SummaryFragment;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;
import app.caldaro.PermissionUtils;
import com.ralvivo.mf.session.Session;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.dornelin.pfbalancecheck.customClasses.WrappingViewPager;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import retrofit2.Response;

public class PortfolioActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in bindViews and made visible by showFeatureVideoHelp only while its preference flag
     * is unset.
     */
    public FeatureVideoHelpView featureVideoHelpView;

    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        // The flag key ends in the class simple name, so each screen has its own flag. It reads
        // prefs, which is assigned in onCreate. The default of false means the help view shows
        // until something stores true under this key.
        if (!this.prefs.getBoolean("Prefs_featureVideoHelp_" + PortfolioActivity.class.getSimpleName(), false)) {
            this.featureVideoHelpView.setData(featureVideoHelpData);
            this.featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }

    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * Static, so the cached response outlives this instance. Result code 2011 re-renders from it
     * without a new fetch.
     */
    public static MailbackPortfolioResponseModel latestPortfolio;
    public TabLayout tabLayout;
    public AppBarLayout appBar;
    public AlertDialog profileDialog;
    /**
     * Tab to restore after each render. It is saved on swipe-refresh and in onPause, then applied
     * by setCurrentItem in renderPortfolio.
     */
    public int selectedPageIndex = 0;
    public Toolbar toolbar;
    public SummaryFragment summaryFragment;
    public FundListFragment fundListFragment;
    public WrappingViewPager viewPager;
    public LinearLayout fragmentContainer;
    public AppCompatImageView ivNoData;
    public SwipeRefreshLayout swipeRefresh;
    public TextView tvCurrentValue;
    public TextView tvInvestmentAmount;
    public AppCompatTextView tvRoi;
    public AppCompatTextView tvCurrentGainLoss;
    public TextView tvPendingSipCount;
    public TextView tvPendingSipAmount;
    public CardView cvPendingSip;
    public TextView tvPendingRedeemCount;
    public TextView tvPendingRedeemAmount;
    public CardView cvPendingRedeem;
    public TextView tvPendingLumpsumCount;
    public TextView tvPendingLumpsumAmount;
    public CardView cvPendingLumpsum;
    public MaterialCardView cvDownloadReport;
    public MaterialCardView cvDownloadElssReport;
    /**
     * Made non-cancelable in onCreate and shown only while loadPortfolio waits for its callback.
     * Every response path dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * The private "Prefs_MutualFund" file. It holds the registration flag, the "IsFromMobile"
     * flag, the profile id and the selected filter option that this screen reads and writes.
     */
    public SharedPreferences prefs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because every findViewById there would
        // otherwise return null.
        super.setContentView(LayoutRes.activity_portfolio);
        bindViews();
        // bindViews has already installed the toolbar as the support action bar, so the title and
        // up arrow apply to that toolbar.
        setTitle(getString(StringRes.portfolio));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "PortfolioAct");

        // Must be assigned before verifyProfileSetup runs below, because that method and
        // loadPortfolio both read from it.
        this.prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        // Instantiate a ProgressDialog.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(getString(StringRes.please_wait));

        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {
                // The pager has no children until the first successful render. This guard keeps
                // the saved index at its previous value in that case.
                if (viewPager.getChildCount() > 0) {
                    selectedPageIndex = viewPager.getCurrentItem();
                }
                loadPortfolio();
            }
        });

        // Starts the gate: login, then profile creation, then loading. Each later step is resumed
        // from onActivityResult.
        this.verifyProfileSetup();
    }

    /**
     * Assigns every view field once, and onCreate needs this before any other setup. The three
     * pending-order cards and both download cards use this activity as their click listener, and
     * onClick tells them apart by view id.
     */
    public final void bindViews() {
        this.tvCurrentValue = (TextView) findViewById(IdRes.tvPortfolioCurrentValue);
        this.tvInvestmentAmount = (TextView) findViewById(IdRes.tvPortfolioInvestmentAmount);
        this.tvRoi = (AppCompatTextView) findViewById(IdRes.tvPortfolioROI);
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(IdRes.srlPortfolio);
        this.tvPendingLumpsumCount = (TextView) findViewById(IdRes.tvPortfolioPendingLumpsumOrdersCount);
        this.tvPendingLumpsumAmount = (TextView) findViewById(IdRes.tvPortfolioPendingLumpsumOrdersAmount);
        this.cvPendingLumpsum = (CardView) findViewById(IdRes.cvPortfolioPendingLumpsumOrders);
        this.cvPendingLumpsum.setOnClickListener(this);
        this.tvPendingSipCount = (TextView) findViewById(IdRes.tvPortfolioPendingSIPOrdersCount);
        this.tvPendingSipAmount = (TextView) findViewById(IdRes.tvPortfolioPendingSIPOrdersAmount);
        this.cvPendingSip = (CardView) findViewById(IdRes.cvPortfolioPendingSIPOrders);
        this.cvPendingSip.setOnClickListener(this);
        this.tvPendingRedeemCount = (TextView) findViewById(IdRes.tvPortfolioPendingRedeemOrdersCount);
        this.tvPendingRedeemAmount = (TextView) findViewById(IdRes.tvPortfolioPendingRedeemOrdersAmount);
        this.cvPendingRedeem = (CardView) findViewById(IdRes.cvPortfolioPendingRedeemOrders);
        this.cvPendingRedeem.setOnClickListener(this);
        this.tvCurrentGainLoss = (AppCompatTextView) findViewById(IdRes.tvPortfolioCurrentGainLoss);

        // Installing the toolbar here is what lets onCreate call getSupportActionBar on it.
        this.toolbar = findViewById(IdRes.portfolioToolbar);
        setSupportActionBar(this.toolbar);

        this.collapsingToolbar = findViewById(IdRes.collapsingToolbarPortfolio);
        this.appBar = findViewById(IdRes.appbarPortfolio);
        this.cvDownloadReport = findViewById(IdRes.cvPortfolioDownloadReport);
        this.cvDownloadReport.setOnClickListener(this);
        this.featureVideoHelpView = findViewById(IdRes.fvhvPortfolio);

        this.tabLayout = findViewById(IdRes.mfPortFolioTabLayout);
        this.viewPager = (WrappingViewPager) findViewById(IdRes.mfPortfolioViewPager);
        this.fragmentContainer = (LinearLayout) findViewById(IdRes.llPortfolioFragmentContainer);
        this.ivNoData = findViewById(IdRes.ivPortfolioNoData);

        this.cvDownloadElssReport = findViewById(IdRes.cvPortfolioDownloadELSSReport);
        this.cvDownloadElssReport.setOnClickListener(this);
    }

    /**
     * Takes one of three routes. An unregistered user goes to LoginActivity under 1004 with
     * skipping disabled. A registered user with an empty profile id gets a blocking profile
     * dialog. A registered user with an id gets loadPortfolio. Any exception is printed and leaves
     * the screen as it is.
     */
    public final void verifyProfileSetup() {
        try {
            if (this.prefs.getBoolean("Prefs_isUserRegistered", false) == true) {
                final String mfProfileId = this.prefs.getString("Prefs_mfProfileId", "");
                if (mfProfileId.isEmpty() == true) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(StringRes.profile);
                    builder.setMessage(StringRes.create_mf_profile);
                    builder.setCancelable(false);
                    // Both buttons get null listeners here and real handlers in the show listener
                    // below. Setting a listener on the button itself replaces the dialog's
                    // automatic dismiss on click.
                    builder.setNegativeButton(getString(StringRes.cancel), null);
                    builder.setPositiveButton(getString(StringRes.create_profile), null);
                    this.profileDialog = builder.create();
                    // getButton returns the buttons only after the dialog is shown, which is why
                    // the handlers are attached inside onShow.
                    this.profileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            profileDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Cancel closes the whole screen, because the portfolio cannot
                                    // load without a profile id.
                                    finish();
                                }
                            });

                            profileDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                                public void onClick(View view) {
                                    // The dialog is dismissed by hand because the replaced click
                                    // handler no longer dismisses it.
                                    if (profileDialog.isShowing()) {
                                        profileDialog.dismiss();
                                    }

                                    KeyboardUtils.selectProfileType(PortfolioActivity.this, new KeyboardUtils.MobileNumberCallback() {
                                        @Override
                                        public void onResult(String mobileNumber) {
                                            // A non-null value is passed on as the "ProfileType"
                                            // extra, and the result returns under 1007. A null
                                            // value shows the same dialog again, so the user stays
                                            // blocked until they choose or cancel.
                                            if (mobileNumber != null) {
                                                Intent otpIntent = new Intent(PortfolioActivity.this, CreateProfileMobileNoActivity.class);
                                                otpIntent.putExtra("ProfileType", mobileNumber);
                                                startActivityForResult(otpIntent, 1007);
                                            } else {
                                                profileDialog.show();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                    this.profileDialog.show();
                } else {
                    loadPortfolio();
                }
            } else {
                final Intent otpIntent = new Intent(this, LoginActivity.class);
                otpIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(otpIntent, 1004);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the request code set by this screen. Any other code is ignored, and any
     * exception is printed rather than thrown.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1004) {
                if (resultCode == Activity.RESULT_OK) {
                    // The "IsFromMobile" flag picks which profile call to make. Both branches run
                    // the same follow-up once the profile arrives.
                    if (this.prefs.getBoolean("IsFromMobile", false)) {
                        KeyboardUtils.loadUserProfileByMobile(PortfolioActivity.this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel userProfileData) {
                                // loadPortfolio does nothing while the profile id is empty.
                                // verifyProfileSetup then re-checks and may show the profile
                                // dialog.
                                loadPortfolio();
                                verifyProfileSetup();
                            }
                        });
                    } else {
                        KeyboardUtils.fetchUserProfile(PortfolioActivity.this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel userProfileData) {
                                loadPortfolio();
                                verifyProfileSetup();
                            }
                        });
                    }
                } else {
                    // A cancelled login closes the screen, because nothing here works
                    // unregistered.
                    finish();
                }
            } else if (requestCode == 2011) {
                if (resultCode == Activity.RESULT_OK) {
                    // Redraws from the cached static response without a new request.
                    renderPortfolio(latestPortfolio);
                }

            } else if (requestCode == 2003) {
                // This is the login started by requireLogin for chat support. When brokerDetail is
                // present after the profile loads, the partner contact screen opens. Otherwise
                // requireLogin runs again, and it now opens the support chat if the registration
                // flag was set.
                if (resultCode == Activity.RESULT_OK) {
                    if (this.prefs.getBoolean("IsFromMobile", false)) {
                        KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {

                            public void onUserProfileLoaded(UserProfileModel model) {
                                if (Session.brokerDetail != null) {
                                    startActivity(new Intent(PortfolioActivity.this, PartnerContactDetailActivity.class));
                                    return;
                                }
                                requireLogin();
                            }
                        });
                    } else {
                        KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {

                            public void onUserProfileLoaded(UserProfileModel model) {
                                if (Session.brokerDetail != null) {
                                    startActivity(new Intent(PortfolioActivity.this, PartnerContactDetailActivity.class));
                                    return;
                                }
                                requireLogin();
                            }
                        });
                    }

                }
            } else if (requestCode == 1007) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Stores the id returned by profile creation. The next verifyProfileSetup
                        // then takes its load branch when that id is non-empty. A null data intent
                        // with RESULT_OK changes nothing.
                        this.prefs.edit().putString("Prefs_mfProfileId", data.getStringExtra("MFProfileId")).apply();
                        this.verifyProfileSetup();
                    }
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Reuses a shared search menu but hides its filter and search items. The items left
        // visible include chat support, which is handled in onOptionsItemSelected.
        getMenuInflater().inflate(MenuRes.menu_search_scheme, menu);
        MenuItem mfInvestmentFilterItem = menu.findItem(IdRes.menu_filter_scheme);
        mfInvestmentFilterItem.setVisible(false);
        menu.findItem(IdRes.searchMFScheme).setVisible(false);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so the RESULT_OK set there also applies to the up arrow.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == IdRes.menu_chat_support) {
            if (Session.brokerDetail != null) {
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            } else {
                requireLogin();
            }

        }
        // Every branch still falls through to the superclass, whether or not it handled the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered users go straight to the support chat. Others are sent to LoginActivity under
     * 2003, and onActivityResult picks up from there.
     */
    public final void requireLogin() {
        try {
            if (this.prefs.getBoolean("Prefs_isUserRegistered", false)) {
                LoginHelper.openSupportChat(PortfolioActivity.this);
            } else {
                final Intent skipLoginIntent = new Intent(this, LoginActivity.class);
                skipLoginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(skipLoginIntent, 2003);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();

        // Same guard as the refresh listener, so a pager that has not been filled yet keeps the
        // last saved index.
        if (this.viewPager.getChildCount() > 0) {
            selectedPageIndex = this.viewPager.getCurrentItem();
        }
    }

    public void onDestroy() {
        // Clears the filter choice to -1 when the screen is destroyed. renderPortfolio sets it
        // back to the all-schemes item on the next render.
        this.prefs.edit().putInt("Prefs_selectedFilterOption", -1).apply();
        super.onDestroy();
    }

    public void loadPortfolio() {
        final String mfProfileId = this.prefs.getString("Prefs_mfProfileId", "");
        // With an empty profile id the method returns without showing the progress dialog or
        // making a request.
        if (mfProfileId.isEmpty() == false) {
            this.progressDialog.show();
            KeyboardUtils.fetchPortfolio(this, new KeyboardUtils.PortfolioCallback() {
                @Override
                public void onResult(Response<MailbackPortfolioResponseModel> response) {
                    // A null response is treated as a connection failure, and its dialog action
                    // closes the screen. A non-null response is split by HTTP status.
                    if (response != null) {
                        try {
                            if (response.code() == 200) {
                                swipeRefresh.setRefreshing(false);
                                // Only a 200 response replaces the cached portfolio. An error
                                // keeps the previous cache for later re-renders.
                                latestPortfolio = response.body();
                                renderPortfolio(latestPortfolio);
                            } else {
                                swipeRefresh.setRefreshing(false);
                                // The error body goes to the server error dialog, and dismissing
                                // it also finishes the activity.
                                DialogUtils.showServerErrorDialog(PortfolioActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block dismisses the progress dialog on both the success
                            // and server-error paths. The null-response branch has to do this
                            // itself.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        swipeRefresh.setRefreshing(false);
                        DialogUtils.showConnectionErrorDialog(PortfolioActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                finish();
                            }
                        });
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills the header and pager from one response. Each amount is prefixed with the rupee sign
     * and a space and formatted by AppUtils.formatAmount.
     */
    public final void renderPortfolio(MailbackPortfolioResponseModel model) {

        this.tvCurrentValue.setText("\u20b9" + " " + AppUtils.formatAmount(model.getCurrentValue()));
        this.tvInvestmentAmount.setText("\u20b9" + " " + AppUtils.formatAmount(model.getInvestedAmount()));
        // The transaction report card is offered only when something has been invested. Zero or a
        // negative value hides it.
        if (model.getInvestedAmount() > 0) {
            this.cvDownloadReport.setVisibility(View.VISIBLE);
        } else {
            this.cvDownloadReport.setVisibility(View.GONE);

        }
        // A loss shows its absolute value after an explicit minus in red. For example, -1500 gives
        // "- ₹ " plus the formatted 1500. A gain gets "+ " in green, and exactly zero is shown
        // plain in white.
        if (model.getCurrentGainLoss() < 0) {
            this.tvCurrentGainLoss.setText("- " + "\u20b9" + " " + AppUtils.formatAmount(Math.abs(model.getCurrentGainLoss())));
            this.tvCurrentGainLoss.setTextColor(getResources().getColor(ColorRes.md_red_500));
        } else if (model.getCurrentGainLoss() > 0) {
            this.tvCurrentGainLoss.setText("+ " + "\u20b9" + " " + AppUtils.formatAmount(model.getCurrentGainLoss()));
            this.tvCurrentGainLoss.setTextColor(getResources().getColor(ColorRes.md_green_500));
        } else {
            this.tvCurrentGainLoss.setText("\u20b9" + " " + AppUtils.formatAmount(model.getCurrentGainLoss()));
            this.tvCurrentGainLoss.setTextColor(getResources().getColor(ColorRes.md_white_1000));
        }
        // ROI is rounded to two places inside brackets, so 7.5 shows as "(7.50%)". The colour
        // below comes from the parsed string form of the same ROI, with negative red, positive
        // green and zero white.
        this.tvRoi.setText("(" + String.format("%.2f", model.getROI()) + "%" + ")");
        if (AppUtils.parseAmount(String.valueOf(model.getROI())) < 0.0) {
            this.tvRoi.setTextColor(getResources().getColor(ColorRes.md_red_500));
        } else if (AppUtils.parseAmount(String.valueOf(model.getROI())) > 0.0) {
            this.tvRoi.setTextColor(getResources().getColor(ColorRes.md_green_500));
        } else {
            this.tvRoi.setTextColor(getResources().getColor(ColorRes.md_white_1000));
        }
        // Resets the stored filter choice to the all-schemes menu item on every render.
        this.prefs.edit().putInt("Prefs_selectedFilterOption", IdRes.menu_filter_schemes_all).apply();
        // A non-empty scheme list rebuilds both fragments and the adapter on every render.
        // Offscreen retention is then set from the current child count, and the saved tab is
        // restored. A null or empty list hides the pager and shows the no-data image instead.
        if (latestPortfolio.getSchemeWiseTrans() != null && latestPortfolio.getSchemeWiseTrans().size() > 0) {
            this.fragmentContainer.setVisibility(View.VISIBLE);
            this.ivNoData.setVisibility(View.GONE);
            this.summaryFragment = SummaryFragment.newInstance(model.getSchemeWiseTrans());
            this.fundListFragment = FundListFragment.newInstance(model.getSchemeWiseTrans());
            setupViewPager(this.viewPager);
            this.tabLayout.setupWithViewPager(this.viewPager);
            this.viewPager.setOffscreenPageLimit(this.viewPager.getChildCount());
            this.viewPager.setCurrentItem(selectedPageIndex);
        } else {
            this.fragmentContainer.setVisibility(View.GONE);
            this.ivNoData.setVisibility(View.VISIBLE);
        }
        // Each list entry updates only the card for its own type. A type missing from the list
        // leaves its card as the layout or an earlier render left it. For example, an entry of
        // "SIP" with count 3 makes the SIP card visible with "3" and the formatted amount.
        if (model.getPendingOrdersList() != null && model.getPendingOrdersList().size() > 0) {
            for (int j = 0; j < model.getPendingOrdersList().size(); j++) {
                String orderType = model.getPendingOrdersList().get(j).getOrderType();
                // Order type index: 0 = lump sum, 1 = SIP, 2 = redeem
                int i = -1;
                // Any other order type leaves i at -1 and falls to default, so no card changes.
                switch (orderType) {
                    // The type strings are matched exactly and with case.
                    case "LumpSum":
                        i = 0;
                        break;
                    case "Redeem":
                        i = 2;
                        break;
                    case "SIP":
                        i = 1;
                        break;
                }
                switch (i) {
                    case 0:
                        if (model.getPendingOrdersList().get(j).getOrderCount() > 0) {
                            // A zero or negative count hides the card.
                            this.cvPendingLumpsum.setVisibility(View.VISIBLE);
                            this.tvPendingLumpsumCount.setText(String.valueOf(model.getPendingOrdersList().get(j).getOrderCount()));
                            this.tvPendingLumpsumAmount.setText("\u20b9" + " " + AppUtils.formatAmount(model.getPendingOrdersList().get(j).getAmount()));
                            break;
                        }
                        this.cvPendingLumpsum.setVisibility(View.GONE);
                        break;
                    case 1:
                        if (model.getPendingOrdersList().get(j).getOrderCount() > 0) {
                            this.cvPendingSip.setVisibility(View.VISIBLE);
                            this.tvPendingSipCount.setText(String.valueOf(model.getPendingOrdersList().get(j).getOrderCount()));
                            this.tvPendingSipAmount.setText("\u20b9" + " " + AppUtils.formatAmount(model.getPendingOrdersList().get(j).getAmount()));
                            break;
                        }
                        this.cvPendingSip.setVisibility(View.GONE);
                        break;
                    case 2:
                        if (model.getPendingOrdersList().get(j).getOrderCount() > 0) {
                            this.cvPendingRedeem.setVisibility(View.VISIBLE);
                            this.tvPendingRedeemCount.setText(String.valueOf(model.getPendingOrdersList().get(j).getOrderCount()));
                            this.tvPendingRedeemAmount.setText("\u20b9" + " " + AppUtils.formatAmount(model.getPendingOrdersList().get(j).getAmount()));
                            break;
                        }
                        this.cvPendingRedeem.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Completes the download that onClick could not start before permission was granted. The
     * request code picks the report: 2015 for the full transaction report and 2020 for the ELSS
     * one. A result of 0 is PackageManager.PERMISSION_GRANTED, and a denial or empty result does
     * nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2015) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                ReportDownloader.downloadReport(this, "Transaction", "", this.prefs.getString("Prefs_mfProfileId", ""));
            }
        } else if (requestCode == 2020 && grantResults.length > 0 && grantResults[0] == 0) {
            ReportDownloader.downloadReport(this, "Transaction", "ELSS", this.prefs.getString("Prefs_mfProfileId", ""));
        }
    }

    /**
     * Builds a new adapter with Summary at index 0 and Fund List at index 1. Those indexes are the
     * values selectedPageIndex refers to. The titles passed here become the tab labels through
     * setupWithViewPager.
     */
    public final void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(this.summaryFragment, "Summary");
        pagerAdapter.addFragment(this.fundListFragment, "Fund List");
        pagerAdapter.getItemPosition(-2);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {

                // Passes the newly current page to the pager's setMeasureChildIndex each time the
                // selection changes.
                PortfolioActivity.this.viewPager.setMeasureChildIndex(PortfolioActivity.this.viewPager.getCurrentItem());

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Routes clicks by view id. Lump sum and redeem both open OrderListActivity with a
     * "SelectOrderType" extra, and SIP opens SIPActivity. Unknown ids do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.cvPortfolioPendingLumpsumOrders) {
            Intent pendingOrderListIntent = new Intent(this, OrderListActivity.class);
            pendingOrderListIntent.putExtra("SelectOrderType", "Lumpsum");
            startActivity(pendingOrderListIntent);
        } else if (view.getId() == IdRes.cvPortfolioPendingSIPOrders) {
            Intent pendingOrderListIntent1 = new Intent(this, SIPActivity.class);
            pendingOrderListIntent1.putExtra("SelectOrderType", "SIP");
            startActivity(pendingOrderListIntent1);
        } else if (view.getId() == IdRes.cvPortfolioPendingRedeemOrders) {
            Intent pendingOrderListIntent = new Intent(this, OrderListActivity.class);
            pendingOrderListIntent.putExtra("SelectOrderType", "Redeem");
            startActivity(pendingOrderListIntent);
        } else if (view.getId() == IdRes.cvPortfolioDownloadReport) {
            // When requestPermission returns true, the download starts at once. Otherwise the
            // download is left to onRequestPermissionsResult under the same request code, 2015
            // here and 2020 for ELSS.
            if (PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", 2015)) {
                ReportDownloader.downloadReport(this, "Transaction", "", this.prefs.getString("Prefs_mfProfileId", ""));
            }
        } else if (view.getId() == IdRes.cvPortfolioDownloadELSSReport) {
            if (PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", 2020)) {
                ReportDownloader.downloadReport(this, "Transaction", "ELSS", this.prefs.getString("Prefs_mfProfileId", ""));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before finishing, so a caller that started this screen for a result
        // always receives OK when the user leaves by back or up.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
