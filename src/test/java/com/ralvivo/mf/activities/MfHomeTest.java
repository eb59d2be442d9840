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
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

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
        ApplicationProvider.getApplicationContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                .putBoolean("Prefs_isAppIntroFirstTime", false).commit();
        return firstStart();
    }

    /** The same, as the module's very first start finds it. */
    static MainActivity firstStart() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent home = next(splash);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        await(() -> main.quickCategoryAdapter != null);
        return main;
    }

    @Test
    public void theMfStartReachesTheHomeWithItsCategoriesBannersAndNews() throws Exception {
        BackendServer.start();
        MainActivity main = start();
        assertEquals(3, main.quickCategoryAdapter.getItemCount());
        await(() -> main.mainSlider.getChildCount() == 2);
        // a banner opens the screen it names, with its data
        tap(main.mainSlider.getChildAt(0));
        Intent banner = next(main);
        assertEquals(MFQuickListActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("Q1", banner.getStringExtra("QuickCategoryId"));
        await(() -> main.newsRecycler.getAdapter() != null && main.newsRecycler.getAdapter().getItemCount() > 0);

        // the drawer's entries open their screens
        main.onNavigationItemSelected(MainActivity.navigationView.get().getMenu().findItem(R.id.drawer_menu_orders));
        assertEquals(OrderListActivity.class.getName(), next(main).getComponent().getClassName());
        main.onNavigationItemSelected(MainActivity.navigationView.get().getMenu().findItem(R.id.drawer_menu_faq));
        assertEquals(FAQActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void theHomeCalculatorGivesALumpSumsAndASipsValue() throws Exception {
        BackendServer.start();
        MainActivity main = start();
        tap(main.lumpsumCard);
        type(main.amountInput, "10000");
        main.timePeriodSeekBar.setProgress(5);
        main.expectedReturnSeekBar.setProgress(12);
        assertEquals("\u20b9 17,623", main.currentValueText.getText().toString());
        assertEquals("\u20b9 10,000", main.investedAmountText.getText().toString());

        tap(main.sipCard);
        type(main.amountInput, "1000");
        assertEquals("\u20b9 82,486", main.currentValueText.getText().toString());
        assertEquals("\u20b9 60,000", main.investedAmountText.getText().toString());
    }

    @Test
    public void theLanguageChosenOnTheFirstStartIsKeptAndTheHomeShownInIt() throws Exception {
        BackendServer.start();
        MainActivity main = start();
        AlertDialog choose = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null).findFirst().get();
        ListView languages = choose.getListView();
        com.dornelin.pfbalancecheck.activities.UiWait.tapItem(languages, 1);
        assertEquals("hi", main.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).getString("Prefs_localLanguage", ""));
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(restart.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("hi", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(main.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).contains("Prefs_isLanguageSelectionFirstTime"));
    }
}
