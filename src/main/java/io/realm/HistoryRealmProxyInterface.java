/*
 * Declares Realm accessors for History: three scalar fields and one to-one link each to HCArticle,
 * HCVideo and HCAlbum.
 */
package io.realm;

import com.torrevik.project.realm.bean.HCAlbum;
import com.torrevik.project.realm.bean.HCArticle;
import com.torrevik.project.realm.bean.HCVideo;

/**
 * This accessor set matches CollectRealmProxyInterface exactly; type is an int, so it can never be
 * null, unlike id and date.
 */
public interface HistoryRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$date();
    public int realmGet$type();
    public HCArticle realmGet$hcArticle();
    public HCVideo realmGet$hcVideo();
    public HCAlbum realmGet$hcAlbum();
    public void realmSet$id(String value);
    public void realmSet$date(String value);
    public void realmSet$type(int value);
    public void realmSet$hcArticle(HCArticle value);
    public void realmSet$hcVideo(HCVideo value);
    public void realmSet$hcAlbum(HCAlbum value);
}
