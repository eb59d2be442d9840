/*
 * Shows a menu of EPFO feature rows; tapping a row clears that feature's "new" flag in shared
 * preferences and opens the matching screen. The host must be EPFOMainActivity. onAttach stores
 * it, and onCreateView uses it to load the "EPFOBalSharedPrefs" preferences that onClick writes.
 * The member-modify and income-tax screens are started through the host with request codes 9015
 * and 9014, so their results go to the host rather than to this fragment. The passbook and
 * claim-status screens open only when the storage permission check returns true.
 */
package app.emi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.PermissionUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.ClaimStatusActivity;
import com.dornelin.pfbalancecheck.activities.EPFMemberModifyBasicActivity;
import com.dornelin.pfbalancecheck.activities.EPFOMainActivity;
import com.dornelin.pfbalancecheck.activities.FaqsAndFormsActivity;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;
import com.dornelin.pfbalancecheck.activities.OnlineActUANActivity;
import com.dornelin.pfbalancecheck.activities.PassbookActivity;

public class EpfoDetailsFragment extends Fragment implements View.OnClickListener {

    private EPFOMainActivity activity;

    RecyclerView featureList;
    private SharedPreferences prefs;

    private void bindViews(View view) {
        featureList = view.findViewById(R.id.rvEPFOFeatureList);
        // The same listener is attached to all eight rows, and onClick dispatches on the view id.
        // A new row needs its id here and a branch there.
        for (int row : new int[]{R.id.llGetDetailsPassbook, R.id.llGetDetailsClaimStatus, R.id.llGetDetailsMemberModify,
                R.id.llActUANSMS, R.id.llGetDetailsIncomeTaxCalc, R.id.llGetDetailsFaqsAndForms, R.id.llGetDetailsSMS,
                R.id.llGetDetailsInvestment}) {
            view.findViewById(row).setOnClickListener(this);
        }
    }

    public static EpfoDetailsFragment newInstance(boolean hasCallToEPFOContinue) {
        EpfoDetailsFragment epfoDetailsFragment = new EpfoDetailsFragment();
        Bundle args = new Bundle();
        // The flag is stored in the arguments, but onCreateView reads the host activity's field of
        // the same name instead.
        args.putBoolean("hasCallToEPFOContinue", hasCallToEPFOContinue);
        epfoDetailsFragment.setArguments(args);
        return epfoDetailsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_epfoget_details, container, false);

        bindViews(rootView);
        // onClick depends on prefs being loaded here; clicks can only come from views inflated by
        // this method.
        prefs = activity.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        boolean hasCallToEPFOContinue = activity.hasCallToEPFOContinue;

        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llGetDetailsMemberModify) {
            // apply() writes the flag in the background, so the new screen opens without waiting
            // for it.
            prefs.edit().putBoolean("Prefs_isNewMemberModify", false).apply();
            // Started on the host activity, so the result with code 9015 arrives in the host's
            // onActivityResult.
            activity.startActivityForResult(
                    new Intent(activity, EPFMemberModifyBasicActivity.class),
                    9015);
        } else if (view.getId() == R.id.llGetDetailsFaqsAndForms) {
            prefs.edit().putBoolean("Prefs_isNewForms", false).apply();
            startActivity(new Intent(activity, FaqsAndFormsActivity.class));
        } else if (view.getId() == R.id.llGetDetailsSMS) {
            // The SMS option has no action here.
        } else if (view.getId() == R.id.llGetDetailsPassbook) {
            prefs.edit().putBoolean("Prefs_isNewPassbook", false).apply();
            // requestPermission is called with request code 200; when it returns false, this tap
            // opens nothing.
            if (PermissionUtils.requestPermission(requireActivity(),
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    200)) {
                startActivity(new Intent(getActivity(), PassbookActivity.class));
            }
        } else if (view.getId() == R.id.llGetDetailsClaimStatus) {
            prefs.edit().putBoolean("Prefs_isNewClaimStatus", false).apply();
            if (PermissionUtils.requestPermission(requireActivity(),
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    200)) {
                startActivity(new Intent(getActivity(), ClaimStatusActivity.class));
            }
        } else if (view.getId() == R.id.llActUANSMS) {
            // The activation row changes no preference flag.
            startActivity(new Intent(activity, OnlineActUANActivity.class));
        } else if (view.getId() == R.id.llGetDetailsInvestment) {
            // The investment row only clears its flag and opens no screen.
            prefs.edit().putBoolean("Prefs_isNewInvestment", false).apply();
        } else if (view.getId() == R.id.llGetDetailsIncomeTaxCalc) {
            prefs.edit().putBoolean("Prefs_isNewIncomeTaxCalc", false).apply();
            activity.startActivityForResult(
                    new Intent(activity, IncomeTaxCalculateActivity.class),
                    9014);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is hosted by any activity other than EPFOMainActivity.
        activity = (EPFOMainActivity) context;
    }
}
