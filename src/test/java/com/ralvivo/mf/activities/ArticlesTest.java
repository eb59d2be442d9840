/*
 * Robolectric tests of the article and news lists served by a started BackendServer, and of how an
 * article's web view handles links: an app-scheme link starts the screen it names, and any other
 * link becomes a view intent.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.SIPCalculatorActivity;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    @Test
    public void anArticleOpensFromTheListAndItsLinkOpensTheScreenItNames() throws Exception {
        BackendServer.start();
        ArticlesActivity articles = openedByPush(ArticlesActivity.class, new Intent());
        RecyclerView list = articles.findViewById(R.id.rvArticles);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping the first of the two articles starts its detail; the intent taken with next
        // builds the detail activity.
        tapRow(list, 0);

        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, next(articles)).setup().get();
        assertEquals("Why start a SIP early", ((TextView) article.findViewById(R.id.tvTitleArticleDetail)).getText().toString());
        // a factob:// link in the article opens the app's screen of that name
        WebView body = article.findViewById(R.id.webDetailArticleDetail);
        // The started component is com.dornelin.pfbalancecheck.activities.SIPCalculatorActivity,
        // which is the link's host "activities.SIPCalculatorActivity" with the app's base package
        // in front.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "factob://activities.SIPCalculatorActivity");
        assertEquals(SIPCalculatorActivity.class.getName(), next(article).getComponent().getClassName());
        // any other link opens as a link
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "https://www.example.com/articles/sip-early");
        assertEquals(Intent.ACTION_VIEW, next(article).getAction());
    }

    @Test
    public void theNewsAreListed() throws Exception {
        BackendServer.start();
        NewsActivity news = openedByPush(NewsActivity.class, new Intent());
        RecyclerView list = news.findViewById(R.id.recNews);
        // The news test has no assertion of its own; waiting for an adapter with two items is its
        // only check.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }
}
