/*
 * Pairs a stage string with an is_live string, set through the constructor or setters; it does not
 * implement Parcelable, unlike Match and MatchLive.
 */
package com.torrevik.project.domain;

public class MatchStage {
    private String match_stage;
    private String is_live;

    public String getMatch_stage() {
        return match_stage;
    }

    public void setMatch_stage(String match_stage) {
        this.match_stage = match_stage;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public MatchStage(String match_stage, String is_live) {
        this.match_stage = match_stage;
        this.is_live = is_live;
    }
}
