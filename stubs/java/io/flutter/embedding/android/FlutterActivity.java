/* Stand-in for the Flutter embedding (the Flutter module is not served here): engines run no Dart code; channels keep their handlers. */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FlutterActivity extends Activity {
    public static CachedEngineIntentBuilder withCachedEngine(String engineId) {
        return new CachedEngineIntentBuilder(engineId);
    }

    public static class CachedEngineIntentBuilder {
        private final String engineId;

        CachedEngineIntentBuilder(String engineId) {
            this.engineId = engineId;
        }

        public Intent build(Context context) {
            return new Intent(context, FlutterActivity.class).putExtra("cached_engine_id", engineId);
        }
    }
}
