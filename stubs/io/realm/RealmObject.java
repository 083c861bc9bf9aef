/*
 * Stand-in for Realm's io.realm.RealmObject (realm-android, pre-2.0 API), the base class of the
 * app's realm beans. A bean is "managed" once Realm stores it: the objects queries return are the
 * stored rows themselves, so a setter called on them inside a transaction changes the stored row.
 * Only the fields declared by subclasses are persisted (static fields are not).
 */
package io.realm;

public abstract class RealmObject {
    /**
     * The Realm that stores this object as a row, or null while unmanaged or after deletion.
     */
    Realm realm;
}
