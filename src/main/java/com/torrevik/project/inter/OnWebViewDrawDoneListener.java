/*
 * Single no-argument callback, onWebViewDrawDone, with nothing passed.
 */
package com.torrevik.project.inter;

public interface OnWebViewDrawDoneListener {
    public void onWebViewDrawDone();
}
