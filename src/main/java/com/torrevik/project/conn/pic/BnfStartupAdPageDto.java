package com.torrevik.project.conn.pic;

/**
 * The start-up advert as getAds describes it: id, title, the image (picUrl; img_android is the
 * one downloaded on Android), the link it opens (relatedUrl), its type (publisher), its timing
 * (addTime, publishTime = interval) and how many seconds it shows.
 */
public class BnfStartupAdPageDto {

    private String id;
    private String title;
    private String picUrl;
    private String img_android;
    private String relatedUrl;
    private String publisher;
    private String publishTime;
    private String addTime;
    private int displaySecond;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getImg_android() {
        return img_android;
    }

    public void setImg_android(String img_android) {
        this.img_android = img_android;
    }

    public String getRelatedUrl() {
        return relatedUrl;
    }

    public void setRelatedUrl(String relatedUrl) {
        this.relatedUrl = relatedUrl;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getDisplaySecond() {
        return displaySecond;
    }

    public void setDisplaySecond(int displaySecond) {
        this.displaySecond = displaySecond;
    }
}
