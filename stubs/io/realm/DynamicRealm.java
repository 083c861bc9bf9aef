/*
 * Stand-in for Realm's io.realm.DynamicRealm (realm-android, pre-2.0 API): the handle a
 * RealmMigration gets, here only a holder of the schema it edits.
 */
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
