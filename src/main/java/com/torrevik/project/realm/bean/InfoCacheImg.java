package com.torrevik.project.realm.bean;

import io.realm.RealmObject;

/**
 * One image URL of an InfoCache row's imgs list. It has no key, so the same URL can appear in
 * many rows.
 */
public class InfoCacheImg extends RealmObject {


    private String img;


    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }


}
