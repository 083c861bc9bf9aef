/*
 * Describes one tab by display name, parameter, match stage and a visibility flag. All four are
 * strings read through getters, with no setters.
 */
package com.torrevik.project.domain;

/**
 * Tab of a tournament page; isShow "1" shows it.
 */
public class TDSelect {
    private String name;
    private String parm;
    private String match_stage;
    private String isShow;

    public String getName() {
        return name;
    }

    public String getParm() {
        return parm;
    }

    public String getMatch_stage() {
        return match_stage;
    }

    public String getIsShow() {
        return isShow;
    }
}
