/*
 * Stores and queries Collect rows, filtered by an integer type or by id, using the Realm set in
 * init. Saving is an insert-or-replace, deletion removes one match, and isCollectExist lets
 * callers check an id before adding or removing it.
 */
package com.torrevik.project.realm;

import android.content.Context;

import com.torrevik.project.realm.bean.Collect;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class CollectDao {

    private Realm realm;

    private static CollectDao collectDao = null;

    private CollectDao() {

    }

    public static CollectDao getInstance() {
        if (collectDao == null) {
            collectDao = new CollectDao();
        }

        return collectDao;
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }

    /**
     * Replaces the stored row when one with the same primary key exists, otherwise inserts; the
     * call blocks until the transaction commits.
     */
    public void addCollect(final Collect collect) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(collect);
            }
        });
    }

    /**
     * Returns only collects whose type field equals the argument, as managed objects in an
     * ArrayList; an unmatched type gives an empty list.
     */
    public List<Collect> getAllCollect(int type) {
        List<Collect> collects = new ArrayList<Collect>();
        RealmResults<Collect> results = realm.where(Collect.class).equalTo("type", type).findAll();
        results.sort("date", Sort.DESCENDING);
        for (int i = 0; i < results.size(); i++) {
            collects.add(results.get(i));
        }

        return collects;
    }

    /**
     * Every collect of any type, newest first, as a plain list of managed objects.
     */
    public List<Collect> getAllCollect() {
        List<Collect> collects = new ArrayList<Collect>();
        RealmResults<Collect> results = realm.where(Collect.class).findAll();
        results.sort("date", Sort.DESCENDING);
        for (int i = 0; i < results.size(); i++) {
            collects.add(results.get(i));
        }

        return collects;
    }

    /**
     * Deletes the first row whose id equals the argument; a missing id is a no-op and opens no
     * transaction.
     */
    public void deleteCollectById(String id) {
        final RealmResults<Collect> results = realm.where(Collect.class).equalTo("id", id).findAll();

        if (!results.isEmpty()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteFirstFromRealm();
                }
            });
        }
    }

    public int getCollectSize() {
        RealmResults<Collect> results = realm.where(Collect.class).findAll();
        return results.size();
    }


    /**
     * True when at least one row carries the id, using the same query as deleteCollectById.
     */
    public boolean isCollectExist(String id) {
        RealmResults<Collect> results = realm.where(Collect.class).equalTo("id", id).findAll();
        return !results.isEmpty();
    }
}
