/*
 * Bundles an int flag, a date string, a long timestamp and a list of TFPartItem entries, and moves
 * them across Parcels. The Parcel constructor and writeToParcel must handle the four values in the
 * same order: int, String, long, list.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 日程model
 */

public class Schedule implements Parcelable {
    /**
     * Stored as an int rather than a boolean; the class places no limit on its values.
     */
    private int is_today;
    private String date_str;
    private long date_timestamp;
    private ArrayList<TFPartItem> items;
    protected Schedule(Parcel in) {
        is_today = in.readInt();
        date_str = in.readString();
        date_timestamp = in.readLong();
        // Reads back whatever writeTypedList produced: a null list comes back null, an empty list
        // comes back as an empty ArrayList, and each element is rebuilt through
        // TFPartItem.CREATOR.
        items = in.createTypedArrayList(TFPartItem.CREATOR);
    }

    public int getIs_today() {
        return is_today;
    }

    public void setIs_today(int is_today) {
        this.is_today = is_today;
    }

    public String getDate_str() {
        return date_str;
    }

    public void setDate_str(String date_str) {
        this.date_str = date_str;
    }

    public long getDate_timestamp() {
        return date_timestamp;
    }

    public void setDate_timestamp(long date_timestamp) {
        this.date_timestamp = date_timestamp;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this Schedule.
     */
    public ArrayList<TFPartItem> getTFPartItems() {
        return items;
    }

    public void setTFPartItems(ArrayList<TFPartItem> TFPartItems) {
        this.items = TFPartItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_today);
        dest.writeString(date_str);
        dest.writeLong(date_timestamp);
        dest.writeTypedList(items);
    }

    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
}
