package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A subscription (channel) as the server sends it. SubDao stores the id, name, sub_ym and order in
 * realm.bean.Subscibe and converts them back into this class.
 */
public class Subscibe implements Parcelable {
    private String sub_id;
    private String sub_name;
    private String sub_ym;
    private String order;
    private String image_209_750_light;
    private String image_209_750_dark;
    private String game_cate_id;
    private String subImg;
    /**
     * is_sub is the state shown on the subscribe page, isSub the one on the subscription list; both
     * are set by the app from SubDao.
     */
    private boolean is_sub;
    private boolean isSub;

    public Subscibe() {
    }

    public Subscibe(String sub_id, String sub_name, String image_209_750_light, String image_209_750_dark,
                    String sub_ym, boolean is_sub, String game_cate_id, String order) {
        this.sub_id = sub_id;
        this.sub_name = sub_name;
        this.image_209_750_light = image_209_750_light;
        this.image_209_750_dark = image_209_750_dark;
        this.sub_ym = sub_ym;
        this.is_sub = is_sub;
        this.game_cate_id = game_cate_id;
        this.order = order;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Subscibe(Parcel in) {
        sub_id = in.readString();
        sub_name = in.readString();
        sub_ym = in.readString();
        order = in.readString();
        image_209_750_light = in.readString();
        image_209_750_dark = in.readString();
        game_cate_id = in.readString();
        subImg = in.readString();
        is_sub = in.readByte() != 0;
        isSub = in.readByte() != 0;
    }

    /**
     * The sub_ids of subs joined with commas, in list order, e.g. "5,32,38"; "" for an empty list.
     * This is the sub_list / subIds value the server reads.
     */
    public static String getSubsStringSpace_(List<Subscibe> subs) {
        StringBuilder sb = new StringBuilder();
        for (Subscibe sub : subs) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(sub.getSub_id());
        }
        return sb.toString();
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getSub_ym() {
        return sub_ym;
    }

    public void setSub_ym(String sub_ym) {
        this.sub_ym = sub_ym;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getImage_209_750_light() {
        return image_209_750_light;
    }

    public String getImage_209_750_dark() {
        return image_209_750_dark;
    }

    public String getGame_cate_id() {
        return game_cate_id;
    }

    public String getSubImg() {
        return subImg;
    }

    public void setSubImg(String subImg) {
        this.subImg = subImg;
    }

    public boolean is_sub() {
        return is_sub;
    }

    public void setIs_sub(boolean is_sub) {
        this.is_sub = is_sub;
    }

    public boolean isSub() {
        return isSub;
    }

    public void setSub(boolean isSub) {
        this.isSub = isSub;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sub_id);
        dest.writeString(sub_name);
        dest.writeString(sub_ym);
        dest.writeString(order);
        dest.writeString(image_209_750_light);
        dest.writeString(image_209_750_dark);
        dest.writeString(game_cate_id);
        dest.writeString(subImg);
        dest.writeByte((byte) (is_sub ? 1 : 0));
        dest.writeByte((byte) (isSub ? 1 : 0));
    }

    public static final Creator<Subscibe> CREATOR = new Creator<Subscibe>() {
        @Override
        public Subscibe createFromParcel(Parcel in) {
            return new Subscibe(in);
        }

        @Override
        public Subscibe[] newArray(int size) {
            return new Subscibe[size];
        }
    };
}
