/*
 * Reuses the selfie page built by the superclass and rewires its last child, a button, to open the
 * video recorder with request 3005. When the recorder returns OK with a "VideoFileURL" extra, that
 * path is wrapped in a File and passed to the inherited upload.
 */
package com.ralvivo.mf.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralvivo.mf.activities.RecordH264VideoActivity;

import java.io.File;

/** The older KYC form's selfie video: a short video of the user, recorded with the front camera and uploaded to the form. */
public class SelfieVideoFragment extends SelfieFragment {

    public static SelfieVideoFragment newInstance() {
        return withArgs(new SelfieVideoFragment(), "Record a selfie video", "SelfieVideo", 0, "A short video of your face");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        // Assumes the superclass page is a LinearLayout whose last child is the button; if that
        // layout changed order, this cast would fail.
        Button record = (Button) page.getChildAt(page.getChildCount() - 1);
        record.setOnClickListener(view -> startActivityForResult(new Intent(getContext(), RecordH264VideoActivity.class), 3005));
        return page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so any result handling in the superclass still runs. A
        // cancelled recording, or a result without the extra, is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3005 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("VideoFileURL")) {
            upload(new File(data.getStringExtra("VideoFileURL")));
        }
    }
}
