/*
 * Declares a realmGet$ and realmSet$ pair for each of the eight fields of Adbean, the accessor
 * form Realm uses for proxied field access.
 */
package io.realm;

public interface AdbeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$title();
    public String realmGet$type();
    public String realmGet$img();
    /**
     * second, interval and time are Strings, so any numeric use needs parsing by the caller.
     */
    public String realmGet$second();
    public String realmGet$url();
    public String realmGet$interval();
    public String realmGet$time();
    public void realmSet$id(String value);
    public void realmSet$title(String value);
    public void realmSet$type(String value);
    public void realmSet$img(String value);
    public void realmSet$second(String value);
    public void realmSet$url(String value);
    public void realmSet$interval(String value);
    public void realmSet$time(String value);
}
