/*
 * Realm model for one cached feed item, holding a text key, the subscription and item ids, a
 * model_type tag, a sort position, a run of flat text fields, two child lists and one single link.
 * It has only plain accessors and no logic, so every rule about the row (how id is built, which
 * fields a type fills, the order of the list) is kept by whoever writes it. The writer sets the
 * fields, then stores the object through Realm.
 */
package com.torrevik.project.realm.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One cached Info feed item of a subscription. Fields for every model_type sit flat on the row;
 * each type fills only its own. The key id is sub_id followed by info_id, so the same item under
 * two subscriptions is stored twice and a refresh of one subscription replaces its own rows.
 */
public class InfoCache extends RealmObject {


    /**
     * Realm allows one row per key. A plain insert of a second object with the same id fails. An
     * insert-or-update overwrites the stored row instead.
     */
    @PrimaryKey
    private String id;
    /**
     * Part of id as well, so changing it without rebuilding id leaves the key pointing at the old
     * subscription.
     */
    private String sub_id;
    private String info_id;
    /**
     * Kept as text and never checked here. A reader must branch on it to know which of the flat
     * fields below carry data; the others stay null.
     */
    private String model_type;
    /**
     * Position of the item in the list it was cached from; reads give the list back in this order.
     */
    private int sort;
    /**
     * Every field from here down to link_url is a String, even count- or time-like ones such as
     * num, duration and addtime. Ordering or arithmetic on them needs parsing first, and a missing
     * value is null rather than zero.
     */
    private String third_party_link;
    private String third_party_img;
    private String third_party_title;
    private String album_id;
    private String album_name;
    private String link;
    private String title;
    private String addtime;
    private String img;
    private String duration;
    private String article_id;
    private String article_title;
    private String tournament_id;
    private String tournament_name;
    private String vid;
    private String article_img;
    private String article_addtime;
    private String cate_img;
    private String sid;
    private String share_link;
    private String infoalbum_id;
    private String infoalbum_title;
    private String infoalbum_content;
    private String infoalbum_image;
    private String num;
    private String outlink_id;
    private String link_url;
    /**
     * Each entry is its own InfoCacheImg row with no key, linked from this row only through this
     * list. Realm does not delete linked rows together with their parent.
     */
    private RealmList<InfoCacheImg> imgs;
    /**
     * On a managed row Realm hands back a live list that is never null. On an object not yet
     * stored it stays null until setVideos is called.
     */
    private RealmList<InfoCacheVideo> videos;
    /**
     * A single link, null when the item has no match detail.
     */
    private InfoCacheMatchDetail infoCacheMatchDetail;


    public String getId() {
        return this.id;
    }

    /**
     * Takes the finished key as is; nothing here builds it from sub_id and info_id. The caller
     * must join them, so that "5" and "12" give "512".
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getSub_id() {
        return this.sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getInfo_id() {
        return this.info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getModel_type() {
        return this.model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    /**
     * An int that defaults to 0, so rows stored without setSort all share position 0 and come back
     * in no fixed order among themselves.
     */
    public int getSort() {
        return this.sort;
    }

    /**
     * Should be the item's index in the fetched list (0, 1, 2 ...) for reads sorted on this field
     * to return that list's order.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getThird_party_link() {
        return this.third_party_link;
    }

    public void setThird_party_link(String third_party_link) {
        this.third_party_link = third_party_link;
    }

    public String getThird_party_img() {
        return this.third_party_img;
    }

    public void setThird_party_img(String third_party_img) {
        this.third_party_img = third_party_img;
    }

    public String getThird_party_title() {
        return this.third_party_title;
    }

    public void setThird_party_title(String third_party_title) {
        this.third_party_title = third_party_title;
    }

    public String getAlbum_id() {
        return this.album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getAlbum_name() {
        return this.album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddtime() {
        return this.addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getArticle_id() {
        return this.article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_title() {
        return this.article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getTournament_id() {
        return this.tournament_id;
    }

    public void setTournament_id(String tournament_id) {
        this.tournament_id = tournament_id;
    }

    public String getTournament_name() {
        return this.tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public String getVid() {
        return this.vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getArticle_img() {
        return this.article_img;
    }

    public void setArticle_img(String article_img) {
        this.article_img = article_img;
    }

    public String getArticle_addtime() {
        return this.article_addtime;
    }

    public void setArticle_addtime(String article_addtime) {
        this.article_addtime = article_addtime;
    }

    public String getCate_img() {
        return this.cate_img;
    }

    public void setCate_img(String cate_img) {
        this.cate_img = cate_img;
    }

    public String getSid() {
        return this.sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getShare_link() {
        return this.share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getInfoalbum_id() {
        return this.infoalbum_id;
    }

    public void setInfoalbum_id(String infoalbum_id) {
        this.infoalbum_id = infoalbum_id;
    }

    public String getInfoalbum_title() {
        return this.infoalbum_title;
    }

    public void setInfoalbum_title(String infoalbum_title) {
        this.infoalbum_title = infoalbum_title;
    }

    public String getInfoalbum_content() {
        return this.infoalbum_content;
    }

    public void setInfoalbum_content(String infoalbum_content) {
        this.infoalbum_content = infoalbum_content;
    }

    public String getInfoalbum_image() {
        return this.infoalbum_image;
    }

    public void setInfoalbum_image(String infoalbum_image) {
        this.infoalbum_image = infoalbum_image;
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOutlink_id() {
        return this.outlink_id;
    }

    public void setOutlink_id(String outlink_id) {
        this.outlink_id = outlink_id;
    }

    public String getLink_url() {
        return this.link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public RealmList<InfoCacheImg> getImgs() {
        return this.imgs;
    }

    /**
     * Replaces the whole list reference. On an unmanaged object the given list is stored as is,
     * and copying the row into Realm also copies its entries as new rows.
     */
    public void setImgs(RealmList<InfoCacheImg> imgs) {
        this.imgs = imgs;
    }

    public RealmList<InfoCacheVideo> getVideos() {
        return this.videos;
    }

    public void setVideos(RealmList<InfoCacheVideo> videos) {
        this.videos = videos;
    }

    /**
     * Null when the row was saved without a match detail, so callers for other model types must
     * check before use.
     */
    public InfoCacheMatchDetail getInfoCacheMatchDetail() {
        return this.infoCacheMatchDetail;
    }

    /**
     * Links this row to the given object; passing null removes the link but not the linked row.
     */
    public void setInfoCacheMatchDetail(InfoCacheMatchDetail infoCacheMatchDetail) {
        this.infoCacheMatchDetail = infoCacheMatchDetail;
    }


}
