/*
 * Pairs two lists of TI5Score, one per group, so both groups' standings travel as one object.
 */
package com.torrevik.project.domain;

import java.util.List;

public class TI5ScoreAB {

	private List<TI5Score> group_a;
	private List<TI5Score> group_b;
	
	public List<TI5Score> getGroup_a() {
		return group_a;
	}

	public void setGroup_a(List<TI5Score> group_a) {
		this.group_a = group_a;
	}

	public List<TI5Score> getGroup_b() {
		return group_b;
	}

	public void setGroup_b(List<TI5Score> group_b) {
		this.group_b = group_b;
	}

	/**
	 * Keeps the caller's lists as passed, so later changes to them show here; either may be null.
	 */
	public TI5ScoreAB(List<TI5Score> group_a, List<TI5Score> group_b) {
		this.group_a = group_a;
		this.group_b = group_b;
	}

	
	
	
	
}
