/*
 * Robolectric tests of the fund-browsing screens against a started BackendServer that lists nine
 * funds. They cover search, the filter-and-sort screen and its result, quick categories, new fund
 * offers, category tabs, a fund's detail with its return calculator and share text, and comparing
 * two funds. The row helper reads a RecyclerView row as its TextView's text, so assertions match
 * whole row strings whose lines are joined by newlines. A screen started by a tap is built from
 * the intent next(...) yields.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapMenu;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.ralvivo.mf.fragments.SchemeFragments;
import com.ralvivo.mf.models.MFSchemeListModel;

import app.adapters.TabPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseFundsTest {

    /**
     * shown comes first so the row's view holder exists; findViewHolderForAdapterPosition returns
     * null for a position without one.
     */
    private static String row(RecyclerView list, int position) {
        shown(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void allFundsAreSearchedThenFilteredAndSorted() throws Exception {
        BackendServer.start();
        GetAllMFSchemeActivity funds = openedByPush(GetAllMFSchemeActivity.class, new Intent());
        // The title is the count of funds listed followed by the funds string, so it follows the
        // list: nine while unfiltered.
        await(() -> funds.getTitle().toString().equals("9 " + funds.getString(R.string.funds)));
        // The lower-case query matches three of the nine names, and the title starts with 3; an
        // empty query brings all nine back.
        funds.searchView.setQuery("kaveri", false);
        await(() -> funds.getTitle().toString().startsWith("3 ") && funds.schemes.size() == 3);
        funds.searchView.setQuery("", false);
        await(() -> funds.schemes.size() == 9);

        // the filter screen: debt funds, best one-year return first
        tapMenu(funds, R.id.menu_filter_scheme);
        Intent asked = next(funds);
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class, asked).setup().get();
        RecyclerView values = filter.findViewById(R.id.rvFilterValues);
        // The filter screen offers five values; the third, at index 2, is Debt.
        await(() -> values.getAdapter() != null && values.getAdapter().getItemCount() == 5);
        assertEquals("Debt", row(values, 2));
        tapRow(values, 2);
        RecyclerView sorts = filter.sortList;
        tap(filter.findViewById(R.id.btnFilterSort));
        shown(sorts);
        // The sort list has to be shown by its button before its first option can be tapped. The
        // chip group then holds two chips, matching the two choices made.
        tap(sorts.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(2, filter.chipGroup.getChildCount());
        tap(filter.findViewById(R.id.btnFilterSubmit));
        assertTrue(filter.isFinishing());
        // Submitting finishes the filter screen, and its result intent is delivered to the funds
        // screen together with the intent that started it.
        shadowOf(funds).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // Two debt funds remain, ordered by one-year return, and the filter card counts two
        // applied filters, the same number as the chips.
        await(() -> funds.getTitle().toString().startsWith("2 ") && funds.schemes.size() == 2);
        List<MFSchemeListModel> debt = funds.schemes;
        assertEquals("Godavari Short Term Debt Fund - Growth", debt.get(0).getSchemeFullName());
        assertEquals("Narmada Liquid Fund - Growth", debt.get(1).getSchemeFullName());
        assertEquals(View.VISIBLE, funds.filterCard.getVisibility());
        assertEquals("2 " + funds.getString(R.string.filters_applied), ((TextView) funds.findViewById(R.id.tvGetAllSchemeFilterText)).getText().toString());

        // cleared, every fund again
        tap(funds.findViewById(R.id.btnGetAllSchemeClearFilter));
        await(() -> funds.schemes.size() == 9);
    }

    @Test
    public void aQuickCategoryAndTheNewFundOffersAreListed() throws Exception {
        BackendServer.start();
        // Quick category Q2 holds two funds; each row starts with the fund's full name, then its
        // category on the next line.
        MFQuickListActivity quick = openedByPush(MFQuickListActivity.class, new Intent().putExtra("QuickCategoryId", "Q2"));
        RecyclerView schemes = quick.findViewById(R.id.rvMFQuickList);
        await(() -> schemes.getAdapter() != null);
        assertEquals(2, schemes.getAdapter().getItemCount());
        assertTrue(row(schemes, 0).startsWith("Narmada Liquid Fund - Growth\nDebt"));

        NFOActivity offers = openedByPush(NFOActivity.class, new Intent());
        RecyclerView list = offers.findViewById(R.id.rvNFOList);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(row(list, 0).startsWith("Tapti Manufacturing Fund"));
        tapRow(list, 0);
        NFODetailActivity offer = Robolectric.buildActivity(NFODetailActivity.class, next(offers)).setup().get();
        // nfoModel is filled once the tapped offer is loaded, and only then are its name, dates
        // and invest button read.
        await(() -> offer.nfoModel != null);
        assertEquals("Tapti Manufacturing Fund", offer.nameView.getText().toString());
        assertEquals("01-Dec-2026", offer.openDateView.getText().toString());
        assertEquals("15-Dec-2026", offer.closeDateView.getText().toString());
        assertTrue(offer.investButton.isEnabled());
    }

    @Test
    public void aFundsRowOpensItsDetailWithItsNavAndItsChartAgainstTheBenchmark() throws Exception {
        BackendServer.start();
        MFQuickListActivity quick = openedByPush(MFQuickListActivity.class, new Intent().putExtra("QuickCategoryId", "Q2"));
        RecyclerView schemes = quick.findViewById(R.id.rvMFQuickList);
        await(() -> schemes.getAdapter() != null);
        tapRow(schemes, 0);
        Intent open = next(quick);
        // The first fund of category Q2 has id S4, which the detail loads into scheme and shows
        // with a NAV of 2451.37.
        assertEquals("S4", open.getStringExtra("SchemeId"));
        MFSchemeDetailActivity detail = Robolectric.buildActivity(MFSchemeDetailActivity.class, open).setup().get();
        await(() -> detail.scheme != null);
        assertEquals("Narmada Liquid Fund - Growth", detail.nameText.getText().toString());
        assertEquals("2451.37", detail.navText.getText().toString());
        // The chart holds two data sets, the fund and the benchmark named in the test's title, and
        // the second must have more than one entry.
        await(() -> detail.chart.getData() != null && detail.chart.getData().getDataSetCount() == 2);
        assertTrue(detail.chart.getData().getDataSetByIndex(1).getEntryCount() > 1);
    }

    @Test
    public void fundsAreBrowsedByCategoryAndKind() throws Exception {
        BackendServer.start();
        MFTypesActivity types = openedByPush(MFTypesActivity.class, new Intent());
        ViewPager categories = types.findViewById(R.id.mfTypesViewPager);
        await(() -> categories.getAdapter() != null);
        assertEquals(5, categories.getAdapter().getCount());
        assertEquals("Equity", categories.getAdapter().getPageTitle(0));
        // Each category page's fragment view is a ListView of kinds; Equity has three, and the
        // third is Mid Cap.
        ListView kinds = (ListView) ((TabPagerAdapter) categories.getAdapter()).getFragment(0).getView();
        assertEquals(3, kinds.getAdapter().getCount());
        assertEquals("Mid Cap", kinds.getAdapter().getItem(2));
        com.dornelin.pfbalancecheck.activities.UiWait.tapItem(kinds, 2);

        // The kind screen is titled with the category and opens on the tab of the tapped kind, so
        // list index 2 becomes page 2, whose fragment lists one mid-cap fund.
        MFSchemeListActivity kind = Robolectric.buildActivity(MFSchemeListActivity.class, next(types)).setup().get();
        assertEquals("Equity", kind.getTitle().toString());
        ViewPager pages = kind.findViewById(R.id.mfSchemeViewPager);
        assertEquals(2, pages.getCurrentItem());
        SchemeFragments midCap = (SchemeFragments) ((TabPagerAdapter) pages.getAdapter()).getFragment(2);
        await(() -> midCap.list != null && midCap.list.getAdapter() != null);
        assertEquals(1, midCap.list.getAdapter().getItemCount());
        assertTrue(row(midCap.list, 0).startsWith("Kaveri Midcap Opportunities Fund - Growth"));
    }

    @Test
    public void aFundIsComparedFromItsDetailWithOneFoundByName() throws Exception {
        BackendServer.start();
        MFSchemeDetailActivity detail = openedByPush(MFSchemeDetailActivity.class, new Intent().putExtra("SchemeId", "S1"));
        await(() -> detail.scheme != null);
        // what 10,000 put in a year ago is worth at the fund's one-year return; the fund shared from the menu
        detail.calcTimePeriodSeekBar.setProgress(12);
        assertEquals("\u20b9 11,420", detail.calcCurrentValueText.getText().toString());
        tapMenu(detail, R.id.action_scheme_detail_share);
        Intent share = next(detail);
        // The share may start a chooser that wraps the send intent in EXTRA_INTENT, or the send
        // intent itself; whichever carries the text is checked.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT) == null ? share : share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("Fund id: S1"));
        tapMenu(detail, R.id.menu_compare_scheme);
        CompareMFSchemesActivity compare = Robolectric.buildActivity(CompareMFSchemesActivity.class, next(detail)).setup().get();
        // The first side is filled from the detail's fund S1, and the second input's suggestions
        // have to be loaded before one can be picked.
        await(() -> compare.firstName.length() > 0 && compare.secondSchemeInput.getAdapter() != null);
        assertEquals("Sahyadri Bluechip Equity Fund - Growth", compare.firstSchemeInput.getText().toString());

        // the second fund picked from the names its input suggests
        ListView suggestions = new ListView(compare);
        suggestions.setAdapter(compare.secondSchemeInput.getAdapter());
        // Suggestion 3, the fourth name, is the fund with id S4, as the buy intent below confirms;
        // the listener's parent is a ListView holding the input's adapter.
        compare.secondSchemeInput.getOnItemClickListener().onItemClick(suggestions, null, 3, 3);
        await(() -> compare.secondName.length() > 0);
        assertEquals("Narmada Liquid Fund - Growth", compare.secondName.getText().toString());
        // A NAV reads as the value followed by its date in parentheses.
        assertEquals("52.50(15-Dec-2026)", compare.firstNav.getText().toString());
        assertEquals("Nifty 50 TRI", compare.firstBenchmark.getText().toString());
        assertTrue(compare.secondNav.getText().toString().startsWith("2451.37("));

        // either side buys its own fund
        tap(compare.secondBuyButton);
        Intent buy = next(compare);
        assertEquals(BuyMFActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("S4", buy.getStringExtra("SchemeId"));
    }
}
