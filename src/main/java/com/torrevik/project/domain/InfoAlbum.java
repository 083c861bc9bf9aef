/*
 * Holds an info album in one of two shapes and carries it between Android components as a
 * Parcelable. The four-argument constructor fills only id, title, content and image, leaving every
 * infoalbum_* field, cate_img and addtime null. The parcel constructor restores all eleven fields.
 * writeToParcel and the parcel constructor form one fixed sequence of strings, and CREATOR is how
 * the platform rebuilds an instance from that sequence.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Info album: the infoalbum_* fields come from the server; id, title, content and image are
 * filled when the album is rebuilt from the cache.
 */
public class InfoAlbum implements Parcelable {
    /**
     * The class assigns the seven fields from infoalbum_id through addtime only in the parcel
     * constructor; the four-argument constructor leaves them null.
     */
    private String infoalbum_id;
    private String infoalbum_title;
    private String infoalbum_content;
    private String infoalbum_image;
    private String infoalbum_image_list;
    private String cate_img;
    private String addtime;
    private String id;
    private String title;
    private String content;
    private String image;

    public InfoAlbum(String id, String title, String content, String image) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.image = image;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected InfoAlbum(Parcel in) {
        infoalbum_id = in.readString();
        infoalbum_title = in.readString();
        infoalbum_content = in.readString();
        infoalbum_image = in.readString();
        infoalbum_image_list = in.readString();
        cate_img = in.readString();
        addtime = in.readString();
        id = in.readString();
        title = in.readString();
        content = in.readString();
        image = in.readString();
    }

    public String getInfoalbum_id() {
        return infoalbum_id;
    }

    public String getInfoalbum_title() {
        return infoalbum_title;
    }

    public String getInfoalbum_content() {
        return infoalbum_content;
    }

    public String getInfoalbum_image() {
        return infoalbum_image;
    }

    public String getInfoalbum_image_list() {
        return infoalbum_image_list;
    }

    public String getCate_img() {
        return cate_img;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eleven strings. A new field must go at the same position here and in the parcel
        // constructor, or every later field is read into its neighbour; for example, dropping
        // addtime here would put id into addtime on the reading side.
        dest.writeString(infoalbum_id);
        dest.writeString(infoalbum_title);
        dest.writeString(infoalbum_content);
        dest.writeString(infoalbum_image);
        dest.writeString(infoalbum_image_list);
        dest.writeString(cate_img);
        dest.writeString(addtime);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
    }

    public static final Creator<InfoAlbum> CREATOR = new Creator<InfoAlbum>() {
        @Override
        public InfoAlbum createFromParcel(Parcel in) {
            return new InfoAlbum(in);
        }

        @Override
        public InfoAlbum[] newArray(int size) {
            return new InfoAlbum[size];
        }
    };
}
