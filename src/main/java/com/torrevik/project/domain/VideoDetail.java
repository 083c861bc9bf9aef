/*
 * Holds one video's details as 17 string fields, each with a getter returning the value exactly as
 * its setter stored it. Nothing is parsed, validated or defaulted, so every field is null until
 * set. Values such as duration, addtime and is_Webplayer stay as text that callers must convert
 * themselves.
 */
package com.torrevik.project.domain;

public class VideoDetail {
    /**
     * No constructor is declared, so Java supplies a public no-argument one that leaves every
     * field null.
     */
    private String vid;
    private String match_id;
    private String title;
    private String image;
    private String desc;
    private String addtime;
    private String vkey;
    private String vurl;
    /**
     * vurl1 is stored separately from vurl; setting one never changes the other.
     */
    private String vurl1;
    private String furl;
    private String cookie;
    private String share_url;
    private String player_url;
    private String is_Webplayer;
    private String duration;
    private String cate_img;
    private String sid;

    public String getVurl1() {
        return vurl1;
    }

    public void setVurl1(String vurl1) {
        this.vurl1 = vurl1;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getVkey() {
        return vkey;
    }

    public void setVkey(String vkey) {
        this.vkey = vkey;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getPlayer_url() {
        return player_url;
    }

    public void setPlayer_url(String player_url) {
        this.player_url = player_url;
    }

    /**
     * The accessor keeps the field's capital W, so a property name derived from this getter
     * carries the same mixed case.
     */
    public String getIs_Webplayer() {
        return is_Webplayer;
    }

    public void setIs_Webplayer(String is_Webplayer) {
        this.is_Webplayer = is_Webplayer;
    }

    /**
     * duration is a string, so arithmetic on it needs parsing first, and a non-numeric value would
     * make that parse throw.
     */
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

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
