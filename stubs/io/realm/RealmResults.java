/*
 * Stand-in for Realm's io.realm.RealmResults (realm-android, pre-2.0 API): the rows a query
 * found, as a read-only List of the stored (managed) objects. sort reorders this list in place;
 * the delete methods, which need a write transaction, remove rows from the Realm and from this
 * list.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * Sorts these results in place by a field's value (String, number or boolean); null sorts
     * first in ascending order.
     */
    public void sort(String fieldName, final Sort sortOrder) {
        final Field field = Realm.field(clazz, fieldName);
        Collections.sort(rows, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E o1, E o2) {
                Comparable v1 = (Comparable) Realm.read(field, o1);
                Comparable v2 = (Comparable) Realm.read(field, o2);
                int result = v1 == null ? (v2 == null ? 0 : -1) : (v2 == null ? 1 : v1.compareTo(v2));
                return sortOrder == Sort.DESCENDING ? -result : result;
            }
        });
    }

    /**
     * Deletes the first row of these results from the Realm. False when there is none.
     */
    public boolean deleteFirstFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        realm.delete(rows.remove(0));
        return true;
    }

    /**
     * Deletes every row of these results from the Realm. False when there was none.
     */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        for (E row : rows) {
            realm.delete(row);
        }
        rows.clear();
        return true;
    }

    /**
     * As in the Realm API this app was written against, clearing the results deletes their rows
     * from the Realm.
     */
    @Override
    public void clear() {
        deleteAllFromRealm();
    }
}
