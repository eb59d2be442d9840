package common.pfbalance.core.utils;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.daimajia.slider.library.SliderLayout;

/**
 * The banner slider on a calculator's result. No banners are served for the calculators, so its
 * card stays hidden rather than showing an empty slider.
 */
public class SliderTracker {

    public static void track(Activity activity, String key, SliderLayout sliderLayout, CardView sliderCard) {
        if (sliderLayout.getChildCount() == 0) {
            sliderCard.setVisibility(View.GONE);
        }
    }
}
