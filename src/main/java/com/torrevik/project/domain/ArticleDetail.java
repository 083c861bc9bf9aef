/*
 * Exposes one article row through getters only. The class declares no setters and no constructor,
 * so none of its own code assigns the fields, and each reads as null until filled.
 */
package com.torrevik.project.domain;

/**
 * Article list item (history, related news, my comments). Field names are the JSON keys.
 */
public class ArticleDetail {
    private String title;
    private String link;
    private String share_link;
    private String sid;
    private String article_img;
    private String cate_img;
    private String addtime;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getSid() {
        return sid;
    }

    public String getArticle_img() {
        return article_img;
    }

    public String getCate_img() {
        return cate_img;
    }

    public String getAddtime() {
        return addtime;
    }
}
