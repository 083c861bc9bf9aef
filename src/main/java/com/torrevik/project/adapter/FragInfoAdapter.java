/*
 * Feeds a list view with a stream of mixed feed items, picking a row layout for each item by its
 * model type string ("1", "3", "5", "6", "7", "9", "13", "14", "15", "16") and hiding rows of any
 * other type. The constructor works out image heights once from the screen width, and getView
 * applies them to each row as it binds the item's text and images. Recycled rows keep their view
 * holder in a tag keyed by the layout resource id, so a recycled row built for another type is not
 * reused and a fresh one is inflated. Click listeners log an analytics event through
 * umentCountInfoName and then open a video, live room or fragment. Most of them also hide and
 * empty the host activity's match_mind_content panel and reset the act_tab_ll background.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.domain.Info;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.fragment.AricleClickFragment;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.InfoAlbumFragment;
import com.torrevik.project.fragment.InfoDetailFragment;
import com.torrevik.project.fragment.PhotosFragment;
import com.torrevik.project.fragment.TourDetailContentFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.Date;
import java.util.List;

/**
 * Every row is bound straight from infos inside getView; getItem and getItemId are not used to
 * build rows.
 */
public class FragInfoAdapter extends BaseAdapter {
	/**
	 * Host activity context. The constructor casts it to Activity, and click handlers cast it to
	 * FragmentRedirecter, so the host must be both.
	 */
	private Context context;
	/**
	 * Held by reference, not copied. getCount and getView read it on each call, so changes to the
	 * caller's list show on the next refresh.
	 */
	private List<Info> infos;
	/**
	 * Height for full-width images at a 16:9 ratio. Used by type 1 and type 14 rows.
	 */
	private int m1_height;
	/**
	 * Tab bar in the host activity. Many click handlers set its background to float_rule1 before
	 * leaving the feed.
	 */
	private LinearLayout act_tab_ll;
	/**
	 * Panel in the host activity. Many click handlers hide it and remove all its children before
	 * navigating.
	 */
	private RelativeLayout match_mind_content;
	/**
	 * Thumbnail height shared by type 3, 7, 9 and 13 rows.
	 */
	private int m3_height;
	/**
	 * Height of the three-image strip in type 15 rows.
	 */
	private int m15_height;
	/**
	 * Subscription whose getSub_ym() is used as the analytics event id. When it is null, no event
	 * is sent.
	 */
	private Subscibe sub;
	/**
	 * Passed to every image load. Type 6 reminder clicks cast it to InfoDetailFragment.
	 */
	private Fragment fragment;
	/**
	 * Height of the type 5 banner image.
	 */
	private int m5_height;
	/**
	 * Thumbnail height for type 16 rows. It uses the same formula as m3_height, so both values are
	 * always equal.
	 */
	private int m16_height;
	
	/**
	 * The fragment must already be attached: its context and activity are used right away, and
	 * both views are looked up in the activity's current layout.
	 */
	public FragInfoAdapter(Fragment fragment,List<Info> infos,Subscibe sub) {
		this.context = fragment.getContext();
		this.infos = infos;
		this.sub = sub;
		this.fragment = fragment;
		// Casts to Activity, so a context that is not an Activity throws ClassCastException here.
		int screen_width = Tools.getScreenWidth((Activity)context);
		// Looked up once, so these references stay tied to the activity's layout as it stood when
		// the adapter was built.
		match_mind_content = ((RelativeLayout)fragment.getActivity().findViewById(R.id.match_mind_content));
		act_tab_ll = ((LinearLayout)fragment.getActivity().findViewById(R.id.act_tab_ll));
		Resources res = ImbaApp.getInstance().getResources();
		// Gives a 16:9 height from the full width. For example, 1080 px wide gives 607.5,
		// truncated to 607.
		this.m1_height = (int)((double)screen_width*0.5625d);
		// Takes away two side margins and one gap between columns, then scales. For example, with
		// dp_10 = 30 px and a 20 px gap: 1080 - 60 - 20 = 1000, and 1000 × 0.24075 = 240.75,
		// truncated to 240.
		this.m3_height =  (int)((double)(screen_width-res.getDimensionPixelSize(R.dimen.dp_10)*2-res.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp))*0.24075d);
		// Width minus both side margins, scaled. For example, with dp_10 = 30 px: (1080 - 60) ×
		// 0.245 = 249.9, truncated to 249.
		this.m5_height =  (int)((double)(screen_width-res.getDimensionPixelSize(R.dimen.dp_10)*2)*0.245d);
		// Takes away the side margins and the two gaps between the three images. For example, with
		// 30 px margins and 10 px gaps: (1080 - 60 - 20) × 0.2135 = 213.5, truncated to 213.
		this.m15_height =  (int)((double)(screen_width-res.getDimensionPixelSize(R.dimen.dp_10)*2-res.getDimensionPixelSize(R.dimen.frag_info_m15_iv_space)*2)*0.2135d);
		this.m16_height =  (int)((double)(screen_width-res.getDimensionPixelSize(R.dimen.dp_10)*2-res.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp))*0.24075d);
	}
	@Override
	public int getCount() {
		// One row per item, including items of unknown type, which are shown as hidden rows.
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so anything that reads items from the list view gets no item back.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Info  info = infos.get(position);
		// Compared with equals, so an item whose model type is null throws NullPointerException
		// here.
		final String Model_type = info.getModel_type();
		// Type 1: a large video card with a 16:9 image and a duration label.
		if(Model_type.equals("1")){
			ViewHolder1 holder;
			// A new row is inflated and its views are cached in a holder, stored under the layout
			// id as the tag key.
			if(convertView==null){
				convertView=View.inflate(context, R.layout.frag_info_li_m1, null);
				holder = new ViewHolder1();
				holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m1_click_rl);
				holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m1_iv);
				holder.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m1_iv_rl);
				holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m1_tv);
				holder.duration_tv = (TextView) convertView.findViewById(R.id.inc_duration_view_tv);
				holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
				holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
				convertView.setTag(R.layout.frag_info_li_m1,holder);
			}else{
				// The adapter keeps the default single view type, so the list can hand back a row
				// built for any layout. A row from another type, or the hidden placeholder, has no
				// tag under this key, so the lookup returns null.
				holder = (ViewHolder1) convertView.getTag(R.layout.frag_info_li_m1);
				// In that case the recycled view is discarded and a new row is inflated, exactly
				// as on the null path.
				if(holder==null){
					convertView=View.inflate(context, R.layout.frag_info_li_m1, null);
					holder = new ViewHolder1();
					holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m1_click_rl);
					holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m1_iv);
					holder.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m1_iv_rl);
					holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m1_tv);
					holder.duration_tv = (TextView) convertView.findViewById(R.id.inc_duration_view_tv);
					holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
					holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
					convertView.setTag(R.layout.frag_info_li_m1,holder);
				}
			}
			
			
			// Set on every bind because a recycled row may still hold values written by an earlier
			// bind.
			holder.iv_rl.getLayoutParams().height = m1_height;
			// The add time is shown through Tools.millisFormat3, alongside the category icon.
			holder.catetime_tv.setText(Tools.millisFormat3(info.getAddtime()));
			holder.catetime_iv.setImageUrlFragment(info.getCate_img(), fragment);
			holder.duration_tv.setText(info.getDuration());
			holder.iv.setImageUrlFragment(info.getImg(), fragment);
			holder.tv.setText(info.getTitle());
			// A new listener is set on each bind, so a recycled row never keeps the previous
			// item's action.
			holder.click_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Logged before navigating. The event value is the type label joined to the
					// title.
					umentCountInfoName(info.getTitle(), Model_type);
					// Opens the video screen by the item's video id.
					RedirectTools.redirectVideoActivity(context,info.getVid());
					// Hides and empties the match panel, then resets the tab bar background. Type
					// 5, 7, 9, 13 and 15 clicks and replay clicks do the same.
					match_mind_content.setVisibility(View.GONE);
					match_mind_content.removeAllViews();
					act_tab_ll.setBackground(ContextCompat.getDrawable(context, R.drawable.float_rule1));
				}
			});
			return convertView;
		}else if(Model_type.equals("3")){
			ViewHolder3 holder;
			if(convertView==null){
				convertView=View.inflate(context, R.layout.frag_info_li_m3, null);
				holder = new ViewHolder3();
				holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m3_click_ll);
				holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m3_height_rl);
				holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m3_iv);
				holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m3_tv);
				holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
				holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
				convertView.setTag(R.layout.frag_info_li_m3,holder);
			}else {
				holder = (ViewHolder3) convertView.getTag(R.layout.frag_info_li_m3);
				if(holder==null){
					convertView=View.inflate(context, R.layout.frag_info_li_m3, null);
					holder = new ViewHolder3();
					holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m3_click_ll);
					holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m3_height_rl);
					holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m3_iv);
					holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m3_tv);
					holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
					holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
					convertView.setTag(R.layout.frag_info_li_m3,holder);
				}
			}
			
			// The image and its container get the same computed height so the text column lines up
			// with the thumbnail.
			holder.iv.getLayoutParams().height = m3_height;
			holder.height_rl.getLayoutParams().height = m3_height;
			// Types 3 and 14 show article_img and article_title, while other types use img and
			// title.
			holder.iv.setImageUrlFragment(info.getArticle_img(), fragment);
			holder.tv.setText(info.getArticle_title());
			holder.catetime_tv.setText(Tools.millisFormat3(info.getAddtime()));
			holder.catetime_iv.setImageUrlFragment(info.getCate_img(),fragment);
			holder.click_ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The event uses info.getTitle(), not the article title shown in the row. This
					// click leaves the match panel and tab bar untouched.
					umentCountInfoName(info.getTitle(), Model_type);
					((FragmentRedirecter)context).redirect(ArticleFragment.newInstance(info.getArticle_id(), info.getLink(),info.getCate_img(), info.getArticle_addtime(), info.getArticle_title(), info.getArticle_img(),info.getShare_link(),info.getSid()));
				}
			});
			return convertView;
		}else if(Model_type.equals("5")){
			ViewHolder5 holder;
			if(convertView==null){
				convertView=View.inflate(context, R.layout.frag_info_li_m5, null);
				holder = new ViewHolder5();
				holder.ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m5_click_ll);
				holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m5_iv);
				convertView.setTag(R.layout.frag_info_li_m5,holder);
			}else {
				holder = (ViewHolder5) convertView.getTag(R.layout.frag_info_li_m5);
				if(holder==null){
					convertView=View.inflate(context, R.layout.frag_info_li_m5, null);
					holder = new ViewHolder5();
					holder.ll = (LinearLayout)convertView.findViewById(R.id.frag_info_li_m5_click_ll);
					holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m5_iv);
					convertView.setTag(R.layout.frag_info_li_m5,holder);
				}
			}
			
			holder.iv.getLayoutParams().height = m5_height;
			// The third argument is a drawable shown while the image loads. Types 5, 6 and 15 pass
			// one.
			holder.iv.setImageUrlFragment(info.getImg(), fragment,R.drawable.image_loading_infodetail_tour);
			holder.ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The event carries the tournament name, then TourDetailContentFragment opens
					// with the default animation.
					umentCountInfoName(info.getTournament_name(), Model_type);
					((FragmentRedirecter)context).redirectByAnim(TourDetailContentFragment.newInstance(info.getTournament_id(),info.getTournament_name()),BaseActivity.ANIM_TYPE_DEFAULT);
					// Runs after the redirect call, so the panel is cleared while the new fragment
					// is being shown.
					match_mind_content.setVisibility(View.GONE);
					match_mind_content.removeAllViews();
					act_tab_ll.setBackground(ContextCompat.getDrawable(context, R.drawable.float_rule1));
				}
			});
			return convertView;
		}else if(Model_type.equals("6")){
			ViewHolder6 holder;
			if(convertView==null){
				convertView=View.inflate(context, R.layout.frag_info_li_m6, null);
				holder = new ViewHolder6();
				holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m6_click_rl);
				holder.team_logo_A_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m6_team_logo_A_iv);
				holder.team_logo_B_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m6_team_logo_B_iv);
				holder.team_name_A_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_team_name_A_tv);
				holder.team_name_B_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_team_name_B_tv);
				holder.tour_name_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_tour_name_tv);
				holder.score_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_score_tv);
				holder.state_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_state_tv);
				convertView.setTag(R.layout.frag_info_li_m6,holder);
			}else {
				holder = (ViewHolder6) convertView.getTag(R.layout.frag_info_li_m6);
				if(holder==null){
					convertView=View.inflate(context, R.layout.frag_info_li_m6, null);
					holder = new ViewHolder6();
					holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m6_click_rl);
					holder.team_logo_A_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m6_team_logo_A_iv);
					holder.team_logo_B_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m6_team_logo_B_iv);
					holder.team_name_A_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_team_name_A_tv);
					holder.team_name_B_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_team_name_B_tv);
					holder.tour_name_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_tour_name_tv);
					holder.score_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_score_tv);
					holder.state_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_state_tv);
					convertView.setTag(R.layout.frag_info_li_m6,holder);
				}
			}
			
			// The item must carry a MatchDetail; every line below reads from it.
			final MatchDetail matchDetail = info.getMatchDetail();
			holder.team_logo_A_iv.setImageUrlFragment(matchDetail.getTeam_logo_A(), fragment,R.drawable.image_loading_team_logo);
			holder.team_logo_B_iv.setImageUrlFragment(matchDetail.getTeam_logo_B(), fragment,R.drawable.image_loading_team_logo);
			holder.team_name_A_tv.setText(matchDetail.getTeam_name_A());
			holder.team_name_B_tv.setText(matchDetail.getTeam_name_B());
			holder.score_tv.setText(matchDetail.getScore());
			// Turns on fake bold through the text paint, which renders bold even when the font has
			// no bold style.
			holder.score_tv.getPaint().setFakeBoldText(true);
			holder.tour_name_tv.setText(matchDetail.getTournament_name());
			final String state = matchDetail.getMatch_state();
			// Default color. Every state branch below overrides it.
			holder.state_tv.setTextColor(ContextCompat.getColor(context, R.color.match_li_text_purple));
			// Clears any action left over from a recycled row. States "3" and "5", and matches
			// starting within five minutes, keep this no-op.
			holder.click_rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
			});
				// State "2": a live match. Clicking opens the live room by room id and channel
				// name.
				if(state.equals("2")){
					holder.state_tv.setText("正在直播");
					holder.state_tv.setTextColor(ContextCompat.getColor(context, R.color.red));
					holder.click_rl.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The event value is built as tournament_teamA_vs_teamB, then prefixed
							// with the type label.
							umentCountInfoName(matchDetail.getTournament_name()+"_"+matchDetail.getTeam_name_A()+"_vs_"+matchDetail.getTeam_name_B(), Model_type);
							RedirectTools.redirectLiveActivity(context,matchDetail.getLive_room_id(),matchDetail.getChannel_name());
							// Hides and empties the match panel but leaves the tab bar background
							// unchanged.
							match_mind_content.setVisibility(View.GONE);
							match_mind_content.removeAllViews();
						}
					});
				}else if(state.equals("3")){
					
					// State "3": gray label and no click action.
					holder.state_tv.setText("正在进行");
					holder.state_tv.setTextColor(ContextCompat.getColor(context, R.color.match_li_text_gray));
				}else if(state.equals("4")){
					// State "4": replay. Clicking opens the match video by its video id.
					holder.state_tv.setText("回看");
					holder.state_tv.setTextColor(ContextCompat.getColor(context, R.color.purple));
					holder.click_rl.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							umentCountInfoName(matchDetail.getTournament_name()+"_"+matchDetail.getTeam_name_A()+"_vs_"+matchDetail.getTeam_name_B(), Model_type);
							RedirectTools.redirectVideoActivity(context,matchDetail.getVid());
							match_mind_content.setVisibility(View.GONE);
							match_mind_content.removeAllViews();
							act_tab_ll.setBackground(ContextCompat.getDrawable(context, R.drawable.float_rule1));
						}
					});
				}else if(state.equals("5")){
					// State "5": gray label and no click action.
					holder.state_tv.setText("已结束");
					holder.state_tv.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
				}else{
						// matchtime is in seconds; a reminder is offered only more than five minutes ahead
						Long millis = Long.valueOf(matchDetail.getMatchtime() + "000");
						// Appending "000" converts seconds to milliseconds, so matchtime must be a
						// decimal string or this throws NumberFormatException. For example, a
						// start 200 s ahead gives 200000 - 300000 < 0, so the row shows "not
						// started" and gets no action. A start 600 s ahead gives 300000 ≥ 0, so a
						// reminder is offered. Matches already past also take the first branch.
						if((millis-System.currentTimeMillis()-300000L)<0){
							holder.state_tv.setText("未开始");
							holder.state_tv.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
							// For these states the score field shows the formatted start time
							// instead of a score.
							holder.score_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime() + "000"))));
						}else{
							holder.score_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime() + "000"))));
							// Checks the stored reminders by match id. A null result means none is
							// saved yet.
							if(MatchRemindDao.getInstance().getMatchDetailById(matchDetail.getId())==null){
								// No reminder yet: the purple label adds one through the fragment
								// when clicked.
								holder.state_tv.setText("提醒");
								holder.state_tv.setTextColor(ContextCompat.getColor(context, R.color.purple));
								
								// The click casts fragment to InfoDetailFragment and reads the
								// current user's uid, so both must be available when it runs. This
								// row's label is not changed here after the click.
								holder.click_rl.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										((InfoDetailFragment)fragment).remindMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
										
									}
								});
							}else{
								// A reminder already exists: the red label cancels it through the
								// same fragment when clicked.
								holder.state_tv.setText("已提醒");
								holder.state_tv.setTextColor(ContextCompat.getColor(context, R.color.red));
								holder.click_rl.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										((InfoDetailFragment)fragment).cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
									}
								});
							}
						}
						
				} 
			return convertView;
		}else if(Model_type.equals("7")){
			ViewHolder7 holder;
			if(convertView==null){
				convertView=View.inflate(context, R.layout.frag_info_li_m7, null);
				holder = new ViewHolder7();
				holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m7_click_ll);
				holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_height_rl);
				holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);
				holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
				holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
				holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
				convertView.setTag(R.layout.frag_info_li_m7,holder);
			}else {
				holder = (ViewHolder7) convertView.getTag(R.layout.frag_info_li_m7);
				if(holder==null){
					convertView=View.inflate(context, R.layout.frag_info_li_m7, null);
					holder = new ViewHolder7();
					holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m7_click_ll);
					holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_height_rl);
					holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);
					holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
					holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
					holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
					convertView.setTag(R.layout.frag_info_li_m7,holder);
				}
			}
			
			// Same thumbnail sizing as type 3.
			holder.iv.getLayoutParams().height = m3_height;
			holder.height_rl.getLayoutParams().height = m3_height;
			holder.iv.setImageUrlFragment(info.getImg(), fragment);
			holder.tv.setText(info.getAlbum_name());
			holder.catetime_tv.setText(Tools.millisFormat3(info.getAddtime()));
			holder.catetime_iv.setImageUrlFragment(info.getCate_img(),fragment);
			holder.click_ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The event uses the album name, which is also the text shown in the row.
					umentCountInfoName(info.getAlbum_name(), Model_type);
					((FragmentRedirecter)context).redirect(VideoAlbumFragment.newInstance(info.getAlbum_id(), info.getAlbum_name()));
					match_mind_content.setVisibility(View.GONE);
					match_mind_content.removeAllViews();
					act_tab_ll.setBackground(ContextCompat.getDrawable(context, R.drawable.float_rule1));
				}
			});
			return convertView;
		}else if(Model_type.equals("9")){
				ViewHolder9 holder;
				if(convertView==null){
					convertView=View.inflate(context, R.layout.frag_info_li_m9, null);
					holder = new ViewHolder9();
					holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m9_click_ll);
					holder.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_iv_rl);
					holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_height_rl);
					holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m9_iv);
					holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m9_tv);
					holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
					holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
					holder.duration_tv = (TextView) convertView.findViewById(R.id.inc_duration_view_tv);
					convertView.setTag(R.layout.frag_info_li_m9,holder);
				}else {
					holder = (ViewHolder9) convertView.getTag(R.layout.frag_info_li_m9);
					if(holder==null){
						convertView=View.inflate(context, R.layout.frag_info_li_m9, null);
						holder = new ViewHolder9();
						holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m9_click_ll);
						holder.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_iv_rl);
						holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_height_rl);
						holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m9_iv);
						holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m9_tv);
						holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
						holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
						holder.duration_tv = (TextView) convertView.findViewById(R.id.inc_duration_view_tv);
						convertView.setTag(R.layout.frag_info_li_m9,holder);
						
					}
				}
				
				// Here the image's wrapper, not the image itself, gets the thumbnail height. The
				// text container gets the same height.
				holder.iv_rl.getLayoutParams().height = m3_height;
				holder.height_rl.getLayoutParams().height = m3_height;
				holder.duration_tv.setText(info.getDuration());
				holder.iv.setImageUrlFragment(info.getImg(),fragment);
				holder.tv.setText(info.getTitle());
				holder.catetime_tv.setText(Tools.millisFormat3(info.getAddtime()));
				holder.catetime_iv.setImageUrlFragment(info.getCate_img(), fragment);
				holder.click_ll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						umentCountInfoName(info.getTitle(), Model_type);
						RedirectTools.redirectVideoActivity(context,info.getVid());
						match_mind_content.setVisibility(View.GONE);
						match_mind_content.removeAllViews();
						act_tab_ll.setBackground(ContextCompat.getDrawable(context, R.drawable.float_rule1));
					}
				});
				return convertView;
			}else if(Model_type.equals("13")){
				ViewHolder13 holder;
				if(convertView==null){
					convertView=View.inflate(context, R.layout.frag_info_li_m13, null);
					holder = new ViewHolder13();
					holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m13_click_ll);
					holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m13_height_rl);
					holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m13_iv);
					holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m13_tv);
					holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
					holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
					convertView.setTag(R.layout.frag_info_li_m13,holder);
				}else {
					holder = (ViewHolder13) convertView.getTag(R.layout.frag_info_li_m13);
					if(holder==null){
						convertView=View.inflate(context, R.layout.frag_info_li_m13, null);
						holder = new ViewHolder13();
						holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m13_click_ll);
						holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m13_height_rl);
						holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m13_iv);
						holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m13_tv);
						holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
						holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
						convertView.setTag(R.layout.frag_info_li_m13,holder);
					}
				}
				
				holder.iv.getLayoutParams().height = m3_height;
				holder.height_rl.getLayoutParams().height = m3_height;
				// Types 13 and 16 read their image and title from their own fields (infoalbum_*
				// and third_party_*).
				holder.iv.setImageUrlFragment(info.getInfoalbum_image(), fragment);
				holder.tv.setText(info.getInfoalbum_title());
				holder.catetime_tv.setText(Tools.millisFormat3(info.getAddtime()));
				holder.catetime_iv.setImageUrlFragment(info.getCate_img(),fragment);
				holder.click_ll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						umentCountInfoName(info.getInfoalbum_title(), Model_type);
						((FragmentRedirecter)context).redirect(InfoAlbumFragment.newInstance(info.getInfoalbum_id(),info.getInfoalbum_title()));
						match_mind_content.setVisibility(View.GONE);
						match_mind_content.removeAllViews();
						act_tab_ll.setBackground(ContextCompat.getDrawable(context, R.drawable.float_rule1));
					}
				});
				return convertView;
			}else if(Model_type.equals("14")){
				ViewHolder14 holder;
				if(convertView==null){
					convertView=View.inflate(context, R.layout.frag_info_li_m14, null);
					holder = new ViewHolder14();
					holder.click_rl  = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m14_click_rl);
					holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m14_iv);
					holder.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m14_iv_rl);
					holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m14_tv);
					holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
					holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
					convertView.setTag(R.layout.frag_info_li_m14,holder);
				}else {
					holder = (ViewHolder14) convertView.getTag(R.layout.frag_info_li_m14);
					if(holder==null){
						convertView=View.inflate(context, R.layout.frag_info_li_m14, null);
						holder = new ViewHolder14();
						holder.click_rl  = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m14_click_rl);
						holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m14_iv);
						holder.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m14_iv_rl);
						holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m14_tv);
						holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
						holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
						convertView.setTag(R.layout.frag_info_li_m14,holder);
					}
				}
				
				
				holder.iv_rl.getLayoutParams().height = m1_height;
				holder.catetime_tv.setText(Tools.millisFormat3(info.getAddtime()));
				holder.catetime_iv.setImageUrlFragment(info.getCate_img(), fragment);
				holder.iv.setImageUrlFragment(info.getArticle_img(), fragment);
				holder.tv.setText(info.getArticle_title());
				holder.click_rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Like type 3, the event uses info.getTitle(), not the article title shown
						// in the row.
						umentCountInfoName(info.getTitle(), Model_type);
						((FragmentRedirecter)context).redirect(ArticleFragment.newInstance(info.getArticle_id(), info.getLink(),info.getCate_img(), info.getArticle_addtime(), info.getArticle_title(), info.getArticle_img(),info.getShare_link(),info.getSid()));
					}
				});
				return convertView;
			}else if(Model_type.equals("15")){
				ViewHolder15 holder;
				if(convertView==null){
					convertView=View.inflate(context, R.layout.frag_info_li_m15, null);
					holder = new ViewHolder15();
					holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m15_click_rl);
					holder.iv_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m15_iv_ll);
					holder.iv1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m15_iv1);
					holder.iv2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m15_iv2);
					holder.iv3 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m15_iv3);
					holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m15_tv);
					holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
					holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
					convertView.setTag(R.layout.frag_info_li_m15,holder);
				}else {
					holder = (ViewHolder15) convertView.getTag(R.layout.frag_info_li_m15);
					if(holder==null){
						convertView=View.inflate(context, R.layout.frag_info_li_m15, null);
						holder = new ViewHolder15();
						holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m15_click_rl);
						holder.iv_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m15_iv_ll);
						holder.iv1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m15_iv1);
						holder.iv2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m15_iv2);
						holder.iv3 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m15_iv3);
						holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m15_tv);
						holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
						holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
						convertView.setTag(R.layout.frag_info_li_m15,holder);
					}
				}
				// Only the strip that holds the three images is sized. The images fill it
				// according to the layout.
				holder.iv_ll.getLayoutParams().height = m15_height;
				holder.catetime_tv.setText(Tools.millisFormat3(info.getAddtime()));
				holder.catetime_iv.setImageUrlFragment(info.getCate_img(), fragment);
				// Reads indexes 0, 1 and 2, so an item with fewer than three images throws
				// IndexOutOfBoundsException.
				holder.iv1.setImageUrlFragment(info.getImgs().get(0).getImg(), fragment,R.drawable.image_loading_infodetail_photos);
				holder.iv2.setImageUrlFragment(info.getImgs().get(1).getImg(), fragment,R.drawable.image_loading_infodetail_photos);
				holder.iv3.setImageUrlFragment(info.getImgs().get(2).getImg(), fragment,R.drawable.image_loading_infodetail_photos);
				holder.tv.setText(info.getTitle());
				holder.click_rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						umentCountInfoName(info.getTitle(), Model_type);
						((FragmentRedirecter)context).redirect(PhotosFragment.newInstance(info.getArticle_id()));
						match_mind_content.setVisibility(View.GONE);
						match_mind_content.removeAllViews();
						act_tab_ll.setBackground(ContextCompat.getDrawable(context, R.drawable.float_rule1));
					}
				});
				return convertView;
			}else if(Model_type.equals("16")){
				ViewHolder16 holder;
				if(convertView==null){
					convertView=View.inflate(context, R.layout.frag_info_li_m16, null);
					holder = new ViewHolder16();
					holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m16_click_ll);
					holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m16_height_rl);
					holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m16_iv);
					holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m16_tv);
					holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
					holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
					convertView.setTag(R.layout.frag_info_li_m16,holder);
				}else {
					holder = (ViewHolder16) convertView.getTag(R.layout.frag_info_li_m16);
					if(holder==null){
						convertView=View.inflate(context, R.layout.frag_info_li_m16, null);
						holder = new ViewHolder16();
						holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m16_click_ll);
						holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m16_height_rl);
						holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m16_iv);
						holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m16_tv);
						holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
						holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
						convertView.setTag(R.layout.frag_info_li_m16,holder);
					}
				}
				
				// m16_height equals m3_height, so this card matches the size of the other small
				// thumbnails.
				holder.iv.getLayoutParams().height = m16_height;
				holder.height_rl.getLayoutParams().height = m16_height;
				holder.iv.setImageUrlFragment(info.getThird_party_img(), fragment);
				holder.tv.setText(info.getThird_party_title());
				holder.catetime_tv.setText(Tools.millisFormat3(info.getAddtime()));
				// The category icon is hidden. Type 16 rows are only ever reused by type 16 binds,
				// so no other row type has to show it again.
				holder.catetime_iv.setVisibility(View.GONE);
				holder.click_ll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Type 16 has no case in umentCountInfoName, so its event value starts
						// with an empty label followed by "_".
						umentCountInfoName(info.getTitle(), Model_type);
						((FragmentRedirecter)context).redirect(AricleClickFragment.newInstance(info.getThird_party_link(), info.getThird_party_img()));
					}
				});
				return convertView;
			}else{
			// A new TextView is created every time, and recycled views are ignored. Later rows
			// never find a holder tag on it, so they inflate a fresh row.
			TextView tv = new TextView(context);
			// A list view child needs AbsListView.LayoutParams.
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			// Shows the unknown type number, but the view is hidden, so only view inspection
			// reveals it.
			tv.setText("模板"+info.getModel_type());
			tv.setVisibility(View.GONE);
			return tv;
		}
		
	}
	/**
	 * Cached views of a type 16 row, stored on the row under the tag key
	 * R.layout.frag_info_li_m16.
	 */
	static class ViewHolder16{
		LinearLayout click_ll;
		RoundImageViewByXfermode iv;
		RelativeLayout height_rl;
		TextView tv;
		RoundImageViewByXfermode catetime_iv;
		TextView catetime_tv;
	}
	/**
	 * Cached views of a type 15 row: the image strip, the three thumbnails, the title and the
	 * category/time views.
	 */
	static class ViewHolder15{
		RelativeLayout click_rl;
		LinearLayout iv_ll;
		RoundImageViewByXfermode iv1;
		RoundImageViewByXfermode iv2;
		RoundImageViewByXfermode iv3;
		TextView tv;
		RoundImageViewByXfermode catetime_iv;
		TextView catetime_tv;
	};
	/**
	 * Cached views of a type 14 row. The field layout matches ViewHolder1 minus the duration
	 * label.
	 */
	static class ViewHolder14{
		RelativeLayout click_rl;
		RoundImageViewByXfermode iv;
		RelativeLayout iv_rl;
		TextView tv;
		RoundImageViewByXfermode catetime_iv;
		TextView catetime_tv;
	};
	/**
	 * Cached views of a type 13 row, stored under R.layout.frag_info_li_m13.
	 */
	static class ViewHolder13{
		LinearLayout click_ll;
		RelativeLayout height_rl;
		RoundImageViewByXfermode iv;
		TextView tv;
		RoundImageViewByXfermode catetime_iv;
		TextView catetime_tv;
	};
	/**
	 * Cached views of a type 9 row. It holds both the image wrapper and the text container that
	 * get the thumbnail height.
	 */
	static class ViewHolder9{
		LinearLayout click_ll;
		RelativeLayout iv_rl;
		TextView duration_tv;
		RoundImageViewByXfermode iv;
		RelativeLayout height_rl;
		TextView tv;
		RoundImageViewByXfermode catetime_iv;
		TextView catetime_tv;
	};
	/**
	 * Cached views of a type 7 row, stored under R.layout.frag_info_li_m7.
	 */
	static class ViewHolder7{
		LinearLayout click_ll;
		RelativeLayout height_rl;
		RoundImageViewByXfermode iv;
		TextView tv;
		RoundImageViewByXfermode catetime_iv;
		TextView catetime_tv;
	}
	/**
	 * Cached views of a type 6 match row: both team logos and names, tournament name, score or
	 * start time, and the state label.
	 */
	static class ViewHolder6 {
		RelativeLayout click_rl;
		RoundImageViewByXfermode team_logo_A_iv;
		RoundImageViewByXfermode team_logo_B_iv;
		TextView team_name_A_tv;
		TextView team_name_B_tv;
		TextView tour_name_tv;
		TextView score_tv;
		TextView state_tv;
	};
	/**
	 * Cached views of a type 5 row: just the clickable container and the banner image.
	 */
	static class ViewHolder5 {
		LinearLayout ll;
		RoundImageViewByXfermode iv;
	};
	/**
	 * Cached views of a type 3 row, stored under R.layout.frag_info_li_m3.
	 */
	static class ViewHolder3 {
		LinearLayout click_ll;
		RelativeLayout height_rl;
		RoundImageViewByXfermode iv;
		TextView tv;
		RoundImageViewByXfermode catetime_iv;
		TextView catetime_tv;
	};
	/**
	 * Cached views of a type 1 row, including the duration label shared with type 9 through the
	 * same include id.
	 */
	static class ViewHolder1 {
		RelativeLayout click_rl;
		RoundImageViewByXfermode iv;
		RelativeLayout iv_rl;
		TextView tv;
		TextView duration_tv;
		RoundImageViewByXfermode catetime_iv;
		TextView catetime_tv;
	};
	
	/**
	 * Maps the numeric model type to a label and sends one analytics event: the id is
	 * sub.getSub_ym() and the value is label + "_" + titleName. For example, type "1" with title
	 * "Final" gives "大图视频_Final".
	 */
	private void umentCountInfoName(String titleName,String Model_type){
		String model_type ="";
		// Integer.valueOf needs a numeric string. Every caller passes a type that has already
		// matched one of the numeric branches in getView.
		switch (Integer.valueOf(Model_type)) {
		case 1:
			model_type ="大图视频";
			break;
		case 3:
			model_type ="小图新闻";
			break;
		case 5:
			model_type ="赛事名称";
			break;
		case 6:
			model_type ="比赛比分";
			break;
		case 7:
			model_type ="视频专辑";
			break;
		case 9:
			model_type = "小图视频";
			break;
		case 13:
			model_type = "资讯专辑";
			break;
		case 14 :
			model_type = "大图新闻";
			break;
		case 15:
			model_type ="图集新闻";
			break;
		// Types with no case, such as 16, leave the label empty, so the value is "_" + title.
		default:
			break;
		}
		// With no subscription, the label is still worked out but nothing is sent.
		if(sub!=null){
				Tools.umengOnEvent(context, sub.getSub_ym(),
						model_type+"_"+titleName);
		}
	}

}
