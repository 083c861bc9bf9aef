/*
 * Holds a third-party live room as six strings and passes it between components as a Parcelable.
 * The class has no public constructor or setters; inside it, fields are assigned only when CREATOR
 * rebuilds an instance from a parcel written by writeToParcel.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Third-party live room of the live finder.
 */
public class Live implements Parcelable {
    private String roomID;
    private String roomTitle;
    private String upName;
    private String upAvatar;
    private String popularity;
    private String picList;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Live(Parcel in) {
        roomID = in.readString();
        roomTitle = in.readString();
        upName = in.readString();
        upAvatar = in.readString();
        popularity = in.readString();
        picList = in.readString();
    }

    public String getRoomID() {
        return roomID;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public String getUpName() {
        return upName;
    }

    public String getUpAvatar() {
        return upAvatar;
    }

    public String getPopularity() {
        return popularity;
    }

    public String getPicList() {
        return picList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor slot for slot. popularity is written
        // as a string, so a numeric count keeps whatever text form it had.
        dest.writeString(roomID);
        dest.writeString(roomTitle);
        dest.writeString(upName);
        dest.writeString(upAvatar);
        dest.writeString(popularity);
        dest.writeString(picList);
    }

    public static final Creator<Live> CREATOR = new Creator<Live>() {
        @Override
        public Live createFromParcel(Parcel in) {
            return new Live(in);
        }

        @Override
        public Live[] newArray(int size) {
            return new Live[size];
        }
    };
}
