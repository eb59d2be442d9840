/*
 * Exposes notification setup and display to Dart over the pf_native_notification channel. register
 * stores the Context in a static field and installs a handler that reads string arguments from
 * each call. The handler forwards them to NotificationHelper through initializeChannel or
 * showNotification. register must run before any call arrives, because both helpers use the stored
 * context, and PfFlutterChannelUtil.initialize calls it on its engine. Unknown method names are
 * answered with notImplemented.
 */
package app.bridge;

import android.content.Context;
import android.util.Log;

import app.caldaro.NotificationHelper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

public class NotificationMethodChannelActivity extends FlutterActivity {

    private static MethodChannel channel;
    private static FlutterEngine engine;
    private static MethodChannel.MethodCallHandler handler;
    private static Context context ;

    public static void register(Context context, FlutterEngine flutterEngine) {
        // The context is kept statically so the static helpers can reach it; each register call
        // replaces the previous value.
        NotificationMethodChannelActivity.context = context;
        try {
            engine = flutterEngine;
            handler = new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    switch (call.method) {
                        case "initializeNotification":
                            String channelId = call.argument("channelId");
                            String channelName = call.argument("channelName");
                            String channelDescription = call.argument("channelDescription");

                            initializeChannel(channelId, channelName, channelDescription);
                            // Success is returned whether or not the helper accepted the
                            // arguments, so Dart gets no signal when a null parameter skipped the
                            // setup.
                            result.success(null);
                            break;

                        case "showNotification":
                            String title = call.argument("title");
                            String content = call.argument("content");
                            String groupKey = call.argument("groupKey");
                            String filePath = call.argument("filePath");

                            // call.argument yields null for a missing key, and showNotification
                            // then rejects it unless the missing key is groupKey.
                            showNotification(title, content, groupKey, filePath);
                            result.success(null);
                            break;

                        default:
                            result.notImplemented();
                    }
                }
            };
            channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "pf_native_notification");
            channel.setMethodCallHandler(handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initializeChannel(String channelId, String channelName, String channelDescription) {
        Log.d("NotifyMethodChannel", "method :: initializeNotification || Id :" + channelId + " , Name :" + channelName + " , Desc :" + channelDescription);
        // All three values must be present; if any is null, the channel info is not set and only
        // an error is logged.
        if (channelId != null && channelName != null && channelDescription != null) {

            NotificationHelper.setChannelInfo(context,
                    channelId,
                    channelName,
                    channelDescription
            );

        } else {
            Log.e("NotificationUtility", "Channel parameters cannot be null");
        }
    }

    private static void showNotification(String title, String content, String groupKey, String filePath) {
        Log.d("NotifyMethodChannel", "method :: showNotification || title :" + title + " , Content :" + content + " , FilePath :" + filePath);
        // Null checks for input
        if (title == null || content == null || filePath == null) {
            Log.e("NotificationUtility", "Notification parameters cannot be null");
            return;
        }
        // An empty filePath means no attachment, so the helper is called with a null File. A
        // non-empty path must name an existing file, or nothing is shown.
        if (!filePath.equals("")) {
            File file = new File(filePath);
            if (!file.exists()) {
                Log.e("NotificationUtility", "File does not exist: " + filePath);
                return;
            }
            NotificationHelper.showNotification(context,
                    title,
                    content,
                    groupKey,
                    file
            );
        } else {
            File file = null;
            NotificationHelper.showNotification(
                    context,
                    title,
                    content,
                    groupKey,
                    file
            );
        }
    }

}
