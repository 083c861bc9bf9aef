/*
 * Stand-in for com.lvfq.pickerview.TimePickerView of the lvfq PickerView library, which no
 * registry serves. The app names only its Type, which tools.PickerViewUtil receives.
 */
package com.lvfq.pickerview;

public class TimePickerView {

	public enum Type {
		/** Year, month and day. */
		YEAR_MONTH_DAY
	}
}
