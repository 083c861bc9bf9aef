/*
 * Carries one room of the new live list through a Parcel as seven strings: room id, channel name,
 * image, status code, room title, game image and person_num. The only constructor reads a Parcel,
 * and writeToParcel writes the same seven fields in the same order, so both sides must change
 * together whenever a field is added or moved.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Imba live room of the new live list. live_type: "0" resting, "1" live, "2" rebroadcast.
 */
public class ImbaNewLive implements Parcelable {
    private String live_room_id;
    private String channel_name;
    private String image;
    private String live_type;
    private String room_title;
    private String game_image;
    /**
     * Kept as a string. Nothing here parses it, so a non-numeric or null value is passed on
     * unchanged.
     */
    private String person_num;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ImbaNewLive(Parcel in) {
        live_room_id = in.readString();
        channel_name = in.readString();
        image = in.readString();
        live_type = in.readString();
        room_title = in.readString();
        game_image = in.readString();
        // The last read matches the last write in writeToParcel. A field appended after it on both
        // sides leaves every earlier position intact.
        person_num = in.readString();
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

    public String getLive_type() {
        return live_type;
    }

    public String getRoom_title() {
        return room_title;
    }

    public String getGame_image() {
        return game_image;
    }

    public String getPerson_num() {
        return person_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // live_room_id is written first and person_num last. Reordering here without changing the
        // constructor would hand each value to the wrong field.
        dest.writeString(live_room_id);
        dest.writeString(channel_name);
        dest.writeString(image);
        dest.writeString(live_type);
        dest.writeString(room_title);
        dest.writeString(game_image);
        dest.writeString(person_num);
    }

    public static final Creator<ImbaNewLive> CREATOR = new Creator<ImbaNewLive>() {
        @Override
        public ImbaNewLive createFromParcel(Parcel in) {
            return new ImbaNewLive(in);
        }

        @Override
        public ImbaNewLive[] newArray(int size) {
            return new ImbaNewLive[size];
        }
    };
}
