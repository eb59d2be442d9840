/*
 * Tests two screens reached by push: the chat-support menu on the redeem screen, and the image
 * infographics opened from the home screen. The first test switches the shared static
 * `Session.brokerDetail` between null and a partner to choose where chat support leads. It also
 * checks that leaving the screen first asks for a rating and only finishes on the second back
 * press. The second test pages through infographics served by `BackendServer` and checks that a
 * dismissed help panel stays dismissed in a later instance of the screen.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapMenu;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.SupportActivity;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.ralvivo.mf.models.UserProfileModel;
import com.ralvivo.mf.session.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatSupportAndInfographicsTest {

    /** The screens ask the backend for their help videos; its address is set once per run. */
    @Before
    public void backend() throws Exception {
        BackendServer.start();
        com.dornelin.pfbalancecheck.activities.UiWait.forgetFileProviderRoots();
    }

    @After
    public void noPartner() {
        // `Session.brokerDetail` is static, so it outlives a test in the same run; resetting it
        // stops the partner set below from changing what chat support does in other tests.
        Session.brokerDetail = null;
    }

    @Test
    public void chatSupportOpensThePartnerOrTheSupportConversation() throws Exception {
        // With `isRedeemSuccess` set to true, the screen shows its success image, which the next
        // line checks is visible.
        HowItWorksRedeemActivity redeemed = openedByPush(HowItWorksRedeemActivity.class, new Intent().putExtra("isRedeemSuccess", true));
        assertEquals(View.VISIBLE, redeemed.findViewById(R.id.ivHowItWorksRedeemSuccessful).getVisibility());

        // no partner on the profile: the app's support conversation
        tapMenu(redeemed, R.id.menu_chat_support);
        // While `brokerDetail` is null, the chat-support menu item starts `SupportActivity`;
        // `next` returns the intent the screen started.
        assertEquals(SupportActivity.class.getName(), next(redeemed).getComponent().getClassName());

        // a profile picked with its partner, as sign-in leaves it
        Session.brokerDetail = new UserProfileModel.BrokerDetail();
        Session.brokerDetail.Name = "Asha Advisors";
        Session.brokerDetail.ContactNo = "9800012345";
        tapMenu(redeemed, R.id.menu_chat_support);
        // Once a partner is present, the same menu item starts the partner's contact screen
        // instead, and that intent is built into a live activity here.
        PartnerContactDetailActivity partner = Robolectric.buildActivity(PartnerContactDetailActivity.class, next(redeemed)).setup().get();
        assertEquals("Asha Advisors", ((TextView) partner.findViewById(R.id.tvPartnerContactName)).getText().toString());
        tap(partner.findViewById(R.id.btnPartnerContactCall));
        Intent dial = next(partner);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button dials instead of calling, and the partner's `ContactNo` becomes the
        // number: `9800012345` gives `tel:9800012345`.
        assertEquals("tel:9800012345", dial.getDataString());

        // leaving asks for a rating once, then goes
        redeemed.onBackPressed();
        // Order matters: the first back press only shows the rating dialog and leaves the screen
        // open, and the second press finishes it.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(redeemed.isFinishing());
        redeemed.onBackPressed();
        assertEquals(true, redeemed.isFinishing());
    }

    @Test
    public void imageInfographicsFromTheHomeArePagedWithTheirPicturesCountAndHelpDismissedForGood() throws Exception {
        BackendServer.start();
        MainActivity main = MfHomeTest.start();
        // Waits until the home screen has stored the infographics in preferences, so that "view
        // all" has a list to open.
        await(() -> main.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).contains("Prefs_getAllInfoGraphics"));
        tap(main.findViewById(R.id.tvMainViewAllImageInfographics));
        ImageInfographicsActivity screen = Robolectric.buildActivity(ImageInfographicsActivity.class, next(main)).setup().get();
        // the help first: dismissed, it stays away
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlImageInfographicsInfoLayout).getVisibility());
        tap(screen.findViewById(R.id.btnImageInfographicsDismiss));
        assertEquals(View.GONE, screen.findViewById(R.id.rlImageInfographicsInfoLayout).getVisibility());

        ViewPager pager = screen.findViewById(R.id.infographicsViewPager);
        TextView page = screen.findViewById(R.id.tvImageInfographicsViewPagerCount);
        // The backend serves two infographics, so the total count reads `2`.
        assertEquals("2", ((TextView) screen.findViewById(R.id.tvImageInfographicsTotalCount)).getText().toString());
        // each page shows its picture, as the backend serves it
        android.widget.ImageView picture = (android.widget.ImageView) ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        // Waits until the picture arrives as a bitmap 240 pixels wide, which is the backend
        // image's width.
        await(() -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 240);
        pager.setCurrentItem(1);
        // The page counter is one-based: item 1 shows `2`.
        assertEquals("2", page.getText().toString());
        // Move-to-top returns the pager to item 0, so the counter goes back to `1`.
        tap(screen.findViewById(R.id.ivImageInfographicsMoveToTop));
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1", page.getText().toString());
        // A fresh instance of the screen starts with the help hidden, so the dismissal is kept
        // beyond the activity that received it.
        ImageInfographicsActivity again = openedByPush(ImageInfographicsActivity.class, new Intent());
        assertEquals(View.GONE, again.findViewById(R.id.rlImageInfographicsInfoLayout).getVisibility());
    }
}
