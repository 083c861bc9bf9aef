/*
 * Declares Realm accessor pairs for the six fields of HCAlbum.
 */
package io.realm;

public interface HCAlbumRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$title();
    public String realmGet$image();
    public String realmGet$addtime();
    /**
     * type is the only int field and so can never be null; the other five fields are Strings.
     */
    public int realmGet$type();
    public String realmGet$cate_img();
    public void realmSet$id(String value);
    public void realmSet$title(String value);
    public void realmSet$image(String value);
    public void realmSet$addtime(String value);
    public void realmSet$type(int value);
    public void realmSet$cate_img(String value);
}
