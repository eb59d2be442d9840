/*
 * Fills one row per quick category with its title and, when present, its subtitle on a second
 * line. A tap starts the quick list screen with the category id under "QuickCategoryId".
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvivo.mf.activities.MFQuickListActivity;
import com.ralvivo.mf.models.MFQuickCategoryModel;

import java.util.List;

/** The MF home's quick categories; a tap lists the category's funds. */
public class QuickCategoryAdapter extends TextRowAdapter<MFQuickCategoryModel> {

    public QuickCategoryAdapter(Context context, List<MFQuickCategoryModel> categories) {
        super(context, categories);
    }

    @Override
    protected void bind(TextView row, MFQuickCategoryModel category) {
        // Without the null check, a missing subtitle would print as "null".
        row.setText(category.getTitle() + (category.getSubTitle() == null ? "" : "\n" + category.getSubTitle()));
        row.setOnClickListener(view -> context.startActivity(new Intent(context, MFQuickListActivity.class).putExtra("QuickCategoryId", category.getId())));
    }
}
