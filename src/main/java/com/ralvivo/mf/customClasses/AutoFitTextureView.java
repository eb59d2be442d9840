/*
 * Sizes a TextureView to a set width-to-height ratio: setAspectRatio stores the ratio and asks for
 * a new layout, and onMeasure then fits the largest box of that ratio into the space the parent
 * offers.
 */
package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** A camera preview that keeps the width-to-height proportion of the frames it shows. */
public class AutoFitTextureView extends TextureView {

    private int ratioWidth, ratioHeight;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        // Until a ratio is set (either part zero) the view takes the whole space. With ratio 4:3
        // in 1080×1920, 1080 < 1920×4/3 = 2560, so the view becomes 1080×810, and integer division
        // rounds down.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * ratioWidth / ratioHeight) {
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        } else {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        }
    }
}
