/*
 * Hosts one article as a three-page swiper of child fragments (news, comments, write) and keeps
 * the top bars, bottom button and header titles in step with the page shown. newInstance packs the
 * arguments, and onCreate reads them back. In onCreate, any CheckLink from the host activity with
 * the same article id replaces link and share_link, and initView then builds the adapter from
 * those values. Page changes come from header buttons, the bottom button and swipes;
 * onPageSelected records currentTab, which checkBt and the keyboard listener read. Comments go out
 * through CyanSdk with the topic id held by the comments page, and etState with replyId chooses
 * between a plain comment and a reply.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragArticleFragAdapter;
import com.torrevik.project.domain.CheckLink;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.inter.RefreshNewArticleLinkInterface;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.realm.bean.Collect;
import com.torrevik.project.realm.bean.HCArticle;
import com.torrevik.project.tools.AnimationUtil;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.MyToast;
import com.torrevik.project.widget.MyViewPager;
import com.torrevik.project.widget.ResizeLayout;
import com.torrevik.project.widget.ResizeLayout.OnResizeListener;
import com.torrevik.project.widget.ResizeLayout.onKybdsChangeListener;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

import java.util.Timer;
import java.util.TimerTask;

public class ArticleFragment extends BaseFragment {
	private FragArticleFragAdapter articleFragAdapter;
	private MyViewPager viewPager;
	/**
	 * Index of the last selected page, written only in onPageSelected. It starts at TAB_NEWS
	 * because the pager opens on page 0.
	 */
	private int currentTab = TAB_NEWS;
	
	/**
	 * Page indices inside the adapter, used both with setCurrentItem and getItemFragment and in
	 * comparisons against currentTab.
	 */
	public final static int TAB_NEWS = 0;
	public final static int TAB_COMM = 1;
	public final static int TAB_WRITE = 2;
	
	private RelativeLayout write_bar,comment_bar,bt_ll;
	private LinearLayout gocomment_ll,gocomment_sofa_ll,comment_rl,inc_top_bar_rl;
	private TextView title_tv,gocomment_tv,gonews_tv,send_tv,comment_tv;
	private EditText send_et;
	private RelativeLayout send_comment_rl,comment_send_comment_rl,more_rl;
	private MarqueeTextView new_inc_top_bar_title_tv_write,new_inc_top_bar_title_tv_comment;
	private InputMethodManager inputMethodManager;
	private Button send_comment,comment_send_comment;
	/**
	 * Holds the pending keyboard toggle. It is replaced on each write request and cancelled in
	 * onDestroyView so the task does not fire after the views are gone.
	 */
	private Timer timer;
	
	/**
	 * Set from the context in onAttach. The cast there throws ClassCastException unless the host
	 * implements this interface, and onCreate depends on it being set.
	 */
	private RefreshNewArticleLinkInterface refreshNewArticleLinkInterface;
	
	private String link;
	private String cate_img;
	private String article_id;
	private String article_addtime;
	private String title;
	private String img;
	private String share_link;
	private String sid;
	
	/**
	 * Every field is stored under its own key so that onCreate can read it back, including after
	 * the system recreates the fragment from its arguments.
	 */
	public static final ArticleFragment newInstance(String article_id, String link,
			String cate_img, String article_addtime, String title, String img,
			String share_link, String sid) {
		ArticleFragment af = new ArticleFragment();
		Bundle bundle = new Bundle();
		bundle.putString("article_id", article_id);
		bundle.putString("link", link);
		bundle.putString("cate_img", cate_img);
		bundle.putString("article_addtime", article_addtime);
		bundle.putString("title", title);
		bundle.putString("img", img);
		bundle.putString("share_link", share_link);
		bundle.putString("sid", sid);
		af.setArguments(bundle);
		return af;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each value is read back under the same key newInstance used. These fields feed the
		// adapter, the collect record and nothing else.
		article_id = getArguments().getString("article_id");
		link = getArguments().getString("link");
		cate_img = getArguments().getString("cate_img");
		article_addtime = getArguments().getString("article_addtime");
		title = getArguments().getString("title");
		img = getArguments().getString("img");
		share_link = getArguments().getString("share_link");
		sid = getArguments().getString("sid");
		// Any CheckLink whose article id matches overrides link and share_link; if several match,
		// the last one in the list wins. article_id must not be null here, since equals is called
		// on it.
		for (CheckLink checkLink : refreshNewArticleLinkInterface.getCheckLinks()) {
			if (article_id.equals(checkLink.getArticle_id())) {
				link = checkLink.getLink();
				share_link = checkLink.getShare_link();
			}
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// onAttach runs before onCreate, so this reference is set by the time onCreate loops over
		// the check links.
		refreshNewArticleLinkInterface = (RefreshNewArticleLinkInterface) context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// baseInit inflates the layout into fragmentView, which initView then searches for its
		// children. initData only calls showAll.
		baseInit(R.layout.frag_article);
		initData(false);
		initView();
		return fragmentView;
	}

	@Override
	public void onDestroyView() {
		// Cancelling here drops a keyboard toggle that is still pending when the view is torn
		// down. Nulling the field makes the next write request create a fresh Timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroyView();
	}

	/**
	 * Forwards the position only when the page currently shown is a News2Fragment; before initView
	 * has built the adapter it does nothing.
	 */
	public void imgs(int position) {
		if (articleFragAdapter != null && articleFragAdapter.getCurrentFragment() instanceof News2Fragment) {
			((News2Fragment) articleFragAdapter.getCurrentFragment()).imgs(position);
		}
	}
	
	/**
	 * Built lazily by showSofaToast on first use, then reused with its text reset each time.
	 */
	private MyToast mSofaToast;
	private void initView() {
		write_bar = (RelativeLayout) fragmentView.findViewById(R.id.tab_bar_rl_write);
		comment_bar=(RelativeLayout) fragmentView.findViewById(R.id.tab_bar_rl);
		inc_top_bar_rl = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_rl_266);
		
		// The starting visibility matches the TAB_NEWS branch of onPageSelected: only the plain
		// top bar is shown.
		write_bar.setVisibility(View.INVISIBLE);
		inc_top_bar_rl.setVisibility(View.VISIBLE);
		comment_bar.setVisibility(View.INVISIBLE);
		
		send_comment_rl = (RelativeLayout) fragmentView.findViewById(R.id.send_comment_rl);
		comment_send_comment_rl = (RelativeLayout) fragmentView.findViewById(R.id.comment_send_comment_rl);
		
		new_inc_top_bar_title_tv_write = (MarqueeTextView) fragmentView.findViewById(R.id.new_inc_top_bar_title_tv_write);
		new_inc_top_bar_title_tv_comment= (MarqueeTextView) fragmentView.findViewById(R.id.new_inc_top_bar_title_tv_comment);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		final RelativeLayout write = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl_write);
		final RelativeLayout comment = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl_write_comment);
		// Back from the comment header: returns to the news page and slides the comment title and
		// comment send button out to the right.
		comment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(TAB_NEWS);
				new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
				new_inc_top_bar_title_tv_comment.setAnimation(AnimationUtil.moveToViewRight());
				comment_send_comment_rl.setVisibility(View.GONE);
				comment_send_comment_rl.setAnimation(AnimationUtil.moveToViewRight());
			}
		});
		// Back from the write header: hides the keyboard if the write box is open, returns to the
		// comments page and swaps the write title and send button for the comment ones.
		write.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputMethodManager.isActive()) {
					ArticleWriteCommentFragment writeCommentFragment=(ArticleWriteCommentFragment) articleFragAdapter.getItemFragment(TAB_WRITE);
					if(writeCommentFragment != null){
						inputMethodManager.hideSoftInputFromWindow(writeCommentFragment.getEditText().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				viewPager.setCurrentItem(TAB_COMM);
				comment_send_comment_rl.setVisibility(View.VISIBLE);
				send_comment_rl.setVisibility(View.GONE);
				send_comment_rl.setAnimation(AnimationUtil.moveToViewRight());
				new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
				new_inc_top_bar_title_tv_write.setVisibility(View.GONE);
				new_inc_top_bar_title_tv_write.setAnimation(AnimationUtil.moveToViewRight());
			}
		});
		RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		send_comment = (Button) fragmentView.findViewById(R.id.send_comment);
		comment_send_comment = (Button) fragmentView.findViewById(R.id.comment_send_comment);
		comment_send_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writing requires login; without it the host is asked to show LoginFragment. Both
				// child pages must already exist, otherwise the click does nothing.
				if (ImbaApp.getInstance().isLogin()) {
					CommentFragment commentFragment = (CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM);
					ArticleWriteCommentFragment writeCommentFragment = (ArticleWriteCommentFragment) articleFragAdapter.getItemFragment(TAB_WRITE);
					if (commentFragment != null && writeCommentFragment != null) {
						// The write box is made focusable and asked for focus before the switch to
						// page 2. This way the delayed toggle below opens the keyboard onto it.
						writeCommentFragment.getEditText().setFocusable(true);
						writeCommentFragment.getEditText().setFocusableInTouchMode(true);
						writeCommentFragment.getEditText().requestFocus();
						viewPager.setCurrentItem(TAB_WRITE);
						comment_send_comment_rl.setVisibility(View.GONE);
						send_comment_rl.setVisibility(View.VISIBLE);
						send_comment_rl.setAnimation(AnimationUtil.moveToViewleft());
						new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
						new_inc_top_bar_title_tv_write.setVisibility(View.VISIBLE);
						new_inc_top_bar_title_tv_write.setAnimation(AnimationUtil.moveToViewleft());
						// The keyboard is toggled 500 ms later, after the switch to page 2 and the
						// focus request have run. The task runs on the Timer thread, not the UI
						// thread.
						if (timer != null) {
							// A toggle still pending from an earlier tap is cancelled. Two quick
							// taps would otherwise toggle the keyboard twice, opening and then
							// closing it.
							timer.cancel();
						}
						timer=new Timer();
						// The task cancels its own Timer through this captured copy rather than
						// the field, because by then the field may point to a newer Timer.
						final Timer keyboardTimer = timer;
						timer.schedule((new TimerTask() {
							
							@Override
							public void run() {
								inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
								keyboardTimer.cancel();
								
							}
						}), 500);
						
					}
				}else{
					((FragmentRedirecter)context).redirect(new LoginFragment());
				}
			}
		});
		send_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the text from the write page. The switch back to comments depends only on
				// the text being non-empty and does not wait for the server's answer.
				CommentFragment commentFragment = (CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM);
				ArticleWriteCommentFragment writeCommentFragment = (ArticleWriteCommentFragment) articleFragAdapter.getItemFragment(TAB_WRITE);
				if (commentFragment != null && writeCommentFragment != null) {
					onSendClick(writeCommentFragment.getCommet());
					if (!Tools.stringIsEmpty(writeCommentFragment.getCommet())) {
						viewPager.setCurrentItem(TAB_COMM);
						comment_send_comment_rl.setVisibility(View.VISIBLE);
						send_comment_rl.setVisibility(View.GONE);
						send_comment_rl.setAnimation(AnimationUtil.moveToViewRight());
						new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
						new_inc_top_bar_title_tv_write.setVisibility(View.GONE);
						new_inc_top_bar_title_tv_write.setAnimation(AnimationUtil.moveToViewRight());
					}
					// getCommentCount returns text, so "0" is compared as a string and shown as an
					// empty badge; any other value, such as "12", is shown as it is.
					if(commentFragment.getCommentCount().equals("0")){
						comment_tv.setText("");
					}else{
						comment_tv.setText(String.valueOf(commentFragment.getCommentCount()));
					}
				}
				
			}
		});
		title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
		back_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		
		viewPager = (MyViewPager) fragmentView.findViewById(R.id.frag_article_viewpager);
		// Built after onCreate, so the pages receive link and share_link after any override from a
		// CheckLink.
		articleFragAdapter = new FragArticleFragAdapter(getChildFragmentManager(), 
				article_id, link, cate_img, article_addtime, 
				title, img, share_link, sid);
		viewPager.setAdapter(articleFragAdapter);
		// The adapter holds three pages (0 news, 1 comments, 2 write). A limit of 3 keeps them all
		// alive, so getItemFragment(TAB_COMM) and getItemFragment(TAB_WRITE) keep returning the created
		// instances.
		viewPager.setOffscreenPageLimit(3); //缓存3个页面
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// currentTab changes here and only here, so checkBt and the keyboard listener see
				// the page the user last landed on.
				currentTab = position;
				switch (position) {
				case TAB_NEWS:
					// Back on the news page, the comment badge is refreshed from the comments
					// page, using the same "0" rule as the send button.
					CommentFragment commentFragment = (CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM);
					if (commentFragment != null) {
						if (commentFragment.getCommentCount().equals("0")) {
							comment_tv.setText("");
						} else {
							comment_tv.setText(String.valueOf(commentFragment.getCommentCount()));
						}
					}
					// Every comment and write header piece is hidden and the plain top bar is
					// shown again.
					comment_send_comment_rl.setVisibility(View.GONE);
					send_comment_rl.setVisibility(View.GONE);
					new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
					new_inc_top_bar_title_tv_write.setVisibility(View.GONE);
					write_bar.setVisibility(View.INVISIBLE);
					inc_top_bar_rl.setVisibility(View.VISIBLE);
					comment_bar.setVisibility(View.INVISIBLE);
					break;
				case TAB_COMM:
					// The comments page shows its own bar with the comment send button and the
					// comment title.
					write_bar.setVisibility(View.INVISIBLE);
					inc_top_bar_rl.setVisibility(View.INVISIBLE);
					comment_bar.setVisibility(View.VISIBLE);
					comment_send_comment_rl.setVisibility(View.VISIBLE);
					send_comment_rl.setVisibility(View.GONE);
					new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
					new_inc_top_bar_title_tv_write.setVisibility(View.GONE);
					break;
				case TAB_WRITE:
					// The write page shows the write bar with the send button and the write title;
					// the other bars are hidden.
					comment_send_comment_rl.setVisibility(View.GONE);
					send_comment_rl.setVisibility(View.VISIBLE);
					new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
					new_inc_top_bar_title_tv_write.setVisibility(View.VISIBLE);
					write_bar.setVisibility(View.VISIBLE);
					inc_top_bar_rl.setVisibility(View.INVISIBLE);
					comment_bar.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
				
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		/**
		 * 收藏部分
		 */
		LinearLayout collection = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_collect_rl);
		final RoundImageViewByXfermode collection_iv = (RoundImageViewByXfermode) fragmentView.findViewById(R.id.news_collect);
		// Both header icons get setIstouch(true); collection_iv is final because the click
		// listener below changes its background.
		collection_iv.setIstouch(true);
		
		RoundImageViewByXfermode share_con=(RoundImageViewByXfermode) fragmentView.findViewById(R.id.share_con);
		share_con.setIstouch(true);
		// The icon reflects the stored state only when logged in; when logged out it keeps its
		// layout default. Store keys are "0" plus the article id, e.g. "0123" for article 123.
		if(ImbaApp.getInstance().isLogin()){
			if(CollectDao.getInstance().isCollectExist("0" + article_id)){
				collection_iv.setBackgroundResource(R.drawable.collect_chick);
			}else{
				collection_iv.setBackgroundResource(R.drawable.collect_no_chick);
			}
		}
		collection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//若未登录先登录
				if(!ImbaApp.getInstance().isLogin()){
					Tools.hideInputMethod(context, fragmentView);
					((FragmentRedirecter)context).redirect(new LoginFragment());
				}else{
					// When the article is not collected yet, an HCArticle is built from the
					// current fields. It carries link and share_link after any override, and the
					// current time in milliseconds is stored as a string.
					if(!CollectDao.getInstance().isCollectExist("0" + article_id)){
						Collect col = new Collect();
						col.setType(Collect.TYPE_ARTICLE);
						HCArticle hcArticle = new HCArticle();
						hcArticle.setArticle_id(article_id);
						hcArticle.setArticle_img(img);
						hcArticle.setArticle_title(title);
						hcArticle.setCate_img(cate_img);
						hcArticle.setArticle_addtime(article_addtime);
						hcArticle.setLink(link);
						hcArticle.setShare_link(share_link);
						hcArticle.setSid(sid);
						col.setDate(String.valueOf(System.currentTimeMillis()));
						col.setHcArticle(hcArticle);
						// setId is called after the type and article are set on the record and
						// before it is handed to addCollect.
						col.setId();
						CollectDao.getInstance().addCollect(col);
						Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
						collection_iv.setBackgroundResource(R.drawable.collect_chick);
					}else{
						// When the article is already collected, the tap removes the record under
						// the same "0"-prefixed key used by the lookup, so the icon toggles on
						// each tap.
						CollectDao.getInstance().deleteCollectById("0" + article_id);
						Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
						collection_iv.setBackgroundResource(R.drawable.collect_no_chick);
					}
				}
			}
		});
		
		/**
		 * 分享部分
		 */
		LinearLayout shar_rl = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_shar_rl);
		shar_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing is handled by the news page; see showSharePw for when the tap is
				// ignored.
				showSharePw();
			}
		});
		
		/**
		 * 键盘按钮
		 */
		final ResizeLayout send_rl = (ResizeLayout) fragmentView.findViewById(R.id.frag_article_comment_send_rl);
		// The resize callback is registered but has an empty body; only the keyboard state
		// listener below acts.
		send_rl.setOnResizeListener(new OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
			}
		});
		
		send_rl.setOnkbdStateListener(new onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				// ResizeLayout reports numeric states. -3 turns the bottom button into the send
				// button; -2 resets the reply state and picks the button by page.
				switch (state) {
				case -3:
					showBt(BT_SEND);
					break;
				case -2:
					etState = ETSTATE_NORMAL;//键盘收回，恢复未回复某人的状态
					send_et.setHint("我要说两句");
					// On the news page the button shows the comment count, or the sofa prompt when
					// the count is "0". On the comments page it offers a way back to the news. On
					// the write page the button is left unchanged.
					switch (currentTab) {
					case TAB_NEWS:
						// getItemFragment(TAB_COMM) is cast and used directly here, so this relies
						// on the comments page already existing.
						if (((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM)).getCommentCount().equals("0")) {
							showBt(BT_GOCOMM_SOFA);
						}else{
							gocomment_tv.setText(String.valueOf(((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM)).getCommentCount()));
							showBt(BT_GOCOMM);
						}
						break;
					case TAB_COMM:
						showBt(BT_GONEWS);
						break;
					default:
						break;
					}
					break;

				default:
					break;
				}
			}
		});
		
		// bt_ll is the tappable bottom area whose listener showBt swaps among the three listeners
		// below.
		bt_ll = (RelativeLayout) fragmentView.findViewById(R.id.frag_article_bt_rl);
		
		/**
		 * 评论部分
		 */
		comment_rl = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_comment_rl);
		// The header comment icon moves one page forward: news to comments with a leftward slide,
		// or comments to write. On the write page it does nothing.
		comment_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewPager.getCurrentItem()==TAB_NEWS) {
					viewPager.setCurrentItem(TAB_COMM);
					comment_send_comment_rl.setVisibility(View.VISIBLE);
					comment_send_comment_rl.setAnimation(AnimationUtil.moveToViewleft());
					new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
					new_inc_top_bar_title_tv_comment.setAnimation(AnimationUtil.moveToViewleft());
				}else if (viewPager.getCurrentItem()==TAB_COMM) {
					viewPager.setCurrentItem(TAB_WRITE);
				}
				
			}
		});
		comment_tv = (TextView) fragmentView.findViewById(R.id.frag_commemt_cum_tv);
		
		gocomment_ll = (LinearLayout) fragmentView.findViewById(R.id.frag_article_gocomment_ll);
		gocomment_tv = (TextView) fragmentView.findViewById(R.id.frag_article_gocomment_tv);
		gocomment_sofa_ll = (LinearLayout) fragmentView.findViewById(R.id.frag_article_gocomment_sofa_ll);
		gonews_tv = (TextView) fragmentView.findViewById(R.id.frag_article_gonews_tv);
		send_tv = (TextView) fragmentView.findViewById(R.id.frag_article_comment_send_tv);
		send_et = (EditText) fragmentView.findViewById(R.id.frag_article_comment_send_et);
		// A logged-out user gets a non-focusable box, so a tap fires the click listener below,
		// which redirects to login, instead of giving the box focus.
		setETFocusableIfLogin();
		
		send_et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ImbaApp.getInstance().isLogin()) {
					Tools.hideInputMethod(context, fragmentView);
					((FragmentRedirecter)context).redirect(new LoginFragment());
				}
			}
		});
		
		send_et.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME send action is consumed; returning false leaves every other action
				// to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
        			Tools.hideInputMethod(context, fragmentView);
        			onSendClick(send_et.getText().toString().trim());
        			return true;
        		}
        		return false;
			}
		});
		
		// The starting listener matches the starting page: a tap tries to go to comments.
		bt_ll.setOnClickListener(gocommentListener);
	}
	
	/**
	 * Does nothing while send_et is still null, that is before initView. When logged out only
	 * setFocusable(false) is applied; focusableInTouchMode is left as it was.
	 */
	public void setETFocusableIfLogin() {
		if (send_et != null) {
			if (ImbaApp.getInstance().isLogin()) {
				send_et.setFocusable(true);
				send_et.setFocusableInTouchMode(true);
			}else {
				send_et.setFocusable(false);
			}
		}
	}
	
	/**
	 * 检查底部按钮状态
	 * @param commentCount
	 */
	public void checkBt(String commentCount) {
		// On the news page, "0" blanks the badge and turns swiping off, while e.g. "5" shows "5"
		// and turns it on. On the comments page only a nonzero count is applied. On the write page
		// nothing changes.
		if (currentTab == TAB_NEWS) {
			if (commentCount.equals("0")) {
				viewPager.setScanScroll(false);
				comment_tv.setText("");
			}else{
				comment_tv.setText(commentCount);
				viewPager.setScanScroll(true);
			}
		} else if (currentTab == TAB_COMM && (viewPager == null || !commentCount.equals("0"))) {
			comment_tv.setText(commentCount);
			viewPager.setScanScroll(true);
		}
	}
	
	/**
	 * The toast is laid out from frag_article_sofa_pw and anchored at the bottom, offset by the
	 * comment bar height dimension plus 30 pixels so it sits above the bar.
	 */
	private void showSofaToast() {
		if (mSofaToast == null) {
			View view = View.inflate(context, R.layout.frag_article_sofa_pw, null);
			
			mSofaToast = new MyToast(
					context).makeTextAnim(context, "暂无评论，请抢占沙发呦~",
							Toast.LENGTH_SHORT, R.style.toast_pw_anim, view,
							Gravity.BOTTOM, 0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.inc_comment_send_height) + 30);
		}else{
			mSofaToast.setText("暂无评论，请抢占沙发呦~");
		}
		mSofaToast.show();
	}
	
	/**
	 * 切换底部按钮
	 * @param key
	 */
	private void showBt(int key) {
		// Exactly one of the four bottom views becomes visible, and bt_ll's listener is swapped to
		// match, so one tap area means go to comments, go to news or send. Only the two comment
		// cases touch swiping; BT_GONEWS and BT_SEND leave it as it was.
		switch (key) {
		case BT_GOCOMM:
			gocomment_ll.setVisibility(View.VISIBLE);
			gocomment_sofa_ll.setVisibility(View.INVISIBLE);
			gonews_tv.setVisibility(View.INVISIBLE);
			send_tv.setVisibility(View.INVISIBLE);
			bt_ll.setOnClickListener(gocommentListener);
			viewPager.setScanScroll(true);
			break;
		case BT_GOCOMM_SOFA:
			gocomment_ll.setVisibility(View.INVISIBLE);
			gocomment_sofa_ll.setVisibility(View.VISIBLE);
			gonews_tv.setVisibility(View.INVISIBLE);
			send_tv.setVisibility(View.INVISIBLE);
			bt_ll.setOnClickListener(gocommentListener);
			viewPager.setScanScroll(false);
			break;
		case BT_GONEWS:
			gocomment_ll.setVisibility(View.INVISIBLE);
			gocomment_sofa_ll.setVisibility(View.INVISIBLE);
			gonews_tv.setVisibility(View.VISIBLE);
			send_tv.setVisibility(View.INVISIBLE);
			bt_ll.setOnClickListener(gonewsListener);
			break;
		case BT_SEND:
			gocomment_ll.setVisibility(View.INVISIBLE);
			gocomment_sofa_ll.setVisibility(View.INVISIBLE);
			gonews_tv.setVisibility(View.INVISIBLE);
			send_tv.setVisibility(View.VISIBLE);
			bt_ll.setOnClickListener(sendListener);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Keys for showBt, one per bottom-button mode.
	 */
	public static final int BT_GOCOMM = 0;
	public static final int BT_GOCOMM_SOFA = 1;
	public static final int BT_GONEWS = 2;
	public static final int BT_SEND = 3;
	
	/**
	 * 发送评论的点击事件
	 */
	private OnClickListener sendListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onSendClick(send_et.getText().toString().trim());
		}
	};
	
	/**
	 * 返回新闻页的点击事件
	 */
	private OnClickListener gonewsListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Tools.hideInputMethod(context, fragmentView);
			viewPager.setCurrentItem(TAB_NEWS);
		}
	};
	
	/**
	 * 跳转评论的点击事件
	 */
	private OnClickListener gocommentListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Tools.hideInputMethod(context, fragmentView);
			if (((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM)).getCommentCount().equals("0")) {
				showSofaToast();
			}else{
				viewPager.setCurrentItem(TAB_COMM);
			}
		}
	};
	
	/**
	 * The keyboard is hidden first in every case. Then login is checked, then emptiness through
	 * Tools.stringIsEmpty, and only non-empty content from a logged-in user reaches
	 * sendCommentGetLocation.
	 */
	private void onSendClick(String content) {
		Tools.hideInputMethod(context, fragmentView);
		if (!ImbaApp.getInstance().isLogin()) {
			((FragmentRedirecter)context).redirect(new LoginFragment());
		} else {
			if (Tools.stringIsEmpty(content)) {
				Tools.showShortToast(context,"请输入评论内容");
			} else {
				sendCommentGetLocation(content);
			}
		}
	}
	
	public void sendCommentGetLocation(String content) {
		// 0 marks a top-level comment; in reply state the id stored by reply() is sent. Any other
		// etState leaves it at 0.
		long replay_id = 0;
		switch (etState) {
		case ArticleFragment.ETSTATE_NORMAL:
			replay_id = 0;
			break;
		case ArticleFragment.ETSTATE_REPLY:
			replay_id = replyId;
			break;
		}
        try {
            // The topic id comes from the comments page and is 0 when that page is absent. Content
            // and reply id follow, and the remaining arguments are fixed values passed through
            // unchanged.
            CyanSdk.getInstance(context).submitComment(getTopicId(), content, replay_id, null, 42, 0f, "metadata", new CyanRequestListener<SubmitResp>() {
                @Override
                public void onRequestSucceeded(SubmitResp data) {
                    // On success the comment list is reloaded, the write box is cleared if it
                    // holds text, and swiping is turned back on. etState is not reset here; the
                    // keyboard's -2 state does that.
                    Tools.showShortToast(context, "评论发送成功");
                    refreshComments();
                    ArticleWriteCommentFragment writeCommentFragment = (ArticleWriteCommentFragment) articleFragAdapter.getItemFragment(TAB_WRITE);
                    if (writeCommentFragment != null) {
                    	if (!writeCommentFragment.getCommet().equals("")) {
                            writeCommentFragment.cleanCommet();
                        }
                    }
                    viewPager.setScanScroll(true);
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    // A topic id of 0 means the comments page has not provided one, so a hint to
                    // refresh the list is shown instead of the SDK's error code and message.
                    if (getTopicId() == 0) {
                        Tools.showShortToast(context, "未获取评论列表，评论发送失败，请刷新评论列表");
                    } else {
                        Tools.showShortToast(context, "code:"+e.error_code+" msg:"+e.error_msg);
                    }
                    e.printStackTrace();
                }
            });
        } catch (CyanException e) {
            // A CyanException thrown by the call itself, rather than reported to the listener, is
            // shown as a short toast with its message.
            Toast.makeText(context, e.error_msg, Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public void initData(boolean isFinish) {
		showAll();
	}
	
	/**
	 * Forwards to the comments page without a null check, so the comments page must already exist.
	 */
	public void notifyCommentDataSetChanged() {
		((CommentFragment)articleFragAdapter.getItemFragment(TAB_COMM)).notifyCommentDataSetChanged();
	}
	
	/**
	 * Turned on by setCommentHeader and never turned off; showSharePw ignores taps until it is
	 * true.
	 */
	private boolean isNewsInitDone = false;
	
	/**
	 * The news page is marked ready even when the comments page is missing; the header HTML is
	 * passed on only when it exists.
	 */
	public void setCommentHeader(String title_html) {
		isNewsInitDone = true;
		if ((CommentFragment)articleFragAdapter.getItemFragment(TAB_COMM) != null) {
			((CommentFragment)articleFragAdapter.getItemFragment(TAB_COMM)).setCommentHeader(title_html);
		}
	}
	
	/**
	 * Passes the header script to the comments page when it exists and drops it otherwise.
	 */
	public void setCommentHeaderJs(String js) {
		if ((CommentFragment)articleFragAdapter.getItemFragment(TAB_COMM) != null) {
			((CommentFragment)articleFragAdapter.getItemFragment(TAB_COMM)).setCommentHeaderJs(js);
		}
	}
	
	/**
	 * Modes for the next send: a plain comment, or a reply to replyId.
	 */
	public static final int ETSTATE_NORMAL = 0;
	public static final int ETSTATE_REPLY = 1;
	private int etState = ETSTATE_NORMAL;
	private long replyId = 0;
	
	/**
	 * Puts the bottom box in reply mode: the comment's id becomes the reply target for the next
	 * send, the hint names the author's nickname, and the keyboard is toggled. The mode lasts
	 * until the keyboard reports state -2.
	 */
	public void reply(Comment comment) {
		etState = ETSTATE_REPLY;
		replyId = comment.comment_id;
		send_et.setHint("回复:@" + comment.passport.nickname);
		send_et.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Share does nothing until the news page has delivered its header through setCommentHeader and
	 * the news page instance exists.
	 */
	private void showSharePw() {
		if (isNewsInitDone && ((News2Fragment)articleFragAdapter.getItemFragment(TAB_NEWS)) != null) {
			((News2Fragment)articleFragAdapter.getItemFragment(TAB_NEWS)).showSharePw();
		}
	}
	
	/**
	 * Returns 0 when the comments page does not exist; onRequestFailed reads 0 as the case where
	 * no comment list has been loaded.
	 */
	private long getTopicId() {
		if (articleFragAdapter.getItemFragment(TAB_COMM) != null) {
			return ((CommentFragment)articleFragAdapter.getItemFragment(TAB_COMM)).getTopicId();
		}
		return 0;
	}
	
	/**
	 * Reloads the list on the comments page when it exists; called after a successful send.
	 */
	private void refreshComments() {
		if (articleFragAdapter.getItemFragment(TAB_COMM) != null) {
			((CommentFragment)articleFragAdapter.getItemFragment(TAB_COMM)).refreshComments();
		}
	}
	
	/**
	 * Calls that child pages make into their host. ArticleFragment's public methods of the same
	 * names have matching signatures, though its declaration only extends BaseFragment.
	 */
	public interface ArticleFragmentCallback {
		public void setCommentHeader(String title_html);
		public void setCommentHeaderJs(String js);
		public void reply(Comment comment);
		public void checkBt(String commentCount);
	}
	
}
