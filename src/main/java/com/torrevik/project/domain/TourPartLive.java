/*
 * Plain holder for the eleven string values of one live match entry, set all at once by the
 * constructor and readable or replaceable one by one through accessors. It does not implement
 * Parcelable, so it cannot be written into a Parcel as it stands.
 */
package com.torrevik.project.domain;

public class TourPartLive {

	private String match_id;
	private String live_room_id;
	private String team_logo_A;
	private String team_name_A;
	private String team_logo_B;
	private String team_name_B;
	private String match_state;
	private String match_stage;
	private String game_id;
	private String matchtime;
	private String channel_name;
	public String getMatch_id() {
		return match_id;
	}
	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}
	public String getTeam_logo_A() {
		return team_logo_A;
	}
	public void setTeam_logo_A(String team_logo_A) {
		this.team_logo_A = team_logo_A;
	}
	public String getTeam_name_A() {
		return team_name_A;
	}
	public void setTeam_name_A(String team_name_A) {
		this.team_name_A = team_name_A;
	}
	public String getTeam_logo_B() {
		return team_logo_B;
	}
	public void setTeam_logo_B(String team_logo_B) {
		this.team_logo_B = team_logo_B;
	}
	public String getTeam_name_B() {
		return team_name_B;
	}
	public void setTeam_name_B(String team_name_B) {
		this.team_name_B = team_name_B;
	}
	public String getMatch_state() {
		return match_state;
	}
	public void setMatch_state(String match_state) {
		this.match_state = match_state;
	}
	public String getMatch_stage() {
		return match_stage;
	}
	public void setMatch_stage(String match_stage) {
		this.match_stage = match_stage;
	}
	public String getGame_id() {
		return game_id;
	}
	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}
	public String getMatchtime() {
		return matchtime;
	}
	public void setMatchtime(String matchtime) {
		this.matchtime = matchtime;
	}
	public String getLive_room_id() {
		return live_room_id;
	}
	public void setLive_room_id(String live_room_id) {
		this.live_room_id = live_room_id;
	}
	public String getChannel_name() {
		return channel_name;
	}
	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}
	/**
	 * The parameter order differs from the field order: live_room_id, the second field, is the
	 * tenth argument, and channel_name comes last. Because every parameter is a String, a call
	 * that passes values in field order still compiles; a live room id given as the second
	 * argument would be stored as team_logo_A, and every later value would land one slot off.
	 */
	public TourPartLive(String match_id, String team_logo_A,
			 String team_name_A,String team_logo_B,
			 String team_name_B,String match_state,
			 String match_stage,String game_id,
			 String matchtime,String live_room_id,String channel_name) {

		this.match_id = match_id;
		this.team_logo_A = team_logo_A;
		this.team_name_A = team_name_A;
		this.team_logo_B = team_logo_B;
		this.team_name_B = team_name_B;
		this.match_state = match_state;
		this.match_stage = match_stage;
		this.game_id = game_id;
		this.matchtime = matchtime;
		this.live_room_id = live_room_id;
		this.channel_name = channel_name;
	}
	
}
