/*
 * Stores one refresh time per sub ID in Realm, with subID as the unique key.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class InfoCacheSubRefreshTime extends RealmObject {


    @PrimaryKey
    private String subID;
    /**
     * Reads as 0 when it was never set, and this class imposes no unit or range on it.
     */
    private long refreshTime;


    public String getSubID() {
        return this.subID;
    }

    public void setSubID(String subID) {
        this.subID = subID;
    }

    public long getRefreshTime() {
        return this.refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }


}
