/*
 * Single shared access point for ArticleData rows: getInstance creates one instance, init must run
 * first to set the Realm, then writes run in synchronous transactions and reads query by link.
 */
package com.torrevik.project.realm;

import android.content.Context;

import com.torrevik.project.realm.bean.ArticleData;

import io.realm.Realm;
import io.realm.RealmResults;

public class ArticleDataDao {

    private Realm realm;
    private static ArticleDataDao articleDataDao = null;

    private ArticleDataDao() {

    }

    public static ArticleDataDao getInstance() {
        if (articleDataDao == null) {
            articleDataDao = new ArticleDataDao();
        }

        return articleDataDao;
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }


    /**
     * Inserts the row or, when one with the same primary key exists, replaces it;
     * copyToRealmOrUpdate needs ArticleData to declare a primary key.
     */
    public void addArticleData(final ArticleData articleData) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(articleData);
            }
        });
    }


    /**
     * Returns the first managed row whose link matches, or null when none match.
     */
    public ArticleData getArticleDataByLink(String link) {

        RealmResults<ArticleData> results = realm.where(ArticleData.class).equalTo("link", link).findAll();

        return !results.isEmpty() ? results.get(0) : null;

    }

    /**
     * Deletes every ArticleData row.
     */
    public void clearAllArticleData() {
        final RealmResults<ArticleData> results = realm.where(ArticleData.class).findAll();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
    }
}
