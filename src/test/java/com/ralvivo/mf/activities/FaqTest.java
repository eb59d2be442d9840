package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.EPFOMainActivity;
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
        EPFOMainActivity home = Robolectric.buildActivity(EPFOMainActivity.class,
                new Intent().putExtra("activityToLaunch", FAQActivity.class.getName())).setup().get();
        FAQActivity faqs = Robolectric.buildActivity(FAQActivity.class, next(home)).setup().get();
        RecyclerView list = faqs.findViewById(R.id.rvFaqList);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());

        ((EditText) faqs.findViewById(R.id.etFAQSearchQuery)).setText("redeem");
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) faqs.findViewById(R.id.etFAQSearchQuery)).setText("nothing like this");
        assertEquals(View.VISIBLE, faqs.findViewById(R.id.ivFAQListNoData).getVisibility());
        faqs.findViewById(R.id.ivFAQListClearSearchText).performClick();
        assertEquals(3, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = next(faqs);
        assertEquals("F2", opened.getStringExtra("faqId"));
        FAQDetailActivity detail = Robolectric.buildActivity(FAQDetailActivity.class, opened).setup().get();
        TextView count = detail.findViewById(R.id.tvFAQDetailLikeCount);
        await(() -> count.getText().toString().equals("4"));
        assertEquals("How do I redeem my units?", ((TextView) detail.findViewById(R.id.tvFaqDetailQuestion)).getText().toString());

        detail.findViewById(R.id.cvMainBottomShare).performClick();
        await(() -> count.getText().toString().equals("5"));
        assertEquals(5, backend.mfFaqHelpfulCount("F2"));
        // a second tap marks nothing more
        detail.findViewById(R.id.cvMainBottomShare).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, backend.mfFaqHelpfulCount("F2"));
    }
}
