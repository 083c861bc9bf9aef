/*
 * Pairs one app category with its list of videos and carries both through a Parcel.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FindVideoModel implements Parcelable{

    /**
     * app_cate : {"app_cate_id":"0","app_cate_name":"推荐","app_cate_img":""}
     */

    private AppCate app_cate;
    private ArrayList<Video> videos;

    protected FindVideoModel(Parcel in) {
        // Reads the category with AppCate's class loader and then the typed video list, in the
        // same order that writeToParcel writes them.
        app_cate = in.readParcelable(AppCate.class.getClassLoader());
        videos = in.createTypedArrayList(Video.CREATOR);
    }

    public static final Creator<FindVideoModel> CREATOR = new Creator<FindVideoModel>() {
        @Override
        public FindVideoModel createFromParcel(Parcel in) {
            return new FindVideoModel(in);
        }

        @Override
        public FindVideoModel[] newArray(int size) {
            return new FindVideoModel[size];
        }
    };

    public AppCate getApp_cate() {
        return app_cate;
    }

    public void setApp_cate(AppCate app_cate) {
        this.app_cate = app_cate;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(app_cate, flags);
        // A null list is written as a marker, so createTypedArrayList reads it back as null, not
        // as an empty list.
        dest.writeTypedList(videos);
    }
}
