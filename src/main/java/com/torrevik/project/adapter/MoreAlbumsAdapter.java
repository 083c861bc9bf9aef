/*
 * Lays out albums three to a row. getCount asks Tools.getLineCount for the row count, and getView
 * maps row n to albums 3n, 3n+1 and 3n+2, showing as many of its three slots as Tools.getZiCount
 * reports. Each shown slot is bound by settingBt, which sizes the image to a height computed once
 * in the constructor, loads the vertical cover and routes a tap through the hosting context to a
 * VideosFragment for that album. Rows are recycled through a ViewHolder, so every bind sets all
 * three slot visibilities again.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevik.project.NativeParameter;
import com.torrevik.project.R;
import com.torrevik.project.domain.Album;
import com.torrevik.project.fragment.VideosFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.List;

public class MoreAlbumsAdapter extends BaseAdapter
{
	private Context context;
	private List<Album> albums;
	private int albumHeight;

	public MoreAlbumsAdapter(Context context, List<Album> albums)
	{
		this.context = context;
		this.albums = albums;
		// Width left for the row content: the screen width less twice each of the ll margin, the
		// margin and the padding dimensions, all in pixels from getDimension.
		float albumWidth = NativeParameter.getInstance().getScreenWidth() - (context.getResources().getDimension(R.dimen.frag_imba_header_ll_margin_dp) * 2) - (context.getResources().getDimension(R.dimen.frag_imba_header_margin_dp) * 2 + context.getResources().getDimension(R.dimen.frag_imba_header_padding_dp) * 2);
		// The image height is 0.425 of that width, truncated, so a 1000 px width gives 425 px.
		albumHeight = (int) (albumWidth * 0.425);
	}

	@Override
	public int getCount()
	{
		return Tools.getLineCount(albums.size(), 3);
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.frag_more_albums_li, null);
			vh = new ViewHolder();
			vh.click_ll_1 = (LinearLayout) convertView.findViewById(R.id.frag_more_albums_li_album_click_ll_1);
			vh.click_ll_2 = (LinearLayout) convertView.findViewById(R.id.frag_more_albums_li_album_click_ll_2);
			vh.click_ll_3 = (LinearLayout) convertView.findViewById(R.id.frag_more_albums_li_album_click_ll_3);
			vh.iv1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_more_albums_li_album_iv_1);
			vh.iv2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_more_albums_li_album_iv_2);
			vh.iv3 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_more_albums_li_album_iv_3);
			vh.tv1 = (TextView) convertView.findViewById(R.id.frag_more_albums_li_album_tv_1);
			vh.tv2 = (TextView) convertView.findViewById(R.id.frag_more_albums_li_album_tv_2);
			vh.tv3 = (TextView) convertView.findViewById(R.id.frag_more_albums_li_album_tv_3);
			convertView.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();

		// Empty slots are made INVISIBLE rather than GONE, so they keep their space and the shown
		// slots stay in their columns. For example, when getZiCount returns 2 for row 1, albums 3
		// and 4 fill slots one and two and slot three stays blank.
		if (Tools.getZiCount(albums.size(), position, 3) == 0)
		{
			vh.click_ll_1.setVisibility(View.INVISIBLE);
			vh.click_ll_2.setVisibility(View.INVISIBLE);
			vh.click_ll_3.setVisibility(View.INVISIBLE);
		} else if (Tools.getZiCount(albums.size(), position, 3) == 1)
		{
			vh.click_ll_1.setVisibility(View.VISIBLE);
			vh.click_ll_2.setVisibility(View.INVISIBLE);
			vh.click_ll_3.setVisibility(View.INVISIBLE);
			settingBt(albums.get(position * 3 + 0), vh.click_ll_1, vh.iv1, vh.tv1);
		} else if (Tools.getZiCount(albums.size(), position, 3) == 2)
		{
			vh.click_ll_1.setVisibility(View.VISIBLE);
			vh.click_ll_2.setVisibility(View.VISIBLE);
			vh.click_ll_3.setVisibility(View.INVISIBLE);

			settingBt(albums.get(position * 3 + 0), vh.click_ll_1, vh.iv1, vh.tv1);
			settingBt(albums.get(position * 3 + 1), vh.click_ll_2, vh.iv2, vh.tv2);
		} else if (Tools.getZiCount(albums.size(), position, 3) == 3)
		{
			vh.click_ll_1.setVisibility(View.VISIBLE);
			vh.click_ll_2.setVisibility(View.VISIBLE);
			vh.click_ll_3.setVisibility(View.VISIBLE);

			settingBt(albums.get(position * 3 + 0), vh.click_ll_1, vh.iv1, vh.tv1);
			settingBt(albums.get(position * 3 + 1), vh.click_ll_2, vh.iv2, vh.tv2);
			settingBt(albums.get(position * 3 + 2), vh.click_ll_3, vh.iv3, vh.tv3);
		}
		return convertView;
	}

	/**
	 * Rebinds one slot in place. The click listener is replaced each time so a recycled row opens
	 * the album it now shows. The cast requires the adapter's context to implement
	 * FragmentRedirecter, otherwise a tap throws ClassCastException.
	 */
	private void settingBt(final Album album, LinearLayout ll, RoundImageViewByXfermode iv, TextView tv)
	{
		iv.getLayoutParams().height = albumHeight;
		iv.setImageUrl(album.getAlbum_image_vertical());
		tv.setText(album.getAlbum_name());
		ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((FragmentRedirecter) context).redirect(VideosFragment.newInstance(album.getAlbum_id(), album.getAlbum_name(), false));
			}
		});
	}

	static class ViewHolder
	{
		LinearLayout click_ll_1, click_ll_2, click_ll_3;
		RoundImageViewByXfermode iv1, iv2, iv3;
		TextView tv1, tv2, tv3;
	}
}
