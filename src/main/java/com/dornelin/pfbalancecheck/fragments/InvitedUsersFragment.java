/*
 * Shows the friends who joined through the user's invitation as a plain list, one row per friend
 * reading "name (created date)". newInstance turns the profile's referral list into these row
 * strings once and stores them in the fragment's arguments. onCreateView reads the rows back from
 * the arguments and hands them to a ListView, whose empty view shows when there are none.
 */
package com.dornelin.pfbalancecheck.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ReferredByResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends who joined through the user's invitation, with the day each joined.
 */
public class InvitedUsersFragment extends Fragment {

    private static final String ARG_ROWS = "invited_rows";

    private ReferredByResponseModel profile;

    public static InvitedUsersFragment newInstance(ReferredByResponseModel profile) {
        InvitedUsersFragment fragment = new InvitedUsersFragment();
        fragment.profile = profile;
        ArrayList<String> rows = new ArrayList<>();
        // A null referral list gives an empty row list instead of a crash, so the empty view is
        // shown.
        if (profile.getReferredTo() != null) {
            for (ReferredByResponseModel.ReferredTo user : profile.getReferredTo()) {
                rows.add(user.getName() + " (" + user.getCreatedDate() + ")");
            }
        }
        // The rows live in the arguments Bundle, which the system keeps when it recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ROWS, rows);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invited_users, container, false);
        // getArguments is set only by newInstance, so a fragment made any other way fails here.
        List<String> rows = getArguments().getStringArrayList(ARG_ROWS);
        ListView list = view.findViewById(R.id.lvInvitedUsers);
        list.setEmptyView(view.findViewById(R.id.tvInvitedUsersEmpty));
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        return view;
    }
}
