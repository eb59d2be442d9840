/*
 * Shows a paged list of fund schemes, fetched ten at a time through FilterApi.fetchSchemes using
 * the current search text and an optional filter request. loadSchemes is the single entry point
 * for fetching: scrolling to the bottom appends the next page, while search changes, filter
 * results and clearing restart from offset 0 and replace the list. The filter screen is started
 * for result 1015 and its returned request drives the filter summary card and its chips. The
 * support menu may first route through login (result 2003). A generation counter makes sure only
 * the newest request's callback updates the screen.
 */
package com.ralvivo.mf.activities;

import android.app.SearchManager;
import app.caldaro.AppUtils;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.AnimRes;
import com.ralvivo.mf.ColorRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.StyleRes;
import com.ralvivo.mf.adapters.SchemeListAdapter;
import com.ralvivo.mf.api.FilterApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.session.Session;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.SchemeFilterRequestModel;
import com.ralvivo.mf.models.SchemePageListResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAllMFSchemeActivity extends BaseActivity implements View.OnClickListener
{
    @Nullable
    public AppCompatImageView noDataImage;
    @Nullable
    public RecyclerView schemeRecyclerView;
    @Nullable
    public ProgressBar progressBar;
    @Nullable
    public LinearLayout progressLayout;
    @Nullable
    public NestedScrollView schemeScrollView;

    @Nullable
    public List<MFSchemeListModel> schemes;
    @Nullable
    public SchemeListAdapter schemeAdapter;
    /**
     * Body of the last 200 response; the scroll listener reads hasMore() from it to decide whether
     * another page exists.
     */
    @Nullable
    public SchemePageListResponseModel pageResponse;
    @Nullable
    public LinearLayoutManager layoutManager;
    @Nullable
    public SearchView searchView;
    /**
     * Colour array looked up by resource name in onCreate and recycled in onDestroy; entry i
     * colours the chips of filter group i.
     */
    @NonNull
    public TypedArray filterColors;
    @Nullable
    public SharedPreferences preferences;
    @Nullable
    public MenuItem searchMenuItem;
    @Nullable
    public AppCompatTextView filterTextView;
    @Nullable
    public AppCompatTextView viewFiltersButton;
    @Nullable
    public ChipGroup filterChipGroup;
    @Nullable
    public MaterialCardView filterCard;
    @Nullable
    public MaterialButton clearFilterButton;

    /**
     * Set when a request starts and cleared after a 200 response or a failed request. While it is
     * set, the scroll listener asks for no further page.
     */
    public boolean isLoading = false;
    /**
     * Incremented by every loadSchemes call; each callback compares its captured value with this
     * one and returns early if a newer request started. For example, if page request 3 is still in
     * flight when a keystroke starts request 4, the late response for 3 changes nothing, not even
     * isLoading.
     */
    private int requestGeneration = 0;
    /**
     * Sent with every page request; reset to empty when the search box is cleared.
     */
    @NonNull
    public String searchQuery = "";
    /**
     * Null means no filter is applied; set from the filter screen's result, cleared by the clear
     * button or a cancelled filter screen, and updated with the search text via setQuery.
     */
    @Nullable
    public SchemeFilterRequestModel filterRequest = null;

    /**
     * Must run after setContentView; the three listeners registered here all land in onClick,
     * which tells them apart by view id.
     */
    public final void bindViews()
    {
        noDataImage = (AppCompatImageView) findViewById(IdRes.ivGetAllMFSchemeNoData);
        schemeRecyclerView = findViewById(IdRes.rvGetAllMFSchemeList);
        progressBar = findViewById(IdRes.pbGetAllMFProgressBar);
        schemeScrollView = findViewById(IdRes.nsvGetAllMFSchemeList);
        progressLayout = findViewById(IdRes.llGetAllMFProgressLayout);
        filterTextView = (AppCompatTextView) findViewById(IdRes.tvGetAllSchemeFilterText);
        viewFiltersButton = (AppCompatTextView) findViewById(IdRes.tvGetAllSchemeFilterViewFilters);
        viewFiltersButton.setOnClickListener(this);
        filterChipGroup = (ChipGroup) findViewById(IdRes.cgGetAllSchemeFilter);
        filterCard = (MaterialCardView) findViewById(IdRes.cvGetAllMFSchemeFilterCard);
        filterCard.setOnClickListener(this);
        clearFilterButton = (MaterialButton) findViewById(IdRes.btnGetAllSchemeClearFilter);
        clearFilterButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 2003 is the login screen started by openSupportOrLogin; after a successful login the
        // profile is loaded and the same partner-or-support decision is made again.
        if (requestCode == 2003)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
                    // The flag chooses which profile loader is used; both callbacks then act the
                    // same way.
                    if (preferences.getBoolean("IsFromMobile", false))
                    {
                        KeyboardUtils.loadUserProfileByMobile(GetAllMFSchemeActivity.this, new KeyboardUtils.UserProfileCallback()
                        {
                            @Override
                            public void onUserProfileLoaded(@Nullable UserProfileModel userProfile)
                            {
                                if (Session.brokerDetail != null)
                                    startActivity(new Intent(GetAllMFSchemeActivity.this, PartnerContactDetailActivity.class));
                                else
                                    openSupportOrLogin();
                            }
                        });
                    }
                    else
                    {
                        KeyboardUtils.fetchUserProfile(GetAllMFSchemeActivity.this, new KeyboardUtils.UserProfileCallback()
                        {
                            @Override
                            public void onUserProfileLoaded(@Nullable UserProfileModel userProfile)
                            {
                                if (Session.brokerDetail != null)
                                    startActivity(new Intent(GetAllMFSchemeActivity.this, PartnerContactDetailActivity.class));
                                else
                                    openSupportOrLogin();
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == 1015)
        {
            try
            {
                // RESULT_OK carries the chosen filter request, RESULT_CANCELED drops any filter,
                // and any other result code leaves the screen as it is.
                if (resultCode == RESULT_OK)
                {
                    filterRequest = (SchemeFilterRequestModel) data.getSerializableExtra("FilterRequest");
                    // Offset 0 with isFilterChanged true restarts paging and replaces the list
                    // instead of appending.
                    loadSchemes(0, true);

                    // Counts filter groups that have at least one selected value, plus one if a
                    // sort is set. Example: groups with values [a, b], [] and [c] plus a sort give
                    // 3.
                    int filterCount = 0;

                    for (int i = 0; i < filterRequest.getFilter().size(); i++)
                    {
                        SchemeFilterRequestModel.Filter filter = filterRequest.getFilter().get(i);
                        if (!filter.getValue().isEmpty())
                            filterCount++;
                    }

                    if (filterRequest.getSort() != null)
                        filterCount++;

                    if (filterCount > 0)
                    {
                        filterCard.setVisibility(View.VISIBLE);
                        filterTextView.setText(filterCount + " " + getString(StringRes.filters_applied));
                        // Old chips are removed so the chip group starts collapsed; the next tap
                        // on the view button rebuilds the chips from the new request, which
                        // matches the button text set here.
                        filterChipGroup.removeAllViews();
                        viewFiltersButton.setText(StringRes.view_applied_filters);
                    }
                    else
                        filterCard.setVisibility(View.GONE);
                }
                else if (resultCode == RESULT_CANCELED)
                {
                    filterRequest = null;
                    filterCard.setVisibility(View.GONE);
                    loadSchemes(0, true);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Clears the static filter state shared with SchemeFilterActivity when leaving this
        // screen.
        SchemeFilterActivity.filterInfo = null;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == IdRes.tvGetAllSchemeFilterViewFilters)
        {
            if (filterRequest != null)
            {
                // Toggles the chips that list the applied filters
                if (filterChipGroup.getChildCount() == 0)
                {
                    // Adds one chip per selected value, coloured by its group index. addFilterChip
                    // inserts at position 0, so chips end up in reverse order of adding and the
                    // sort chip shows first.
                    for (int i = 0; i < filterRequest.getFilter().size(); i++)
                    {
                        for (int j = 0; j < filterRequest.getFilter().get(i).getValue().size(); j++)
                        {
                            addFilterChip(filterRequest.getFilter().get(i).getFilterTitle(),
                                    filterRequest.getFilter().get(i).getValue().get(j),
                                    filterColors.getColor(i, 0));
                        }
                    }

                    if (filterRequest.getSort() != null)
                        addFilterChip("Sort By", filterRequest.getSort().getSortTitle(), getResources().getColor(ColorRes.md_cyan_100));

                    viewFiltersButton.setText(StringRes.hide_applied_filters);
                }
                else
                {
                    filterChipGroup.removeAllViews();
                    viewFiltersButton.setText(StringRes.view_applied_filters);
                }
            }
        }
        else if (view.getId() == IdRes.btnGetAllSchemeClearFilter)
        {
            // Drops the filter, reloads from offset 0 and hides the summary card.
            filterRequest = null;
            loadSchemes(0, true);
            filterCard.setVisibility(View.GONE);
            SchemeFilterActivity.filterInfo = null;
        }
        else if (view.getId() == IdRes.cvGetAllMFSchemeFilterCard)
        {
            // Collapses an open search field before the filter screen opens.
            if (!searchView.isIconified())
                searchMenuItem.collapseActionView();

            Intent intent = new Intent(this, SchemeFilterActivity.class);

            // Passes the current request so the filter screen receives the filter already applied.
            if (filterRequest != null)
                intent.putExtra("FilterRequest", filterRequest);

            startActivityForResult(intent, 1015);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_get_all_mfscheme);
        setTitle(getString(StringRes.browse_funds));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "GetAllMFSchemeAct");
        bindViews();

        // The array is resolved by name at runtime and must be recycled, which onDestroy does.
        filterColors = getResources().obtainTypedArray(getResources().getIdentifier("filter_colors", "array", getPackageName()));
        preferences = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        schemes = new ArrayList<>();
        layoutManager = new LinearLayoutManager(GetAllMFSchemeActivity.this);
        schemeRecyclerView.setLayoutManager(layoutManager);
        schemeAdapter = new SchemeListAdapter(GetAllMFSchemeActivity.this, schemes);
        schemeRecyclerView.setAdapter(schemeAdapter);
        // With nested scrolling off, the NestedScrollView does the scrolling, so paging is driven
        // by its scroll listener rather than the RecyclerView's.
        schemeRecyclerView.setNestedScrollingEnabled(false);

        // The first page uses isFilterChanged false, so its items are appended through the adapter
        // onto the empty list.
        loadSchemes(0, false);

        // Loads the next page once the list is scrolled down to its end
        schemeScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                if (v.getChildAt(v.getChildCount() - 1) != null)
                {
                    // True at the bottom while scrolling down: scrollY must reach the content
                    // height minus the viewport height. Example: content 3000 px and viewport 1200
                    // px trigger at scrollY 1800, and only if scrollY grew since the last event.
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() &&
                            scrollY > oldScrollY)
                    {
                        // The number of items already held in schemes is the offset of the next
                        // page, so after two pages of 10 the request starts at 20.
                        if (!isLoading && pageResponse.hasMore())
                            loadSchemes(schemes.size(), false);
                    }
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuRes.menu_search_scheme, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(IdRes.searchMFScheme);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(@NonNull String text)
            {
                AppUtils.hideKeyboard(GetAllMFSchemeActivity.this, searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(@NonNull String text)
            {
                // Every change, including clearing the field, reloads from offset 0 and replaces
                // the list.
                if (text.length() > 0)
                    searchQuery = text;
                else
                    searchQuery = "";

                // When a filter exists, it also carries the search text.
                if (filterRequest != null)
                    filterRequest.setQuery(text);

                loadSchemes(0, true);
                return true;
            }
        });

        return true;
    }

    @Override
    public void onDestroy()
    {
        // Clears the shared filter state and releases the colour array; filterColors must not be
        // read after this.
        SchemeFilterActivity.filterInfo = null;
        filterColors.recycle();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The up button goes through onBackPressed, so it clears the shared filter state as
            // well.
            onBackPressed();
        }
        else if (item.getItemId() == IdRes.menu_chat_support)
        {
            if (Session.brokerDetail != null)
                startActivity(new Intent(GetAllMFSchemeActivity.this, PartnerContactDetailActivity.class));
            else
                openSupportOrLogin();
        }
        else if (item.getItemId() == IdRes.menu_filter_scheme)
            filterCard.performClick();

        return super.onOptionsItemSelected(item);
    }

    /**
     * If the registration flag in preferences is not set, starts the login screen for result 2003,
     * without allowing the login to be skipped, and onActivityResult continues from there.
     * Otherwise the support chat opens directly.
     */
    public final void openSupportOrLogin()
    {
        try
        {
            if (!preferences.getBoolean("Prefs_isUserRegistered", false))
            {
                Intent intent = new Intent(GetAllMFSchemeActivity.this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 2003);
            }
            else
                LoginHelper.openSupportChat(GetAllMFSchemeActivity.this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of 10 items at offset nextIndex. If isFilterChanged is true, the list is
     * replaced, a new adapter is bound and the view scrolls to the top; otherwise the items are
     * appended through the adapter.
     */
    public final void loadSchemes(final int nextIndex, final boolean isFilterChanged)
    {
        final int generation = ++requestGeneration;
        isLoading = true;
        progressLayout.setVisibility(View.VISIBLE);

        FilterApi.fetchSchemes(GetAllMFSchemeActivity.this, filterRequest, searchQuery, 10, nextIndex, new Callback<SchemePageListResponseModel>()
        {
            @Override
            public void onResponse(@NonNull Call<SchemePageListResponseModel> call,
                                   @NonNull Response<SchemePageListResponseModel> response)
            {
                if (generation != requestGeneration)
                    return;

                progressLayout.setVisibility(View.GONE);

                // Only a first page plays the slide-in layout animation; appended pages do not.
                if (nextIndex == 0)
                    schemeRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(GetAllMFSchemeActivity.this, AnimRes.layout_animation_slide_from_bottom));

                if (response.code() == 200)
                {
                    pageResponse = response.body();
                    // The title shows the total count reported by the server, not the number of
                    // items loaded.
                    setTitle(pageResponse.getCount() + " " + getString(StringRes.funds));

                    if (isFilterChanged)
                    {
                        schemes.clear();
                        schemes.addAll(pageResponse.getSchemeList());
                        // The new adapter wraps the same schemes list and replaces the field, so
                        // later appends go through this instance.
                        schemeAdapter = new SchemeListAdapter(GetAllMFSchemeActivity.this, schemes);
                        schemeRecyclerView.setAdapter(schemeAdapter);
                        schemeScrollView.scrollTo(0, 0);
                    }
                    else
                        schemeAdapter.addSchemes(pageResponse.getSchemeList());

                    isLoading = false;

                    // The empty-state image follows the size of schemes after each successful
                    // page.
                    if (schemes.isEmpty())
                        noDataImage.setVisibility(View.VISIBLE);
                    else
                        noDataImage.setVisibility(View.GONE);
                }
                else
                    DialogUtils.showServerErrorDialog(GetAllMFSchemeActivity.this, response.errorBody(), new DialogUtils.DialogAction()
                    {
                        @Override
                        public void apply(@NonNull DialogInterface dialog)
                        {
                            dialog.dismiss();
                        }
                    });
            }

            @Override
            public void onFailure(@NonNull Call<SchemePageListResponseModel> call,
                                  @NonNull Throwable t)
            {
                if (generation != requestGeneration)
                    return;

                progressLayout.setVisibility(View.GONE);
                isLoading = false;
                DialogUtils.showConnectionErrorDialog(GetAllMFSchemeActivity.this, new DialogUtils.DialogAction()
                {
                    @Override
                    public void apply(@NonNull DialogInterface dialog)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Builds a non-clickable chip with the text "title: value" on the given background colour.
     * Inserting at index 0 puts the newest chip first.
     */
    public final void addFilterChip(@NonNull String filterTitle, @NonNull String filterValue, int chipColor)
    {
        Chip chip = new Chip(GetAllMFSchemeActivity.this);
        chip.setText(filterTitle + ": " + filterValue);
        chip.setTextAppearance(GetAllMFSchemeActivity.this, StyleRes.TextView_Caption);
        chip.setTextColor(getResources().getColor(ColorRes.black));
        chip.setChipBackgroundColor(ColorStateList.valueOf(chipColor));
        chip.setClickable(false);
        filterChipGroup.addView(chip, 0);
    }
}
