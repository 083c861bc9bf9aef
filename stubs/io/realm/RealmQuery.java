/*
 * Stand-in for Realm's io.realm.RealmQuery (realm-android, pre-2.0 API): equalTo conditions on a
 * bean's fields (read by reflection), ANDed together, evaluated against the stored rows by
 * findAll.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value, String.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value, int.class, Integer.class);
    }

    private RealmQuery<E> condition(String fieldName, Object value, Class<?>... types) {
        Field field = Realm.field(clazz, fieldName);
        boolean typeMatches = false;
        for (Class<?> type : types) {
            typeMatches |= field.getType() == type;
        }
        if (!typeMatches) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of " + clazz.getSimpleName()
                    + " is of type " + field.getType().getSimpleName() + ", not " + types[types.length - 1].getSimpleName());
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    /**
     * The matching rows in the order they were stored; empty, never null, when none match.
     */
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (E row : realm.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = Objects.equals(Realm.read(fields.get(i), row), values.get(i));
            }
            if (match) {
                matches.add(row);
            }
        }
        return new RealmResults<>(realm, clazz, matches);
    }
}
