package com.torrevik.project.domain;

/**
 * A tournament stage together with its external-page setting.
 */
public class StageTypeBean {
    private String stage;
    private StageType type;

    public StageTypeBean() {
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setType(StageType type) {
        this.type = type;
    }
}
