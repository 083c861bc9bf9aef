/*
 * Pairs a game id with its name and makes the pair Parcelable. Callers build it with the
 * two-argument constructor. The Parcel constructor restores it by reading id and then name, the
 * order writeToParcel writes them. CREATOR gives the framework both that constructor and typed
 * arrays.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Game whose tournaments are listed (passed to TourListFragment).
 */
public class TourGames implements Parcelable {
    private String game_id;
    private String game_name;

    public TourGames(String game_id, String game_name) {
        this.game_id = game_id;
        this.game_name = game_name;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TourGames(Parcel in) {
        game_id = in.readString();
        game_name = in.readString();
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id goes first and name second. Reversing either side alone would swap the two values on
        // the way back.
        dest.writeString(game_id);
        dest.writeString(game_name);
    }

    public static final Creator<TourGames> CREATOR = new Creator<TourGames>() {
        @Override
        public TourGames createFromParcel(Parcel in) {
            return new TourGames(in);
        }

        @Override
        public TourGames[] newArray(int size) {
            return new TourGames[size];
        }
    };
}
