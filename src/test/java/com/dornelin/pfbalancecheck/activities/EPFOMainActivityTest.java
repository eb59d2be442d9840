/*
 * Drives the home screen under Robolectric, from the launcher intent to the tiles, and checks
 * where the tiles lead. The first test confirms that the manifest routes the launcher to
 * EPFOMainActivity and that the first start goes to the intro. It also confirms that the dashboard
 * holds nine service tiles and three calculator tiles. The second test follows one service tile
 * through its dialog to the SMS intent it fires. Each check reads the next started activity from
 * the shadow and never runs the target screen.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.controller.AppController;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EPFOMainActivityTest {

    @Test
    public void launcherOpensTheHomeWithItsTilesAndACalculatorTileOpensItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppController);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // queryIntentActivities lists the activities that answer the launcher intent, and the
        // first one must be the home, so another launcher entry listed ahead of it fails here.
        assertEquals(EPFOMainActivity.class.getName(), found.get(0).activityInfo.name);

        // the first start opens the intro over the home screen
        EPFOMainActivity first = Robolectric.buildActivity(EPFOMainActivity.class, launcher).setup().get();
        assertEquals(IntroActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // A second home is built after the intro check, and the first instance's pending intro
        // start is only read, never run.
        EPFOMainActivity home = UiWait.home(launcher).setup().visible().get();
        // Idling the main looper lets work posted during setup run before the adapters' item
        // counts are read.
        ShadowLooper.idleMainLooper();
        RecyclerView services = home.findViewById(R.id.rvEPFODashboard);
        RecyclerView calculators = home.findViewById(R.id.rvCalculatorDashboard);
        assertEquals(9, services.getAdapter().getItemCount());
        assertEquals(3, calculators.getAdapter().getItemCount());

        // the gratuity tile (position 1) opens the native calculator: Remote Config's default keeps Flutter off
        tap(calculators.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llInflaterDashboardRvRaw));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GratuityActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theBalanceBySmsTileWritesTheBalanceSmsToTheEpfo() {
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView services = home.findViewById(R.id.rvEPFODashboard);
        // RecyclerView only keeps view holders for laid-out positions, so position 7 is scrolled
        // into view and the looper idled first; otherwise findViewHolderForAdapterPosition would
        // return null.
        services.scrollToPosition(7);
        ShadowLooper.idleMainLooper();
        tap(services.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.llInflaterDashboardRvRaw));
        // The tile only opens a dialog, and it is the dialog's send button that fires the SMS
        // intent checked below.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSendSMS));
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+917738299899", sms.getDataString());
        assertEquals("EPFOHO UAN ENG", sms.getStringExtra("sms_body"));
    }
}
