/*
 * Turns a scheme's sector holdings into one text row per sector for the tab the base class shows.
 * Each row gives the sector with its share, then one indented line per stock it holds.
 */
package com.ralvivo.mf.fragments;

import com.ralvivo.mf.models.MFSchemeDetailModel;

import java.util.ArrayList;
import java.util.List;

/** The allocation tab: the sectors the fund holds, each with its share and its stocks. */
public class AllocationFragment extends SchemeTabFragment {

    public static AllocationFragment newInstance() {
        return new AllocationFragment();
    }

    @Override
    protected List<String> rows(MFSchemeDetailModel scheme) {
        List<String> rows = new ArrayList<>();
        // A missing sector or stock list counts as empty, so it gives no rows or no stock lines
        // instead of failing.
        for (MFSchemeDetailModel.SectorHoldings sector : scheme.getSectorHoldings() == null
                ? new ArrayList<MFSchemeDetailModel.SectorHoldings>() : scheme.getSectorHoldings()) {
            // A sector "Energy" at 12.5 with one stock "A" at 4 gives "Energy · 12.5%\n  A · 4%";
            // the values appear in their string form.
            StringBuilder row = new StringBuilder(sector.getSectorName() + " \u00b7 " + sector.getSectorAllocPercentage() + "%");
            for (MFSchemeDetailModel.SectorStocks stock : sector.getSectorStocks() == null
                    ? new ArrayList<MFSchemeDetailModel.SectorStocks>() : sector.getSectorStocks()) {
                row.append("\n  ").append(stock.getStockName()).append(" \u00b7 ").append(stock.getStockAllocPercentage()).append("%");
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
