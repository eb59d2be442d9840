/*
 * Shows the referral totals as four text rows followed by the referral link. A tap on the link row
 * shares the link as plain text through the system chooser.
 */
package com.ralvivo.mf.fragments;

import android.content.Intent;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.util.Arrays;
import java.util.List;

/** The refer-and-earn tab: what the referrals earned, paid and still to pay, and the link to share. */
public class ReferAndEarnFragment extends ReferralPageFragment<String> {

    public static ReferAndEarnFragment newInstance() {
        return new ReferAndEarnFragment();
    }

    @Override
    protected List<String> items(ReferralProfileResponseModel profile) {
        return Arrays.asList("Earned: \u20b9 " + profile.getTotalEarning(), "Paid: \u20b9 " + profile.getTotalPaidAmount(),
                "To be paid: \u20b9 " + profile.getTotalPayableAmount(),
                "Tasks done: " + profile.getTaskCompleted() + " \u00b7 in progress: " + profile.getTaskInProgress(), profile.getRefLink());
    }

    @Override
    protected void bind(TextView row, String item, ReferralProfileResponseModel profile) {
        row.setText(item);
        // The link row is recognised by its text equalling profile.getRefLink(). A null item, as
        // when the link is missing, gets no share action.
        if (item != null && item.equals(profile.getRefLink())) {
            row.setOnClickListener(view -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, item), getString(R.string.share))));
        }
    }
}
