/*
 * Lists MF profiles as two-line rows of name and PAN. A tap is forwarded to the listener with the
 * profile, its index and this adapter itself, so the caller can act on the adapter.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.widget.TextView;

import com.ralvivo.mf.models.UserProfileModel;

import java.util.List;

/** The user's MF profiles to pick from, a row each with its name and PAN. */
public class MFProfileAdapter extends TextRowAdapter<UserProfileModel.MFProfileList> {

    public interface ItemClickListener {
        void onItemClick(UserProfileModel.MFProfileList profile, int position, MFProfileAdapter adapter);
    }

    private final ItemClickListener listener;

    public MFProfileAdapter(Context context, List<UserProfileModel.MFProfileList> profiles, ItemClickListener listener) {
        super(context, profiles);
        this.listener = listener;
    }

    @Override
    protected void bind(TextView row, UserProfileModel.MFProfileList profile) {
        row.setText(profile.getName() + "\n" + profile.getPANNo());
        // The index comes from indexOf at tap time, so equal profiles report the first one's
        // index.
        row.setOnClickListener(v -> listener.onItemClick(profile, items.indexOf(profile), this));
    }

    /** Shows these profiles instead. */
    public void setProfiles(List<UserProfileModel.MFProfileList> profiles) {
        // Keeps the caller's list itself rather than a copy.
        items = profiles;
        notifyDataSetChanged();
    }
}
