/*
 * A Parcelable album record holding id, name, description, periods, image, image list, category
 * image and add time, all strings with getters only. Its only constructor takes a Parcel, so
 * instances come through CREATOR. That constructor reads the eight fields in the order
 * writeToParcel writes them.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video album.
 */
public class VideoAlbum implements Parcelable {
    private String album_id;
    private String album_name;
    private String album_desc;
    private String album_periods;
    private String img;
    /**
     * img_list is a single string rather than a list; any splitting into separate images is left
     * to the caller.
     */
    private String img_list;
    private String cate_img;
    private String addtime;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VideoAlbum(Parcel in) {
        album_id = in.readString();
        album_name = in.readString();
        album_desc = in.readString();
        album_periods = in.readString();
        img = in.readString();
        img_list = in.readString();
        cate_img = in.readString();
        addtime = in.readString();
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getAlbum_desc() {
        return album_desc;
    }

    public String getAlbum_periods() {
        return album_periods;
    }

    public String getImg() {
        return img;
    }

    public String getImg_list() {
        return img_list;
    }

    public String getCate_img() {
        return cate_img;
    }

    public String getAddtime() {
        return addtime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep these eight writes aligned with the constructor's reads. Inserting a field in only
        // one place shifts every later value by one position.
        dest.writeString(album_id);
        dest.writeString(album_name);
        dest.writeString(album_desc);
        dest.writeString(album_periods);
        dest.writeString(img);
        dest.writeString(img_list);
        dest.writeString(cate_img);
        dest.writeString(addtime);
    }

    public static final Creator<VideoAlbum> CREATOR = new Creator<VideoAlbum>() {
        @Override
        public VideoAlbum createFromParcel(Parcel in) {
            return new VideoAlbum(in);
        }

        @Override
        public VideoAlbum[] newArray(int size) {
            return new VideoAlbum[size];
        }
    };
}
