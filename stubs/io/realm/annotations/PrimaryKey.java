/*
 * Stand-in for Realm's io.realm.annotations.PrimaryKey (realm-android, pre-2.0 API), which no
 * registry serves in a version this app can use. The in-memory Realm finds the key field of a
 * bean by this annotation: copyToRealmOrUpdate replaces the stored row with the same key.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
