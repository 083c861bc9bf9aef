package com.torrevik.project.domain;

import android.os.Parcel;

/**
 * Tournament of a game's tournament list (getTournamentByGame, Events.game_tours). It is the same
 * list item as TournamentsBean; only its own CREATOR is added so lists of Tour come back as Tour.
 */
public class Tour extends TournamentsBean {

    protected Tour(Parcel in) {
        super(in);
    }

    public static final Creator<Tour> CREATOR = new Creator<Tour>() {
        @Override
        public Tour createFromParcel(Parcel in) {
            return new Tour(in);
        }

        @Override
        public Tour[] newArray(int size) {
            return new Tour[size];
        }
    };
}
