/*
 * Declares Realm accessor pairs for Lottery's five fields.
 */
package io.realm;

public interface LotteryRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$title();
    public String realmGet$img();
    public String realmGet$url();
    /**
     * isClose is the only boolean field and, being primitive, can never be null.
     */
    public boolean realmGet$isClose();
    public void realmSet$id(String value);
    public void realmSet$title(String value);
    public void realmSet$img(String value);
    public void realmSet$url(String value);
    public void realmSet$isClose(boolean value);
}
