/*
 * Realm model of an album record whose type field holds TYPE_VIDEO or TYPE_INFO, with image,
 * title, add time and category image kept as strings.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("all")
public class HCAlbum extends RealmObject {
    public final static int TYPE_VIDEO=0;
    public final static int TYPE_INFO=1;
    /**
     * The key is id alone, so a video album and an info album with the same id share one row, and
     * copyToRealmOrUpdate with one overwrites the other.
     */
    @PrimaryKey
    private String id;
    private int type;
    private String image;
    private String title;
    private String addtime;
    private String cate_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCate_img() {
        return cate_img;
    }

    public void setCate_img(String cate_img) {
        this.cate_img = cate_img;
    }
}
