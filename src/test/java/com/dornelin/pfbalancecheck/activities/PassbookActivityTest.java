/*
 * Exercises the passbook flow against the stubbed backend server: login with UAN, password and
 * captcha, then the OTP step, the member's totals and year shares, and the copy stored in the Room
 * database. It goes on to the year entries screen, PDF download and upload, and switching year and
 * member. Further tests cover a wrong captcha and falling back to the stored passbook when the
 * portal is down. Screens are chained by building each activity from the intent the previous one
 * recorded. The captcha and OTP values are asked of the backend by the session cookie the app
 * keeps in shared preferences. Database reads go through a single-thread executor so Room is not
 * queried on the main thread.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;


import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.sqllite.database.AppDatabase;
import com.dornelin.pfbalancecheck.stubs.BackendServer;


import static com.dornelin.pfbalancecheck.activities.UiWait.answerVideoPrompt;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PassbookActivityTest {

    @Before
    public void forgetOtherTestsFiles() throws ReflectiveOperationException {
        // Clears the file-provider roots that UiWait tracks before every test in this class, so
        // roots another test left behind are not reused.
        com.dornelin.pfbalancecheck.activities.UiWait.forgetFileProviderRoots();
    }

    @Test
    public void loginWithCaptchaAndOtpLeadsToTheMembersPassbooks() throws Exception {
        BackendServer backend = BackendServer.start();
        // from the home screen's "Get details" rows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        ShadowLooper.idleMainLooper();
        tap(home.findViewById(R.id.llGetDetailsPassbook));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PassbookActivity.class.getName(), open.getComponent().getClassName());

        PassbookActivity screen = Robolectric.buildActivity(PassbookActivity.class, open).setup().get();
        type(screen.findViewById(R.id.etPassbookUAN), "100200300400");
        type(screen.findViewById(R.id.etPassbookPassword), "Demo@1234");
        tap(screen.findViewById(R.id.btnPassbookSubmit));
        // isCaptchaLoaded turns true once the captcha has arrived; typing a captcha before then
        // would not reach a loaded captcha.
        await(() -> screen.isCaptchaLoaded);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llPassbookCaptcha).getVisibility());

        // The stub keys each login session by this cookie, so the captcha and OTP looked up below
        // are the ones shown to this session.
        String cookie = screen.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).getString("Prefs_epfoCookie", "");
        type(screen.findViewById(R.id.etPassbookCaptcha), backend.captchaShownTo(cookie));
        tap(screen.findViewById(R.id.btnPassbookSubmit));
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still receives it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent otp = shadowOf(screen).getNextStartedActivity();
        assertEquals(PassbookOtpVerificationActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("100200300400", otp.getStringExtra("UAN"));
        EPFORequestDataModel otpStep = (EPFORequestDataModel) otp.getSerializableExtra("epfoModel");
        assertNotNull(otpStep);
        // The OTP step carries the portal's reply in the serialized model, and the test checks its
        // text.
        assertTrue(String.valueOf(otpStep.getOutput()).contains("OTP has been sent"));

        PassbookOtpVerificationActivity otpScreen = Robolectric.buildActivity(PassbookOtpVerificationActivity.class, otp).setup().get();
        type(otpScreen.findViewById(R.id.etAuthOTP), backend.otpSentTo(cookie));
        tap(otpScreen.findViewById(R.id.ctvVerifyOtp));
        await(() -> shadowOf(otpScreen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(otpScreen).getNextStartedActivity();
        assertEquals(PassbookDetailActivityNew.class.getName(), detail.getComponent().getClassName());
        // Both member IDs arrive in portal order; the passbook screen opens with the first one.
        assertEquals(java.util.Arrays.asList("GJRAA00100200000000101", "MHBAN00200300000000202"), detail.getSerializableExtra("memberIdList"));

        // the first member's passbook: 1,800 + 550 + 1,250 pension, twice
        PassbookDetailActivityNew passbook = Robolectric.buildActivity(PassbookDetailActivityNew.class, detail).setup().get();
        TextView total = passbook.findViewById(R.id.tvTotalPFbalancePassbook);
        // The total is filled in after an asynchronous load, so the test waits for any text before
        // comparing.
        await(() -> total.getText().length() > 0);
        // 7,200 is the employee's 3,600 (1,800 × 2), plus the employer's 1,100 (550 × 2), plus
        // pension of 2,500 (1,250 × 2).
        assertEquals("7,200", total.getText().toString());

        // kept for the next time the portal fails (Room is read off the main thread; a row another test left may be read before it is updated)
        java.util.concurrent.ExecutorService io = java.util.concurrent.Executors.newSingleThreadExecutor();
        java.util.concurrent.Callable<java.util.List<entities.PassbookEntity>> stored =
                () -> AppDatabase.getInstance(passbook).getPassbookDao().findByUan("100200300400");
        await(() -> {
            try {
                // get() blocks until the executor thread's query returns; any exception becomes a
                // failing assertion instead of a silent false.
                return io.submit(stored).get().stream().anyMatch(row -> row.getTotalBalance() == 7200);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // a year's row: its shares, and after the "watch a video?" prompt (no ad to show) its entries open
        RecyclerView years = passbook.findViewById(R.id.rvPassbookDataDetail);
        shown(years);
        // The first year row shows one year's shares: 1,800 × 2 = 3,600 for the employee and 550 ×
        // 2 = 1,100 for the employer.
        assertEquals("\u20B9 3,600", ((TextView) years.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvEmployeeBalancePassbook)).getText().toString());
        assertEquals("\u20B9 1,100", ((TextView) years.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvEmployerBalancePassbook)).getText().toString());
        tap(years.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llPasbookDetailData));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        // Advances the main looper's clock by six seconds so work posted with a delay up to that
        // long runs; the entries screen is only started by that work.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        Intent entries = shadowOf(passbook).getNextStartedActivity();
        assertEquals(PassbookDetailDataListActivity.class.getName(), entries.getComponent().getClassName());
        // The year has two entries, one for each contribution counted above.
        assertEquals(2, ((java.util.List<?>) entries.getSerializableExtra("detailsDataList")).size());
        PassbookDetailDataListActivity yearScreen = Robolectric.buildActivity(PassbookDetailDataListActivity.class, entries).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((RecyclerView) yearScreen.findViewById(R.id.rvPassbookDataDetailList)).getAdapter().getItemCount());

        // its PDF: from the portal into Downloads (under external storage, as on a device), then uploaded to the backend
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        tap(yearScreen.findViewById(R.id.ctvDownloadPassbook));
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.ctvDwnldPBottomSheet));
        // The upload is asynchronous; the stub stores uploaded passbooks under "UAN/member ID".
        await(() -> backend.savedPassbooks.containsKey("100200300400/GJRAA00100200000000101"));
        // The stored upload must contain this text from the portal's passbook.
        assertTrue(backend.savedPassbooks.get("100200300400/GJRAA00100200000000101").contains("Cont. For Due-Month"));
        // The file is saved under Downloads/<app name>/Passbook, and exactly one file is expected
        // there.
        java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS),
                yearScreen.getString(R.string.app_name) + "/Passbook").listFiles();
        assertEquals(1, saved.length);
        // ISO-8859-1 maps each byte to one character, so the binary file can be read as text and
        // checked for the %PDF header.
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved[0].toPath()), "ISO-8859-1").startsWith("%PDF"));
        // the sheet then offers the saved PDF, which opens in a viewer; opened again, it closes
        await(() -> sheet.findViewById(R.id.llTapToOpenPassbookDetail).isShown());
        tap(sheet.findViewById(R.id.llTapToOpenPassbookDetail));
        // Opening the saved file starts an ACTION_VIEW intent for an outside viewer.
        assertEquals(Intent.ACTION_VIEW, shadowOf(yearScreen).getNextStartedActivity().getAction());
        // Tapping download again shows the same sheet instance, which the close row then
        // dismisses.
        tap(yearScreen.findViewById(R.id.ctvDownloadPassbook));
        tap(sheet.findViewById(R.id.llCloseBottomSheet));
        assertTrue(!sheet.isShowing());

        // the member's other year, picked from the year list: its entries and shares
        android.widget.Spinner yearList = shown((android.widget.Spinner) yearScreen.findViewById(R.id.spPassbookYearList));
        // Years are listed newest first, so position 1 is 2022.
        assertEquals(java.util.Arrays.asList("2023", "2022"), java.util.Arrays.asList(yearList.getItemAtPosition(0), yearList.getItemAtPosition(1)));
        yearList.setSelection(1);
        RecyclerView yearEntries = yearScreen.findViewById(R.id.rvPassbookDataDetailList);
        // Selecting a year reloads the entries asynchronously; 2022 has three.
        await(() -> yearEntries.getAdapter().getItemCount() == 3);
        ShadowLooper.idleMainLooper();
        // The amount is in the second TextView of the first entry row, so index 1 depends on the
        // order of views in the row layout.
        assertTrue(((TextView) UiWait.all(yearEntries.findViewHolderForAdapterPosition(0).itemView, TextView.class).get(1)).getText().toString().contains("\u20B91,700"));

        // the second member ID, loaded live: 1,500 + 458 + 1,042 pension
        shown((android.widget.Spinner) passbook.findViewById(R.id.spPassbookMidList)).setSelection(1);
        // 3,000 = 1,500 + 458 + 1,042.
        await(() -> total.getText().toString().equals("3,000"));
        assertEquals("\u20B9 1,500", ((TextView) years.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvEmployeeBalancePassbook)).getText().toString());
    }

    /**
     * Opens the login screen directly, submits UAN and password, and returns once the captcha is
     * loaded; the backend stub must already be running.
     */
    private static PassbookActivity loginPage(String uan, String password) throws InterruptedException {
        PassbookActivity screen = Robolectric.buildActivity(PassbookActivity.class).setup().get();
        type(screen.findViewById(R.id.etPassbookUAN), uan);
        type(screen.findViewById(R.id.etPassbookPassword), password);
        tap(screen.findViewById(R.id.btnPassbookSubmit));
        await(() -> screen.isCaptchaLoaded);
        return screen;
    }

    @Test
    public void wrongCaptchaShowsThePortalsErrorAndANewCaptcha() throws Exception {
        BackendServer backend = BackendServer.start();
        PassbookActivity screen = loginPage("100200300400", "Demo@1234");
        String cookie = screen.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).getString("Prefs_epfoCookie", "");
        type(screen.findViewById(R.id.etPassbookCaptcha), "WRONG");
        tap(screen.findViewById(R.id.btnPassbookSubmit));
        // The portal's error is shown in a dialog, so the test waits until one is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Invalid captcha.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A failed captcha hides the captcha section until a new login page is fetched.
        assertEquals(View.GONE, screen.findViewById(R.id.llPassbookCaptcha).getVisibility());

        // submitting again fetches a fresh login page and captcha
        ShadowDialog.getLatestDialog().dismiss();
        tap(screen.findViewById(R.id.btnPassbookSubmit));
        await(() -> screen.isCaptchaLoaded);
        String again = screen.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).getString("Prefs_epfoCookie", "");
        // A different cookie means a new session, and the backend must have shown a captcha to it.
        assertTrue(!again.equals(cookie) && backend.captchaShownTo(again) != null);
    }

    @Test
    public void portalDownOpensTheSavedPassbook() throws Exception {
        BackendServer backend = BackendServer.start();
        // With the portal marked down, login cannot reach it and the app has to fall back to
        // stored data.
        backend.portalDown = true;
        // Gson's fromJson parses leniently, which accepts the single-quoted JSON here.
        com.dornelin.pfbalancecheck.models.PassbookDataModel saved = new com.google.gson.Gson().fromJson(
                "{'MemberId':'GJRAA00100200000000101','Balance':5000,'TotalBalance':6250,'PassbookData':[{'Year':'2023','TotalBalance':5000,"
                        + "'PassbookDataDetail':[{'TransDate':'15-04-2023','Particulars':'Cont.','DepositEmployeeShare':5000}]}]}",
                com.dornelin.pfbalancecheck.models.PassbookDataModel.class);
        // Stores a passbook for this UAN and member before the screen opens, so there is something
        // to fall back on.
        new app.caldaro.PassbookLocalHelper(RuntimeEnvironment.getApplication()).updatePassbookData("100200300400", saved, true, "GJRAA00100200000000101");

        PassbookActivity screen = Robolectric.buildActivity(PassbookActivity.class).setup().get();
        type(screen.findViewById(R.id.etPassbookUAN), "100200300400");
        type(screen.findViewById(R.id.etPassbookPassword), "Demo@1234");
        tap(screen.findViewById(R.id.btnPassbookSubmit));
        // There is no captcha or OTP step: with the portal down, submitting leads straight to the
        // passbook screen.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PassbookDetailActivityNew.class.getName(), detail.getComponent().getClassName());
        PassbookDetailActivityNew passbook = Robolectric.buildActivity(PassbookDetailActivityNew.class, detail).setup().get();
        TextView total = passbook.findViewById(R.id.tvTotalPFbalancePassbook);
        await(() -> total.getText().length() > 0);
        // The displayed total is the stored TotalBalance of 6250, not its Balance of 5000.
        assertEquals("6,250", total.getText().toString());

        // a later passbook with a new year keeps the stored year and adds the new one
        app.caldaro.PassbookLocalHelper helper = new app.caldaro.PassbookLocalHelper(RuntimeEnvironment.getApplication());
        // Template for one year's entry, where %s is the year string.
        String year = "{'Year':'%s','TotalBalance':5000,'PassbookDataDetail':[]}";
        // The first update stores one year, 2023.
        helper.updatePassbookData("100200300499", new com.google.gson.Gson().fromJson("{'MemberId':'M99','PassbookData':["
                + String.format(year, "2023") + "]}", com.dornelin.pfbalancecheck.models.PassbookDataModel.class), false, "M99");
        // The second update lists 2023 again plus 2024, and the row must end with two years, not
        // three.
        helper.updatePassbookData("100200300499", new com.google.gson.Gson().fromJson("{'MemberId':'M99','PassbookData':["
                + String.format(year, "2023") + "," + String.format(year, "2024") + "]}", com.dornelin.pfbalancecheck.models.PassbookDataModel.class), false, "M99");
        java.util.concurrent.ExecutorService io = java.util.concurrent.Executors.newSingleThreadExecutor();
        await(() -> {
            try {
                return io.submit(() -> AppDatabase.getInstance(passbook).getPassbookDao().findByUan("100200300499")).get()
                        .stream().anyMatch(row -> row.getPassbookData().size() == 2);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // one whose years come in another order replaces each stored year instead of adding it again
        helper.updatePassbookData("100200300499", new com.google.gson.Gson().fromJson("{'MemberId':'M99','PassbookData':["
                + String.format(year, "2024 ") + "," + String.format(year, "2023") + "]}", com.dornelin.pfbalancecheck.models.PassbookDataModel.class), false, "M99");
        await(() -> {
            try {
                return io.submit(() -> AppDatabase.getInstance(passbook).getPassbookDao().findByUan("100200300499")).get()
                        .stream().anyMatch(row -> row.getPassbookData().stream().anyMatch(entry -> entry.getYear().equals("2024 ")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Still two years after three updates.
        assertEquals(2, io.submit(() -> AppDatabase.getInstance(passbook).getPassbookDao().findByUan("100200300499")).get().get(0).getPassbookData().size());
    }
}
