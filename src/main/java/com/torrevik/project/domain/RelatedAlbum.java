/*
 * Read-only holder for a related album's id, name and image; all three are strings with getters
 * and no setters.
 */
package com.torrevik.project.domain;

/**
 * Album related to a video.
 */
public class RelatedAlbum {
    private String album_id;
    private String album_name;
    private String img;

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getImg() {
        return img;
    }
}
