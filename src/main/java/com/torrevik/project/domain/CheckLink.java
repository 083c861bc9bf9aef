package com.torrevik.project.domain;

/**
 * Fresh link and share_link of an article, as returned by the link check.
 */
public class CheckLink {
    private String article_id;
    private String link;
    private String share_link;

    public String getArticle_id() {
        return article_id;
    }

    public String getLink() {
        return link;
    }

    public String getShare_link() {
        return share_link;
    }
}
