/*
 * Holds one home page slide as five text fields, set through either constructor or the setters,
 * with no value checked.
 */
package com.torrevik.project.domain;

public class HomePageSlide {

	private String vid;
	private String img;
	private String title;
	private String pass_type;
	private String address;
	
	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPass_type() {
		return pass_type;
	}

	public void setPass_type(String pass_type) {
		this.pass_type = pass_type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	/**
	 * Stores all five values as given, nulls included.
	 */
	public HomePageSlide(String vid, String img, String title,String pass_type, String address) {
		this.vid = vid;
		this.img = img;
		this.title = title;
		this.pass_type = pass_type;
		this.address = address;
	}

	/**
	 * Shorter form for slides without a pass type or address; those two fields stay null until
	 * their setters are called.
	 */
	public HomePageSlide(String vid, String img, String title) {
		this.vid = vid;
		this.img = img;
		this.title = title;
	}
}
