/*
 * Opens ReferredUserTaskListActivity for a referred user and checks the title and the two listed
 * tasks. It then checks the first task's detail screen: name, amount, creation time and two
 * timeline rows. Finally it opens the list for a profile id with no tasks and waits for the
 * empty-state image. The open helper builds each launch intent, with only the profile id varying
 * between the two cases.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferredUserTasksTest {

    /**
     * Each call opens a fresh activity with the same name and referral id. The profile id alone
     * decides which tasks the backend returns.
     */
    private static ReferredUserTaskListActivity open(String mfProfileId) throws Exception {
        return openedByPush(ReferredUserTaskListActivity.class, new Intent()
                .putExtra("ReferredUserName", "Ravi").putExtra("MFProfileId", mfProfileId).putExtra("RefId", "REF1001"));
    }

    @Test
    public void aReferredUsersTasksAreListedAndOneShownWithItsTimeline() throws Exception {
        BackendServer.start();
        ReferredUserTaskListActivity tasks = open("MF2002");
        // The title must come from the ReferredUserName extra.
        assertEquals("Ravi", tasks.getTitle().toString());
        RecyclerView list = tasks.findViewById(R.id.rvReferredUserTaskList);
        await(() -> list.getAdapter() != null);
        // Two tasks are expected for MF2002.
        assertEquals(2, list.getAdapter().getItemCount());
        tapRow(list, 0);

        // The intent started by tapping the first row is built into the detail activity, since
        // Robolectric does not launch it on its own.
        ReferredUserTaskDetailActivity task = Robolectric.buildActivity(ReferredUserTaskDetailActivity.class, next(tasks)).setup().get();
        assertEquals("Complete your profile", ((TextView) task.findViewById(R.id.tvReferredUserTaskDetailTaskName)).getText().toString());
        assertEquals("50", ((TextView) task.findViewById(R.id.tvReferredUserTaskDetailAmount)).getText().toString());
        // The creation time must be shown as day, abbreviated month and year, followed by a
        // 12-hour time with AM or PM.
        assertEquals("03-Nov-2026 10:15:00 AM", ((TextView) task.findViewById(R.id.tvReferredUserTaskDetailCreatedOn)).getText().toString());
        // The task's timeline must list two entries.
        assertEquals(2, ((RecyclerView) task.findViewById(R.id.recReferredUserTaskDetailTimelineList)).getAdapter().getItemCount());

        // a user with no tasks yet
        ReferredUserTaskListActivity none = open("MF9999");
        // With no tasks, the no-data image must become visible instead of rows.
        await(() -> none.findViewById(R.id.ivReferredUserTaskListNoData).getVisibility() == View.VISIBLE);
    }
}
