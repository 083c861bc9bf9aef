package com.torrevik.project.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torrevik.project.domain.TDSelect;
import com.torrevik.project.fragment.TourDetailMoreScheduleFragment;
import com.torrevik.project.inter.FragmentRedirecter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip of a tournament's sections (TDSelect names) in the tournament detail header. The
 * caller moves it along with the section pager (setCurrentPosition, scrollToChild); a click on
 * a tab opens the full schedule of that section's match stage, titled with the tournament name.
 */
public class PagerSlidingTabStrip7 extends PagerSlidingTabStripInfo {

	private final List<TDSelect> tdSelects = new ArrayList<TDSelect>();
	private String title;
	private String tournament_id;
	private FragmentRedirecter fragmentRedirecter;

	public PagerSlidingTabStrip7(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip7(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip7(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** One tab per section; selected is the section shown first (-1 none). */
	public void setTdSelects(ArrayList<TDSelect> selects, int selected) {
		tdSelects.clear();
		tdSelects.addAll(selects);
		List<String> names = new ArrayList<String>();
		for (TDSelect select : selects) {
			names.add(select.getName());
		}
		setTabs(names, selected);
	}

	/** Tournament name, the title of the schedule screen. */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setTournament_id(String tournament_id) {
		this.tournament_id = tournament_id;
	}

	public void setFragmentRedirecter(FragmentRedirecter fragmentRedirecter) {
		this.fragmentRedirecter = fragmentRedirecter;
	}

	@Override
	protected void onTabClick(int position) {
		if (fragmentRedirecter != null && position < tdSelects.size()) {
			fragmentRedirecter.redirect(TourDetailMoreScheduleFragment.newInstance(tournament_id,
					tdSelects.get(position).getMatch_stage(), title));
		}
	}
}
