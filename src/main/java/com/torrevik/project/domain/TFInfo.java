/*
 * Carries seven string values about a game, a tournament and its match stages, and flattens them
 * into a Parcel so they can travel on their own or nested inside TFItem and TFPartItem. All seven
 * are written and read with writeString and readString in one fixed order, which is the only
 * contract between the two methods.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TFInfo implements Parcelable {

    private String game_name;
    private String game_id;
    private String game_image;
    private String tour_match_stage;
    private String tournament_name;
    private String tournament_id;
    private String match_stage;

    /**
     * The sole constructor, so instances come only from a Parcel; each readString consumes the
     * next value, and null strings survive the trip as null. Example: swapping the tournament_name
     * and tournament_id reads would put the id into the name and the name into the id with no
     * error, since both are strings.
     */
    protected TFInfo(Parcel in) {
        game_name = in.readString();
        game_id = in.readString();
        game_image = in.readString();
        tour_match_stage = in.readString();
        tournament_name = in.readString();
        tournament_id = in.readString();
        match_stage = in.readString();
    }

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

    public String getGame_image() {
        return game_image;
    }

    public void setGame_image(String game_image) {
        this.game_image = game_image;
    }

    public String getTour_match_stage() {
        return tour_match_stage;
    }

    public void setTour_match_stage(String tour_match_stage) {
        this.tour_match_stage = tour_match_stage;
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

    public String getMatch_stage() {
        return match_stage;
    }

    public void setMatch_stage(String match_stage) {
        this.match_stage = match_stage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirror of the Parcel constructor; flags has no effect here because only strings are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(game_name);
        dest.writeString(game_id);
        dest.writeString(game_image);
        dest.writeString(tour_match_stage);
        dest.writeString(tournament_name);
        dest.writeString(tournament_id);
        dest.writeString(match_stage);
    }

    public static final Creator<TFInfo> CREATOR = new Creator<TFInfo>() {
        @Override
        public TFInfo createFromParcel(Parcel in) {
            return new TFInfo(in);
        }

        @Override
        public TFInfo[] newArray(int size) {
            return new TFInfo[size];
        }
    };
}
