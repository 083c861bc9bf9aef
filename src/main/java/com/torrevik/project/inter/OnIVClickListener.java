/*
 * One no-argument click callback, passing no view or position.
 */
package com.torrevik.project.inter;

public interface OnIVClickListener {
    void onClick();
}
