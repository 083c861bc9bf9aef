/*
 * Saves, lists, counts and deletes History rows through the Realm assigned in init, which must run
 * before any other call. Writes are synchronous transactions, and listing filters by an integer
 * type and hands back managed rows in an ArrayList.
 */
package com.torrevik.project.realm;

import android.content.Context;

import com.torrevik.project.realm.bean.History;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {

    private Realm realm;

    private static HistoryDao historyDao = null;

    private HistoryDao() {

    }

    public static HistoryDao getInstance() {
        if (historyDao == null) {
            historyDao = new HistoryDao();
        }

        return historyDao;
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }

    /**
     * Insert-or-replace keyed by History's primary key, which copyToRealmOrUpdate requires; it
     * blocks until committed.
     */
    public void addHistory(final History history) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(history);
            }
        });
    }

    public List<History> getAllHistory(int type) {
        List<History> histories = new ArrayList<History>();
        RealmResults<History> results = realm.where(History.class).equalTo("type", type).findAll();
        results.sort("date", Sort.DESCENDING);
        for (int i = 0; i < results.size(); i++) {
            histories.add(results.get(i));
        }

        return histories;
    }

    /**
     * Matches the id field and deletes just the first row found, skipping the transaction when
     * nothing matches.
     */
    public void deleteHistoryById(String id) {
        final RealmResults<History> results = realm.where(History.class).equalTo("id", id).findAll();

        if (!results.isEmpty()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteFirstFromRealm();
                }
            });
        }
    }

    /**
     * Deletes every History row of all types, unlike the per-type listing; the query is built
     * before the write transaction that performs the delete.
     */
    public void clearHistory() {
        final RealmResults<History> results = realm.where(History.class).findAll();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
    }

    /**
     * Counts all rows regardless of type.
     */
    public int getHistorySize() {
        RealmResults<History> results = realm.where(History.class).findAll();
        return results.size();
    }


}
