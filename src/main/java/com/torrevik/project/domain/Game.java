package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Filter option of the live finder: name is shown, parm is sent to the server.
 * Platform is the same option for the platform filter.
 */
public class Game implements Parcelable {
    private String name;
    private String parm;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Game(Parcel in) {
        name = in.readString();
        parm = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getParm() {
        return parm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(parm);
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
