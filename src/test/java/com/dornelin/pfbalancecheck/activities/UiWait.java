package com.dornelin.pfbalancecheck.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Waits for the screens' network answers and delayed steps, and answers their prompts. */
public final class UiWait {
    private UiWait() {}

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * androidx's FileProvider keeps the file roots of the first test that shares a file for the
     * whole run, while each test has its own files: a test that shares one starts from none.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** The message of a dialog on screen, or "". */
    public static String message(Dialog dialog) {
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    /** The ad gate's "watch a video to go on?" prompt (the ad stand-in never fills one), answered with the given button. */
    static void answerVideoPrompt(Activity screen, int button) throws InterruptedException {
        await(() -> message(ShadowDialog.getLatestDialog()).equals(screen.getString(R.string.reward_video_warning)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** The portal's captcha (150 px wide, unlike a layout's placeholder) is on the given image view. */
    static void awaitCaptcha(Activity screen, int id) throws InterruptedException {
        ImageView image = screen.findViewById(id);
        await(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 150);
    }

    /** The next screen the given one starts. */
    public static Intent next(Activity screen) throws InterruptedException {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The portal session cookie the app keeps. */
    static String cookie(Activity screen) {
        return screen.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).getString("Prefs_epfoCookie", "");
    }

    /** The home screen, for a user who has seen the intro (launched with the given intent, if any). */
    public static org.robolectric.android.controller.ActivityController<EPFOMainActivity> home(Intent... launch) {
        androidx.test.core.app.ApplicationProvider.getApplicationContext().getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE)
                .edit().putBoolean("Prefs_isShowIntroScreen", false).apply();
        return launch.length == 0 ? Robolectric.buildActivity(EPFOMainActivity.class) : Robolectric.buildActivity(EPFOMainActivity.class, launch[0]);
    }

    /** The screen a notification naming it opens over the home screen, with the notification's extras. */
    public static <T extends Activity> T openedByPush(Class<T> screen, Intent extras) throws InterruptedException {
        EPFOMainActivity home = Robolectric.buildActivity(EPFOMainActivity.class,
                new Intent(extras).putExtra("activityToLaunch", screen.getName())).setup().get();
        return Robolectric.buildActivity(screen, next(home)).setup().get();
    }

    /**
     * Fails unless the view is shown on the screen as a user sees it: visible, not 0 wide or high,
     * and inside its window once scrolled to (as a user scrolls a form or a list).
     */
    public static <V extends View> V shown(V view) {
        assertTrue("no such view", view != null);
        View window = view.getRootView();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        Rect seen = new Rect();
        boolean onScreen = false;
        // a user waits for a pager's or a list's scroll to settle
        for (int wait = 0; wait < 50 && !onScreen; wait++) {
            if (wait > 0) {
                frame(window);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            onScreen = view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                    && seen.intersect(0, 0, Math.min(window.getWidth(), screen.widthPixels), Math.min(window.getHeight(), screen.heightPixels));
        }
        if (System.getProperty("ui.shots") != null) {
            try {
                com.dornelin.pfbalancecheck.Screenshots.save(window, new java.io.File(System.getProperty("ui.shots"),
                        String.format("%04d-%s-%s.png", ++shots, screenName(view), name(view).replaceAll("\\W", "_"))));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(name(view) + " is not shown on the screen (shown " + view.isShown() + ", " + view.getWidth() + "x"
                + view.getHeight() + ", at " + seen + " in a window of " + window.getWidth() + "x" + window.getHeight() + ")", onScreen);
        return view;
    }

    private static int shots;

    /** A frame of the window drawn, as the screen draws them: a pager's scroll moves on as it is drawn. */
    private static void frame(View window) {
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /** Lets the screen run half a second of frames, as a user waits for an animation to end. */
    public static void settle(View view) {
        for (int i = 0; i < 25; i++) {
            frame(view.getRootView());
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static String screenName(View view) {
        Context c = view.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c.getClass().getSimpleName();
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noId) {
            return view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : view.getClass().getSimpleName();
        }
    }

    /** Taps a view shown on the screen; what the tap posts (a dialog button's handler) runs. */
    public static void tap(View view) {
        shown(view).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps a toolbar's menu entry as a user does: its button when the bar shows it, else the
     * overflow button and then the entry in the list that opens.
     */
    public static void tapMenu(Activity screen, int id) throws ReflectiveOperationException {
        ShadowLooper.idleMainLooper();
        View decor = screen.getWindow().getDecorView();
        View button = decor.findViewById(id);
        if (button != null && button.isShown()) {
            tap(button);
            return;
        }
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        decor.findViewsWithText(found, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("no overflow button for entry " + id, !found.isEmpty());
        tap(found.get(0));
        for (androidx.appcompat.view.menu.ListMenuItemView entry : all(latestWindow(), androidx.appcompat.view.menu.ListMenuItemView.class)) {
            if (entry.getItemData().getItemId() == id) {
                tapEntry(entry);
                return;
            }
        }
        throw new AssertionError("no entry " + id);
    }

    /** Taps the entry that reads the title in the list of the popup last opened (a menu's). */
    public static void tapPopupEntry(CharSequence title) throws ReflectiveOperationException {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        latestWindow().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no entry " + title, !found.isEmpty());
        tapEntry(found.get(0));
    }

    /** The root view of the window opened last (a popup's). */
    private static View latestWindow() throws ReflectiveOperationException {
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        java.util.List<?> roots = (java.util.List<?>) views.get(windows);
        return (View) roots.get(roots.size() - 1);
    }

    private static void tapEntry(View entry) {
        while (!(entry.getParent() instanceof android.widget.AdapterView)) {
            entry = (View) entry.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) entry.getParent();
        tapItem(list, list.getPositionForView(entry));
    }

    /** Types into a field shown on the screen. */
    public static void type(View field, CharSequence text) {
        ((TextView) shown(field)).setText(text);
    }

    /** Taps the tab of a tab strip that reads the given title, and waits for its page to settle. */
    public static void tapTab(com.google.android.material.tabs.TabLayout tabs, CharSequence title) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.toString().contentEquals(tabs.getTabAt(i).getText())) {
                tap(tabs.getTabAt(i).view);
                settle(tabs);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Taps an item of a list or grid (a ListView, a dialog's list), once it is shown. */
    public static void tapItem(android.widget.AdapterView<?> list, int position) {
        shown(list);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        shown(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** Taps a list's row, scrolled to as a user would. */
    public static void tapRow(RecyclerView list, int position) {
        shown(list).scrollToPosition(position);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " is not laid out", row != null);
        tap(row.itemView);
    }

    /** The views of a type under the root, the root included, in the order they are laid out. */
    public static <T extends View> java.util.List<T> all(View root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((android.view.ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Backs out of Google's account screen (its stand-in) that the caller opened, and hands the caller what it answers. */
    public static void backOutOfAccountScreen(Activity caller, Intent picker) {
        Activity screen = Robolectric.buildActivity(com.google.android.gms.auth.api.signin.SignInStandInActivity.class, picker).setup().get();
        screen.onBackPressed();
        shadowOf(caller).receiveResult(picker, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Google's account screen (its stand-in: the sign-in's e-mail and name, or the phone-number
     * picker's number) opened by the intent: the values typed into its fields, then its button.
     * What it hands back.
     */
    public static Intent pickAccount(Intent picker, String... values) {
        Activity screen = Robolectric.buildActivity(com.google.android.gms.auth.api.signin.SignInStandInActivity.class, picker).setup().visible().get();
        View form = screen.getWindow().getDecorView();
        java.util.List<android.widget.EditText> fields = all(form, android.widget.EditText.class);
        for (int i = 0; i < values.length; i++) {
            type(fields.get(i), values[i]);
        }
        tap(all(form, android.widget.Button.class).get(0));
        assertTrue("the account screen is still open", screen.isFinishing());
        return shadowOf(screen).getResultIntent();
    }

    /** Swipes across a view shown on the screen, right to left (as to see what comes next). */
    public static void swipeLeft(View view) {
        shown(view);
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float[] xs = {view.getWidth() * 0.8f, view.getWidth() * 0.5f, view.getWidth() * 0.2f};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(t, t + 50 * i, actions[i], xs[i], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }
}
