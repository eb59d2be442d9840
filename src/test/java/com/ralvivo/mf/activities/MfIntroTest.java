/*
 * Checks the intro pager shown on the module's first start. The intro is built from the intent the
 * home started and paged through its six pages with the continue button. The last tap finishes it
 * and writes false to the first-time flag in the module's preferences. A second home start is then
 * expected to start no activity.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MfIntroTest {

    @Test
    public void theModulesFirstStartShowsTheIntroPagedToItsEndAndNotAgain() throws Exception {
        BackendServer.start();
        MainActivity home = MfHomeTest.firstStart();
        // The intent the home started is replayed into a real IntroActivity, so the intro runs
        // with the extras the home gave it.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next(home)).setup().get();
        ViewPager pages = intro.findViewById(R.id.vpIntro);
        Button next = intro.findViewById(R.id.btnIntroCoutinue);
        assertEquals(6, pages.getAdapter().getCount());
        // Each tap moves one page, so after tap k the current item is k. Five taps go from page 0
        // to the last page, 5, and the tap after the loop is the one that closes the intro.
        for (int page = 1; page < 6; page++) {
            tap(next);
            assertEquals(page, pages.getCurrentItem());
        }
        // Pending UI work on the button settles first, so the label read next is the one shown on
        // the last page.
        com.dornelin.pfbalancecheck.activities.UiWait.settle(next);
        assertEquals("Continue", next.getText().toString());
        tap(next);
        assertTrue(intro.isFinishing());
        // The flag defaults to true when absent, so this passes only if the intro stored false.
        assertFalse(ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE)
                .getBoolean("Prefs_isAppIntroFirstTime", true));
        // the next start goes straight to the home
        assertNull(shadowOf(MfHomeTest.firstStart()).peekNextStartedActivity());
    }
}
