package com.torrevik.project.domain;

import android.os.Parcel;

/**
 * Platform option of the live finder: the same name/parm option as Game, for the platform filter.
 * It has its own CREATOR so a saved list of platforms comes back as Platform.
 */
public class Platform extends Game {

    protected Platform(Parcel in) {
        super(in);
    }

    public static final Creator<Platform> CREATOR = new Creator<Platform>() {
        @Override
        public Platform createFromParcel(Parcel in) {
            return new Platform(in);
        }

        @Override
        public Platform[] newArray(int size) {
            return new Platform[size];
        }
    };
}
