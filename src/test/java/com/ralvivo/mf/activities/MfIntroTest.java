package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MfIntroTest {

    @Test
    public void theIntroIsPagedToItsEndAndNotShownAsNewAgain() throws Exception {
        BackendServer.start();
        IntroActivity intro = openedByPush(IntroActivity.class, new Intent());
        ViewPager pages = intro.findViewById(R.id.vpIntro);
        Button next = intro.findViewById(R.id.btnIntroCoutinue);
        assertEquals(6, pages.getAdapter().getCount());
        tap(next);
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(5, false);
        assertEquals("Continue", next.getText().toString());
        tap(next);
        assertTrue(intro.isFinishing());
        assertFalse(ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE)
                .getBoolean("Prefs_isAppIntroFirstTime", true));
    }
}
