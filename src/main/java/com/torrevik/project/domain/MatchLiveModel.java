/*
 * Holds one entry of a match's live-source list: stream addresses, room name and image, an
 * optional third-party platform, a row type and a playing flag. Instances are built with the
 * no-argument constructor and setters. They can then be passed between components as a Parcelable
 * whose write and read sequences mirror each other.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Live source shown in a match's live list, built by the app. type is the row kind
 * (own stream or third-party platform); isPlaying marks the source being played.
 */
public class MatchLiveModel implements Parcelable {
    /**
     * type travels through the parcel as an int, so unlike the string fields it round-trips
     * without parsing.
     */
    private int type;
    private String HD;
    private String SD;
    private String room_img;
    private String room_name;
    private MatchLiveThirdParty matchLiveThirdParty;
    private boolean isPlaying;

    public MatchLiveModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MatchLiveModel(Parcel in) {
        type = in.readInt();
        HD = in.readString();
        SD = in.readString();
        room_img = in.readString();
        room_name = in.readString();
        // matchLiveThirdParty may be null; readParcelable gives null back when null was written,
        // so callers still need to check it.
        matchLiveThirdParty = in.readParcelable(MatchLiveThirdParty.class.getClassLoader());
        // The boolean is stored as one byte; any nonzero byte reads back as true, matching the 1
        // or 0 written in writeToParcel.
        isPlaying = in.readByte() != 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHD() {
        return HD;
    }

    public void setHD(String HD) {
        this.HD = HD;
    }

    public void setSD(String SD) {
        this.SD = SD;
    }

    public String getRoom_img() {
        return room_img;
    }

    public void setRoom_img(String room_img) {
        this.room_img = room_img;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public MatchLiveThirdParty getMatchLiveThirdParty() {
        return matchLiveThirdParty;
    }

    public void setMatchLiveThirdParty(MatchLiveThirdParty matchLiveThirdParty) {
        this.matchLiveThirdParty = matchLiveThirdParty;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is an int, four strings, a parcelable, then a byte. The parcel
        // constructor must consume the same types in the same order, or later reads misinterpret
        // the data.
        dest.writeInt(type);
        dest.writeString(HD);
        dest.writeString(SD);
        dest.writeString(room_img);
        dest.writeString(room_name);
        dest.writeParcelable(matchLiveThirdParty, flags);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
    }

    public static final Creator<MatchLiveModel> CREATOR = new Creator<MatchLiveModel>() {
        @Override
        public MatchLiveModel createFromParcel(Parcel in) {
            return new MatchLiveModel(in);
        }

        @Override
        public MatchLiveModel[] newArray(int size) {
            return new MatchLiveModel[size];
        }
    };
}
