/*
 * Stand-in for the Umeng push SDK 3.x (com.umeng.message.UTrack), which no registry serves:
 * only the callback type of the alias calls on PushAgent.
 */
package com.umeng.message;

public class UTrack {

    /** Result of an alias call: success flag and a message. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
