/*
 * Declares Realm accessor pairs for InfoCacheInfoAlbum's four String fields, which InfoCache also
 * stores inline as its infoalbum_ fields.
 */
package io.realm;

public interface InfoCacheInfoAlbumRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$title();
    public String realmGet$content();
    public String realmGet$image();
    public void realmSet$id(String value);
    public void realmSet$title(String value);
    public void realmSet$content(String value);
    public void realmSet$image(String value);
}
