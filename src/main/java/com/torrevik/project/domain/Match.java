/*
 * Holds one match entry as raw strings (the title, both sides' team names and logos, score, time,
 * state, tournament and stage data, ids) plus a nested Pubg_field, and lets Android pass it
 * between components as a Parcelable. writeToParcel flattens the seventeen strings and then the
 * nested object into a Parcel. The Parcel constructor, reached through CREATOR, reads them back in
 * exactly the same sequence, so both sides must always change together. Nothing is parsed or
 * validated, and each setter simply replaces its field.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Match implements Parcelable {

    private String match_title;//比赛名字
    private String team_name_A;//pk左边
    private String team_logo_A;
    private String team_name_B;//pk右边
    private String team_logo_B;
    private String score;
    private String matchtime;//比赛时间
    private String bo;//比赛场数
    private String match_state;//比赛状态
    private String group_id_66;
    private String vid;
    private String sid;
    private String tournament_name;//赛事
    private String tournament_id;
    private String match_stage;//比赛阶段
    private String app_tournament_image;//赛事标志

    /**
     * Nested object that is flattened last in the Parcel; it may be null, and a null value
     * round-trips as null.
     */
    private Pubg_field pubg_field;
    /**
     * Declared after pubg_field but parceled right after sid; the Parcel layout follows
     * writeToParcel and the constructor, not the order of field declarations.
     */
    private String game_id;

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

    public String getMatch_stage() {
        return match_stage;
    }

    public void setMatch_stage(String match_stage) {
        this.match_stage = match_stage;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public Pubg_field getPubg_field() {
        return pubg_field;
    }

    public void setPubg_field(Pubg_field pubg_field) {
        this.pubg_field = pubg_field;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the only declared constructor, so the class has no no-argument constructor. Its
     * reads must match the writes in writeToParcel one for one: a Parcel carries no field names,
     * so reading sid before vid, for example, would silently swap the two values.
     */
    protected Match(Parcel in) {
        match_title = in.readString();
        team_name_A = in.readString();
        team_logo_A = in.readString();
        team_name_B = in.readString();
        team_logo_B = in.readString();
        score = in.readString();
        matchtime = in.readString();
        bo = in.readString();
        match_state = in.readString();
        group_id_66 = in.readString();
        vid = in.readString();
        sid = in.readString();
        game_id = in.readString();
        tournament_name = in.readString();
        tournament_id = in.readString();
        match_stage = in.readString();
        app_tournament_image = in.readString();
        // Uses Pubg_field's class loader so that the class name stored by writeParcelable can be
        // resolved when the object is rebuilt.
        pubg_field = in.readParcelable(Pubg_field.class.getClassLoader());

    }

    /**
     * Android looks up this static field by the exact name CREATOR when it rebuilds a Match from a
     * Parcel, so the name must not change.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            // Returns an array of nulls of the given length, which Android then fills when a
            // Parcel holds several Match objects.
            return new Match[size];
        }
    };

    public String getMatch_title() {
        return match_title;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    public String getTeam_name_A() {
        return team_name_A;
    }

    public void setTeam_name_A(String team_name_A) {
        this.team_name_A = team_name_A;
    }

    public String getTeam_logo_A() {
        return team_logo_A;
    }

    public void setTeam_logo_A(String team_logo_A) {
        this.team_logo_A = team_logo_A;
    }

    public String getTeam_name_B() {
        return team_name_B;
    }

    public void setTeam_name_B(String team_name_B) {
        this.team_name_B = team_name_B;
    }

    public String getTeam_logo_B() {
        return team_logo_B;
    }

    public void setTeam_logo_B(String team_logo_B) {
        this.team_logo_B = team_logo_B;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMatchtime() {
        return matchtime;
    }

    public void setMatchtime(String matchtime) {
        this.matchtime = matchtime;
    }

    public String getBo() {
        return bo;
    }

    public void setBo(String bo) {
        this.bo = bo;
    }

    public String getMatch_state() {
        return match_state;
    }

    public void setMatch_state(String match_state) {
        this.match_state = match_state;
    }

    public String getGroup_id_66() {
        return group_id_66;
    }

    public void setGroup_id_66(String group_id_66) {
        this.group_id_66 = group_id_66;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getApp_tournament_image() {
        return app_tournament_image;
    }

    public void setApp_tournament_image(String app_tournament_image) {
        this.app_tournament_image = app_tournament_image;
    }

    /**
     * To add a field, write it here and read it in the Parcel constructor at the same position; a
     * mismatch shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(match_title);
        dest.writeString(team_name_A);
        dest.writeString(team_logo_A);
        dest.writeString(team_name_B);
        dest.writeString(team_logo_B);
        dest.writeString(score);
        dest.writeString(matchtime);
        dest.writeString(bo);
        dest.writeString(match_state);
        dest.writeString(group_id_66);
        dest.writeString(vid);
        dest.writeString(sid);
        dest.writeString(game_id);
        dest.writeString(tournament_name);
        dest.writeString(tournament_id);
        dest.writeString(match_stage);
        dest.writeString(app_tournament_image);
        // writeParcelable stores the object's class name before its contents and passes flags
        // through to Pubg_field's own writeToParcel.
        dest.writeParcelable(pubg_field, flags);
    }
}
