/*
 * Shows the saved settings and writes every change straight back to ImbaApp. Each switch is set
 * from its stored value before its listener is attached, and toggling it stores the new value. The
 * three font labels pair by index with FONT_SIZES; a tap stores that size, then showFontSize
 * re-reads the stored value and re-marks the labels.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;

/**
 * System settings (Mine's 系统设置): the choices the other screens read from ImbaApp: autoplay on
 * WiFi (video page), the floating player (live room) and the font size of the comment pages.
 */
public class SettingFragment extends BaseFragment {

	/** The CSS sizes behind the small, normal and large font choices. */
	public static final String[] FONT_SIZES = {"85%", "100%", "120%"};
	/**
	 * The small, normal and large labels, at the same indexes as FONT_SIZES; they are filled in
	 * onCreateView and read by showFontSize.
	 */
	private TextView[] font_tvs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_setting);
		fragmentView.findViewById(R.id.inc_top_bar_back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		SwitchButton wifi_sb = (SwitchButton) fragmentView.findViewById(R.id.frag_setting_wifi_sb);
		// The stored value is set before the listener exists, so this first setChecked cannot
		// trigger a write back to ImbaApp.
		wifi_sb.setChecked(ImbaApp.getInstance().isWifiAutoPlay());
		wifi_sb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				ImbaApp.getInstance().setWifiAutoPlay(isChecked);
			}
		});
		SwitchButton float_sb = (SwitchButton) fragmentView.findViewById(R.id.frag_setting_float_sb);
		float_sb.setChecked(ImbaApp.getInstance().isUserOpenFloatWindows());
		float_sb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				ImbaApp.getInstance().setUserOpenFloatWindows(isChecked);
			}
		});
		font_tvs = new TextView[]{(TextView) fragmentView.findViewById(R.id.frag_setting_font_small_tv),
				(TextView) fragmentView.findViewById(R.id.frag_setting_font_normal_tv),
				(TextView) fragmentView.findViewById(R.id.frag_setting_font_large_tv)};
		// The labels and FONT_SIZES both hold three entries, so index i joins a label to its size:
		// i = 2 joins the large label to "120%".
		for (int i = 0; i < font_tvs.length; i++) {
			// The anonymous listener can only capture a final local, not the loop counter.
			final String size = FONT_SIZES[i];
			font_tvs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImbaApp.getInstance().setFontSize(context, size);
					showFontSize();
				}
			});
		}
		// Marks the stored size once at start-up; after that, the click handlers repeat this call.
		showFontSize();
		showAll();
		return fragmentView;
	}

	/**
	 * ImbaApp returns a script text, not the bare size, so a label counts as chosen when that text
	 * holds its size in single quotes. For example, text containing '120%' selects only the large
	 * label. The quotes keep '100%' from matching anything but the normal choice. If no size
	 * matches, no label is selected.
	 */
	private void showFontSize() {
		String js = ImbaApp.getInstance().getFontSize(context);
		for (int i = 0; i < font_tvs.length; i++) {
			boolean chosen = js.contains("'" + FONT_SIZES[i] + "'");
			font_tvs[i].setSelected(chosen);
			font_tvs[i].setTextColor(ContextCompat.getColor(context, chosen ? R.color.act_tab_selected : R.color.act_tab_normal));
		}
	}

	/**
	 * Nothing is loaded here; every value is read from ImbaApp in onCreateView.
	 */
	@Override
	public void initData(boolean isLoadLocalFirst) {
	}
}
