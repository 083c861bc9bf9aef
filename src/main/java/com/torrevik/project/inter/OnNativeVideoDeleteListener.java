/*
 * Declares one callback that hands a Video object to its implementer.
 */
package com.torrevik.project.inter;

import com.torrevik.project.domain.Video;

public interface OnNativeVideoDeleteListener {
	
	public void onNativeVideoDelete(Video video);
	
}
