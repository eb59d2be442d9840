/*
 * Lets the user choose a target scheme from the list fetched for the SchemeId passed in the
 * launching intent. onCreate requires that extra and closes the screen without it, then loads the
 * schemes and wires the adapter. The search action view feeds each text change into query.
 * filterSchemes then narrows the full list held in schemes by a case-insensitive substring match
 * on the full name and hands the result to the adapter.
 */
package com.ralvivo.mf.activities;

import android.app.SearchManager;
import app.caldaro.AppUtils;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.adapters.SchemeListAdapter;
import com.ralvivo.mf.api.SchemeApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;

import com.ralvivo.mf.models.MFSchemeListModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SchemeSelectionActivity extends BaseActivity {

    /**
     * Full list from the server; filterSchemes builds new lists for matches and keeps this one as
     * the source for every search.
     */
    public List<MFSchemeListModel> schemes;
    public SchemeListAdapter adapter;
    public RecyclerView schemeList;
    public SearchView searchView;
    public MenuItem searchMenuItem;
    /**
     * Current search text; empty means every scheme is shown.
     */
    public String query = "";
    public String schemeId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_scheme_selection);

        this.initViews();

        this.setTitle("Select Target Scheme");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // SchemeId is required because the fetch needs it; without it the screen shows a toast and
        // finishes, and the return stops the request from being sent.
        if (this.getIntent().hasExtra("SchemeId")) {
            this.schemeId =
                    this.getIntent().getStringExtra("SchemeId");
        } else {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        SchemeApi.getSchemes(this, this.schemeId, new retrofit2.Callback<List<MFSchemeListModel>>() {
            @Override
            public void onResponse(Call<List<MFSchemeListModel>> call,
                                   Response<List<MFSchemeListModel>> response) {
                // Only HTTP 200 counts as success. filterSchemes runs right after the adapter is
                // set, so text typed before the response arrived is applied.
                if (response.code() == 200) {
                    SchemeSelectionActivity.this.schemes = response.body();
                    SchemeSelectionActivity.this.adapter =
                            new SchemeListAdapter(SchemeSelectionActivity.this, SchemeSelectionActivity.this.schemes, true);
                    SchemeSelectionActivity.this.schemeList.setLayoutManager(new LinearLayoutManager(SchemeSelectionActivity.this));
                    SchemeSelectionActivity.this.schemeList.setAdapter(SchemeSelectionActivity.this.adapter);
                    SchemeSelectionActivity.this.filterSchemes();
                } else {
                    // Errors leave the screen open with an empty list; a connection failure does
                    // not finish the screen either.
                    DialogUtils.showServerErrorDialog(SchemeSelectionActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<List<MFSchemeListModel>> call, Throwable t) {
                DialogUtils.showConnectionErrorDialog(SchemeSelectionActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    public final void initViews() {
        this.schemeList = this.findViewById(IdRes.rvSchemeSelectionList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(MenuRes.menu_select_fund, menu);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        this.searchMenuItem = menu.findItem(IdRes.searchMFScheme);
        this.searchView = (SearchView) this.searchMenuItem.getActionView();
        // Search configuration comes from this activity's searchable info registered with the
        // system search service.
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, because filtering already happens on each
                // text change; returning true consumes the event.
                AppUtils.hideKeyboard(SchemeSelectionActivity.this, SchemeSelectionActivity.this.searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() > 0) {
                    SchemeSelectionActivity.this.query = newText;
                } else {
                    SchemeSelectionActivity.this.query = "";
                }
                SchemeSelectionActivity.this.filterSchemes();
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until the adapter exists. Both sides are lowercased before the contains check,
     * so the query "growth" keeps "Equity Growth Plan".
     */
    public final void filterSchemes() {
        if (this.adapter != null) {
            if (this.query.isEmpty()) {
                this.adapter.setSchemes(this.schemes);

            } else {
                List<MFSchemeListModel> scheme = new ArrayList<>();
                for (int i = 0; i < this.schemes.size(); i++) {
                    if (this.schemes.get(i).getSchemeFullName().toLowerCase()
                            .contains(this.query.toLowerCase())) {
                        scheme.add(this.schemes.get(i));
                    }
                }
                this.adapter.setSchemes(scheme);
            }
        }
    }
}
