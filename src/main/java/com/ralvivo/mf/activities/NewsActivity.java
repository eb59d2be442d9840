/*
 * Lists news articles: whatever NewsDao has stored is shown at once, and if the network is
 * available a request for newer items goes out through ArticleApi, with this activity as the
 * Retrofit callback. A successful response is saved into NewsDao, and the whole stored list is
 * then re-read and shown, so the screen always reflects the local store rather than the raw
 * response. isLoading is set by the request from onCreate and cleared by either callback, and
 * pull-to-refresh is refused while it is set. A progress dialog covers each request and is
 * dismissed on display, response, failure or destroy.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornelin.pfbalancecheck.R;
import app.adapters.NewsAdapter;
import com.ralvivo.mf.api.ArticleApi;
import com.ralvivo.mf.base.BaseActivity;
import database.NewsDao;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornelin.pfbalancecheck.models.NewsResponseModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends BaseActivity implements View.OnClickListener, Callback<List<NewsResponseModel>> {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public FloatingActionButton fabGoToTop;
    public CoordinatorLayout coordinatorLayout;
    public ImageView emptyStateImage;

    /**
     * The local store is both what the list displays and where the latest date sent with each
     * request comes from.
     */
    public NewsDao newsRepository;
    public List<NewsResponseModel> newsList;

    public NewsAdapter newsAdapter = null;
    public ProgressDialog progressDialog;
    /**
     * Set only for the request from onCreate and cleared in onResponse and onFailure; swipe
     * refresh reads it to avoid starting a second request while that one is pending.
     */
    public boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        bindViews();
        setTitle(getString(R.string.news));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "News");

        newsRepository = new NewsDao(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.fetching_data_from_the_server));
        progressDialog.setCancelable(false);

        // Stored news is shown before any network call, so the list is filled even offline. Any
        // exception here is printed and ignored.
        try {
            newsList = newsRepository.getNews();
            showNews(newsList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // isLoading is set before the call and reset if the call throws, so a failed start does
        // not block later swipe refreshes.
        if (AppUtils.isNetworkAvailable(coordinatorLayout)) {
            isLoading = true;
            try {
                ArticleApi.getNews(this, newsRepository.getLatestDate(), this);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                isLoading = false;
            }
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline or while isLoading is set, the refresh spinner is stopped
                // immediately instead of starting a request.
                if (AppUtils.isNetworkAvailable(coordinatorLayout) && !isLoading) {
                    try {
                        ArticleApi.getNews(NewsActivity.this, newsRepository.getLatestDate(), NewsActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    progressDialog.show();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Started with exactly these launch flags: go back to the main screen
        if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) {
            startActivity(new Intent(NewsActivity.this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any open progress dialog is dismissed first. A non-empty list gets a new adapter and hides
     * the empty-state image; an empty list only shows that image and leaves whatever adapter was
     * already attached.
     */
    public final void showNews(List<NewsResponseModel> newsList) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (newsList.size() > 0) {
            newsAdapter = new NewsAdapter(this, newsList);
            recyclerView.setLayoutManager(new LinearLayoutManager(NewsActivity.this));
            recyclerView.setAdapter(newsAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Scroll direction drives the go-to-top button: dy = -12 (scrolling back
                    // toward the top) hides it, dy = 12 shows it, and dy = 0 leaves it unchanged.
                    if (dy < 0) {
                        if (fabGoToTop.isShown())
                            fabGoToTop.hide();
                    } else if (dy > 0) {
                        if (!fabGoToTop.isShown())
                            fabGoToTop.show();
                    }
                }
            });
            emptyStateImage.setVisibility(View.GONE);
        } else {
            emptyStateImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(Call<List<NewsResponseModel>> call, Response<List<NewsResponseModel>> response) {
        // On 200, the dialog and spinner are stopped and the body is saved; the list shown
        // afterwards comes from newsRepository.getNews(), so new and previously stored items
        // appear together.
        if (response.code() == 200) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            refreshLayout.setRefreshing(false);
            List<NewsResponseModel> newsModels = response.body();
            newsRepository.saveNews(newsModels);
            showNews(newsRepository.getNews());
        } else {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            refreshLayout.setRefreshing(false);
            DialogUtils.showServerErrorDialog(this, response.errorBody(), new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
        // Cleared after both the success and the error branch, so the next pull-to-refresh is
        // allowed.
        isLoading = false;
    }

    @Override
    public void onFailure(Call<List<NewsResponseModel>> call, Throwable t) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        refreshLayout.setRefreshing(false);
        // A failed request only shows a short toast; the stored list stays on screen.
        Toast.makeText(this, getString(R.string.unable_to_fetch_data), Toast.LENGTH_SHORT).show();
        isLoading = false;
    }


    public final void bindViews() {
        emptyStateImage = findViewById(R.id.ivNewsNoItems);
        recyclerView = findViewById(R.id.recNews);
        refreshLayout = findViewById(R.id.srlNews);
        fabGoToTop = findViewById(R.id.fabNewsGoToTop);
        fabGoToTop.setOnClickListener(this);
        coordinatorLayout = findViewById(R.id.clNews);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fabNewsGoToTop) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when it is
        // destroyed during a request.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }
}
