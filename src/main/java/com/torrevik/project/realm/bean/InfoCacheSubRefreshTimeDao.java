/*
 * Keeps one long refresh time per sub_id in Realm. Reads are synchronous and writes asynchronous,
 * both through a shared instance whose Realm handle init must set first.
 */
package com.torrevik.project.realm.bean;

import android.content.Context;

import com.torrevik.project.realm.RealmManager;

import io.realm.Realm;
import io.realm.RealmResults;

public class InfoCacheSubRefreshTimeDao {
    private static InfoCacheSubRefreshTimeDao infoCacheSubRefreshTimeDao = null;
    private Realm realm;

    private InfoCacheSubRefreshTimeDao() {
    }

    public static InfoCacheSubRefreshTimeDao getInstance() {
        return infoCacheSubRefreshTimeDao == null ? (infoCacheSubRefreshTimeDao = new InfoCacheSubRefreshTimeDao()) : infoCacheSubRefreshTimeDao;
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }

    public long getSubRefreshTime(String sub_id) {
        RealmResults<InfoCacheSubRefreshTime> results = realm.where(InfoCacheSubRefreshTime.class).equalTo("subID", sub_id).findAll();
        // Returns 0 when the sub has no row, so callers cannot tell a value that was never set
        // from a stored 0.
        return results.isEmpty() ? 0 : results.get(0).getRefreshTime();
    }

    public void setSubRefreshTime(final String sub_id, final long refreshTime) {
        // Upserts by subID on a background thread and returns at once, so an immediate
        // getSubRefreshTime may still return the old value.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                InfoCacheSubRefreshTime icsrt = new InfoCacheSubRefreshTime();
                icsrt.setSubID(sub_id);
                icsrt.setRefreshTime(refreshTime);
                realm.copyToRealmOrUpdate(icsrt);
            }
        });
    }
}
