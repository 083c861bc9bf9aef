/*
 * Lazily created singleton that only holds the Realm obtained from RealmManager once init is
 * called; it defines no queries or writes.
 */
package com.torrevik.project.realm;

import android.content.Context;

import io.realm.Realm;

public class AdDao {

    private Realm realm;
    private static AdDao adDao = null;

    private AdDao() {

    }

    public static AdDao getInstance() {
        if (adDao == null) {
            adDao = new AdDao();
        }

        return adDao;
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }
}
