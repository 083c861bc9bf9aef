/*
 * Carries one live channel's room id, name, image and status code as four strings through a
 * Parcel. The only constructor reads a Parcel, and writeToParcel writes the four fields in the
 * same order. The format depends on that order because Parcel values carry no names.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Imba live channel. live_type: "0" resting, "1" live, "2" rebroadcast.
 */
public class ImbaLive implements Parcelable {
    private String live_room_id;
    private String channel_name;
    private String image;
    private String live_type;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ImbaLive(Parcel in) {
        live_room_id = in.readString();
        channel_name = in.readString();
        image = in.readString();
        // live_type is read last. A new field must be added at matching positions here and in
        // writeToParcel, or every later value shifts.
        live_type = in.readString();
    }

    public String getLive_room_id() {
        return live_room_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the stored string without any check, so any code the server sends, or null, passes
     * through to callers.
     */
    public String getLive_type() {
        return live_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(live_room_id);
        dest.writeString(channel_name);
        dest.writeString(image);
        dest.writeString(live_type);
    }

    public static final Creator<ImbaLive> CREATOR = new Creator<ImbaLive>() {
        @Override
        public ImbaLive createFromParcel(Parcel in) {
            return new ImbaLive(in);
        }

        @Override
        public ImbaLive[] newArray(int size) {
            return new ImbaLive[size];
        }
    };
}
