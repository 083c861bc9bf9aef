/*
 * Stand-in for Realm's io.realm.Realm (realm-android, the pre-2.0 API the app's realm/ DAOs and
 * RealmManager call), which needs native code and a bytecode transformer and cannot run on a
 * plain JVM or under Robolectric. This one keeps its rows in memory, one store per configuration
 * name for the life of the process: a table per bean class holds the stored (managed) objects in
 * the order they were added. copyToRealmOrUpdate stores a copy of an unmanaged bean, or copies its
 * fields onto the stored row with the same @PrimaryKey value; linked beans and RealmLists are
 * copied along and belong to the row that holds them. Fields are read and written by reflection
 * on the fields the bean classes declare.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static final Map<String, Realm> instances = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    /**
     * The tables as they were when the running transaction began, or null outside a transaction.
     */
    private Map<Class<?>, List<RealmObject>> snapshot;

    private Realm() {
    }

    /**
     * Every call with a configuration of the same name returns the same Realm, so all callers see
     * the same rows.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Realm realm = instances.get(configuration.getRealmFileName());
        if (realm == null) {
            realm = new Realm();
            instances.put(configuration.getRealmFileName(), realm);
        }
        return realm;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * Runs the block in a write transaction. If it throws, the transaction is cancelled (rows
     * added or deleted in it are put back as they were) and the exception is rethrown.
     */
    public synchronized void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        if (snapshot != null) {
            throw new IllegalStateException("Nested transactions are not allowed");
        }
        snapshot = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            snapshot.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
        try {
            transaction.execute(this);
            snapshot = null;
        } catch (Throwable e) {
            cancelTransaction();
            throw e;
        }
    }

    private void cancelTransaction() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                row.realm = null;
            }
        }
        tables.clear();
        tables.putAll(snapshot);
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                row.realm = this;
            }
        }
        snapshot = null;
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Returns at once. The transaction runs later on the calling thread's looper (the main looper
     * when the thread has none), followed there by onSuccess, or by onError with the exception
     * once the transaction has been cancelled.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                try {
                    executeTransaction(transaction);
                } catch (Throwable e) {
                    if (onError == null) {
                        throw e;
                    }
                    onError.onError(e);
                    return;
                }
                if (onSuccess != null) {
                    onSuccess.onSuccess();
                }
            }
        });
    }

    /**
     * Stores the bean, replacing the fields of the stored row whose @PrimaryKey field has the same
     * value, or adding a row when there is none. Returns the stored row; a bean that is already a
     * stored row is returned as it is.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (object.realm == this) {
            return object;
        }
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        Field key = null;
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field;
            }
        }
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        Object keyValue = read(key, object);
        for (E row : rows(clazz)) {
            if (Objects.equals(read(key, row), keyValue)) {
                copyFields(object, row);
                return row;
            }
        }
        E row = copy(object);
        table(clazz).add(row);
        return row;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * A copy of the table's current rows.
     */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
        return new ArrayList<>((List<E>) table(clazz));
    }

    synchronized void delete(RealmObject row) {
        List<RealmObject> table = table(row.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == row) {
                table.remove(i);
                row.realm = null;
                return;
            }
        }
    }

    synchronized void checkInTransaction() {
        if (snapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private <E extends RealmObject> E copy(E source) {
        try {
            @SuppressWarnings("unchecked")
            Constructor<E> constructor = (Constructor<E>) source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = constructor.newInstance();
            copyFields(source, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + source.getClass() + " into Realm", e);
        }
    }

    private void copyFields(RealmObject source, RealmObject target) {
        for (Field field : persistedFields(source.getClass())) {
            try {
                field.set(target, copyValue(field.get(source)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        target.realm = this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object copyValue(Object value) {
        if (value instanceof RealmObject) {
            RealmObject linked = (RealmObject) value;
            return linked.realm == this ? linked : copy(linked);
        }
        if (value instanceof RealmList) {
            RealmList list = new RealmList();
            for (Object element : (RealmList) value) {
                list.add(copyValue(element));
            }
            return list;
        }
        return value;
    }

    /**
     * The non-static fields declared by the bean class and its superclasses below RealmObject.
     */
    static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : persistedFields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
