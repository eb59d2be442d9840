package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.caldaro.AppUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ArticleModel;

import com.bumptech.glide.Glide;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class ArticleDetailActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView titleView;
    private WebView bodyView;
    private ImageView imageView;
    /**
     * Kept for the share menu item; stays null when the Intent carried no article.
     */
    private ArticleModel article;

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbarArticleDetail);
        setSupportActionBar(toolbar);

        titleView = (TextView) findViewById(R.id.tvTitleArticleDetail);
        bodyView = (WebView) findViewById(R.id.webDetailArticleDetail);
        imageView = (ImageView) findViewById(R.id.ivArticleDetailImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_article_detail);
        bindViews();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.ralvivo_article));
        }

        try {
            // Both a missing extras bundle and a missing "articleDetail" object jump to the catch
            // below, which shows the closing error dialog.
            if (getIntent().getExtras() == null)
                throw new Exception();
            article = (ArticleModel) getIntent().getSerializableExtra("articleDetail");
            if (article == null)
                throw new Exception();
            else {
                Glide.with(this).load(article.getImageURL()).into(imageView);
                titleView.setText(article.getTitle());
                // The body is loaded as HTML with no base URL, so relative links in it have
                // nothing to resolve against.
                bodyView.loadDataWithBaseURL(null, article.getBody(), "text/html", "UTF-8", null);
                bodyView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // factob:// links name an activity class of this app to open
                        if (url.startsWith("factob://")) {
                            try {
                                Class<?> cls = Class.forName(getPackageName() + "." + url.substring(9), false, getClassLoader());
                                // Only subclasses of Activity are started; any other class found
                                // by name is ignored.
                                if (Activity.class.isAssignableFrom(cls))
                                    startActivity(new Intent(ArticleDetailActivity.this, cls));
                            } catch (ClassNotFoundException | ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.openUrl(ArticleDetailActivity.this, url);
                        }
                        // Returning true for every URL keeps the WebView on the article body.
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            // A non-cancelable error dialog whose OK button closes the activity.
            new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("Error").setMessage(getResources().getString(R.string.something_gone_wrong_please_try_again)).setCancelable(false).setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    }).create().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_article_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home closes the screen and share passes the current article to AppUtils.shareArticle;
        // both cases still fall through to the superclass handler.
        if (id == android.R.id.home)
            finish();
        else if (id == R.id.action_article_share)
            AppUtils.shareArticle(this, article);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The share icon is drawn from a glyph in the bundled font, in white and at the list icon
        // size, each time the menu is prepared.
        menu.findItem(R.id.action_article_share).setIcon(AppUtils.getMenuIcon(ArticleDetailActivity.this, R.string.ic_share,
                R.color.color_white, R.dimen.list_icon_size, "fonts/MaterialDesignFont.ttf"));
        return true;
    }
}
