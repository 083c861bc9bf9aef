/*
 * Groups one calendar month's entries: year and month as strings plus its list of TCFPartItem
 * items, read through getters only.
 */
package com.torrevik.project.domain;

import java.util.ArrayList;

/**
 * Month of the tournament calendar (month is "01".."12").
 */
public class TCFItem {
    private String year;
    private String month;
    private ArrayList<TCFPartItem> items;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public ArrayList<TCFPartItem> getItems() {
        return items;
    }
}
