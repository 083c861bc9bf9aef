/*
 * Callback receiving the one Collect record passed to onNativeCollectDelete.
 */
package com.torrevik.project.inter;

import com.torrevik.project.realm.bean.Collect;

public interface OnNativeCollectDeleteListener {
    public void onNativeCollectDelete(Collect collect);
}
