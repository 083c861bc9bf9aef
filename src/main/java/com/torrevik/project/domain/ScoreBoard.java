/*
 * Carries one leaderboard row as seven strings: rank, team, two team logos, kill points, rank
 * points and total points. It is Parcelable, so a row can be written into a Parcel and rebuilt
 * from it. writeToParcel and the Parcel constructor must handle the seven fields in the same
 * order. CREATOR is the entry point the platform calls to recreate a single row or a typed array
 * of rows.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Row of a PUBG leaderboard.
 */
public class ScoreBoard implements Parcelable {
    private String rank;
    private String team;
    private String team_logo;
    private String team_logo2;
    private String kill_point;
    private String rank_point;
    private String point;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ScoreBoard(Parcel in) {
        rank = in.readString();
        team = in.readString();
        team_logo = in.readString();
        team_logo2 = in.readString();
        kill_point = in.readString();
        rank_point = in.readString();
        point = in.readString();
    }

    public String getRank() {
        return rank;
    }

    public String getTeam() {
        return team;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public String getTeam_logo2() {
        return team_logo2;
    }

    public String getKill_point() {
        return kill_point;
    }

    public String getRank_point() {
        return rank_point;
    }

    public String getPoint() {
        return point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the only layout the Parcel has. Adding, removing or moving a field here
        // needs the same change in the Parcel constructor, or every later field is read back into
        // the wrong slot.
        dest.writeString(rank);
        dest.writeString(team);
        dest.writeString(team_logo);
        dest.writeString(team_logo2);
        dest.writeString(kill_point);
        dest.writeString(rank_point);
        dest.writeString(point);
    }

    public static final Creator<ScoreBoard> CREATOR = new Creator<ScoreBoard>() {
        @Override
        public ScoreBoard createFromParcel(Parcel in) {
            return new ScoreBoard(in);
        }

        @Override
        public ScoreBoard[] newArray(int size) {
            return new ScoreBoard[size];
        }
    };
}
