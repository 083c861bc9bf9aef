/*
 * A parcelable group made of a short title and a list of MatchCollDetail entries. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them. The CREATOR is
 * what Android uses to rebuild instances from a Parcel.
 */
package tcking.github.com.giraffeplayer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MatchColl implements Parcelable{
    private String simple_title;
    private ArrayList<MatchCollDetail> detail;

    /**
     * The string must be read before the list, mirroring writeToParcel. Swapping either side would
     * misread the stream.
     */
    protected MatchColl(Parcel in) {
        simple_title = in.readString();
        detail = in.createTypedArrayList(MatchCollDetail.CREATOR);
    }

    public String getSimple_title() {
        return simple_title;
    }

    public void setSimple_title(String simple_title) {
        this.simple_title = simple_title;
    }

    public ArrayList<MatchCollDetail> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<MatchCollDetail> detail) {
        this.detail = detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(simple_title);
        // Each detail is written through its own writeToParcel, and the constructor rebuilds the
        // list with MatchCollDetail.CREATOR.
        dest.writeTypedList(detail);
    }

    public static final Parcelable.Creator<MatchColl> CREATOR = new Parcelable.Creator<MatchColl>() {
        @Override
        public MatchColl createFromParcel(Parcel in) {
            return new MatchColl(in);
        }

        @Override
        public MatchColl[] newArray(int size) {
            return new MatchColl[size];
        }
    };
}
