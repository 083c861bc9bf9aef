/*
 * Declares the one Realm accessor pair, for SearchKey's String key.
 */
package io.realm;

public interface SearchKeyRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
}
