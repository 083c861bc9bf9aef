/*
 * Shows album categories three to a ListView row. getCount takes its row count from
 * Tools.getLineCount(size, 3), and getView asks Tools.getZiCount how many categories fall in the
 * given row, shows that many cells and binds slot k of row p to item p*3+k, so row 2 reads indexes
 * 6, 7 and 8. Each bound cell gets the category image at a height fixed in the constructor and the
 * category name. A click on it logs an analytics event when enabled and redirects the host to a
 * MoreAlbumsFragment for that category.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.NativeParameter;
import com.torrevik.project.R;
import com.torrevik.project.domain.AlbumCate;
import com.torrevik.project.fragment.MoreAlbumsFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FragAlbumCateAdapter extends BaseAdapter {
	private List<AlbumCate> acs;
	private Context context;
	private Fragment fragment;
	private int albumHeight;

	public FragAlbumCateAdapter(Fragment fragment, List<AlbumCate> acs) {
		super();
		this.fragment = fragment;
		// The fragment's context is kept for inflation and is later cast to FragmentRedirecter on
		// click, so the host must implement that interface or the click throws ClassCastException.
		this.context = fragment.getContext();
		this.acs = acs;
		
		// Image height is 39% of the width left after subtracting twice the outer margin, twice
		// the header margin and twice the header padding, truncated to int; for example a 1080 px
		// screen with 100 px removed in total gives (int)(980 * 0.39) = 382.
		albumHeight=(int) ((NativeParameter.getInstance().getScreenWidth()-ImbaApp.getInstance().getRes().getDimension(R.dimen.frag_imba_header_ll_margin_dp)*2-(ImbaApp.getInstance().getRes().getDimension(R.dimen.frag_imba_header_margin_dp)*2+ImbaApp.getInstance().getRes().getDimension(R.dimen.frag_imba_header_padding_dp)*2))*0.39);
	}

	@Override
	public int getCount() {
		return Tools.getLineCount(acs.size(), 3);
	}

	/**
	 * Positions are rows holding up to three categories, so no single item or id is returned per
	 * position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ListView每个条目的view的实例化
	 */
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.frag_more_albums_li, null);
			holder = new ViewHolder();
			holder.click_ll_1=(LinearLayout) convertView.findViewById(R.id.frag_more_albums_li_album_click_ll_1);
			holder.click_ll_2=(LinearLayout) convertView.findViewById(R.id.frag_more_albums_li_album_click_ll_2);
			holder.click_ll_3=(LinearLayout) convertView.findViewById(R.id.frag_more_albums_li_album_click_ll_3);
			holder.iv1=(RoundImageViewByXfermode) convertView.findViewById(R.id.frag_more_albums_li_album_iv_1);
			holder.iv2=(RoundImageViewByXfermode) convertView.findViewById(R.id.frag_more_albums_li_album_iv_2);
			holder.iv3=(RoundImageViewByXfermode) convertView.findViewById(R.id.frag_more_albums_li_album_iv_3);
			holder.tv1=(TextView) convertView.findViewById(R.id.frag_more_albums_li_album_tv_1);
			holder.tv2=(TextView) convertView.findViewById(R.id.frag_more_albums_li_album_tv_2);
			holder.tv3=(TextView) convertView.findViewById(R.id.frag_more_albums_li_album_tv_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every branch sets all three visibilities because a recycled row may still show cells
		// from its last binding; INVISIBLE rather than GONE keeps the empty slots' space, so cells
		// in a short last row stay in their columns.
		if(Tools.getZiCount(acs.size(),position,3)==0){
			holder.click_ll_1.setVisibility(View.INVISIBLE);
			holder.click_ll_2.setVisibility(View.INVISIBLE);
			holder.click_ll_3.setVisibility(View.INVISIBLE);
		}else if(Tools.getZiCount(acs.size(),position,3)==1){
			holder.click_ll_1.setVisibility(View.VISIBLE);
			holder.click_ll_2.setVisibility(View.INVISIBLE);
			holder.click_ll_3.setVisibility(View.INVISIBLE);
			settingBt(acs.get(position*3+0), holder.click_ll_1, holder.iv1, holder.tv1);
		}else if(Tools.getZiCount(acs.size(),position,3)==2){
			holder.click_ll_1.setVisibility(View.VISIBLE);
			holder.click_ll_2.setVisibility(View.VISIBLE);
			holder.click_ll_3.setVisibility(View.INVISIBLE);
			settingBt(acs.get(position*3+0), holder.click_ll_1, holder.iv1, holder.tv1);
			settingBt(acs.get(position*3+1), holder.click_ll_2, holder.iv2, holder.tv2);
		}else if(Tools.getZiCount(acs.size(),position,3)==3){
			holder.click_ll_1.setVisibility(View.VISIBLE);
			holder.click_ll_2.setVisibility(View.VISIBLE);
			holder.click_ll_3.setVisibility(View.VISIBLE);
			settingBt(acs.get(position*3+0), holder.click_ll_1, holder.iv1, holder.tv1);
			settingBt(acs.get(position*3+1), holder.click_ll_2, holder.iv2, holder.tv2);
			settingBt(acs.get(position*3+2), holder.click_ll_3, holder.iv3, holder.tv3);
		}
		return convertView;
	}
	private void settingBt(final AlbumCate ac,LinearLayout ll,RoundImageViewByXfermode iv,TextView tv){
		iv.getLayoutParams().height=albumHeight;
		iv.setImageUrlFragment(ac.getImage(), fragment);
		tv.setText(ac.getName());
		// A new listener replaces the old one on each bind, so a recycled cell opens the category
		// now shown in it rather than the one it showed before.
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ImbaConfig.usingUmeng){
					MobclickAgent.onEvent(context, "imba_more_album", ac.getName());
				}
				((FragmentRedirecter)context).redirect(MoreAlbumsFragment.newInstance(ac));
			}
		});
	}
	static class ViewHolder {
		LinearLayout click_ll_1;
		LinearLayout click_ll_2;
		LinearLayout click_ll_3;
		RoundImageViewByXfermode iv1;
		RoundImageViewByXfermode iv2;
		RoundImageViewByXfermode iv3;
		TextView tv1;
		TextView tv2;
		TextView tv3;
	}
}
