/*
 * Feeds a list of comment rows in three layouts, chosen per item by its ListComment type: top rows
 * with an avatar, floor rows with a floor number, and plain content rows. Tapping a row calls
 * showMoreDialog, which offers a reply on other users' comments. Tapping a like button calls
 * dingComment, which marks the like in spportMap before calling CyanSdk.commentAction. A failure
 * removes that mark, and a not-logged-in error runs cyLogin to give the SDK the app user's account
 * and retry. The host context is cast to FragmentRedirecter and to
 * ArticleFragment.ArticleFragmentCallback, so it must implement both.
 */
package com.torrevik.project.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.ListComment;
import com.torrevik.project.domain.User;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.CommentFragment;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.fragment.MatchNewFragment;
import com.torrevik.project.fragment.PhotosCommentFragment;
import com.torrevik.project.fragment.VideoFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends BaseAdapter{
	private List<ListComment> comments;
	private CyanSdk sdk;
	/**
	 * Keys are the ids of comments liked here, and values are their support_count at the moment of
	 * the like. A comment liked at 5 therefore shows 6 until the list is rebuilt.
	 */
	private HashMap<Long, Integer> spportMap;
	/**
	 * Taken once from the fragment and reused for inflating, toasts and the casts to the host's
	 * interfaces.
	 */
	private Context context;
	/**
	 * Used to load avatars and, in dingComment, to find the topic id by the fragment's type.
	 */
	private Fragment fragment;

	/**
	 * getContext is read here once, so the fragment must already be attached or context and the
	 * SDK lookup get null.
	 */
	public CommentAdapter(Fragment fragment, List<ListComment> comments){
		this.fragment=fragment;
		this.context=fragment.getContext();
		this.comments = comments;
		this.sdk = CyanSdk.getInstance(context);
		this.spportMap = new HashMap<Long, Integer>();
	}
	@Override
	public int getCount() {
		return comments.size();
	}

	/**
	 * getView reads comments by position itself; every row reports a null item and id 0.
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
	 * No view types are declared, so convertView may be a row of another layout. Each holder is
	 * stored under its own layout id as the tag key, and a missing holder means a new row must be
	 * inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final ListComment listComment = comments.get(position);
		final Comment comment = listComment.getComment();
		if(listComment.getType()==ListComment.TYPE_TOP){
			ViewHolder1 holder = null;
			if(convertView == null){
				convertView = View.inflate(context, R.layout.frag_comment_li_top, null);
				holder = new ViewHolder1();
				holder.userimage_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_comment_li_top_userimage);
				holder.click_rl=(RelativeLayout) convertView.findViewById(R.id.frag_comment_li_top_click_rl);
				holder.nick_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_nick_tv);
				holder.time_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_time_tv);
				holder.ding_iv = (ImageView) convertView.findViewById(R.id.frag_comment_li_top_ding_iv);
				holder.ding_rl = (RelativeLayout) convertView.findViewById(R.id.frag_comment_li_top_ding_rl);
				holder.ding_num_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_ding_num_tv);
				convertView.setTag(R.layout.frag_comment_li_top, holder);
			} else{
				holder = (ViewHolder1) convertView.getTag(R.layout.frag_comment_li_top);
				// A recycled row from another layout has no holder under this key, so reusing it
				// would cast the wrong views.
				if(holder==null){
					convertView = View.inflate(context, R.layout.frag_comment_li_top, null);
					holder = new ViewHolder1();
					holder.userimage_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_comment_li_top_userimage);
					holder.click_rl=(RelativeLayout) convertView.findViewById(R.id.frag_comment_li_top_click_rl);
					holder.nick_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_nick_tv);
					holder.time_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_time_tv);
					holder.ding_iv = (ImageView) convertView.findViewById(R.id.frag_comment_li_top_ding_iv);
					holder.ding_rl = (RelativeLayout) convertView.findViewById(R.id.frag_comment_li_top_ding_rl);
					holder.ding_num_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_ding_num_tv);
					convertView.setTag(R.layout.frag_comment_li_top, holder);
				}
			}
			holder.click_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMoreDialog(comment);
				}
			});
			// An empty avatar URL shows the default icon instead of loading.
			if(Tools.stringIsEmpty(comment.passport.img_url)){
				holder.userimage_iv.setImageResource(R.drawable.frag_mine_default_icon);
			} else{
				holder.userimage_iv.setImageUrlFragment(comment.passport.img_url, fragment);
			}
			holder.nick_tv.setText(comment.passport.nickname);
			// A non-empty IP location is put before the time with three spaces between them;
			// otherwise the time stands alone.
			String city = "";
			if(!Tools.stringIsEmpty(comment.ip_location)){
				city = comment.ip_location + "   ";
			}
			holder.time_tv.setText(city+Tools.millisFormat4(String.valueOf(comment.create_time)));
			if(comment.support_count==0){
				holder.ding_num_tv.setText("0");
			} else{
				holder.ding_num_tv.setText(String.valueOf(comment.support_count));
			}
			// A comment already liked here shows its stored count plus one, and a no-op listener
			// replaces the dingComment one, so another tap sends nothing.
			if(spportMap.containsKey(comment.comment_id)){
				holder.ding_iv.setSelected(true);
				holder.ding_rl.setClickable(false);
				holder.ding_num_tv.setText(String.valueOf(spportMap.get(comment.comment_id)+1));
				holder.ding_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else{
				// Reset because a recycled row may still show the selected state from another
				// comment.
				holder.ding_iv.setSelected(false);
				holder.ding_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dingComment(comment);
					}
				});
			}
			view = convertView;
		} else if(listComment.getType()==ListComment.TYPE_FLOOR){
			ViewHolder2 holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.frag_comment_li_floor, null);
				holder = new ViewHolder2();
				holder.back_ll = (LinearLayout) convertView.findViewById(R.id.frag_comment_li_floor_back_ll);
				holder.floor_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_floor_floor_tv);
				holder.nick_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_floor_nick_tv);
				holder.time_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_floor_time_tv);
				holder.ding_iv = (ImageView) convertView.findViewById(R.id.frag_comment_li_floor_ding_iv);
				holder.ding_rl = (RelativeLayout) convertView.findViewById(R.id.frag_comment_li_floor_ding_rl);
				holder.ding_num_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_floor_ding_num_tv);
				holder.content_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_floor_content_tv);
				holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_comment_li_floor_click_rl);
				convertView.setTag(R.layout.frag_comment_li_floor, holder);
			} else{
				holder = (ViewHolder2) convertView.getTag(R.layout.frag_comment_li_floor);
				if(holder==null){
					convertView = View.inflate(context, R.layout.frag_comment_li_floor, null);
					holder = new ViewHolder2();
					holder.back_ll = (LinearLayout) convertView.findViewById(R.id.frag_comment_li_floor_back_ll);
					holder.floor_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_floor_floor_tv);
					holder.nick_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_floor_nick_tv);
					holder.time_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_floor_time_tv);
					holder.ding_iv = (ImageView) convertView.findViewById(R.id.frag_comment_li_floor_ding_iv);
					holder.ding_rl = (RelativeLayout) convertView.findViewById(R.id.frag_comment_li_floor_ding_rl);
					holder.ding_num_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_floor_ding_num_tv);
					holder.content_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_floor_content_tv);
					holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_comment_li_floor_click_rl);
					convertView.setTag(R.layout.frag_comment_li_floor, holder);
				}
			}
			holder.nick_tv.setText(comment.passport.nickname);
			holder.click_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMoreDialog(comment);
				}
			});
			String city = "";
			if(!Tools.stringIsEmpty(comment.ip_location)){
				city = comment.ip_location + "   ";
			}
			holder.time_tv.setText(city+Tools.millisFormat4(String.valueOf(comment.create_time)));
			// Line breaks are dropped, so "a\nb" shows as "ab".
			holder.content_tv.setText(comment.content.replace("\n", ""));
			// floor_num counts from zero, so floor 0 is shown as "1".
			holder.floor_tv.setText(String.valueOf(listComment.getFloor_num()+1));
			if(comment.support_count==0){
				holder.ding_num_tv.setText("0");
			} else{
				holder.ding_num_tv.setText(String.valueOf(comment.support_count));
			}
			if(spportMap.containsKey(comment.comment_id)){
				holder.ding_iv.setSelected(true);
				holder.ding_rl.setClickable(false);
				holder.ding_num_tv.setText(String.valueOf(spportMap.get(comment.comment_id)+1));
				holder.ding_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else{
				holder.ding_iv.setSelected(false);
				holder.ding_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dingComment(comment);
					}
				});
			}
		} else{
			ViewHolder3 holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.frag_comment_li_content, null);
				holder = new ViewHolder3();
				holder.content_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_content_content_tv);
				holder.line = (View) convertView.findViewById(R.id.frag_comment_li_content_line);
				holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_comment_li_content_click_ll);
				convertView.setTag(R.layout.frag_comment_li_content, holder);
			} else{
				holder = (ViewHolder3) convertView.getTag(R.layout.frag_comment_li_content);
				if(holder==null){
					convertView = View.inflate(context, R.layout.frag_comment_li_content, null);
					holder = new ViewHolder3();
					holder.content_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_content_content_tv);
					holder.line = (View) convertView.findViewById(R.id.frag_comment_li_content_line);
					holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_comment_li_content_click_ll);
					convertView.setTag(R.layout.frag_comment_li_content, holder);
				}
			}
			// The divider is hidden only on the list's last item.
			if(position==comments.size()-1){
				holder.line.setVisibility(View.GONE);
			} else{
				holder.line.setVisibility(View.VISIBLE);
			}
			holder.content_tv.setText(comment.content.replace("\n", ""));
			holder.click_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMoreDialog(comment);
				}
			});
		}
		// The floor and content branches never set view, so it is taken from convertView here for
		// every type.
		if(convertView!=null){
			view = convertView;
		} else{
			view = new TextView(context);
		}
		return view;
	}

	/**
	 * Without an app login, the host is sent to the login screen and no request is made.
	 */
	private void dingComment(final Comment comment) {
		if(!ImbaApp.getInstance().isLogin()){
			((FragmentRedirecter) context).redirect(new LoginFragment());
		} else{
			// The like is marked and the list redrawn before the request is sent, so the row shows
			// as liked at once; a failure takes the mark back.
			spportMap.put(comment.comment_id, comment.support_count);
			notifyDataSetChanged();
			try {
				// The topic id comes from whichever of the four fragment types hosts the list; any
				// other host, or none, leaves it 0.
				long topic_id = 0;
				if(fragment!=null){
					if(fragment instanceof CommentFragment){
						topic_id = ((CommentFragment)fragment).getTopicId();
					} else if(fragment instanceof VideoFragment){
						topic_id = ((VideoFragment)fragment).getTopicId();
					} else if(fragment instanceof PhotosCommentFragment){
						topic_id = ((PhotosCommentFragment)fragment).getTopicId();
					} else if(fragment instanceof MatchNewFragment){
						topic_id = ((MatchNewFragment)fragment).getTopicId();
					}
				}
				// Success needs no work because the like was already shown before the request.
				sdk.commentAction(topic_id, comment.comment_id, CyanSdk.CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {
					@Override
					public void onRequestSucceeded(CommentActionResp commentActionResp) {
						
					}
					@Override
					public void onRequestFailed(CyanException e) {
						// A failure reported by the callback is handled the same way as a
						// CyanException thrown by commentAction itself in the catch below.
						Tools.printLog(e.error_msg + "---" + e.error_code);
						spportMap.remove(comment.comment_id);
						notifyDataSetChanged();
						// The app login exists but the SDK has no account for it, so cyLogin sets
						// one and then repeats the like.
						if (e.error_code == CyanException.CE_NOT_LOGIN) {
							cyLogin(comment);
						} else {
							Tools.showShortToast(context, "网络异常点赞失败");
						}
					}
				});
			} catch (CyanException e) {
				Tools.printLog(e.error_msg + "---" + e.error_code);
				spportMap.remove(comment.comment_id);
				notifyDataSetChanged();
				if (e.error_code == CyanException.CE_NOT_LOGIN) {
					cyLogin(comment);
				} else {
					Tools.showShortToast(context, "网络异常点赞失败");
				}
			}
			
		}
	}
	
	/**
	 * Copies the app user's username, nickname and image into an AccountInfo for the SDK. It does
	 * nothing when the app is not logged in.
	 */
	private void cyLogin(final Comment comment) {
		if (ImbaApp.getInstance().isLogin()) {
			User user = ImbaApp.getInstance().getUser_2();
			AccountInfo info = new AccountInfo();
			info.isv_refer_id = user.getUsername();
			info.nickname = user.getNickname();
			info.img_url = user.getUser_img();
			/* set user account info */
			CyanSdk.getInstance(context).setAccountInfo(info,
					new CallBack() {
						@Override
						public void success() {
							// Calling dingComment again marks the like anew and resends the
							// request now that the SDK has an account.
							dingComment(comment);
						}
						
						@Override
						public void error(CyanException e) {
							// Error code 20116 gets its own toast; any other error gets a general
							// login-failure toast.
							if (e.error_code == 20116) {
								Tools.showShortToast(context, "系统时间异常，请修改为正常时间即可登录");
							} else {
								Tools.showShortToast(context, "畅言登录失败");
							}
							e.printStackTrace();
						}
					});
		}
	}
	
	/**
	 * The dialog opens only when no one is logged in or the comment's nickname differs from the
	 * user's, so users get no reply dialog on their own comments. The match is by nickname, not by
	 * id.
	 */
	public void showMoreDialog(final Comment comment){
		if(!ImbaApp.getInstance().isLogin() || !ImbaApp.getInstance().getUser_2().getNickname().equals(comment.passport.nickname)){
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = View.inflate(context, R.layout.dialog_comment_more, null);
			// Filling the width and setting y to the display height moves the dialog to the bottom
			// of the screen, across its full width.
			dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.share_pw_anim);
			WindowManager.LayoutParams wl = window.getAttributes();
			window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
			wl.x = 0;
			wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
			wl.width = ViewGroup.LayoutParams.FILL_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.onWindowAttributesChanged(wl);
			TextView tv = (TextView) view.findViewById(R.id.dialog_comment_more_tv);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is checked again at tap time because the dialog can open while logged
					// out; a logged-out tap goes to the login screen instead of reply.
					if(!ImbaApp.getInstance().isLogin()){
						dialog.dismiss();
						((FragmentRedirecter) context).redirect(new LoginFragment());
					} else{
						dialog.dismiss();
						((ArticleFragment.ArticleFragmentCallback) context).reply(comment);
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * Views of a top-comment row, kept under the tag key R.layout.frag_comment_li_top.
	 */
	static class ViewHolder1 {
		RoundImageViewByXfermode userimage_iv;
		RelativeLayout click_rl;
		TextView nick_tv;
		TextView time_tv;
		ImageView ding_iv;
		RelativeLayout ding_rl;
		TextView ding_num_tv;
	}
	
	/**
	 * Views of a floor row, kept under the tag key R.layout.frag_comment_li_floor.
	 */
	static class ViewHolder2 {
		LinearLayout back_ll;
		TextView floor_tv;
		TextView nick_tv;
		TextView time_tv;
		ImageView ding_iv;
		RelativeLayout ding_rl;
		TextView ding_num_tv;
		TextView content_tv;
		RelativeLayout click_rl;
	}
	
	/**
	 * Views of a content-only row, kept under the tag key R.layout.frag_comment_li_content; line
	 * is the divider hidden on the last item.
	 */
	static class ViewHolder3 {
		TextView content_tv;
		View line;
		LinearLayout click_ll;
	}

}
