/*
 * Starts a second Flutter engine on the pfModule Dart entrypoint, caches it under engineId and
 * opens pfDataMethodChannel, also registering the notification channel on that engine. Native code
 * sends requests over the channel: the page language when opening the FlutterActivity, and insert,
 * update, delete and get-all calls for income tax records. Dart answers asynchronously by invoking
 * matching Result methods, which the handler routes to the single static resultCallback. Route
 * reports go to routeListener, and analytics events go to MixpanelTracker and AnalyticsLogger.
 * initialize must run before any sending method, because they all use the static channel.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.caldaro.AnalyticsLogger;
import app.caldaro.MixpanelTracker;

import com.google.gson.Gson;
import com.dornelin.pfbalancecheck.models.IncomeTaxModel;

import io.flutter.FlutterInjector;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PfFlutterChannelUtil {

    private static String logTag = "PfFlutterMethodChannelUtil";
    /**
     * Guards engine creation in initialize. Every sending method except setRouteListener clears
     * it, so the next initialize replaces the engine, the cache entry and the channel.
     */
    private static boolean initialized;
    public static String engineId = "PfEngine";
    private static FlutterEngine engine;
    private static MethodChannel channel;
    private static MethodChannel.MethodCallHandler channelHandler;
    private static Context context;
    public static RouteListener routeListener;
    public static ResultCallback resultCallback;

    public static void initialize(Context contextLocal) {
        // The context is stored on every call, even when the engine already exists.
        context = contextLocal;
        try {
            if (!initialized) {
                initialized = true;
                //Setup flutter

                engine = new FlutterEngine(contextLocal);
                // The named entrypoint runs the Dart function pfModule from the app bundle instead
                // of the default main.
                engine.getDartExecutor().executeDartEntrypoint(
                        new DartExecutor.DartEntrypoint(
                                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                                "pfModule"));
                FlutterEngineCache.getInstance().put(engineId, engine);
                channelHandler = new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        switch (call.method) {
                            case "GetFlutterCurrentRoute":
                                // Without a route argument the call is answered with
                                // notImplemented; routeListener must be set beforehand through
                                // setRouteListener.
                                if (call.hasArgument("route")) {
                                    Log.d("Method Channel Flutter", "Name :: " + call.argument("route"));
                                    routeListener.onRoute(call.argument("route"));
                                    result.success(null);
                                } else result.notImplemented();
                                break;

                            case "pfIncomeTaxInsertResult":
                                Log.d(logTag, "Insert Result :: " + call.arguments);
                                // An error argument marks failure and passes null; otherwise the
                                // result argument is passed with success true. Dart gets success
                                // back once the callback returns, because the outcome travels
                                // through resultCallback instead.
                                if (call.hasArgument("error")) {
                                    resultCallback.onResult(null, false);
                                } else resultCallback.onResult(call.argument("result"), true);
                                result.success(null);

                                break;
                            // Update, delete and get-all results follow the same error-or-result
                            // rule as insert.
                            case "pfIncomeTaxUpdateResult":
                                Log.d(logTag, "Update Result :: " + call.arguments);
                                if (call.hasArgument("error")) {
                                    resultCallback.onResult(null, false);
                                } else resultCallback.onResult(call.argument("result"), true);
                                result.success(null);

                                break;
                            case "pfIncomeTaxDeleteResult":
                                Log.d(logTag, "Delete Result :: " + call.arguments);
                                if (call.hasArgument("error")) {
                                    resultCallback.onResult(null, false);
                                } else resultCallback.onResult(call.argument("result"), true);
                                result.success(null);

                                break;
                            case "pfIncomeTaxGetAllResult":
                                Log.d(logTag, "Get All Result :: " + call.arguments);
                                if (call.hasArgument("error")) {
                                    resultCallback.onResult(null, false);
                                } else resultCallback.onResult(call.argument("result"), true);
                                result.success(null);

                                break;

                            case "MixPanelFirebaseEventMethod":
                                String MIX_PANEL_EVENT_DATA = call.argument("mixPanelFirebaseEvent");
                                // The same event string goes to both trackers; a missing value is
                                // only logged, and Dart still receives success.
                                if (MIX_PANEL_EVENT_DATA != null) {
                                    MixpanelTracker.trackScreenEvent(contextLocal, MIX_PANEL_EVENT_DATA);
                                    AnalyticsLogger.logScreenView(contextLocal, MIX_PANEL_EVENT_DATA);
                                } else Log.e("Tag", "mixPanelFirebaseEvent from flutter is empty or null");
                                result.success(null);

                                break;
                            default:
                                result.notImplemented();
                        }
                    }
                };

                channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "pfDataMethodChannel");
                channel.setMethodCallHandler(channelHandler);

                //Register sub methods channels
                NotificationMethodChannelActivity.register(contextLocal, engine);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener, so only one receives routes.
     */
    public static void setRouteListener(RouteListener rl) {
        routeListener = rl;
    }

    /**
     * Sends the page language before starting the activity, so the call reaches the already
     * running pfModule Dart code before the activity attaches. The context must be an Activity for
     * the cast.
     */
    public static void startPfModuleActivityWithParams(Context context, String methodName, PageLanguage pageLanguage) {
        try {
            initialized = false;
            String userDataStr = new Gson().toJson(pageLanguage);
            Log.w(logTag, "startPfModuleFlutterActivityWithParams parameters: " + userDataStr);
            channel.invokeMethod(methodName, userDataStr);
            context.startActivity(FlutterActivity
                    .withCachedEngine(engineId)
                    .build((Activity) context));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void insertIncomeTax(Context context, IncomeTaxModel data, ResultCallback callback) {
        try {
            initialized = false;
            // Only one callback is held. A second request made before the first reply arrives
            // replaces it, and both replies then reach the newer callback.
            resultCallback = callback;
            // The record goes to Dart as a Gson JSON string under pfIncomeTaxInsert.
            String studentStr = new Gson().toJson(data);
            Log.w(logTag, "insert Income Tax Cal Record: " + studentStr);
            channel.invokeMethod("pfIncomeTaxInsert", studentStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void updateIncomeTax(Context context, IncomeTaxModel data, ResultCallback callback) {
        try {
            initialized = false;
            resultCallback = callback;
            String studentStr = new Gson().toJson(data);
            Log.w(logTag, "insert Income Tax Cal Record: " + studentStr);
            channel.invokeMethod("pfIncomeTaxUpdate", studentStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void deleteIncomeTax(Context context, String id, ResultCallback callback) {
        try {
            initialized = false;
            resultCallback = callback;
            Log.w(logTag, "insert Income Tax Cal Record: ");
            // The id is sent as a bare string, not as JSON.
            channel.invokeMethod("pfIncomeTaxDelete", id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void getAllIncomeTax(Context context, ResultCallback callback) {
        try {
            initialized = false;
            resultCallback = callback;
            Log.w(logTag, "insert Income Tax Cal Record: ");
            // No arguments are needed; the list comes back through pfIncomeTaxGetAllResult.
            channel.invokeMethod("pfIncomeTaxGetAll", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
