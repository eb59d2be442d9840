/*
 * Lets the user pick filter values and one sort option for a scheme list, then hands them back to
 * the calling screen as a SchemeFilterRequestModel. Filter definitions are fetched once and kept
 * in a static FilterInfoResponseModel. Its checked flags and selected sort are the state shared by
 * the filter name list, the value list, the sort bottom sheet and the chip row. onCreate binds
 * views, loads or reuses that info, then calls setupFilterLists and setupSortDialog, which restore
 * any incoming request onto the shared model. Each checked value or chosen sort is mirrored by a
 * tagged chip, and submit rebuilds the request from the model's flags.
 */
package com.ralvivo.mf.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvivo.mf.ColorRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.StyleRes;
import com.ralvivo.mf.adapters.FilterAdapter;
import com.ralvivo.mf.adapters.FilterValueAdapter;
import com.ralvivo.mf.adapters.SortAdapter;
import com.ralvivo.mf.api.FilterApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.DialogUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ralvivo.mf.models.FilterInfoResponseModel;
import com.ralvivo.mf.models.SchemeFilterRequestModel;

import retrofit2.Call;
import retrofit2.Response;

public class SchemeFilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept static so it outlives one instance of this screen: once loaded, later opens skip the
     * network call. Its checked flags and sort selection carry over until setupFilterLists or
     * setupSortDialog overwrite them from an incoming request.
     */
    public static FilterInfoResponseModel filterInfo;

    /**
     * Request passed in under the FilterRequest extra and replaced on submit; null when the caller
     * sent none, in which case no earlier selection is restored.
     */
    public SchemeFilterRequestModel filterRequest;
    public ProgressDialog progressDialog;

    public BottomSheetDialog sortDialog;
    public RecyclerView sortList;
    public AppCompatTextView sortSelectedText;
    /**
     * Sort currently chosen, also flagged with setSelected(true) on the shared model; null when no
     * sort is active.
     */
    public FilterInfoResponseModel.Sort selectedSort;

    public RecyclerView filterNameList;
    public RecyclerView filterValuesList;
    public AppCompatButton submitButton;
    public MaterialButton sortButton;
    public ChipGroup chipGroup;

    public SortAdapter sortAdapter;
    public FilterAdapter filterAdapter;
    public FilterValueAdapter filterValueAdapter;

    /**
     * Colours indexed by filter position and used for chips, so every value of one filter gets the
     * same chip colour.
     */
    public TypedArray filterColors;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_scheme_filter);

        // Views must be bound first because both setup methods and the click listeners write to
        // them.
        this.initViews();

        this.setTitle(StringRes.filter_schemes);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The colour array is looked up by resource name at runtime rather than through a
        // generated id.
        this.filterColors = this.getResources()
                .obtainTypedArray(this.getResources().getIdentifier("filter_colors", "array", this.getPackageName()));

        if (this.getIntent().hasExtra("FilterRequest")) {
            this.filterRequest = (SchemeFilterRequestModel) this.getIntent().getSerializableExtra("FilterRequest");
        }

        // Non-cancelable, so the user cannot act on empty lists while the filter info loads; it is
        // shown only on the network path below.
        this.progressDialog = new ProgressDialog(SchemeFilterActivity.this);
        this.progressDialog.setMessage(this.getString(StringRes.please_wait));
        this.progressDialog.setCancelable(false);

        this.filterNameList.setLayoutManager(new LinearLayoutManager(this));
        this.filterValuesList.setLayoutManager(new LinearLayoutManager(this));

        // Only the first open in a process fetches; later opens reuse the cached info and build
        // the lists at once.
        if (SchemeFilterActivity.filterInfo == null) {
            this.progressDialog.show();
            FilterApi.getFilterInfo(this, new retrofit2.Callback<FilterInfoResponseModel>() {
                @Override
                public void onResponse(Call<FilterInfoResponseModel> call, Response<FilterInfoResponseModel> response) {
                    if (SchemeFilterActivity.this.progressDialog.isShowing()) {
                        SchemeFilterActivity.this.progressDialog.dismiss();
                    }

                    // Only HTTP 200 counts as success; the body is cached before setupFilterLists
                    // and setupSortDialog run, because both read the static field.
                    if (response.code() == 200) {
                        SchemeFilterActivity.filterInfo = response.body();

                        SchemeFilterActivity.this.setupFilterLists();
                        SchemeFilterActivity.this.setupSortDialog();
                    } else {
                        // On a server error the screen stays open with empty lists, and sortDialog
                        // stays null, so onClick and the clear action do nothing.
                        DialogUtils.showServerErrorDialog(SchemeFilterActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<FilterInfoResponseModel> call, Throwable t) {
                    if (SchemeFilterActivity.this.progressDialog.isShowing()) {
                        SchemeFilterActivity.this.progressDialog.dismiss();
                    }

                    // Without a connection there is nothing to show, so dismissing this dialog
                    // also closes the screen.
                    DialogUtils.showConnectionErrorDialog(SchemeFilterActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            SchemeFilterActivity.this.finish();
                        }
                    });
                }
            });
        } else {
            this.setupFilterLists();
            this.setupSortDialog();
        }
    }

    /**
     * The submit and sort buttons both route to this activity's onClick.
     */
    public final void initViews() {
        this.filterNameList = this.findViewById(IdRes.rvFilterName);
        this.filterValuesList = this.findViewById(IdRes.rvFilterValues);
        this.submitButton = this.findViewById(IdRes.btnFilterSubmit);
        this.submitButton.setOnClickListener(this);
        this.chipGroup = this.findViewById(IdRes.cgFilterChipGroup);
        this.sortButton = this.findViewById(IdRes.btnFilterSort);
        this.sortButton.setOnClickListener(this);
    }

    /**
     * Restores checked states from filterRequest, builds the two adapters that share filterInfo's
     * filter list, and creates one chip per checked value; it needs filterInfo to be set.
     */
    public final void setupFilterLists() {
        if (this.filterRequest != null) {
            if (this.filterRequest.getFilter() != null) {
                // Every flag is cleared first so checks left from an earlier visit do not survive
                // when a request is restored.
                for (int index = 0; index < SchemeFilterActivity.filterInfo.getFilter().size(); index++) {
                    for (int indexV = 0; indexV < SchemeFilterActivity.filterInfo.getFilter().get(index).getFilterValues().size(); indexV++) {
                        SchemeFilterActivity.filterInfo.getFilter().get(index).setCheckedFilterValues(indexV, false);
                    }

                }

                // Request filters are matched to info filters by position, so the request must
                // list them in the same order and hold at least as many as filterInfo. Each
                // requested value is located by equality among the filter's values, and values no
                // longer offered are skipped.
                for (int index = 0; index < filterInfo.getFilter().size(); index++) {
                    FilterInfoResponseModel.Filter filter = SchemeFilterActivity.filterInfo.getFilter().get(index);
                    SchemeFilterRequestModel.Filter filterReq = this.filterRequest.getFilter().get(index);

                    for (int indexV = 0; indexV < filterReq.getValue().size(); indexV++) {
                        if (filter.getFilterValues().contains(filterReq.getValue().get(indexV))) {
                            filter.setCheckedFilterValues(filter.getFilterValues().indexOf(filterReq.getValue().get(indexV)), true);
                        }
                    }
                }
            }
        }

        this.filterAdapter = new FilterAdapter(this, SchemeFilterActivity.filterInfo.getFilter(), new FilterAdapter.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position, FilterInfoResponseModel.Filter filter) {
                // findViewByPosition returns null for rows not currently laid out, so only visible
                // rows are reset to transparent before the tapped row is highlighted white.
                for (int index = 0; index < SchemeFilterActivity.this.filterAdapter.getItemCount(); index++) {
                    View row = SchemeFilterActivity.this.filterNameList.getLayoutManager().findViewByPosition(index);
                    if (row != null) {
                        row.setBackgroundColor(SchemeFilterActivity.this.getResources().getColor(android.R.color.transparent));
                    }
                }
                SchemeFilterActivity.this.filterNameList.getLayoutManager().findViewByPosition(position)
                        .setBackgroundColor(SchemeFilterActivity.this.getResources().getColor(android.R.color.white));
                // The value list then switches to the values of the tapped filter.
                if (SchemeFilterActivity.this.filterValueAdapter != null) {
                    SchemeFilterActivity.this.filterValueAdapter.showFilterValues(position);
                }
            }
        });
        this.filterNameList.setAdapter(this.filterAdapter);

        this.filterValueAdapter = new FilterValueAdapter(this, SchemeFilterActivity.filterInfo.getFilter(), new FilterValueAdapter.OnFilterValueChangeListener() {
            @Override
            public void onFilterValueChanged(int filterIndex, String filterTitle, int valueIndex, String filterValue, boolean isChecked) {
                // Chips are tagged "filterIndex,valueIndex", e.g. value 3 of filter 2 is "2,3", so
                // the chip for a toggled value is found without extra bookkeeping.
                View chip = SchemeFilterActivity.this.chipGroup.findViewWithTag(filterIndex + "," + valueIndex);

                if (isChecked) {
                    // The null check avoids a duplicate chip when the same value is reported
                    // checked again.
                    if (chip == null) {
                        SchemeFilterActivity.this
                                .addChipOf(filterIndex, valueIndex, filterTitle, filterValue,
                                        SchemeFilterActivity.this.filterColors.getColor(filterIndex, 0));
                    }
                } else {
                    SchemeFilterActivity.this.chipGroup.removeView(chip);
                    // The chip row is hidden once its last chip is gone, the same rule chip close
                    // buttons follow.
                    if (SchemeFilterActivity.this.chipGroup.getChildCount() == 0) {
                        SchemeFilterActivity.this.chipGroup.setVisibility(View.GONE);
                    }
                }
            }
        });
        this.filterValuesList.setAdapter(this.filterValueAdapter);

        // Chips for values already checked, whether restored from the request or left from an
        // earlier visit, are created here; the listener above only reacts to later changes.
        for (int index = 0; index < filterInfo.getFilter().size(); index++) {
            for (int indexV = 0; indexV < filterInfo.getFilter().get(index).getFilterValues().size(); indexV++) {
                if (filterInfo.getFilter().get(index).getCheckedFilterValues(indexV) == true) {
                    this.addChipOf(index, indexV, filterInfo.getFilter().get(index).getFilterTitle(), filterInfo.getFilter().get(index).getFilterValue(indexV), this.filterColors.getColor(index, 0));
                }
            }
        }
    }

    /**
     * Builds the sort bottom sheet over filterInfo's sort options and restores the request's sort,
     * if any. sortDialog being non-null afterwards is what onClick and the clear action take as
     * the sign that setup finished.
     */
    public final void setupSortDialog() {
        View view = this.getLayoutInflater().inflate(LayoutRes.inflater_bottom_filter_sort, null);
        this.sortList = view.findViewById(IdRes.rvBottomSheetSort);
        this.sortSelectedText = view.findViewById(IdRes.tvBottomSheetSortSelected);
        this.sortSelectedText.setText(StringRes.not_selected);
        this.sortList.setLayoutManager(new LinearLayoutManager(SchemeFilterActivity.this));
        this.sortAdapter = new SortAdapter(this, SchemeFilterActivity.filterInfo.getSort(), new SortAdapter.OnSortSelectedListener() {
            @Override
            public void onSortSelected(FilterInfoResponseModel.Sort selected) {
                // Only one sort may be selected: the previous one is unflagged before the new one
                // is flagged, and the adapter is refreshed at the end to redraw both rows.
                if (SchemeFilterActivity.this.selectedSort != null) {
                    SchemeFilterActivity.this.selectedSort.setSelected(false);
                }
                selected.setSelected(true);
                SchemeFilterActivity.this.selectedSort = selected;
                SchemeFilterActivity.this.sortSelectedText.setText(selected.getSortBy());

                // The sort chip uses the fixed tag "-1,-1", so at most one sort chip exists; a new
                // choice replaces it instead of adding another.
                View existing = SchemeFilterActivity.this.chipGroup.findViewWithTag("-1,-1");
                if (existing != null) {
                    SchemeFilterActivity.this.chipGroup.removeView(existing);
                }

                SchemeFilterActivity.this.addChipOf(-1, -1, SchemeFilterActivity.this.getString(StringRes.sort_by),
                        SchemeFilterActivity.this.selectedSort.getSortBy(),
                        getResources().getColor(ColorRes.md_cyan_100));

                SchemeFilterActivity.this.sortDialog.dismiss();
                SchemeFilterActivity.this.sortAdapter.notifyDataSetChanged();
            }
        });
        this.sortList.setAdapter(this.sortAdapter);

        this.sortDialog = new BottomSheetDialog(this);
        this.sortDialog.setContentView(view);

        if (this.filterRequest != null) {
            if (this.filterRequest.getSort() != null) {
                // All sort flags are reset so that only the requested sort ends up selected.
                for (int index = 0; index < SchemeFilterActivity.filterInfo.getSort().size(); index++) {
                    SchemeFilterActivity.filterInfo.getSort().get(index).setSelected(false);
                }
                for (int index = 0; index < SchemeFilterActivity.filterInfo.getSort().size(); index++) {
                    // Matching is by column name, ignoring case, and stops at the first hit; if
                    // none matches, no sort is selected and the label stays at not_selected.
                    if (SchemeFilterActivity.filterInfo.getSort().get(index).getSortColumn()
                            .equalsIgnoreCase(this.filterRequest.getSort().getSchemeColumnName())) {
                        this.selectedSort = SchemeFilterActivity.filterInfo.getSort().get(index);
                        this.selectedSort.setSelected(true);
                        this.sortSelectedText.setText(this.selectedSort.getSortBy());

                        View existing = this.chipGroup.findViewWithTag("-1,-1");
                        if (existing != null) {
                            this.chipGroup.removeView(existing);
                        }
                        this.addChipOf(-1, -1, this.getString(StringRes.sort_by),
                                this.selectedSort.getSortBy(),
                                this.getResources().getColor(ColorRes.md_cyan_100));

                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds a removable chip at the front of the row, so the newest selection shows first, and
     * makes the row visible. Indices of -1 mark the sort chip; any other pair points into
     * filterInfo's filters and their values.
     */
    public final void addChipOf(final int filterIndex, final int filterValueIndex, String name, String value, int color) {
        final Chip chip = new Chip(this);
        chip.setText(name + ": " + value);
        chip.setTag(filterIndex + "," + filterValueIndex);
        chip.setTextAppearance(this, StyleRes.TextView_Caption);
        chip.setTextColor(this.getResources().getColor(ColorRes.black));
        chip.setChipBackgroundColor(ColorStateList.valueOf(color));
        chip.setCloseIconVisible(true);
        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing a filter chip unchecks that value in the shared model and refreshes the
                // value list; closing the sort chip clears the sort selection and its label.
                if (filterIndex >= 0 && filterValueIndex >= 0) {
                    SchemeFilterActivity.filterInfo.getFilter().get(filterIndex)
                            .setCheckedFilterValues(filterValueIndex, false);
                    SchemeFilterActivity.this.filterValueAdapter.notifyDataSetChanged();
                } else {
                    if (SchemeFilterActivity.this.selectedSort != null) {
                        SchemeFilterActivity.this.selectedSort.setSelected(false);
                        SchemeFilterActivity.this.selectedSort = null;
                    }
                    SchemeFilterActivity.this.sortSelectedText.setText(StringRes.not_selected);
                    SchemeFilterActivity.this.sortAdapter.notifyDataSetChanged();
                }
                SchemeFilterActivity.this.chipGroup.removeView(v);
                // Hide if no more chip.
                if (SchemeFilterActivity.this.chipGroup.getChildCount() == 0) {
                    SchemeFilterActivity.this.chipGroup.setVisibility(View.GONE);
                }
            }
        });
        this.chipGroup.setVisibility(View.VISIBLE);
        this.chipGroup.addView(chip, 0);
    }

    /**
     * Going back returns the request as it arrived, so checks changed since opening are not part
     * of the result; with no incoming request the caller gets the default canceled result.
     */
    @Override
    public void onBackPressed() {
        if (this.filterRequest != null) {
            Intent intent = new Intent();
            intent.putExtra("FilterRequest", this.filterRequest);
            this.setResult(Activity.RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(MenuRes.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like back. The clear action needs sortDialog, which exists only after
        // filterInfo loaded and both setups ran. It unchecks all values, resets visible row
        // highlights, shows the first filter's values, removes every chip and drops the sort,
        // while filterRequest stays as it was.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        } else if (item.getItemId() == IdRes.action_filter_clear && this.sortDialog != null) {
            // Set every filter value to unchecked
            for (int index = 0; index < SchemeFilterActivity.filterInfo.getFilter().size(); index++) {
                for (int indexV = 0; indexV < SchemeFilterActivity.filterInfo.getFilter().get(index).getFilterValues().size(); indexV++) {
                    SchemeFilterActivity.filterInfo.getFilter().get(index).setCheckedFilterValues(indexV, false);
                }
            }
            this.filterAdapter.notifyDataSetChanged();
            for (int i = 0; i < this.filterAdapter.getItemCount(); i++) {
                View row = this.filterNameList.getLayoutManager().findViewByPosition(i);
                if (row != null) {
                    row.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
                }
            }

            this.filterValueAdapter.showFilterValues(0);
            this.filterValueAdapter.notifyDataSetChanged();

            // Removing all chips at once covers both the filter chips and the sort chip.
            this.chipGroup.removeAllViews();
            this.chipGroup.setVisibility(View.GONE);

            if (this.selectedSort != null) {
                this.selectedSort.setSelected(false);
                this.selectedSort = null;
            }
            this.sortAdapter.notifyDataSetChanged();
            this.sortSelectedText.setText(StringRes.not_selected);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Until setupSortDialog has run, filterInfo may still be null, so both buttons are
        // ignored.
        if (this.sortDialog == null) {
            return;
        }
        if (v.getId() == IdRes.btnFilterSort) {
            this.sortDialog.show();
        } else if (v.getId() == IdRes.btnFilterSubmit) {
            // A fresh request is rebuilt from the checked flags: each filter becomes an entry with
            // its title, column and checked values. For example, a filter offering A, B and C with
            // only B checked yields an entry holding just B.
            this.filterRequest = new SchemeFilterRequestModel();

            for (int i = 0; i < SchemeFilterActivity.filterInfo.getFilter().size(); i++) {
                FilterInfoResponseModel.Filter filter = SchemeFilterActivity.filterInfo.getFilter().get(i);

                SchemeFilterRequestModel.Filter f = new SchemeFilterRequestModel.Filter(filter.getFilterTitle(),
                        filter.getSchemeColumn());
                for (int x = 0; x < filter.getFilterValues().size(); x++) {
                    if (filter.getCheckedFilterValues(x)) {
                        f.addValue(filter.getFilterValue(x));
                    }
                }
                this.filterRequest.addFilter(f);
            }

            // The sort direction sent is always DESC.
            if (this.selectedSort != null) {
                this.filterRequest
                        .setSort(new SchemeFilterRequestModel.Sort(this.selectedSort.getSortBy(),
                                this.selectedSort.getSortColumn(), "DESC"));
            }

            // RESULT_OK with the request is sent when it holds any filter entry or a sort;
            // otherwise RESULT_CANCELED tells the caller nothing was chosen.
            if (this.filterRequest.getFilter().size() > 0 || this.filterRequest.getSort() != null) {
                Intent intent = new Intent();
                intent.putExtra("FilterRequest", this.filterRequest);
                this.setResult(Activity.RESULT_OK, intent);
            } else {
                this.setResult(Activity.RESULT_CANCELED);
            }

            this.finish();
        }
    }
}
