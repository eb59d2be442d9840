/*
 * Covers two paths of ReferAndEarnActivity. In the first, a profile with no ReferralProfile is
 * opened, after which the backend's copy carries a referral link that the invite button shares. In
 * the second, a profile that is already a referrer opens the statistics screen. The test reads its
 * earnings tab, switches to the referred users tab, and follows a user into that user's task list.
 * The page helper finds a tab's RecyclerView by fragment class among the statistics screen's
 * fragments.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;
import com.ralvivo.mf.fragments.ReferAndEarnFragment;
import com.ralvivo.mf.fragments.ReferredUsersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferAndEarnTest {

    @Test
    public void aProfilesFirstVisitMakesItAReferrerWhoseLinkIsShared() throws Exception {
        JsonObject profile = PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-REF\",\"ProfileId\":\"P-REF\",\"MFProfileType\":\"Individual\",\"isCompleted\":true,"
                + "\"isFATCADone\":true,\"SignatureId\":\"Signature1\",\"CancelChequeId\":\"CancelledCheque1\"}");
        ReferAndEarnActivity refer = openedByPush(ReferAndEarnActivity.class, new Intent());
        // referralProfile is set once the screen's request returns. Waiting on it keeps the checks
        // below from racing that request.
        await(() -> refer.referralProfile != null);
        // The picked JSON had no ReferralProfile, so the link read here must have been added on
        // the backend's copy while the screen loaded.
        assertEquals("https://invest.example/r/mf-ref", profile.getAsJsonObject("ReferralProfile").get("RefLink").getAsString());

        tap(refer.findViewById(R.id.btnReferInviteAndEarn));
        Intent share = next(refer);
        // A share can arrive wrapped in a chooser, whose EXTRA_INTENT holds the actual send.
        // Without one, the started intent is itself the send.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT) == null ? share : share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://invest.example/r/mf-ref"));
    }

    @Test
    public void theStatisticsShowTheEarningsTheReferredUsersAndTheirTasks() throws Exception {
        // This profile is already a referrer: 50 earned and one referral, with 1 of 2 tasks done,
        // under MFProfileId MF2002.
        PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-RS\",\"ProfileId\":\"P-RS\",\"MFProfileType\":\"Individual\",\"isCompleted\":true,"
                + "\"isFATCADone\":true,\"SignatureId\":\"Signature1\",\"CancelChequeId\":\"CancelledCheque1\",\"ReferralProfile\":{\"Id\":\"REF1001\","
                + "\"RefLink\":\"https://invest.example/r/mf-rs\",\"TotalEarning\":50,\"TotalPaidAmount\":0,\"TotalPayableAmount\":50,\"TaskCompleted\":1,\"TaskInProgress\":1,"
                + "\"Referral\":[{\"Name\":\"Ravi\",\"MFProfileId\":\"MF2002\",\"TaskComplete\":1,\"TotalTask\":2}],\"ExistingUsers\":[]}}");
        ReferAndEarnActivity refer = openedByPush(ReferAndEarnActivity.class, new Intent());
        await(() -> refer.referralProfile != null);
        tap(refer.findViewById(R.id.btnReferViewStatistics));
        // A started activity does not run under Robolectric by itself, so the intent from next is
        // built into one here.
        ReferralUserProfileActivity statistics = Robolectric.buildActivity(ReferralUserProfileActivity.class, next(refer)).setup().get();
        // The tab's fragment attaches after setup, so page returns null until then.
        await(() -> page(statistics, ReferAndEarnFragment.class) != null);
        RecyclerView earnings = page(statistics, ReferAndEarnFragment.class);
        shown(earnings);
        // The first earnings row shows TotalEarning 50 after the rupee sign.
        assertEquals("Earned: \u20b9 50", ((TextView) earnings.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        com.dornelin.pfbalancecheck.activities.UiWait.tapTab(statistics.findViewById(R.id.referralUserTabLayout), statistics.getString(R.string.referred_user));
        RecyclerView referred = page(statistics, ReferredUsersFragment.class);
        shown(referred);
        // Tapping the only referred user must pass that user's MFProfileId on to the task list.
        tapRow(referred, 0);
        Intent tasks = next(statistics);
        assertEquals("MF2002", tasks.getStringExtra("MFProfileId"));
        ReferredUserTaskListActivity list = Robolectric.buildActivity(ReferredUserTaskListActivity.class, tasks).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvReferredUserTaskList);
        // Two task rows are expected for MF2002.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
    }

    /** The list of the statistics' tab of the type, once the tab is shown. */
    private static RecyclerView page(ReferralUserProfileActivity statistics, Class<?> type) {
        // Walks every fragment the support fragment manager holds, and the first one of the
        // requested class is used.
        for (Fragment tab : statistics.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                // The fragment's root view is cast to RecyclerView, so the page is expected to be
                // a bare list.
                return (RecyclerView) tab.getView();
            }
        }
        // Null means no fragment of that class is added yet, which is why callers wait on it.
        return null;
    }
}
