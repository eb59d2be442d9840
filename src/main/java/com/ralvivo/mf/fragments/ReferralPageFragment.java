/*
 * Base for the referral screen's tabs. It reads the referral profile already held by
 * ReferralUserProfileActivity and shows the subclass's items in a TextRowAdapter list. Each row's
 * binding is handed to the subclass along with the profile. Nothing is fetched here, so a profile
 * loaded later appears only when the view is created again.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.activities.ReferralUserProfileActivity;
import com.ralvivo.mf.adapters.TextRowAdapter;
import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.util.ArrayList;
import java.util.List;

/** A tab of the referral profile screen, over the referral profile it has loaded. */
public abstract class ReferralPageFragment<T> extends Fragment {

    /** The tab's rows. */
    protected abstract List<T> items(ReferralProfileResponseModel profile);

    /** Shows an item in its row. */
    protected abstract void bind(TextView row, T item, ReferralProfileResponseModel profile);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The cast makes ReferralUserProfileActivity the only host this tab can have.
        ReferralProfileResponseModel profile = ((ReferralUserProfileActivity) requireActivity()).referralProfile;
        // A null profile, or a null item list, gives an empty list, so the subclass's bind is
        // never called with a null profile.
        List<T> items = profile == null ? new ArrayList<>() : items(profile);
        list.setAdapter(new TextRowAdapter<T>(inflater.getContext(), items == null ? new ArrayList<>() : items) {
            @Override
            protected void bind(TextView row, T item) {
                ReferralPageFragment.this.bind(row, item, profile);
            }
        });
        return list;
    }
}
