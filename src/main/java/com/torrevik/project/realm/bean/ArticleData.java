/*
 * Realm model that maps a link, its primary key, to one string of data; storing the same link
 * again through copyToRealmOrUpdate replaces the data.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ArticleData extends RealmObject{
    @PrimaryKey
    private String link;
    private String data;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
