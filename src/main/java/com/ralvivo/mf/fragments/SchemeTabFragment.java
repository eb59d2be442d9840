package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.activities.MFSchemeDetailActivity;
import com.ralvivo.mf.adapters.TextRowAdapter;
import com.ralvivo.mf.models.MFSchemeDetailModel;

import java.util.ArrayList;
import java.util.List;

/** A tab of a fund's detail screen: lines about the fund the screen shows. */
public abstract class SchemeTabFragment extends Fragment {

    /** The tab's lines about the fund. */
    protected abstract List<String> rows(MFSchemeDetailModel scheme);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        MFSchemeDetailModel scheme = ((MFSchemeDetailActivity) requireActivity()).scheme;
        list.setAdapter(new TextRowAdapter<String>(inflater.getContext(), scheme == null ? new ArrayList<>() : rows(scheme)) {
            @Override
            protected void bind(TextView row, String text) {
                row.setText(text);
            }
        });
        return list;
    }

    /** A label and its value, or a dash for none. */
    static String line(String label, Object value) {
        return label + ": " + (value == null || value.toString().isEmpty() ? "-" : value);
    }
}
