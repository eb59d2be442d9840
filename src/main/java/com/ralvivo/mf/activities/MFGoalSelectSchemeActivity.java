/*
 * Lets the user pick schemes for a goal and hands them back to the calling screen. onCreate reads
 * the GoalId and SelectedGoalSchemes extras. When GoalId is present, loadSchemes fetches the
 * goal's own list; if that list is empty or the response is not 200, it falls back to
 * loadSchemePage, a paged search fetched 10 at a time. Scrolling to the bottom appends the next
 * page, and typing in the search view restarts from offset 0. Picks are kept in selectedSchemes,
 * which each SchemeAdapter receives and which chips mirror, and Continue returns that list as the
 * result.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.ColorRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.StyleRes;
import com.ralvivo.mf.adapters.SchemeAdapter;
import com.ralvivo.mf.api.GoalApi;
import com.ralvivo.mf.api.SchemeApi;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.SchemePageListResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter reports checkbox changes through onSchemeSelected, and onClick serves both the View
 * all and Continue buttons registered in initViews.
 */
public class MFGoalSelectSchemeActivity extends BaseActivity implements SchemeAdapter.SchemeSelectListener, View.OnClickListener {

    /**
     * UI Elements
     */
    private RecyclerView schemeRecyclerView;
    private AppCompatImageView noDataImage;
    private MaterialCardView schemeCardView;
    private ChipGroup selectedChipGroup;
    private ProgressDialog progressDialog;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    private AppCompatButton continueButton;
    private MaterialButton viewAllButton;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    private NestedScrollView schemeScrollView;

    /**
     * Adapter
     */
    private SchemeAdapter schemeAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Preferences
     */
    private SharedPreferences prefs;

    /**
     * Data
     */
    private String goalId = "";
    /**
     * loadSchemes replaces schemeList with the response body, while loadSchemePage clears and
     * refills whichever list object it then holds. Every adapter built here gets this same
     * selectedSchemes instance.
     */
    private List<MFSchemeListModel> schemeList = new ArrayList<>(),
            selectedSchemes = new ArrayList<>();
    private String searchQuery = "";
    /**
     * isLoading keeps the scroll listener from starting a second page request; it is cleared only
     * after a 200 page response. showingAll records a View all tap and decides what clearing the
     * search reloads.
     */
    private boolean isLoading = false, showingAll = false;
    /**
     * Last paged response. While it is null the scroll listener never requests more pages;
     * clearing the search resets it.
     */
    private SchemePageListResponseModel pageListResponse;
    /**
     * Passed unchanged to both the goal scheme request and the paged request.
     */
    private String selectedSchemesExtra = "";

    /**
     * An unregistered user is sent to LoginActivity with request code 2003 and skipping disabled,
     * and onActivityResult picks up the result; a registered user goes straight to support chat.
     * Exceptions are only printed.
     */
    private void checkRegistration() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent registrationIntent = new Intent(MFGoalSelectSchemeActivity.this, LoginActivity.class);
                registrationIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(registrationIntent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because it looks up views from that layout and attaches the
     * button click listeners.
     */
    private void initViews() {
        schemeRecyclerView = findViewById(IdRes.rvMFGoalSelectSchemeList);
        noDataImage = findViewById(IdRes.ivMFGoalSelectSchemeListNoData);
        selectedChipGroup = findViewById(IdRes.cgMFGoalSelectSchemeList);
        progressBar = findViewById(IdRes.pbGetAllMFProgressBar);
        progressLayout = findViewById(IdRes.llMFGoalSelectSchemeProgressLayout);
        schemeScrollView = findViewById(IdRes.nsvMFGoalSelectSchemeList);
        layoutManager = new LinearLayoutManager(this);
        schemeRecyclerView.setLayoutManager(layoutManager);
        schemeCardView = findViewById(IdRes.cvMFGoalSelectSchemeList);
        viewAllButton = findViewById(IdRes.btnMFGoalSelectSchemeListViewAll);
        viewAllButton.setOnClickListener(this);
        continueButton = findViewById(IdRes.btnMFGoalSelectSchemeContinue);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the 2003 login request is handled. The IsFromMobile
        // preference decides whether the profile is loaded by mobile number or fetched the other
        // way; both callbacks then branch the same way.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            if (prefs.getBoolean("IsFromMobile", false)) {
                KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                    @Override
                    public void onUserProfileLoaded(UserProfileModel profile) {
                        // This checks Session.brokerDetail rather than the callback argument. If it
                        // is still null after loading, the registration or login flow starts
                        // again.
                        if (Session.brokerDetail != null) {
                            startActivity(new Intent(MFGoalSelectSchemeActivity.this, PartnerContactDetailActivity.class));
                        } else {
                            checkRegistration();
                        }
                    }
                });
            } else {
                KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                    @Override
                    public void onUserProfileLoaded(UserProfileModel profile) {
                        if (Session.brokerDetail != null) {
                            startActivity(new Intent(MFGoalSelectSchemeActivity.this, PartnerContactDetailActivity.class));
                        } else {
                            checkRegistration();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // View all drops the goal-specific list for good and starts a new paged search at offset 0
        // that keeps any current search text.
        if (v.getId() == IdRes.btnMFGoalSelectSchemeListViewAll) {
            showingAll = true;
            viewAllButton.setVisibility(View.GONE);
            loadSchemePage(0, true);
        } else if (v.getId() == IdRes.btnMFGoalSelectSchemeContinue) {
            // selectedSchemes is always an ArrayList, so the Serializable cast holds. With nothing
            // selected, a dialog asks the user to select schemes and the activity stays open.
            if (selectedSchemes != null && selectedSchemes.size() > 0) {
                setResult(RESULT_OK, new Intent().putExtra("SelectedGoalSchemes", (Serializable) selectedSchemes));
                finish();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(StringRes.select_schemes);
                alertDialogBuilder.setMessage(getString(StringRes.please_select_schemes_to_start_sip));
                alertDialogBuilder.setPositiveButton(StringRes.ok, null);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.create().show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which looks up its views.
        super.setContentView(LayoutRes.activity_mfgoal_select_scheme);

        initViews();

        setTitle(StringRes.choose_schemes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logScreenView(this, "MFGoalSelectSchemeAct");

        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        // Kept as a string and forwarded to both scheme requests.
        if (getIntent().hasExtra("SelectedGoalSchemes")) {
            selectedSchemesExtra = getIntent().getStringExtra("SelectedGoalSchemes");
        }
        // Without GoalId no request is made here, and the list stays empty until the user types a
        // search.
        if (getIntent().hasExtra("GoalId")) {
            goalId = getIntent().getStringExtra("GoalId");
            loadSchemes();
        }

        // Load the next page when scrolled down to the bottom of the list
        schemeScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (pageListResponse != null) {
                    // The last child is the scrolled content. diff is its height minus the
                    // viewport height, so scrollY >= diff means the bottom was reached. With
                    // content 2400 px and viewport 1600 px, diff is 800 and scrolling down to 800
                    // asks for more. The next offset is the size of schemeList, so with 20 loaded
                    // the request starts at 20.
                    View view = v.getChildAt(v.getChildCount() - 1);
                    if (view != null) {
                        int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());

                        if (scrollY >= diff) {
                            if (scrollY > oldScrollY) {
                                if (!isLoading) {
                                    if (pageListResponse.hasMore()) {
                                        loadSchemePage(schemeList.size(), false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(MenuRes.menu_search_scheme, menu);
        // The shared search menu's filter item is hidden on this screen.
        menu.findItem(IdRes.menu_filter_scheme).setVisible(false);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(IdRes.searchMFScheme);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, because each text change has already run the
                // search.
                AppUtils.hideKeyboard(MFGoalSelectSchemeActivity.this, searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each non-empty change starts a fresh search from offset 0. An emptied field
                // drops the paged state, then reloads the goal list, or, after View all, the
                // unfiltered paged list.
                if (query.length() > 0) {
                    searchQuery = query;
                    loadSchemePage(0, true);
                } else {
                    searchQuery = "";
                    pageListResponse = null;
                    if (!showingAll) {
                        loadSchemes();
                    } else {
                        loadSchemePage(0, true);
                    }
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Chat support follows the same rule as after login: the partner contact screen if broker
        // details are loaded, otherwise the registration check.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == IdRes.menu_chat_support) {
            if (Session.brokerDetail != null) {
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            } else {
                checkRegistration();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the adapter for each checkbox change. Unchecking removes the scheme by equality
     * and its chip by the full-name tag; findViewWithTag returns the first match, so two schemes
     * with the same full name share one lookup.
     */
    @Override
    public void onSchemeSelected(MFSchemeListModel scheme, boolean isChecked) {
        if (isChecked) {
            selectedSchemes.add(scheme);
            addSchemeChip(scheme, getResources().getColor(ColorRes.md_cyan_100));
        } else {
            selectedSchemes.remove(scheme);
            selectedChipGroup.removeView(selectedChipGroup.findViewWithTag(scheme.getSchemeFullName()));
            // The selection card is hidden once no chips remain, matching what the chip close
            // handler does.
            if (selectedChipGroup.getChildCount() == 0) {
                selectedChipGroup.setVisibility(View.GONE);
                schemeCardView.setVisibility(View.GONE);
            }
        }

        // Refreshes the rows so their checked state matches selectedSchemes.
        schemeAdapter.notifyDataSetChanged();
    }

    /**
     * The chip's tag is the scheme's full name, which onSchemeSelected uses to find it again.
     * Inserting at index 0 puts the newest pick first, and the close icon undoes the pick from the
     * chip side.
     */
    private void addSchemeChip(final MFSchemeListModel scheme, int color) {
        final Chip newChip = new Chip(this);
        newChip.setText(scheme.getSchemeFullName());
        newChip.setTag(scheme.getSchemeFullName());
        newChip.setTextAppearance(this, StyleRes.TextView_Caption);
        newChip.setTextColor(getResources().getColor(ColorRes.black));
        newChip.setChipBackgroundColor(ColorStateList.valueOf(color));
        newChip.setCloseIconVisible(true);
        newChip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedSchemes.remove(scheme);
                selectedChipGroup.removeView(newChip);
                if (selectedChipGroup.getChildCount() == 0) {
                    selectedChipGroup.setVisibility(View.GONE);
                    schemeCardView.setVisibility(View.GONE);
                }
                // Unchecks the matching row in the list after a chip is closed.
                schemeAdapter.notifyDataSetChanged();
            }
        });

        schemeCardView.setVisibility(View.VISIBLE);
        selectedChipGroup.setVisibility(View.VISIBLE);
        selectedChipGroup.addView(newChip, 0);
    }

    /**
     * Shows the blocking progress dialog rather than the inline progress row. A 200 response with
     * schemes builds a fresh adapter and offers View all. A non-200 or empty result falls through
     * to the paged list. A network failure shows a dialog whose action closes the activity.
     */
    private void loadSchemes() {
        progressDialog.show();
        progressLayout.setVisibility(View.GONE);
        GoalApi.fetchSchemes(this, goalId, selectedSchemesExtra, new Callback<List<MFSchemeListModel>>() {
            @Override
            public void onResponse(Call<List<MFSchemeListModel>> call, Response<List<MFSchemeListModel>> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.code() == 200) {
                    // A null body becomes an empty list, which takes the paged fallback below.
                    schemeList = response.body() != null ? response.body() : new ArrayList<MFSchemeListModel>();
                    if (schemeList != null && schemeList.size() > 0) {
                        schemeAdapter = new SchemeAdapter(MFGoalSelectSchemeActivity.this, schemeList, selectedSchemes, MFGoalSelectSchemeActivity.this);
                        schemeRecyclerView.setAdapter(schemeAdapter);
                        viewAllButton.setVisibility(View.VISIBLE);
                        noDataImage.setVisibility(View.GONE);
                    } else {
                        // No schemes for this goal, fall back to the paged list
                        loadSchemePage(0, true);
                    }
                } else {
                    loadSchemePage(0, true);
                }
            }

            @Override
            public void onFailure(Call<List<MFSchemeListModel>> call, Throwable t) {
                viewAllButton.setVisibility(View.GONE);
                noDataImage.setVisibility(View.VISIBLE);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showConnectionErrorDialog(MFGoalSelectSchemeActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Requests 10 schemes starting at offset for the current searchQuery. A new search replaces
     * the list contents, rebuilds the adapter and scrolls to the top. A follow-up page is appended
     * through the adapter. A non-200 response shows a server error dialog that closes the
     * activity.
     */
    private void loadSchemePage(int offset, final boolean isNewSearch) {
        isLoading = true;
        progressLayout.setVisibility(View.VISIBLE);
        SchemeApi.fetchSchemePage(this, searchQuery, 10, offset, selectedSchemesExtra, new Callback<SchemePageListResponseModel>() {
            @Override
            public void onResponse(Call<SchemePageListResponseModel> call, Response<SchemePageListResponseModel> response) {
                progressLayout.setVisibility(View.GONE);
                if (response.code() == 200) {
                    pageListResponse = response.body();
                    viewAllButton.setVisibility(View.GONE);
                    noDataImage.setVisibility(View.GONE);
                    viewAllButton.setVisibility(View.GONE);

                    if (isNewSearch) {
                        schemeList.clear();
                        schemeList.addAll(pageListResponse.getSchemeList());
                        schemeAdapter = new SchemeAdapter(MFGoalSelectSchemeActivity.this, schemeList, selectedSchemes, MFGoalSelectSchemeActivity.this);
                        schemeRecyclerView.setAdapter(schemeAdapter);
                        // Going back to the top makes the bottom check start over for the new
                        // result set.
                        schemeScrollView.scrollTo(0, 0);
                    } else {
                        schemeAdapter.addSchemes(pageListResponse.getSchemeList());
                    }
                    isLoading = false;
                } else {
                    DialogUtils.showServerErrorDialog(MFGoalSelectSchemeActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<SchemePageListResponseModel> call, Throwable t) {
                // Only the inline progress row is hidden here, since the page request never shows
                // the blocking dialog.
                progressLayout.setVisibility(View.GONE);
                DialogUtils.showConnectionErrorDialog(MFGoalSelectSchemeActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
            }
        });
    }

}
