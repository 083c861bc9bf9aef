/*
 * Stand-in for the Youku cloud player SDK (com.youku.cloud.player.PlayerListener), which no
 * registry serves: the playback events of a YoukuPlayerView. The app subclasses it and overrides
 * what it needs; the base methods do nothing.
 */
package com.youku.cloud.player;

import com.youku.cloud.module.PlayerErrorInfo;

public class PlayerListener {

    public void onLoaded() {
    }

    public void onComplete() {
    }

    public void onError(int code, PlayerErrorInfo info) {
    }

    public void OnCurrentPositionChanged(int msec) {
    }

    public void onVideoNeedPassword(int code) {
    }

    public void onVideoSizeChanged(int width, int height) {
    }
}
