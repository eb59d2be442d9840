/*
 * Lists image infographics by name. A tap starts the infographic viewer with the row's position in
 * this list under "infographicsImagePosition", so that index only means something against a list
 * in the same order.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvivo.mf.activities.ImageInfographicsActivity;
import com.ralvivo.mf.models.ImageInfographicModel;

import java.util.List;

/** The MF home's image infographics; a tap opens them at that one. */
public class ImageInfographicsAdapter extends TextRowAdapter<ImageInfographicModel> {

    public ImageInfographicsAdapter(Context context, List<ImageInfographicModel> infographics) {
        super(context, infographics);
    }

    @Override
    protected void bind(TextView row, ImageInfographicModel infographic) {
        row.setText(infographic.getImageName());
        // indexOf uses equals and runs at tap time, so equal infographics all report the first
        // one's position.
        row.setOnClickListener(view -> context.startActivity(new Intent(context, ImageInfographicsActivity.class)
                .putExtra("infographicsImagePosition", items.indexOf(infographic))));
    }
}
