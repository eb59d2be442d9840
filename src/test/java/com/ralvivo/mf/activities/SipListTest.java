/*
 * Puts two SIP orders on a picked profile, one Running and one Cancelled, then opens SIPActivity
 * and checks its tabs. There must be three pages. The Running page lists only the running SIP,
 * with amount, SIP date and status, and the Pending page is empty. Tapping the listed row must
 * start SIPDetailActivity with that SIP's id.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import app.adapters.TabPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SipListTest {

    @Test
    public void theProfilesSipsAreListedUnderTheirStage() throws Exception {
        BackendServer backend = BackendServer.start();
        // The orders sit inside the profile JSON the backend keeps. Each carries
        // CurrentStatus.Status, the value the tabs are checked against.
        PickedProfile.pick(backend, "{\"Id\":\"MF-SIP\",\"ProfileId\":\"P-SIP\",\"Orders\":["
                + "{\"Id\":\"SIP1\",\"OrderType\":\"SIP\",\"Value\":2000,\"Unit\":\"Amount\",\"SIPDate\":\"5\",\"CurrentStatus\":{\"Status\":\"Running\"},"
                + "\"ChildOrder\":{\"SchemeName\":\"Sahyadri Flexi Cap Fund - Growth\"}},"
                + "{\"Id\":\"SIP2\",\"OrderType\":\"SIP\",\"Value\":1000,\"Unit\":\"Amount\",\"SIPDate\":\"10\",\"CurrentStatus\":{\"Status\":\"Cancelled\"},"
                + "\"ChildOrder\":{\"SchemeName\":\"Narmada Liquid Fund - Growth\"}}]}");

        SIPActivity sips = openedByPush(SIPActivity.class, new Intent());
        ViewPager pages = sips.findViewById(R.id.sipOrderListViewPager);
        // The adapter appears only after the orders load, so the test waits before casting it.
        await(() -> pages.getAdapter() != null);
        TabPagerAdapter tabs = (TabPagerAdapter) pages.getAdapter();
        // Three tabs are expected, although only two statuses occur in the data.
        assertEquals(3, tabs.getCount());
        com.dornelin.pfbalancecheck.activities.UiWait.tapTab(sips.findViewById(R.id.sipOrderListTabLayout), "Running");
        // Pages are looked up by title through getPositionOf rather than by index, so the checks
        // do not depend on tab order.
        RecyclerView running = (RecyclerView) tabs.getItem(tabs.getPositionOf("Running")).getView();
        shown(running);
        assertEquals(1, running.getAdapter().getItemCount());
        // The row joins the scheme name, a newline, then the rupee amount with a thousands
        // separator, the SIP date 5 and the status, separated by middle dots.
        assertEquals("Sahyadri Flexi Cap Fund - Growth\n\u20b9 2,000 \u00b7 5 \u00b7 Running",
                ((TextView) running.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // Neither order is Pending, so that page must be empty.
        assertEquals(0, ((RecyclerView) tabs.getItem(tabs.getPositionOf("Pending")).getView()).getAdapter().getItemCount());
        // a SIP's row opens it
        com.dornelin.pfbalancecheck.activities.UiWait.tapRow(running, 0);
        android.content.Intent detail = com.dornelin.pfbalancecheck.activities.UiWait.next(sips);
        assertEquals(SIPDetailActivity.class.getName(), detail.getComponent().getClassName());
        // SIP1 is the running order, the only row on this page.
        assertEquals("SIP1", detail.getStringExtra("SIPId"));
    }
}
