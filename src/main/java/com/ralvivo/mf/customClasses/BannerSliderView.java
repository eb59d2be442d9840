package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Picasso;

/** A banner of the MF home: its picture from its address; a tap tells the slider's listener. */
public class BannerSliderView extends BaseSliderView {

    private final String url;

    public BannerSliderView(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public View getView() {
        ImageView banner = new ImageView(getContext());
        banner.setAdjustViewBounds(true);
        banner.setContentDescription(getDescription());
        if (url != null && !url.isEmpty()) {
            Picasso.with(getContext()).load(url).into(banner);
        }
        bindEventAndShow(banner, banner);
        return banner;
    }
}
