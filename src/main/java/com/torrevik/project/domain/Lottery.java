/*
 * Holds a lottery banner's id, title, image, link and a close flag, exposed only through getters;
 * the isClose field is read through the method of the same name.
 */
package com.torrevik.project.domain;

/**
 * Lottery banner as received; LotteryDao stores it as realm.bean.Lottery.
 */
public class Lottery {
    private String id;
    private String title;
    private String img;
    private String url;
    private boolean isClose;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public boolean isClose() {
        return isClose;
    }
}
