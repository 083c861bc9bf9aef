/*
 * Stand-in for Realm's io.realm.RealmList (realm-android, pre-2.0 API): a to-many link field of a
 * realm bean. Unmanaged it is a plain list; Realm copies it, element by element, with the bean
 * that holds it.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
    public RealmList() {
    }
}
