/*
 * Realm record of a collected video: id, title and img as for CollectArticle, plus a match_id
 * string, each behind a plain getter and setter.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;

/**
 * Collected video as the older Collect schema linked it (see Collect.getCollectVideo).
 */
public class CollectVideo extends RealmObject {


    private String id;
    private String title;
    private String img;
    /**
     * Kept as a string like id; the getter and setter keep the underscore name.
     */
    private String match_id;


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

    public String getMatch_id() {
        return this.match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }


}
