/*
 * Stand-in for com.lvfq.pickerview.TimePickerView of the lvfq PickerView library, which no
 * registry serves (its wheels need the library's resources). The app names only Type; the rest is
 * the small picker its PickerViewUtil can drive: a platform date-picker dialog that reports the
 * picked day.
 */
package com.lvfq.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

	public enum Type {
		/** Year, month and day. */
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Context mContext;
	private final Type mType;
	private final Calendar mTime = Calendar.getInstance();
	private OnTimeSelectListener mListener;

	public TimePickerView(Context context, Type type) {
		mContext = context;
		mType = type;
	}

	/** The time the picker opens at; now by default. */
	public void setTime(Date date) {
		mTime.setTime(date != null ? date : new Date());
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mListener = listener;
	}

	/** Opens the picker; confirming reports the picked day (at 00:00) to the listener. */
	public void show() {
		new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				picked.clear();
				picked.set(year, month, dayOfMonth);
				mTime.setTime(picked.getTime());
				if (mListener != null) {
					mListener.onTimeSelect(picked.getTime());
				}
			}
		}, mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH), mTime.get(Calendar.DAY_OF_MONTH)).show();
	}
}
