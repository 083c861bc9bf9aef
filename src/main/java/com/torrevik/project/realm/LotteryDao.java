/*
 * Stores and reads lottery entries in the shared Realm from RealmManager through a lazily created
 * singleton. Callers get the instance, call init once, then add domain lotteries as Realm beans,
 * look them up or test them by id, and flip their closed flag.
 */
package com.torrevik.project.realm;

import android.content.Context;

import com.torrevik.project.realm.bean.Lottery;

import io.realm.Realm;
import io.realm.RealmResults;

public class LotteryDao {
    /**
     * Null until init runs, and every query method dereferences it, so calling any of them first
     * throws NullPointerException.
     */
    private Realm realm;
    private static LotteryDao lotteryDao;

    private LotteryDao() {
    }

    public static LotteryDao getInstance() {
        if (lotteryDao == null) {
            lotteryDao = new LotteryDao();
            return lotteryDao;
        } else {
            return lotteryDao;
        }
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }

    /**
     * Copies each field of the domain object into a fresh Realm bean and writes it with
     * copyToRealmOrUpdate, so a lottery whose key is already stored is overwritten rather than
     * duplicated.
     */
    public void addLottery(final com.torrevik.project.domain.Lottery lottery) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Lottery lotteryR = new Lottery();
                lotteryR.setId(lottery.getId());
                lotteryR.setImg(lottery.getImg());
                lotteryR.setIsClose(lottery.isClose());
                lotteryR.setTitle(lottery.getTitle());
                lotteryR.setUrl(lottery.getUrl());
                realm.copyToRealmOrUpdate(lotteryR);
            }
        });
    }

    /**
     * Returns the first managed match, which stays tied to this Realm and its thread, or null when
     * the id is absent.
     */
    public Lottery getLotteryById(String id) {
        final RealmResults<Lottery> results = realm.where(Lottery.class).equalTo("id", id).findAll();
        if (!results.isEmpty()) {
            return results.get(0);
        } else {
            return null;
        }
    }

    /**
     * Does nothing when no row has the id; otherwise it sets the flag on the first match inside a
     * write transaction.
     */
    public void setLotteryIsClose(String id, final boolean isClose) {
        final RealmResults<Lottery> results = realm.where(Lottery.class).equalTo("id", id).findAll();
        if (!results.isEmpty()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Lottery lottery=results.get(0);
                    lottery.setIsClose(isClose);
                    realm.copyToRealmOrUpdate(results.get(0));
                }
            });
        }
    }

    public boolean isLotteryExist(String id) {
        RealmResults<Lottery> results = realm.where(Lottery.class).equalTo("id", id).findAll();
        if (!results.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

}
