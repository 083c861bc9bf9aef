/*
 * Wraps one of three payloads, news, live or match, for a list that mixes them, with itemType
 * taken from IT_LIVE, IT_MATCH or IT_NEWS to say which field is filled.
 */
package com.torrevik.project.domain;

public class TourPart {
    public static final int IT_LIVE = 0;//直播Item
    public static final int IT_MATCH = 1;//比赛Item
    public static final int IT_NEWS = 2;//新闻Item

    private int itemType;

    private TourPartNews tourPartNews;
    private TourPartLive tourPartLive;
    private MatchDetail matchDetail;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public TourPartNews getTourPartNews() {
        return tourPartNews;
    }

    public void setTourPartNews(TourPartNews tourPartNews) {
        this.tourPartNews = tourPartNews;
    }

    public TourPartLive getTourPartLive() {
        return tourPartLive;
    }

    public void setTourPartLive(TourPartLive tourPartLive) {
        this.tourPartLive = tourPartLive;
    }

    public MatchDetail getMatchDetail() {
        return matchDetail;
    }

    public void setMatchDetail(MatchDetail matchDetail) {
        this.matchDetail = matchDetail;
    }

    /**
     * Unlike TourDetail, the caller passes itemType, and nothing checks that it agrees with the
     * payload; the overload is picked by the argument's static type, so a bare null second
     * argument does not compile because all three constructors accept it.
     */
    public TourPart(int itemType, TourPartNews tourPartNews) {
        this.itemType = itemType;
        this.tourPartNews = tourPartNews;
    }

    public TourPart(int itemType, TourPartLive tourPartLive) {
        this.itemType = itemType;
        this.tourPartLive = tourPartLive;
    }

    public TourPart(int itemType, MatchDetail matchDetail) {
        this.itemType = itemType;
        this.matchDetail = matchDetail;
    }
}
