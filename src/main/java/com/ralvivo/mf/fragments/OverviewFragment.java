/*
 * Builds overview lines either for the fund shown by the detail screen or for a new fund offer.
 * For a fund, SchemeTabFragment's list calls rows, which labels each value through line, so a
 * missing value shows a dash. For an offer, newInstance(offer) renders every line up front into
 * one newline-joined string kept in the arguments. onCreateView shows that string in a single
 * TextView when it is present, and otherwise falls back to the inherited list.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;

import com.ralvivo.mf.models.MFSchemeDetailModel;
import com.ralvivo.mf.models.NFOResponseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.caldaro.AppUtils;

/** The overview tab: a fund's house, kind, risk, size, manager and limits; or a new fund offer's. */
public class OverviewFragment extends SchemeTabFragment {

    public static OverviewFragment newInstance() {
        return new OverviewFragment();
    }

    /** Argument holding an offer's shown text (the offer is not serializable), so it outlives the fragment being recreated. */
    private static final String ARG_OFFER_TEXT = "offer_text";

    /** The tab for a new fund offer instead of the screen's fund. */
    public static OverviewFragment newInstance(NFOResponseModel offer) {
        // The offer's text is built here while the offer object is at hand; only the string is
        // kept in the arguments.
        OverviewFragment page = new OverviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_OFFER_TEXT, String.join("\n", Arrays.asList(line("Objective", offer.getObjective()), line("Category", offer.getCategory()),
                line("Risk", offer.getRisk()), line("Benchmark", offer.getBenchmark()), line("Fund manager", offer.getFundManager()),
                line("Open", offer.getStartDate() + " to " + offer.getEndDate()), line("Minimum", "\u20b9 " + AppUtils.formatAmount(offer.getMinAmount())),
                line("Entry load", offer.getEntryLoad()), line("Exit load", offer.getExitLoad()))));
        page.setArguments(args);
        return page;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // No arguments, or no offer text, means the no-argument newInstance made this tab for the
        // screen's fund.
        String shown = getArguments() != null ? getArguments().getString(ARG_OFFER_TEXT) : null;
        if (shown == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        android.widget.TextView text = new android.widget.TextView(inflater.getContext());
        text.setText(shown);
        return text;
    }

    @Override
    protected List<String> rows(MFSchemeDetailModel scheme) {
        // Each row reads "Label: value" in this order on screen. The two minimum amounts always
        // carry a rupee sign and a formatted amount, so they never show a dash.
        return new ArrayList<>(Arrays.asList(line("Fund house", scheme.getAMCName()), line("Category", scheme.getCategory()),
                line("Type", scheme.getSchemeFundType()), line("Option", scheme.getSchemeOption()), line("Risk", scheme.getSchemeRiskText()),
                line("Fund size", scheme.getSchemeAUM()), line("Benchmark", scheme.getSchemeBenchmark()), line("Fund manager", scheme.getSchemeFundManager()),
                line("Launched", scheme.getSchemeLaunchDate()), line("Exit load", scheme.getSchemeExitLoad()),
                line("Minimum lump sum", "\u20b9 " + AppUtils.formatAmount(scheme.getMinimumAmount())),
                line("Minimum SIP", "\u20b9 " + AppUtils.formatAmount(scheme.getSIPMinimumAmount()))));
    }
}
