/*
 * Carries eight String values between Android components as a Parcelable; they are the same pubg_*
 * values that NewMatchdetail.PubgFieldBean holds for JSON parsing. No constructor takes plain
 * values, so instances are built from a Parcel through CREATOR, which is also reachable through
 * getCREATOR. writeToParcel and the Parcel constructor must list the fields in one shared order.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Pubg_field implements Parcelable{

    private String pubg_match_model;
    private String pubg_view_model;
    private String pubg_map;
    private String pubg_weather;
    private String pubg_others;
    private String pubg_replays;
    private String pubg_match_status;
    private String pubg_match_status_url;

    public String getPubg_match_status_url() {
        return pubg_match_status_url;
    }

    public void setPubg_match_status_url(String pubg_match_status_url) {
        this.pubg_match_status_url = pubg_match_status_url;
    }

    public String getPubg_match_model() {
        return pubg_match_model;
    }

    public void setPubg_match_model(String pubg_match_model) {
        this.pubg_match_model = pubg_match_model;
    }

    public String getPubg_view_model() {
        return pubg_view_model;
    }

    public void setPubg_view_model(String pubg_view_model) {
        this.pubg_view_model = pubg_view_model;
    }

    public String getPubg_map() {
        return pubg_map;
    }

    public void setPubg_map(String pubg_map) {
        this.pubg_map = pubg_map;
    }

    public String getPubg_weather() {
        return pubg_weather;
    }

    public void setPubg_weather(String pubg_weather) {
        this.pubg_weather = pubg_weather;
    }

    public String getPubg_others() {
        return pubg_others;
    }

    public void setPubg_others(String pubg_others) {
        this.pubg_others = pubg_others;
    }

    public String getPubg_replays() {
        return pubg_replays;
    }

    public void setPubg_replays(String pubg_replays) {
        this.pubg_replays = pubg_replays;
    }

    public String getPubg_match_status() {
        return pubg_match_status;
    }

    public void setPubg_match_status(String pubg_match_status) {
        this.pubg_match_status = pubg_match_status;
    }

    /**
     * Returns the same CREATOR object; Android itself finds CREATOR through the static field, not
     * through this method.
     */
    public static Creator<Pubg_field> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads the eight strings in the order writeToParcel writes them, with pubg_match_status_url
     * last on both sides. A new field must be added at matching positions in both methods, or
     * every value after it shifts into the wrong field.
     */
    protected Pubg_field(Parcel in) {
        pubg_match_model = in.readString();
        pubg_view_model = in.readString();
        pubg_map = in.readString();
        pubg_weather = in.readString();
        pubg_others = in.readString();
        pubg_replays = in.readString();
        pubg_match_status = in.readString();
        pubg_match_status_url=in.readString();
    }

    public static final Creator<Pubg_field> CREATOR = new Creator<Pubg_field>() {
        @Override
        public Pubg_field createFromParcel(Parcel in) {
            return new Pubg_field(in);
        }

        @Override
        public Pubg_field[] newArray(int size) {
            return new Pubg_field[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null markers and read back as null, so unset fields survive
        // a round trip.
        dest.writeString(pubg_match_model);
        dest.writeString(pubg_view_model);
        dest.writeString(pubg_map);
        dest.writeString(pubg_weather);
        dest.writeString(pubg_others);
        dest.writeString(pubg_replays);
        dest.writeString(pubg_match_status);
        dest.writeString(pubg_match_status_url);
    }
}
