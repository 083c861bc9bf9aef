package com.torrevik.project.domain;

/**
 * Date tab of the schedule.
 */
public class TourDate {
    private String date;
    private String week;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }
}
