/*
 * Manages subscriptions in the shared Realm as Subscibe beans and hands them out as domain
 * Subscibe objects. After getInstance and one init call, callers add or upsert subscriptions, list
 * or count them, check one by id, or wipe the whole table.
 */
package com.torrevik.project.realm;

import android.content.Context;

import com.torrevik.project.realm.bean.Subscibe;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SubDao {
    private Realm realm;
    private static SubDao subDao;

    private SubDao() {
    }

    public static SubDao getInstance() {
        if (subDao == null) {
            subDao = new SubDao();
            return subDao;
        } else {
            return subDao;
        }
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }

    /**
     * Builds a bean from the four values and writes it with copyToRealmOrUpdate, so a subscription
     * that shares its primary key with a stored one replaces that row instead of adding a second.
     */
    public void addSub(final String subID, final String subName, final String subYm, final String order) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Subscibe subscibe = new Subscibe();
                subscibe.setSubID(subID);
                subscibe.setSubName(subName);
                subscibe.setSubYm(subYm);
                subscibe.setOrder(order);
                realm.copyToRealmOrUpdate(subscibe);
            }
        });
    }

    /**
     * Stores the subscription without an order.
     */
    public void addSub(final String subID, final String subName, final String subYm) {
        addSub(subID, subName, subYm, null);
    }

    public List<com.torrevik.project.domain.Subscibe> getAllSub() {
        return getAllSubIgnoreN();
    }

    /**
     * Maps each stored bean to a new domain object and strips every newline from the name on the
     * way out, so a name stored as Sports, line break, News comes back as SportsNews. Stored names
     * keep their newlines, and an empty table yields an empty list.
     */
    public List<com.torrevik.project.domain.Subscibe> getAllSubIgnoreN() {
        List<com.torrevik.project.domain.Subscibe> list = new ArrayList<>();
        RealmResults<Subscibe> results = realm.where(Subscibe.class).findAll();
        for (int i = 0; i < results.size(); i++) {
            Subscibe sub = results.get(i);
            com.torrevik.project.domain.Subscibe subscibe = new com.torrevik.project.domain.Subscibe();
            subscibe.setSub_id(sub.getSubID());
            subscibe.setSub_name(sub.getSubName().replace("\n", ""));
            subscibe.setSub_ym(sub.getSubYm());
            subscibe.setOrder(sub.getOrder());
            list.add(subscibe);
        }
        return list;
    }

    public int getSubNum(){
        RealmResults<Subscibe> results = realm.where(Subscibe.class).findAll();
        return results.size();
    }

    /**
     * Runs the query before the transaction and deletes its rows inside it; an empty table just
     * commits an empty transaction.
     */
    public void clearSubs() {
        final RealmResults<Subscibe> results = realm.where(Subscibe.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
    }

    public boolean isSubExist(String sub_id) {
        // The query names the bean's field as a string, so renaming subID in the bean without
        // updating this literal breaks the lookup at run time.
        RealmResults<Subscibe> results = realm.where(Subscibe.class).equalTo("subID", sub_id).findAll();
        if (!results.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

}
