/*
 * Declares Realm accessor pairs for ArticleData's two String fields, link and data.
 */
package io.realm;

public interface ArticleDataRealmProxyInterface {
    public String realmGet$link();
    public String realmGet$data();
    public void realmSet$link(String value);
    public void realmSet$data(String value);
}
