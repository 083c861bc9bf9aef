/*
 * Stores one refresh time per sub as InfoCacheSubRefreshTime rows matched on subID, read and
 * written through the Realm set in init.
 */
package com.torrevik.project.realm;

import android.content.Context;

import com.torrevik.project.realm.bean.InfoCacheSubRefreshTime;

import io.realm.Realm;
import io.realm.RealmResults;

public class InfoCacheSubRefreshTimeDao {

    private Realm realm;
    private static InfoCacheSubRefreshTimeDao infoCacheSubRefreshTimeDao = null;

    private InfoCacheSubRefreshTimeDao() {

    }

    public static InfoCacheSubRefreshTimeDao getInstance() {
        if (infoCacheSubRefreshTimeDao == null) {
            infoCacheSubRefreshTimeDao = new InfoCacheSubRefreshTimeDao();
        }

        return infoCacheSubRefreshTimeDao;
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }


    /**
     * Returns 0 when the sub has no stored row, and otherwise the refresh time of the first match.
     */
    public long getSubRefreshTime(String sub_id) {
        long refreshTime = 0;
        RealmResults<InfoCacheSubRefreshTime> result = realm.where(InfoCacheSubRefreshTime.class).equalTo("subID", sub_id).findAll();
        if (!result.isEmpty())
            refreshTime = result.get(0).getRefreshTime();

        return refreshTime;
    }

    /**
     * Builds a new object with both fields and lets copyToRealmOrUpdate replace any row with the
     * same primary key, so repeated calls can overwrite instead of adding rows; the transaction
     * runs synchronously.
     */
    public void setSubRefreshTime(final String sub_id, final long refreshTime) {
        realm.executeTransaction(new Realm.Transaction() {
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
