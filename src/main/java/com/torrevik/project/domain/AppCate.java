/*
 * App category record with an id, a name and an image string that can cross Android component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must keep the same order
 * (id, name, image), or values come back in the wrong fields.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class AppCate implements Parcelable {
    /**
     * app_cate_id : 0
     * app_cate_name : 游戏精彩
     */

    private String app_cate_id;
    private String app_cate_name;
    private String app_cate_img;

    /**
     * Reads the three strings in the order writeToParcel writes them.
     */
    protected AppCate(Parcel in) {
        app_cate_id = in.readString();
        app_cate_name = in.readString();
        app_cate_img = in.readString();
    }

    public String getApp_cate_id() {
        return app_cate_id;
    }

    public void setApp_cate_id(String app_cate_id) {
        this.app_cate_id = app_cate_id;
    }

    public String getApp_cate_name() {
        return app_cate_name;
    }

    public void setApp_cate_name(String app_cate_name) {
        this.app_cate_name = app_cate_name;
    }

    public String getApp_cate_img() {
        return app_cate_img;
    }

    public void setApp_cate_img(String app_cate_img) {
        this.app_cate_img = app_cate_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(app_cate_id);
        dest.writeString(app_cate_name);
        dest.writeString(app_cate_img);
    }

    /**
     * Android looks up this static field to rebuild AppCate instances and arrays from a Parcel.
     */
    public static final Creator<AppCate> CREATOR = new Creator<AppCate>() {
        @Override
        public AppCate createFromParcel(Parcel in) {
            return new AppCate(in);
        }

        @Override
        public AppCate[] newArray(int size) {
            return new AppCate[size];
        }
    };
}
