/*
 * Keeps the scheme, the page's status and the current type filter in the arguments bundle, so a
 * rebuilt view keeps the last chosen type. filterByType stores the type first. When the list
 * exists, it asks the scheme for transactions matching this page's status and that type, then
 * binds them with a fresh adapter. Each row shows the type, amount or units, date and status.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.adapters.TextRowAdapter;
import com.ralvivo.mf.models.PortfolioResponseModel;

/** A status's tab of a fund's transactions, narrowed to a type (All, Lumpsum, SIP, Redeem). */
public class TransactionListFragment extends Fragment {

    private RecyclerView list;

    public static TransactionListFragment newInstance(PortfolioResponseModel.Schemes scheme, String status) {
        TransactionListFragment page = new TransactionListFragment();
        Bundle args = new Bundle();
        args.putSerializable("PortfolioScheme", scheme);
        args.putString("Status", status);
        // Starts unfiltered; filterByType replaces the value.
        args.putString("Type", "All");
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Reuses the stored type, so a filter chosen before the view was created, or before it was
        // recreated, still applies.
        filterByType(getArguments().getString("Type"));
        return list;
    }

    /** Shows only the transactions of this type. */
    public void filterByType(String type) {
        // Stored even when no list exists yet, so onCreateView picks it up.
        getArguments().putString("Type", type);
        if (list != null) {
            PortfolioResponseModel.Schemes scheme = (PortfolioResponseModel.Schemes) getArguments().getSerializable("PortfolioScheme");
            // A new adapter is bound on each call, so changing the type redraws the whole list.
            list.setAdapter(new TextRowAdapter<PortfolioResponseModel.Transactions>(getContext(),
                    scheme.getTransactionsByStatusAndType(getArguments().getString("Status"), type)) {
                @Override
                protected void bind(TextView row, PortfolioResponseModel.Transactions transaction) {
                    row.setText(transaction.getType() + " \u00b7 " + OrderPageFragment.value(transaction.getUnit(), transaction.getValue())
                            + "\n" + transaction.getCreatedOn() + " \u00b7 " + transaction.getStatus());
                }
            });
        }
    }
}
