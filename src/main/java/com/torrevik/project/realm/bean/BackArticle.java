/*
 * Realm model of an article with the same fields as HCArticle, keyed by article_id, with every
 * value, the add time included, held as a string.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BackArticle extends RealmObject {
    /**
     * As the primary key, article_id must be unique, and copyToRealmOrUpdate with an id already
     * stored overwrites that row.
     */
    @PrimaryKey
    private String article_id;
    private String link;
    private String share_link;
    private String article_title;
    /**
     * The add time is kept as text in whatever form it was given; nothing here parses or orders
     * it.
     */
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
