package com.torrevik.project.domain;

/**
 * Row of the info-album list: either an Info (drawn by its model type) or a section title.
 */
public class AlbumInfo {
    private Info info;
    private String title;

    public Info getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A row holds an Info when info is set; otherwise it is a title row.
     */
    public boolean isInfo() {
        return info != null;
    }
}
