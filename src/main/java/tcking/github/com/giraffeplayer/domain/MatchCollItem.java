/*
 * Models one entry of a flattened list. It is either a title row or a detail row, as set by its
 * type, and it carries a title, a position number and an optional MatchCollDetail. It is
 * Parcelable, so entries can be passed between Android components.
 */
package tcking.github.com.giraffeplayer.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchCollItem implements Parcelable{
    //type值有0 title 1 detail
    public static final int TYPE_TITLE=0;
    public static final int TYPE_DETAIL=1;

    /**
     * Holds TYPE_TITLE or TYPE_DETAIL. An item built with the no-arg constructor starts at 0,
     * which is TYPE_TITLE.
     */
    private int type;
    private String title;
    private int matchCollPosition;
    private MatchCollDetail detail;

    public MatchCollItem() {
    }

    /**
     * The fields are read as int, string, int, then parcelable, exactly the order writeToParcel
     * writes them.
     */
    protected MatchCollItem(Parcel in) {
        type = in.readInt();
        title = in.readString();
        matchCollPosition = in.readInt();
        // Passing MatchCollDetail's class loader lets the nested detail be rebuilt. A null detail
        // that was written comes back as null.
        detail = in.readParcelable(MatchCollDetail.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeInt(matchCollPosition);
        // The caller's flags are passed on so the nested detail is written with the same write
        // flags.
        dest.writeParcelable(detail, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatchCollItem> CREATOR = new Creator<MatchCollItem>() {
        @Override
        public MatchCollItem createFromParcel(Parcel in) {
            return new MatchCollItem(in);
        }

        @Override
        public MatchCollItem[] newArray(int size) {
            return new MatchCollItem[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMatchCollPosition() {
        return matchCollPosition;
    }

    public void setMatchCollPosition(int matchCollPosition) {
        this.matchCollPosition = matchCollPosition;
    }

    public MatchCollDetail getDetail() {
        return detail;
    }

    public void setDetail(MatchCollDetail detail) {
        this.detail = detail;
    }
}
