/*
 * Caches lists of Info objects per sub_id as InfoCache rows and rebuilds them. Writing copies
 * every Info field into a new InfoCache, storing the list position as sort and forming the id from
 * sub_id and info_id, in one asynchronous transaction per item. Reading maps each InfoCache of a
 * sub back to a new Info, converting images and match detail, then sorts by ascending sort to
 * restore the list order. Other methods count, clear and patch links; all rely on the Realm set in
 * init.
 */
package com.torrevik.project.realm;

import android.content.Context;

import com.torrevik.project.domain.Img;
import com.torrevik.project.domain.Info;
import com.torrevik.project.realm.bean.InfoCache;
import com.torrevik.project.realm.bean.InfoCacheImg;
import com.torrevik.project.realm.bean.InfoCacheMatchDetail;
import com.torrevik.project.tools.Tools;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InfoCacheDao {

    private Realm realm;

    private static InfoCacheDao infoCacheDao = null;

    private InfoCacheDao() {

    }

    public static InfoCacheDao getInstance() {
        if (infoCacheDao == null) {
            infoCacheDao = new InfoCacheDao();
        }

        return infoCacheDao;
    }

    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }

    /**
     * Removes every cached row whose sub_id matches; other subs keep theirs, and an unknown sub_id
     * deletes nothing.
     */
    public void clearInfoCacheFromSub(String sub_id) {
        final RealmResults<InfoCache> results = realm.where(InfoCache.class).equalTo("sub_id", sub_id).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
    }

    public int getInfoCacheSizeFromSub(String sub_id) {
        final RealmResults<InfoCache> results = realm.where(InfoCache.class).equalTo("sub_id", sub_id).findAll();
        return results.size();
    }

    /**
     * Builds new Info objects from the field values instead of returning managed rows; match
     * detail and image lists go through their converters, and a null image list stays null.
     */
    public List<Info> getInfoCacheListFromSub(String sub_id) {
        List<Info> infos = new ArrayList<>();
        RealmResults<InfoCache> results = realm.where(InfoCache.class).equalTo("sub_id", sub_id).findAll();
        for (int i = 0; i < results.size(); i++) {
            InfoCache infoCache = results.get(i);
            Info info = new Info();
            info.setInfo_id(infoCache.getInfo_id());
            info.setModel_type(infoCache.getModel_type());
            info.setAddtime(infoCache.getAddtime());
            info.setVid(infoCache.getVid());
            info.setTitle(infoCache.getTitle());
            info.setImg(infoCache.getImg());
            info.setNum(infoCache.getNum());
            info.setDuration(infoCache.getDuration());
            info.setCate_img(infoCache.getCate_img());
            info.setArticle_id(infoCache.getArticle_id());
            info.setLink(infoCache.getLink());
            info.setArticle_addtime(infoCache.getArticle_addtime());
            info.setShare_link(infoCache.getShare_link());
            info.setSid(infoCache.getSid());
            info.setArticle_img(infoCache.getArticle_img());
            info.setArticle_title(infoCache.getArticle_title());
            info.setTournament_id(infoCache.getTournament_id());
            info.setTournament_name(infoCache.getTournament_name());
            info.setMatchDetail(InfoCacheMatchDetail.getMatchDetail(infoCache.getInfoCacheMatchDetail()));
            info.setAlbum_id(infoCache.getAlbum_id());
            info.setAlbum_name(infoCache.getAlbum_name());
            info.setInfoalbum_id(infoCache.getInfoalbum_id());
            info.setInfoalbum_title(infoCache.getInfoalbum_title());
            info.setInfoalbum_content(infoCache.getInfoalbum_content());
            info.setInfoalbum_image(infoCache.getInfoalbum_image());
            info.setImgs(getImgs(infoCache.getImgs()));
            info.setSort(infoCache.getSort());
            info.setThird_party_img(infoCache.getThird_party_img());
            info.setThird_party_title(infoCache.getThird_party_title());
            info.setThird_party_link(infoCache.getThird_party_link());
            infos.add(info);
        }
        // Sorting by the stored sort value puts items back in the position they had in the list
        // passed to addInfoCacheAsync; for example, rows with sorts 2, 0, 1 come back as 0, 1, 2.
        Collections.sort(infos, new SortBySort());

        return infos;
    }

    public int getAllInfoCacheSize() {
        final RealmResults<InfoCache> results = realm.where(InfoCache.class).findAll();
        return results.size();
    }

    /**
     * Each item is written in its own asynchronous transaction with its index as sort, so rows
     * appear one by one, and a read right after this call may find only some of them or none.
     */
    public void addInfoCacheAsync(String sub_id, ArrayList<Info> infos) {
        for (int i = 0; i < infos.size(); i++) {
            addInfoCacheAsync(i, sub_id, infos.get(i));
        }
    }

    /**
     * Queues the write on Realm's background executor and returns at once; the outcome is reported
     * only through the logging callbacks, which Realm delivers on the calling thread, so that
     * thread needs a Looper.
     */
    public void addInfoCacheAsync(final int sort, final String sub_id, final Info info) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                InfoCache infoCache = new InfoCache();
                infoCache.setSort(sort);
                // The row id joins sub_id and info_id as text with a separator, e.g. sub_id "3" and
                // info_id 15 give "3_15", so the same info under another sub gets its own row.
                infoCache.setId(sub_id + "_" + info.getInfo_id());
                infoCache.setSub_id(sub_id);
                infoCache.setInfo_id(info.getInfo_id());
                infoCache.setModel_type(info.getModel_type());
                infoCache.setAddtime(info.getAddtime());
                infoCache.setVid(info.getVid());
                infoCache.setTitle(info.getTitle());
                infoCache.setImg(info.getImg());
                infoCache.setNum(info.getNum());
                infoCache.setDuration(info.getDuration());
                infoCache.setCate_img(info.getCate_img());
                infoCache.setArticle_id(info.getArticle_id());
                infoCache.setLink(info.getLink());
                infoCache.setArticle_addtime(info.getArticle_addtime());
                infoCache.setShare_link(info.getShare_link());
                infoCache.setSid(info.getSid());
                infoCache.setArticle_title(info.getArticle_title());
                infoCache.setArticle_img(info.getArticle_img());
                infoCache.setTournament_id(info.getTournament_id());
                infoCache.setTournament_name(info.getTournament_name());
                // Match detail is converted to its Realm form by InfoCacheMatchDetail;
                // getInfoCacheListFromSub applies the reverse conversion.
                infoCache.setInfoCacheMatchDetail(InfoCacheMatchDetail.getRealmMatchDetail(info.getMatchDetail()));
                infoCache.setAlbum_id(info.getAlbum_id());
                infoCache.setAlbum_name(info.getAlbum_name());
                infoCache.setInfoalbum_id(info.getInfoalbum_id());
                infoCache.setInfoalbum_title(info.getInfoalbum_title());
                infoCache.setInfoalbum_content(info.getInfoalbum_content());
                infoCache.setInfoalbum_image(info.getInfoalbum_image());
                infoCache.setImgs(getImgs(info.getImgs()));
                infoCache.setThird_party_img(info.getThird_party_img());
                infoCache.setThird_party_link(info.getThird_party_link());
                infoCache.setThird_party_title(info.getThird_party_title());

                // copyToRealmOrUpdate replaces an existing row with the same id, so caching the
                // same info under the same sub again overwrites it instead of duplicating it.
                bgRealm.copyToRealmOrUpdate(infoCache);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Original queries and Realm objects are automatically updated.
                Tools.printLog("成功了卧槽！");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Transaction was rolled back and data should be consistent.
                error.printStackTrace();
                Tools.printLog("失败了卧槽！");
            }
        });
    }

    /**
     * Converts domain images to Realm children by copying only the img field of each; a null list
     * stays null rather than becoming empty, so the cached row mirrors the source.
     */
    private static RealmList<InfoCacheImg> getImgs(ArrayList<Img> imgs) {
        RealmList<InfoCacheImg> icis;
        if (imgs != null) {
            icis = new RealmList<>();
            for (Img img: imgs) {
                InfoCacheImg ici = new InfoCacheImg();
                ici.setImg(img.getImg());
                icis.add(ici);
            }
        } else {
            icis = null;
        }

        return icis;
    }

    /**
     * Reverse of the converter above: builds a new Img for each stored InfoCacheImg, mapping null
     * to null and an empty list to an empty list.
     */
    private static ArrayList<Img> getImgs(RealmList<InfoCacheImg> icis) {
        ArrayList<Img> imgs;
        if (icis != null) {
            imgs = new ArrayList<>();
            for (int j=0; j<icis.size(); j++) {
                Img img = new Img();
                img.setImg(icis.get(j).getImg());
                imgs.add(img);
            }
        } else {
            imgs = null;
        }

        return imgs;
    }

    /**
     * Updates link and share_link on every cached row with this info_id across all subs, since the
     * id format lets one info be cached under several sub_ids; nothing happens when no row
     * matches.
     */
    public void updateInfoLink(String info_id, final String link, final String share_link) {
        final RealmResults<InfoCache> results = realm.where(InfoCache.class).equalTo("info_id", info_id).findAll();
        if (!results.isEmpty()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm bgRealm) {
                    for (InfoCache infoCache: results) {
                        infoCache.setLink(link);
                        infoCache.setShare_link(share_link);
                        // The rows are managed, so the setters above take effect because they run
                        // inside this transaction.
                        bgRealm.copyToRealmOrUpdate(infoCache);
                    }

                    Tools.printLog("\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86\u6539\u4e86");
                }
            });
        }
    }

    /**
     * Orders Info by ascending sort. The parameters are named in reverse, so i2 is the first
     * argument: comparing sorts 0 and 3 gives 0 < 3, which returns -1 and keeps 0 first; equal
     * sorts return 0.
     */
    class SortBySort implements Comparator {
        public int compare(Object o2, Object o1) {
            Info i1 = (Info) o1;
            Info i2 = (Info) o2;
            return i2.getSort() < i1.getSort() ? -1 : (i2.getSort() == i1.getSort() ? 0 : 1);
        }
    }

    /**
     * Returns a one-element list holding the first row whose article_id matches, as a managed
     * object.
     */
    public List<InfoCache> getAllInfoCache(String article_id) {
        List<InfoCache> infoCaches = new ArrayList<>();
        infoCaches.add(realm.where(InfoCache.class).equalTo("article_id", article_id).findAll().get(0));

        return infoCaches;
    }


}
