/*
 * Loads the article list from ArticleApi once in onCreate and binds it to a RecyclerView through
 * ArticlesAdapter. There is no refresh or retry, so a failed load leaves the list empty until the
 * screen is opened again.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.ArticlesAdapter;
import com.ralvivo.mf.api.ArticleApi;
import com.ralvivo.mf.base.BaseActivity;
import com.dornelin.pfbalancecheck.models.ArticleModel;

import java.util.List;

import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All the mutual-fund articles, which the home shows the latest of; an article opens in
 * ArticleDetailActivity.
 */
public class ArticlesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles);
        setTitle(getString(R.string.articles));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView list = findViewById(R.id.rvArticles);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView gets an adapter only when the response is a 200 with a body. Until
        // then, and after any failure, it stays empty.
        ArticleApi.getArticles(this, null, new Callback<List<ArticleModel>>() {
            @Override
            public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {
                if (response.code() == 200 && response.body() != null) {
                    list.setAdapter(new ArticlesAdapter(ArticlesActivity.this, response.body()));
                } else {
                    // A server error only dismisses its dialog, leaving the screen open with an
                    // empty list, whereas a connection failure closes the screen once its dialog
                    // is dismissed.
                    DialogUtils.showServerErrorDialog(ArticlesActivity.this, response.errorBody(), DialogInterface::dismiss);
                }
            }

            @Override
            public void onFailure(Call<List<ArticleModel>> call, Throwable t) {
                DialogUtils.showConnectionErrorDialog(ArticlesActivity.this, dialog -> finish());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen. The item is still passed to the superclass, so the
        // returned value is whatever the superclass gives.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
