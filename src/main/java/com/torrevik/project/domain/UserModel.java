/*
 * Read-only holder for a logged-in user's values, all strings. It keeps id, username, phone, sex,
 * birthday, check key, avatar, nickname and token, plus three pairs of a value and its nickname:
 * wx, wb and qq.
 */
package com.torrevik.project.domain;

/**
 * Logged-in user as returned by the login, binding and settings calls; the same values
 * that domain.User keeps in the preferences.
 */
public class UserModel {
    /**
     * No field is assigned in this class and each is exposed only through a getter. Any value not
     * filled in from outside therefore reads back as null.
     */
    private String uid;
    private String username;
    private String phone;
    private String wx;
    private String wx_nickname;
    private String wb;
    private String wb_nickname;
    private String qq;
    private String qq_nickname;
    private String sex;
    private String birthday;
    private String check_key;
    private String user_img;
    private String nickname;
    /**
     * token is returned exactly as stored; nothing here checks or refreshes it.
     */
    private String token;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getWx() {
        return wx;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public String getWb() {
        return wb;
    }

    public String getWb_nickname() {
        return wb_nickname;
    }

    public String getQq() {
        return qq;
    }

    public String getQq_nickname() {
        return qq_nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCheck_key() {
        return check_key;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }
}
