/*
 * Holds one match reminder as five strings whose names match, one for one, the columns of the
 * match_remind table created in MatchRemindDbHelper, so a row can be built from or written into an
 * instance field by field.
 */
package com.torrevik.project.domain;

public class MatchRemind {

	/**
	 * Corresponds to the table's primary key, so at most one stored row can exist per match_id.
	 */
	private String match_id;
	/**
	 * Kept as text like its table column; no time format is enforced here.
	 */
	private String match_time;
	private String remind_content;
	private String tournament_name;
	private String tournament_id;
	
	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getMatch_time() {
		return match_time;
	}

	public void setMatch_time(String match_time) {
		this.match_time = match_time;
	}

	public String getRemind_content() {
		return remind_content;
	}

	public void setRemind_content(String remind_content) {
		this.remind_content = remind_content;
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

	public MatchRemind(String match_id, String match_time,String remind_content, String tournament_name, String tournament_id) {
		this.match_id = match_id;
		this.match_time = match_time;
		this.remind_content = remind_content;
		this.tournament_name = tournament_name;
		this.tournament_id = tournament_id;
	}

	
	
	

}
