/*
 * Declares Realm accessor pairs for Subscibe's four String fields; because order is a String,
 * sorting on it compares text, so "10" comes before "9".
 */
package io.realm;

public interface SubscibeRealmProxyInterface {
    public String realmGet$subID();
    public String realmGet$subName();
    public String realmGet$order();
    public String realmGet$subYm();
    public void realmSet$subID(String value);
    public void realmSet$subName(String value);
    public void realmSet$order(String value);
    public void realmSet$subYm(String value);
}
