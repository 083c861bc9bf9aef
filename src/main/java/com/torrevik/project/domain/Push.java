/*
 * A plain mutable holder of twelve String values, each with a getter and a setter, and no other
 * behaviour. It declares no constructor, so the implicit public no-arg one leaves every value null
 * until it is set.
 */
package com.torrevik.project.domain;

public class Push {
    /**
     * Kept as a string, so any numeric use requires callers to parse it.
     */
    private String relate_id;

    public String getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public String getNotify_cate() {
        return notify_cate;
    }

    public void setNotify_cate(String notify_cate) {
        this.notify_cate = notify_cate;
    }

    public String getNotify_content() {
        return notify_content;
    }

    public void setNotify_content(String notify_content) {
        this.notify_content = notify_content;
    }

    public String getNotify_time() {
        return notify_time;
    }

    public void setNotify_time(String notify_time) {
        this.notify_time = notify_time;
    }

    /**
     * These fields sit after their accessors; declaration order does not affect how they are read,
     * written or bound.
     */
    private String notify_cate;
    private String notify_content;
    private String notify_time;

    /**
     * The article_* values, sid and cate_img are independent of the notify_* values; nothing in
     * this class checks that they describe the same item.
     */
    private String article_addtime;
    private String sid;
    private String article_title;
    private String article_id;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    private String article_img;
    private String cate_img;
    private String link;
    /**
     * Both links are stored exactly as given, with no URL checking or normalisation.
     */
    private String share_link;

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


    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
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
}
