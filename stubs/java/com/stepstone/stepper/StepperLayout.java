/*
 * Stand-in for the material-stepper library (not served): a pager of steps with Back and Next
 * (Complete on the last step). Next asks the current step to verify itself before moving on.
 */
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

public class StepperLayout extends LinearLayout {

    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    private final ViewPager pager;
    private final Button backButton, nextButton;
    private AbstractFragmentStepAdapter adapter;
    private StepperListener listener;
    private boolean showErrorState;

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(android.view.MotionEvent event) {
                return false; // steps change only through the buttons
            }
        };
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Only a Back and Next bar is drawn here; the library also shows dots, tabs or a progress
        // bar, depending on its stepper type.
        LinearLayout bar = new LinearLayout(context);
        backButton = new Button(context);
        backButton.setText("Back");
        backButton.setOnClickListener(v -> goBack());
        nextButton = new Button(context);
        nextButton.setOnClickListener(v -> proceed());
        bar.addView(backButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(nextButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateButtons();
    }

    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        updateButtons();
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    public void setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(Math.max(1, limit));
    }

    public void setShowErrorStateEnabled(boolean showErrorState) {
        this.showErrorState = showErrorState;
    }

    public int getCurrentStepPosition() {
        return pager.getCurrentItem();
    }

    /** What Next does: verify the current step, then move on or complete. */
    public void proceed() {
        int position = pager.getCurrentItem();
        Step step = adapter.findStep(position);
        VerificationError error = step == null ? null : step.verifyStep();
        if (error != null) {
            if (showErrorState) {
                // The error shows on the Next button here, while the library marks the step's tab
                // instead.
                nextButton.setError(error.getErrorMessage());
            }
            step.onError(error);
            if (listener != null) listener.onError(error);
        } else if (position == adapter.getCount() - 1) {
            if (listener != null) listener.onCompleted(nextButton);
        } else {
            select(position + 1);
        }
    }

    private void goBack() {
        if (pager.getCurrentItem() == 0) {
            if (listener != null) listener.onReturn();
        } else {
            select(pager.getCurrentItem() - 1);
        }
    }

    private void select(int position) {
        nextButton.setError(null);
        pager.setCurrentItem(position, false);
        updateButtons();
        Step step = adapter.findStep(position);
        if (step != null) step.onSelected();
        if (listener != null) listener.onStepSelected(position);
    }

    private void updateButtons() {
        boolean last = adapter == null || pager.getCurrentItem() == adapter.getCount() - 1;
        nextButton.setText(last ? "Complete" : "Next");
        backButton.setText(pager.getCurrentItem() == 0 ? "Cancel" : "Back");
    }
}
