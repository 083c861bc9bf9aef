/*
 * Shows one video per row. Each row gets the video's image and title, a thumbnail container whose
 * height is fixed from the screen width in the constructor, and a tap target that opens the video
 * through RedirectTools by its vid. Rows are recycled through a ViewHolder stored as the view's
 * tag.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.NativeParameter;
import com.torrevik.project.R;
import com.torrevik.project.domain.Video;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.List;

public class VideoListAdapter2 extends BaseAdapter
{
	private List<Video> videoList;
	private Context context;
	private int videoHeight;

	public VideoListAdapter2(Context context, List<Video> videoList)
	{
		this.context = context;
		this.videoList = videoList;
		// The frame width is the screen width minus twice the item left margin and twice the item
		// padding, in pixels.
		float frameWidth = (NativeParameter.getInstance().getScreenWidth() - context.getResources().getDimension(R.dimen.video_item_margin_left_dp) * 2 - context.getResources().getDimension(R.dimen.video_item_padding) * 2);
		// The thumbnail height is 0.24075 of that width, truncated, so a 1000 px frame gives 240
		// px; it is applied to iv_rl on every bind.
		videoHeight = (int) (frameWidth * 0.24075);
	}

	@Override
	public int getCount()
	{
		return videoList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position boxed as an Integer rather than the Video, so callers must look the
		// video up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.video_list_item2, null);
			vh = new ViewHolder();
			vh.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.video_li2_iv);
			vh.tv = (TextView) convertView.findViewById(R.id.video_li2_tv);
			vh.click_rl = (RelativeLayout) convertView.findViewById(R.id.video_li2_click_rl);
			vh.iv_rl = (RelativeLayout) convertView.findViewById(R.id.video_li2_iv_rl);
			convertView.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();

		final Video video = videoList.get(position);
		vh.iv_rl.getLayoutParams().height = videoHeight;
		vh.iv.setImageUrl(video.getImage());
		vh.tv.setText(video.getTitle());
		// The listener is replaced on each bind so a recycled row opens the video it now shows.
		vh.click_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RedirectTools.redirectVideoActivity(context, video.getVid());
			}
		});
		return convertView;
	}

	static class ViewHolder
	{
		RelativeLayout iv_rl;
		RoundImageViewByXfermode iv;
		TextView tv;
		RelativeLayout click_rl;
	}
}
