/*
 * Runs the video step as an upload followed by a submit. The record button opens the recorder with
 * request 3003, passing the host's random number when an init response exists. A returned file is
 * uploaded, and the upload's direct URL is then submitted with the onboarding id and the
 * recording's transaction id. Only a 200 reply to that second call sets recorded, which verifyStep
 * requires. Any failure resets the status text so the user records again.
 */
package com.ralvivo.mf.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivo.mf.activities.RecordH264VideoActivity;
import com.ralvivo.mf.activities.VideoKYCActivity;
import com.ralvivo.mf.api.VideoKycApi;
import com.ralvivo.mf.models.UploadVideoKYCFileResponseModel;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.io.File;

import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Video KYC's video step: the user records themselves reading out the number shown, and the video is uploaded. */
public class VideoFragment extends Fragment implements Step {

    private TextView status;
    /**
     * False until the submit call succeeds. It lives only in this instance, so a newly created
     * fragment starts at false.
     */
    private boolean recorded;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(inflater.getContext());
        status.setText("Record a short video reading out the number shown");
        page.addView(status);
        Button record = new Button(inflater.getContext());
        record.setText("Record video");
        record.setOnClickListener(view -> {
            VideoKYCActivity host = (VideoKYCActivity) requireActivity();
            Intent intent = new Intent(getContext(), RecordH264VideoActivity.class);
            // Without the init response, the recorder opens with no number.
            if (host.initRecResponse != null) {
                intent.putExtra("VideoKYCNumber", host.initRecResponse.getRandNumber());
            }
            startActivityForResult(intent, 3003);
        });
        page.addView(record);
        return page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording, missing data or a missing path extra is ignored.
        if (requestCode == 3003 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("VideoFileURL")) {
            File video = new File(data.getStringExtra("VideoFileURL"));
            status.setText("Uploading the video");
            VideoKycApi.uploadFile(requireContext(), video, video.getName(), new Callback<UploadVideoKYCFileResponseModel>() {
                @Override
                public void onResponse(Call<UploadVideoKYCFileResponseModel> call, Response<UploadVideoKYCFileResponseModel> response) {
                    // Both branches check isAdded because submit and failed call requireActivity
                    // or requireContext, which throw once the fragment has left its activity.
                    if (response.code() == 200 && isAdded()) {
                        submit(response.body().getFile().getDirectURL());
                    } else if (isAdded()) {
                        failed(response);
                    }
                }

                @Override
                public void onFailure(Call<UploadVideoKYCFileResponseModel> call, Throwable t) {
                    // A network failure shows no dialog, only the prompt to record again.
                    if (isAdded()) {
                        status.setText("Record the video again");
                    }
                }
            });
        }
    }

    /** The uploaded video handed to the onboarding for the recording's transaction. */
    private void submit(String videoUrl) {
        VideoKYCActivity host = (VideoKYCActivity) requireActivity();
        // With no init response, an empty transaction id is sent.
        VideoKycApi.submitVideo(requireContext(), host.onboardingId, videoUrl, host.initRecResponse == null ? "" : host.initRecResponse.getTransactionId(), new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200 && isAdded()) {
                    // The only place recorded becomes true, so the step passes only after both
                    // calls have answered 200.
                    recorded = true;
                    status.setText("Video saved");
                } else if (isAdded()) {
                    failed(response);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isAdded()) {
                    status.setText("Record the video again");
                }
            }
        });
    }

    private void failed(Response<?> response) {
        status.setText("Record the video again");
        // The status is reset before the dialog, so the step still reads as not done after the
        // dialog is dismissed.
        DialogUtils.showServerErrorDialog(requireContext(), response.errorBody(), DialogInterface::dismiss);
    }

    @Override
    public VerificationError verifyStep() {
        return recorded ? null : new VerificationError("Record the video first");
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
        // verifyStep's message replaces the status text.
        status.setText(error.getErrorMessage());
    }
}
