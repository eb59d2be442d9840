package app.caldaro;

import java.util.HashMap;

import app.bridge.FlutterChannelUtil;

/**
 * The native side's calls into the Flutter module that are not tied to one screen.
 */
public class FlutterBridge {

    /** Tells the Flutter module, over the home engine's channel, that the user has logged out. */
    public static void logoutFlutter() {
        FlutterChannelUtil.sendToFlutter("logoutFlutter", new HashMap<String, String>());
    }
}
