/*
 * Backs a list of subscription rows plus one trailing action row. Each of the first subs.size()
 * positions shows a Subscibe with its image and a selectable button, and the last position shows a
 * row that calls the owning SubFragment's positive(). Taps flip each item's isSub flag in place in
 * the shared list, so the fragment reads the user's choices straight from those same objects.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.fragment.SubFragment;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.List;

public class FragSubAdapter extends BaseAdapter {
	private Context context;
	private List<Subscibe> subs;
	/**
	 * The constructor casts the given fragment to SubFragment, so passing any other Fragment
	 * throws ClassCastException.
	 */
	private SubFragment sf;

	public FragSubAdapter(Fragment fragment, List<Subscibe> subs) {
		this.context = fragment.getContext();
		this.subs = subs;
		sf = (SubFragment) fragment;
	}

	@Override
	public int getCount() {
		// One more than the list size for the footer row: with 3 items, positions 0 to 2 are items
		// and position 3 is the footer, and an empty list still shows the footer.
		return subs.size() + 1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View li2_view;
		// Every call inflates a fresh view and ignores convertView, so each row's listeners bind
		// to the current position's item.
		if (position != subs.size()) {
			li2_view = View.inflate(context, R.layout.frag_sub_li, null);
			RelativeLayout height_rl = (RelativeLayout) li2_view
					.findViewById(R.id.frag_sub_li_height_rl);
			RoundImageViewByXfermode iv = (RoundImageViewByXfermode) li2_view
					.findViewById(R.id.frag_sub_li_iv);
			final ImageButton ib = (ImageButton) li2_view
					.findViewById(R.id.frag_sub_li_ib);
			final Subscibe sub = subs.get(position);
			if (sub.isSub()){
				ib.setSelected(true);
			} else {
				ib.setSelected(false);
			}
			String imgurl = sub.getSubImg();
			// Image strings holding this marker come from a drawable named sub_img_ plus the item
			// id, so id 5 gives sub_img_5; any other string is loaded as a URL.
			if (imgurl.contains("!@#$")){//需要读取资源的
				int res = ImbaApp.getInstance().getRes().getIdentifier("sub_img_"+sub.getSub_id(), "drawable", context.getPackageName());
				iv.setImageResource(res);
			} else {
				iv.setImageUrlFragment(imgurl, sf);
			}
			height_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sub.isSub()) {
						sub.setSub(false);
						ib.setSelected(false);
					} else {
						sub.setSub(true);
						ib.setSelected(true);
					}
				}
			});
			ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sub.isSub()) {
						sub.setSub(false);
						ib.setSelected(false);
					} else {
						sub.setSub(true);
						ib.setSelected(true);
					}
				}
			});
		} else {
			li2_view = View.inflate(context, R.layout.frag_sub_li2, null);
			RelativeLayout rl = (RelativeLayout) li2_view
					.findViewById(R.id.frag_sub_li2_rl);
			rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sf.positive();
				}
			});
		}
		return li2_view;
	}
}
