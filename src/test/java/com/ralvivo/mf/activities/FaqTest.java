/*
 * Tests the FAQ list and its detail screen against `BackendServer`: search narrows the three
 * served questions, and clearing the search brings them back. Opening one passes its id to the
 * detail screen. There, marking it helpful raises the count once both on screen and on the
 * backend, and a repeat tap adds nothing.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    @Test
    public void questionsAreSearchedAndOneMarkedHelpful() throws Exception {
        BackendServer backend = BackendServer.start();
        // opened over the PF home screen by a notification naming it
        FAQActivity faqs = openedByPush(FAQActivity.class, new Intent());
        RecyclerView list = faqs.findViewById(R.id.rvFaqList);
        await(() -> list.getAdapter() != null);
        // The backend serves three FAQs; the adapter appears asynchronously, hence the wait above.
        assertEquals(3, list.getAdapter().getItemCount());

        type(faqs.findViewById(R.id.etFAQSearchQuery), "redeem");
        // Typing filters the list in place, and `redeem` matches only one question.
        assertEquals(1, list.getAdapter().getItemCount());
        type(faqs.findViewById(R.id.etFAQSearchQuery), "nothing like this");
        // A query matching nothing shows the no-data image.
        assertEquals(View.VISIBLE, faqs.findViewById(R.id.ivFAQListNoData).getVisibility());
        tap(faqs.findViewById(R.id.ivFAQListClearSearchText));
        assertEquals(3, list.getAdapter().getItemCount());

        tapRow(list, 1);
        Intent opened = next(faqs);
        // Row 1 is the question with id `F2`, which is passed as the `faqId` extra.
        assertEquals("F2", opened.getStringExtra("faqId"));
        FAQDetailActivity detail = Robolectric.buildActivity(FAQDetailActivity.class, opened).setup().get();
        TextView count = detail.findViewById(R.id.tvFAQDetailLikeCount);
        // The helpful count loads from the backend as `4`.
        await(() -> count.getText().toString().equals("4"));
        assertEquals("How do I redeem my units?", ((TextView) detail.findViewById(R.id.tvFaqDetailQuestion)).getText().toString());

        // This view marks the FAQ as helpful, raising the count from 4 to 5.
        tap(detail.findViewById(R.id.cvMainBottomShare));
        await(() -> count.getText().toString().equals("5"));
        assertEquals(5, backend.mfFaqHelpfulCount("F2"));
        // a second tap marks nothing more
        tap(detail.findViewById(R.id.cvMainBottomShare));
        // Runs any posted work, so that a second request, if one were sent, would already show in
        // the backend count checked next.
        ShadowLooper.idleMainLooper();
        assertEquals(5, backend.mfFaqHelpfulCount("F2"));
    }
}
