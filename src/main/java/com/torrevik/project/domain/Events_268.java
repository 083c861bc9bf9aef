/*
 * Parcelable type with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a rebuilt instance carries no data.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Events_268 implements Parcelable{
    protected Events_268(Parcel in) {
    }

    public static final Creator<Events_268> CREATOR = new Creator<Events_268>() {
        @Override
        public Events_268 createFromParcel(Parcel in) {
            return new Events_268(in);
        }

        @Override
        public Events_268[] newArray(int size) {
            return new Events_268[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
