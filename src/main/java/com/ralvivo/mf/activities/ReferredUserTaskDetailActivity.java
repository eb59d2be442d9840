/*
 * Shows one referred user's task as a detail screen, built from a task object passed in the intent
 * extra "ReferredUserTaskData". The screen shows the task name, the formatted amount, the current
 * status with its creation time, a done-or-pending mark and a list of the sorted status history.
 * onCreate first binds the views and installs the toolbar as the action bar, then fills every view
 * only when the extra is present. The up arrow in the toolbar goes back through onBackPressed.
 */
package com.ralvivo.mf.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.ColorRes;
import com.ralvivo.mf.DrawableRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.adapters.StatusHistoryAdapter;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AppUtils;

import com.ralvivo.mf.models.ReferralProfileResponseModel;

public class ReferredUserTaskDetailActivity extends BaseActivity {
    public Toolbar toolbar;
    public AppCompatImageView markIcon;
    public AppCompatTextView taskNameText;
    public AppCompatTextView amountText;
    public AppCompatTextView statusText;
    public AppCompatTextView createdOnText;
    public RecyclerView timelineList;
    public ReferralProfileResponseModel.Task task;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_referred_user_task_detail);
        // Must come before setSupportActionBar, because the toolbar field stays null until
        // bindViews looks it up in the layout set on the line above.
        bindViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getSerializableExtra returns null when the extra is absent; in that case the whole block
        // below is skipped and the views keep their layout defaults.
        task = (ReferralProfileResponseModel.Task) getIntent().getSerializableExtra("ReferredUserTaskData");

        if (task != null) {
            taskNameText.setText(task.getTaskName());
            amountText.setText(AppUtils.formatAmount(task.getAmount()));
            statusText.setText(task.getCurrentStatus().getStatusName());
            // The timestamp is parsed with the first pattern, which has no zone or fractional
            // seconds. It is reformatted with the second pattern as day, short month name, year
            // and a 12-hour time with AM/PM.
            createdOnText.setText(AppUtils.convertDateFormat(task.getCurrentStatus().getCreatedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MMM-yyyy hh:mm:ss a", "UTC"));

            // A finished status gets the check drawable tinted green, any other status gets the
            // progress drawable tinted red. SRC_IN keeps the icon's shape and replaces its colours
            // with the tint.
            if (task.getCurrentStatus().getMarkDone()) {
                markIcon.setColorFilter(ContextCompat.getColor(this, ColorRes.md_green_500), PorterDuff.Mode.SRC_IN);
                markIcon.setImageResource(DrawableRes.ic_check);
            } else {
                markIcon.setColorFilter(ContextCompat.getColor(this, ColorRes.md_red_500), PorterDuff.Mode.SRC_IN);
                markIcon.setImageResource(DrawableRes.ic_progress);
            }

            // The history order comes from the model's getSortedStatusHistory; the adapter shows
            // the list as given, one row per entry.
            StatusHistoryAdapter adapter = new StatusHistoryAdapter(this, task.getSortedStatusHistory());
            timelineList.setLayoutManager(new LinearLayoutManager(this));
            timelineList.setAdapter(adapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // The home id is the up arrow enabled in onCreate. After going back, the item is still
        // passed on to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView, since findViewById only searches the layout already inflated
     * into this activity.
     */
    public final void bindViews() {
        toolbar = findViewById(IdRes.toolbarReferredUserTaskDetail);
        markIcon = findViewById(IdRes.ivReferredUserTaskDetailMark);
        taskNameText = findViewById(IdRes.tvReferredUserTaskDetailTaskName);
        amountText = findViewById(IdRes.tvReferredUserTaskDetailAmount);
        statusText = findViewById(IdRes.tvReferredUserTaskDetailStatus);
        createdOnText = findViewById(IdRes.tvReferredUserTaskDetailCreatedOn);
        timelineList = findViewById(IdRes.recReferredUserTaskDetailTimelineList);
    }
}
