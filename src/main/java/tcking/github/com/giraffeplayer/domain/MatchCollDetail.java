package tcking.github.com.giraffeplayer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrevik.project.domain.Moment;

/**
 * One clip of a match collection: a Moment (title, thumb, uri, time …) that can cross a Parcel and
 * carries the app-side isPlaying flag of the clip being played.
 */
public class MatchCollDetail extends Moment implements Parcelable {
    private boolean isPlaying;

    /**
     * Reads the six Moment values and then isPlaying, in the order writeToParcel writes them.
     */
    protected MatchCollDetail(Parcel in) {
        super(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString());
        isPlaying = in.readByte() != 0;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTitle());
        dest.writeString(getThumb());
        dest.writeString(getUri());
        dest.writeString(getPre_uri());
        dest.writeString(getTime());
        dest.writeString(getTime_point());
        dest.writeByte((byte) (isPlaying ? 1 : 0));
    }

    public static final Creator<MatchCollDetail> CREATOR = new Creator<MatchCollDetail>() {
        @Override
        public MatchCollDetail createFromParcel(Parcel in) {
            return new MatchCollDetail(in);
        }

        @Override
        public MatchCollDetail[] newArray(int size) {
            return new MatchCollDetail[size];
        }
    };
}
