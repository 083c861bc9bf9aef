/*
 * Game entry with a category, ids, names, three image fields, an order and delete and show flags,
 * all kept as strings and sendable through a Parcel.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class GameBean implements Parcelable{
    /**
     * game_cate_id : 1
     * num : 1
     * game_id : 1
     * game_name : LOL
     * game_name_en : LoL
     * order : 1
     * is_delete : 0
     * is_show : 1
     */

    private String game_cate_id;
    private String num;
    private String game_id;
    private String game_name;
    private String game_name_en;
    private String game_image;
    private String game_image1;
    private String game_image2;
    /**
     * Kept as text, as in the sample "1". Ordering by it needs a numeric parse, because as text
     * "10" sorts before "2".
     */
    private String order;
    /**
     * The flags stay strings such as "0" and "1". Nothing in this class converts them to booleans.
     */
    private String is_delete;
    private String is_show;

    public String getGame_cate_id() {
        return game_cate_id;
    }

    public void setGame_cate_id(String game_cate_id) {
        this.game_cate_id = game_cate_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public String getGame_name_en() {
        return game_name_en;
    }

    public void setGame_name_en(String game_name_en) {
        this.game_name_en = game_name_en;
    }

    public String getGame_image() {
        return game_image;
    }

    public void setGame_image(String game_image) {
        this.game_image = game_image;
    }

    public String getGame_image1() {
        return game_image1;
    }

    public void setGame_image1(String game_image1) {
        this.game_image1 = game_image1;
    }

    public String getGame_image2() {
        return game_image2;
    }

    public void setGame_image2(String game_image2) {
        this.game_image2 = game_image2;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    /**
     * Reads the eleven strings in exactly the order writeToParcel writes them. A new field has to
     * go in at the same position in both methods.
     */
    protected GameBean(Parcel in) {
        game_cate_id = in.readString();
        num = in.readString();
        game_id = in.readString();
        game_name = in.readString();
        game_name_en = in.readString();
        game_image = in.readString();
        game_image1 = in.readString();
        game_image2 = in.readString();
        order = in.readString();
        is_delete = in.readString();
        is_show = in.readString();
    }

    public static final Creator<GameBean> CREATOR = new Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel in) {
            return new GameBean(in);
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };

    /**
     * Returning 0 tells the Parcel that no file descriptors are included.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used here because every field is written as a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(game_cate_id);
        dest.writeString(num);
        dest.writeString(game_id);
        dest.writeString(game_name);
        dest.writeString(game_name_en);
        dest.writeString(game_image);
        dest.writeString(game_image1);
        dest.writeString(game_image2);
        dest.writeString(order);
        dest.writeString(is_delete);
        dest.writeString(is_show);
    }
}
