/*
 * Shows an article passed in the intent as a serialized ArticleModel: its image through Picasso,
 * its title, and its HTML body in a WebView. Links tapped in the body either start an activity of
 * this app or are handed to AppUtils.openUrl. A missing extra, a null article or an exception
 * during setup shows an error dialog that closes the screen, and the menu offers to share the
 * article.
 */
package com.ralvivo.mf.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.ShareHelper;
import app.caldaro.AppUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.dornelin.pfbalancecheck.models.ArticleModel;
import com.squareup.picasso.Picasso;

public class ArticleDetailActivity extends BaseActivity {

    /**
     * Set only in onCreate from the "articleDetail" extra; the share menu action passes it on as
     * it is.
     */
    public ArticleModel article;
    public Toolbar toolbar;
    public AppBarLayout appBar;
    public TextView titleView;
    public ImageView imageView;
    public WebView bodyWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_article_detail);
        // bindViews installs the toolbar as the action bar, so it must run before
        // getSupportActionBar is used below.
        bindViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "Article_Detail");
        if (getIntent().getExtras() != null) {
            try {
                article = (ArticleModel) getIntent().getSerializableExtra("articleDetail");
                if (article != null) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(StringRes.article));
                    }
                    if (article.getImageURL() != null) {
                        Picasso.with(ArticleDetailActivity.this).load(article.getImageURL()).into(imageView);
                    }
                    if (article.getTitle() != null) {
                        titleView.setText(article.getTitle());
                    }
                    if (article.getBody() != null) {
                        // The HTML is loaded from the string with no base URL, so the page does
                        // not load the body from any address.
                        bodyWebView.loadDataWithBaseURL(null, article.getBody(), "text/html", "UTF-8", null);
                    }
                    bodyWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // factob:// links open an activity of this app by its class name
                            if (url.startsWith("factob://")) {
                                try {
                                    Class<?> c = Class.forName(getPackageName() + "." + url.substring(9));
                                    Intent nextPage = new Intent(ArticleDetailActivity.this, c);
                                    startActivity(nextPage);
                                } catch (ClassNotFoundException | ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AppUtils.openUrl(ArticleDetailActivity.this, url);
                            }
                            // Returning true for every link stops the WebView from navigating
                            // itself; each tap is handled only by the branches above.
                            return true;
                        }
                    });
                } else {
                    showExitDialog();
                }
            } catch (Exception e) {
                // A wrong type for the extra fails the cast and is caught here, giving the same
                // exit dialog as a missing article.
                Log.d("ArticalDetails", "onCreate: " + e.getMessage());
                showExitDialog();
            }

        } else {
            showExitDialog();
        }
    }


    public final void bindViews() {
        toolbar = (Toolbar) findViewById(IdRes.toolbarArticleDetail);
        appBar = (AppBarLayout) findViewById(IdRes.appbarArticleDetail);
        titleView = (TextView) findViewById(IdRes.tvTitleArticleDetail);
        imageView = (ImageView) findViewById(IdRes.ivArticleDetailImage);
        bodyWebView = (WebView) findViewById(IdRes.webDetailArticleDetail);
        setSupportActionBar(toolbar);
    }

    /**
     * The dialog's button both dismisses it and finishes the activity, so the user leaves a screen
     * that has no article to show.
     */
    public final void showExitDialog() {
        AppUtils.showErrorDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(MenuRes.menu_article_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returns true so the menu is always shown, whatever the superclass returns.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home finishes the activity directly instead of going through onBackPressed.
            finish();
        } else if (itemId == IdRes.action_article_share) {
            ShareHelper.shareArticle(this, article);
        }
        return super.onOptionsItemSelected(item);
    }
}
