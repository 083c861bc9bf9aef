/*
 * Carries one home carousel item through a Parcel as twelve strings. The only declared constructor
 * reads a Parcel, and CREATOR calls it; the getters then return the fields unchanged.
 * writeToParcel and that constructor must list the fields in the same order, because a Parcel
 * holds values by position, not by name.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Home carousel item. type is one of news, video, tournament, album, activity, infoalbum;
 * the article_* fields, link, share_link and sid are filled for news.
 */
public class Carousel implements Parcelable {
    private String id;
    private String type;
    private String title;
    private String img;
    private String url;
    private String link;
    private String cate_img;
    private String article_addtime;
    private String article_title;
    private String article_img;
    private String share_link;
    private String sid;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Carousel(Parcel in) {
        // To add a field, insert a read here and a write in writeToParcel at the same position. A
        // mismatch shifts every later value: for example, swapping title and img on one side only
        // would put the image URL in title.
        id = in.readString();
        type = in.readString();
        title = in.readString();
        img = in.readString();
        url = in.readString();
        link = in.readString();
        cate_img = in.readString();
        article_addtime = in.readString();
        article_title = in.readString();
        article_img = in.readString();
        share_link = in.readString();
        sid = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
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

    public String getLink() {
        return link;
    }

    public String getCate_img() {
        return cate_img;
    }

    public String getArticle_addtime() {
        return article_addtime;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_img() {
        return article_img;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and read back as null, so fields that are not filled
        // for a type survive the round trip.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeString(link);
        dest.writeString(cate_img);
        dest.writeString(article_addtime);
        dest.writeString(article_title);
        dest.writeString(article_img);
        dest.writeString(share_link);
        dest.writeString(sid);
    }

    /**
     * The Parcelable mechanism looks up this static field to rebuild a Carousel from a Parcel.
     */
    public static final Creator<Carousel> CREATOR = new Creator<Carousel>() {
        @Override
        public Carousel createFromParcel(Parcel in) {
            return new Carousel(in);
        }

        @Override
        public Carousel[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel then fills.
            return new Carousel[size];
        }
    };
}
