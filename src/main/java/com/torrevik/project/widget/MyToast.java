package com.torrevik.project.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toast with a custom view, position and window animation (makeTextAnim). setText writes into
 * the first TextView of the custom view, so a toast built once can be shown again with new text.
 */
public class MyToast extends Toast {

	private View contentView;

	public MyToast(Context context) {
		super(context);
	}

	/**
	 * Builds the toast from view: its first TextView shows text, the toast is placed with
	 * gravity and the x/y offsets, and shows/hides with the window animation style animStyleId.
	 * The toast built is this one, returned for chaining.
	 */
	public MyToast makeTextAnim(Context context, CharSequence text, int duration, int animStyleId, View view,
			int gravity, int xOffset, int yOffset) {
		contentView = view;
		setView(view);
		setText(text);
		setDuration(duration);
		setGravity(gravity, xOffset, yOffset);
		setWindowAnimations(animStyleId);
		return this;
	}

	@Override
	public void setText(CharSequence s) {
		TextView textView = findTextView(contentView);
		if (textView != null) {
			textView.setText(s);
		} else if (contentView == null) {
			super.setText(s);
		}
	}

	private static TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findTextView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Toast has no public setter for its window animation; it lives in the layout params of
	 * the toast's internal TN object. Where that is not reachable the toast keeps the system
	 * animation.
	 */
	private void setWindowAnimations(int animStyleId) {
		try {
			Field tnField = Toast.class.getDeclaredField("mTN");
			tnField.setAccessible(true);
			Object tn = tnField.get(this);
			Field paramsField = tn.getClass().getDeclaredField("mParams");
			paramsField.setAccessible(true);
			Object params = paramsField.get(tn);
			if (params instanceof android.view.WindowManager.LayoutParams) {
				((android.view.WindowManager.LayoutParams) params).windowAnimations = animStyleId;
			}
		} catch (Exception e) {
			// keep the default animation
		}
	}
}
