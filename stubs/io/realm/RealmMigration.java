/*
 * Stand-in for Realm's io.realm.RealmMigration (realm-android, pre-2.0 API). The in-memory Realm
 * keeps no files, so it never has an old schema version to migrate from.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
