package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Album category of the album-category list, built from album_cate_id, album_cate_name and
 * album_app_image; passed to MoreAlbumsFragment in its arguments.
 */
public class AlbumCate implements Parcelable {
    private String id;
    private String name;
    private String image;

    public AlbumCate(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AlbumCate(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
    }

    public static final Creator<AlbumCate> CREATOR = new Creator<AlbumCate>() {
        @Override
        public AlbumCate createFromParcel(Parcel in) {
            return new AlbumCate(in);
        }

        @Override
        public AlbumCate[] newArray(int size) {
            return new AlbumCate[size];
        }
    };
}
