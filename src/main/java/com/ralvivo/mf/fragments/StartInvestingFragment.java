/*
 * Chains three calls when the stepper selects this step. First, the profile's place of birth,
 * income source and gross annual income are copied into the host's other-detail request and sent.
 * Next, the form is generated for the onboarding id, and then the success response is fetched.
 * Each call starts only after the previous one answers 200. The results land in VideoKYCActivity's
 * clientId and successResponse fields, which verifyStep reads before letting the stepper move on.
 */
package com.ralvivo.mf.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivo.mf.activities.VideoKYCActivity;
import com.ralvivo.mf.api.VideoKycApi;
import com.ralvivo.mf.models.VideoKYCSuccessResponseModel;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Video KYC's last step: the onboarding's other details are sent and its KYC form made from
 * everything given; completing the step submits the KYC with that form.
 */
public class StartInvestingFragment extends Fragment implements Step {

    private TextView done;

    public static StartInvestingFragment newInstance() {
        return new StartInvestingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        done = new TextView(inflater.getContext());
        done.setText("Preparing your KYC form");
        return done;
    }

    @Override
    public VerificationError verifyStep() {
        VideoKYCActivity host = (VideoKYCActivity) requireActivity();
        // Both fields must be set: the second call fills clientId and the third fills
        // successResponse, so a failure anywhere in the chain keeps the step blocked.
        return host.clientId != null && host.successResponse != null ? null : new VerificationError("Your KYC form is not ready yet");
    }

    /** The basic details and FATCA join the bank and cheque; then the form is made and what follows it is fetched. */
    @Override
    public void onSelected() {
        VideoKYCActivity host = (VideoKYCActivity) requireActivity();
        // Copied just before sending, so the request carries the profile's values as they are at
        // that moment.
        host.otherDetailRequest.setPlaceOfBirth(host.profileModel.getPlaceOfBirth());
        host.otherDetailRequest.setIncomeSource(host.profileModel.getIncomeSource());
        host.otherDetailRequest.setGrossAnnualIncome(host.profileModel.getGrossAnnualIncome());
        VideoKycApi.submitOtherDetail(host, host.otherDetailRequest, new Answer<String>(host) {
            @Override
            void onAnswer(String sent) {
                VideoKycApi.generateForm(host, host.onboardingId, new Answer<String>(host) {
                    @Override
                    void onAnswer(String formUrl) {
                        // The generated form's URL is stored in clientId; verifyStep only checks
                        // that it is non-null.
                        host.clientId = formUrl;
                        VideoKycApi.getVideoKycSuccess(host, new Answer<VideoKYCSuccessResponseModel>(host) {
                            @Override
                            void onAnswer(VideoKYCSuccessResponseModel next) {
                                host.successResponse = next;
                                // The calls may finish after the fragment has left its activity,
                                // so the text is changed only while the fragment is added.
                                if (isAdded()) {
                                    done.setText("All your details are in. Submit your KYC to start investing.");
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onError(VerificationError error) {
        // Shows verifyStep's refusal message in place of the status text.
        done.setText(error.getErrorMessage());
    }

    /** A call's answer on 200; any other status shows the server's error. */
    private abstract static class Answer<T> implements Callback<T> {
        private final Activity host;

        Answer(Activity host) {
            this.host = host;
        }

        abstract void onAnswer(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Only exactly 200 counts as success; any other code, including another 2xx, takes the
            // error path and stops the chain.
            if (response.code() == 200) {
                onAnswer(response.body());
            } else if (!host.isFinishing()) {
                DialogUtils.showServerErrorDialog(host, response.errorBody(), DialogInterface::dismiss);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (!host.isFinishing()) {
                DialogUtils.showConnectionErrorDialog(host, DialogInterface::dismiss);
            }
        }
    }
}
