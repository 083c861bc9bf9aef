/*
 * Stand-in for the Youku cloud player SDK (com.youku.cloud.player.YoukuUIListener), which no
 * registry serves: taps on the player's full-screen and back buttons.
 */
package com.youku.cloud.player;

public interface YoukuUIListener {
    void onFullBtnClick();

    void onBackBtnClick();
}
