/*
 * Callback receiving the one History record passed to onNativeHistoryDelete.
 */
package com.torrevik.project.inter;

import com.torrevik.project.realm.bean.History;

public interface OnNativeHistoryDeleteListener {
    public void onNativeHistoryDelete(History history);
}
