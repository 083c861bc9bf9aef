/*
 * Declares Realm accessor pairs for the six String fields of HCVideo.
 */
package io.realm;

public interface HCVideoRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$title();
    public String realmGet$image();
    public String realmGet$addtime();
    /**
     * duration is stored as a String, not a number, so callers must parse or format it themselves.
     */
    public String realmGet$duration();
    public String realmGet$cate_img();
    public void realmSet$id(String value);
    public void realmSet$title(String value);
    public void realmSet$image(String value);
    public void realmSet$addtime(String value);
    public void realmSet$duration(String value);
    public void realmSet$cate_img(String value);
}
