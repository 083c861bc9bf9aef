/*
 * Callback that reports the selected tab as an int index.
 */
package com.torrevik.project.inter;

public interface OnTabSelectListener {
    public void onTabSelected(int index);
}
