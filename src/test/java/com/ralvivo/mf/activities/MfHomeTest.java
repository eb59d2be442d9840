/*
 * Checks the mutual fund home as reached from the splash: its categories, banner and card sliders,
 * news list, drawer entries, calculator and language choice. start marks the intro as seen and
 * calls firstStart. firstStart idles the splash, builds MainActivity from the intent the splash
 * started and keeps its controller in homeScreen so a test can pause and resume it. drawerEntry
 * opens the drawer through the toolbar when it is closed, scrolls the menu to find an entry by its
 * text and taps the nearest clickable ancestor.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MfHomeTest {

    /** The MF start: the splash, then the home once it has loaded its categories (for a user who has seen the intro). */
    static MainActivity start() throws InterruptedException {
        // commit writes the flag synchronously, before the splash reads it.
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putBoolean("Prefs_isAppIntroFirstTime", false).commit();
        return firstStart();
    }

    /** The home the last start opened, to take it through its lifecycle as a user's return does. */
    static org.robolectric.android.controller.ActivityController<MainActivity> homeScreen;

    /** The same, as the module's very first start finds it. */
    static MainActivity firstStart() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advancing three seconds runs the splash's delayed handoff, so next can read the intent
        // it started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent home = next(splash);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Robolectric does not launch started activities, so the home is built from that intent.
        homeScreen = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity main = homeScreen.get();
        // quickCategoryAdapter being set marks that the categories have loaded.
        await(() -> main.quickCategoryAdapter != null);
        return main;
    }

    /** Opens the drawer with the toolbar's button, if it is closed, and taps the entry that reads the title. */
    static void drawerEntry(MainActivity main, String title) {
        // Idling one second lets earlier taps and drawer animation settle before the drawer state
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (!main.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            Toolbar toolbar = main.findViewById(R.id.toolbarMain);
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                // Every ImageButton in the toolbar is tapped, and the drawer's toggle is expected
                // to be among them.
                if (toolbar.getChildAt(i) instanceof ImageButton) tap(toolbar.getChildAt(i));
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View entry = StepPages.withText(MainActivity.navigationView.get(), title);
        RecyclerView menu = (RecyclerView) MainActivity.navigationView.get().getChildAt(0);
        // Up to five half-height scrolls bring an entry into the laid-out menu when it starts off
        // screen.
        for (int i = 0; entry == null && i < 5; i++) {
            menu.scrollBy(0, menu.getHeight() / 2);
            ShadowLooper.idleMainLooper();
            entry = StepPages.withText(menu, title);
        }
        while (entry != null && !entry.hasOnClickListeners()) entry = (View) entry.getParent();
        tap(entry);
    }

    @Test
    public void theMfStartReachesTheHomeWithItsCategoriesBannersAndNews() throws Exception {
        BackendServer.start();
        MainActivity main = start();
        // Three quick categories are expected, and two banners once the slider fills.
        assertEquals(3, main.quickCategoryAdapter.getItemCount());
        await(() -> main.mainSlider.getChildCount() == 2);
        // a banner opens the screen it names, with its data
        tap(main.mainSlider.getChildAt(0));
        Intent banner = next(main);
        assertEquals(MFQuickListActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("Q1", banner.getStringExtra("QuickCategoryId"));
        // a swipe shows the next banner, the indicator following
        com.dornelin.pfbalancecheck.activities.UiWait.swipeLeft(main.mainSlider);
        // After one swipe, the second indicator dot is dark gray, which marks it as the current
        // banner.
        assertEquals(android.graphics.Color.DKGRAY, ((android.widget.TextView) main.sliderIndicator.getChildAt(1)).getCurrentTextColor());
        tap(main.mainSlider.getChildAt(1));
        assertEquals(NFOActivity.class.getName(), next(main).getComponent().getClassName());
        // the cards: goals, then SmartSave
        com.dornelin.pfbalancecheck.activities.UiWait.swipeLeft(main.cardsSlider);
        tap(main.cardsSlider.getChildAt(1));
        assertEquals(InstantRedemptionActivity.class.getName(), next(main).getComponent().getClassName());
        // back on the home, signed out: no one is looked up, so no error shows
        homeScreen.pause().resume();
        // The sleep gives work off the main thread time to post back before the looper is idled.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(!com.dornelin.pfbalancecheck.activities.UiWait.message(ShadowDialog.getLatestDialog()).contains("No such user"));
        await(() -> main.newsRecycler.getAdapter() != null && main.newsRecycler.getAdapter().getItemCount() > 0);

        // the drawer's entries open their screens
        drawerEntry(main, "Orders");
        assertEquals(OrderListActivity.class.getName(), next(main).getComponent().getClassName());
        drawerEntry(main, "FAQs");
        assertEquals(FAQActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void theHomeCalculatorGivesALumpSumsAndASipsValue() throws Exception {
        BackendServer.start();
        MainActivity main = start();
        tap(main.lumpsumCard);
        type(main.amountInput, "10000");
        // Reading progress 5 and 12 as 5 years and 12% a year gives the values asserted below.
        main.timePeriodSeekBar.setProgress(5);
        main.expectedReturnSeekBar.setProgress(12);
        // 10,000 grows to 10000 × 1.12^5 ≈ 17,623.4 over the period.
        assertEquals("\u20b9 17,623", main.currentValueText.getText().toString());
        assertEquals("\u20b9 10,000", main.investedAmountText.getText().toString());

        tap(main.sipCard);
        type(main.amountInput, "1000");
        // 1,000 a month at 1% a month for 60 months, paid at each month's start, gives 1000 ×
        // ((1.01^60 − 1) / 0.01) × 1.01 ≈ 82,486, with 1000 × 60 = 60,000 invested. The period and
        // rate carry over from the lump-sum case.
        assertEquals("\u20b9 82,486", main.currentValueText.getText().toString());
        assertEquals("\u20b9 60,000", main.investedAmountText.getText().toString());
    }

    @Test
    public void theLanguageChosenOnTheFirstStartIsKeptAndTheHomeShownInIt() throws Exception {
        BackendServer.start();
        MainActivity main = start();
        // The language dialog is picked out among all shown dialogs as the AlertDialog with a
        // list, so a dialog shown later does not hide it.
        AlertDialog choose = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null).findFirst().get();
        ListView languages = choose.getListView();
        com.dornelin.pfbalancecheck.activities.UiWait.tapItem(languages, 1);
        // Choosing item 1 stores hi at once, before the restart prompt is answered.
        assertEquals("hi", main.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).getString("Prefs_localLanguage", ""));
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(restart.getButton(DialogInterface.BUTTON_POSITIVE));
        // The restart prompt's positive button applies the chosen locale to the activity's
        // resources.
        assertEquals("hi", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(main.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).contains("Prefs_isLanguageSelectionFirstTime"));
    }
}
