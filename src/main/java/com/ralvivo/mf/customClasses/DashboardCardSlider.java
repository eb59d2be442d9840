/*
 * Builds each card as an ImageView showing a drawable resource; a tap starts the screen class the
 * card was given, through the slider's context.
 */
package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/** A card of the MF home's card slider: its picture, opening its screen when tapped. */
public class DashboardCardSlider extends BaseSliderView {

    private final int picture;
    private final Class<?> screen;

    public DashboardCardSlider(Context context, int picture, Class<?> screen) {
        super(context);
        this.picture = picture;
        this.screen = screen;
    }

    @Override
    public View getView() {
        ImageView card = new ImageView(getContext());
        card.setImageResource(picture);
        card.setAdjustViewBounds(true);
        // Unlike BannerSliderView, this view is not passed to bindEventAndShow, so the slider's
        // own click listener hears nothing of the tap.
        card.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), screen)));
        return card;
    }
}
