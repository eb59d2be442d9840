package com.ralvivo.mf.fragments;

import android.widget.TextView;

import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.util.List;

/** The existing users tab: users who already had the app when referred, with when they joined. */
public class ExistingUsersFragment extends ReferralPageFragment<ReferralProfileResponseModel.ExistingUsers> {

    public static ExistingUsersFragment newInstance() {
        return new ExistingUsersFragment();
    }

    @Override
    protected List<ReferralProfileResponseModel.ExistingUsers> items(ReferralProfileResponseModel profile) {
        return profile.getExistingUsers();
    }

    @Override
    protected void bind(TextView row, ReferralProfileResponseModel.ExistingUsers user, ReferralProfileResponseModel profile) {
        row.setText(user.getName() + "\n" + user.getCreatedOn());
    }
}
