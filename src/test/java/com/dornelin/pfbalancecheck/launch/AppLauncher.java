package com.dornelin.pfbalancecheck.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dornelin.pfbalancecheck.Screenshots;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app from its launcher (or -Dlaunch.activity). Not a test (surefire's default includes skip it): the Robolectric entry point LaunchApp runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // the app's servers are the backend stand-in in stubs/, on loopback
        BackendServer.start();
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // Robolectric creates no content provider by itself: this is the manifest's lifecycle one
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(ctx.getPackageName());
            List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(query, 0);
            if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            name = found.get(0).activityInfo.name;
            intent = query.setClassName(ctx, name);
        } else {
            intent = new Intent(Intent.ACTION_MAIN).setClassName(ctx, name);
        }
        // -Dlaunch.extras=key=value,key2=value2 become string extras of the start intent
        for (String pair : System.getProperty("launch.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1));
        }
        System.out.println("[launch] application " + ctx.getClass().getName() + ", activity " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup().visible();
        letTimePass();
        // a start screen that opens another and finishes (the MF splash) leaves the user on that one
        Intent next;
        while (c.get().isFinishing() && (next = shadowOf(c.get()).getNextStartedActivity()) != null) {
            c.pause().stop().destroy();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> opened = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            System.out.println("[launch] " + c.get().getClass().getSimpleName() + " opened " + opened.getName());
            c = Robolectric.buildActivity(opened, next).setup().visible();
            letTimePass();
        }
        Activity a = c.get();
        File png = new File(System.getProperty("launch.png", "target/screenshots/launch.png"));
        Screenshots.save(a, png);
        System.out.println("[launch] " + a.getClass().getSimpleName() + " resumed=" + !a.isFinishing()
                + ", title '" + a.getTitle() + "', screenshot " + png.getAbsolutePath());
        dump(a.getWindow().getDecorView(), "");
        c.pause().stop().destroy();

    }

    /** The screen's own delays run as a device's clock would, for three seconds, with the servers' replies that arrive meanwhile. */
    private static void letTimePass() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Prints the view tree with texts, so a terminal user sees what is on screen. */
    private static void dump(View v, String indent) {
        String id = v.getId() != View.NO_ID && v.getId() > 0 ? idName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("[launch] " + indent + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        try { return " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return ""; }
    }
}
