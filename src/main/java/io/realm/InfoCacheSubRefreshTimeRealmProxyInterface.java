/*
 * Declares Realm accessors that pair a String subID with a long refreshTime.
 */
package io.realm;

public interface InfoCacheSubRefreshTimeRealmProxyInterface {
    public String realmGet$subID();
    public long realmGet$refreshTime();
    public void realmSet$subID(String value);
    public void realmSet$refreshTime(long value);
}
