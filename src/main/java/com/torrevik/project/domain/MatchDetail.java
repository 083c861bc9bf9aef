/*
 * Holds one match with its teams, score, game, tournament, live room and reminder data, plus an
 * optional Pubg_field object. It has a no-argument constructor and a setter for every field, so it
 * can be built field by field. It is also a Parcelable, so it can then be passed between Android
 * components. writeToParcel emits nineteen strings followed by the Pubg_field parcelable, and the
 * parcel constructor reads them back in exactly that sequence; CREATOR is how the platform calls
 * that constructor.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A match: teams, score, stage and state, start time (matchtime, seconds), tournament, live room
 * and reminder flags. match_state: "1" scheduled, "2" live, "3" in progress, "4" replay,
 * "5" finished.
 */
public class MatchDetail implements Parcelable {
    private String id;
    private String vid;
    private String tournament_id;
    private String tournament_name;
    private String score;
    private String team_logo_A;
    private String team_logo_B;
    private String team_name_A;
    private String team_name_B;
    /**
     * match_state is kept as text, so comparisons against the state codes must be string
     * comparisons such as "2".equals(...), not numeric ones.
     */
    private String match_state;
    private String match_stage;
    private String game_id;
    private String game_name;
    private String game_image;
    /**
     * matchtime is text. To use it with a millisecond-based API it must be parsed and multiplied
     * by 1000; for example, "90" becomes 90000 ms.
     */
    private String matchtime;
    private String remind_str;
    private String remind_me;
    private String live_room_id;
    private String channel_name;
    /**
     * pubg_field is the only non-string field and may be null; Parcel.writeParcelable records a
     * null and readParcelable returns null for it.
     */
    private Pubg_field pubg_field;

    /**
     * Leaves every field null so callers can fill the object through the setters.
     */
    public MatchDetail() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MatchDetail(Parcel in) {
        id = in.readString();
        vid = in.readString();
        tournament_id = in.readString();
        tournament_name = in.readString();
        score = in.readString();
        team_logo_A = in.readString();
        team_logo_B = in.readString();
        team_name_A = in.readString();
        team_name_B = in.readString();
        match_state = in.readString();
        match_stage = in.readString();
        game_id = in.readString();
        game_name = in.readString();
        game_image = in.readString();
        matchtime = in.readString();
        remind_str = in.readString();
        remind_me = in.readString();
        live_room_id = in.readString();
        channel_name = in.readString();
        // Uses Pubg_field's class loader so the class name written by writeParcelable can be
        // resolved. It must stay the last read because it is the last value written.
        pubg_field = in.readParcelable(Pubg_field.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTournament_id() {
        return tournament_id;
    }

    public void setTournament_id(String tournament_id) {
        this.tournament_id = tournament_id;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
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

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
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

    public String getLive_room_id() {
        return live_room_id;
    }

    public void setLive_room_id(String live_room_id) {
        this.live_room_id = live_room_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write has a matching read at the same position in the parcel constructor. A field
        // inserted in only one of them shifts every later value; for example, an extra string
        // written after score would land in team_logo_A on the reading side.
        dest.writeString(id);
        dest.writeString(vid);
        dest.writeString(tournament_id);
        dest.writeString(tournament_name);
        dest.writeString(score);
        dest.writeString(team_logo_A);
        dest.writeString(team_logo_B);
        dest.writeString(team_name_A);
        dest.writeString(team_name_B);
        dest.writeString(match_state);
        dest.writeString(match_stage);
        dest.writeString(game_id);
        dest.writeString(game_name);
        dest.writeString(game_image);
        dest.writeString(matchtime);
        dest.writeString(remind_str);
        dest.writeString(remind_me);
        dest.writeString(live_room_id);
        dest.writeString(channel_name);
        // Passing flags through lets Pubg_field see the same write flags as this object.
        dest.writeParcelable(pubg_field, flags);
    }

    /**
     * Delegates to the protected parcel constructor; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<MatchDetail> CREATOR = new Creator<MatchDetail>() {
        @Override
        public MatchDetail createFromParcel(Parcel in) {
            return new MatchDetail(in);
        }

        @Override
        public MatchDetail[] newArray(int size) {
            return new MatchDetail[size];
        }
    };
}
