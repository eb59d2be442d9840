/*
 * Shows a loan's repayment schedule in a RecyclerView that switches between monthly and yearly
 * rows. The model comes from the fragment arguments in onCreate. onCreateView binds the list and
 * toggle views and then fills the list. Each toggle tap updates the header label, the toggle
 * styling and the showMonthly flag, then rebuilds the list with a new adapter for that mode.
 */
package app.emi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EmiScheduleAdapter;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EMIModel;

public class EmiPaymentScheduleFragment extends Fragment implements View.OnClickListener {
    public EMIModel emiModel;
    private Activity activity;
    private View rootView;
    private RecyclerView scheduleList;
    private TextView monthlyToggle, yearlyToggle, monthYearLabel;
    /**
     * Starts false, so the yearly schedule is shown first; populateSchedule passes it to each new
     * adapter.
     */
    public boolean showMonthly = false;

    public EmiPaymentScheduleFragment() {
    }

    private void bindViews(View v) {
        scheduleList = v.findViewById(R.id.recEMISchedule);
        monthlyToggle = v.findViewById(R.id.tvEMICalcPaymentScheduleToggleMonthly);
        monthlyToggle.setOnClickListener(this);
        yearlyToggle = v.findViewById(R.id.tvEMICalcPaymentScheduleToggleYearly);
        yearlyToggle.setOnClickListener(this);
        monthYearLabel = v.findViewById(R.id.tvEMICalcPaymentScheduleMonthYear);
    }

    public static EmiPaymentScheduleFragment newInstance(EMIModel model) {
        EmiPaymentScheduleFragment emiPaymentScheduleFragment = new EmiPaymentScheduleFragment();
        // Kept in the arguments, so a fragment that the system recreates still has its model.
        Bundle arguments = new Bundle();
        arguments.putSerializable("emiModel", model);
        emiPaymentScheduleFragment.setArguments(arguments);
        return emiPaymentScheduleFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emicalc_payment_schedule, container, false);
        bindViews(rootView);
        populateSchedule();
        return rootView;
    }

    /**
     * Replaces the adapter on every call instead of updating it, so the mode in showMonthly takes
     * full effect. A null model leaves the list empty, and any exception is printed and otherwise
     * ignored.
     */
    private void populateSchedule() {
        try {
            if (emiModel == null) {
                return;
            }
            EmiScheduleAdapter adapter;
            adapter = new EmiScheduleAdapter(activity, emiModel, showMonthly);
            scheduleList.setLayoutManager(new LinearLayoutManager(activity));
            scheduleList.setAdapter(adapter);
            // The cache size equals the row count for the chosen mode, so rows that have been
            // built are kept instead of rebound while scrolling; a monthly list of 240 entries
            // allows up to 240 cached views.
            if (showMonthly) {
                scheduleList.setItemViewCacheSize(emiModel.getMonthList().size());
            } else {
                scheduleList.setItemViewCacheSize(emiModel.getYearlyEMIList().size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The two branches mirror each other: the chosen toggle gets the accent background with
        // bold white text, and the other gets a white background with normal accent text.
        if (view.getId() == R.id.tvEMICalcPaymentScheduleToggleMonthly) {
            monthYearLabel.setText(getString(R.string.month));
            showMonthly = true;
            monthlyToggle.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            monthlyToggle.setTextColor(getResources().getColor(R.color.color_white));
            monthlyToggle.setTypeface(null, Typeface.BOLD);
            yearlyToggle.setBackgroundColor(getResources().getColor(R.color.color_white));
            yearlyToggle.setTextColor(getResources().getColor(R.color.colorAccent));
            yearlyToggle.setTypeface(null, Typeface.NORMAL);
            // The list is rebuilt after the flag changes, so the new adapter receives the new
            // mode.
            populateSchedule();
        } else if (view.getId() == R.id.tvEMICalcPaymentScheduleToggleYearly) {
            monthYearLabel.setText(getString(R.string.year));
            showMonthly = false;
            monthlyToggle.setBackgroundColor(getResources().getColor(R.color.color_white));
            monthlyToggle.setTextColor(getResources().getColor(R.color.colorAccent));
            monthlyToggle.setTypeface(null, Typeface.NORMAL);
            yearlyToggle.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            yearlyToggle.setTextColor(getResources().getColor(R.color.color_white));
            yearlyToggle.setTypeface(null, Typeface.BOLD);
            populateSchedule();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a FragmentActivity.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onCreateView runs, so populateSchedule sees the model; stays null if the
        // arguments hold none under this key.
        emiModel = (EMIModel) requireArguments().getSerializable("emiModel");
    }
}
