/*
 * ViewPager whose height follows one chosen child rather than filling the space it is offered.
 * onMeasure measures the child at measureChildIndex with the parent's specs, and resolveHeight
 * turns that child's measured height into the pager height. setMeasureChildIndex switches the
 * child and requests a new layout so the height is recomputed.
 */
package com.dornelin.pfbalancecheck.customClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrappingViewPager extends ViewPager {



    private int resolveHeight(int measureSpec,View view){
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode){
            case MeasureSpec.EXACTLY:
                result =size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                int desiredHeight = view!=null ? view.getMeasuredHeight(): 0;
                // Example: with AT_MOST 500, a child wanting 320 gives 320 and one wanting 800 is
                // capped at 500; with UNSPECIFIED the child's height passes through unchanged.
                result =mode== MeasureSpec.AT_MOST ? Math.min(desiredHeight,size):desiredHeight;
                break;

        }
        return result;
    }
   private int measureChildIndex=0;


    public void setMeasureChildIndex(int index) {
        measureChildIndex = index;
        requestLayout();
    }

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getChildAt returns null for an index with no child, and resolveHeight then yields 0
        // unless the spec is EXACTLY.
        View view = getChildAt(measureChildIndex);
        if(view!=null)
            view.measure(widthMeasureSpec,heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(),resolveHeight(heightMeasureSpec,view));
    }
}
