/*
 * Plain holder for one match entry: live flag, title, room, stage, channel, tournament and game.
 * Every field is a String, with getters and setters and no checks.
 */
package com.torrevik.project.domain;

public class DateTour {
    /**
     * live_now : 0
     * match_title : 2016NESO6+DOTA2
     * live_room_id : 14
     * match_stage : 比赛未开始
     * channel_name : 英语1
     */

    private String live_now;
    private String match_title;
    private String live_room_id;
    private String match_stage;
    private String channel_name;
    /**
     * The tournament and game fields are not in the sample above and are filled separately from
     * the match fields.
     */
    private String tournament_id;
    private String tournament_name;
    private String game_id;
    private String game_name;

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public String getTournament_id() {
        return tournament_id;
    }

    public void setTournament_id(String tournament_id) {
        this.tournament_id = tournament_id;
    }

    /**
     * Returns the raw string, such as "0" in the sample. Callers have to compare or parse it
     * themselves.
     */
    public String getLive_now() {
        return live_now;
    }

    public void setLive_now(String live_now) {
        this.live_now = live_now;
    }

    public String getMatch_title() {
        return match_title;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    /**
     * The room id stays a string, such as "14", and is never parsed here.
     */
    public String getLive_room_id() {
        return live_room_id;
    }

    public void setLive_room_id(String live_room_id) {
        this.live_room_id = live_room_id;
    }

    public String getMatch_stage() {
        return match_stage;
    }

    public void setMatch_stage(String match_stage) {
        this.match_stage = match_stage;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }
}
