/*
 * Shows a category's types as a plain list, with the category read back from the fragment's
 * arguments. A tap opens MFSchemeListActivity and passes it both the whole category and the type
 * tapped.
 */
package com.ralvivo.mf.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralvivo.mf.activities.MFSchemeListActivity;
import com.ralvivo.mf.models.MFCategoryModel;

/** A fund category's page: its kinds of fund; a tap lists the funds of that kind. */
public class CategoryFragments extends Fragment {

    public static CategoryFragments forCategory(MFCategoryModel category) {
        CategoryFragments page = new CategoryFragments();
        Bundle args = new Bundle();
        // Kept serialized in the arguments, so a recreated page can read the category back in
        // onCreateView.
        args.putSerializable("MFCategory", category);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MFCategoryModel category = (MFCategoryModel) getArguments().getSerializable("MFCategory");
        ListView types = new ListView(inflater.getContext());
        // Each row shows one entry of getCategoryType() in the stock one-line layout.
        types.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, category.getCategoryType()));
        // The position indexes the same list the adapter shows. Tapping the third row sends
        // getCategoryType().get(2) as "MFCategoryType".
        types.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(getContext(), MFSchemeListActivity.class)
                .putExtra("MFCategory", category).putExtra("MFCategoryType", category.getCategoryType().get(position))));
        return types;
    }
}
