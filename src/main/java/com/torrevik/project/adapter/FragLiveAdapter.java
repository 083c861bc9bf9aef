/*
 * Binds a list of TourAlbum entries to rows of two kinds: an entry with a non-null tournament part
 * is drawn with the tournament layout, and any other entry with the album layout.
 * initFirstPosition records the first index of each kind, so getView shows a section title only on
 * those two rows. It runs in the constructor and again on every notifyDataSetChanged. Click
 * handlers log an event through Tools.umengOnEvent and call stopPlay on the fragment, cast to
 * LiveFragment. They then open a new screen through the context, cast to FragmentRedirecter, or
 * open the video activity through RedirectTools.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.domain.Video;
import com.torrevik.project.fragment.LiveFragment;
import com.torrevik.project.fragment.LiveFragment.Album;
import com.torrevik.project.fragment.LiveFragment.Match;
import com.torrevik.project.fragment.LiveFragment.PAlbum;
import com.torrevik.project.fragment.LiveFragment.PTournament;
import com.torrevik.project.fragment.LiveFragment.TourAlbum;
import com.torrevik.project.fragment.LiveFragment.Tournament;
import com.torrevik.project.fragment.TourDetailFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;
import java.util.Date;

public class FragLiveAdapter extends BaseAdapter{
	private Context context;
    private ArrayList<TourAlbum> tourAlbums;
	private Fragment fragment;
	/**
	 * Index of the first album row and of the first tournament row, or -1 when the list has no row
	 * of that kind.
	 */
	private int firstAlbumPosition;
	private int firstTourPosition;
	/**
	 * Screen width less two dp_10 margins, scaled; e.g. width 1080 px with dp_10 = 30 px gives
	 * 1020 * 0.245 = 249.9, truncated to 249 px for the tournament image.
	 */
	private int m5_height;
	/**
	 * Same base width scaled by 0.2207; with the numbers above, 1020 * 0.2207 = 225.1, truncated
	 * to 225 px for album covers.
	 */
	private int album_img_height;
	private String channel_name;
	public FragLiveAdapter(Fragment fragment, ArrayList<TourAlbum> tourAlbums, String channel_name) {
		context = fragment.getContext();
		this.fragment = fragment;
        this.tourAlbums = tourAlbums;
        this.channel_name = channel_name;
   	 	// The cast needs the fragment's context to be an Activity, so the adapter must be built
   	 	// while the fragment is attached.
   	 	int screenWidth = Tools.getScreenWidth((Activity)context);
   		Resources res = ImbaApp.getInstance().getResources();
   		m5_height = (int) (((screenWidth - res.getDimensionPixelSize(R.dimen.dp_10) * 2)) *0.245);
   		album_img_height = (int) (((screenWidth - res.getDimensionPixelSize(R.dimen.dp_10) * 2)) *0.2207);
		initFirstPosition();
	}
	/**
	 * The kind is decided by pAlbum alone: null pAlbum counts as a tournament row. E.g. [tour,
	 * album, tour, album] gives firstAlbumPosition 1 and firstTourPosition 0.
	 */
	private void initFirstPosition(){
		firstAlbumPosition = -1;
		firstTourPosition = -1;
		for (int i = 0; i < tourAlbums.size(); i++) {
			PAlbum pAlbum = tourAlbums.get(i).getpAlbum();
			if (pAlbum != null) {
				if (firstAlbumPosition == -1) {
					firstAlbumPosition = i;
				}
			}else {
				if (firstTourPosition == -1) {
					firstTourPosition = i;
				}
			}
		}
		Tools.printLog(firstAlbumPosition+"-"+firstTourPosition);
	}
	@Override
    public void notifyDataSetChanged() {
		// Recomputes the first positions before the list redraws; otherwise a section title would
		// stay at an index that no longer holds the first row of its kind after the data changes.
		initFirstPosition();
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return tourAlbums.size();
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
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		TourAlbum tourAlbum = tourAlbums.get(position);
		PTournament pTournament = tourAlbum.getpTournament();
		PAlbum pAlbum = tourAlbum.getpAlbum();
		if (pTournament != null) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.frag_live_li_tour, null);
				holder1 = new ViewHolder1();
				holder1.ll = (LinearLayout)convertView.findViewById(R.id.frag_info_li_m5_click_ll);
				holder1.iv = (RoundImageViewByXfermode)convertView.findViewById(R.id.frag_info_li_m5_iv);
				holder1.list_ll = (LinearLayout)convertView.findViewById(R.id.frag_live_li_tour_list_ll);
				holder1.title_rl = (RelativeLayout)convertView.findViewById(R.id.frag_live_li_tour_title_rl);
				// Keying the tag by layout id lets a later bind tell which layout this view was
				// built from.
				convertView.setTag(R.layout.frag_live_li_tour,holder1);
			}else {
				holder1 = (ViewHolder1)convertView.getTag(R.layout.frag_live_li_tour);
				// recycled view belongs to the other layout
				if (holder1 == null) {
					convertView = View.inflate(context, R.layout.frag_live_li_tour, null);
					holder1 = new ViewHolder1();
					holder1.ll = (LinearLayout)convertView.findViewById(R.id.frag_info_li_m5_click_ll);
					holder1.iv = (RoundImageViewByXfermode)convertView.findViewById(R.id.frag_info_li_m5_iv);
					holder1.list_ll = (LinearLayout)convertView.findViewById(R.id.frag_live_li_tour_list_ll);
					holder1.title_rl = (RelativeLayout)convertView.findViewById(R.id.frag_live_li_tour_title_rl);
					convertView.setTag(R.layout.frag_live_li_tour,holder1);
				}
			}
			
			// Only the first tournament row shows the section title; every other row must hide it
			// explicitly because the view may be reused.
			if (firstTourPosition == position) {//tournament
				holder1.title_rl.setVisibility(View.VISIBLE);
			}else {
				holder1.title_rl.setVisibility(View.GONE);
			}
			
			final Tournament tournament = pTournament.getTournament();
			if (tournament != null) {
				holder1.ll.setVisibility(View.VISIBLE);
				//tour
				holder1.iv.getLayoutParams().height = m5_height;
				holder1.iv.setImageUrlFragment(tournament.getImg(), fragment, R.drawable.image_loading_infodetail_tour);
				holder1.ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The event label is channel_name plus the tournament name, with the live
						// room name inserted between them when one is set.
						String liveRoomName = ((LiveFragment)fragment).getliveRoomName();
						if (Tools.stringIsEmpty(liveRoomName)) {
							Tools.umengOnEvent(context, "imba_live_channel_match", channel_name+"_"+tournament.getTournament_name());
						}else {
							Tools.umengOnEvent(context, "imba_live_channel_match", channel_name+"_"+liveRoomName+"_"+tournament.getTournament_name());
						}
						((LiveFragment)fragment).stopPlay();
						((FragmentRedirecter)context).redirectByAnim(TourDetailFragment.newInstance(tournament.getTournament_id(),tournament.getTournament_name(),null), BaseActivity.ANIM_TYPE_DEFAULT);
					}
				});
			}else { //match
				// With no tournament header, the title is hidden even on firstTourPosition,
				// overriding the choice made above.
				holder1.title_rl.setVisibility(View.GONE);
				holder1.ll.setVisibility(View.GONE);
			}
			
			// matches must be non-null; an empty list hides the container instead of leaving stale
			// rows from a reused view.
			ArrayList<Match> matches = pTournament.getMatch();
			if (matches.isEmpty()) {
				holder1.list_ll.setVisibility(View.GONE);
			}else {
				holder1.list_ll.setVisibility(View.VISIBLE);
				inflateToursToLL(holder1.list_ll, matches);
			}
		}else {// album
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.frag_live_li_album, null);
				holder2 = new ViewHolder2();
				holder2.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_imba_column_li_click_ll);
				holder2.name_tv = (TextView) convertView.findViewById(R.id.frag_imba_column_li_album_name_tv);
				holder2.periods_tv = (TextView) convertView.findViewById(R.id.frag_imba_column_li_album_periods_tv);
				holder2.img_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_imba_column_li_album_img_iv);
				holder2.desc_tv = (TextView) convertView.findViewById(R.id.frag_imba_column_li_album_desc_tv);
				holder2.video_ll = (LinearLayout) convertView.findViewById(R.id.frag_live_li_album_ll);
				holder2.title_rl = (RelativeLayout)convertView.findViewById(R.id.frag_live_li_tour_title_rl);
			    convertView.setTag(R.layout.frag_live_li_album, holder2);
			} else { 
				holder2 =(ViewHolder2) convertView.getTag(R.layout.frag_live_li_album);
				// recycled view belongs to the other layout
				if (holder2 == null) {
					convertView = View.inflate(context, R.layout.frag_live_li_album, null);
					holder2 = new ViewHolder2();
					holder2.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_imba_column_li_click_ll);
					holder2.name_tv = (TextView) convertView.findViewById(R.id.frag_imba_column_li_album_name_tv);
					holder2.periods_tv = (TextView) convertView.findViewById(R.id.frag_imba_column_li_album_periods_tv);
					holder2.img_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_imba_column_li_album_img_iv);
					holder2.desc_tv = (TextView) convertView.findViewById(R.id.frag_imba_column_li_album_desc_tv);
					holder2.video_ll = (LinearLayout) convertView.findViewById(R.id.frag_live_li_album_ll);
					holder2.title_rl = (RelativeLayout)convertView.findViewById(R.id.frag_live_li_tour_title_rl);
				    convertView.setTag(R.layout.frag_live_li_album, holder2);
				}
			}
			// Same rule as for tournaments: the title appears only on the first album row.
			if (firstAlbumPosition == position) {//album
				holder2.title_rl.setVisibility(View.VISIBLE);
			}else {
				holder2.title_rl.setVisibility(View.GONE);
			}
			
			holder2.img_iv.getLayoutParams().height = album_img_height;
			// This branch is reached whenever pTournament is null, so such entries must carry a
			// non-null pAlbum.
			final Album album =  tourAlbum.getpAlbum().getAlbum();
			holder2.name_tv.setText(album.getAlbum_name());
			holder2.periods_tv.setText(album.getAlbum_periods());
			holder2.img_iv.setImageUrlFragment(album.getImg(), fragment,R.drawable.image_loading_imba_colum_album);
			holder2.desc_tv.setText(album.getAlbum_desc());
			// The same list object is handed to inflateVideoToLL, which may append to it.
			final ArrayList<Video> videos = tourAlbum.getpAlbum().getVideos();
			holder2.click_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String liveRoomName = ((LiveFragment)fragment).getliveRoomName();
					if (Tools.stringIsEmpty(liveRoomName)) {
						Tools.umengOnEvent(context, "imba_live_channel_album", channel_name+"_"+album.getAlbum_name());
					}else {
						Tools.umengOnEvent(context, "imba_live_channel_album", channel_name+"_"+liveRoomName+"_"+album.getAlbum_name());
					}
					((LiveFragment)fragment).stopPlay();
					((FragmentRedirecter)context).redirect(VideoAlbumFragment.newInstance(album.getAlbum_id(), album.getAlbum_name()));
				}
			});
			inflateVideoToLL(holder2.video_ll, videos, album);
		}
		return convertView;
	}

	/**
	 * Clears the container, then adds a leading spacer and, for each video, one cell followed by a
	 * spacer. With 3 videos this gives 1 + 3 * 2 = 7 children. A list of exactly five gets a blank
	 * Video appended in place, so it becomes six. Because the stored list keeps that entry, later
	 * binds see six and add nothing more.
	 */
	private void inflateVideoToLL(LinearLayout ll, ArrayList<Video> videos, final Album album) {
		ll.removeAllViews();
		inflateSpaceToLL(ll);
		// a sixth placeholder entry becomes the "more" item
		if (videos.size() == 5) {
			videos.add(new Video()); 
		}
		for (int i = 0; i < videos.size(); i++) {
			final Video video =  videos.get(i);
			// Index 5 is always drawn as the "more" cell with the fixed drawable and that entry's
			// title, whether it is the appended blank entry or a real video. Entries after it are
			// drawn as normal video cells.
			if (i == 5) {
				View view = View.inflate(context, R.layout.frag_live_li_album_li, null);
				TextView tv = (TextView)view.findViewById(R.id.frag_live_li_album_li_tv); 
				RoundImageViewByXfermode iv = (RoundImageViewByXfermode)view.findViewById(R.id.frag_live_li_album_li_iv); 
				LinearLayout click_ll = (LinearLayout) view.findViewById(R.id.frag_live_li_album_li_ll);
				tv.setText(video.getTitle()); 
				iv.setImageResource(R.drawable.frag_live_more); 
				// Opens the whole album, as the album header click does.
				click_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Tools.umengOnEvent(context, "imba_live_channel_vod", channel_name+"_"+"查看更多");
						((LiveFragment)fragment).stopPlay();
						((FragmentRedirecter)context).redirect(VideoAlbumFragment.newInstance(album.getAlbum_id(), album.getAlbum_name()));
					}
				});
				ll.addView(view);
				inflateSpaceToLL(ll);
			}else {
				View view = View.inflate(context, R.layout.frag_live_li_album_li, null);
				TextView tv = (TextView)view.findViewById(R.id.frag_live_li_album_li_tv); 
				RoundImageViewByXfermode iv = (RoundImageViewByXfermode)view.findViewById(R.id.frag_live_li_album_li_iv); 
				LinearLayout click_ll = (LinearLayout) view.findViewById(R.id.frag_live_li_album_li_ll);
				tv.setText(video.getTitle()); 
				iv.setImageUrlFragment(video.getImage(), fragment); 
				click_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The label joins channel, optional live room name, album name and video
						// title with underscores.
						String liveRoomName = ((LiveFragment)fragment).getliveRoomName();
						if (Tools.stringIsEmpty(liveRoomName)) {
							Tools.umengOnEvent(context, "imba_live_channel_vod", channel_name+"_"+album.getAlbum_name()+"_"+video.getTitle());
						}else {
							Tools.umengOnEvent(context, "imba_live_channel_vod", channel_name+"_"+liveRoomName+"_"+album.getAlbum_name()+"_"+video.getTitle());
						}
						((LiveFragment)fragment).stopPlay();
						// Opens playback of this single video by its vid, not the album screen.
						RedirectTools.redirectVideoActivity(context, video.getVid());
					}
				});
				ll.addView(view);
				inflateSpaceToLL(ll);
			}
		}
	}
	/**
	 * Rebuilds the container from scratch on each bind: one inflated row per match, in list order,
	 * with time, both team names and both logos.
	 */
	private void inflateToursToLL(LinearLayout ll, ArrayList<Match> matches) {
		ll.removeAllViews();
		for (Match match : matches) {
			View view = View.inflate(context, R.layout.frag_live_li_tour_li, null);
			TextView time_tv = (TextView)view.findViewById(R.id.frag_live_li_tour_li_time_tv);
			TextView team_name_a = (TextView)view.findViewById(R.id.frag_live_li_tour_li_team_name_a);
			TextView team_name_b = (TextView)view.findViewById(R.id.frag_live_li_tour_li_team_name_b);
			RoundImageViewByXfermode team_logo_a = (RoundImageViewByXfermode)view.findViewById(R.id.frag_live_li_tour_li_team_logo_a);
			RoundImageViewByXfermode team_logo_b = (RoundImageViewByXfermode)view.findViewById(R.id.frag_live_li_tour_li_team_logo_b);
			// The match time is a string of seconds; it is parsed to a long and multiplied by 1000
			// for Date's milliseconds, e.g. "60" becomes 60000 ms. A non-numeric string makes
			// Long.valueOf throw NumberFormatException.
			time_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(match.getTime())*1000)));
			team_name_a.setText(match.getTeam_A_name());
			team_name_b.setText(match.getTeam_B_name());
			team_logo_a.setImageUrlFragment(match.getTeam_A_logo(), fragment);
			team_logo_b.setImageUrlFragment(match.getTeam_B_logo(), fragment);
			ll.addView(view);
		}
	}
	/**
	 * Appends an empty square view of dp_5 by dp_5 pixels; inflateVideoToLL uses it as a gap
	 * before the first cell and after every cell.
	 */
	public void inflateSpaceToLL(LinearLayout ll) {
		View view = new View(context);
		LayoutParams lp = new LayoutParams(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_5), 
				ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_5));
		view.setLayoutParams(lp);
		ll.addView(view);
	}
	/**
	 * Views of the tournament layout: the clickable header, its image, the match list container
	 * and the section title.
	 */
	static class ViewHolder1 { 
		LinearLayout ll;
		RoundImageViewByXfermode iv;
		LinearLayout list_ll;
		RelativeLayout title_rl;
	} 
	/**
	 * Views of the album layout: the clickable header with name, periods, cover and description,
	 * the video strip container and the section title.
	 */
	static class ViewHolder2 {
		LinearLayout click_ll;
        TextView name_tv;
        TextView periods_tv;
        RoundImageViewByXfermode img_iv;
        TextView desc_tv;
		LinearLayout video_ll;
		RelativeLayout title_rl;
	} 
}
