/*
 * Passes a column category's id and name through a Parcel. The only constructor reads both strings
 * in the order writeToParcel writes them, and the getters return them unchanged.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Column category (cate_id, cate_name).
 */
public class Cate implements Parcelable {
    private String cate_id;
    private String cate_name;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Cate(Parcel in) {
        cate_id = in.readString();
        cate_name = in.readString();
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cate_id goes first. Changing this order without changing the constructor would swap the
        // id and the name on the receiving side.
        dest.writeString(cate_id);
        dest.writeString(cate_name);
    }

    public static final Creator<Cate> CREATOR = new Creator<Cate>() {
        @Override
        public Cate createFromParcel(Parcel in) {
            return new Cate(in);
        }

        @Override
        public Cate[] newArray(int size) {
            return new Cate[size];
        }
    };
}
