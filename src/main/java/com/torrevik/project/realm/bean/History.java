/*
 * Realm row for one history entry. Its primary key is computed by setId from the type code and the
 * matching child, so setType and that child's setter must run before setId.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One watch-history row, with the same shape and id rule as Collect: type plus the matching
 * child (hcArticle, hcVideo or hcAlbum). Adding the same item again replaces its row.
 */
@SuppressWarnings("all")
public class History extends RealmObject {
    /**
     * Type codes used both to pick which child holds the item and as the leading part of the id.
     */
    public final static int TYPE_ARTICLE = 0;
    public final static int TYPE_VIDEO = 1;
    public final static int TYPE_ALBUM = 2;
    @PrimaryKey
    private String id;
    private int type;
    private HCVideo hcVideo;
    private HCArticle hcArticle;
    private HCAlbum hcAlbum;
    private String date;

    public String getId() {
        return id;
    }

    /**
     * A type outside the three codes leaves id unchanged. The child for the chosen type must be
     * set, or the getter chain throws a NullPointerException. Albums add their own type into the
     * id, keeping album kinds apart.
     */
    public void setId() {
        if (getType() == TYPE_VIDEO) {
            this.id = getType() + getHcVideo().getId();
        } else if (getType() == TYPE_ARTICLE) {
            this.id = getType() + getHcArticle().getArticle_id();
        } else if (getType() == TYPE_ALBUM) {
            this.id = getType() + getHcAlbum().getType() + getHcAlbum().getId();
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HCVideo getHcVideo() {
        return hcVideo;
    }

    public void setHcVideo(HCVideo hcVideo) {
        this.hcVideo = hcVideo;
    }

    public HCArticle getHcArticle() {
        return hcArticle;
    }

    public void setHcArticle(HCArticle hcArticle) {
        this.hcArticle = hcArticle;
    }

    public HCAlbum getHcAlbum() {
        return hcAlbum;
    }

    public void setHcAlbum(HCAlbum hcAlbum) {
        this.hcAlbum = hcAlbum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
