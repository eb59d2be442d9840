/*
 * Lists a SIP's growth year by year as plain text rows in a ListView. newInstance stores the model
 * in the fragment's arguments, and onCreate reads it back. onCreateView then formats each yearly
 * entry as month and year, amount invested, total value and interest gained. With no model or no
 * yearly list, the list shows no rows.
 */
package common.pfbalance.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.SIPModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A SIP's growth year by year: invested so far, its value and the gain.
 */
public class ScheduleFragment extends Fragment {

    /**
     * Set in onCreate from the arguments. It is null only if the arguments held no model.
     */
    private SIPModel sipModel;

    /**
     * Use this instead of the constructor, because onCreate requires the arguments it sets.
     */
    public static ScheduleFragment newInstance(SIPModel sipModel) {
        ScheduleFragment fragment = new ScheduleFragment();
        // Kept in the arguments, so a fragment that the system recreates still has its model.
        Bundle arguments = new Bundle();
        arguments.putSerializable("sipModel", sipModel);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when the fragment was built without
        // arguments.
        sipModel = (SIPModel) requireArguments().getSerializable("sipModel");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sip_schedule, container, false);
        List<String> rows = new ArrayList<>();
        if (sipModel != null && sipModel.getYearlySIPList() != null) {
            // The pattern has no decimal places, so each amount is rounded half-even to whole
            // rupees.
            DecimalFormat amount = new DecimalFormat("#,##,##,##,##0");
            for (SIPModel.YearlySIP year : sipModel.getYearlySIPList()) {
                // Invested 12000, total 12400 and interest 400 for January 2025 would read "Jan
                // 2025: ₹12,000 → ₹12,400 (+₹400)", if the month name is "Jan".
                rows.add(year.getMonthName() + " " + year.getYear() + ": \u20B9" + amount.format(year.getInvested())
                        + " \u2192 \u20B9" + amount.format(year.getTotal()) + " (+\u20B9" + amount.format(year.getInterest()) + ")");
            }
        }
        ((ListView) view.findViewById(R.id.lvSIPSchedule)).setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // With an empty row list, the ListView is simply empty.
        return view;
    }
}
