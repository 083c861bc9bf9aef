/*
 * Shows a list of videos with date-group headers, a watch-progress label per row and an optional
 * delete mode. checkTitlePosition finds the first index in each of three date bands, and getView
 * shows a header only on those indices. It runs from the constructor and from every
 * notifyDataSetChanged, so the headers follow changes to the list. setSelState swaps each row's
 * play icon for a delete control, whose tap opens one shared confirm PopupWindow that passes the
 * chosen video to the OnNativeVideoDeleteListener.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.NativeParameter;
import com.torrevik.project.R;
import com.torrevik.project.domain.Video;
import com.torrevik.project.inter.OnNativeVideoDeleteListener;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.List;

public class VideoSelListAdapter extends BaseAdapter
{
	private Context context;
	private List<Video> videoList;
	private View fragmentView;
	private OnNativeVideoDeleteListener onNativeVideoDeleteListener;
	private int videoHeight;
	/**
	 * Read in getView; change it through setSelState so the rows are rebound.
	 */
	boolean isSelState = false;
	private int todayPosition = -1;
	private int weekPosition = -1;
	private int earlyPosition = -1;

	public VideoSelListAdapter(Context context, List<Video> videoList, View fragmentView, OnNativeVideoDeleteListener onNativeVideoDeleteListener)
	{
		this.context = context;
		this.videoList = videoList;
		this.fragmentView = fragmentView;
		this.onNativeVideoDeleteListener = onNativeVideoDeleteListener;
		int viewWidth = NativeParameter.getInstance().getScreenWidth() - (int) (context.getResources().getDimension(R.dimen.video_item_margin_left_dp) * 2) - (int) (context.getResources().getDimension(R.dimen.video_item_padding) * 2);
		// Row image and text height: the width left after margins and padding, times 0.5625 and
		// 0.4285, truncated, so a 1000 px width gives 241 px.
		videoHeight = (int) (viewWidth * 0.5625 * 0.4285);
		checkTitlePosition();
		
	}

	/**
	 * Each band records only its first match, or stays -1 when nothing matches, so each header
	 * appears once, above the first video of its band. Dates are parsed from strings with
	 * Long.valueOf, which throws NumberFormatException on a non-numeric date.
	 */
	private void checkTitlePosition()
	{
		todayPosition = -1;
		weekPosition = -1;
		earlyPosition = -1;
		long time0 = Tools.get0TimeInMillis();
		// 604800000 ms is seven days, so week marks seven days before time0. A date at or after
		// time0 falls in the first band, a date between week and time0 in the second, and a date
		// before week in the third.
		long week = time0 - 604800000;
		for (int i = 0; i < videoList.size(); i++)
		{
			Video video = videoList.get(i);
			if (Long.valueOf(video.getDate()) >= time0)
			{
				todayPosition = i;
				break;
			}
		}
		for (int i = 0; i < videoList.size(); i++)
		{
			Video video = videoList.get(i);
			if (Long.valueOf(video.getDate()) < time0 && Long.valueOf(video.getDate()) > week)
			{
				weekPosition = i;
				break;
			}
		}
		for (int i = 0; i < videoList.size(); i++)
		{
			Video video = videoList.get(i);
			if (Long.valueOf(video.getDate()) < week)
			{
				earlyPosition = i;
				break;
			}
		}
	}

	@Override
	public int getCount()
	{
		return videoList.size();
	}

	@Override
	public Object getItem(int position)
	{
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
			convertView = View.inflate(context, R.layout.video_sel_list_item, null);
			vh = new ViewHolder();
			vh.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.video_sel_li_iv);
			vh.tv = (TextView) convertView.findViewById(R.id.video_sel_li_tv);
			vh.click_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_click_rl);
			vh.delete_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_delete_rl);
			vh.play_iv = (ImageView) convertView.findViewById(R.id.video_sel_li_play_iv);
			vh.iv_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_iv_rl);
			vh.title_ll = (LinearLayout) convertView.findViewById(R.id.video_sel_li_title_ll);
			vh.title_tv = (TextView) convertView.findViewById(R.id.video_sel_li_title_tv);
			vh.progress_tv = (TextView) convertView.findViewById(R.id.video_sel_li_progress_tv);
			vh.text_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_text_rl);
			convertView.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();

		vh.iv_rl.getLayoutParams().height = videoHeight;
		vh.text_rl.getLayoutParams().height = videoHeight;
		if (isSelState)
		{
			vh.play_iv.setVisibility(View.GONE);
			vh.delete_rl.setVisibility(View.VISIBLE);
		} else
		{
			vh.play_iv.setVisibility(View.VISIBLE);
			vh.delete_rl.setVisibility(View.GONE);
		}
		// The header is hidden first because a recycled row may still show the header of the
		// position it held before.
		vh.title_ll.setVisibility(View.GONE);

		final Video video = videoList.get(position);
		vh.iv.setImageUrl(video.getImage());
		vh.tv.setText(video.getTitle());
		vh.click_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RedirectTools.redirectVideoActivity(context, video.getVid());
			}
		});
		
		if(position == todayPosition)
		{
			vh.title_ll.setVisibility(View.VISIBLE);
			vh.title_tv.setText("今天");
		}
		if(position == weekPosition)
		{
			vh.title_ll.setVisibility(View.VISIBLE);
			vh.title_tv.setText("一周内");
		}
		if(position == earlyPosition)
		{
			vh.title_ll.setVisibility(View.VISIBLE);
			vh.title_tv.setText("更早");
		}
		
		// A duration of "-1" gets the unplayed label and skips the division.
		if (video.getDuration().equals("-1"))
			vh.progress_tv.setText("未播放");
		else
		{
			// Appending "00" to the position string multiplies it by 100, and integer division by
			// the duration gives a whole percent. For example, position 4500 of duration 9000
			// gives 450000 / 9000 = 50, shown with the percent label, while 99 or 100 counts as
			// finished and 0 as unplayed.
			int pro = (int) (Long.valueOf(video.getPosition() + "00") / Long.valueOf(video.getDuration()));
			if (pro == 99 || pro == 100)
				vh.progress_tv.setText("已看完");
			else if (pro == 0)
				vh.progress_tv.setText("未播放");
			else
				vh.progress_tv.setText("已看至" + pro + "%");
		}

		// Replaced on every bind so the confirm popup deletes the video this row currently shows.
		vh.delete_rl.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				createTwoButtonPw(video);
			}
		});

		return convertView;
	}

	static class ViewHolder
	{
		RoundImageViewByXfermode iv;
		TextView tv;
		RelativeLayout click_rl;
		RelativeLayout delete_rl;
		ImageView play_iv;
		RelativeLayout iv_rl;
		LinearLayout title_ll;
		TextView title_tv;
		TextView progress_tv;
		RelativeLayout text_rl;
	}

	public void setSelState(boolean isSelState)
	{
		this.isSelState = isSelState;
		this.notifyDataSetChanged();
	}

	private View pw_view;
	private Button positive_bt;
	private PopupWindow pw;

	/**
	 * The popup view and window are built once and reused. The positive button's listener is
	 * replaced on every call to capture the newly tapped video, while the negative one is set only
	 * at creation because it only dismisses.
	 */
	private void createTwoButtonPw(final Video video)
	{
		if (pw_view == null)
		{
			pw_view = View.inflate(context, R.layout.two_button_pw, null);
			TextView title_tv = (TextView) pw_view.findViewById(R.id.two_button_pw_title_tv);
			title_tv.setText("确认删除吗？");
			positive_bt = (Button) pw_view.findViewById(R.id.two_button_pw_positive_bt);
			Button negative_bt = (Button) pw_view.findViewById(R.id.two_button_pw_negative_bt);

			positive_bt.setText("确定");
			negative_bt.setText("取消");

			positive_bt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onNativeVideoDeleteListener.onNativeVideoDelete(video);
					pw.dismiss();
				}
			});
			negative_bt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					pw.dismiss();
				}
			});
		} else
		{
			positive_bt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onNativeVideoDeleteListener.onNativeVideoDelete(video);
					pw.dismiss();
				}
			});
		}
		if (pw == null)
		{
			pw = new PopupWindow(pw_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			pw.setFocusable(true);// 设置PopupWindow可获得焦点
			pw.setTouchable(true);// 设置PopupWindow可触摸
			pw.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
			pw.setAnimationStyle(R.style.dialog_pw_anim);

			// A transparent background, so only the inflated pw_view is drawn.
			ColorDrawable dw = new ColorDrawable(0);
			pw.setBackgroundDrawable(dw);
		}

		// The popup is centered over fragmentView and shown only when it is not already visible.
		if (!pw.isShowing())
			pw.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Recomputes the header indices before the base class tells the list to rebind, so getView
	 * never compares positions against indices from the old list contents.
	 */
	@Override
	public void notifyDataSetChanged()
	{
		checkTitlePosition();
		super.notifyDataSetChanged();
	}
}
