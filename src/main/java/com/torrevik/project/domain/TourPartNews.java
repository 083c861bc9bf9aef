/*
 * An immutable news row. The constructor takes title, image and id in that order, and the fields
 * are only read afterwards, so a changed value needs a new object.
 */
package com.torrevik.project.domain;

/**
 * News row of the tournament particulars list.
 */
public class TourPartNews {
    private String article_title;
    private String article_img;
    private String article_id;

    public TourPartNews(String article_title, String article_img, String article_id) {
        this.article_title = article_title;
        this.article_img = article_img;
        this.article_id = article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_img() {
        return article_img;
    }

    public String getArticle_id() {
        return article_id;
    }
}
