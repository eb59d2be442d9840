package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void newsAreFetchedKeptAndShownFromTheCacheNextTime() throws Exception {
        BackendServer.start();
        NewsActivity first = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = first.findViewById(R.id.recNews);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        shown(list);

        // the next time the server has nothing newer, and the kept news are shown
        NewsActivity again = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recNews)).getAdapter().getItemCount());
    }
}
