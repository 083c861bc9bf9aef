/*
 * Lays out albums three per ListView row in the same way as the category grid:
 * Tools.getLineCount(size, 3) gives the row count, Tools.getZiCount gives how many albums a row
 * holds, and slot k of row p shows album p*3+k, so row 1 covers indexes 3 to 5. Each visible cell
 * shows the album's vertical image at a height fixed in the constructor, plus the album's name. A
 * click asks the host, through a FragmentRedirecter cast, to show a VideosFragment for that
 * album's id and name, with false as the third argument.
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
import com.torrevik.project.NativeParameter;
import com.torrevik.project.R;
import com.torrevik.project.domain.Album;
import com.torrevik.project.fragment.VideosFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.List;

public class FragMoreAlbumsAdapter extends BaseAdapter {
	private List<Album> albums;
	private Context context;
	private int albumHeight;
	private Fragment fragment;

	public FragMoreAlbumsAdapter(Fragment fragment, List<Album> albums) {
		super();
		this.fragment=fragment;
		// The context comes from the fragment and must implement FragmentRedirecter, since the
		// click listener casts it to that type.
		this.context = fragment.getContext();
		this.albums = albums;
		// Cell height is the width left after removing the outer margin, header margin and header
		// padding on both sides, times 0.39 and truncated; a 720 px screen losing 60 px in total
		// gives (int)(660 * 0.39) = 257.
		albumHeight=(int) ((NativeParameter.getInstance().getScreenWidth()-ImbaApp.getInstance().getRes().getDimension(R.dimen.frag_imba_header_ll_margin_dp)*2-(ImbaApp.getInstance().getRes().getDimension(R.dimen.frag_imba_header_margin_dp)*2+ImbaApp.getInstance().getRes().getDimension(R.dimen.frag_imba_header_padding_dp)*2))*0.39);
	}

	@Override
	public int getCount() {
		return Tools.getLineCount(albums.size(), 3);
	}

	/**
	 * Positions are rows, not albums, so getItem and getItemId carry no data.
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
	 * 
	 * @return 返回的就是一个现实在ListView一个条目的view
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
		// All three visibilities are reset in each branch since convertView may come from a row
		// with a different number of albums; hidden slots stay INVISIBLE so the remaining cells
		// keep their place.
		if(Tools.getZiCount(albums.size(),position,3)==0){
			holder.click_ll_1.setVisibility(View.INVISIBLE);
			holder.click_ll_2.setVisibility(View.INVISIBLE);
			holder.click_ll_3.setVisibility(View.INVISIBLE);
		}else if(Tools.getZiCount(albums.size(),position,3)==1){
			holder.click_ll_1.setVisibility(View.VISIBLE);
			holder.click_ll_2.setVisibility(View.INVISIBLE);
			holder.click_ll_3.setVisibility(View.INVISIBLE);
			settingBt(albums.get(position*3+0), holder.click_ll_1, holder.iv1, holder.tv1);
		}else if(Tools.getZiCount(albums.size(),position,3)==2){
			holder.click_ll_1.setVisibility(View.VISIBLE);
			holder.click_ll_2.setVisibility(View.VISIBLE);
			holder.click_ll_3.setVisibility(View.INVISIBLE);
			settingBt(albums.get(position*3+0), holder.click_ll_1, holder.iv1, holder.tv1);
			settingBt(albums.get(position*3+1), holder.click_ll_2, holder.iv2, holder.tv2);
		}else if(Tools.getZiCount(albums.size(),position,3)==3){
			holder.click_ll_1.setVisibility(View.VISIBLE);
			holder.click_ll_2.setVisibility(View.VISIBLE);
			holder.click_ll_3.setVisibility(View.VISIBLE);
			settingBt(albums.get(position*3+0), holder.click_ll_1, holder.iv1, holder.tv1);
			settingBt(albums.get(position*3+1), holder.click_ll_2, holder.iv2, holder.tv2);
			settingBt(albums.get(position*3+2), holder.click_ll_3, holder.iv3, holder.tv3);
		}
		return convertView;
	}
	private void settingBt(final Album album,LinearLayout ll,RoundImageViewByXfermode iv,TextView tv){
		iv.getLayoutParams().height=albumHeight;
		// Uses the album's vertical image variant, while the category grid uses the category's
		// single image.
		iv.setImageUrlFragment(album.getAlbum_image_vertical(), fragment);
		tv.setText(album.getAlbum_name());
		// The album is captured final in a fresh listener on each bind, so recycled cells navigate
		// to the album they currently show.
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((FragmentRedirecter)context).redirect(VideosFragment.newInstance(album.getAlbum_id(), album.getAlbum_name(),false));
			}
		});
	}
	/**
	 * 回收条目中的view
	 *
	 */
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
