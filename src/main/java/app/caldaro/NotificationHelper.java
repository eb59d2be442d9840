/*
 * Builds and posts local notifications on the channel that setChannelInfo last named, so it has to
 * run before showNotification on Android 8 and later, where a notification on an unregistered
 * channel isn't shown. When a file is given, tapping the notification opens it through a
 * FileProvider URI, with read access granted to the viewer.
 */
package app.caldaro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.dornelin.pfbalancecheck.R;

import java.io.File;

/**
 * Local notifications on one channel, set up once with setChannelInfo. A notification with a file
 * opens that file when tapped.
 */
public class NotificationHelper {
    private static String channelId = "my_package_channel_1";

    public static void setChannelInfo(Context context, String id, String name, String description) {
        channelId = id;
        // Channels exist only from Android 8 (API 26); before that only the id is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static void showNotification(Context context, String title, String content, String groupKey, File file) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        if (groupKey != null) {
            builder.setGroup(groupKey);
        }
        if (file != null) {
            // The authority is the package name plus ".provider", so a FileProvider has to be
            // registered under it; getUriForFile throws for a file outside its configured paths.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id comes from the clock, so a new notification doesn't replace the previous one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
