/*
 * Stand-in for com.lvfq.pickerview.TypeBean of the lvfq PickerView library, which no registry
 * serves. Written from the app's calls only: one option of an option picker.
 */
package com.lvfq.pickerview;

public class TypeBean {
	private final int id;
	private final String name;

	public TypeBean(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
