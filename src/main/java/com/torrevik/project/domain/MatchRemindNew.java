package com.torrevik.project.domain;

/**
 * Row of the match reminder list.
 */
public class MatchRemindNew {
    private String room_name;
    private String game_image;

    public String getRoom_name() {
        return room_name;
    }

    public String getGame_image() {
        return game_image;
    }
}
