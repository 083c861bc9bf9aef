/*
 * Stand-in for Realm's io.realm.RealmConfiguration (realm-android, pre-2.0 API with
 * Builder(Context)). A configuration names the in-memory store Realm.getInstance opens by the
 * path the Realm file would have in the app's files folder ("default.realm" by default, as in
 * Realm), so an app whose data is cleared starts with an empty store, as on a device.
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
        private String name;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            name = new java.io.File(context.getFilesDir(), DEFAULT_REALM_NAME).getPath();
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
