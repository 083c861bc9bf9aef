/*
 * A video record kept as twelve strings and made Parcelable. Three constructors fill growing
 * subsets of the fields, and none of them sets img or cate_img. writeToParcel and the Parcel
 * constructor walk all twelve fields in one order, which is the contract CREATOR relies on to
 * rebuild a Video or an array of them.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video. The constructors take the values in the order the callers read them: image,
 * title, [desc,] vid, addtime, then vurl, duration, position, date, match_id.
 */
public class Video implements Parcelable {
    private String vid;
    private String title;
    private String image;
    private String img;
    private String desc;
    private String addtime;
    private String vurl;
    private String duration;
    private String position;
    private String date;
    private String match_id;
    private String cate_img;

    public Video() {
    }

    /**
     * Fields not passed stay null. A Video built this way returns null from getDesc, getAddtime
     * and every playback getter.
     */
    public Video(String image, String title, String vid) {
        this.image = image;
        this.title = title;
        this.vid = vid;
    }

    /**
     * image and img are separate fields. This constructor fills image only, so getImg returns null
     * unless the object came from a Parcel that carried img.
     */
    public Video(String image, String title, String desc, String vid, String addtime) {
        this.image = image;
        this.title = title;
        this.desc = desc;
        this.vid = vid;
        this.addtime = addtime;
    }

    /**
     * Ten of the twelve fields are set here, and img and cate_img remain null. Every argument is a
     * String, so a swapped pair such as duration and position still compiles and silently stores
     * the wrong values.
     */
    public Video(String image, String title, String desc, String vid, String addtime, String vurl, String duration, String position, String date, String match_id) {
        this.image = image;
        this.title = title;
        this.desc = desc;
        this.vid = vid;
        this.addtime = addtime;
        this.vurl = vurl;
        this.duration = duration;
        this.position = position;
        this.date = date;
        this.match_id = match_id;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Video(Parcel in) {
        vid = in.readString();
        title = in.readString();
        image = in.readString();
        img = in.readString();
        desc = in.readString();
        addtime = in.readString();
        vurl = in.readString();
        duration = in.readString();
        position = in.readString();
        date = in.readString();
        match_id = in.readString();
        cate_img = in.readString();
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getVurl() {
        return vurl;
    }

    public String getDuration() {
        return duration;
    }

    public String getPosition() {
        return position;
    }

    public String getDate() {
        return date;
    }

    public String getMatch_id() {
        return match_id;
    }

    public String getCate_img() {
        return cate_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twelve writes in the same order as the twelve reads in the Parcel constructor. The
        // Parcel stores no field names, so both lists must change together.
        dest.writeString(vid);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(img);
        dest.writeString(desc);
        dest.writeString(addtime);
        dest.writeString(vurl);
        dest.writeString(duration);
        dest.writeString(position);
        dest.writeString(date);
        dest.writeString(match_id);
        dest.writeString(cate_img);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
