package com.torrevik.project.domain;

import java.util.ArrayList;

/**
 * Line of the calendar list, built by the app: a month title or a line of days.
 */
public class TCFLine {
    private String type;
    private String title;
    private ArrayList<TCFPartItem> tcfPartItems;

    public TCFLine() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<TCFPartItem> getTcfPartItems() {
        return tcfPartItems;
    }

    public void setTcfPartItems(ArrayList<TCFPartItem> tcfPartItems) {
        this.tcfPartItems = tcfPartItems;
    }
}
