/*
 * Persists BackArticle rows through the singleton's Realm, so init must be called before any other
 * method because each one reads or writes that field. Additions and deletions run in synchronous
 * transactions, and reads return managed objects that stay tied to that Realm.
 */
package com.torrevik.project.realm;

import android.content.Context;

import com.torrevik.project.realm.bean.BackArticle;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class BackArticleDao {

    private Realm realm;
    private static BackArticleDao backArticleDao = null;

    private BackArticleDao() {

    }

    public static BackArticleDao getInstance() {
        if (backArticleDao == null) {
            backArticleDao = new BackArticleDao();
        }

        return backArticleDao;
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }

    public void addBack(final BackArticle backArticle) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(backArticle);
            }
        });
    }

    /**
     * Copies the query's managed objects into an ArrayList; the list's length is fixed, but its
     * items are live rows that become invalid once deleted.
     */
    public List<BackArticle> getAllBack() {
        List<BackArticle> back = new ArrayList<>();
        RealmResults<BackArticle> results = realm.where(BackArticle.class).findAll();
        for (int i = 0; i < results.size(); i++) {
            back.add(results.get(i));
        }

        return back;
    }

    /**
     * Matches on article_id and removes only the first hit, so any further duplicates stay; no
     * transaction is opened when nothing matches.
     */
    public void deleteBackById(String id) {
        final RealmResults<BackArticle> results = realm.where(BackArticle.class).equalTo("article_id", id).findAll();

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
     * The query runs before the transaction, and the delete runs inside it because Realm only
     * allows writes within one; an empty table simply deletes nothing.
     */
    public void clearBack() {
        final RealmResults<BackArticle> results = realm.where(BackArticle.class).findAll();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
    }

    public int getBackSize() {
        RealmResults<BackArticle> results = realm.where(BackArticle.class).findAll();
        return results.size();
    }
}
