/*
 * Holds one list entry as a type string plus five typed lists, and moves it between Android
 * components through a Parcel. The Parcel constructor and writeToParcel form a pair: values are
 * read back strictly in the order they were written, so adding, removing or reordering a field has
 * to be done in both places at once. CREATOR is what the platform calls to rebuild single
 * instances and arrays.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 比赛详情-资讯列表 Item Model
 */

public class TDLIModel implements Parcelable {

    private String type;
    private ArrayList<TDIMessage> messages;
    private ArrayList<TDILeaderBoard> leaderBoard;

    public ArrayList<ScoreBoard> getPUBG_leaderBoard() {
        return PUBG_leaderBoard;
    }

    public void setPUBG_leaderBoard(ArrayList<ScoreBoard> PUBG_leaderBoard) {
        this.PUBG_leaderBoard = PUBG_leaderBoard;
    }

    /**
     * Declared after its accessors but parcelled fourth, between leaderBoard and racingChartImg;
     * its position in the stream, not in the class, is what matters.
     */
    private ArrayList<ScoreBoard>PUBG_leaderBoard;
    private ArrayList<Img> racingChartImg;

    private ArrayList<TDTour> relateTournaments;

    /**
     * Only reached through CREATOR; reads the six values in the exact write order of
     * writeToParcel. A list written as null comes back as null rather than empty, so callers of
     * these getters still need null checks.
     */
    protected TDLIModel(Parcel in) {
        type = in.readString();
        messages = in.createTypedArrayList(TDIMessage.CREATOR);
        leaderBoard = in.createTypedArrayList(TDILeaderBoard.CREATOR);
        PUBG_leaderBoard = in.createTypedArrayList(ScoreBoard.CREATOR);
        racingChartImg = in.createTypedArrayList(Img.CREATOR);
        relateTournaments = in.createTypedArrayList(TDTour.CREATOR);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<TDIMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<TDIMessage> messages) {
        this.messages = messages;
    }

    public ArrayList<TDILeaderBoard> getLeaderBoard() {
        return leaderBoard;
    }

    public void setLeaderBoard(ArrayList<TDILeaderBoard> leaderBoard) {
        this.leaderBoard = leaderBoard;
    }

    public ArrayList<Img> getRacingChartImg() {
        return racingChartImg;
    }

    public void setRacingChartImg(ArrayList<Img> racingChartImg) {
        this.racingChartImg = racingChartImg;
    }

    public ArrayList<TDTour> getRelateTournaments() {
        return relateTournaments;
    }

    public void setRelateTournaments(ArrayList<TDTour> relateTournaments) {
        this.relateTournaments = relateTournaments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeTypedList(messages);
        dest.writeTypedList(leaderBoard);
        dest.writeTypedList(PUBG_leaderBoard);
        dest.writeTypedList(racingChartImg);
        dest.writeTypedList(relateTournaments);
    }

    public static final Creator<TDLIModel> CREATOR = new Creator<TDLIModel>() {
        @Override
        public TDLIModel createFromParcel(Parcel in) {
            return new TDLIModel(in);
        }

        @Override
        public TDLIModel[] newArray(int size) {
            return new TDLIModel[size];
        }
    };
}
