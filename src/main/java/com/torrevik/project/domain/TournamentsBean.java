/*
 * Carries one tournament's data as 27 strings plus one nested game record, and lets Android pass
 * it between components by flattening it into a Parcel and rebuilding it. writeToParcel writes
 * every field in a fixed order, and the protected constructor reads them back in exactly that
 * order. CREATOR is the entry point Android calls to run that constructor. The accessors store and
 * return values unchanged, with no checks. Because the write and read sequences must mirror each
 * other, adding, removing or reordering a field needs the same change in both places.
 */
package com.torrevik.project.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only constructor takes a Parcel, so Java adds no no-argument constructor; new instances come
 * from a Parcel, either directly within the package or through CREATOR.
 */
public class TournamentsBean implements Parcelable {
    private String tournament_id;
    private String tournament_name;
    private String relation_album_ids;
    private String live_type;
    /**
     * order is text, so "10" sorts before "9" unless callers parse it to a number first.
     */
    private String order;
    private String tournament_image;
    private String app_tournament_image;
    private String web_tournament_image;
    private String match_stage_list;
    private String game_cate_id;
    private String racing_chart_1;
    private String racing_chart;
    private String is_show;
    private String live_room_id;
    private String tournament_desc;
    private String relate_tournaments;
    private String tournament_mes;
    /**
     * start_time and end_time are plain strings with no format check and no check of which comes
     * first.
     */
    private String start_time;
    private String end_time;
    private String is_show_in_event;
    private String is_show_in_game_event;
    private String link;
    private String link_name;
    private String long_image;
    private String left_image;
    private String desc_article_id;
    private String out_iframe;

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

    public String getRacing_chart_1() {
        return racing_chart_1;
    }

    public void setRacing_chart_1(String racing_chart_1) {
        this.racing_chart_1 = racing_chart_1;
    }

    public String getRacing_chart() {
        return racing_chart;
    }

    public void setRacing_chart(String racing_chart) {
        this.racing_chart = racing_chart;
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

    public String getTournament_mes() {
        return tournament_mes;
    }

    public void setTournament_mes(String tournament_mes) {
        this.tournament_mes = tournament_mes;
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

    public String getOut_iframe() {
        return out_iframe;
    }

    public void setOut_iframe(String out_iframe) {
        this.out_iframe = out_iframe;
    }

    /**
     * Returns the nested game record as the same object reference; it is null if never set or if a
     * null was parcelled.
     */
    public GameBean getGame_detail() {
        return game_detail;
    }

    public void setGame_detail(GameBean game_detail) {
        this.game_detail = game_detail;
    }

    /**
     * Its position among the declarations does not matter to Java, but its position in the Parcel
     * does: it is written last and must be read last.
     */
    private GameBean game_detail;

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so its name
     * and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<TournamentsBean> CREATOR = new Creator<TournamentsBean>() {

        @Override
        public TournamentsBean createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the Parcel from its current
            // read position onward.
            return new TournamentsBean(source);
        }

        @Override
        public TournamentsBean[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null; filling it is up
            // to the caller.
            return new TournamentsBean[size];
        }
    };


    /**
     * Reads in the same sequence as writeToParcel writes: the first readString yields
     * tournament_id because the first writeString wrote it. Swapping two lines here would silently
     * put one field's value into another, or misread the nested record. A string written as null
     * is read back as null.
     */
    protected TournamentsBean(Parcel in) {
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
        racing_chart_1 = in.readString();
        racing_chart = in.readString();
        is_show = in.readString();
        live_room_id = in.readString();
        tournament_desc = in.readString();
        relate_tournaments = in.readString();
        tournament_mes = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        is_show_in_event = in.readString();
        is_show_in_game_event = in.readString();
        link = in.readString();
        link_name = in.readString();
        long_image = in.readString();
        left_image = in.readString();
        desc_article_id = in.readString();
        out_iframe = in.readString();
        // Passes GameBean's class loader so the Parcel can find and create that class while
        // rebuilding it; a null written by writeParcelable comes back as null.
        game_detail = in.readParcelable(GameBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero tells Android the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // First of the 27 string writes; their order here is the contract with the constructor
        // above.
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
        dest.writeString(racing_chart_1);
        dest.writeString(racing_chart);
        dest.writeString(is_show);
        dest.writeString(live_room_id);
        dest.writeString(tournament_desc);
        dest.writeString(relate_tournaments);
        dest.writeString(tournament_mes);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(is_show_in_event);
        dest.writeString(is_show_in_game_event);
        dest.writeString(link);
        dest.writeString(link_name);
        dest.writeString(long_image);
        dest.writeString(left_image);
        dest.writeString(desc_article_id);
        dest.writeString(out_iframe);
        // The nested record is written last, with the same flags, to match the constructor reading
        // it last.
        dest.writeParcelable(game_detail,flags);
    }
}
