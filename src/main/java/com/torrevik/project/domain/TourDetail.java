/*
 * Wraps either a date entry or a match entry for a list that shows both kinds, with itemType
 * telling which one is filled.
 */
package com.torrevik.project.domain;

public class TourDetail {
    public static final int IT_DT = 0;//日期Item
    public static final int IT_MATCH = 1;//比赛Item

    private int itemType;

    private DateTour dateTour;
    private MatchDetail matchDetail;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public DateTour getDateTour() {
        return dateTour;
    }

    public void setDateTour(DateTour dateTour) {
        this.dateTour = dateTour;
    }

    public MatchDetail getMatchDetail() {
        return matchDetail;
    }

    public void setMatchDetail(MatchDetail matchDetail) {
        this.matchDetail = matchDetail;
    }

    /**
     * A TourDetail built here gets IT_DT and a null matchDetail; the other constructor gives
     * IT_MATCH and a null dateTour.
     */
    public TourDetail(DateTour dateTour) {
        this.dateTour = dateTour;
        this.itemType = IT_DT;
    }

    public TourDetail(MatchDetail matchDetail) {
        this.matchDetail = matchDetail;
        this.itemType = IT_MATCH;
    }
}
