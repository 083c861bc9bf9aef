/*
 * Describes one tournament as it arrives in JSON and as it is handed between Android components.
 * objectFromData builds an instance from JSON with Gson, matching JSON keys to the field names
 * exactly as spelled, underscores included. For in-process transfer the class is Parcelable: the
 * Parcel constructor and writeToParcel handle the 28 single string fields and then the two string
 * lists in one shared order. Nearly every value, including times, flags and ids, is kept as a
 * string, so callers parse numbers or booleans themselves.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Tournament implements Parcelable {

        /**
         * Every scalar field is a String, even ones whose names suggest numbers, times or flags,
         * such as order, start_time or is_show; Gson fills them from JSON strings, and a JSON
         * number under such a key is also accepted and stored as its text.
         */
        private String tournament_id;
        private String tournament_name;
        private String relation_album_ids;
        private String live_type;
        private String order;
        private String tournament_image;
        private String app_tournament_image;
        private String web_tournament_image;
        private String match_stage_list;
        private String game_cate_id;
        /**
         * is_show, is_show_in_event and is_show_in_game_event are kept as raw strings; nothing in
         * this class interprets them, so any meaning comes from the code that reads them.
         */
        private String is_show;
        private String live_room_id;
        private String tournament_desc;
        private String relate_tournaments;
        private String start_time;
        private String end_time;
        private String is_show_in_event;
        private String is_show_in_game_event;
        private String link;
        private String link_name;
        private String long_image;
        private String left_image;
        private String desc_article_id;
        private String tag_id;
        private String full_name;
        private String place;
        private String competition_system;
        private String prize;
        /**
         * String lists that Gson fills from JSON arrays; they are parcelled after all the single
         * strings, prize_detail before tournament_mes.
         */
        private ArrayList<String> prize_detail;
        private ArrayList<String> tournament_mes;
        /**
         * Gson fills this from the out_iframe key; inside that object, Iframe reads only a key
         * named map, as a string-keyed map of arbitrary values.
         */
        private Iframe out_iframe;

    /**
     * Parses JSON text into a Tournament with a new Gson instance on each call; malformed JSON
     * makes Gson throw JsonSyntaxException, and a null input returns null. Keys missing from the
     * JSON leave their fields null.
     */
    public static Tournament objectFromData(String str) {

        return new Gson().fromJson(str, Tournament.class);
    }

    public ArrayList<String> getTournament_mes() {
        return tournament_mes;
    }

    public void setTournament_mes(ArrayList<String> tournament_mes) {
        this.tournament_mes = tournament_mes;
    }

    public ArrayList<String> getPrize_detail() {
        return prize_detail;
    }

    public void setPrize_detail(ArrayList<String> prize_detail) {
        this.prize_detail = prize_detail;
    }

    /**
     * Reads back in exactly the order writeToParcel writes: the 28 strings from tournament_id to
     * prize, then prize_detail and tournament_mes through createStringArrayList. Example:
     * inserting a new string field in the middle of one method but not the other shifts every
     * later read by one slot, so prize would receive the value meant for competition_system and
     * the list reads would misparse.
     */
    protected Tournament(Parcel in) {
        tournament_id = in.readString();
        tournament_name = in.readString();
        relation_album_ids = in.readString();
        live_type = in.readString();
        order = in.readString();
        tournament_image = in.readString();
        app_tournament_image = in.readString();
        web_tournament_image = in.readString();
        match_stage_list = in.readString();
        game_cate_id = in.readString();
        is_show = in.readString();
        live_room_id = in.readString();
        tournament_desc = in.readString();
        relate_tournaments = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        is_show_in_event = in.readString();
        is_show_in_game_event = in.readString();
        link = in.readString();
        link_name = in.readString();
        long_image = in.readString();
        left_image = in.readString();
        desc_article_id = in.readString();
        tag_id = in.readString();
        full_name = in.readString();
        place = in.readString();
        competition_system = in.readString();
        prize = in.readString();
        prize_detail = in.createStringArrayList();
        tournament_mes = in.createStringArrayList();
    }

    public String getTournament_id() {
        return tournament_id;
    }

    public void setTournament_id(String tournament_id) {
        this.tournament_id = tournament_id;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public String getRelation_album_ids() {
        return relation_album_ids;
    }

    public void setRelation_album_ids(String relation_album_ids) {
        this.relation_album_ids = relation_album_ids;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTournament_image() {
        return tournament_image;
    }

    public void setTournament_image(String tournament_image) {
        this.tournament_image = tournament_image;
    }

    public String getApp_tournament_image() {
        return app_tournament_image;
    }

    public void setApp_tournament_image(String app_tournament_image) {
        this.app_tournament_image = app_tournament_image;
    }

    public String getWeb_tournament_image() {
        return web_tournament_image;
    }

    public void setWeb_tournament_image(String web_tournament_image) {
        this.web_tournament_image = web_tournament_image;
    }

    public String getMatch_stage_list() {
        return match_stage_list;
    }

    public void setMatch_stage_list(String match_stage_list) {
        this.match_stage_list = match_stage_list;
    }

    public String getGame_cate_id() {
        return game_cate_id;
    }

    public void setGame_cate_id(String game_cate_id) {
        this.game_cate_id = game_cate_id;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getLive_room_id() {
        return live_room_id;
    }

    public void setLive_room_id(String live_room_id) {
        this.live_room_id = live_room_id;
    }

    public String getTournament_desc() {
        return tournament_desc;
    }

    public void setTournament_desc(String tournament_desc) {
        this.tournament_desc = tournament_desc;
    }

    public String getRelate_tournaments() {
        return relate_tournaments;
    }

    public void setRelate_tournaments(String relate_tournaments) {
        this.relate_tournaments = relate_tournaments;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getIs_show_in_event() {
        return is_show_in_event;
    }

    public void setIs_show_in_event(String is_show_in_event) {
        this.is_show_in_event = is_show_in_event;
    }

    public String getIs_show_in_game_event() {
        return is_show_in_game_event;
    }

    public void setIs_show_in_game_event(String is_show_in_game_event) {
        this.is_show_in_game_event = is_show_in_game_event;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink_name() {
        return link_name;
    }

    public void setLink_name(String link_name) {
        this.link_name = link_name;
    }

    public String getLong_image() {
        return long_image;
    }

    public void setLong_image(String long_image) {
        this.long_image = long_image;
    }

    public String getLeft_image() {
        return left_image;
    }

    public void setLeft_image(String left_image) {
        this.left_image = left_image;
    }

    public String getDesc_article_id() {
        return desc_article_id;
    }

    public void setDesc_article_id(String desc_article_id) {
        this.desc_article_id = desc_article_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getCompetition_system() {
        return competition_system;
    }

    public void setCompetition_system(String competition_system) {
        this.competition_system = competition_system;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract with the Parcel constructor above; keep both in step when
     * fields change. flags has no effect since only strings and string lists are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tournament_id);
        dest.writeString(tournament_name);
        dest.writeString(relation_album_ids);
        dest.writeString(live_type);
        dest.writeString(order);
        dest.writeString(tournament_image);
        dest.writeString(app_tournament_image);
        dest.writeString(web_tournament_image);
        dest.writeString(match_stage_list);
        dest.writeString(game_cate_id);
        dest.writeString(is_show);
        dest.writeString(live_room_id);
        dest.writeString(tournament_desc);
        dest.writeString(relate_tournaments);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(is_show_in_event);
        dest.writeString(is_show_in_game_event);
        dest.writeString(link);
        dest.writeString(link_name);
        dest.writeString(long_image);
        dest.writeString(left_image);
        dest.writeString(desc_article_id);
        dest.writeString(tag_id);
        dest.writeString(full_name);
        dest.writeString(place);
        dest.writeString(competition_system);
        dest.writeString(prize);
        // writeStringList accepts a null list and marks it, so createStringArrayList returns null
        // on the other side instead of an empty list.
        dest.writeStringList(prize_detail);
        dest.writeStringList(tournament_mes);
    }

    /**
     * Platform entry point for rebuilding Tournament objects and arrays from a Parcel, for example
     * when one is read back from an Intent extra or a saved Bundle.
     */
    public static final Creator<Tournament> CREATOR = new Creator<Tournament>() {
        @Override
        public Tournament createFromParcel(Parcel in) {
            return new Tournament(in);
        }

        @Override
        public Tournament[] newArray(int size) {
            return new Tournament[size];
        }
    };

    /**
     * Non-static inner class, so building one in code needs an enclosing Tournament instance, as
     * in tournament.new Iframe(); its only state is a map from string keys to untyped values,
     * which getMap returns directly, so callers can change it in place.
     */
    public class Iframe{
        /**
         * Starts as an empty HashMap when constructed normally, so getMap on such an instance is
         * not null unless setMap replaces it.
         */
        private Map<String,Object> map = new HashMap<>();

        public Map<String, Object> getMap() {
            return map;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }

    }
}
