package com.torrevik.project.conn;

/**
 * The request succeeded but the server has nothing for it (the wrapper's code is "400"): an empty
 * search, a streamer who is offline, a match without videos. Listeners show an empty state
 * instead of the reload page.
 */
public class NoDataException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoDataException() {
        super("no data");
    }
}
