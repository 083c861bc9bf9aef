/*
 * Stand-in for the Umeng push SDK 3.x entry point (com.umeng.message.PushAgent), which no
 * registry serves. There is no push server: one agent per process keeps the aliases (one per
 * alias type) and the tags (TagManager) in memory; alias calls succeed and answer through their
 * callback on the calling thread.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    private final Map<String, String> aliases = new HashMap<>();
    private boolean started;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Marks the app as started for push statistics. */
    public void onAppStart() {
        if (!started) {
            started = true;
            Log.d("PushAgent", "app start: " + context.getPackageName());
        }
    }

    /** Binds this device to alias under aliasType, replacing an earlier alias of that type. */
    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (alias == null || alias.isEmpty() || aliasType == null || aliasType.isEmpty()) {
            callBack.onMessage(false, "alias or alias type is empty");
            return;
        }
        synchronized (aliases) {
            aliases.put(aliasType, alias);
        }
        callBack.onMessage(true, "alias " + aliasType + ":" + alias + " added");
    }

    /** Unbinds alias of aliasType from this device; an alias that is not bound is already gone. */
    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            if (alias != null && alias.equals(aliases.get(aliasType))) {
                aliases.remove(aliasType);
            }
        }
        callBack.onMessage(true, "alias " + aliasType + ":" + alias + " removed");
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
