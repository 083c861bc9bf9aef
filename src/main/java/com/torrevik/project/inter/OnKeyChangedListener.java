/*
 * Callback that receives the changed key as a String.
 */
package com.torrevik.project.inter;

public interface OnKeyChangedListener {
    public void onKeyChanged(String key);
}
