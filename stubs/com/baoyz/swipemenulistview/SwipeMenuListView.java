/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView of baoyz SwipeMenuListView, which no
 * registry serves. Written from the app's calls only: a ListView whose rows slide left under the
 * finger to show the menu the SwipeMenuCreator built for them; a tap on a menu button calls the
 * OnMenuItemClickListener with the row's adapter position and the button's index.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	/** Menus sit right of the row and open with a swipe to the left. */
	public static final int DIRECTION_LEFT = 1;

	public interface OnMenuItemClickListener {
		/** Returns true to keep the menu open, false to close it. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mDirection = DIRECTION_LEFT;
	private final int mTouchSlop;

	private float mDownX;
	private float mDownY;
	private SwipeRow mTouchRow;
	private int mStartOffset;
	private boolean mSwiping;
	private SwipeRow mOpenRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	/**
	 * The direction is stored, but in this stub only DIRECTION_LEFT lets a row open, because
	 * startSwipeIfMoved returns false for any other value. In the library, DIRECTION_RIGHT (-1)
	 * puts the menu on the row's left and opens it with a swipe to the right.
	 */
	public void setSwipeDirection(int direction) {
		mDirection = direction;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mSwiping || startSwipeIfMoved(event)) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mSwiping || startSwipeIfMoved(event)) {
					mTouchRow.setOffset(mStartOffset + Math.round(mDownX - event.getX()));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSwiping) {
					mSwiping = false;
					// In this stub the row jumps straight to fully open or closed, and a menu tap
					// closes it the same way. The library instead scrolls the row there with an
					// animation.
					if (mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2) {
						mTouchRow.setOffset(mTouchRow.getMenuWidth());
						mOpenRow = mTouchRow;
					} else {
						mTouchRow.setOffset(0);
					}
					return true;
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	private void touchDown(MotionEvent event) {
		mDownX = event.getX();
		mDownY = event.getY();
		mSwiping = false;
		int position = pointToPosition((int) mDownX, (int) mDownY);
		View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
		mStartOffset = mTouchRow != null ? mTouchRow.getOffset() : 0;
		if (mOpenRow != null && mOpenRow != mTouchRow) {
			mOpenRow.setOffset(0);
			mOpenRow = null;
		}
	}

	private boolean startSwipeIfMoved(MotionEvent event) {
		if (mTouchRow == null || mTouchRow.getMenuWidth() == 0 || mDirection != DIRECTION_LEFT) {
			return false;
		}
		float dx = event.getX() - mDownX;
		float dy = event.getY() - mDownY;
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mSwiping = true;
			// The list's own press or scroll handling of this touch ends here.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return mSwiping;
	}

	private void onMenuButtonClick(SwipeRow row, int index) {
		boolean keepOpen = mOnMenuItemClickListener != null
				&& mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
		if (!keepOpen) {
			row.setOffset(0);
			if (mOpenRow == row) {
				mOpenRow = null;
			}
		}
	}

	/** A row: the adapter's view with the menu buttons laid out to its right. */
	private class SwipeRow extends ViewGroup {
		private View mContent;
		private final LinearLayout mMenuView;
		private final SwipeMenu mMenu;
		private int mPosition;
		private int mOffset;

		SwipeRow(Context context, View content, SwipeMenu menu) {
			super(context);
			mMenu = menu;
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				ImageView button = new ImageView(context);
				button.setBackground(item.getBackground());
				if (item.getIcon() != 0) {
					button.setImageResource(item.getIcon());
				}
				button.setScaleType(ImageView.ScaleType.CENTER);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuButtonClick(SwipeRow.this, index);
					}
				});
				mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(mMenuView);
			setContent(content);
		}

		View getContent() {
			return mContent;
		}

		void setContent(View content) {
			if (mContent != null) {
				removeView(mContent);
			}
			mContent = content;
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			addView(content, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
			setOffset(0);
		}

		int getMenuWidth() {
			int width = 0;
			for (SwipeMenuItem item : mMenu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		int getOffset() {
			return mOffset;
		}

		/** How far the row is slid left, from 0 (closed) to the menu's width (open). */
		void setOffset(int offset) {
			mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
			mContent.setTranslationX(-mOffset);
			mMenuView.setTranslationX(-mOffset);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			measureChild(mContent, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			int height = mContent.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			mContent.layout(0, 0, width, height);
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
		}
	}

	/** Hands the app's adapter's rows out wrapped in SwipeRows. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
			View content = mAdapter.getView(position, row != null ? row.getContent() : null, parent);
			if (row == null) {
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeRow(getContext(), content, menu);
			} else {
				if (row.getContent() != content) {
					row.setContent(content);
				}
				row.setOffset(0);
				if (mOpenRow == row) {
					mOpenRow = null;
				}
			}
			row.mPosition = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
