/*
 * Describes a live room entry (a name, a list image, two stream strings named HD and SD, and a
 * list of third-party live entries) as a Parcelable. writeToParcel writes the four strings and
 * then the list. The Parcel constructor reads them in the same order and rebuilds each list
 * element through MatchLiveThirdParty.CREATOR. toString prints every field for logging.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MatchLive implements Parcelable {

    private String room_name;
    private String room_img;//比赛列表图片
    private String HD;
    private String SD;
    private ArrayList<MatchLiveThirdParty> third_party_live;//第三方直播

    protected MatchLive(Parcel in) {
        room_name = in.readString();
        room_img = in.readString();
        HD = in.readString();
        SD = in.readString();
        // createTypedArrayList reads no class names, so it only works with data written by
        // writeTypedList. A list that was null when written comes back as null, not as an empty
        // list.
        third_party_live = in.createTypedArrayList(MatchLiveThirdParty.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(room_name);
        dest.writeString(room_img);
        dest.writeString(HD);
        dest.writeString(SD);
        // writeTypedList writes the size and then each element's own fields, without class names,
        // which is what createTypedArrayList in the constructor expects.
        dest.writeTypedList(third_party_live);
    }

    public static final Creator<MatchLive> CREATOR = new Creator<MatchLive>() {
        @Override
        public MatchLive createFromParcel(Parcel in) {

            return new MatchLive(in);
        }

        @Override
        public MatchLive[] newArray(int size) {
            return new MatchLive[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_img() {
        return room_img;
    }

    public void setRoom_img(String room_img) {
        this.room_img = room_img;
    }

    public String getHD() {
        return HD;
    }

    public void setHD(String HD) {
        this.HD = HD;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String SD) {
        this.SD = SD;
    }

    public ArrayList<MatchLiveThirdParty> getThird_party_live() {
        return third_party_live;
    }

    public void setThird_party_live(ArrayList<MatchLiveThirdParty> third_party_live) {
        this.third_party_live = third_party_live;
    }

    @Override
    public String toString() {
        // The third_party_live part relies on the list's toString, which calls toString on each
        // MatchLiveThirdParty element.
        return "MatchLive{" +
                "room_name='" + room_name + '\'' +
                ", room_img='" + room_img + '\'' +
                ", HD='" + HD + '\'' +
                ", SD='" + SD + '\'' +
                ", third_party_live=" + third_party_live +
                '}';
    }
}
