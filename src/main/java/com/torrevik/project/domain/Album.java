/*
 * Holds an album's ids, name and two image strings, all set together by the constructor and read
 * or replaced through plain getters and setters.
 */
package com.torrevik.project.domain;

public class Album {
    private String album_id;
    private String video_id;
    private String album_name;
    private String album_image;
    private String album_image_vertical;

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getAlbum_image() {
        return album_image;
    }

    public void setAlbum_image(String album_image) {
        this.album_image = album_image;
    }

    public String getAlbum_image_vertical() {
        return album_image_vertical;
    }

    public void setAlbum_image_vertical(String album_image_vertical) {
        this.album_image_vertical = album_image_vertical;
    }

    /**
     * Stores all five arguments as given, including nulls, with no checks.
     */
    public Album(String album_id, String video_id, String album_name, String album_image, String album_image_vertical) {
        this.album_id = album_id;
        this.video_id = video_id;
        this.album_name = album_name;
        this.album_image = album_image;
        this.album_image_vertical = album_image_vertical;
    }
}
