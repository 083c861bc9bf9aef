/*
 * Models a single match record that arrives as JSON and is passed between Android components as a
 * Parcelable. objectFromData builds an instance through Gson, which binds JSON keys to the field
 * names as written, including the three nested bean objects. writeToParcel and the Parcel
 * constructor carry only the String fields, in one fixed order that both must share. The nested
 * pubg_field, live_info and game_detail objects are not written, so a copy rebuilt through CREATOR
 * has them null. Each of the three nested classes is a plain Gson target with its own
 * objectFromData.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class NewMatchdetail implements Parcelable {

    /**
     * Gson matches these field names to JSON keys exactly, so renaming a field without a
     * SerializedName annotation leaves it null after parsing.
     */
    private String match_title;
    private String app_tournament_image;
    private String team_name_A;
    private String sid;
    private String team_logo_A;
    private String team_name_B;
    private String team_logo_B;
    private String score;
    private String matchtime;
    private String bo;
    private String match_state;
    private String group_id_66;
    private String vid;
    private String game_id;
    private String tournament_name;
    private String tournament_id;
    private String match_stage;
    /**
     * Filled only by Gson from a nested JSON object; PubgFieldBean is not Parcelable and this
     * field is skipped by writeToParcel.
     */
    private PubgFieldBean pubg_field;
    private String cate;
    private String live_room_id;
    /**
     * Nested JSON object bound by Gson; like pubg_field, it does not survive a parcel round trip.
     */
    private LiveInfoBean live_info;
    private String channel_name;
    private String id;
    private String hours;
    /**
     * Also bound only by Gson and absent from the parcel, so it reads back null after
     * unparcelling.
     */
    private GameDetailBean game_detail;
    private String extra_field;
    private String match_title2;

    /**
     * Parses str with a new Gson instance on each call. Keys missing from the JSON leave fields
     * null, and unknown keys are ignored. A null or empty str yields null rather than an instance,
     * and malformed JSON makes Gson throw JsonSyntaxException, which is not caught here. The class
     * has no no-arg constructor, so Gson creates the object without running any constructor and
     * every field starts at its default.
     */
    public static NewMatchdetail objectFromData(String str) {

        return new Gson().fromJson(str, NewMatchdetail.class);
    }

    public String getExtra_field() {
        return extra_field;
    }

    public void setExtra_field(String extra_field) {
        this.extra_field = extra_field;
    }

    public GameDetailBean getGame_detail() {
        return game_detail;
    }

    public void setGame_detail(GameDetailBean game_detail) {
        this.game_detail = game_detail;
    }

    public String getMatch_title() {
        return match_title;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    public String getApp_tournament_image() {
        return app_tournament_image;
    }

    public void setApp_tournament_image(String app_tournament_image) {
        this.app_tournament_image = app_tournament_image;
    }

    public String getTeam_name_A() {
        return team_name_A;
    }

    public void setTeam_name_A(String team_name_A) {
        this.team_name_A = team_name_A;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTeam_logo_A() {
        return team_logo_A;
    }

    public void setTeam_logo_A(String team_logo_A) {
        this.team_logo_A = team_logo_A;
    }

    public String getTeam_name_B() {
        return team_name_B;
    }

    public void setTeam_name_B(String team_name_B) {
        this.team_name_B = team_name_B;
    }

    public String getTeam_logo_B() {
        return team_logo_B;
    }

    public void setTeam_logo_B(String team_logo_B) {
        this.team_logo_B = team_logo_B;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMatchtime() {
        return matchtime;
    }

    public void setMatchtime(String matchtime) {
        this.matchtime = matchtime;
    }

    public String getBo() {
        return bo;
    }

    public void setBo(String bo) {
        this.bo = bo;
    }

    public String getMatch_state() {
        return match_state;
    }

    public void setMatch_state(String match_state) {
        this.match_state = match_state;
    }

    public String getGroup_id_66() {
        return group_id_66;
    }

    public void setGroup_id_66(String group_id_66) {
        this.group_id_66 = group_id_66;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public String getTournament_id() {
        return tournament_id;
    }

    public void setTournament_id(String tournament_id) {
        this.tournament_id = tournament_id;
    }

    public String getMatch_stage() {
        return match_stage;
    }

    public void setMatch_stage(String match_stage) {
        this.match_stage = match_stage;
    }

    public PubgFieldBean getPubg_field() {
        return pubg_field;
    }

    public void setPubg_field(PubgFieldBean pubg_field) {
        this.pubg_field = pubg_field;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getLive_room_id() {
        return live_room_id;
    }

    public void setLive_room_id(String live_room_id) {
        this.live_room_id = live_room_id;
    }

    public LiveInfoBean getLive_info() {
        return live_info;
    }

    public void setLive_info(LiveInfoBean live_info) {
        this.live_info = live_info;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    /**
     * Gson-only holder for the nested pubg_field object: thirteen String fields with accessors and
     * no logic. It is not Parcelable. Eight of its fields are the same pubg_* fields that the
     * separate Pubg_field class parcels; the other five are status_* fields.
     */
    public static class PubgFieldBean {


        private String pubg_match_model;
        private String pubg_view_model;
        private String pubg_map;
        private String pubg_weather;
        private String pubg_others;
        private String pubg_replays;
        private String status_addtime;
        private String status_img;
        private String status_title;
        private String status_desc;

        public String getStatus_addtime() {
            return status_addtime;
        }

        public void setStatus_addtime(String status_addtime) {
            this.status_addtime = status_addtime;
        }

        public String getStatus_article_id() {
            return status_article_id;
        }

        public void setStatus_article_id(String status_article_id) {
            this.status_article_id = status_article_id;
        }

        /**
         * Declared below its accessors; neither Java nor Gson depends on declaration order, so
         * this placement has no effect on parsing.
         */
        private String status_article_id;


        /**
         * Parses a standalone JSON object into this bean, following the same Gson rules as the
         * outer objectFromData.
         */
        public static PubgFieldBean objectFromData(String str) {

            return new Gson().fromJson(str, PubgFieldBean.class);
        }

        public String getPubg_match_model() {
            return pubg_match_model;
        }

        public void setPubg_match_model(String pubg_match_model) {
            this.pubg_match_model = pubg_match_model;
        }

        public String getPubg_view_model() {
            return pubg_view_model;
        }

        public void setPubg_view_model(String pubg_view_model) {
            this.pubg_view_model = pubg_view_model;
        }

        public String getPubg_map() {
            return pubg_map;
        }

        public void setPubg_map(String pubg_map) {
            this.pubg_map = pubg_map;
        }

        public String getPubg_weather() {
            return pubg_weather;
        }

        public void setPubg_weather(String pubg_weather) {
            this.pubg_weather = pubg_weather;
        }

        public String getPubg_others() {
            return pubg_others;
        }

        public void setPubg_others(String pubg_others) {
            this.pubg_others = pubg_others;
        }

        public String getPubg_replays() {
            return pubg_replays;
        }

        public void setPubg_replays(String pubg_replays) {
            this.pubg_replays = pubg_replays;
        }

        public String getPubg_match_status() {
            return pubg_match_status;
        }

        public void setPubg_match_status(String pubg_match_status) {
            this.pubg_match_status = pubg_match_status;
        }

        public String getPubg_match_status_url() {
            return pubg_match_status_url;
        }

        public void setPubg_match_status_url(String pubg_match_status_url) {
            this.pubg_match_status_url = pubg_match_status_url;
        }

        private String pubg_match_status;
        private String pubg_match_status_url;

        public String getStatus_img() {
            return status_img;
        }

        public void setStatus_img(String status_img) {
            this.status_img = status_img;
        }

        public String getStatus_title() {
            return status_title;
        }

        public void setStatus_title(String status_title) {
            this.status_title = status_title;
        }

        public String getStatus_desc() {
            return status_desc;
        }

        public void setStatus_desc(String status_desc) {
            this.status_desc = status_desc;
        }
    }

    /**
     * Gson-only holder for the nested live_info object; it is not Parcelable.
     */
    public static class LiveInfoBean {


        private String room_name;
        /**
         * Gson's default naming is case-sensitive, so these uppercase field names bind only to
         * JSON keys spelled in the same case.
         */
        private String HD;
        private String SD;
        private String room_img;
        /**
         * The only numeric field in the whole model. A missing key leaves it 0, and a value that
         * is neither a JSON number nor a numeric string makes Gson fail the whole parse.
         */
        private int online;

        public static LiveInfoBean objectFromData(String str) {

            return new Gson().fromJson(str, LiveInfoBean.class);
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getHD() {
            return HD;
        }

        public void setHD(String HD) {
            this.HD = HD;
        }

        public String getSD() {
            return SD;
        }

        public void setSD(String SD) {
            this.SD = SD;
        }

        public String getRoom_img() {
            return room_img;
        }

        public void setRoom_img(String room_img) {
            this.room_img = room_img;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }
    }

    /**
     * Gson-only holder for the nested game_detail object. Its game_id is separate from the outer
     * class's game_id, and nothing here keeps the two values in step.
     */
    public static class GameDetailBean {


        private String game_id;
        private String game_name;
        private String game_name_en;
        private String game_image;
        private String game_image1;
        private String game_image2;
        /**
         * order, is_delete and is_show are kept as raw strings, so any numeric or flag meaning has
         * to be parsed by callers.
         */
        private String order;
        private String is_delete;
        private String is_show;

        /**
         * Parses a standalone JSON object into this bean with the same Gson behaviour as the other
         * objectFromData methods.
         */
        public static GameDetailBean objectFromData(String str) {

            return new Gson().fromJson(str, GameDetailBean.class);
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
    }

    public String getMatch_title2() {
        return match_title2;
    }

    public void setMatch_title2(String match_title2) {
        this.match_title2 = match_title2;
    }

    /**
     * Rebuilds an instance by reading the String fields in exactly the order writeToParcel wrote
     * them; a mismatch in order or count would shift every later value into the wrong field.
     * Fields not read here stay null. Being protected, this constructor is reachable only from the
     * package and subclasses, so other code obtains instances through CREATOR or objectFromData.
     */
    protected NewMatchdetail(Parcel in) {
        match_title = in.readString();
        app_tournament_image = in.readString();
        team_name_A = in.readString();
        sid = in.readString();
        team_logo_A = in.readString();
        team_name_B = in.readString();
        team_logo_B = in.readString();
        score = in.readString();
        matchtime = in.readString();
        bo = in.readString();
        match_state = in.readString();
        group_id_66 = in.readString();
        vid = in.readString();
        game_id = in.readString();
        tournament_name = in.readString();
        tournament_id = in.readString();
        match_stage = in.readString();
        // cate follows match_stage directly because pubg_field is not parcelled; writeToParcel has
        // the same gap at the same position.
        cate = in.readString();
        live_room_id = in.readString();
        channel_name = in.readString();
        id = in.readString();
        hours = in.readString();
        extra_field = in.readString();
        // Last value read, matching the last writeString. A new field must be appended at the same
        // position on both sides.
        match_title2 = in.readString();

    }

    /**
     * Android looks up this static field by name to recreate instances from a Parcel, so it must
     * stay public, static, final and named CREATOR.
     */
    public static final Creator<NewMatchdetail> CREATOR = new Creator<NewMatchdetail>() {
        @Override
        public NewMatchdetail createFromParcel(Parcel in) {
            return new NewMatchdetail(in);
        }

        @Override
        public NewMatchdetail[] newArray(int size) {
            // Used when unparcelling arrays; it only allocates the array, and every slot starts
            // null.
            return new NewMatchdetail[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and the reader gets null back in that slot, so unset fields
        // round-trip unchanged.
        dest.writeString(match_title);
        dest.writeString(app_tournament_image);
        dest.writeString(team_name_A);
        dest.writeString(sid);
        dest.writeString(team_logo_A);
        dest.writeString(team_name_B);
        dest.writeString(team_logo_B);
        dest.writeString(score);
        dest.writeString(matchtime);
        dest.writeString(bo);
        dest.writeString(match_state);
        dest.writeString(group_id_66);
        dest.writeString(vid);
        dest.writeString(game_id);
        dest.writeString(tournament_name);
        dest.writeString(tournament_id);
        dest.writeString(match_stage);
        dest.writeString(cate);
        dest.writeString(live_room_id);
        dest.writeString(channel_name);
        dest.writeString(id);
        dest.writeString(hours);
        dest.writeString(extra_field);
        dest.writeString(match_title2);
    }
}
