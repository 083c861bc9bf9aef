/*
 * Stand-in for the Youku cloud player SDK (com.youku.cloud.player.VideoDefinition), which no
 * registry serves: the preferred picture quality, with its frame size.
 */
package com.youku.cloud.player;

public enum VideoDefinition {
    VIDEO_HD(1280, 720),
    VIDEO_HD3(1920, 1080);

    final int width;
    final int height;

    VideoDefinition(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
