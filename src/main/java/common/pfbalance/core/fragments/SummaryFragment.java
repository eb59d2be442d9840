/*
 * Shows a SIP result in three lines: the amount invested with its percentage, the wealth gain with
 * its percentage, and the maturity amount. As in the schedule fragment, newInstance puts the model
 * in the arguments and onCreate reads it back. When there is no model, the layout's texts are left
 * as the layout defines them.
 */
package common.pfbalance.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.SIPModel;

import java.text.DecimalFormat;

/**
 * A SIP result in short: what is invested, what it grows to and the gain, with their shares.
 */
public class SummaryFragment extends Fragment {

    /**
     * Read from the arguments in onCreate, and null only if they held none.
     */
    private SIPModel sipModel;

    /**
     * onCreate needs the arguments set here, so build the fragment through this method.
     */
    public static SummaryFragment newInstance(SIPModel sipModel) {
        SummaryFragment fragment = new SummaryFragment();
        // Kept in the arguments, so a fragment that the system recreates still has its model.
        Bundle arguments = new Bundle();
        arguments.putSerializable("sipModel", sipModel);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws IllegalStateException if the fragment has no arguments.
        sipModel = (SIPModel) requireArguments().getSerializable("sipModel");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sip_summary, container, false);
        if (sipModel != null) {
            // Two decimals with grouping: 120000 shows as "120,000.00".
            DecimalFormat amount = new DecimalFormat("#,##,##,##,##0.00");
            // Percentages have two decimals and no grouping: 48.5 shows as "48.50".
            DecimalFormat percent = new DecimalFormat("0.00");
            ((TextView) view.findViewById(R.id.tvSIPSummaryInvested)).setText("\u20B9" + amount.format(sipModel.getAmountInvested())
                    + " (" + percent.format(sipModel.getTotalAmountInvestedPercentage()) + "%)");
            ((TextView) view.findViewById(R.id.tvSIPSummaryWealthGain)).setText("\u20B9" + amount.format(sipModel.getWealthGain())
                    + " (" + percent.format(sipModel.getTotalWealthGainPercentage()) + "%)");
            ((TextView) view.findViewById(R.id.tvSIPSummaryMaturity)).setText("\u20B9" + amount.format(sipModel.getMaturityAmount()));
        }
        // The view is returned with or without a model, so the fragment always has a layout.
        return view;
    }
}
