/*
 * Holds one match type entry as four strings set together by the only constructor and changeable
 * afterwards through setters; no value is checked, so any may be null.
 */
package com.torrevik.project.domain;

public class MatchType {

	private String match_type_img;
	private String match_type;
	private String match_type_state;
	private String title;
	
	public String getMatch_type_img() {
		return match_type_img;
	}

	public void setMatch_type_img(String match_type_img) {
		this.match_type_img = match_type_img;
	}

	public String getMatch_type() {
		return match_type;
	}

	public void setMatch_type(String match_type) {
		this.match_type = match_type;
	}

	public String getMatch_type_state() {
		return match_type_state;
	}

	public void setMatch_type_state(String match_type_state) {
		this.match_type_state = match_type_state;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Argument order is image, type, state, title; since all four are Strings, swapping two still
	 * compiles.
	 */
	public MatchType(String match_type_img, String match_type,String match_type_state, String title) {
		this.match_type_img = match_type_img;
		this.match_type = match_type;
		this.match_type_state = match_type_state;
		this.title = title;
	}

	
	

}
