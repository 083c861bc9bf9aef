package com.torrevik.project.domain;

/**
 * Video related to a video.
 */
public class RelatedVideo {
    private String vid;
    private String title;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }
}
