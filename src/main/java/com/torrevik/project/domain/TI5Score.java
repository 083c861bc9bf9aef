/*
 * Holds one team's standing as four strings, name, logo, points and ranking, filled by the single
 * constructor.
 */
package com.torrevik.project.domain;

public class TI5Score {

	private String team_name;
	private String team_logo;
	/**
	 * Points and ranking are text, so comparing them as strings orders "10" before "9".
	 */
	private String team_point;
	private String ranking;

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public String getTeam_logo() {
		return team_logo;
	}

	public void setTeam_logo(String team_logo) {
		this.team_logo = team_logo;
	}

	public String getTeam_point() {
		return team_point;
	}

	public void setTeam_point(String team_point) {
		this.team_point = team_point;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	/**
	 * Takes values in the same order as the fields are declared.
	 */
	public TI5Score(String team_name, String team_logo, String team_point, String ranking) {
		this.team_name = team_name;
		this.team_logo = team_logo;
		this.team_point = team_point;
		this.ranking = ranking;
	}

	
	
	
}
