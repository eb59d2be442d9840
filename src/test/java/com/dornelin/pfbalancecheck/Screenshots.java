package com.dornelin.pfbalancecheck;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.robolectric.shadows.ShadowLooper;

/** Draws an activity's decor view into a Bitmap and writes a PNG (needs @GraphicsMode(NATIVE)). */
public final class Screenshots {
    private Screenshots() {}

    public static File save(Activity activity, File png) throws IOException {
        ShadowLooper.idleMainLooper();
        return save(activity.getWindow().getDecorView(), png);
    }

    /** Draws a window's root view. */
    public static File save(View root, File png) throws IOException {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // a first frame starts the views' animations (a list's rows sliding in); the picture shows
        // them ended, as the screen does a moment later (Robolectric's drawing time stands still)
        root.draw(canvas);
        endAnimations(root);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                endAnimations(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }
}
