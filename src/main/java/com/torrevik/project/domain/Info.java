/*
 * Holds one info feed item as a flat set of optional fields; for a given model_type only some are
 * meaningful and the rest stay null. An item can be built empty and filled through setters, or
 * rebuilt from a Parcel, and it nests a MatchDetail, a list of Img and a list of Video.
 * writeToParcel and the Parcel constructor walk the same 33 fields in the same order: 29 strings,
 * one int, one nested Parcelable and two typed lists. Any change must touch both at the same
 * position.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Item of the info feed. model_type selects the row layout and which fields are filled
 * (videos, news, tournament, match, album, info album, photo set, third-party link).
 * sort is set by the app: the position of the item when it was cached.
 */
public class Info implements Parcelable {
    private String info_id;
    private String model_type;
    private String addtime;
    private String vid;
    private String title;
    private String img;
    private String num;
    private String duration;
    private String cate_img;
    private String article_id;
    private String link;
    private String article_addtime;
    private String share_link;
    private String sid;
    private String article_img;
    private String article_title;
    private String tournament_id;
    private String tournament_name;
    /**
     * Written with its class name and read with MatchDetail's class loader, unlike the two lists,
     * which rely on CREATOR fields.
     */
    private MatchDetail matchDetail;
    private String album_id;
    private String album_name;
    private String infoalbum_id;
    private String infoalbum_title;
    private String infoalbum_content;
    private String infoalbum_image;
    private ArrayList<Img> imgs;
    /**
     * A primitive int, so an Info whose sort was never set holds 0 and parcels it as 0, not as
     * null.
     */
    private int sort;
    private String third_party_img;
    private String third_party_link;
    private String third_party_title;
    private String link_url;
    private String outlink_id;
    /**
     * Declared as List so setVideos accepts any List, but after a Parcel round trip it is an
     * ArrayList built by createTypedArrayList.
     */
    private List<Video> videos;

    /**
     * Lets callers build an item field by field through the setters. Every object field starts
     * null and sort starts at 0.
     */
    public Info() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Info(Parcel in) {
        // Each read mirrors the write at the same position in writeToParcel. Moving sort on one
        // side only, for example, would make readInt consume part of a string and misalign every
        // field read after it.
        info_id = in.readString();
        model_type = in.readString();
        addtime = in.readString();
        vid = in.readString();
        title = in.readString();
        img = in.readString();
        num = in.readString();
        duration = in.readString();
        cate_img = in.readString();
        article_id = in.readString();
        link = in.readString();
        article_addtime = in.readString();
        share_link = in.readString();
        sid = in.readString();
        article_img = in.readString();
        article_title = in.readString();
        tournament_id = in.readString();
        tournament_name = in.readString();
        // readParcelable needs MatchDetail's class loader to resolve the class name stored before
        // the object. A null matchDetail written by writeParcelable reads back as null.
        matchDetail = in.readParcelable(MatchDetail.class.getClassLoader());
        album_id = in.readString();
        album_name = in.readString();
        infoalbum_id = in.readString();
        infoalbum_title = in.readString();
        infoalbum_content = in.readString();
        infoalbum_image = in.readString();
        // A null imgs list reads back as null, not as an empty list, so callers still have to
        // check it after unparcelling.
        imgs = in.createTypedArrayList(Img.CREATOR);
        // The only primitive in the sequence. It sits between imgs and third_party_img, matching
        // writeInt in writeToParcel.
        sort = in.readInt();
        third_party_img = in.readString();
        third_party_link = in.readString();
        third_party_title = in.readString();
        link_url = in.readString();
        outlink_id = in.readString();
        // The same rule as imgs: null stays null, and a non-null list comes back as a new
        // ArrayList of new Video objects rebuilt through Video.CREATOR.
        videos = in.createTypedArrayList(Video.CREATOR);
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    /**
     * model_type is the only field that tells which of the others apply. Nothing in this class
     * checks that the matching fields are set.
     */
    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCate_img() {
        return cate_img;
    }

    public void setCate_img(String cate_img) {
        this.cate_img = cate_img;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getArticle_addtime() {
        return article_addtime;
    }

    public void setArticle_addtime(String article_addtime) {
        this.article_addtime = article_addtime;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getArticle_img() {
        return article_img;
    }

    public void setArticle_img(String article_img) {
        this.article_img = article_img;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getTournament_id() {
        return tournament_id;
    }

    public void setTournament_id(String tournament_id) {
        this.tournament_id = tournament_id;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public MatchDetail getMatchDetail() {
        return matchDetail;
    }

    public void setMatchDetail(MatchDetail matchDetail) {
        this.matchDetail = matchDetail;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getInfoalbum_id() {
        return infoalbum_id;
    }

    public void setInfoalbum_id(String infoalbum_id) {
        this.infoalbum_id = infoalbum_id;
    }

    public String getInfoalbum_title() {
        return infoalbum_title;
    }

    public void setInfoalbum_title(String infoalbum_title) {
        this.infoalbum_title = infoalbum_title;
    }

    public String getInfoalbum_content() {
        return infoalbum_content;
    }

    public void setInfoalbum_content(String infoalbum_content) {
        this.infoalbum_content = infoalbum_content;
    }

    public String getInfoalbum_image() {
        return infoalbum_image;
    }

    public void setInfoalbum_image(String infoalbum_image) {
        this.infoalbum_image = infoalbum_image;
    }

    public ArrayList<Img> getImgs() {
        return imgs;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getImgs.
     */
    public void setImgs(ArrayList<Img> imgs) {
        this.imgs = imgs;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Only stores the value; any position meaning comes from the caller that sets it.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getThird_party_img() {
        return third_party_img;
    }

    public void setThird_party_img(String third_party_img) {
        this.third_party_img = third_party_img;
    }

    public String getThird_party_link() {
        return third_party_link;
    }

    public void setThird_party_link(String third_party_link) {
        this.third_party_link = third_party_link;
    }

    public String getThird_party_title() {
        return third_party_title;
    }

    public void setThird_party_title(String third_party_title) {
        this.third_party_title = third_party_title;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getOutlink_id() {
        return outlink_id;
    }

    public void setOutlink_id(String outlink_id) {
        this.outlink_id = outlink_id;
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * Stores the caller's list reference, not a copy, so the caller and this Info see the same
     * list.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info_id);
        dest.writeString(model_type);
        dest.writeString(addtime);
        dest.writeString(vid);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(num);
        dest.writeString(duration);
        dest.writeString(cate_img);
        dest.writeString(article_id);
        dest.writeString(link);
        dest.writeString(article_addtime);
        dest.writeString(share_link);
        dest.writeString(sid);
        dest.writeString(article_img);
        dest.writeString(article_title);
        dest.writeString(tournament_id);
        dest.writeString(tournament_name);
        // flags is passed on so that MatchDetail writes itself in the same mode as this Info.
        dest.writeParcelable(matchDetail, flags);
        dest.writeString(album_id);
        dest.writeString(album_name);
        dest.writeString(infoalbum_id);
        dest.writeString(infoalbum_title);
        dest.writeString(infoalbum_content);
        dest.writeString(infoalbum_image);
        // Writes a count followed by each Img without its class name, which is why the constructor
        // reads the list with Img.CREATOR.
        dest.writeTypedList(imgs);
        // Must stay an int write at this exact position; readInt in the constructor expects it
        // right after the imgs list.
        dest.writeInt(sort);
        dest.writeString(third_party_img);
        dest.writeString(third_party_link);
        dest.writeString(third_party_title);
        dest.writeString(link_url);
        dest.writeString(outlink_id);
        // videos is written last, so a new field appended after it on both sides leaves every
        // earlier position unchanged.
        dest.writeTypedList(videos);
    }

    /**
     * The Parcelable mechanism looks up this static field to rebuild an Info from a Parcel.
     */
    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel in) {
            return new Info(in);
        }

        @Override
        public Info[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel then fills.
            return new Info[size];
        }
    };
}
