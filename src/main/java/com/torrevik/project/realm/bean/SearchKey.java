/*
 * Stores one search term in Realm, using the term itself as the primary key so each distinct term
 * is kept once.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SearchKey extends RealmObject {

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @PrimaryKey
    private String key;
}
