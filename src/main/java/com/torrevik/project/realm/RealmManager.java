/*
 * Opens one Realm from a configuration that wipes the database on any schema change and caches it
 * in a static field for every DAO. getRealm opens it on first use, so the Context matters only on
 * that call.
 */
package com.torrevik.project.realm;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RealmManager {
    private RealmManager() {
    }

    /**
     * Realm instances are confined to the thread that opened them, so every DAO sharing this one
     * must be used from that thread.
     */
    private static Realm realm;

    public static void init(Context context) {
        // Built but not passed to the configuration; the realm is deleted when a migration is needed
        RealmMigration migration=new RealmMigration() {
            @Override
            public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                RealmSchema schema=realm.getSchema();
                // Each step bumps oldVersion, so one call also runs the later steps; a version 0
                // schema passes through all three in order.
                if (oldVersion == 0) {
                    schema.get("InfoCache").addField("link", String.class);
                    oldVersion++;
                }
                if (oldVersion == 1) {
                    schema.create("ArticleData")
                            .addField("link", String.class, FieldAttribute.PRIMARY_KEY)
                            .addField("data", String.class);
                    oldVersion ++;
                }
                if (oldVersion == 2) {
                    schema.get("InfoCache").addField("article_addtime", String.class);
                    schema.get("InfoCache").addField("share_link", String.class);
                    oldVersion ++;
                }
            }
        };
        RealmConfiguration realmCofig = new RealmConfiguration.Builder(context).deleteRealmIfMigrationNeeded().build();
        realm = Realm.getInstance(realmCofig);
    }

    public static Realm getRealm(Context context) {
        if (realm != null) {
            return realm;
        } else {
            init(context);
            return realm;
        }
    }
}
