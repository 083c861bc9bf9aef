package com.torrevik.project.domain;

/**
 * External page of a tournament stage; open "1" shows link instead of the stage data.
 */
public class OutIframe {
    private String link;
    private String open;

    public String getLink() {
        return link;
    }

    public String getOpen() {
        return open;
    }
}
