/*
 * Realm record of a collected article, holding only its id, title and img strings behind plain
 * getters and setters.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;

/**
 * Collected article as the older Collect schema linked it (see Collect.getCollectArticle).
 */
public class CollectArticle extends RealmObject {


    private String id;
    private String title;
    private String img;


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


}
