/*
 * Caches one video per vid in Realm, holding only its image and title as text.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class InfoCacheVideo extends RealmObject {


    private String image;
    private String title;

    /**
     * Saving another object with this vid through an update-style copy replaces the stored image
     * and title rather than adding a second row.
     */
    @PrimaryKey
    private String vid;


    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVid() {
        return this.vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }


}
