/*
 * A Parcelable leaderboard row holding a team's ranking, name, logo, points and state as five
 * strings. Within this class only the Parcel constructor assigns the fields, and CREATOR exposes
 * that constructor to the framework. Outside code can only read the values back.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Row of a tournament leaderboard.
 */
public class TDILeaderBoard implements Parcelable {
    private String ranking;
    private String teamName;
    private String teamLogo;
    private String teamPoint;
    private String teamState;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TDILeaderBoard(Parcel in) {
        ranking = in.readString();
        teamName = in.readString();
        teamLogo = in.readString();
        teamPoint = in.readString();
        teamState = in.readString();
    }

    public String getRanking() {
        return ranking;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public String getTeamPoint() {
        return teamPoint;
    }

    public String getTeamState() {
        return teamState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These five writes follow the same order as the reads in the Parcel constructor. Keep the
        // two lists identical when editing either one, or the values come back shifted.
        dest.writeString(ranking);
        dest.writeString(teamName);
        dest.writeString(teamLogo);
        dest.writeString(teamPoint);
        dest.writeString(teamState);
    }

    public static final Creator<TDILeaderBoard> CREATOR = new Creator<TDILeaderBoard>() {
        @Override
        public TDILeaderBoard createFromParcel(Parcel in) {
            return new TDILeaderBoard(in);
        }

        @Override
        public TDILeaderBoard[] newArray(int size) {
            return new TDILeaderBoard[size];
        }
    };
}
