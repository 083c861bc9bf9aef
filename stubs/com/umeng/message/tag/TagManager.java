/*
 * Stand-in for the Umeng push SDK 3.x tag manager (com.umeng.message.tag.TagManager), which no
 * registry serves. There is no push server: the tags of this device are kept in memory, every
 * call succeeds and answers through its callback on the calling thread.
 */
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
    /** Most tags one device may hold. */
    private static final int MAX_TAGS = 64;

    private final Set<String> tags = new LinkedHashSet<>();

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    /** Removes every tag of this device. */
    public void reset(TCallBack callBack) {
        synchronized (tags) {
            tags.clear();
        }
        callBack.onMessage(true, new ITagManager.Result("ok", MAX_TAGS));
    }

    /** Adds tags; fails without change when they would exceed the limit. */
    public void add(TCallBack callBack, String... newTags) {
        boolean ok;
        int remain;
        synchronized (tags) {
            Set<String> all = new LinkedHashSet<>(tags);
            for (String tag : newTags) {
                if (tag != null && !tag.isEmpty()) {
                    all.add(tag);
                }
            }
            ok = all.size() <= MAX_TAGS;
            if (ok) {
                tags.clear();
                tags.addAll(all);
            }
            remain = MAX_TAGS - tags.size();
        }
        callBack.onMessage(ok, new ITagManager.Result(ok ? "ok" : "fail", remain));
    }

    /** Lists the tags this device holds. */
    public void list(TagListCallBack callBack) {
        List<String> result;
        synchronized (tags) {
            result = new ArrayList<>(tags);
        }
        callBack.onMessage(true, result);
    }
}
