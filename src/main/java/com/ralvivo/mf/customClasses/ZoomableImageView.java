/*
 * Feeds every touch to a pinch detector that multiplies the view's own scale. The whole view grows
 * around its pivot, which is the centre by default, and stays between one and four times its size.
 */
package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An image the user can pinch to zoom, from its own size up to four times it. */
public class ZoomableImageView extends AppCompatImageView {

    private final ScaleGestureDetector pinch;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step multiplies the current scale by the pinch factor, then clamps it: at
                // 3.5, a factor of 1.5 gives 5.25, which is set as 4. Both axes take the same
                // value.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pinch.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
