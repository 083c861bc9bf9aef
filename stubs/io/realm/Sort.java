/*
 * Stand-in for Realm's io.realm.Sort (realm-android, pre-2.0 API): the order RealmResults.sort
 * uses.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
