/*
 * Stand-in for the Youku cloud player SDK (com.youku.cloud.module.PlayerErrorInfo), which no
 * registry serves: the description of a playback error.
 */
package com.youku.cloud.module;

public class PlayerErrorInfo {
    private final String desc;

    public PlayerErrorInfo(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
