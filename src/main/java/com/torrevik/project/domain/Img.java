package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image URL of a photo set, racing chart or news image list.
 */
public class Img implements Parcelable {
    private String img;

    public Img() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Img(Parcel in) {
        img = in.readString();
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
    }

    public static final Creator<Img> CREATOR = new Creator<Img>() {
        @Override
        public Img createFromParcel(Parcel in) {
            return new Img(in);
        }

        @Override
        public Img[] newArray(int size) {
            return new Img[size];
        }
    };
}
