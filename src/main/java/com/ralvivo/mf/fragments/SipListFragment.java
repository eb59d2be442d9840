/*
 * Shows a list of SIPs kept in the fragment's arguments, so the rows can be rebuilt from the
 * bundle when the view is recreated. setOrders rewrites that stored list. Once the RecyclerView
 * exists, it also swaps in a new adapter. Each row shows the scheme, the amount or units, the SIP
 * date and the status, and a tap opens SIPDetailActivity with the SIP's id.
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

import com.ralvivo.mf.activities.SIPDetailActivity;
import com.ralvivo.mf.adapters.TextRowAdapter;
import com.ralvivo.mf.models.OrderListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A stage's tab of the SIPs screen: its SIPs, a row each with the fund, the instalment and its day, opening the SIP. */
public class SipListFragment extends Fragment {

    private RecyclerView list;

    public static SipListFragment newInstance(List<OrderListModel.SIPs> sips) {
        SipListFragment page = new SipListFragment();
        Bundle args = new Bundle();
        // The cast requires the list passed in to be Serializable; setOrders later stores an
        // ArrayList copy.
        args.putSerializable("SIPs", (Serializable) sips);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Reads the list back from the arguments, so the latest list given to setOrders, even one
        // given before the view existed, is what appears.
        setOrders((List<OrderListModel.SIPs>) getArguments().getSerializable("SIPs"));
        return list;
    }

    /** Shows these SIPs instead. */
    public void setOrders(List<OrderListModel.SIPs> sips) {
        // The copy is stored before the null check, so a call made before onCreateView is not
        // lost.
        getArguments().putSerializable("SIPs", new ArrayList<>(sips));
        if (list != null) {
            // Each call binds a new adapter, so the whole list is redrawn rather than updated.
            list.setAdapter(new TextRowAdapter<OrderListModel.SIPs>(getContext(), sips) {
                @Override
                protected void bind(TextView row, OrderListModel.SIPs sip) {
                    row.setText(sip.getChildOrder().getSchemeName() + "\n" + OrderPageFragment.value(sip.Unit, sip.Value)
                            + " \u00b7 " + sip.getSIPDate() + " \u00b7 " + sip.getCurrentStatus().getStatus());
                    row.setOnClickListener(view -> startActivity(new Intent(getContext(), SIPDetailActivity.class).putExtra("SIPId", sip.getId())));
                }
            });
        }
    }
}
