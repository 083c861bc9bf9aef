package io.realm;

import com.torrevik.project.realm.bean.HCAlbum;
import com.torrevik.project.realm.bean.HCArticle;
import com.torrevik.project.realm.bean.HCVideo;

/**
 * Realm 仅支持以下类型字段： byte short int long float double boolean String Date 和 byte[]。
 * 此外，子类 RealmObject 以及 RealmList<? extends RealmObject>
 * 都可以被定义用于建立数据模型之间的一对一和一对多关系。注意 RealmList 只支持包含 RealmObject 子类元素。
 */
public interface CollectRealmProxyInterface {
    /**
     * id and date are Strings, while type is an int.
     */
    public String realmGet$id();
    public String realmGet$date();
    public int realmGet$type();
    /**
     * hcArticle, hcVideo and hcAlbum are one-to-one links to other RealmObject types; a getter
     * returns null when nothing is linked.
     */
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
