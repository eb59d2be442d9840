/*
 * Shows an image that reports its own resource entry name to AnalyticsLogger and MixpanelTracker
 * on each touch-down, and turns a confirmed single tap into a click. onTouchEvent hands every
 * event to a GestureDetector whose TapListener calls performClick only after the detector rules
 * out a double tap. It returns true for every event, so the view keeps getting the rest of each
 * gesture.
 */
package com.dornelin.pfbalancecheck.customClasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.caldaro.AnalyticsLogger;
import app.caldaro.MixpanelTracker;

public class CustomImageView extends AppCompatImageView {

    private Context context;
    private GestureDetector gestureDetector;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setClickable(true);
        // TapListener is an inner class, so its performClick call reaches this view and its click
        // listener.
        gestureDetector = new GestureDetector(context, new TapListener());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        gestureDetector.onTouchEvent(event);

        // The view must have an id from resources; with no id, getResourceEntryName throws
        // Resources.NotFoundException before anything is logged.
        String viewName = getResources().getResourceEntryName(getId());

        // Checking only ACTION_DOWN logs one event per gesture rather than one per move or lift.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            AnalyticsLogger.logScreenView(context, viewName);
            MixpanelTracker.trackScreenEvent(context,viewName);
        }

        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        invalidate();
    }



    private class TapListener extends GestureDetector.SimpleOnGestureListener{


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Do only on single Tap

            if (performClick()){
                return true;
            }
            else{
                return true;
            }
        }
    }
}
