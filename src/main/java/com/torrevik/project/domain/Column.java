/*
 * Bundles one video album with its videos so they travel together through a Parcel. The album is
 * written as a nested Parcelable, with its class name, and the videos as a typed list that is
 * rebuilt through Video.CREATOR.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Column of the Imba channel: one video album and its videos.
 */
public class Column implements Parcelable {
    private VideoAlbum album;
    private ArrayList<Video> videos;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Column(Parcel in) {
        // readParcelable needs VideoAlbum's class loader to resolve the class name stored ahead of
        // the album. A null album reads back as null.
        album = in.readParcelable(VideoAlbum.class.getClassLoader());
        videos = in.createTypedArrayList(Video.CREATOR);
    }

    public VideoAlbum getAlbum() {
        return album;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(album, flags);
        // A null videos list is written as such, and createTypedArrayList returns null for it, not
        // an empty list.
        dest.writeTypedList(videos);
    }

    public static final Creator<Column> CREATOR = new Creator<Column>() {
        @Override
        public Column createFromParcel(Parcel in) {
            return new Column(in);
        }

        @Override
        public Column[] newArray(int size) {
            return new Column[size];
        }
    };
}
