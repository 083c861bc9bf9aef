package com.torrevik.project.domain;

/**
 * Stage of a tournament. status 1, 2 or 3; 3 means the stage cannot be opened.
 */
public class MatchStageBean {
    private String stage;
    private int status;

    public String getStage() {
        return stage;
    }

    public int getStatus() {
        return status;
    }
}
