/*
 * Lists the profile's documents by type and upload time, and lets the user add one through the
 * inherited file picker. Each upload is sent with type "Document". On a 200 reply the profile is
 * fetched again, only its document list is copied into the local profile, and the text is rebuilt.
 */
package com.ralvivo.mf.fragments;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivo.mf.api.ApiClient;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.models.MFProfileModel;

import java.io.File;

import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The documents a non-individual profile sends: those uploaded so far, and one more to choose. */
public class UploadDocumentFragment extends ProfileStepFragment {

    private TextView list;

    public static UploadDocumentFragment newInstance() {
        return new UploadDocumentFragment();
    }

    @Override
    protected void buildForm() {
        // Created empty so showDocuments has a view to fill.
        list = text("");
        Button choose = new Button(requireContext());
        choose.setText("Add document");
        choose.setOnClickListener(v -> pickFile());
        form.addView(choose);
        // The first listing uses the documents already on the profile, with no network call.
        showDocuments();
    }

    private void showDocuments() {
        StringBuilder names = new StringBuilder();
        // A null document list is treated like an empty one.
        if (profile().getDocument() != null) {
            for (MFProfileModel.Documents document : profile().getDocument()) {
                names.append(document.getDocumentType()).append(" \u2013 ").append(document.getUploadedOn()).append('\n');
            }
        }
        // trim drops the final newline; when there are no entries, a placeholder is shown instead.
        list.setText(names.length() == 0 ? "No documents yet" : names.toString().trim());
    }

    /** Reads the profile's documents again from the backend. */
    public void loadDocuments() {
        ApiClient.getApi().getMFProfileById(profile().getId()).enqueue(new Callback<MFProfileModel>() {
            @Override
            public void onResponse(Call<MFProfileModel> call, Response<MFProfileModel> response) {
                // The reply may arrive after the fragment is gone, so isAdded is checked first.
                // Only the document field is replaced, which keeps the rest of the local profile
                // as it was.
                if (response.code() == 200 && isAdded()) {
                    profile().document = response.body().getDocument();
                    showDocuments();
                }
            }

            @Override
            public void onFailure(Call<MFProfileModel> call, Throwable t) {
                if (isAdded()) {
                    DialogUtils.showConnectionErrorDialog(requireContext(), DialogInterface::dismiss);
                }
            }
        });
    }

    @Override
    protected void onFilePicked(File file) {
        OrderApi.uploadDocument(requireContext(), profile().getId(), file, "Document", new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // The upload reply carries no document list, so the profile is reloaded to
                    // show the new entry.
                    loadDocuments();
                } else {
                    DialogUtils.showServerErrorDialog(requireContext(), response.errorBody(), DialogInterface::dismiss);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogUtils.showConnectionErrorDialog(requireContext(), DialogInterface::dismiss);
            }
        });
    }
}
