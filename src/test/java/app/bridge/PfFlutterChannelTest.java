/*
 * Robolectric test that, once the app has started and come to the foreground, a
 * GetFlutterCurrentRoute call on pfDataMethodChannel of the cached Flutter engine is handled and
 * answered with success, and that its route argument ends up in AppController.routeName.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.dornelin.pfbalancecheck.activities.EPFOMainActivity;
import com.dornelin.pfbalancecheck.controller.AppController;

import java.util.Collections;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PfFlutterChannelTest {

    @Test
    public void theFlutterPagesRouteReachesTheAppThroughThePfChannel() {
        // the app's start sets up the channel; coming to the foreground installs the route listener.
        // Robolectric creates no content provider by itself: this is the manifest's lifecycle one.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        org.robolectric.android.controller.ActivityController<EPFOMainActivity> main = com.dornelin.pfbalancecheck.activities.UiWait.home().setup();
        // Runs the main-thread work the start posted, so the channel and its listener are in place
        // before the call.
        ShadowLooper.idleMainLooper();
        // A one-element array, so the anonymous Result can record which of its three methods ran.
        Object[] reply = new Object[1];
        // The engine is found in FlutterEngineCache under PfFlutterChannelUtil.engineId, so the
        // app's start must already have cached it.
        boolean handled = FlutterEngineCache.getInstance().get(PfFlutterChannelUtil.engineId).getDartExecutor().getBinaryMessenger()
                .deliver("pfDataMethodChannel", new MethodCall("GetFlutterCurrentRoute", Collections.singletonMap("route", "/emiSelectionPage")),
                        new MethodChannel.Result() {
                            @Override
                            public void success(Object result) {
                                reply[0] = "success";
                            }

                            @Override
                            public void error(String code, String message, Object details) {
                                reply[0] = code;
                            }

                            @Override
                            public void notImplemented() {
                                reply[0] = "notImplemented";
                            }
                        });
        assertTrue(handled);
        // An error would leave its code here, and an unhandled method would leave notImplemented.
        assertEquals("success", reply[0]);
        assertEquals("/emiSelectionPage", AppController.getInstance().routeName);

        // the process's lifecycle outlives the test: it is left in the background, as the next
        // test's app starts
        main.pause().stop().destroy();
        // Gives the lifecycle work posted by destroy a second to run, so the process is in the
        // background before the next test.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }
}
