/*
 * Checks the news screen against the stubbed backend. The first screen waits for two fetched
 * items, and a second screen built afterwards must show the same two at once. With native ads
 * switched on in preferences, the adapter places one ad among five items without losing the last
 * news card.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NewsAdapter;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.NewsResponseModel;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void newsAreFetchedKeptAndShownFromTheCacheNextTime() throws Exception {
        BackendServer.start();
        NewsActivity first = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = first.findViewById(R.id.recNews);
        // Fetching is asynchronous, so the test polls until the adapter exists and holds the two
        // items the stub serves.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        shown(list);

        // the next time the server has nothing newer, and the kept news are shown
        NewsActivity again = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // This is asserted straight after setup with no wait, so the kept items have to be in the
        // adapter by the time setup returns.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recNews)).getAdapter().getItemCount());
    }

    @Test
    public void withNativeAdsOnEveryNewsItemStillGetsItsCard() throws Exception {
        BackendServer.start();
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // commit() writes synchronously, so the adapter built below already sees ads enabled.
        screen.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).edit().putBoolean("Prefs_adSettingNative", true).commit();
        List<NewsResponseModel> news = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            NewsResponseModel item = new NewsResponseModel();
            item.setTitle("News " + i);
            item.setBody("");
            item.setImageUrl("");
            item.setDate("1700000000000");
            news.add(item);
        }
        // The adapter is given the five items directly instead of fetching them, so its count
        // depends only on the ad setting.
        NewsAdapter adapter = new NewsAdapter(screen, news);
        RecyclerView list = screen.findViewById(R.id.recNews);
        // four cards, the ad, then the fifth card
        assertEquals(6, adapter.getItemCount());
        // Uses the view type the adapter reports for position 5, so a news card holder is created;
        // position 5 holds the fifth item, index 4, because the ad takes one slot.
        RecyclerView.ViewHolder last = adapter.createViewHolder(list, adapter.getItemViewType(5));
        adapter.onBindViewHolder(last, 5);
        assertEquals("News 4", ((TextView) last.itemView.findViewById(R.id.tvNewsItemTitle)).getText().toString());
    }
}
