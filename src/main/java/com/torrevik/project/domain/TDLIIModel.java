/*
 * Groups a type string and a title with five nested Parcelable objects, any of which may be null,
 * and carries them across a Parcel. writeParcelable records each nested object's class before its
 * data. The Parcel constructor reads them back in the same sequence using each type's class
 * loader, so the sequences in the two methods must stay identical.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TDLIIModel implements Parcelable {
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TDIMessage getMessage() {
        return message;
    }

    public void setMessage(TDIMessage message) {
        this.message = message;
    }

    public TDILeaderBoard getLeaderBoard() {
        return leaderBoard;
    }

    public void setLeaderBoard(TDILeaderBoard leaderBoard) {
        this.leaderBoard = leaderBoard;
    }

    public Img getImg() {
        return img;
    }

    public void setImg(Img img) {
        this.img = img;
    }

    public TDTour getTour() {
        return tour;
    }

    public void setTour(TDTour tour) {
        this.tour = tour;
    }

    private String type;
    private TDIMessage message;
    private TDILeaderBoard leaderBoard;

    private Img img;
    private TDTour tour;

    private ScoreBoard PUBG_leaderBoard;

    public ScoreBoard getPUBG_leaderBoard() {
        return PUBG_leaderBoard;
    }

    public void setPUBG_leaderBoard(ScoreBoard PUBG_leaderBoard) {
        this.PUBG_leaderBoard = PUBG_leaderBoard;
    }

    /**
     * Public no-arg constructor for filling an instance through setters; the protected Parcel
     * constructor serves CREATOR.
     */
    public TDLIIModel() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    protected TDLIIModel(Parcel in) {
        type = in.readString();
        // Passing the declared type's class loader lets the class name stored in the parcel be
        // resolved. A null written by writeParcelable comes back here as null.
        message = in.readParcelable(TDIMessage.class.getClassLoader());
        leaderBoard = in.readParcelable(TDILeaderBoard.class.getClassLoader());
        img=in.readParcelable(Img.class.getClassLoader());
        tour=in.readParcelable(TDTour.class.getClassLoader());
        PUBG_leaderBoard=in.readParcelable(ScoreBoard.class.getClassLoader());
        // title is read last because writeToParcel writes it last; any new field must go at the
        // same position in both methods.
        title=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // flags are passed on unchanged to each nested object's own writeToParcel.
        dest.writeParcelable(message, flags);
        dest.writeParcelable(leaderBoard, flags);
        dest.writeParcelable(img,flags);
        dest.writeParcelable(tour,flags);
        dest.writeParcelable(PUBG_leaderBoard,flags);
        dest.writeString(title);

    }

    public static final Creator<TDLIIModel> CREATOR = new Creator<TDLIIModel>() {
        @Override
        public TDLIIModel createFromParcel(Parcel in) {
            return new TDLIIModel(in);
        }

        @Override
        public TDLIIModel[] newArray(int size) {
            return new TDLIIModel[size];
        }
    };
}
