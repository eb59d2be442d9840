/*
 * Connects an audio method channel to the Flutter engine: on attach it builds one AudioHandler
 * from the application context and messenger and makes it the channel's call handler. That handler
 * is disposed when the engine listener's b() runs and again on detach, after which the channel's
 * call handler is cleared.
 */
package audio;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class AudioPlugin implements FlutterPlugin {
    private MethodChannel channel;
    private AudioHandler handler;

    public AudioPlugin() {
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Context applicationContext = binding.getApplicationContext();
        BinaryMessenger messenger = binding.getBinaryMessenger();
        handler = new AudioHandler(applicationContext, messenger);
        // The Dart side must use this exact channel name, since messages are routed by the string.
        channel = new MethodChannel(messenger, "com.ryanheise.just_audio.methods");
        channel.setMethodCallHandler(handler);
        binding.getFlutterEngine().e(new FlutterEngine.EngineLifecycleListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                handler.dispose();
            }
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        handler.dispose();
        handler = null;
        channel.setMethodCallHandler(null);
    }
}
