/*
 * Lists each referred user with how many of their tasks are done, for example "<name>\n3 of 5
 * tasks done". A tap opens ReferredUserTaskListActivity with the user's name, the user's MF
 * profile id and the referral profile's id as extras.
 */
package com.ralvivo.mf.fragments;

import android.content.Intent;
import android.widget.TextView;

import com.ralvivo.mf.activities.ReferredUserTaskListActivity;
import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.util.List;

/** The referred users tab: each user with the tasks they have done; a tap lists their tasks. */
public class ReferredUsersFragment extends ReferralPageFragment<ReferralProfileResponseModel.Referral> {

    public static ReferredUsersFragment newInstance() {
        return new ReferredUsersFragment();
    }

    @Override
    protected List<ReferralProfileResponseModel.Referral> items(ReferralProfileResponseModel profile) {
        // May be null; the base class then shows an empty list.
        return profile.getReferral();
    }

    @Override
    protected void bind(TextView row, ReferralProfileResponseModel.Referral user, ReferralProfileResponseModel profile) {
        row.setText(user.getName() + "\n" + user.getTaskComplete() + " of " + user.getTotalTask() + " tasks done");
        row.setOnClickListener(view -> startActivity(new Intent(getContext(), ReferredUserTaskListActivity.class)
                .putExtra("ReferredUserName", user.getName()).putExtra("MFProfileId", user.getMFProfileId()).putExtra("RefId", profile.getId())));
    }
}
