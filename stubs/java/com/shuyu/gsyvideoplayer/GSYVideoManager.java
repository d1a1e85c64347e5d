// Stands in for com.shuyu.gsyvideoplayer.GSYVideoManager (GSYVideoPlayer 1.x), video playback, which
// isn't served here: the one player the app's screens share. Nothing plays here, so pausing and
// resuming have nothing to act on.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    public static void onPause() {
    }

    public static void onResume() {
    }
}
