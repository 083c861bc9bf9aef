/*
 * Holds one moment entry made of six strings (title, thumbnail, uri, pre_uri, time and
 * time_point), set through the constructor or setters and stored exactly as given, with no
 * parsing. It does not implement Parcelable.
 */
package com.torrevik.project.domain;

public class Moment {
    private String title;
    private String thumb;
    private String uri;//streamuuid
    private String pre_uri;
    private String time;//start_time
    private String time_point;//currentTimePoint

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPre_uri() {
        return pre_uri;
    }

    public void setPre_uri(String pre_uri) {
        this.pre_uri = pre_uri;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_point() {
        return time_point;
    }

    public void setTime_point(String time_point) {
        this.time_point = time_point;
    }

    /**
     * The parameters follow the field order. Because all six are Strings, swapping time and
     * time_point at a call site still compiles but stores each value in the other's field.
     */
    public Moment(String title, String thumb, String uri, String pre_uri, String time, String time_point) {
        this.title = title;
        this.thumb = thumb;
        this.uri = uri;
        this.pre_uri = pre_uri;
        this.time = time;
        this.time_point = time_point;
    }
}
