package com.torrevik.project.domain;

/**
 * Live room of a tournament (room_id, room_name).
 */
public class Liveroom {
    private String room_id;
    private String room_name;

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }
}
