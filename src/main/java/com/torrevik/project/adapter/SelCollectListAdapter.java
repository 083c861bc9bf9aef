/*
 * Binds saved videos and articles into list rows, and marks the first row of each date range with
 * a header: today, within a week, or earlier. The constructor and every notifyDataSetChanged call
 * recompute the three header positions from the shared list, and getView compares each row's
 * position against them. Selection mode, switched by setSelState, shows each row's delete control
 * instead of its play icon. Tapping delete opens one reused confirm popup, whose positive button
 * passes the chosen item to the delete listener. Tapping a row opens the video or article screen.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.NativeParameter;
import com.torrevik.project.R;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.inter.OnNativeCollectDeleteListener;
import com.torrevik.project.realm.bean.Collect;
import com.torrevik.project.realm.bean.CollectArticle;
import com.torrevik.project.realm.bean.CollectVideo;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SelCollectListAdapter extends BaseAdapter {

	private Context context;
	private Fragment fragment;
	private List<Collect> collects;
	/**
	 * Read on every bind: true shows the delete control instead of the play icon. Change it
	 * through setSelState so the rows redraw.
	 */
	boolean isSelState = false;
	
	/**
	 * Index of the first row, in list order, that falls in each date range, or -1 when no row
	 * does; rebuilt by checkTitlePosition.
	 */
	private int todayPosition = -1;
	private int weekPosition = -1;
	private int earlyPosition = -1;
	
	/**
	 * The popup view, window and positive button are built on the first delete tap and reused for
	 * every later tap.
	 */
	private View pw_view;
	private PopupWindow pw;
	private Button positive_bt;
	private OnNativeCollectDeleteListener onNativeCollectDeleteListener;
	private View fragmentView;
	/**
	 * One height in pixels shared by each row's image area and text area, computed once in the
	 * constructor.
	 */
	private int videoHeight;
	
	public SelCollectListAdapter(Fragment fragment, List<Collect> collects,
			View fragmentView, OnNativeCollectDeleteListener onNativeCollectDeleteListener) {
		super();
		this.fragment = fragment;
		this.context = fragment.getContext();
		this.collects = collects;
		this.fragmentView = fragmentView;
		this.onNativeCollectDeleteListener = onNativeCollectDeleteListener;
		
		// Width left after removing the margin and the padding twice each. Example: a 1080 px
		// screen with a 20 px margin and 10 px padding gives 1080 - 40 - 20 = 1020.
		int screenW = NativeParameter.getInstance().getScreenWidth() 
				- (int)(2 * ImbaApp.getInstance().getRes().getDimension(R.dimen.video_item_margin_left_dp)) 
				- (int)(2 * ImbaApp.getInstance().getRes().getDimension(R.dimen.video_item_padding));
		// With 1020: 1020 * 0.5625 = 573.75, and 573.75 * 0.375 = 215.15625, which the int cast
		// truncates to 215 px.
		videoHeight = (int) (screenW * 0.5625 * 0.375);
		// Must run after collects is assigned, since it scans that list.
		checkTitlePosition();
	}

	/**
	 * Runs three linear scans, each stopping at its first match, so each header goes on the
	 * earliest matching index. Dates are parsed from strings with Long.valueOf, so a non-numeric
	 * date throws NumberFormatException. The three ranges do not overlap, so a position matches at
	 * most one header. The list is not reordered here; if it is not sorted by date, rows of one
	 * range can appear on both sides of another range's header.
	 */
	private void checkTitlePosition() {
		long todayTime = Tools.get0TimeInMillis();	
		// 604800 * 1000 = 604,800,000 ms, which is seven days and still fits in an int before it
		// is widened to long.
		long weekTime = todayTime - 604800 * 1000;
		// Reset first, so a range that has become empty after a change goes back to -1 instead of
		// keeping a stale index.
		todayPosition = weekPosition = earlyPosition = -1;
		
		for(int i = 0; i < collects.size(); i ++){
			if(Long.valueOf(collects.get(i).getDate()) >= todayTime){
				//这个是今天
				todayPosition = i;
				break;
			}
		}
		
		for(int i = 0; i < collects.size(); i ++){
			if(Long.valueOf(collects.get(i).getDate()) < todayTime && Long.valueOf(collects.get(i).getDate()) > weekTime){
				//这个是一周内
				weekPosition = i;
				break;
			}
		}
		
		for(int i = 0; i < collects.size(); i ++){
			if(Long.valueOf(collects.get(i).getDate()) < weekTime){
				//这个是更早
				earlyPosition = i;
				break;
			}
		}
		
	}

	@Override
	public int getCount() {
		return collects.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the Collect; callers that need the item
		// must index collects themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, and the holder caches the child views, so findViewById runs only when
		// a row is first inflated.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.video_sel_list_item, null);
			
			holder = new ViewHolder();
			
			holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.video_sel_li_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.video_sel_li_tv);
			holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_click_rl);
			holder.delete_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_delete_rl);
			holder.play_iv = (ImageView) convertView.findViewById(R.id.video_sel_li_play_iv);
			holder.iv_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_iv_rl);
			holder.title_ll = (LinearLayout) convertView.findViewById(R.id.video_sel_li_title_ll);
			holder.title_tv = (TextView) convertView.findViewById(R.id.video_sel_li_title_tv);
			holder.text_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_text_rl);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Applied on every bind, so new rows and recycled rows both get the computed height.
		holder.iv_rl.getLayoutParams().height = videoHeight;
		holder.text_rl.getLayoutParams().height = videoHeight;
		// Every visibility is reset on each bind because a recycled row still carries the previous
		// item's state.
		if(isSelState){
			holder.play_iv.setVisibility(View.GONE);
			holder.delete_rl.setVisibility(View.VISIBLE);
		}else{
			holder.play_iv.setVisibility(View.VISIBLE);
			holder.delete_rl.setVisibility(View.GONE);
		}
		// Hidden by default; shown again below only when this position is one of the three header
		// positions.
		holder.title_ll.setVisibility(View.GONE);
		
		final Collect collect = collects.get(position);
		// Type 0 is handled as a video; any other type is read as an article through
		// getCollectArticle.
		if(collect.getType() == 0){
			final CollectVideo collectVideo = collect.getCollectVideo();
			holder.iv.setImageUrlFragment(collectVideo.getImg(), fragment);
			holder.tv.setText(collectVideo.getTitle());
			// Listeners are replaced on every bind so a recycled row never acts on its previous
			// item.
			holder.click_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ImbaConfig.usingUmeng){
						MobclickAgent.onEvent(context, "user_collection_name", collectVideo.getTitle());
	                }
					//进入视频详情界面
					RedirectTools.redirectVideoActivity(context, collectVideo.getId());
				}
			});
			// At most one of these three checks can match, because the ranges do not overlap.
			if(position == todayPosition){
				holder.title_ll.setVisibility(View.VISIBLE);
				holder.title_tv.setText("今天");
			}
			if(position == weekPosition){
				holder.title_ll.setVisibility(View.VISIBLE);
				holder.title_tv.setText("一周内");
			}
			if(position == earlyPosition){
				holder.title_ll.setVisibility(View.VISIBLE);
				holder.title_tv.setText("更早");
			}
			
			holder.delete_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//删除本地缓存
					createTwoButtonPw(collect);
				}
			});
			
		}else{
			// Articles keep the play icon hidden in both modes, overriding the visibility set
			// above; INVISIBLE still reserves the icon's space in the layout.
			holder.play_iv.setVisibility(View.INVISIBLE);
			final CollectArticle collectArticle = collect.getCollectArticle();
			holder.iv.setImageUrlFragment(collectArticle.getImg(), fragment);
			holder.tv.setText(collectArticle.getTitle());
			holder.click_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ImbaConfig.usingUmeng){
						MobclickAgent.onEvent(context, "user_history_name", collectArticle.getTitle());
	                }
					//进入文章详情界面
					FragmentRedirecter fr = (FragmentRedirecter)context;
					fr.redirect(ArticleFragment.newInstance(collectArticle.getId(), null, null, null, collectArticle.getTitle(), collectArticle.getImg(), null, null));
				}
			});
			if(position == todayPosition){
				holder.title_ll.setVisibility(View.VISIBLE);
				holder.title_tv.setText("今天");
			}
			if(position == weekPosition){
				holder.title_ll.setVisibility(View.VISIBLE);
				holder.title_tv.setText("一周内");
			}
			if(position == earlyPosition){
				holder.title_ll.setVisibility(View.VISIBLE);
				holder.title_tv.setText("更早");
			}
			holder.delete_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//删除本地缓存
					createTwoButtonPw(collect);
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Switches every row between normal mode and delete mode. The redraw also recomputes the
	 * header positions through the overridden notifyDataSetChanged.
	 */
	public void setSelState(boolean isSel){
		this.isSelState = isSel;
		
		notifyDataSetChanged();
	}
	
	/**
	 * The positive listener captures the item, so a reused popup needs a new listener on each
	 * call; without it, confirming would act on the item from the first tap. The negative listener
	 * only dismisses the popup, so it never needs rebinding.
	 */
	private void createTwoButtonPw(final Collect collect) {
		if(pw_view == null){
			pw_view = View.inflate(context, R.layout.two_button_pw, null);

			TextView title_tv = (TextView) pw_view.findViewById(R.id.two_button_pw_title_tv);
			
			positive_bt = (Button) pw_view.findViewById(R.id.two_button_pw_positive_bt);
			Button negative_bt = (Button) pw_view.findViewById(R.id.two_button_pw_negative_bt);
			
			title_tv.setText("确认删除吗？");
			positive_bt.setText("确定");
			negative_bt.setText("取消");
			
			positive_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onNativeCollectDeleteListener.onNativeCollectDelete(collect);						
					pw.dismiss();
				}
			});
			negative_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pw.dismiss();
				}
			});
		}else{
			// Rebinding only the positive button points it at this call's item.
			positive_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onNativeCollectDeleteListener.onNativeCollectDelete(collect);					
					pw.dismiss();
				}
			});
		}
		
		// Created once and kept. It is focusable and touchable outside its bounds, and it uses a
		// transparent background.
		if(pw == null){
			pw = new PopupWindow(pw_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pw.setFocusable(true);
			pw.setTouchable(true);
			pw.setOutsideTouchable(true);
			pw.setAnimationStyle(R.style.dialog_pw_anim);
			ColorDrawable dw = new ColorDrawable(0x00000000);    //背景透明
			pw.setBackgroundDrawable(dw);
		}
		
		// Skips the show call while the popup is already visible, so repeated taps do not stack
		// it.
		if(!pw.isShowing()){
			pw.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
		}
		
	}

	@Override
	public void notifyDataSetChanged() {
		checkTitlePosition();	
		super.notifyDataSetChanged();
	}
	
	/**
	 * Caches the child views of one row and is stored as that row's tag.
	 */
	static class ViewHolder{
		RoundImageViewByXfermode iv;
		TextView tv;
		RelativeLayout click_rl;
		RelativeLayout delete_rl;
		RelativeLayout iv_rl;
		ImageView play_iv;
		LinearLayout title_ll;
		TextView title_tv;
		RelativeLayout text_rl;
	}
}
