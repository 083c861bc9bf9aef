/*
 * Callback handing over a list of Video items with one vid.
 */
package com.torrevik.project.inter;

import com.torrevik.project.domain.Video;

import java.util.List;

public interface OnLookBackListener {
    void onLookBack(List<Video> videoList, String vid);
}
