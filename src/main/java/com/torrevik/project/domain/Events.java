/*
 * Groups one game's id, name and image with its tournaments so they can pass through a Parcel. The
 * three strings go first and the Tour list last. The list is written with writeTypedList and read
 * with Tour.CREATOR, so Tour must keep its own read and write order in step.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Game with its tournaments (getTournamentByGame list grouped per game).
 */
public class Events implements Parcelable {
    private String game_id;
    private String game_name;
    private String game_image;
    /**
     * Null if it was null when written, because createTypedArrayList does not turn a null list
     * into an empty one.
     */
    private ArrayList<Tour> game_tours;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Events(Parcel in) {
        game_id = in.readString();
        game_name = in.readString();
        game_image = in.readString();
        game_tours = in.createTypedArrayList(Tour.CREATOR);
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_image() {
        return game_image;
    }

    public ArrayList<Tour> getGame_tours() {
        return game_tours;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(game_id);
        dest.writeString(game_name);
        dest.writeString(game_image);
        // writeTypedList stores a count and then each Tour without its class name, which is why
        // the constructor uses Tour.CREATOR instead of a class loader.
        dest.writeTypedList(game_tours);
    }

    public static final Creator<Events> CREATOR = new Creator<Events>() {
        @Override
        public Events createFromParcel(Parcel in) {
            return new Events(in);
        }

        @Override
        public Events[] newArray(int size) {
            return new Events[size];
        }
    };
}
