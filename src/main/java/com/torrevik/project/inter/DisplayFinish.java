/*
 * Declares one no-argument callback, After, for implementers to run.
 */
package com.torrevik.project.inter;

public interface DisplayFinish {
    public void After();
}
