/*
 * Adds up the invested amount and the current value over the holdings that
 * FundListFragment.withHoldings stored under "Holdings". It then shows both totals and their
 * difference, labelled as a gain or a loss. Everything comes from the arguments bundle; nothing is
 * loaded.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivo.mf.models.MailbackPortfolioResponseModel;

import java.util.List;

import app.caldaro.AppUtils;

/** The portfolio's summary page: what was invested, what it is worth now, and the gain or loss. */
public class SummaryFragment extends Fragment {

    public static SummaryFragment newInstance(List<MailbackPortfolioResponseModel.SchemeWiseTrans> holdings) {
        SummaryFragment page = new SummaryFragment();
        page.setArguments(FundListFragment.withHoldings(holdings));
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        double invested = 0, current = 0;
        // With no holdings both totals stay 0, which shows as a gain of zero.
        for (MailbackPortfolioResponseModel.SchemeWiseTrans holding : (List<MailbackPortfolioResponseModel.SchemeWiseTrans>) getArguments().getSerializable("Holdings")) {
            invested += holding.getInvestedAmount();
            current += holding.getCurrentValue();
        }
        TextView summary = new TextView(inflater.getContext());
        summary.setText("Invested: \u20b9 " + AppUtils.formatAmount(invested) + "\nCurrent value: \u20b9 " + AppUtils.formatAmount(current)
                + "\n" + (current >= invested ? "Gain" : "Loss") + ": \u20b9 " + AppUtils.formatAmount(Math.abs(current - invested)));
        return summary;
    }
}
