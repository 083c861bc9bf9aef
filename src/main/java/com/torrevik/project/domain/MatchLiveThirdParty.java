/*
 * Holds a third-party platform's streamer name, avatar, platform name, room name and stream URL
 * for a match, carried as a Parcelable. The class has no public constructor or setters; inside it,
 * fields are assigned only by the parcel constructor, which CREATOR calls.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Third-party platform that streams a match.
 */
public class MatchLiveThirdParty implements Parcelable {
    private String name;
    private String avatar;
    private String platform_name;
    private String room_name;
    private String url;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MatchLiveThirdParty(Parcel in) {
        name = in.readString();
        avatar = in.readString();
        platform_name = in.readString();
        room_name = in.readString();
        url = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five strings in a fixed order. The parcel constructor reads them back in the same
        // order, so both lists must change together or values shift into neighbouring fields.
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(platform_name);
        dest.writeString(room_name);
        dest.writeString(url);
    }

    public static final Creator<MatchLiveThirdParty> CREATOR = new Creator<MatchLiveThirdParty>() {
        @Override
        public MatchLiveThirdParty createFromParcel(Parcel in) {
            return new MatchLiveThirdParty(in);
        }

        @Override
        public MatchLiveThirdParty[] newArray(int size) {
            return new MatchLiveThirdParty[size];
        }
    };
}
