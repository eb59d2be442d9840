package com.dornelin.pfbalancecheck.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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

    /** The screen a notification naming it opens over the home screen, with the notification's extras. */
    public static <T extends Activity> T openedByPush(Class<T> screen, Intent extras) throws InterruptedException {
        EPFOMainActivity home = Robolectric.buildActivity(EPFOMainActivity.class,
                new Intent(extras).putExtra("activityToLaunch", screen.getName())).setup().get();
        return Robolectric.buildActivity(screen, next(home)).setup().get();
    }

    /** Taps a list's row, once the list has laid its rows out. */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
