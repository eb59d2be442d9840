/*
 * Lists the funds of the category type given to forType, fetched from SchemeApi when the view is
 * created, in a SchemeListAdapter. The category type travels in the arguments under
 * "MFCategoryType", so onCreateView needs the arguments that forType sets.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.adapters.SchemeListAdapter;
import com.ralvivo.mf.api.SchemeApi;
import com.ralvivo.mf.models.MFSchemeListModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The funds of one kind (a category type such as Large Cap). */
public class SchemeFragments extends Fragment {

    public RecyclerView list;

    public static SchemeFragments forType(String categoryType) {
        SchemeFragments page = new SchemeFragments();
        Bundle args = new Bundle();
        args.putString("MFCategoryType", categoryType);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // A new request is made each time the view is created, so the list is loaded again
        // whenever the view is rebuilt.
        SchemeApi.fetchSchemesOfType(getContext(), getArguments().getString("MFCategoryType"), new Callback<List<MFSchemeListModel>>() {
            @Override
            public void onResponse(Call<List<MFSchemeListModel>> call, Response<List<MFSchemeListModel>> response) {
                // Only a 200 answer fills the list, and only while the fragment is still added,
                // since the adapter needs getContext.
                if (response.code() == 200 && isAdded()) {
                    list.setAdapter(new SchemeListAdapter(getContext(), response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<MFSchemeListModel>> call, Throwable t) {
            }
        });
        return list;
    }
}
