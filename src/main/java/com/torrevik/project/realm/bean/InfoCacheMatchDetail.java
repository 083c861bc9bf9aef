/*
 * Persists a match's details in a Realm database and converts them to and from the MatchDetail
 * domain type. Each of the nineteen fields is a String, and the two static converters move them
 * one-for-one by calling each getter on one side and the matching setter on the other.
 * getRealmMatchDetail produces an object that Realm does not yet manage, so nothing is stored
 * until a caller copies it into a Realm. The id primary key then decides which stored row it
 * matches. Both converters return null for null input, so callers must check the result before
 * using it.
 */
package com.torrevik.project.realm.bean;

import com.torrevik.project.domain.MatchDetail;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm stores each field below as a column, because none is marked to be ignored. When it reads
 * results back, Realm builds instances through a no-argument constructor, here the implicit
 * default one.
 */
public class InfoCacheMatchDetail extends RealmObject {


    /**
     * Every value, including score and matchtime, is held as text, and nothing in this class
     * parses or checks its format.
     */
    private String tournament_name;
    private String tournament_id;
    private String score;
    private String team_logo_A;
    private String team_logo_B;
    private String team_name_A;
    private String team_name_B;
    private String match_state;
    private String match_stage;
    /**
     * Realm enforces one stored match per id. Saving a second object with an existing id fails
     * with a plain copy, while an update-style copy overwrites the stored row instead of adding
     * another.
     */
    @PrimaryKey
    private String id;
    private String vid;
    private String game_id;
    private String matchtime;
    private String remind_str;
    private String remind_me;
    private String channel_name;
    private String live_room_id;
    private String game_name;
    private String game_image;


    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTournament_name() {
        return this.tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public String getTournament_id() {
        return this.tournament_id;
    }

    public void setTournament_id(String tournament_id) {
        this.tournament_id = tournament_id;
    }

    public String getScore() {
        return this.score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTeam_logo_A() {
        return this.team_logo_A;
    }

    public void setTeam_logo_A(String team_logo_A) {
        this.team_logo_A = team_logo_A;
    }

    public String getTeam_logo_B() {
        return this.team_logo_B;
    }

    public void setTeam_logo_B(String team_logo_B) {
        this.team_logo_B = team_logo_B;
    }

    public String getTeam_name_A() {
        return this.team_name_A;
    }

    public void setTeam_name_A(String team_name_A) {
        this.team_name_A = team_name_A;
    }

    public String getTeam_name_B() {
        return this.team_name_B;
    }

    public void setTeam_name_B(String team_name_B) {
        this.team_name_B = team_name_B;
    }

    public String getMatch_state() {
        return this.match_state;
    }

    public void setMatch_state(String match_state) {
        this.match_state = match_state;
    }

    public String getMatch_stage() {
        return this.match_stage;
    }

    public void setMatch_stage(String match_stage) {
        this.match_stage = match_stage;
    }

    public String getVid() {
        return this.vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getGame_id() {
        return this.game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getMatchtime() {
        return this.matchtime;
    }

    public void setMatchtime(String matchtime) {
        this.matchtime = matchtime;
    }

    public String getRemind_str() {
        return this.remind_str;
    }

    public void setRemind_str(String remind_str) {
        this.remind_str = remind_str;
    }

    public String getRemind_me() {
        return this.remind_me;
    }

    public void setRemind_me(String remind_me) {
        this.remind_me = remind_me;
    }

    public String getChannel_name() {
        return this.channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }


    public String getLive_room_id() {
        return this.live_room_id;
    }

    public void setLive_room_id(String live_room_id) {
        this.live_room_id = live_room_id;
    }

    public String getGame_name() {
        return this.game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_image() {
        return this.game_image;
    }

    public void setGame_image(String game_image) {
        this.game_image = game_image;
    }


    /**
     * Builds a new, unmanaged InfoCacheMatchDetail from a MatchDetail by passing each getter's
     * value to the matching setter. No Realm is written, so the result must still be copied into a
     * Realm inside a write transaction, for example with copyToRealmOrUpdate, to be saved.
     */
    public static InfoCacheMatchDetail getRealmMatchDetail(MatchDetail matchDetail) {
        // This stays null when the input is null, so a null MatchDetail yields null rather than an
        // empty cache entry.
        InfoCacheMatchDetail detail = null;
        if (matchDetail != null) {
            detail = new InfoCacheMatchDetail();
            detail.setTournament_name(matchDetail.getTournament_name());
            detail.setTournament_id(matchDetail.getTournament_id());
            detail.setScore(matchDetail.getScore());
            detail.setTeam_logo_A(matchDetail.getTeam_logo_A());
            detail.setTeam_logo_B(matchDetail.getTeam_logo_B());
            detail.setTeam_name_A(matchDetail.getTeam_name_A());
            detail.setTeam_name_B(matchDetail.getTeam_name_B());
            detail.setMatch_state(matchDetail.getMatch_state());
            detail.setMatch_stage(matchDetail.getMatch_stage());
            // The id copied here becomes the primary key. The field type allows null, but Realm
            // then permits only one stored row keyed by null.
            detail.setId(matchDetail.getId());
            detail.setVid(matchDetail.getVid());
            detail.setGame_id(matchDetail.getGame_id());
            detail.setMatchtime(matchDetail.getMatchtime());
            detail.setRemind_str(matchDetail.getRemind_str());
            // Copy order does not matter here, because each setter only assigns its own field.
            // Adding a field to the class therefore means adding one line here and one in
            // getMatchDetail.
            detail.setLive_room_id(matchDetail.getLive_room_id());
            detail.setChannel_name(matchDetail.getChannel_name());
            detail.setRemind_me(matchDetail.getRemind_me());
            detail.setGame_image(matchDetail.getGame_image());
            detail.setGame_name(matchDetail.getGame_name());
        }
        return detail;
    }


    /**
     * Reverse conversion into a new MatchDetail. If the argument is a managed object, each getter
     * reads from the Realm, so this must run on the thread that owns that Realm and while it is
     * still open, otherwise Realm throws.
     */
    public static MatchDetail getMatchDetail(InfoCacheMatchDetail infoCacheMatchDetail) {
        // A null input gives a null result, the same as in getRealmMatchDetail.
        MatchDetail matchDetail = null;
        if (infoCacheMatchDetail != null) {
            matchDetail = new MatchDetail();
            matchDetail.setTournament_name(infoCacheMatchDetail.getTournament_name());
            matchDetail.setTournament_id(infoCacheMatchDetail.getTournament_id());
            matchDetail.setScore(infoCacheMatchDetail.getScore());
            matchDetail.setTeam_logo_A(infoCacheMatchDetail.getTeam_logo_A());
            matchDetail.setTeam_logo_B(infoCacheMatchDetail.getTeam_logo_B());
            matchDetail.setTeam_name_A(infoCacheMatchDetail.getTeam_name_A());
            matchDetail.setTeam_name_B(infoCacheMatchDetail.getTeam_name_B());
            matchDetail.setMatch_state(infoCacheMatchDetail.getMatch_state());
            matchDetail.setMatch_stage(infoCacheMatchDetail.getMatch_stage());
            matchDetail.setId(infoCacheMatchDetail.getId());
            matchDetail.setVid(infoCacheMatchDetail.getVid());
            matchDetail.setGame_id(infoCacheMatchDetail.getGame_id());
            matchDetail.setMatchtime(infoCacheMatchDetail.getMatchtime());
            matchDetail.setRemind_str(infoCacheMatchDetail.getRemind_str());
            matchDetail.setLive_room_id(infoCacheMatchDetail.getLive_room_id());
            matchDetail.setChannel_name(infoCacheMatchDetail.getChannel_name());
            matchDetail.setRemind_me(infoCacheMatchDetail.getRemind_me());
            matchDetail.setGame_image(infoCacheMatchDetail.getGame_image());
            matchDetail.setGame_name(infoCacheMatchDetail.getGame_name());
        }
        return matchDetail;
    }

}
