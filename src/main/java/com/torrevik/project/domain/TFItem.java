/*
 * Represents one list row made of a type tag, a nested MatchDetail and TFInfo, a today flag and a
 * date held both as text and as a number, and can be parcelled. The nested objects go through
 * writeParcelable and readParcelable, which record the concrete class so the reader can rebuild it
 * with the given class loader.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TFItem implements Parcelable {

    private String type;
    private MatchDetail matchDetail;
    private TFInfo info;
    private int is_today;
    private String date_str;
    private long date_timestamp;

    /**
     * Public no-argument constructor for building items in code and filling them through setters;
     * is_today and date_timestamp start at 0 until set.
     */
    public TFItem() {
    }

    /**
     * Reading order must stay type, matchDetail, info, is_today, date_str, date_timestamp; a null
     * nested object written by writeParcelable reads back as null.
     */
    protected TFItem(Parcel in) {
        type = in.readString();
        matchDetail = in.readParcelable(MatchDetail.class.getClassLoader());
        info = in.readParcelable(TFInfo.class.getClassLoader());
        is_today = in.readInt();
        date_str = in.readString();
        date_timestamp = in.readLong();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MatchDetail getMatchDetail() {
        return matchDetail;
    }

    public void setMatchDetail(MatchDetail matchDetail) {
        this.matchDetail = matchDetail;
    }

    public TFInfo getInfo() {
        return info;
    }

    public void setInfo(TFInfo info) {
        this.info = info;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(matchDetail, flags);
        dest.writeParcelable(info, flags);
        dest.writeInt(is_today);
        dest.writeString(date_str);
        dest.writeLong(date_timestamp);
    }

    public static final Creator<TFItem> CREATOR = new Creator<TFItem>() {
        @Override
        public TFItem createFromParcel(Parcel in) {
            return new TFItem(in);
        }

        @Override
        public TFItem[] newArray(int size) {
            return new TFItem[size];
        }
    };
}
