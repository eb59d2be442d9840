/*
 * Builds a scrollable vertical form for a stepper step and checks that every field in it is
 * filled. onCreateView creates the ScrollView and the LinearLayout, then calls the subclass's
 * buildForm, which adds its fields through field() so they are recorded as required. When the
 * stepper verifies the step, verifyStep reports the first field whose trimmed text is empty;
 * otherwise it calls submit and lets the step pass. onError later marks that same first empty
 * field. save wraps the data with the host's onboarding id and posts it, showing an error dialog
 * only while the fragment is still attached.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.ralvivo.mf.activities.VideoKYCActivity;
import com.ralvivo.mf.api.VideoKycApi;
import com.ralvivo.mf.models.VideoKYCDetailRequestModel;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.List;

import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A video KYC step that asks for details: every field is needed, and the details go to the onboarding. */
public abstract class VideoKycFormStep extends Fragment implements Step {

    /**
     * Null until onCreateView runs, so buildForm and field() can only work once the view is being
     * built.
     */
    protected LinearLayout form;
    /**
     * Fields in the order they were added. verifyStep and onError both walk this order, so they
     * pick the same first empty field.
     */
    private final List<EditText> fields = new ArrayList<>();

    /** Adds the step's fields. */
    protected abstract void buildForm();

    /** Sends the details the fields hold. */
    protected abstract void submit();

    /**
     * Creates the labelled field inside form and records it as required, so it must be called from
     * buildForm after form exists.
     */
    protected EditText field(String hint) {
        EditText field = KeyboardUtils.labelledField(form, hint);
        fields.add(field);
        return field;
    }

    /**
     * The cast requires the step to sit in a VideoKYCActivity; any other activity makes it throw
     * ClassCastException.
     */
    protected VideoKYCActivity host() {
        return (VideoKYCActivity) requireActivity();
    }

    /**
     * Trimming makes a field that holds only spaces count as empty.
     */
    protected static String text(EditText field) {
        return field.getText().toString().trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        form = new LinearLayout(inflater.getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(form);
        // Runs after form is placed in the scroll view, so every field the subclass adds scrolls
        // with the form.
        buildForm();
        return scroll;
    }

    @Override
    public VerificationError verifyStep() {
        for (EditText field : fields) {
            // With fields hinted "Name" and "City" and Name left blank, the error reads "Name is
            // needed" and submit is not called.
            if (text(field).isEmpty()) {
                return new VerificationError(field.getHint() + " is needed");
            }
        }
        // Reached only when every recorded field holds text. Returning null lets the stepper move
        // on.
        submit();
        return null;
    }

    /** Saves the details of the type against the onboarding. */
    protected <T> void save(String type, T data) {
        VideoKYCDetailRequestModel<T> request = new VideoKYCDetailRequestModel<>();
        request.setOnboardingId(host().onboardingId);
        request.setType(type);
        request.setData(data);
        VideoKycApi.saveDetail(requireContext(), request, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The answer can arrive after the step has left the screen, and requireContext
                // throws on a detached fragment, so the dialog is shown only while the fragment is
                // added.
                if (response.code() != 200 && isAdded()) {
                    DialogUtils.showServerErrorDialog(requireContext(), response.errorBody(), dialog -> dialog.dismiss());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isAdded()) {
                    DialogUtils.showConnectionErrorDialog(requireContext(), dialog -> dialog.dismiss());
                }
            }
        });
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
        // Looks up the first empty field again and puts the message on it. If that field was
        // filled in the meantime, no field is marked.
        for (EditText field : fields) {
            if (text(field).isEmpty()) {
                field.setError(error.getErrorMessage());
                return;
            }
        }
    }
}
