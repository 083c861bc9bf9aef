/*
 * Realm model of an article that Collect links to for TYPE_ARTICLE entries; its fields match
 * BackArticle's one for one, all stored as strings.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("all")
public class HCArticle extends RealmObject {
    /**
     * Collect.setId appends this value to the collect type to form its own key, so it must be set
     * before the article is attached and setId is called.
     */
    @PrimaryKey
    private String article_id;
    /**
     * link and share_link are independent strings; setting one does not fill the other.
     */
    private String link;
    private String share_link;
    private String article_title;
    private String article_addtime;
    private String article_img;
    private String cate_img;
    private String sid;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_addtime() {
        return article_addtime;
    }

    public void setArticle_addtime(String article_addtime) {
        this.article_addtime = article_addtime;
    }

    public String getArticle_img() {
        return article_img;
    }

    public void setArticle_img(String article_img) {
        this.article_img = article_img;
    }

    public String getCate_img() {
        return cate_img;
    }

    public void setCate_img(String cate_img) {
        this.cate_img = cate_img;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
