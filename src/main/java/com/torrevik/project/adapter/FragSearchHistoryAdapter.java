/*
 * Shows a list of past search keys, followed by a clear-history row and a block of hot keys; with
 * no history only the hot block appears. The row count is cached in count and recomputed in
 * notifyDataSetChanged, so callers that change the shared hisKeys list must call it. The clear and
 * hot views are each built once on first use and returned again for later requests. Every click is
 * passed to the SearchFragment, either to search a key or to clear history.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.fragment.SearchFragment;
import com.torrevik.project.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FragSearchHistoryAdapter extends BaseAdapter {
	private List<String> hisKeys;
	private List<String> hotKeys;
	private View hot_view;
	private View clear_view;
	private int count;
	private Context context;
	private SearchFragment sf;

	public FragSearchHistoryAdapter(Context context, List<String> hisKeys,
			List<String> hotKeys, SearchFragment sf) {
		super();
		this.context = context;
		this.hisKeys = hisKeys;
		this.hotKeys = hotKeys;
		this.sf = sf;
		// With 3 history keys count is 5: positions 0 to 2 are keys, 3 is the clear row and 4 the
		// hot block; with none, count is 1 and position 0 is the hot block.
		if (hisKeys.isEmpty()) {
			count = hisKeys.size() + 1;
		} else {
			count = hisKeys.size() + 2;
		}
	}

	/**
	 * getCount returns the cached value, so without this recount the list would keep its old
	 * length after hisKeys changes.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (hisKeys.isEmpty()) {
			count = hisKeys.size() + 1;
		} else {
			count = hisKeys.size() + 2;
		}
		super.notifyDataSetChanged();
	}

	/**
	 * hotKeys is read only here, on first use of the hot block; later changes to that list do not
	 * reach the cached view.
	 */
	private void initHot() {
		hot_view = View.inflate(context, R.layout.frag_search_history_li_hot,
				null);
		LinearLayout ll = (LinearLayout) hot_view
				.findViewById(R.id.frag_search_history_li_hot_ll);
		for (int i = 0; i < Tools.getLineCount(hotKeys.size(), 3); i++) {
			View view = View.inflate(context,
					R.layout.frag_search_history_li_hot_li, null);
			TextView tv1 = (TextView) view
					.findViewById(R.id.frag_search_history_li_hot_li_tv1);
			TextView tv2 = (TextView) view
					.findViewById(R.id.frag_search_history_li_hot_li_tv2);
			TextView tv3 = (TextView) view
					.findViewById(R.id.frag_search_history_li_hot_li_tv3);
			// Slots beyond the keys left in the last line are INVISIBLE, so a line holding one or
			// two keys keeps them in the first columns.
			if (Tools.getZiCount(hotKeys.size(), i, 3) == 0) {
				tv1.setVisibility(View.INVISIBLE);
				tv2.setVisibility(View.INVISIBLE);
				tv3.setVisibility(View.INVISIBLE);
			} else if (Tools.getZiCount(hotKeys.size(), i, 3) == 1) {
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.INVISIBLE);
				tv3.setVisibility(View.INVISIBLE);
				settingTv(tv1, hotKeys.get(i * 3 + 0));
			} else if (Tools.getZiCount(hotKeys.size(), i, 3) == 2) {
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.INVISIBLE);
				settingTv(tv1, hotKeys.get(i * 3 + 0));
				settingTv(tv2, hotKeys.get(i * 3 + 1));
			} else if (Tools.getZiCount(hotKeys.size(), i, 3) == 3) {
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.VISIBLE);
				settingTv(tv1, hotKeys.get(i * 3 + 0));
				settingTv(tv2, hotKeys.get(i * 3 + 1));
				settingTv(tv3, hotKeys.get(i * 3 + 2));
			}

			ll.addView(view);
		}
	}

	private void settingTv(TextView tv, final String key) {
		tv.setText(key);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ImbaConfig.usingUmeng) {
					MobclickAgent.onEvent(context, "search_hot_key", key);
				}
				// Hot keys search with true and history keys with false as goToSearch's second
				// argument.
				sf.goToSearch(key, true);
			}
		});
	}

	private void initClear() {
		clear_view = View.inflate(context,
				R.layout.frag_search_history_li_clear_bt, null);
		Button bt = (Button) clear_view
				.findViewById(R.id.frag_search_history_li_clear_bt);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sf.clearHistory();
			}
		});
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// Position hisKeys.size() is the clear row when history exists, and the hot block when
		// history is empty, since that block then takes the first slot.
		if (position == hisKeys.size()) {
			if (hisKeys.isEmpty()) {
				if (hot_view != null) {
					view = hot_view;
				} else {
					initHot();
					view = hot_view;
				}
			} else {
				if (clear_view != null) {
					view = clear_view;
				} else {
					initClear();
					view = clear_view;
				}
			}
		} else if (position == hisKeys.size() + 1) {
			if (hot_view != null) {
				view = hot_view;
			} else {
				initHot();
				view = hot_view;
			}
		} else {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.frag_search_history_li, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView
						.findViewById(R.id.frag_search_history_li_tv);
				holder.line = convertView
						.findViewById(R.id.frag_search_history_li_line);
				convertView.setTag(R.layout.frag_search_history_li,
						holder);
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.layout.frag_search_history_li);
				// The holder is stored under the row layout's id as key; a convertView without a
				// holder under that key is the cached clear or hot view handed back by the
				// ListView, so a fresh history row is inflated rather than reusing it.
				if (holder == null) {
					convertView = View.inflate(context,
							R.layout.frag_search_history_li, null);
					holder = new ViewHolder();
					holder.tv = (TextView) convertView
							.findViewById(R.id.frag_search_history_li_tv);
					holder.line = convertView
							.findViewById(R.id.frag_search_history_li_line);
					convertView.setTag(R.layout.frag_search_history_li,
							holder);
				}
			}
			holder.tv.setText(hisKeys.get(position));
			holder.tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured and the key is read from hisKeys at click time, so the
					// search uses whatever sits at that index then.
					sf.goToSearch(hisKeys.get(position), false);
				}
			});
			// The divider under the last history key is hidden, and shown on the others because
			// rows are reused.
			if (position == hisKeys.size() - 1) {
				holder.line.setVisibility(View.INVISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			view = convertView;
		}
		return view;
	}

	static class ViewHolder {
		private TextView tv;
		private View line;
	}
}
