/*
 * Declares Realm accessor pairs for InfoCacheVideo's three String fields: image, vid and title.
 */
package io.realm;

public interface InfoCacheVideoRealmProxyInterface {
    public String realmGet$image();
    public String realmGet$vid();
    public String realmGet$title();
    public void realmSet$image(String value);
    public void realmSet$vid(String value);
    public void realmSet$title(String value);
}
