/*
 * Caches feed items in a local Realm database, grouped by a sub_id and ordered by an integer sort
 * value. The two add methods flatten a domain Info into an InfoCache row, choosing which fields
 * and child objects to copy by the item's model_type string, "1" to "14". getInfoCacheListFromSub
 * rebuilds Info objects from those rows with branches that mirror the write side, so a field is
 * only read back under the type that stored it. One shared instance holds a single Realm handle,
 * set by init, which every query and transaction uses.
 */
package com.torrevik.project.realm.bean;

import android.content.Context;

import com.torrevik.project.domain.Info;
import com.torrevik.project.domain.InfoAlbum;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.Video;
import com.torrevik.project.realm.RealmManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is kept in a static field and created on the first getInstance call; the private
 * constructor makes getInstance the only way in.
 */
public class InfoCacheDao {
    private static InfoCacheDao infoCacheDao = null;
    /**
     * Null until init runs, so every query or transaction method throws NullPointerException if
     * init was never called. Realm instances are confined to the thread that opened them, so calls
     * belong on the thread that called init.
     */
    private Realm realm;

    private InfoCacheDao() {
    }

    public static InfoCacheDao getInstance() {
        // Creates the instance on the first call and returns that same object on every later call.
        return infoCacheDao == null ? (infoCacheDao = new InfoCacheDao()) : infoCacheDao;
    }

    /**
     * Must run before any other method; calling it again replaces the handle with whatever
     * RealmManager returns for this context.
     */
    public void init(Context context) {
        realm = RealmManager.getRealm(context);
    }

    /**
     * Deletes every cached row whose sub_id equals the argument; a sub with no rows leaves the
     * database unchanged.
     */
    public void clearInfoCacheFromSub(String sub_id) {
        // The query runs outside the transaction, and its live results are emptied inside it.
        final RealmResults<InfoCache> results = realm.where(InfoCache.class).equalTo("sub_id", sub_id).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Clearing RealmResults removes the matched objects from the database, not only
                // from the list. Realm allows that only inside a write transaction, which
                // executeTransaction opens and commits before returning.
                results.clear();
            }
        });
    }

    /**
     * Counts rows for one sub_id and returns 0 when none are cached.
     */
    public int getInfoCacheSizeFromSub(String sub_id) {
        RealmResults<InfoCache> results = realm.where(InfoCache.class).equalTo("sub_id", sub_id).findAll();
        return results.size();
    }

    /**
     * Rebuilds the cached feed for one sub_id as a new list of Info objects in ascending sort
     * order; the list is empty when nothing is cached. Every row gets info_id, model_type and
     * addtime, and the rest depends on model_type and matches what both add methods stored for
     * that type. Adding a type or a field therefore means changing all three methods together.
     */
    public List<Info> getInfoCacheListFromSub(String sub_id) {
        List<Info> infos = new ArrayList<>();
        RealmResults<InfoCache> results = realm.where(InfoCache.class).equalTo("sub_id", sub_id).findAll();
        // sort returns a new ordered result instead of reordering in place, so it is reassigned.
        // Rows written with sort 2, 0, 1 in that order come back as 0, 1, 2.
        results = results.sort("sort", Sort.ASCENDING);
        for (int i = 0; i < results.size(); i++) {
            InfoCache infoCache = results.get(i);
            Info info = new Info();
            // These three fields are copied for every row, whatever its type.
            info.setInfo_id(infoCache.getInfo_id());
            String modelType = infoCache.getModel_type();
            info.setModel_type(modelType);
            info.setAddtime(infoCache.getAddtime());
            // A model_type outside "1" to "14" matches no branch, so its Info carries only id,
            // type and addtime.
            if (modelType.equals("1")) {
                info.setVid(infoCache.getVid());
                info.setTitle(infoCache.getTitle());
                info.setImg(infoCache.getImg());
                info.setNum(infoCache.getNum());
            } else if (modelType.equals("2")) {
                // Type 2 carries only its video list. Each InfoCacheVideo becomes a Video built
                // from image, title and vid, in that argument order.
                RealmList<InfoCacheVideo> icvs = infoCache.getVideos();
                List<Video> videos = new ArrayList<>();
                for (int j = 0; j < icvs.size(); j++) {
                    InfoCacheVideo icv = icvs.get(j);
                    Video video = new Video(icv.getImage(), icv.getTitle(), icv.getVid());
                    videos.add(video);
                }
                info.setVideos(videos);
            } else if (modelType.equals("3")) {
                info.setTitle(infoCache.getTitle());
                info.setImg(infoCache.getImg());
                info.setArticle_id(infoCache.getArticle_id());
            } else if (modelType.equals("4")) {
                // Type 4 is read exactly like type 2.
                RealmList<InfoCacheVideo> icvs = infoCache.getVideos();
                List<Video> videos = new ArrayList<>();
                for (int j = 0; j < icvs.size(); j++) {
                    InfoCacheVideo icv = icvs.get(j);
                    Video video = new Video(icv.getImage(), icv.getTitle(), icv.getVid());
                    videos.add(video);
                }
                info.setVideos(videos);
            } else if (modelType.equals("5")) {
                // Type 5 keeps an image plus tournament id and name, and no title.
                info.setImg(infoCache.getImg());
                info.setTournament_id(infoCache.getTournament_id());
                info.setTournament_name(infoCache.getTournament_name());
            } else if (modelType.equals("6")) {
                // A type 6 row must hold its InfoCacheMatchDetail, since it is read without a null
                // check. All sixteen of its fields are copied into a fresh MatchDetail.
                MatchDetail match = new MatchDetail();
                InfoCacheMatchDetail icmd = infoCache.getInfoCacheMatchDetail();
                match.setTournament_name(icmd.getTournament_name());
                match.setTournament_id(icmd.getTournament_id());
                match.setScore(icmd.getScore());
                match.setTeam_logo_A(icmd.getTeam_logo_A());
                match.setTeam_logo_B(icmd.getTeam_logo_B());
                match.setTeam_name_A(icmd.getTeam_name_A());
                match.setTeam_name_B(icmd.getTeam_name_B());
                match.setMatch_state(icmd.getMatch_state());
                match.setMatch_stage(icmd.getMatch_stage());
                match.setId(icmd.getId());
                match.setVid(icmd.getVid());
                match.setGame_id(icmd.getGame_id());
                match.setMatchtime(icmd.getMatchtime());
                match.setRemind_str(icmd.getRemind_str());
                match.setCate(icmd.getCate());
                match.setRemind_me(icmd.getRemind_me());
                info.setMatchDetail(match);
            } else if (modelType.equals("7")) {
                info.setImg(infoCache.getImg());
                info.setAlbum_id(infoCache.getAlbum_id());
                info.setTitle(infoCache.getTitle());
            } else if (modelType.equals("8")) {
                // Type 8 is the only video type that also keeps a title.
                info.setTitle(infoCache.getTitle());
                RealmList<InfoCacheVideo> icvs = infoCache.getVideos();
                List<Video> videos = new ArrayList<>();
                for (int j = 0; j < icvs.size(); j++) {
                    InfoCacheVideo icv = icvs.get(j);
                    Video video = new Video(icv.getImage(), icv.getTitle(), icv.getVid());
                    videos.add(video);
                }
                info.setVideos(videos);
            } else if (modelType.equals("9")) {
                info.setVid(infoCache.getVid());
                info.setTitle(infoCache.getTitle());
                info.setImg(infoCache.getImg());
            } else if (modelType.equals("10")) {
                // Type 10 is the only type that stores link_url and outlink_id.
                info.setTitle(infoCache.getTitle());
                info.setImg(infoCache.getImg());
                info.setLink_url(infoCache.getLink_url());
                info.setOutlink_id(infoCache.getOutlink_id());
            } else if (modelType.equals("11")) {
                info.setTitle(infoCache.getTitle());
                info.setArticle_id(infoCache.getArticle_id());
                // Types 11 and 12 are read the same way. Each InfoCacheImg is unwrapped back to
                // its image string, keeping the stored list order.
                RealmList<InfoCacheImg> icis = infoCache.getImgs();
                List<String> imgs = new ArrayList<>();
                for (int j = 0; j < icis.size(); j++) {
                    imgs.add(icis.get(j).getImg());
                }
                info.setImgs(imgs);
            } else if (modelType.equals("12")) {
                info.setTitle(infoCache.getTitle());
                info.setArticle_id(infoCache.getArticle_id());
                RealmList<InfoCacheImg> icis = infoCache.getImgs();
                List<String> imgs = new ArrayList<>();
                for (int j = 0; j < icis.size(); j++) {
                    imgs.add(icis.get(j).getImg());
                }
                info.setImgs(imgs);
            } else if (modelType.equals("13")) {
                InfoCacheInfoAlbum icia = infoCache.getInfoCacheInfoAlbum();
                // Type 13 rebuilds an InfoAlbum from id, title, content and image, in the
                // constructor's argument order.
                info.setInfoAlbum(new InfoAlbum(icia.getId(), icia.getTitle(), icia.getContent(), icia.getImage()));
            } else if (modelType.equals("14")) {
                info.setArticle_id(infoCache.getArticle_id());
                info.setTitle(infoCache.getTitle());
                info.setImg(infoCache.getImg());
            }
            // Added after the branches so each cached row yields exactly one Info, whether or not
            // its type matched.
            infos.add(info);
        }

        return infos;
    }

    /**
     * Counts rows across all subs, unlike getInfoCacheSizeFromSub.
     */
    public int getAllInfoCacheSize() {
        RealmResults<InfoCache> results = realm.where(InfoCache.class).findAll();
        return results.size();
    }

    /**
     * Stores one Info under sub_id at position sort on a Realm background thread, and returns
     * before the write commits. A read on this thread straight after the call may not see the row
     * yet. The Info is only read when the background transaction runs, so changing it after this
     * call can change what gets stored.
     */
    public void addInfoCacheAsync(final int sort, final String sub_id, final Info info) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // A new unmanaged object is filled field by field and only copied into the
                // database at the end of the transaction.
                InfoCache infoCache = new InfoCache();
                infoCache.setSort(sort);
                // The id joins sub_id and info_id with an underscore, so sub "7" with info
                // "42" gives "7_42". The same info under the same sub maps to the same row, so
                // adding it again overwrites that row, including its sort.
                infoCache.setId(sub_id + "_" + info.getInfo_id());
                infoCache.setInfo_id(info.getInfo_id());
                infoCache.setSub_id(sub_id);
                String modelType = info.getModel_type();
                infoCache.setModel_type(modelType);
                // Common fields are stored for every type; the branches below add the
                // type-specific ones.
                infoCache.setAddtime(info.getAddtime());
                // Which fields are copied depends on model_type and mirrors the read branches in
                // getInfoCacheListFromSub. A type outside "1" to "14" stores only the common
                // fields.
                if (modelType.equals("1")) {
                    infoCache.setVid(info.getVid());
                    infoCache.setTitle(info.getTitle());
                    infoCache.setImg(info.getImg());
                    infoCache.setNum(info.getNum());
                } else if (modelType.equals("2")) {
                    // Child objects are built unmanaged and are copied along with their parent by
                    // copyToRealmOrUpdate. info.getVideos() must not be null for types 2, 4 and 8,
                    // since it is iterated directly.
                    RealmList<InfoCacheVideo> realmList = new RealmList<>();
                    for (Video video : info.getVideos()) {
                        InfoCacheVideo icv = new InfoCacheVideo();
                        icv.setImage(video.getImage());
                        icv.setTitle(video.getTitle());
                        icv.setVid(video.getVid());
                        realmList.add(icv);
                    }
                    infoCache.setVideos(realmList);
                } else if (modelType.equals("3")) {
                    infoCache.setTitle(info.getTitle());
                    infoCache.setImg(info.getImg());
                    infoCache.setArticle_id(info.getArticle_id());
                } else if (modelType.equals("4")) {
                    RealmList<InfoCacheVideo> realmList = new RealmList<>();
                    for (Video video : info.getVideos()) {
                        InfoCacheVideo icv = new InfoCacheVideo();
                        icv.setImage(video.getImage());
                        icv.setTitle(video.getTitle());
                        icv.setVid(video.getVid());
                        realmList.add(icv);
                    }
                    infoCache.setVideos(realmList);
                } else if (modelType.equals("5")) {
                    infoCache.setImg(info.getImg());
                    infoCache.setTournament_id(info.getTournament_id());
                    infoCache.setTournament_name(info.getTournament_name());
                } else if (modelType.equals("6")) {
                    // Type 6 needs a non-null MatchDetail and copies its sixteen fields into a
                    // child InfoCacheMatchDetail.
                    MatchDetail md = info.getMatchDetail();
                    InfoCacheMatchDetail icmd = new InfoCacheMatchDetail();
                    icmd.setTournament_name(md.getTournament_name());
                    icmd.setTournament_id(md.getTournament_id());
                    icmd.setScore(md.getScore());
                    icmd.setTeam_logo_A(md.getTeam_logo_A());
                    icmd.setTeam_logo_B(md.getTeam_logo_B());
                    icmd.setTeam_name_A(md.getTeam_name_A());
                    icmd.setTeam_name_B(md.getTeam_name_B());
                    icmd.setMatch_state(md.getMatch_state());
                    icmd.setMatch_stage(md.getMatch_stage());
                    icmd.setId(md.getId());
                    icmd.setVid(md.getVid());
                    icmd.setGame_id(md.getGame_id());
                    icmd.setMatchtime(md.getMatchtime());
                    icmd.setRemind_str(md.getRemind_str());
                    icmd.setCate(md.getCate());
                    icmd.setRemind_me(md.getRemind_me());
                    infoCache.setInfoCacheMatchDetail(icmd);
                } else if (modelType.equals("7")) {
                    infoCache.setImg(info.getImg());
                    infoCache.setAlbum_id(info.getAlbum_id());
                    infoCache.setTitle(info.getTitle());
                } else if (modelType.equals("8")) {
                    infoCache.setTitle(info.getTitle());
                    RealmList<InfoCacheVideo> realmList = new RealmList<>();
                    for (Video video : info.getVideos()) {
                        InfoCacheVideo icv = new InfoCacheVideo();
                        icv.setImage(video.getImage());
                        icv.setTitle(video.getTitle());
                        icv.setVid(video.getVid());
                        realmList.add(icv);
                    }
                    infoCache.setVideos(realmList);
                } else if (modelType.equals("9")) {
                    infoCache.setVid(info.getVid());
                    infoCache.setTitle(info.getTitle());
                    infoCache.setImg(info.getImg());
                } else if (modelType.equals("10")) {
                    infoCache.setTitle(info.getTitle());
                    infoCache.setImg(info.getImg());
                    infoCache.setLink_url(info.getLink_url());
                    infoCache.setOutlink_id(info.getOutlink_id());
                } else if (modelType.equals("11")) {
                    infoCache.setTitle(info.getTitle());
                    infoCache.setArticle_id(info.getArticle_id());
                    RealmList<InfoCacheImg> realmList = new RealmList<>();
                    // For types 11 and 12, each image string is wrapped in its own InfoCacheImg,
                    // because the list holds Realm objects rather than plain strings.
                    for (String img : info.getImgs()) {
                        InfoCacheImg ici = new InfoCacheImg();
                        ici.setImg(img);
                        realmList.add(ici);
                    }
                    infoCache.setImgs(realmList);
                } else if (modelType.equals("12")) {
                    infoCache.setTitle(info.getTitle());
                    infoCache.setArticle_id(info.getArticle_id());
                    RealmList<InfoCacheImg> realmList = new RealmList<>();
                    for (String img : info.getImgs()) {
                        InfoCacheImg ici = new InfoCacheImg();
                        ici.setImg(img);
                        realmList.add(ici);
                    }
                    infoCache.setImgs(realmList);
                } else if (modelType.equals("13")) {
                    // Type 13 needs a non-null InfoAlbum, whose four fields go into a child
                    // InfoCacheInfoAlbum.
                    InfoAlbum ia = info.getInfoAlbum();
                    InfoCacheInfoAlbum icia = new InfoCacheInfoAlbum();
                    icia.setImage(ia.getImage());
                    icia.setTitle(ia.getTitle());
                    icia.setContent(ia.getContent());
                    icia.setId(ia.getId());
                    infoCache.setInfoCacheInfoAlbum(icia);
                } else if (modelType.equals("14")) {
                    infoCache.setArticle_id(info.getArticle_id());
                    infoCache.setTitle(info.getTitle());
                    infoCache.setImg(info.getImg());
                }
                // Inserts the row, or replaces the existing row with the same key, through the
                // background Realm passed in. The realm field belongs to the caller's thread and
                // cannot be used inside this transaction.
                bgRealm.copyToRealmOrUpdate(infoCache);
            }
        }, new Realm.Transaction.OnSuccess() {
            // Both callbacks are empty, so callers get no signal when the write completes or
            // fails.
            @Override
            public void onSuccess() {
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Synchronous counterpart of addInfoCacheAsync, with the same mapping and key. The write
     * commits on the calling thread before the method returns, so a following
     * getInfoCacheListFromSub sees it.
     */
    public void addInfoCache(final int sort, final String sub_id, final Info info) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                InfoCache infoCache = new InfoCache();
                // Same id rule as in addInfoCacheAsync, so the two methods overwrite each other's
                // rows for the same sub and info.
                infoCache.setId(sub_id + "_" + info.getInfo_id());
                infoCache.setSort(sort);
                infoCache.setInfo_id(info.getInfo_id());
                infoCache.setSub_id(sub_id);
                String modelType = info.getModel_type();
                infoCache.setModel_type(modelType);
                infoCache.setAddtime(info.getAddtime());
                // These branches must stay identical to those in addInfoCacheAsync, or the same
                // item would be cached differently depending on which method wrote it.
                if (modelType.equals("1")) {
                    infoCache.setVid(info.getVid());
                    infoCache.setTitle(info.getTitle());
                    infoCache.setImg(info.getImg());
                    infoCache.setNum(info.getNum());
                } else if (modelType.equals("2")) {
                    RealmList<InfoCacheVideo> realmList = new RealmList<>();
                    for (Video video : info.getVideos()) {
                        InfoCacheVideo icv = new InfoCacheVideo();
                        icv.setImage(video.getImage());
                        icv.setTitle(video.getTitle());
                        icv.setVid(video.getVid());
                        realmList.add(icv);
                    }
                    infoCache.setVideos(realmList);
                } else if (modelType.equals("3")) {
                    infoCache.setTitle(info.getTitle());
                    infoCache.setImg(info.getImg());
                    infoCache.setArticle_id(info.getArticle_id());
                } else if (modelType.equals("4")) {
                    RealmList<InfoCacheVideo> realmList = new RealmList<>();
                    for (Video video : info.getVideos()) {
                        InfoCacheVideo icv = new InfoCacheVideo();
                        icv.setImage(video.getImage());
                        icv.setTitle(video.getTitle());
                        icv.setVid(video.getVid());
                        realmList.add(icv);
                    }
                    infoCache.setVideos(realmList);
                } else if (modelType.equals("5")) {
                    infoCache.setImg(info.getImg());
                    infoCache.setTournament_id(info.getTournament_id());
                    infoCache.setTournament_name(info.getTournament_name());
                } else if (modelType.equals("6")) {
                    MatchDetail md = info.getMatchDetail();
                    InfoCacheMatchDetail icmd = new InfoCacheMatchDetail();
                    icmd.setTournament_name(md.getTournament_name());
                    icmd.setTournament_id(md.getTournament_id());
                    icmd.setScore(md.getScore());
                    icmd.setTeam_logo_A(md.getTeam_logo_A());
                    icmd.setTeam_logo_B(md.getTeam_logo_B());
                    icmd.setTeam_name_A(md.getTeam_name_A());
                    icmd.setTeam_name_B(md.getTeam_name_B());
                    icmd.setMatch_state(md.getMatch_state());
                    icmd.setMatch_stage(md.getMatch_stage());
                    icmd.setId(md.getId());
                    icmd.setVid(md.getVid());
                    icmd.setGame_id(md.getGame_id());
                    icmd.setMatchtime(md.getMatchtime());
                    icmd.setRemind_str(md.getRemind_str());
                    icmd.setCate(md.getCate());
                    icmd.setRemind_me(md.getRemind_me());
                    infoCache.setInfoCacheMatchDetail(icmd);
                } else if (modelType.equals("7")) {
                    infoCache.setImg(info.getImg());
                    infoCache.setAlbum_id(info.getAlbum_id());
                    infoCache.setTitle(info.getTitle());
                } else if (modelType.equals("8")) {
                    infoCache.setTitle(info.getTitle());
                    RealmList<InfoCacheVideo> realmList = new RealmList<>();
                    for (Video video : info.getVideos()) {
                        InfoCacheVideo icv = new InfoCacheVideo();
                        icv.setImage(video.getImage());
                        icv.setTitle(video.getTitle());
                        icv.setVid(video.getVid());
                        realmList.add(icv);
                    }
                    infoCache.setVideos(realmList);
                } else if (modelType.equals("9")) {
                    infoCache.setVid(info.getVid());
                    infoCache.setTitle(info.getTitle());
                    infoCache.setImg(info.getImg());
                } else if (modelType.equals("10")) {
                    infoCache.setTitle(info.getTitle());
                    infoCache.setImg(info.getImg());
                    infoCache.setLink_url(info.getLink_url());
                    infoCache.setOutlink_id(info.getOutlink_id());
                } else if (modelType.equals("11")) {
                    infoCache.setTitle(info.getTitle());
                    infoCache.setArticle_id(info.getArticle_id());
                    RealmList<InfoCacheImg> realmList = new RealmList<>();
                    for (String img : info.getImgs()) {
                        InfoCacheImg ici = new InfoCacheImg();
                        ici.setImg(img);
                        realmList.add(ici);
                    }
                    infoCache.setImgs(realmList);
                } else if (modelType.equals("12")) {
                    infoCache.setTitle(info.getTitle());
                    infoCache.setArticle_id(info.getArticle_id());
                    RealmList<InfoCacheImg> realmList = new RealmList<>();
                    for (String img : info.getImgs()) {
                        InfoCacheImg ici = new InfoCacheImg();
                        ici.setImg(img);
                        realmList.add(ici);
                    }
                    infoCache.setImgs(realmList);
                } else if (modelType.equals("13")) {
                    InfoAlbum ia = info.getInfoAlbum();
                    InfoCacheInfoAlbum icia = new InfoCacheInfoAlbum();
                    icia.setImage(ia.getImage());
                    icia.setTitle(ia.getTitle());
                    icia.setContent(ia.getContent());
                    icia.setId(ia.getId());
                    infoCache.setInfoCacheInfoAlbum(icia);
                } else if (modelType.equals("14")) {
                    infoCache.setArticle_id(info.getArticle_id());
                    infoCache.setTitle(info.getTitle());
                    infoCache.setImg(info.getImg());
                }
                // The parameter named realm shadows the field, so this write goes through the
                // transaction's Realm instance.
                realm.copyToRealmOrUpdate(infoCache);
            }
        });
    }
}
