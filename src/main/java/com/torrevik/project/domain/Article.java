/*
 * Holds one tournament summary article's id, title and image, fixed by the constructor because
 * there are no setters. article_img has no getter, so only the id and title can be read from
 * outside.
 */
package com.torrevik.project.domain;

/**
 * Tournament summary article (tournamentsum entry): id, title and image.
 */
public class Article {
    private String article_id;
    private String article_title;
    private String article_img;

    public Article(String article_id, String article_title, String article_img) {
        this.article_id = article_id;
        this.article_title = article_title;
        this.article_img = article_img;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }
}
