/*
 * Stand-in for the daimajia slider (its support-library dependencies are not served): shows its
 * slides one at a time, the first first; a swipe to the left shows the next slide and one to the
 * right the previous (round the ends), and the indicator marks the slide shown.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {
    private final List<BaseSliderView> slides = new ArrayList<>();
    private PagerIndicator indicator;
    private int current;
    private float downX;
    private final int touchSlop;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        View view = slider.getView();
        view.setVisibility(slides.isEmpty() ? VISIBLE : GONE);
        slides.add(slider);
        addView(view);
        showIndicator();
    }

    public void removeAllSliders() {
        slides.clear();
        removeAllViews();
        current = 0;
        showIndicator();
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        this.indicator = indicator;
        showIndicator();
    }

    private void showIndicator() {
        if (indicator != null) {
            indicator.setCount(slides.size(), current);
        }
    }

    /** A horizontal drag past the touch slop is a swipe, taken from the slide under it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > touchSlop && !slides.isEmpty()) {
            getChildAt(current).setVisibility(GONE);
            current = (current + (event.getX() < downX ? 1 : slides.size() - 1)) % slides.size();
            getChildAt(current).setVisibility(VISIBLE);
            showIndicator();
        }
        return true;
    }
}
