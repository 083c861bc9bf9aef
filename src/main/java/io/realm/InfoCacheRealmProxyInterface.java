/*
 * Declares Realm accessor pairs for every field of InfoCache, a wide record that keeps several
 * groups of fields side by side: third-party, album, article, tournament, video and info-album
 * values. Besides these flat fields it holds a to-many list of InfoCacheImg objects and a single
 * link to an InfoCacheMatchDetail. Only sort is a primitive int; imgs and infoCacheMatchDetail are
 * relations, and all other fields are Strings.
 */
package io.realm;

import com.torrevik.project.realm.bean.InfoCacheImg;
import com.torrevik.project.realm.bean.InfoCacheMatchDetail;

public interface InfoCacheRealmProxyInterface {
    /**
     * id, sub_id and info_id are three separate String identifiers, and nothing in these accessors
     * ties one to another.
     */
    public String realmGet$id();
    public String realmGet$sub_id();
    public String realmGet$info_id();
    public String realmGet$model_type();
    /**
     * sort is the only primitive field, so it can never be null and sorts numerically, with 2
     * before 10, unlike a String field such as num, where "10" sorts before "2".
     */
    public int realmGet$sort();
    public String realmGet$third_party_link();
    public String realmGet$third_party_img();
    public String realmGet$third_party_title();
    public String realmGet$album_id();
    public String realmGet$album_name();
    public String realmGet$link();
    public String realmGet$title();
    public String realmGet$addtime();
    public String realmGet$img();
    public String realmGet$duration();
    public String realmGet$article_id();
    public String realmGet$article_title();
    public String realmGet$tournament_id();
    public String realmGet$tournament_name();
    public String realmGet$vid();
    public String realmGet$article_img();
    public String realmGet$article_addtime();
    public String realmGet$cate_img();
    public String realmGet$sid();
    public String realmGet$share_link();
    /**
     * The four infoalbum_ fields mirror the id, title, content and image of InfoCacheInfoAlbum but
     * are stored inline rather than as a link.
     */
    public String realmGet$infoalbum_id();
    public String realmGet$infoalbum_title();
    public String realmGet$infoalbum_content();
    public String realmGet$infoalbum_image();
    public String realmGet$num();
    /**
     * imgs is a to-many relation of InfoCacheImg objects, while infoCacheMatchDetail below is a
     * to-one relation.
     */
    public RealmList<InfoCacheImg> realmGet$imgs();
    public InfoCacheMatchDetail realmGet$infoCacheMatchDetail();
    public void realmSet$id(String value);
    public void realmSet$sub_id(String value);
    public void realmSet$info_id(String value);
    public void realmSet$model_type(String value);
    public void realmSet$sort(int value);
    public void realmSet$third_party_link(String value);
    public void realmSet$third_party_img(String value);
    public void realmSet$third_party_title(String value);
    public void realmSet$album_id(String value);
    public void realmSet$album_name(String value);
    public void realmSet$link(String value);
    public void realmSet$title(String value);
    public void realmSet$addtime(String value);
    public void realmSet$img(String value);
    public void realmSet$duration(String value);
    public void realmSet$article_id(String value);
    public void realmSet$article_title(String value);
    public void realmSet$tournament_id(String value);
    public void realmSet$tournament_name(String value);
    public void realmSet$vid(String value);
    public void realmSet$article_img(String value);
    public void realmSet$article_addtime(String value);
    public void realmSet$cate_img(String value);
    public void realmSet$sid(String value);
    public void realmSet$share_link(String value);
    public void realmSet$infoalbum_id(String value);
    public void realmSet$infoalbum_title(String value);
    public void realmSet$infoalbum_content(String value);
    public void realmSet$infoalbum_image(String value);
    public void realmSet$num(String value);
    public void realmSet$imgs(RealmList<InfoCacheImg> value);
    public void realmSet$infoCacheMatchDetail(InfoCacheMatchDetail value);
}
