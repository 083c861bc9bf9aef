/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.torrevik.project.inter;

public interface OnSubStateChangeListener {
	
	public void onSubStateChanged();

}
