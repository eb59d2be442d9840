package com.ralvivo.mf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Images the app shares with other apps. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The image saved as a PNG in the app's cache, as a content address other apps may read; null when it can't be saved. */
    public static Uri getImageUri(Bitmap bitmap, Context context) {
        File file = new File(context.getCacheDir(), "shared_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
