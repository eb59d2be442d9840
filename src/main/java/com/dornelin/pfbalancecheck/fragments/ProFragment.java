/*
 * Shows one line about the referral profile's Pro status. newInstance writes the whole profile
 * into the arguments as a Gson JSON string. onCreate parses that string back into a fresh profile
 * object, and onCreateView picks between the active-until and not-active texts.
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
import com.google.gson.Gson;

/**
 * The referral profile's Pro status: whether it is on and until when.
 */
public class ProFragment extends Fragment {

    private ReferredByResponseModel profile;

    public static ProFragment newInstance(ReferredByResponseModel profile) {
        ProFragment fragment = new ProFragment();
        // Kept in the arguments (as JSON), so a fragment that the system recreates still has it.
        Bundle arguments = new Bundle();
        arguments.putString("profile", new Gson().toJson(profile));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was not made through newInstance, so that
        // factory is the only supported way in.
        profile = new Gson().fromJson(requireArguments().getString("profile"), ReferredByResponseModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referral_text, container, false);
        ((TextView) view.findViewById(R.id.tvReferralText)).setText(profile.getProEnabled()
                ? getString(R.string.pro_active_until, profile.getProExpiryDate())
                : getString(R.string.pro_not_active));
        return view;
    }
}
