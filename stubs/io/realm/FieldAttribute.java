/*
 * Stand-in for Realm's io.realm.FieldAttribute (realm-android, pre-2.0 API), as far as
 * RealmManager's migration uses it.
 */
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
