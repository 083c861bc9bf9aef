package com.torrevik.project.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevik.project.inter.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling row of text tabs with an indicator bar under the current tab, an
 * underline along the bottom and dividers between tabs. The whole PagerSlidingTabStrip family
 * is this class; it works in one of two ways:
 *
 * - bound to a ViewPager (setViewPager): one tab per page titled with the adapter's page
 *   titles; the indicator follows the pager as it scrolls, the strip keeps the current tab in
 *   view, a click on a tab shows its page, and the pager's events are passed on to the
 *   listener set with setOnPageChangeListener. After the pager's pages change,
 *   notifyDataSetChanged() rebuilds the tabs.
 * - bound to data (subclasses call setTabs with the tab titles): a click on a tab selects it,
 *   and a change of selection (click, setSelection or the initial selection passed to setTabs)
 *   is reported to the OnTabSelectListener.
 *
 * The selected tab is marked selected (for selector backgrounds) and its text is drawn bold,
 * in the indicator colour once one has been set.
 */
public class PagerSlidingTabStripInfo extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private final PageListener pageListener = new PageListener();
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private OnTabSelectListener onTabSelectListener;
	/** Titles of data-bound tabs. */
	private final List<CharSequence> titles = new ArrayList<CharSequence>();

	private int tabCount;
	/** Tab under the indicator (the left one while the pager is between two pages); -1 none. */
	private int currentPosition = 0;
	/** How far (0..1) the pager has moved from currentPosition to the next page. */
	private float currentPositionOffset = 0f;
	/** Highlighted tab; -1 none. */
	private int selectedPosition = 0;

	private Paint rectPaint;
	private Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	/** Whether the selected tab's text takes the indicator colour (once one has been set). */
	private boolean indicatorColorSet = false;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int tabTextSize;
	private int tabTextColor = 0xFF666666;
	private int tabBackgroundResId = 0;
	/** Width of every tab in px; 0 sizes each tab to its text. */
	private int tabWidth = 0;
	private boolean textAllCaps = true;

	public PagerSlidingTabStripInfo(Context context) {
		super(context);
		init(context);
	}

	public PagerSlidingTabStripInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PagerSlidingTabStripInfo(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
	}

	// ======================================= binding =======================================

	/** Binds the strip to pager: its tabs become the pager's page titles. */
	public void setViewPager(ViewPager pager) {
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		if (pager != null) {
			pager.addOnPageChangeListener(pageListener);
		}
		notifyDataSetChanged();
	}

	/** Receives the bound pager's page events (the strip listens to the pager itself). */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.onTabSelectListener = listener;
	}

	/** Rebuilds the tabs from the pager's adapter (or the data titles). */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		if (pager != null) {
			PagerAdapter adapter = pager.getAdapter();
			tabCount = adapter == null ? 0 : adapter.getCount();
			for (int i = 0; i < tabCount; i++) {
				CharSequence title = adapter.getPageTitle(i);
				addTab(i, title == null ? "" : title);
			}
			currentPosition = selectedPosition = tabCount == 0 ? 0 : pager.getCurrentItem();
			currentPositionOffset = 0f;
		} else {
			tabCount = titles.size();
			for (int i = 0; i < tabCount; i++) {
				addTab(i, titles.get(i));
			}
		}
		updateTabStyles();
		scrollToCurrentAfterLayout();
	}

	/** Data binding: one tab per title, tab selected selected (-1 none, not reported then). */
	protected void setTabs(List<? extends CharSequence> tabTitles, int selected) {
		titles.clear();
		titles.addAll(tabTitles);
		boolean valid = selected >= 0 && selected < titles.size();
		currentPosition = selectedPosition = valid ? selected : -1;
		currentPositionOffset = 0f;
		notifyDataSetChanged();
		if (valid && onTabSelectListener != null) {
			onTabSelectListener.onTabSelected(selected);
		}
	}

	/** Selects tab position; a change is reported to the OnTabSelectListener. */
	public void setSelection(int position) {
		if (position == selectedPosition || position < 0 || position >= tabCount) {
			return;
		}
		currentPosition = selectedPosition = position;
		currentPositionOffset = 0f;
		updateTabStyles();
		scrollToCurrentAfterLayout();
		invalidate();
		if (onTabSelectListener != null) {
			onTabSelectListener.onTabSelected(position);
		}
	}

	/** Puts indicator and highlight on tab position (the pager was moved there by the caller). */
	public void setFirstTabPosition(int position) {
		currentPosition = selectedPosition = position;
		currentPositionOffset = 0f;
		updateTabStyles();
		scrollToCurrentAfterLayout();
		invalidate();
	}

	/** Moves the indicator to tab position (callers mirroring another pager). */
	public void setCurrentPosition(int position) {
		currentPosition = position;
		invalidate();
	}

	/** How far (0..1) the indicator has moved from the current tab towards the next one. */
	public void setCurrentPositionOffset(float offset) {
		currentPositionOffset = offset;
		invalidate();
	}

	public LinearLayout getTabsContainer() {
		return tabsContainer;
	}

	/** Scrolls so that tab position, moved on by offset px, is centred in the strip. */
	public void scrollToChild(int position, int offset) {
		if (position < 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(position);
		scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
	}

	/** What a click on tab position does: show its page, or select it. */
	protected void onTabClick(int position) {
		if (pager != null) {
			pager.setCurrentItem(position);
		} else {
			setSelection(position);
		}
	}

	// ======================================= look =======================================

	public void setIndicatorColorResource(int resId) {
		indicatorColor = ContextCompat.getColor(getContext(), resId);
		indicatorColorSet = true;
		updateTabStyles();
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		underlineColor = ContextCompat.getColor(getContext(), resId);
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		setDividerColor(ContextCompat.getColor(getContext(), resId));
	}

	/** Background (drawable or colour resource, e.g. a selector) of every tab. */
	public void setTabBackground(int resId) {
		tabBackgroundResId = resId;
		updateTabStyles();
	}

	public void setTabWidth(int tabWidthPx) {
		tabWidth = tabWidthPx;
		updateTabStyles();
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		tabPadding = paddingPx;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		tabTextColor = textColor;
		updateTabStyles();
	}

	/** Tab text size in px. */
	public void setTextSize(int textSizePx) {
		tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setAllCaps(boolean textAllCaps) {
		this.textAllCaps = textAllCaps;
		updateTabStyles();
	}

	// ======================================= internals =======================================

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onTabClick(position);
			}
		});
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void updateTabStyles() {
		if (tabsContainer == null) {
			return;
		}
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
			int width = tabWidth > 0 ? tabWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
			if (lp.width != width) {
				lp.width = width;
				tab.setLayoutParams(lp);
			}
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			}
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setAllCaps(textAllCaps);
			boolean selected = i == selectedPosition;
			tab.setSelected(selected);
			tab.setTextColor(selected && indicatorColorSet ? indicatorColor : tabTextColor);
			tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

	/** Scrolls to the current tab now, or after the next layout when the tabs are not placed yet. */
	private void scrollToCurrentAfterLayout() {
		if (!isLayoutRequested() && !tabsContainer.isLayoutRequested() && getWidth() > 0) {
			scrollToChild(currentPosition, 0);
			return;
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				scrollToChild(currentPosition, 0);
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int childCount = tabsContainer.getChildCount();
		if (isInEditMode() || childCount == 0) {
			return;
		}
		int height = getHeight();

		if (underlineHeight > 0) {
			rectPaint.setColor(underlineColor);
			canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		}

		if (indicatorHeight > 0 && currentPosition >= 0 && currentPosition < childCount) {
			View currentTab = tabsContainer.getChildAt(currentPosition);
			float lineLeft = currentTab.getLeft();
			float lineRight = currentTab.getRight();
			if (currentPositionOffset > 0f && currentPosition < childCount - 1) {
				View nextTab = tabsContainer.getChildAt(currentPosition + 1);
				lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
				lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
			}
			rectPaint.setColor(indicatorColor);
			canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		}

		dividerPaint.setColor(dividerColor);
		for (int i = 0; i < childCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (position >= 0 && position < tabsContainer.getChildCount()) {
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}
