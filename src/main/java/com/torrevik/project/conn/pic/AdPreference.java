/*
 * Stores one start-up advert as separate keys in a private preferences file and rebuilds it as a
 * BnfStartupAdPageDto. The constructor is private, so getInstance is the only way in, and every
 * caller shares one SharedPreferences handle created from the application object.
 * saveStartupAdPage writes every field plus a "saved" flag in one commit. getStartupAdPage checks
 * that flag before reading, and clear removes every key, including the flag.
 */
package com.torrevik.project.conn.pic;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrevik.project.ImbaApp;

/**
 * Keeps the start-up advert in the SharedPreferences file "ad_sp", so the next start can show it
 * before the network answers.
 */
public class AdPreference {

    private static AdPreference instance;
    private final SharedPreferences sp;

    private AdPreference(Context context) {
        sp = context.getSharedPreferences("ad_sp", Context.MODE_PRIVATE);
    }

    public static synchronized AdPreference getInstance() {
        if (instance == null) {
            instance = new AdPreference(ImbaApp.getInstance());
        }
        return instance;
    }

    public void saveStartupAdPage(BnfStartupAdPageDto dto) {
        // All keys go through one editor and are committed synchronously, so a getStartupAdPage
        // call made right after this returns the new values.
        sp.edit().putBoolean("saved", true)
                .putString("id", dto.getId())
                .putString("title", dto.getTitle())
                .putString("picUrl", dto.getPicUrl())
                .putString("img_android", dto.getImg_android())
                .putString("relatedUrl", dto.getRelatedUrl())
                .putString("publisher", dto.getPublisher())
                .putString("publishTime", dto.getPublishTime())
                .putString("addTime", dto.getAddTime())
                .putInt("displaySecond", dto.getDisplaySecond())
                .commit();
    }

    /** The stored advert, or null when none is stored. */
    public BnfStartupAdPageDto getStartupAdPage() {
        // The flag, not any field, decides whether an advert exists. After clear() or before the
        // first save, null is returned instead of an empty dto.
        if (!sp.getBoolean("saved", false)) {
            return null;
        }
        BnfStartupAdPageDto dto = new BnfStartupAdPageDto();
        dto.setId(sp.getString("id", null));
        dto.setTitle(sp.getString("title", null));
        dto.setPicUrl(sp.getString("picUrl", null));
        dto.setImg_android(sp.getString("img_android", null));
        dto.setRelatedUrl(sp.getString("relatedUrl", null));
        dto.setPublisher(sp.getString("publisher", null));
        dto.setPublishTime(sp.getString("publishTime", null));
        dto.setAddTime(sp.getString("addTime", null));
        // A missing displaySecond reads as 0.
        dto.setDisplaySecond(sp.getInt("displaySecond", 0));
        return dto;
    }

    /** Forgets the stored advert. */
    public void clear() {
        // Wipes every key in ad_sp, "saved" included, so getStartupAdPage returns null until the
        // next save.
        sp.edit().clear().commit();
    }
}
