/*
 * Shows the referral profile's figures as one formatted text. The profile is held only in a field
 * set by newInstance, so it is gone after the system recreates the fragment. The text built from
 * it is therefore saved in onSaveInstanceState and read back in onCreate, letting a recreated
 * fragment show the last text without the profile.
 */
package com.dornelin.pfbalancecheck.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ReferredByResponseModel;

/**
 * The referral profile's figures: friends invited, and the Pro days earned, used and left.
 */
public class StatisticsFragment extends Fragment {

    private static final String KEY_STATISTICS_TEXT = "statistics_text";

    /**
     * Not stored in the arguments, so it is null after recreation and the saved text is used
     * instead.
     */
    private ReferredByResponseModel profile;
    private String statisticsText;

    public static StatisticsFragment newInstance(ReferredByResponseModel profile) {
        StatisticsFragment fragment = new StatisticsFragment();
        fragment.profile = profile;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            statisticsText = savedInstanceState.getString(KEY_STATISTICS_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referral_text, container, false);
        // With no profile, the text restored in onCreate stays; with nothing saved either it is
        // null, which the TextView shows as empty.
        if (profile != null) {
            // The four values fill the referral_statistics placeholders in this order: invited
            // count, redeemable days, redeemed days, remaining days.
            statisticsText = getString(R.string.referral_statistics,
                    profile.getReferredToCount(), profile.getRedeemableDays(), profile.getRedeemedDays(), profile.getRemainDays());
        }
        ((TextView) view.findViewById(R.id.tvReferralText)).setText(statisticsText);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved on every save so the next recreation, with a null profile, still has the text.
        outState.putString(KEY_STATISTICS_TEXT, statisticsText);
    }
}
