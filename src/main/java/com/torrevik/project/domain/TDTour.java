/*
 * A Parcelable tournament entry with id, name, image and the isShow flag, all strings. The Parcel
 * constructor and writeToParcel handle the four fields in one fixed order. CREATOR lets the
 * framework recreate single instances or typed arrays from a Parcel.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tournament related to a tournament; isShow "1" shows it.
 */
public class TDTour implements Parcelable {
    private String tournament_id;
    private String tournament_name;
    private String img;
    private String isShow;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TDTour(Parcel in) {
        tournament_id = in.readString();
        tournament_name = in.readString();
        img = in.readString();
        isShow = in.readString();
    }

    public String getTournament_id() {
        return tournament_id;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public String getImg() {
        return img;
    }

    public String getIsShow() {
        return isShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the constructor's reads shifts the fields that
        // follow. For example, swapping img and isShow here would put the image address into
        // isShow on the way back.
        dest.writeString(tournament_id);
        dest.writeString(tournament_name);
        dest.writeString(img);
        dest.writeString(isShow);
    }

    public static final Creator<TDTour> CREATOR = new Creator<TDTour>() {
        @Override
        public TDTour createFromParcel(Parcel in) {
            return new TDTour(in);
        }

        @Override
        public TDTour[] newArray(int size) {
            return new TDTour[size];
        }
    };
}
