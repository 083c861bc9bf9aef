/*
 * Holds one video of a match: identifiers, titles, duration, two video addresses, a web-player
 * switch with its address, a cover image and a playing flag. Only isPlaying can change after
 * creation, through setPlaying; everything else is read-only. The object travels between
 * components as a Parcelable, and the parcel constructor reads eleven strings and one byte in the
 * order writeToParcel writes them.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video of a match. is_Webplayer "1" plays player_url in a web view; otherwise vurl1 is played.
 * isPlaying is set by the app for the video being played.
 */
public class MatchVideo implements Parcelable {
    private String vid;
    private String sid;
    private String title;
    private String simple_title;
    private String duration;
    private String vkey;
    private String vurl;
    private String vurl1;
    private String img;
    private boolean isPlaying;
    /**
     * is_Webplayer is a string flag, so checks must compare text, as in "1".equals(...).
     */
    private String is_Webplayer;
    private String player_url;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MatchVideo(Parcel in) {
        vid = in.readString();
        sid = in.readString();
        title = in.readString();
        simple_title = in.readString();
        duration = in.readString();
        vkey = in.readString();
        vurl = in.readString();
        vurl1 = in.readString();
        img = in.readString();
        // isPlaying sits between img and is_Webplayer as one byte. Reading it as a string here, or
        // moving it in only one of the two methods, would misalign the two strings that follow.
        isPlaying = in.readByte() != 0;
        is_Webplayer = in.readString();
        player_url = in.readString();
    }

    public String getVid() {
        return vid;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getSimple_title() {
        return simple_title;
    }

    public String getDuration() {
        return duration;
    }

    public String getVkey() {
        return vkey;
    }

    public String getVurl() {
        return vurl;
    }

    public String getVurl1() {
        return vurl1;
    }

    public String getImg() {
        return img;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public String getIs_Webplayer() {
        return is_Webplayer;
    }

    public String getPlayer_url() {
        return player_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vid);
        dest.writeString(sid);
        dest.writeString(title);
        dest.writeString(simple_title);
        dest.writeString(duration);
        dest.writeString(vkey);
        dest.writeString(vurl);
        dest.writeString(vurl1);
        dest.writeString(img);
        // The flag is encoded as 1 or 0 and decoded as true for any nonzero byte.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeString(is_Webplayer);
        dest.writeString(player_url);
    }

    public static final Creator<MatchVideo> CREATOR = new Creator<MatchVideo>() {
        @Override
        public MatchVideo createFromParcel(Parcel in) {
            return new MatchVideo(in);
        }

        @Override
        public MatchVideo[] newArray(int size) {
            return new MatchVideo[size];
        }
    };
}
