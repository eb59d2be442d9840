/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications and saves each new
 * registration token to shared preferences. onMessageReceived reads the title and body, may
 * download an image into a bitmap, and picks what a tap opens from the "activityToLaunch" data
 * entry. It then builds the notification and posts it on the "Pf_Notification" channel. The
 * instance fields hold per-message state and are overwritten on every call. Any exception along
 * this path is caught and logged, and no notification is posted for that message.
 */
package com.dornelin.pfbalancecheck.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.EPFOMainActivity;
import com.dornelin.pfbalancecheck.activities.IntroActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

public class FCMService extends FirebaseMessagingService {
    public static String REMINDER_TAG = "reminder";

    SharedPreferences prefs;

    NotificationCompat.Builder notificationBuilder;
    Intent launchIntent;
    PendingIntent pendingIntent;
    String channelId = "Pf_Notification";
    CharSequence channelName = "PF Notification";
    Bitmap largeIcon = null;
    String activityToLaunch;
    String title, body;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
            // A message with no notification payload makes getNotification() return null; the
            // resulting exception ends in the catch block, so nothing is shown for it.
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Reset first so that a bitmap left over from an earlier message is never attached to
            // a message that has no image.
            largeIcon = null;
            if (remoteMessage.getNotification().getImageUrl() != null) {
                URL url = new URL(remoteMessage.getNotification().getImageUrl().toString());
                // The image is downloaded synchronously before the notification is built. The
                // nested finally blocks close the stream and disconnect even if decoding throws.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    try {
                        // decodeStream returns null for data it cannot decode, which leaves
                        // largeIcon null and selects the text-style branch below.
                        largeIcon = BitmapFactory.decodeStream(input);
                    } finally {
                        input.close();
                    }
                } finally {
                    connection.disconnect();
                }
            }

            // There are three tap targets. A value that does not start with "http" goes to
            // EPFOMainActivity as an extra. A value starting with "http" is opened as a URL by
            // whatever app handles ACTION_VIEW. No entry at all opens IntroActivity.
            if (remoteMessage.getData().containsKey("activityToLaunch")) {
                activityToLaunch = remoteMessage.getData().get("activityToLaunch");
                if (!activityToLaunch.startsWith("http")) {
                    launchIntent = new Intent(getApplicationContext(), EPFOMainActivity.class);
                    launchIntent.putExtra("activityToLaunch", activityToLaunch);
                    // NEW_TASK is required when starting an activity from a service context;
                    // CLEAR_TASK clears the existing task first.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Extras do not count when Android matches PendingIntents. Two
                    // EPFOMainActivity intents sharing one request code would therefore match, and
                    // the older extra could be reused; a random request code keeps them distinct.
                    pendingIntent = PendingIntent.getActivity(this, new SecureRandom().nextInt(), launchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(activityToLaunch));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // Request code 0 is enough here, because intents with different URLs already
                    // differ in their data and do not match each other.
                    pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                }
            } else {
                launchIntent = new Intent(getApplicationContext(), IntroActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            }

            // The builder is tied to channelId. From Android O on, that channel must exist before
            // notify is called, and it is created just below.
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            // With a bitmap, BigPictureStyle shows it when the notification is expanded.
            // bigLargeIcon(null) hides the large icon in that state so the same image is not shown
            // twice.
            if (largeIcon != null) {
                notificationBuilder
                        .setContentTitle(title)
                        .setContentText(body)
                        .setColor(getResources().getColor(R.color.md_red_A700))
                        .setSmallIcon(R.drawable.ic_notification) // Small Icon
                        .setAutoCancel(true)
                        .setLargeIcon(largeIcon)// Large Icon
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(largeIcon)
                                .bigLargeIcon((Bitmap) null)
                        )
                        .setSound(sound)
                        .setContentIntent(pendingIntent);
            } else {
                // Without an image, BigTextStyle lets a long body expand beyond the single
                // collapsed line.
                notificationBuilder
                        .setContentTitle(title)// Title for notification
                        .setContentText(body)  // Message for notification
                        .setColor(getResources().getColor(R.color.md_red_A700))
                        .setSmallIcon(R.drawable.ic_notification) // Small Icon
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(body)
                        );
            }

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26. Creating one with an id that already
            // exists does not change its importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            // nextInt(10999) yields 0 to 10998, so ids fall between 1000 and 11998. Each message
            // therefore posts as a separate notification instead of replacing the last one, unless
            // two ids happen to collide.
            mNotificationManager.notify(new SecureRandom().nextInt(10999) + 1000, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FCMService", "printlog error" + e + " ---");
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Any code that reads the token back must use the same preference file name
        // "EPFOBalSharedPrefs" and the key "Prefs_FirebaseToken".
        prefs= getApplicationContext().getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        // commit writes synchronously, so the token is stored on disk before onNewToken returns.
        prefs.edit().putString("Prefs_FirebaseToken", token).commit();
        Log.d("FireToken",token);
    }
}
