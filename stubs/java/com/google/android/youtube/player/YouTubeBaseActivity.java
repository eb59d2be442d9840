/* Stand-in for the YouTube Android Player API (not served by any registry; it plays through the device's YouTube app): the base of screens that show a player. */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
