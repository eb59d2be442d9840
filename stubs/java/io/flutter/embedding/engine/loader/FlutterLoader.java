/* Stand-in for the Flutter embedding (the Flutter module is not served here): engines run no Dart code; channels keep their handlers. */
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
