/*
 * Keeps match reminders in the shared Realm, converting between the domain MatchDetail and the
 * stored MatchRemind bean through MatchRemind's static helpers. Like the other DAOs it is a lazy
 * singleton, and init must run before any query because init fetches the Realm that every method
 * uses.
 */
package com.torrevik.project.realm;

import android.content.Context;

import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.realm.bean.MatchRemind;
import com.torrevik.project.tools.Tools;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class MatchRemindDao {
    private Realm realm;
    private static MatchRemindDao matchRemindDao;

    private MatchRemindDao() {
    }

    public static MatchRemindDao getInstance() {
        if (matchRemindDao == null) {
            matchRemindDao = new MatchRemindDao();
            return matchRemindDao;
        } else {
            return matchRemindDao;
        }
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }

    /**
     * Converts the detail to a bean and upserts it with copyToRealmOrUpdate, replacing any
     * reminder that has the same primary key.
     */
    public void addMatchRemind(final MatchDetail matchDetail) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(MatchRemind.getMatchRemind(matchDetail));
            }
        });
    }

    /**
     * Skips ids that Tools.stringIsEmpty rejects and removes only the first row matching the id;
     * an unknown id leaves the store unchanged.
     */
    public void deleteMatchRemindById(final String id) {
        if (!Tools.stringIsEmpty(id)) {
            Tools.printLog("deleteMatchRemindById="+id);
            RealmResults<MatchRemind> results = realm.where(MatchRemind.class).equalTo("id", id).findAll();
            if (!results.isEmpty()) {
                final RealmResults<MatchRemind> results1 = results;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        results1.deleteFirstFromRealm();
                    }
                });
            }
        }
    }

    /**
     * Converts the first match back to a MatchDetail, or returns null when no reminder has the id.
     */
    public MatchDetail getMatchDetailById(String id) {
        RealmResults<MatchRemind> results = realm.where(MatchRemind.class).equalTo("id", id).findAll();
        if (!results.isEmpty()) {
            return MatchRemind.getMatchDetail(results.get(0));
        } else {
            return null;
        }
    }

    /**
     * Builds a new list with one converted detail per stored reminder, in query order; the list is
     * empty when none are stored.
     */
    public ArrayList<MatchDetail> getAllMatchDetail() {
        ArrayList<MatchDetail> matchDetails=new ArrayList<>();
        RealmResults<MatchRemind> results = realm.where(MatchRemind.class).findAll();
        for(int i=0;i<results.size();i++){
            matchDetails.add(MatchRemind.getMatchDetail(results.get(i)));
        }
        return matchDetails;
    }

    public int getMatchRemindSize(){
        RealmResults<MatchRemind> results = realm.where(MatchRemind.class).findAll();
        return results.size();
    }

}
