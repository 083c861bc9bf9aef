/*
 * Describes one video entry: ids, titles, duration, key, two URLs, an image, a playing flag, a
 * web-player flag string and a player URL. It also carries references to the view objects used to
 * show the video. Only the eleven strings and the playing flag go into a Parcel. The layout, web
 * view and player view are never written, so an instance rebuilt through CREATOR has them all null
 * and the caller must attach new views.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.youku.cloud.player.YoukuPlayerView;

public class Matchvideonew implements Parcelable {
    private String vid;
    private String sid;
    private String title;
    private String simple_title;
    private String duration;
    private String vkey;
    private String vurl;
    private String vurl1;
    private String img;
    /**
     * Not set by the public constructor, so it starts false; only setPlaying changes it. In the
     * Parcel it is stored as one byte.
     */
    private boolean isPlaying;
    private String is_Webplayer;
    private String player_url;

    /**
     * These three view references live only in memory. They are never parceled and are null until
     * a caller sets them.
     */
    private RelativeLayout relativeLayout;
    private WebView webView;
    private YoukuPlayerView youkuPlayerView;

    public RelativeLayout getRelativeLayout() {
        return relativeLayout;
    }

    public void setRelativeLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
    }

    public YoukuPlayerView getYoukuPlayerView() {
        return youkuPlayerView;
    }

    public void setYoukuPlayerView(YoukuPlayerView youkuPlayerView) {
        this.youkuPlayerView = youkuPlayerView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Matchvideonew(Parcel in) {
        vid = in.readString();
        sid = in.readString();
        title = in.readString();
        simple_title = in.readString();
        duration = in.readString();
        vkey = in.readString();
        vurl = in.readString();
        vurl1 = in.readString();
        img = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        isPlaying = in.readByte() != 0;
        is_Webplayer = in.readString();
        player_url = in.readString();

    }

    /**
     * Takes every parceled string but not isPlaying, which stays false, and not the view
     * references, which stay null. All eleven parameters are Strings, so passing two of them in
     * the wrong order still compiles but stores each value in the other's field.
     */
    public Matchvideonew(String vid, String sid, String title, String simple_title, String duration, String vkey,
                         String vurl, String vurl1, String img, String is_Webplayer, String player_url) {
        this.vid = vid;
        this.sid = sid;
        this.title = title;
        this.simple_title = simple_title;
        this.duration = duration;
        this.vkey = vkey;
        this.vurl = vurl;
        this.vurl1 = vurl1;
        this.img = img;
        this.is_Webplayer = is_Webplayer;
        this.player_url = player_url;
    }

    public static final Creator<Matchvideonew> CREATOR = new Creator<Matchvideonew>() {
        @Override
        public Matchvideonew createFromParcel(Parcel in) {
            return new Matchvideonew(in);
        }

        @Override
        public Matchvideonew[] newArray(int size) {
            return new Matchvideonew[size];
        }
    };

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSimple_title() {
        return simple_title;
    }

    public void setSimple_title(String simple_title) {
        this.simple_title = simple_title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVkey() {
        return vkey;
    }

    public void setVkey(String vkey) {
        this.vkey = vkey;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getVurl1() {
        return vurl1;
    }

    public void setVurl1(String vurl1) {
        this.vurl1 = vurl1;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getIs_Webplayer() {
        return is_Webplayer;
    }

    public void setIs_Webplayer(String is_Webplayer) {
        this.is_Webplayer = is_Webplayer;
    }

    public String getPlayer_url() {
        return player_url;
    }

    public void setPlayer_url(String player_url) {
        this.player_url = player_url;
    }


    /**
     * Must mirror the Parcel constructor field for field. The view references are deliberately
     * left out, since a Parcel cannot carry live views.
     */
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
        // The boolean is written as a byte: 1 for true and 0 for false.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeString(is_Webplayer);
        dest.writeString(player_url);
    }
}
