package com.torrevik.project.realm.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Snapshot of a video kept inside a Collect or History row. Keyed by id; Collect and History
 * prefix it with TYPE_VIDEO (1) to form their own ids.
 */
@SuppressWarnings("all")
public class HCVideo extends RealmObject {
    @PrimaryKey
    private String id;
    private String title;
    private String image;
    private String addtime;
    private String duration;
    private String cate_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCate_img() {
        return cate_img;
    }

    public void setCate_img(String cate_img) {
        this.cate_img = cate_img;
    }
}
