/*
 * Builds a new vertical card on each getView call, stacking the picture, the title and then the
 * subtitle, all from the values fixed in the constructor.
 */
package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/** A card of refer and earn: what a referral earns, in a title, a line under it and a picture. */
public class ReferralSliderView extends BaseSliderView {

    private final String title, subtitle;
    private final int picture;

    public ReferralSliderView(Context context, String title, String subtitle, int picture) {
        // picture is a drawable resource id, handed to setImageResource.
        super(context);
        this.title = title;
        this.subtitle = subtitle;
        this.picture = picture;
    }

    @Override
    public View getView() {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(getContext());
        image.setImageResource(picture);
        card.addView(image);
        TextView titleText = new TextView(getContext());
        titleText.setText(title);
        card.addView(titleText);
        TextView subtitleText = new TextView(getContext());
        subtitleText.setText(subtitle);
        card.addView(subtitleText);
        // The card is returned without bindEventAndShow, so taps on it are not reported to the
        // slider's click listener.
        return card;
    }
}
