/*
 * Declares the one Realm accessor pair for InfoCacheImg's String img field;
 * InfoCacheRealmProxyInterface holds these objects in a RealmList.
 */
package io.realm;

public interface InfoCacheImgRealmProxyInterface {
    public String realmGet$img();
    public void realmSet$img(String value);
}
