/*
 * Opens the article screen as a push notification would and checks its title. It then checks that
 * an app link in the article body starts the screen it names. Finally it opens the screen with
 * only an unknown article ID and checks the error dialog, whose positive button finishes the
 * screen.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ArticleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PfArticleTest {

    @Test
    public void anArticleOpensAndItsAppLinkOpensTheScreenItNamesWhileAMissingOneIsRefused() throws Exception {
        ArticleModel article = new ArticleModel();
        article.setTitle("Withdrawing your PF online");
        // The body's link uses the app's own scheme, and its host part names the screen to open.
        article.setBody("<p>Check your KYC first, then read the <a href=\"factob://activities.NewsActivity\">latest news</a>.</p>");
        ArticleDetailActivity detail = openedByPush(ArticleDetailActivity.class, new Intent().putExtra("articleDetail", article));
        assertEquals("Withdrawing your PF online", ((TextView) shown(detail.findViewById(R.id.tvTitleArticleDetail))).getText().toString());
        WebView body = detail.findViewById(R.id.webDetailArticleDetail);
        // Calls the web view client directly with the link, as a tap in the page would, without
        // loading any page.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "factob://activities.NewsActivity");
        assertEquals(NewsActivity.class.getName(), next(detail).getComponent().getClassName());

        // Only an article ID is passed, with no article object, so the screen has to look the
        // article up and fails to.
        ArticleDetailActivity missing = openedByPush(ArticleDetailActivity.class, new Intent().putExtra("articleId", "A9"));
        assertEquals(missing.getString(R.string.something_gone_wrong_please_try_again), message(ShadowDialog.getLatestDialog()));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Finishing may happen after the tap returns, so the test polls isFinishing.
        await(missing::isFinishing);
    }
}
