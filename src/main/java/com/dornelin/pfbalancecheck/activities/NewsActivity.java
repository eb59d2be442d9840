/*
 * Shows a list of news items, first from the local NewsDao store and then refreshed over the
 * network through NewsApi, with this activity acting as the Retrofit callback. A successful
 * response is saved to the store and the list is rebuilt from the store, so every list displayed
 * after a fetch comes from the DAO. requestInFlight stops a pull-to-refresh from starting while
 * the first fetch is pending, and both callbacks clear it. A floating button scrolls back to the
 * top and hides or shows with the scroll direction.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.NewsApi;
import com.dornelin.pfbalancecheck.models.NewsResponseModel;

import java.util.List;

import app.adapters.NewsAdapter;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import database.NewsDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends BaseActivity implements Callback<List<NewsResponseModel>>, View.OnClickListener {

    private RecyclerView newsList;
    private NewsAdapter newsAdapter = null;
    private CoordinatorLayout rootLayout;
    private SwipeRefreshLayout swipeRefresh;
    private TextView placeholderText;
    private FloatingActionButton goToTopButton;
    private NewsDao newsRepository;
    private ProgressDialog progressDialog;
    private List<NewsResponseModel> newsItems;
    /**
     * Set before the first fetch and cleared in onResponse, in onFailure, or when fetchNews throws
     * at once.
     */
    private boolean requestInFlight = false;

    private void bindViews() {
        rootLayout = findViewById(R.id.clNews);
        newsList = findViewById(R.id.recNews);
        swipeRefresh = findViewById(R.id.srlNews);
        placeholderText = findViewById(R.id.tvNewsPlaceholder);
        goToTopButton = findViewById(R.id.fabNewsGoToTop);
        goToTopButton.setOnClickListener(this);
    }

    /**
     * Needs progressDialog to exist, which onCreate ensures before the first call. A non-empty
     * list gets a fresh adapter and layout manager on each call. An empty list only sets the
     * placeholder text and leaves any earlier adapter in place.
     */
    private void showNews(List<NewsResponseModel> items) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (items.size() > 0) {
            // The display order is whatever AppUtils.sortNews returns, not the order in the store.
            List<NewsResponseModel> sortedNewsList = AppUtils.sortNews(this, items);
            newsAdapter = new NewsAdapter(this, sortedNewsList);
            newsList.setLayoutManager(new LinearLayoutManager(this));
            newsList.setHasFixedSize(true);
            newsList.setAdapter(newsAdapter);
            newsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A dy of 0 changes nothing, so the button keeps its current state.
                    if (dy < 0) { //Scrolling Up
                        if (goToTopButton.isShown()) goToTopButton.hide();
                    } else if (dy > 0) { //Scrolling Down
                        if (!goToTopButton.isShown()) goToTopButton.show();
                    }
                }
            });

            placeholderText.setText("");
        } else {
            placeholderText.setText(getString(R.string.no_news_yet_but_soon_we_will_get_all_relevant_news_for_you_so_do_visit_again));
        }
    }

    @Override
    public void onBackPressed() {
        // Exact equality, so any extra flag on the intent falls to normal back behaviour. Only an
        // intent carrying exactly NEW_TASK and REORDER_TO_FRONT is sent to EPFOMainActivity
        // instead.
        if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) {
            startActivity(new Intent(this, EPFOMainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fabNewsGoToTop) {
            newsList.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_news);
        bindViews();
        setTitle(getString(R.string.lbl_news));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        newsRepository = new NewsDao(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setMessage(this.getString(R.string.fetching_data_from_the_server));
        progressDialog.setCancelable(false);

        /*
         * Load any news items from local storage first.
         * Then, fetch new stuff from REST API.
         */
        try {
            // Errors from the local load or from showNews are caught so the network fetch below
            // still runs.
            newsItems = newsRepository.getNews();
            showNews(newsItems);
        } catch (Exception error) {
            error.printStackTrace();
        }

        if (AppUtils.isNetworkAvailable(rootLayout)) {
            requestInFlight = true;
            try {
                // The newest stored date is passed to fetchNews with each request.
                Long latest_date = newsRepository.getLatestDate();
                NewsApi.fetchNews(this, latest_date, this);
                // Shown after the call is queued; onResponse and onFailure dismiss it.
                progressDialog.show();
            } catch (Exception error) {
                error.printStackTrace();
                requestInFlight = false;
            }
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh while offline or while a request is pending is ignored, and the
                // spinner is stopped straight away.
                if (AppUtils.isNetworkAvailable(rootLayout) && !requestInFlight) {
                    try {
                        Long latest_date = newsRepository.getLatestDate();
                        NewsApi.fetchNews(NewsActivity.this, latest_date, NewsActivity.this);
                        progressDialog.show();
                    } catch (Exception error) {
                        error.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onFailure(Call<List<NewsResponseModel>> call, Throwable t) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        swipeRefresh.setRefreshing(false);
        Toast.makeText(this, this.getString(R.string.unable_to_fetch_data), Toast.LENGTH_SHORT).show();
        requestInFlight = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The super call still runs after home is handled, and its return value is passed back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(Call<List<NewsResponseModel>> call, Response<List<NewsResponseModel>> response) {
        // Only 200 counts as success; any other code, even another 2xx, shows the server error
        // dialog.
        if (response.code() == 200) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            swipeRefresh.setRefreshing(false);
            List<NewsResponseModel> incomingNews = response.body();
            // The new items are saved first, then the whole list is reloaded from the store, so
            // cached and new items are shown together.
            newsRepository.saveNews(incomingNews);
            showNews(newsRepository.getNews());
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            swipeRefresh.setRefreshing(false);
            DialogUtils.showServerErrorDialog(NewsActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }

        // Cleared on both branches so a later pull-to-refresh can start a new request.
        requestInFlight = false;
    }
}
