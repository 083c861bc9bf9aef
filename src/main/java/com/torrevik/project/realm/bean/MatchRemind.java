/*
 * Stores a reminded match in Realm as a flat set of string fields keyed by id, and converts
 * between that stored form and the MatchDetail domain object. getMatchRemind builds a new
 * unmanaged instance from a MatchDetail so a caller can copy it into a Realm. getMatchDetail turns
 * a stored instance back into a plain MatchDetail. Both converters copy the same nineteen fields,
 * and both return null when given null.
 */
package com.torrevik.project.realm.bean;

import com.torrevik.project.domain.MatchDetail;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MatchRemind extends RealmObject {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTeam_logo_A() {
        return team_logo_A;
    }

    public void setTeam_logo_A(String team_logo_A) {
        this.team_logo_A = team_logo_A;
    }

    public String getTeam_logo_B() {
        return team_logo_B;
    }

    public void setTeam_logo_B(String team_logo_B) {
        this.team_logo_B = team_logo_B;
    }

    public String getTeam_name_A() {
        return team_name_A;
    }

    public void setTeam_name_A(String team_name_A) {
        this.team_name_A = team_name_A;
    }

    public String getTeam_name_B() {
        return team_name_B;
    }

    public void setTeam_name_B(String team_name_B) {
        this.team_name_B = team_name_B;
    }

    public String getMatch_state() {
        return match_state;
    }

    public void setMatch_state(String match_state) {
        this.match_state = match_state;
    }

    public String getMatch_stage() {
        return match_stage;
    }

    public void setMatch_stage(String match_stage) {
        this.match_stage = match_stage;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getMatchtime() {
        return matchtime;
    }

    public void setMatchtime(String matchtime) {
        this.matchtime = matchtime;
    }

    public String getRemind_str() {
        return remind_str;
    }

    public void setRemind_str(String remind_str) {
        this.remind_str = remind_str;
    }

    public String getRemind_me() {
        return remind_me;
    }

    public void setRemind_me(String remind_me) {
        this.remind_me = remind_me;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getLive_room_id() {
        return live_room_id;
    }

    public void setLive_room_id(String live_room_id) {
        this.live_room_id = live_room_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_image() {
        return game_image;
    }

    public void setGame_image(String game_image) {
        this.game_image = game_image;
    }

    /**
     * This is Realm's primary key, so a Realm holds at most one MatchRemind per id. Saving a
     * reminder for a match that is already stored therefore needs an insert-or-update write rather
     * than a plain insert.
     */
    @PrimaryKey
    private String id;

    private String tournament_name;

    private String tournament_id;

    private String remind_me;

    private String score;

    private String team_logo_A;

    private String team_logo_B;

    private String team_name_A;

    private String team_name_B;

    private String match_state;

    private String match_stage;

    private String vid;

    private String game_id;

    /**
     * The match time is kept as the raw string taken from MatchDetail; nothing in this class
     * parses or checks it.
     */
    private String matchtime;

    private String remind_str;

    private String channel_name;

    private String live_room_id;

    private String game_name;

    private String game_image;


    /**
     * Maps a MatchDetail onto a fresh reminder field by field, reading through MatchDetail's
     * getters. A null detail yields null, so callers must check the result before writing it to
     * Realm.
     */
    public static MatchRemind getMatchRemind(final MatchDetail matchDetail) {
        MatchRemind matchRemind = null;
        if (matchDetail != null) {
            // An instance made with new is not attached to any Realm, so these setters only fill
            // the object in memory until a caller copies it in.
            matchRemind = new MatchRemind();
            matchRemind.setTournament_name(matchDetail.getTournament_name());
            matchRemind.setTournament_id(matchDetail.getTournament_id());
            matchRemind.setScore(matchDetail.getScore());
            matchRemind.setTeam_logo_A(matchDetail.getTeam_logo_A());
            matchRemind.setTeam_logo_B(matchDetail.getTeam_logo_B());
            matchRemind.setTeam_name_A(matchDetail.getTeam_name_A());
            matchRemind.setTeam_name_B(matchDetail.getTeam_name_B());
            matchRemind.setMatch_state(matchDetail.getMatch_state());
            matchRemind.setMatch_stage(matchDetail.getMatch_stage());
            // Setting the primary key works here because the object is still unmanaged; Realm
            // refuses to change the primary key of an object it already manages.
            matchRemind.setId(matchDetail.getId());
            matchRemind.setVid(matchDetail.getVid());
            matchRemind.setGame_id(matchDetail.getGame_id());
            matchRemind.setMatchtime(matchDetail.getMatchtime());
            matchRemind.setRemind_str(matchDetail.getRemind_str());
            matchRemind.setLive_room_id(matchDetail.getLive_room_id());
            matchRemind.setChannel_name(matchDetail.getChannel_name());
            matchRemind.setRemind_me(matchDetail.getRemind_me());
            matchRemind.setGame_image(matchDetail.getGame_image());
            // A field added to this class must be copied here and also in getMatchDetail, or its
            // value is lost on one leg of the round trip.
            matchRemind.setGame_name(matchDetail.getGame_name());
        }
        return matchRemind;
    }

    /**
     * Does the reverse of getMatchRemind, building a plain MatchDetail from a stored reminder;
     * null in gives null out. Values are read through getters because Realm serves a managed
     * object's data through its generated accessors. For a managed reminder, the call must be made
     * on the thread that owns its Realm.
     */
    public static MatchDetail getMatchDetail(final MatchRemind matchRemind) {
        MatchDetail matchDetail = null;
        if (matchRemind != null) {
            matchDetail = new MatchDetail();
            matchDetail.setTournament_name(matchRemind.getTournament_name());
            matchDetail.setTournament_id(matchRemind.getTournament_id());
            matchDetail.setScore(matchRemind.getScore());
            matchDetail.setTeam_logo_A(matchRemind.getTeam_logo_A());
            matchDetail.setTeam_logo_B(matchRemind.getTeam_logo_B());
            matchDetail.setTeam_name_A(matchRemind.getTeam_name_A());
            matchDetail.setTeam_name_B(matchRemind.getTeam_name_B());
            matchDetail.setMatch_state(matchRemind.getMatch_state());
            matchDetail.setMatch_stage(matchRemind.getMatch_stage());
            matchDetail.setId(matchRemind.getId());
            matchDetail.setVid(matchRemind.getVid());
            matchDetail.setGame_id(matchRemind.getGame_id());
            matchDetail.setMatchtime(matchRemind.getMatchtime());
            matchDetail.setRemind_str(matchRemind.getRemind_str());
            matchDetail.setLive_room_id(matchRemind.getLive_room_id());
            matchDetail.setChannel_name(matchRemind.getChannel_name());
            matchDetail.setRemind_me(matchRemind.getRemind_me());
            matchDetail.setGame_image(matchRemind.getGame_image());
            matchDetail.setGame_name(matchRemind.getGame_name());
        }
        return matchDetail;
    }
}
