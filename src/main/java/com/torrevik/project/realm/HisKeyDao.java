/*
 * Keeps a search-key history as SearchKey rows. Adding a key that is already stored deletes it and
 * writes it again, and the read walks the rows backwards, so callers get the last-written rows
 * first. All methods use the Realm set by init.
 */
package com.torrevik.project.realm;

import android.content.Context;

import com.torrevik.project.realm.bean.SearchKey;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class HisKeyDao {

    private Realm realm;
    private static HisKeyDao hisKeyDao = null;

    private HisKeyDao() {

    }

    public static HisKeyDao getInstance() {
        if (hisKeyDao == null) {
            hisKeyDao = new HisKeyDao();
        }

        return hisKeyDao;
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }

    public void addHistorySearchKey(final String key) {
        if (!isKeyExist(key)) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The new SearchKey gets only its key set; copyToRealmOrUpdate needs SearchKey
                    // to declare a primary key.
                    SearchKey searchKey = new SearchKey();
                    searchKey.setKey(key);
                    realm.copyToRealmOrUpdate(searchKey);
                }
            });
        } else {
            // remove the existing entry and re-add it so it becomes the newest
            deleteHistorySearchKey(key);
            // After the delete, isKeyExist returns false, so this recursion goes only one level
            // deep and takes the insert branch; for example, adding "a" when "a" is stored removes
            // that row and writes a new "a" row.
            addHistorySearchKey(key);
        }
    }


    public ArrayList<String> getAllHistorySearchKey() {
        ArrayList<String> keys = new ArrayList<>();
        RealmResults<SearchKey> results = realm.where(SearchKey.class).findAll();

        // Iterates from the last index down to 0, so rows [a, b, c] give [c, b, a]; an empty table
        // gives an empty list.
        for (int i = results.size() - 1; i >= 0; i--) {
            SearchKey searchKey = results.get(i);
            keys.add(searchKey.getKey());
        }

        return keys;
    }

    public void clearHistorySearchKey() {
        final RealmResults<SearchKey> results = realm.where(SearchKey.class).findAll();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
    }

    /**
     * Removes at most one matching row; with no match no transaction is opened.
     */
    public void deleteHistorySearchKey(String key) {
        final RealmResults<SearchKey> results = realm.where(SearchKey.class).equalTo("key", key).findAll();

        if (!results.isEmpty()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteFirstFromRealm();
                }
            });
        }
    }

    public boolean isKeyExist(String key) {
        RealmResults<SearchKey> results = realm.where(SearchKey.class).equalTo("key", key).findAll();
        return !results.isEmpty();
    }
}
