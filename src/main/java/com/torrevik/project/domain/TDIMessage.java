/*
 * Wraps a single message string so it can be parcelled. The Parcel constructor reads back the one
 * string writeToParcel wrote, and CREATOR rebuilds single messages or arrays of them.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Message line of a tournament stage.
 */
public class TDIMessage implements Parcelable {
    private String message;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TDIMessage(Parcel in) {
        message = in.readString();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null message is written and read back as null, because Parcel's string methods carry
        // null.
        dest.writeString(message);
    }

    public static final Creator<TDIMessage> CREATOR = new Creator<TDIMessage>() {
        @Override
        public TDIMessage createFromParcel(Parcel in) {
            return new TDIMessage(in);
        }

        @Override
        public TDIMessage[] newArray(int size) {
            return new TDIMessage[size];
        }
    };
}
