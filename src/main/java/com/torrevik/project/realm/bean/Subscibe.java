/*
 * Stores a subscription entry in Realm, keyed by subID, with a name, a subYm string and an order
 * string, each read and written through plain getters and setters.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Subscibe extends RealmObject {

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Order is held as a String, so any sort on it compares text: "10" comes before "9".
     */
    private String order;

    public String getSubID() {
        return subID;
    }

    public void setSubID(String subID) {
        this.subID = subID;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSubYm() {
        return subYm;
    }

    public void setSubYm(String subYm) {
        this.subYm = subYm;
    }

    @PrimaryKey
    private String subID;

    private String subName;

    private String subYm;
}
