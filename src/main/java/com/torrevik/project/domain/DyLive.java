/*
 * Live room record with int id and status fields and three stream URL strings. It is built either
 * from JSON by Gson or from a Parcel. The Parcel constructor and writeToParcel share one order:
 * rid, room name, the three URLs, rate_switch, show_status.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class DyLive implements Parcelable{
    /**
     * rid : 85705
     * rate_switch : 0
     * show_status : 1
     */

    private int rid;
    private String room_name;
    private String live_url;
    private String hls_url;
    private String mix_url;
    private int rate_switch;
    private int show_status;

    /**
     * Creates a new Gson on each call and maps JSON keys onto matching field names. Keys absent
     * from the JSON leave ints at 0 and strings null. Malformed JSON throws JsonSyntaxException.
     */
    public static DyLive objectFromData(String str) {

        return new Gson().fromJson(str, DyLive.class);
    }
    /**
     * Reads back ints and strings in write order. Changing one side alone shifts every later
     * field.
     */
    protected DyLive(Parcel in) {
        rid = in.readInt();
        room_name = in.readString();
        live_url = in.readString();
        hls_url = in.readString();
        mix_url = in.readString();
        rate_switch = in.readInt();
        show_status = in.readInt();
    }

    /**
     * Android looks up this static field to rebuild DyLive instances and arrays from a Parcel.
     */
    public static final Creator<DyLive> CREATOR = new Creator<DyLive>() {
        @Override
        public DyLive createFromParcel(Parcel in) {
            return new DyLive(in);
        }

        @Override
        public DyLive[] newArray(int size) {
            return new DyLive[size];
        }
    };

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getHls_url() {
        return hls_url;
    }

    public void setHls_url(String hls_url) {
        this.hls_url = hls_url;
    }

    public String getMix_url() {
        return mix_url;
    }

    public void setMix_url(String mix_url) {
        this.mix_url = mix_url;
    }

    public int getRate_switch() {
        return rate_switch;
    }

    public void setRate_switch(int rate_switch) {
        this.rate_switch = rate_switch;
    }

    public int getShow_status() {
        return show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rid);
        dest.writeString(room_name);
        dest.writeString(live_url);
        dest.writeString(hls_url);
        dest.writeString(mix_url);
        dest.writeInt(rate_switch);
        dest.writeInt(show_status);
    }
}
