package com.torrevik.project.domain;

/**
 * External-page setting of one tournament stage (out_iframe entry).
 */
public class StageType {
    private String link;
    private String open;

    public StageType() {
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}
