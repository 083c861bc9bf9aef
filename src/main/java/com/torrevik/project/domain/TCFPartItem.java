/*
 * Holds three string values and can be passed through a Parcel. isEmpty reports whether
 * Tools.stringIsEmpty holds for all three.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrevik.project.tools.Tools;

/** 日程中部分
 */

public class TCFPartItem implements Parcelable{
    private String timestamp;
    private String haveMatch;
    private String is_today;
    /**
     * Returns true only when Tools.stringIsEmpty is true for timestamp, haveMatch and is_today
     * together. The && chain stops at the first value that is not empty, so a single set value
     * makes the result false.
     */
    public boolean isEmpty(){
        return Tools.stringIsEmpty(timestamp)&&Tools.stringIsEmpty(haveMatch)&&Tools.stringIsEmpty(is_today);
    }
    protected TCFPartItem(Parcel in) {
        timestamp = in.readString();
        haveMatch = in.readString();
        is_today = in.readString();
    }

    /**
     * No-arg constructor for building an instance and filling it through setters; the Parcel
     * constructor exists for CREATOR.
     */
    public TCFPartItem() {
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getHaveMatch() {
        return haveMatch;
    }

    public void setHaveMatch(String haveMatch) {
        this.haveMatch = haveMatch;
    }

    public String getIs_today() {
        return is_today;
    }

    public void setIs_today(String is_today) {
        this.is_today = is_today;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them: timestamp, haveMatch,
        // is_today.
        dest.writeString(timestamp);
        dest.writeString(haveMatch);
        dest.writeString(is_today);
    }

    public static final Creator<TCFPartItem> CREATOR = new Creator<TCFPartItem>() {
        @Override
        public TCFPartItem createFromParcel(Parcel in) {
            return new TCFPartItem(in);
        }

        @Override
        public TCFPartItem[] newArray(int size) {
            return new TCFPartItem[size];
        }
    };
}
