/*
 * Checks the per-fund transactions screen, fed a Schemes model parsed from JSON and passed as an
 * intent extra. Four tabs each show a RecyclerView filtered by status, and a menu filter narrows
 * the shown tab to one transaction type. The page helper selects a tab by its title before reading
 * that tab fragment's list.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapMenu;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapTab;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.google.gson.Gson;
import com.ralvivo.mf.models.PortfolioResponseModel;

import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvestmentTransactionsTest {

    @Test
    public void aFundsTransactionsAreTabbedByStatusAndNarrowedByType() throws Exception {
        // the screen asks the backend for its help videos; the backend's address is set once per run
        BackendServer.start();
        PortfolioResponseModel.Schemes fund = new Gson().fromJson("{\"SchemeName\":\"Sahyadri Bluechip Equity Fund - Growth\",\"SortedTransactions\":["
                + "{\"Type\":\"Lumpsum\",\"Status\":\"Confirmed\",\"Value\":10000,\"Unit\":\"Amount\",\"CreatedOn\":\"2026-10-01\"},"
                + "{\"Type\":\"SIP\",\"Status\":\"Confirmed\",\"Value\":2000,\"Unit\":\"Amount\",\"CreatedOn\":\"2026-11-05\"},"
                + "{\"Type\":\"SIP\",\"Status\":\"Pending\",\"Value\":2000,\"Unit\":\"Amount\",\"CreatedOn\":\"2026-12-05\"}]}",
                PortfolioResponseModel.Schemes.class);
        // The fund travels as the PortfolioScheme extra, so the Schemes model has to be a type
        // putExtra accepts.
        InvestmentTransactionsActivity transactions = openedByPush(InvestmentTransactionsActivity.class, new Intent().putExtra("PortfolioScheme", fund));
        // Of the four tabs, All, Pending and Confirmed are read below.
        assertEquals(4, transactions.pagerAdapter.getCount());
        // One of the three transactions has Pending status.
        assertEquals(1, page(transactions, "Pending").getAdapter().getItemCount());
        RecyclerView confirmed = page(transactions, "Confirmed");
        // The lumpsum and the November SIP have Confirmed status.
        assertEquals(2, confirmed.getAdapter().getItemCount());

        tapMenu(transactions, R.id.menu_transactions_sip);
        // With the SIP filter on, only the November SIP remains in the Confirmed tab.
        assertEquals(1, confirmed.getAdapter().getItemCount());
        // shown lays the list out so that the view holder at position 0 exists before it is read.
        shown(confirmed);
        // The row text is type and amount in Indian grouping, then date and status on a second
        // line.
        assertEquals("SIP \u00b7 \u20b9 2,000\n2026-11-05 \u00b7 Confirmed", ((TextView) confirmed.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // a swipe to another tab puts every tab back to all types
        assertEquals(3, page(transactions, "All").getAdapter().getItemCount());
    }

    /** The tab, swiped to. */
    private static RecyclerView page(InvestmentTransactionsActivity transactions, String status) {
        tapTab(transactions.tabLayout, status);
        // getPositionOf maps the tab title to its pager index. The fragment's root view is itself
        // the RecyclerView.
        return shown((RecyclerView) transactions.pagerAdapter.getItem(transactions.pagerAdapter.getPositionOf(status)).getView());
    }
}
