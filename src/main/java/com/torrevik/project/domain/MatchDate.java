/*
 * Pairs a date string with the MatchDetail entries shown under that date, as a plain mutable
 * holder.
 */
package com.torrevik.project.domain;

import java.util.List;

/**
 * 详情页面根据日期显示的数据的封装类
 */
public class MatchDate {
    //详情页面根据日期显示的日期
    private String date;
    //详情页面根据日期显示的数据收据
    private List<MatchDetail> detials;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MatchDetail> getDetilas() {
        return detials;
    }

    /**
     * Keeps the caller's list itself, not a copy; null is accepted.
     */
    public void setDetilas(List<MatchDetail> detials) {
        this.detials = detials;
    }
}
