/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.controller.listener.SocializeListeners),
 * which no registry serves: the listener a share reports to.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        /** stCode is 200 when the share went out. */
        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
