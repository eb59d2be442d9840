/*
 * Lists a new fund offer's downloads by name, and a tap opens the download's URL. The offer is
 * held in a field, not in the arguments.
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

import com.ralvivo.mf.adapters.TextRowAdapter;
import com.ralvivo.mf.models.NFOResponseModel;

import java.util.ArrayList;

import app.caldaro.AppUtils;

/** A new fund offer's documents; a tap opens one. */
public class DownloadsFragment extends Fragment {

    /** Kept as it is handed (it is not serializable). */
    private NFOResponseModel offer;

    public static DownloadsFragment newInstance(NFOResponseModel offer) {
        DownloadsFragment page = new DownloadsFragment();
        // Set directly rather than through arguments. A page recreated by the system has a null
        // offer and falls back to the empty list below.
        page.offer = offer;
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // A null offer or a null downloads list gives an empty adapter.
        list.setAdapter(new TextRowAdapter<NFOResponseModel.NFODownloads>(inflater.getContext(),
                offer == null || offer.getDownloads() == null ? new ArrayList<>() : offer.getDownloads()) {
            @Override
            protected void bind(TextView row, NFOResponseModel.NFODownloads download) {
                row.setText(download.getDownloadName());
                // The tap passes the download's URL to AppUtils.openUrl.
                row.setOnClickListener(view -> AppUtils.openUrl(context, download.getDownloadURL()));
            }
        });
        return list;
    }
}
