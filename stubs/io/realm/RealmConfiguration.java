/*
 * Stand-in for Realm's io.realm.RealmConfiguration (realm-android, pre-2.0 API with
 * Builder(Context)). A configuration only names the in-memory store Realm.getInstance opens;
 * the default name is "default.realm", as in Realm.
 */
package io.realm;

import android.content.Context;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    String getRealmFileName() {
        return name;
    }

    public static class Builder {
        private String name = DEFAULT_REALM_NAME;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
        }

        /**
         * The in-memory store is created with the classes' current fields and never needs a
         * migration, so there is never anything to delete.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
