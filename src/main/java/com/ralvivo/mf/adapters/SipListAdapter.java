/*
 * Shows each SIP as a read-only row. The first line is the scheme name, or the raw SchemeId when
 * the SIP has no child order. The second line is the instalment as OrderPageFragment.value renders
 * it, then the SIP date.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.widget.TextView;

import com.ralvivo.mf.fragments.OrderPageFragment;
import com.ralvivo.mf.models.OrderListModel;

import java.util.List;

/** A goal's SIPs, a row each with the fund, the instalment and its day. */
public class SipListAdapter extends TextRowAdapter<OrderListModel.SIPs> {

    public SipListAdapter(Context context, List<OrderListModel.SIPs> sips) {
        super(context, sips);
    }

    @Override
    protected void bind(TextView row, OrderListModel.SIPs sip) {
        row.setText((sip.getChildOrder() == null ? sip.SchemeId : sip.getChildOrder().getSchemeName()) + "\n"
                + OrderPageFragment.value(sip.Unit, sip.Value) + " \u00b7 " + sip.getSIPDate());
    }
}
