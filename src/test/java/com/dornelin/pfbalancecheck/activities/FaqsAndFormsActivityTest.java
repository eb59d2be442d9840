/*
 * Covers the FAQ and forms screen. The home tile opens it, the FAQ tab and the downloads tab fill
 * from the stub backend, and a form download is queued with the download manager. Opening a folder
 * row adds its file to the same list, so the download count grows from two to three. The second
 * test checks the answer page alone: it shows the question text, and a link in the app's own pfapp
 * scheme opens the FAQ and forms screen instead of loading in the WebView.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FaqsAndFormsActivityTest {

    @Test
    public void faqTileListsTheAnswersAndAFormDownloads() throws Exception {
        // The stub server is started before the home is built, and the queued download's address
        // is later checked against its url.
        BackendServer backend = BackendServer.start();
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = home.findViewById(R.id.rvEPFODashboard);
        // Tile position 8 of the services row is the FAQ and forms entry, as the next assertion
        // requires.
        tap(tiles.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.llInflaterDashboardRvRaw));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FaqsAndFormsActivity.class.getName(), open.getComponent().getClassName());

        FaqsAndFormsActivity screen = Robolectric.buildActivity(FaqsAndFormsActivity.class, open).setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView faqs = screen.findViewById(R.id.recFaqList);
        await(() -> faqs.getAdapter() != null && faqs.getAdapter().getItemCount() == 2);

        // Tab 1 holds the downloads, and its list is read only after this tap and an idle of the
        // looper.
        tap(((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tlFaqsAndForms)).getTabAt(1).view);
        ShadowLooper.idleMainLooper();
        RecyclerView forms = screen.findViewById(R.id.recDownloads);
        await(() -> forms.getAdapter() != null && forms.getAdapter().getItemCount() == 2);
        // the withdrawal folder, then its Form 19
        tap(shown(forms).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDownloadItem));
        // The folder opens in place: one more item joins the same adapter, which takes the count
        // from two to three and puts Form 19 at position 1.
        await(() -> forms.getAdapter().getItemCount() == 3);
        forms.scrollToPosition(1);
        RecyclerView.ViewHolder form19 = shown(forms).findViewHolderForAdapterPosition(1);
        assertEquals("Form 19 (PF final settlement).pdf", ((TextView) form19.itemView.findViewById(R.id.tvDownloadItemName)).getText().toString());
        tap(form19.itemView.findViewById(R.id.ivDownloadItem));
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow keeps every enqueued request, so the last one is the download this tap
        // queued.
        DownloadManager.Request request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
        String address = String.valueOf(shadowOf(request).getUri());
        // The address is passed as the failure message, so a failed check shows the address
        // actually requested.
        assertTrue(address, address.startsWith(backend.url() + "/factob/DownloadPlugmeFile?") && address.endsWith("id=form19"));
    }

    @Test
    public void anAnswerOpensWithItsFormsLink() {
        com.dornelin.pfbalancecheck.models.FAQResponseModel faq = new com.google.gson.Gson().fromJson(
                "{'Question':'Which form?','Answer':'<a href=pfapp://forms>Forms</a>'}", com.dornelin.pfbalancecheck.models.FAQResponseModel.class);
        FAQDetailActivity answer = Robolectric.buildActivity(FAQDetailActivity.class, new Intent().putExtra("faqDetail", faq)).setup().get();
        android.webkit.WebView page = answer.findViewById(R.id.webFaqDetailAnswer);
        assertEquals("Which form?", ((TextView) answer.findViewById(R.id.tvFaqDetailQuestion)).getText().toString());
        // The WebViewClient is called directly with the link, as the WebView would call it on a
        // tap, and the app's own scheme must start the FAQ and forms screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "pfapp://forms");
        assertEquals(FaqsAndFormsActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());
    }
}
