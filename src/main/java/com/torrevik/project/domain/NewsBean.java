/*
 * Holds a news item's id, title, image and addtime as strings, readable through getters only; the
 * class defines no constructor or setters.
 */
package com.torrevik.project.domain;

/**
 * News item of a tournament.
 */
public class NewsBean {
    private String article_id;
    private String article_title;
    private String article_img;
    private String addtime;

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_img() {
        return article_img;
    }

    public String getAddtime() {
        return addtime;
    }
}
