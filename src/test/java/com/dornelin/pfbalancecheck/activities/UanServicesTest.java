/*
 * Tests the UAN services reached from the home screen against the BackendServer: online activation
 * with captcha and OTP, changing basic details, SMS activation, the portal tiles and the balance
 * by mobile number. Screens that talk to the portal wait for its captcha, type the answer the
 * backend reports through formCaptcha, and read their prompts from ShadowDialog's latest dialog.
 * fromHomeRow, requestOtp and submitOtp hold steps the tests repeat. requestOtp must run before
 * submitOtp, because submitOtp fills the dialog that requestOtp waits for.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.answerVideoPrompt;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.awaitCaptcha;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UanServicesTest {

    /** The screen a "Get details" row of the home screen opens. */
    private static Intent fromHomeRow(int row) {
        // UiWait.home marks the intro as seen, so the home screen opens rather than the intro.
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        // Idling runs the layout work the home screen posts, so the row exists and is shown when
        // it is tapped.
        ShadowLooper.idleMainLooper();
        tap(home.findViewById(row));
        // The started intent is taken without waiting, so the row must start its screen within the
        // tap itself.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Asks the portal for an activation OTP; the OTP dialog's ID. */
    private static String requestOtp(OnlineActUANActivity screen, BackendServer backend) throws InterruptedException {
        // the captcha has loaded once its spinner is gone
        await(() -> screen.findViewById(R.id.pbOnlineActProgress).getVisibility() == android.view.View.GONE);
        // The captcha is the portal's own once the image is 150 pixels wide, so the answer typed
        // next belongs to it.
        awaitCaptcha(screen, R.id.ivOnlineActCaptchaImage);
        type(screen.findViewById(R.id.etOnlineActCaptchaAnswer), backend.formCaptcha());
        tap(screen.findViewById(R.id.btnOnlineActSendOTP));
        // The OTP dialog is recognised as the latest dialog once it holds the OTP notice view. An
        // earlier dialog lacks that view.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvOnlineInputActUanPopupOtp) != null);
        String notice = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvOnlineInputActUanPopupOtp)).getText().toString();
        // The returned ID is the notice's last word: a notice ending "sent ABC123" yields
        // "ABC123", and a notice with no space comes back whole.
        return notice.substring(notice.lastIndexOf(' ') + 1);
    }

    private static void submitOtp(String otp) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.etOnlineActUanPopupOtp), otp);
        // The positive button submits the typed OTP.
        tap(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void onlineActivationTakesCaptchaAndOtpAfterAWrongOne() throws Exception {
        BackendServer backend = BackendServer.start();
        Intent open = fromHomeRow(R.id.llActUANSMS);
        assertEquals(OnlineActUANActivity.class.getName(), open.getComponent().getClassName());
        OnlineActUANActivity screen = Robolectric.buildActivity(OnlineActUANActivity.class, open).setup().get();
        type(screen.findViewById(R.id.etOnlineActUAN), "100200300402");
        type(screen.findViewById(R.id.etOnlineActName), "Meena Devi");
        type(screen.findViewById(R.id.etOnlineActDOB), "05-01-1995");
        type(screen.findViewById(R.id.etOnlineActMobNo), "9876512345");

        String otpId = requestOtp(screen, backend);
        // The submitted OTP always differs from the one sent: it is "111111" when the real one is
        // "000000", and "000000" otherwise. The portal therefore answers Invalid OTP.
        submitOtp(backend.otpSentTo(otpId).equals("000000") ? "111111" : "000000");
        await(() -> message(ShadowDialog.getLatestDialog()).equals("Invalid OTP."));
        // The error dialog is closed first, so that the latest dialog found by the next request is
        // the new OTP dialog.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        // OK loads a new captcha; the OTP is asked for again
        otpId = requestOtp(screen, backend);
        // The OTP the backend recorded for the new ID is the correct one, and the activation
        // message names the UAN.
        submitOtp(backend.otpSentTo(otpId));
        await(() -> message(ShadowDialog.getLatestDialog()).startsWith("Your UAN 100200300402 is activated."));
    }

    @Test
    public void modifyBasicDetailsSubmitsTheChangedDetails() throws Exception {
        BackendServer backend = BackendServer.start();
        Intent open = fromHomeRow(R.id.llGetDetailsMemberModify);
        assertEquals(EPFMemberModifyBasicActivity.class.getName(), open.getComponent().getClassName());
        EPFMemberModifyBasicActivity login = Robolectric.buildActivity(EPFMemberModifyBasicActivity.class, open).setup().get();
        // Login waits for the captcha to load, and the answer typed for it comes from the backend.
        awaitCaptcha(login, R.id.ivModifyBasicCaptcha);
        type(login.findViewById(R.id.etModifyBasicUAN), "100200300400");
        type(login.findViewById(R.id.etModifyBasicPassword), "Demo@1234");
        type(login.findViewById(R.id.etModifyBasicCaptcha), backend.formCaptcha());
        tap(login.findViewById(R.id.btnModifyBasicProceed));
        // A correct login moves on to the details step.
        Intent detailsStep = next(login);
        assertEquals(EPFMemberModifyBasicDetailsActivity.class.getName(), detailsStep.getComponent().getClassName());

        EPFMemberModifyBasicDetailsActivity details = Robolectric.buildActivity(EPFMemberModifyBasicDetailsActivity.class, detailsStep).setup().get();
        // The details step opens with the name filled in from the portal's record.
        assertEquals("ASHA KUMARI", ((EditText) details.findViewById(R.id.etModifyBasicDetailName)).getText().toString());
        type(details.findViewById(R.id.etModifyBasicDetailDOB), "21-08-1990");
        type(details.findViewById(R.id.etModifyBasicDetailAadhaar), "234567891234");
        tap(details.findViewById(R.id.btnModifyBasicDetailSubmit));
        await(() -> message(ShadowDialog.getLatestDialog()).startsWith("Your request to modify basic details"));
        // The DOB typed as 21-08-1990 must reach the request the backend recorded for this UAN as
        // newDob 21/08/1990, with the dashes turned into slashes.
        assertTrue(backend.modificationRequestOf("100200300400").contains("\"newDob\":\"21/08/1990\""));
    }

    @Test
    public void smsActivationPrefillsTheMessage() {
        ActUANActivity screen = Robolectric.buildActivity(ActUANActivity.class).setup().get();
        type(screen.findViewById(R.id.etUanActUANNo), "100200300402");
        type(screen.findViewById(R.id.etUanActMemberId), "00100200000000404");
        // Idling runs the work the typing posts, so the state office code is read only after that
        // work has finished.
        ShadowLooper.idleMainLooper();
        String officeCode = ((TextView) screen.findViewById(R.id.lbl_state_office_code)).getText().toString();
        tap(screen.findViewById(R.id.btnActUANActivate));
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is "EPFOHO ACT," followed by the UAN, a comma, the office code and then the
        // member ID, with nothing between the last two.
        assertEquals("EPFOHO ACT,100200300402," + officeCode + "00100200000000404", sms.getStringExtra("sms_body"));
        // Requiring a non-empty office code stops the body check from passing on an empty label.
        assertTrue(officeCode.length() > 0);
    }

    @Test
    public void activateAndKnowYourUanTilesOpenThePortalPages() throws Exception {
        BackendServer backend = BackendServer.start();
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView tiles = home.findViewById(R.id.rvEPFODashboard);
        String[] pages = {"activateUan", "knowYourUan"};
        // Tiles 1 and 2 map to pages[0] and pages[1]. Tile 1 opens ActivateUANActivity on
        // activateUan, and tile 2 opens KnowYourUanActivity on knowYourUan.
        for (int tile = 1; tile <= 2; tile++) {
            tap(tiles.findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.llInflaterDashboardRvRaw));
            Intent open = shadowOf(home).getNextStartedActivity();
            android.app.Activity screen = tile == 1 ? Robolectric.buildActivity(ActivateUANActivity.class, open).setup().get()
                    : Robolectric.buildActivity(KnowYourUanActivity.class, open).setup().get();
            // Each screen first asks about a video, and answering with the positive button lets it
            // go on to load its page.
            answerVideoPrompt(screen, AlertDialog.BUTTON_POSITIVE);
            android.webkit.WebView page = screen.findViewById(tile == 1 ? R.id.activateUanWebView : R.id.knowYourUanWebView);
            // The expected URL is built from the BackendServer's own address, so the web view must
            // load the page from the backend.
            String expected = backend.url() + "/memberinterface/" + pages[tile - 1];
            await(() -> expected.equals(shadowOf(page).getLastLoadedUrl()));
        }
    }

    @Test
    public void claimTileCanOpenThePortalSiteInACustomTab() throws Exception {
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        ShadowLooper.idleMainLooper();
        // the setting that sends the claim tile to the portal's own site
        home.getSharedPreferences("EPFOBalSharedPrefs", android.content.Context.MODE_PRIVATE).edit().putBoolean("IsShowWebViewForClaimV2", true).commit();
        // The flag is written with commit, which saves it synchronously, so it is set before the
        // tile is tapped. The storage write permission is also granted before the tap, so the flow
        // runs with it held.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        androidx.recyclerview.widget.RecyclerView tiles = home.findViewById(R.id.rvEPFODashboard);
        tap(tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llInflaterDashboardRvRaw));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PassbookWebviewActivity.class.getName(), open.getComponent().getClassName());

        PassbookWebviewActivity site = Robolectric.buildActivity(PassbookWebviewActivity.class, open).setup().get();
        answerVideoPrompt(site, AlertDialog.BUTTON_POSITIVE);
        // With the flag on, the site screen starts an ACTION_VIEW intent for the passbook login
        // page.
        Intent tab = next(site);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://passbook.epfindia.gov.in/MemberPassBook/login", tab.getDataString());
    }

    @Test
    public void balanceByMobileShowsEachMemberIdsBalance() throws Exception {
        // The balance screen is built directly from the UAN and mobileNo extras, with no screen
        // before it.
        BackendServer.start();
        Intent open = new Intent().putExtra("UAN", "100200300400").putExtra("mobileNo", "9876504321");
        org.robolectric.android.controller.ActivityController<BalanceCurPassbookActivity> shownScreen = Robolectric.buildActivity(BalanceCurPassbookActivity.class, open).setup();
        androidx.viewpager.widget.ViewPager pager = shownScreen.get().findViewById(R.id.balCurPassbookViewPager);
        // The pager gets its two pages only after the backend answers, so the wait checks the page
        // count.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        ShadowLooper.idleMainLooper();
        android.view.View balances = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The first page's first row is a text view two levels down, and it holds the member ID
        // and the balance.
        String first = ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) balances).getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(first, first.contains("GJRAA00100200000000101") && first.contains("₹ 4700"));

        // recreated by the system (turned, or restored), both tabs still show the member's entries
        shownScreen.recreate();
        // After the recreate, the fragment manager holds the restored pages, and each one must
        // still show the member ID.
        for (androidx.fragment.app.Fragment tab : shownScreen.get().getSupportFragmentManager().getFragments()) {
            String shown = ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) tab.getView()).getChildAt(0)).getChildAt(0)).getText().toString();
            assertTrue(shown, shown.contains("GJRAA00100200000000101"));
        }
        // There must be exactly two fragments after the recreate, so the restored pages were not
        // joined by new copies.
        assertEquals(2, shownScreen.get().getSupportFragmentManager().getFragments().size());
    }
}
