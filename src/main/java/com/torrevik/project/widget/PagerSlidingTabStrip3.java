package com.torrevik.project.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torrevik.project.domain.MatchStage;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-bound tab strip of a tournament's match stages: one tab per stage name.
 */
public class PagerSlidingTabStrip3 extends PagerSlidingTabStripInfo {

	public PagerSlidingTabStrip3(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip3(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Shows the stages with tab selected chosen (reported to the OnTabSelectListener). */
	public void setMss(List<MatchStage> mss, int selected) {
		List<String> names = new ArrayList<String>();
		for (MatchStage ms : mss) {
			names.add(ms.getMatch_stage());
		}
		setTabs(names, selected);
	}
}
