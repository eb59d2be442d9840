/*
 * Shows each portfolio holding as a two-line row: the fund's full name, then its current value and
 * the amount invested. Tapping a row opens FolioListActivity with that holding. The holdings
 * travel as a serialized list in the arguments, built by withHoldings.
 */
package com.ralvivo.mf.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.activities.FolioListActivity;
import com.ralvivo.mf.adapters.TextRowAdapter;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.caldaro.AppUtils;

/** The portfolio's funds, a row each with its value; a tap opens the fund's folios. */
public class FundListFragment extends Fragment {

    public static FundListFragment newInstance(List<MailbackPortfolioResponseModel.SchemeWiseTrans> holdings) {
        FundListFragment page = new FundListFragment();
        // Built through the shared helper so this page stores its holdings under the same key as
        // the other portfolio pages.
        page.setArguments(withHoldings(holdings));
        return page;
    }

    /** The holdings, as the portfolio's pages keep them. */
    static Bundle withHoldings(List<MailbackPortfolioResponseModel.SchemeWiseTrans> holdings) {
        Bundle args = new Bundle();
        // The list is copied into a new ArrayList, and a null list becomes empty. The cast is
        // needed because putSerializable takes a Serializable. Every element must itself be
        // serializable for the bundle to be written.
        args.putSerializable("Holdings", (Serializable) new ArrayList<>(holdings == null ? new ArrayList<MailbackPortfolioResponseModel.SchemeWiseTrans>() : holdings));
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new TextRowAdapter<MailbackPortfolioResponseModel.SchemeWiseTrans>(inflater.getContext(),
                (List<MailbackPortfolioResponseModel.SchemeWiseTrans>) getArguments().getSerializable("Holdings")) {
            @Override
            protected void bind(TextView row, MailbackPortfolioResponseModel.SchemeWiseTrans holding) {
                // The current value comes first and the invested amount follows "invested". Both
                // are formatted by AppUtils.formatAmount after a rupee sign.
                row.setText(holding.getSchemeData().getSchemeFullName() + "\n\u20b9 " + AppUtils.formatAmount(holding.getCurrentValue())
                        + " \u00b7 invested \u20b9 " + AppUtils.formatAmount(holding.getInvestedAmount()));
                // The tapped holding itself goes as the "PortfolioScheme" extra.
                row.setOnClickListener(view -> startActivity(new Intent(getContext(), FolioListActivity.class).putExtra("PortfolioScheme", holding)));
            }
        });
        return list;
    }
}
