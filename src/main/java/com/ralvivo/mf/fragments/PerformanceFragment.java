/*
 * Lists the fund's returns for seven periods, each beside its category's average, as one line per
 * period in SchemeTabFragment's list.
 */
package com.ralvivo.mf.fragments;

import com.ralvivo.mf.models.MFSchemeDetailModel;

import java.util.ArrayList;
import java.util.List;

/** The performance tab: the fund's returns over each period beside its category's average. */
public class PerformanceFragment extends SchemeTabFragment {

    public static PerformanceFragment newInstance() {
        return new PerformanceFragment();
    }

    @Override
    protected List<String> rows(MFSchemeDetailModel scheme) {
        String[] periods = {"1 month", "3 months", "6 months", "1 year", "2 years", "3 years", "5 years"};
        String[] fund = {scheme.getFundReturn1m(), scheme.getFundReturn3m(), scheme.getFundReturn6m(), scheme.getFundReturn1y(),
                scheme.getFundReturn2y(), scheme.getFundReturn3y(), scheme.getFundReturn5y()};
        String[] category = {scheme.getCatAvgReturn1m(), scheme.getCatAvgReturn3m(), scheme.getCatAvgReturn6m(), scheme.getCatAvgReturn1y(),
                scheme.getCatAvgReturn2y(), scheme.getCatAvgReturn3y(), scheme.getCatAvgReturn5y()};
        List<String> rows = new ArrayList<>();
        // The three arrays are parallel, so index i in each one is the same period. Example: a
        // fund return of "12.3" with a null category return for 1 year gives "1 year: 12.3% ·
        // category -".
        for (int i = 0; i < periods.length; i++) {
            rows.add(periods[i] + ": " + (fund[i] == null ? "-" : fund[i] + "%") + " \u00b7 category " + (category[i] == null ? "-" : category[i] + "%"));
        }
        return rows;
    }
}
