/*
 * Boots a Flutter engine on its default Dart entrypoint, caches it under homeEngineId and opens
 * getProfileDataMethodChannel on it. It then hands the same engine to HtmlToPdfChannel so that
 * class can add its own channel. initialize must run before the other methods, because they all
 * send through the static channel it creates. startFlutterActivityWithParams opens a
 * FlutterActivity on the cached engine and passes UserData as JSON, while sendToFlutter and
 * stopSmartLook push further calls to Dart.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class FlutterChannelUtil {

    private static String logTag = "FlutterMethodChannelUtil";
    /**
     * Set by initialize and cleared by startFlutterActivityWithParams, so a later initialize
     * builds and caches a fresh engine and channel.
     */
    private static boolean initialized;
    public static String homeEngineId = "homeEngine";
    private static FlutterEngine engine;
    private static MethodChannel channel;
    private static MethodChannel.MethodCallHandler channelHandler;


    public static void initialize(Context context) {
        try {
            if (!initialized) {
                initialized = true;
                //Setup flutter
                engine = new FlutterEngine(context);
                // Starting the Dart entrypoint before caching means the activity opened later
                // attaches to an engine whose Dart code is already running, and the cache entry
                // lets FlutterActivity.withCachedEngine find it by id.
                engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
                FlutterEngineCache.getInstance().put(homeEngineId, engine);

                channelHandler = new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        // Only isResumeBuilderClicked is answered, and the answer is false.
                        if (call.method.equals("isResumeBuilderClicked")) {
                            result.success(false);
                        }
                    }
                };
                channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "getProfileDataMethodChannel");
                channel.setMethodCallHandler(channelHandler);

                //Register sub methods channels
                HtmlToPdfChannel.register(context, engine);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void startFlutterActivityWithParams(Context context, String methodName, UserData userData) {
        try {
            initialized = false;
            String userDataStr = new Gson().toJson(userData);
            Log.w(logTag, "startFlutterActivityWithParams: " + methodName);
            // The cast requires an Activity context; any other context throws, the catch prints
            // the exception, and the invokeMethod below is skipped.
            context.startActivity(FlutterActivity
                    .withCachedEngine(homeEngineId)
                    .build((Activity) context));
            // The user data arrives on the Dart side as one JSON string produced by Gson, not as a
            // map.
            channel.invokeMethod(methodName, userDataStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Parameters travel as a string-to-string map under the given method name, and no reply is
     * read.
     */
    public static void sendToFlutter(String methodName, Map<String, String> parameters) {
        try {
            channel.invokeMethod(methodName, parameters);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void stopSmartLook() {
        try {
            channel.invokeMethod("stopSmartLookFromFlutter", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
