/*
 * Persists lottery entries in Realm, each with a title, image, URL and a closed flag, keyed by a
 * unique id.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Lottery extends RealmObject {


    private String title;
    private String img;
    private String url;
    /**
     * As a boolean column, this reads as false for any entry stored without a call to setIsClose.
     */
    private boolean isClose;
    /**
     * A second entry with the same id replaces the stored one under an update-style copy, or fails
     * under a plain copy.
     */
    @PrimaryKey
    private String id;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isClose() {
        return this.isClose;
    }

    public void setIsClose(boolean isClose) {
        this.isClose = isClose;
    }


}
