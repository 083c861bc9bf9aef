/*
 * Holds two lists, one of tournament records and one of game records, each record being a nested
 * class of private fields with matching get and set methods. Nothing is computed or checked: every
 * value comes out exactly as it was set, and each field stays null until its setter runs. Most
 * values are strings, including times, order values and show flags, while a few tournament fields
 * are typed Object and can hold any value. The outer class and its two nested classes share no
 * state beyond the references a caller passes in.
 */
package com.torrevik.project.domain;

import java.util.ArrayList;

/**
 * Both lists start as null, so code that reads them before any setter runs must handle null rather
 * than expect an empty list.
 */
public class TournamentOn {
    /**
     * Inside this file the simple name TournamentsBean resolves to the nested class declared
     * below, which shadows the top-level TournamentsBean of the same package; the two are separate
     * types, and one cannot be assigned to the other.
     */
    private ArrayList<TournamentsBean> tournaments;
    private ArrayList<GameBean> game;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes what this object holds.
     */
    public ArrayList<TournamentsBean> getTournaments() {
        return tournaments;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show
     * through getTournaments.
     */
    public void setTournaments(ArrayList<TournamentsBean> tournaments) {
        this.tournaments = tournaments;
    }

    public ArrayList<GameBean> getGame() {
        return game;
    }

    /**
     * Same by-reference rule as setTournaments; passing null puts the field back to its initial
     * state.
     */
    public void setGame(ArrayList<GameBean> game) {
        this.game = game;
    }

    /**
     * Declared static, so a GameBean can be created and used without any TournamentOn instance.
     */
    public static class GameBean {
        private String num;
        private String game_id;
        private String game_name;
        private String game_name_en;
        private String game_image;
        private String game_image1;
        private String game_image2;
        /**
         * order is text, so sorting on it compares characters: "10" sorts before "9" because '1'
         * is less than '9'; parse it to a number first when numeric order is needed.
         */
        private String order;
        /**
         * is_delete and is_show are strings, not booleans, so callers test them by comparing text;
         * no set of allowed values is enforced here.
         */
        private String is_delete;
        private String is_show;
        /**
         * game_cate_id, order and is_show are named alike on both nested records, but nothing here
         * links a tournament to a game; any matching on game_cate_id is done by callers.
         */
        private String game_cate_id;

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
    }


    /**
     * Unlike the top-level TournamentsBean, this nested record does not implement Parcelable and
     * has no game_detail field, but it adds prize, place, full_name, competition_system,
     * prize_detail and tag_id.
     */
    public static class TournamentsBean {
        private String tournament_id;
        private String tournament_name;
        private String game_cate_id;
        private String tournament_image;
        private String app_tournament_image;
        private String web_tournament_image;
        private String left_image;
        private String long_image;
        /**
         * end_time and start_time are plain strings; no format is enforced and nothing checks that
         * the start comes before the end.
         */
        private String end_time;
        private String start_time;
        /**
         * The same character-by-character ordering applies here as to the game record's order.
         */
        private String order;
        private String racing_chart;
        private String racing_chart_1;
        /**
         * prize through prize_detail are typed Object, so whatever is stored comes back unchanged;
         * a caller must check the runtime type before casting, or a ClassCastException follows.
         */
        private Object prize;
        private Object place;
        private Object full_name;
        private Object competition_system;
        private Object prize_detail;
        /**
         * match_stage_list, relation_album_ids and relate_tournaments are each a single string;
         * any splitting into parts happens outside this class.
         */
        private String match_stage_list;
        private String tournament_desc;
        private String link;
        private String link_name;
        private String tournament_mes;
        private String relation_album_ids;
        private String is_show;
        private String live_room_id;
        private String live_type;
        private String is_show_in_event;
        private String is_show_in_game_event;
        private String relate_tournaments;
        private String desc_article_id;
        private String out_iframe;
        /**
         * tag_id is also Object and needs the same type check before a cast.
         */
        private Object tag_id;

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
         * Returns the stored Object as is, and null until setTag_id has been called.
         */
        public Object getTag_id() {
            return tag_id;
        }

        public void setTag_id(Object tag_id) {
            this.tag_id = tag_id;
        }

        public Object getFull_name() {
            return full_name;
        }

        public void setFull_name(Object full_name) {
            this.full_name = full_name;
        }

        public Object getPlace() {
            return place;
        }

        public void setPlace(Object place) {
            this.place = place;
        }

        public Object getCompetition_system() {
            return competition_system;
        }

        public void setCompetition_system(Object competition_system) {
            this.competition_system = competition_system;
        }

        public Object getPrize() {
            return prize;
        }

        public void setPrize(Object prize) {
            this.prize = prize;
        }

        public Object getPrize_detail() {
            return prize_detail;
        }

        public void setPrize_detail(Object prize_detail) {
            this.prize_detail = prize_detail;
        }
    }
}
