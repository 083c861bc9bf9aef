/*
 * Pairs one TFInfo header with a list of MatchDetail entries and parcels both: the header as a
 * single nested Parcelable, the list through MatchDetail.CREATOR.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TFPartItem implements Parcelable {

    private TFInfo info;

    private ArrayList<MatchDetail> match;

    /**
     * Info must be read before the list because writeToParcel writes it first; a null list is
     * written as a marker and read back as null, not as an empty list.
     */
    protected TFPartItem(Parcel in) {
        info = in.readParcelable(TFInfo.class.getClassLoader());
        match = in.createTypedArrayList(MatchDetail.CREATOR);
    }

    public TFInfo getInfo() {
        return info;
    }

    public void setInfo(TFInfo info) {
        this.info = info;
    }

    public ArrayList<MatchDetail> getMatch() {
        return match;
    }

    public void setMatch(ArrayList<MatchDetail> match) {
        this.match = match;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info, flags);
        dest.writeTypedList(match);
    }

    public static final Creator<TFPartItem> CREATOR = new Creator<TFPartItem>() {
        @Override
        public TFPartItem createFromParcel(Parcel in) {
            return new TFPartItem(in);
        }

        @Override
        public TFPartItem[] newArray(int size) {
            return new TFPartItem[size];
        }
    };
}
