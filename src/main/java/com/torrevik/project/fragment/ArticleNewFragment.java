/*
 * Hosts one article as a three-page pager (article body, comment list, comment editor) whose pages
 * come from FragArticleFragAdapter, and swaps the top bars and bottom buttons as the user moves
 * between pages. Arguments packed by newInstance are read in onCreate, and links can be replaced
 * there from the host's check-link list. The host context must implement
 * RefreshNewArticleLinkInterface and FragmentRedirecter, because both are cast from it. Comments
 * go through CyanSdk under the topic id held by the comment page; calling reply switches the next
 * submission to a reply until the keyboard closes. The back button walks a stored article history
 * in BackArticleDao, and the collect button toggles a CollectDao entry keyed by "0" plus the
 * article id.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragArticleFragAdapter;
import com.torrevik.project.domain.CheckLink;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.inter.RefreshNewArticleLinkInterface;
import com.torrevik.project.realm.BackArticleDao;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.realm.bean.BackArticle;
import com.torrevik.project.realm.bean.Collect;
import com.torrevik.project.realm.bean.HCArticle;
import com.torrevik.project.tools.AnimationUtil;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.MyToast;
import com.torrevik.project.widget.MyViewPager;
import com.torrevik.project.widget.ResizeLayout;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 对应布局：frag_articlenew
 */
public class ArticleNewFragment extends BaseFragment {
	/**
	 * Supplies pages by index TAB_NEWS, TAB_COMM and TAB_WRITE. getItemFragment can return null
	 * before a page exists, which is why most lookups below check for null first.
	 */
	private FragArticleFragAdapter articleFragAdapter;
	/**
	 * Set in onAttach from the host context and read in onCreate, which runs after onAttach in the
	 * fragment lifecycle.
	 */
	private RefreshNewArticleLinkInterface refreshNewArticleLinkInterface;

	/**
	 * Copied from the arguments in onCreate; link and share_link may then be overwritten by a
	 * matching CheckLink, and the adapter is built from the resulting values.
	 */
	private String article_id, link, cate_img, article_addtime, title, img, share_link, sid;
	private LinearLayout comment_rl, inc_top_bar_rl, gocomment_ll, gocomment_sofa_ll;
	private RelativeLayout more_rl, news_close, bt_ll, send_comment_rl, comment_send_comment_rl, write_bar, comment_bar;
	private TextView title_tv, comment_tv, gocomment_tv, gonews_tv, send_tv;
	private EditText send_et;
	private MarqueeTextView new_inc_top_bar_title_tv_write, new_inc_top_bar_title_tv_comment;
	private InputMethodManager inputMethodManager;
	private Button send_comment, comment_send_comment;
	/**
	 * Replaced on every click of comment_send_comment; each Timer runs a single keyboard toggle
	 * 500 ms later.
	 */
	private Timer timer;
	private MyViewPager viewPager;
	/**
	 * Page indices for the pager, so they must match the order in which FragArticleFragAdapter
	 * returns its fragments.
	 */
	public static final int TAB_NEWS = 0;
	public static final int TAB_COMM = 1;//留言
	public static final int TAB_WRITE = 2;//发留言
	/**
	 * Updated in onPageSelected; the keyboard listener and checkBt branch on it.
	 */
	private int currentTab = TAB_NEWS;
	/**
	 * Raw list filled from BackArticleDao when the back button is pressed.
	 */
	private ArrayList arrayList;

	/**
	 * Puts all eight strings into the arguments bundle under the same keys onCreate reads, so the
	 * values come back when the system recreates the fragment.
	 */
	public static final ArticleNewFragment newInstance(String article_id, String link, String cate_img, String article_addtime, String title, String img, String share_link, String sid) {
		ArticleNewFragment af = new ArticleNewFragment();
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
		// Relies on the fragment having been built by newInstance; any other construction leaves
		// getArguments null.
		article_id = getArguments().getString("article_id");
		link = getArguments().getString("link");
		cate_img = getArguments().getString("cate_img");
		article_addtime = getArguments().getString("article_addtime");
		title = getArguments().getString("title");
		img = getArguments().getString("img");
		share_link = getArguments().getString("share_link");
		sid = getArguments().getString("sid");
		// The loop never breaks, so if several CheckLinks carry this article id, the last one
		// wins. For example, with two entries for id "7", the link and share link of the second
		// are used.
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
		// The cast throws ClassCastException if the host does not implement the interface.
		this.refreshNewArticleLinkInterface = (RefreshNewArticleLinkInterface) context;
	}

	/**
	 * Forwards the position only when the current page is a News2Fragment; on the comment pages
	 * the call does nothing.
	 */
	public void imgs(int position) {
		if (articleFragAdapter != null) {
			if (articleFragAdapter.getCurrentFragment() instanceof News2Fragment) {
				((News2Fragment) articleFragAdapter.getCurrentFragment()).imgs(position);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView looks up views in fragmentView, so it has to run after baseInit; initData only
		// calls showAll.
		baseInit(R.layout.frag_articlenew);
		initData(false);
		initView();
		return fragmentView;
	}

	/**
	 * Finds the views and attaches every listener. Listeners declared before viewPager is assigned
	 * still work, because they read the field only when clicked.
	 */
	private void initView() {
		/**写评论顶端bar*/
		write_bar = (RelativeLayout) fragmentView.findViewById(R.id.tab_bar_rl_write);
		comment_bar = (RelativeLayout) fragmentView.findViewById(R.id.tab_bar_rl);
		inc_top_bar_rl = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_rl_266);
		// Starting state matches TAB_NEWS: only the main top bar is visible.
		write_bar.setVisibility(View.INVISIBLE);
		inc_top_bar_rl.setVisibility(View.VISIBLE);
		comment_bar.setVisibility(View.INVISIBLE);
		send_comment_rl = (RelativeLayout) fragmentView.findViewById(R.id.send_comment_rl);
		comment_send_comment_rl = (RelativeLayout) fragmentView.findViewById(R.id.comment_send_comment_rl);

		new_inc_top_bar_title_tv_write = (MarqueeTextView) fragmentView.findViewById(R.id.new_inc_top_bar_title_tv_write);
		new_inc_top_bar_title_tv_comment = (MarqueeTextView) fragmentView.findViewById(R.id.new_inc_top_bar_title_tv_comment);

		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		RelativeLayout write = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl_write);
		write.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (inputMethodManager.isActive()) {
					// The keyboard is hidden only if the write page exists.
					ArticleWriteCommentFragment  writeCommentFragment= (ArticleWriteCommentFragment) articleFragAdapter.getItemFragment(TAB_WRITE);
					if (writeCommentFragment != null){
						inputMethodManager.hideSoftInputFromWindow(writeCommentFragment.getEditText().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				// The back arrow on the write bar returns to the comment list and swaps the
				// write-side bottom bar and title for the comment ones.
				viewPager.setCurrentItem(TAB_COMM);
				comment_send_comment_rl.setVisibility(View.VISIBLE);
				send_comment_rl.setVisibility(View.GONE);
				send_comment_rl.setAnimation(AnimationUtil.moveToViewRight());
				new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
				new_inc_top_bar_title_tv_write.setVisibility(View.GONE);
				new_inc_top_bar_title_tv_write.setAnimation(AnimationUtil.moveToViewRight());
			}
		});

		arrayList = new ArrayList<BackArticle>();

		inc_top_bar_rl.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
		RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);

		back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removes the current article from the history first. If entries remain, the last
				// stored entry is opened as a new ArticleNewFragment; otherwise the history is
				// cleared and the fragment back stack is popped.
				BackArticleDao.getInstance().deleteBackById(article_id);
				if (BackArticleDao.getInstance().getBackSize()>=1){
					arrayList.addAll(BackArticleDao.getInstance().getAllBack());
					// The index is the DAO size minus one. On a first press with history [A, B, C]
					// while showing C: C is deleted, the size becomes 2, the list holds [A, B],
					// and index 1 opens B.
					BackArticle backArticle=(BackArticle) arrayList.get(BackArticleDao.getInstance().getBackSize()-1);
					Log.e("arrayList.size();",arrayList.size()+"");
					((FragmentRedirecter) context).redirect(ArticleNewFragment.newInstance(backArticle.getArticle_id(),backArticle.getLink(),backArticle.getCate_img(),backArticle.getArticle_addtime(),backArticle.getArticle_title(),backArticle.getArticle_img(),backArticle.getShare_link(),backArticle.getSid()));
				}else {
					BackArticleDao.getInstance().clearBack();
					getFragmentManager().popBackStack();
				}
			}
		});

		RelativeLayout comment = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl_write_comment);
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow on the comment bar returns to the article page and hides the
				// comment title and bottom bar.
				viewPager.setCurrentItem(TAB_NEWS);
				new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
				new_inc_top_bar_title_tv_comment.setAnimation(AnimationUtil.moveToViewRight());

				comment_send_comment_rl.setVisibility(View.GONE);
				comment_send_comment_rl.setAnimation(AnimationUtil.moveToViewRight());
			}
		});

		send_comment = (Button) fragmentView.findViewById(R.id.send_comment);
		send_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Both comment pages must exist, or the click is ignored entirely.
				CommentFragment commentFragment = (CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM);
				ArticleWriteCommentFragment writeCommentFragment = (ArticleWriteCommentFragment) articleFragAdapter.getItemFragment(TAB_WRITE);
				if (commentFragment == null || writeCommentFragment == null) {
					return;
				}
				// onSendClick checks login and empty text itself. The page switch below depends
				// only on the text being non-empty, not on the submission succeeding, which is
				// reported asynchronously.
				onSendClick(writeCommentFragment.getCommet());
				if(!Tools.stringIsEmpty(writeCommentFragment.getCommet())){
					viewPager.setCurrentItem(TAB_COMM);
					comment_send_comment_rl.setVisibility(View.VISIBLE);
					send_comment_rl.setVisibility(View.GONE);
					send_comment_rl.setAnimation(AnimationUtil.moveToViewRight());
					new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
					new_inc_top_bar_title_tv_write.setVisibility(View.GONE);
					new_inc_top_bar_title_tv_write.setAnimation(AnimationUtil.moveToViewRight());
				}

				// A count of "0" is shown as an empty badge rather than the digit.
				if (commentFragment.getCommentCount().equals("0")) {
					comment_tv.setText("");
				}else{
					comment_tv.setText(String.valueOf(commentFragment.getCommentCount()));
				}
			}
		});

		comment_send_comment = (Button) fragmentView.findViewById(R.id.comment_send_comment);
		comment_send_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches end by moving to the write page. The logged-out branch first
				// redirects to LoginFragment, so the write page is already selected when the user
				// returns.
				if (ImbaApp.getInstance().isLogin()) {
					CommentFragment commentFragment = (CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM);
					ArticleWriteCommentFragment writeCommentFragment = (ArticleWriteCommentFragment) articleFragAdapter.getItemFragment(TAB_WRITE);
					if (commentFragment == null || writeCommentFragment == null) {
						return;
					}
					writeCommentFragment.getEditText().setFocusable(true);
					writeCommentFragment.getEditText().setFocusableInTouchMode(true);
					writeCommentFragment.getEditText().requestFocus();
					// The keyboard toggle is delayed 500 ms, so it happens after requestFocus and
					// the page switch, and it runs on the Timer's own thread.
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}, 500);
					viewPager.setCurrentItem(TAB_WRITE);
					comment_send_comment_rl.setVisibility(View.GONE);
					send_comment_rl.setVisibility(View.VISIBLE);
					send_comment_rl.setAnimation(AnimationUtil.moveToViewleft());
					new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
					new_inc_top_bar_title_tv_write.setVisibility(View.VISIBLE);
					new_inc_top_bar_title_tv_write.setAnimation(AnimationUtil.moveToViewleft());
				} else {
					((FragmentRedirecter) context).redirect(new LoginFragment());
					CommentFragment commentFragment = (CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM);
					ArticleWriteCommentFragment writeCommentFragment = (ArticleWriteCommentFragment) articleFragAdapter.getItemFragment(TAB_WRITE);
					if (commentFragment == null || writeCommentFragment == null) {
						return;
					}
					writeCommentFragment.getEditText().setFocusable(true);
					writeCommentFragment.getEditText().setFocusableInTouchMode(true);
					writeCommentFragment.getEditText().requestFocus();
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}, 500);
					viewPager.setCurrentItem(TAB_WRITE);
					comment_send_comment_rl.setVisibility(View.GONE);
					send_comment_rl.setVisibility(View.VISIBLE);
					send_comment_rl.setAnimation(AnimationUtil.moveToViewleft());
					new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
					new_inc_top_bar_title_tv_write.setVisibility(View.VISIBLE);
					new_inc_top_bar_title_tv_write.setAnimation(AnimationUtil.moveToViewleft());
				}
			}
		});



		viewPager = (MyViewPager) fragmentView.findViewById(R.id.frag_article_viewpager);
		articleFragAdapter = new FragArticleFragAdapter(getChildFragmentManager(), article_id, link, cate_img, article_addtime, title, img, share_link, sid);
		viewPager.setAdapter(articleFragAdapter);
		// A limit of 3 covers all three pages, so once they are created the adapter keeps them
		// alive and getItemFragment can keep returning them.
		viewPager.setOffscreenPageLimit(3);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Each case sets every bar and bottom panel explicitly, so the visible state
				// depends only on the selected page and not on the one it came from.
				currentTab = position;
				switch (position) {
					case TAB_NEWS:
						// Refreshes the comment count badge whenever the user returns to the
						// article.
						CommentFragment commentFragment = (CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM);
						if (commentFragment != null) {
							if (commentFragment.getCommentCount().equals("0")) {
								comment_tv.setText("");
							}else{
								comment_tv.setText(String.valueOf(commentFragment.getCommentCount()));
							}
						}

						comment_send_comment_rl.setVisibility(View.GONE);
						send_comment_rl.setVisibility(View.GONE);
						new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
						new_inc_top_bar_title_tv_write.setVisibility(View.GONE);
						write_bar.setVisibility(View.INVISIBLE);
						inc_top_bar_rl.setVisibility(View.VISIBLE);
						comment_bar.setVisibility(View.INVISIBLE);
						break;
					case TAB_COMM:
						write_bar.setVisibility(View.INVISIBLE);
						inc_top_bar_rl.setVisibility(View.INVISIBLE);
						comment_bar.setVisibility(View.VISIBLE);
						comment_send_comment_rl.setVisibility(View.VISIBLE);
						send_comment_rl.setVisibility(View.GONE);
						new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
						new_inc_top_bar_title_tv_write.setVisibility(View.GONE);
						break;
					case TAB_WRITE:
						write_bar.setVisibility(View.VISIBLE);
						inc_top_bar_rl.setVisibility(View.INVISIBLE);
						comment_bar.setVisibility(View.INVISIBLE);
						comment_send_comment_rl.setVisibility(View.GONE);
						send_comment_rl.setVisibility(View.VISIBLE);
						new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
						new_inc_top_bar_title_tv_write.setVisibility(View.VISIBLE);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		LinearLayout collection = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_collect_rl);
		final RoundImageViewByXfermode collection_iv = (RoundImageViewByXfermode) fragmentView.findViewById(R.id.news_collect);
		collection_iv.setIstouch(true);
		final RoundImageViewByXfermode share_con = (RoundImageViewByXfermode) fragmentView.findViewById(R.id.share_con);
		share_con.setIstouch(true);

		// The collected icon is set only for logged-in users; logged-out users keep the layout's
		// default drawable.
		if (ImbaApp.getInstance().isLogin()) {
			// The key is "0" followed by the article id, e.g. "015" for id "15"; the add and
			// delete paths below must use the same form.
			if(CollectDao.getInstance().isCollectExist("0" + article_id)){
				collection_iv.setBackgroundResource(R.drawable.collect_chick);
			}else{
				collection_iv.setBackgroundResource(R.drawable.collect_no_chick);
			}
		}

		collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login with the keyboard hidden; otherwise the click
				// toggles between adding and removing the collect entry.
				if (!ImbaApp.getInstance().isLogin()) {
					Tools.hideInputMethod(context, fragmentView);
					((FragmentRedirecter) context).redirect(new LoginFragment());
				} else {
					if (!CollectDao.getInstance().isCollectExist("0" + article_id)) {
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
						// The collect date is the current epoch time in milliseconds, stored as a
						// string.
						col.setDate(String.valueOf(System.currentTimeMillis()));
						col.setHcArticle(hcArticle);
						// Called only after the type and the article have been set on the Collect.
						col.setId();
						CollectDao.getInstance().addCollect(col);
						Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
						collection_iv.setBackgroundResource(R.drawable.collect_chick);
					} else {
						CollectDao.getInstance().deleteCollectById("0" + article_id);
						Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
						collection_iv.setBackgroundResource(R.drawable.collect_no_chick);
					}
				}
			}
		});

		LinearLayout shar_rl = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_shar_rl);
		shar_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSharePw();
			}
		});


		final ResizeLayout send_rl = (ResizeLayout) fragmentView.findViewById(R.id.frag_article_comment_send_rl);
		send_rl.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
			}
		});
		// State -2 means the keyboard was hidden and -3 means it was shown; any other value is
		// ignored.
		send_rl.setOnkbdStateListener(new ResizeLayout.onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {
					case -2://hide
						// Hiding the keyboard cancels reply mode, so the next submission is
						// top-level again; replyId stays set but is read only in reply mode.
						etState = ETSTATE_NORMAL;
						send_et.setHint("我要说两句");
						switch (currentTab) {
							case TAB_NEWS:
								// This cast has no null check, so it needs the comment page to
								// exist whenever the keyboard hides on the article page.
								if (((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM)).getCommentCount().equals("0")) {
									showBt(BT_GOCOMM_SOFA);
								} else {
									gocomment_tv.setText(String.valueOf(((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM)).getCommentCount()));
									showBt(BT_GOCOMM);
								}
								break;
							case TAB_COMM:
								showBt(BT_GONEWS);
								break;
						}
						break;
					case -3://show
						showBt(BT_SEND);
						break;
				}
			}
		});
		comment_tv = (TextView) fragmentView.findViewById(R.id.frag_commemt_cum_tv);
		bt_ll = (RelativeLayout) fragmentView.findViewById(R.id.frag_article_bt_rl);
		comment_rl = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_comment_rl);

		comment_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment icon steps forward one page: article to comments, comments to
				// editor. On the editor page it does nothing.
				if (viewPager.getCurrentItem() == TAB_NEWS) {
					viewPager.setCurrentItem(TAB_COMM);
					comment_send_comment_rl.setVisibility(View.VISIBLE);
					comment_send_comment_rl.setAnimation(AnimationUtil.moveToViewleft());
					new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
					new_inc_top_bar_title_tv_comment.setAnimation(AnimationUtil.moveToViewleft());
				} else if (viewPager.getCurrentItem() == TAB_COMM) {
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
		// For logged-out users the field is not focusable, so a tap reaches the click listener
		// below and redirects to login instead of opening the keyboard.
		setETFocusableIfLogin();
		send_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ImbaApp.getInstance().isLogin()) {
					Tools.hideInputMethod(context, fragmentView);
					((FragmentRedirecter) context).redirect(new LoginFragment());
				}
			}
		});
		send_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME send action submits; returning false for other actions leaves them
				// to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					Tools.hideInputMethod(context, fragmentView);
					onSendClick(send_et.getText().toString().trim());
					return true;
				}
				return false;
			}
		});
		// Default bottom-button action until showBt replaces the listener.
		bt_ll.setOnClickListener(gocommentListener);


	}

	/**
	 * Does nothing if called before initView has found send_et. It can be called again after a
	 * login state change.
	 */
	public void setETFocusableIfLogin() {
		if (send_et != null) {
			if (ImbaApp.getInstance().isLogin()) {
				send_et.setFocusable(true);
				send_et.setFocusableInTouchMode(true);
			} else {
				send_et.setFocusable(false);
			}
		}
	}

	/**
	 * On the article page, "0" clears the badge and calls setScanScroll(false), while any other
	 * count shows it and calls setScanScroll(true). On the comment page only non-zero counts
	 * update anything, and on the write page the call is ignored.
	 */
	public void checkBt(String comment_count) {
		if (currentTab == TAB_NEWS) {
			if (comment_count.equals("0")) {
				viewPager.setScanScroll(false);
				comment_tv.setText("");
			} else {
				comment_tv.setText(comment_count);
				viewPager.setScanScroll(true);
			}
		}else if (currentTab == TAB_COMM) {
			if (viewPager != null) {
				if (!comment_count.equals("0")) {
					comment_tv.setText(comment_count);
					viewPager.setScanScroll(true);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.e("文章++++++++++++++++", "22222222222222");
		super.onDestroy();
	}

	/**
	 * Created lazily once and reused; later calls only reset the text before showing it.
	 */
	private MyToast mSofaToast;

	private void showSofaToast() {
		if (mSofaToast == null) {
			View view = View.inflate(context, R.layout.frag_article_sofa_pw, null);
			// Anchored at the bottom, raised by the comment bar height plus 30 pixels.
			mSofaToast = new MyToast(context)
					.makeTextAnim(context, "暂无评论，请抢占沙发呦~", Toast.LENGTH_SHORT,
							R.style.toast_pw_anim, view, Gravity.BOTTOM, 0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.inc_comment_send_height) + 30);
		} else {
			mSofaToast.setText("暂无评论，请抢占沙发呦~");
		}
		mSofaToast.show();
	}


	/**
	 * Bottom-button modes used by showBt.
	 */
	public static final int BT_GOCOMM = 0;
	public static final int BT_GOCOMM_SOFA = 1;
	public static final int BT_GONEWS = 2;
	public static final int BT_SEND = 3;

	/**
	 * Each mode makes exactly one of the four bottom views visible and points bt_ll at the
	 * matching listener. BT_GONEWS and BT_SEND leave the pager's scan-scroll setting unchanged.
	 */
	private void showBt(int style) {
		switch (style) {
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
		}
	}

	private View.OnClickListener sendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onSendClick(send_et.getText().toString().trim());
		}
	};

	/**
	 * Order of checks: hide the keyboard, require login, reject empty text with a toast, then
	 * submit. Callers pass text that may or may not be trimmed.
	 */
	private void onSendClick(String content) {
		Tools.hideInputMethod(context, fragmentView);
		if (!ImbaApp.getInstance().isLogin()) {
			((FragmentRedirecter) context).redirect(new LoginFragment());
		} else {
			if (Tools.stringIsEmpty(content)) {
				Tools.showShortToast(context, "请输入评论内容");
			} else {
				sendCommentGetLocation(content);
			}
		}
	}

	private View.OnClickListener gonewsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Tools.hideInputMethod(context, fragmentView);
			viewPager.setCurrentItem(TAB_NEWS);
		}
	};
	/**
	 * With zero comments it shows the sofa toast instead of opening an empty comment page. The
	 * cast is not null-checked.
	 */
	private View.OnClickListener gocommentListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Tools.hideInputMethod(context, fragmentView);
			if (((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM)).getCommentCount().equals("0")) {
				showSofaToast();
			} else {
				viewPager.setCurrentItem(TAB_COMM);
			}
		}
	};

	@Override
	public void initData(boolean isRefresh) {
		showAll();
	}

	/**
	 * Set the first time setCommentHeader is called; sharing is ignored until then.
	 */
	private boolean isNewsInitDone = false;

	/**
	 * Has no null check, so it must only be called once the comment page exists.
	 */
	public void notifyCommentDataSetChanged() {
		((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM)).notifyCommentDataSetChanged();
	}

	public void setCommentHeader(String title_html) {
		isNewsInitDone = true;

		if ((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM) != null) {
			((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM)).setCommentHeader(title_html);
		}
	}

	public void setCommentHeaderJs(String js) {
		if ((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM) != null) {
			((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM)).setCommentHeaderJs(js);
		}
	}


	private long replyId = 0;
	private int etState = ETSTATE_NORMAL;
	public static final int ETSTATE_NORMAL = 0;
	public static final int ETSTATE_REPLY = 1;

	/**
	 * Enters reply mode: stores the target comment id, shows the nickname in the hint, focuses the
	 * field and toggles the keyboard. The mode lasts until the keyboard-hidden event resets it.
	 */
	public void reply(Comment comment) {
		etState = ETSTATE_REPLY;
		replyId = comment.comment_id;
		send_et.setHint("回复:@" + comment.passport.nickname);
		send_et.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Delegates to the article page, but only after the article has reported its header and only
	 * if that page exists.
	 */
	private void showSharePw() {
		if (isNewsInitDone){
			if ((News2Fragment) articleFragAdapter.getItemFragment(TAB_NEWS) != null) {
				((News2Fragment) articleFragAdapter.getItemFragment(TAB_NEWS)).showSharePw();
			}
		}

	}

	/**
	 * Returns 0 when the comment page does not exist; the failure callback uses 0 to tell the user
	 * the list was never loaded.
	 */
	private long getTopicId() {
		return articleFragAdapter.getItemFragment(TAB_COMM) != null ? ((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM)).getTopicId() : 0;
	}

	private void refreshComments() {
		if (articleFragAdapter.getItemFragment(TAB_COMM) != null) {
			((CommentFragment) articleFragAdapter.getItemFragment(TAB_COMM)).refreshComments();
		}
	}

	/**
	 * The reply id is 0 for a top-level comment and replyId in reply mode. It is read at call
	 * time, so a reply started and then dropped by hiding the keyboard is sent as top-level.
	 */
	private void sendCommentGetLocation(final String content) {
		long rid = 0L;
		switch (etState) {
			case ETSTATE_NORMAL:
				rid = 0L;
				break;
			case ETSTATE_REPLY:
				rid = replyId;
				break;
		}
		CyanSdk sdk;
		try {
			sdk = CyanSdk.getInstance(context);
			sdk.submitComment(getTopicId(), content,
					rid,	//回复评论id，二级评论时使用，一般0
					null,
					42,
					0f,
					"metadata", new CyanRequestListener<SubmitResp>() {
						// On success the input field is cleared and the comment page reloads its
						// list.
						@Override
						public void onRequestSucceeded(SubmitResp resp) {
							Tools.showShortToast(context, "评论发送成功");
							send_et.setText("");
							refreshComments();
						}

						@Override
						public void onRequestFailed(CyanException e) {
							// A topic id of 0 gets a hint to refresh the list; any other failure
							// shows the SDK's error code and message.
							if (getTopicId() == 0) {
								Tools.showShortToast(context, "未获取评论列表，评论发送失败，请刷新评论列表");
							} else {
								Tools.showShortToast(context, "code:" + e.error_code + " msg:" + e.error_msg);
							}
							e.printStackTrace();
						}
					});
		} catch (CyanException e) {
			//初始化异常信息
			Toast.makeText(context, e.error_msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The signatures match this fragment's public setCommentHeader, setCommentHeaderJs, checkBt
	 * and reply methods, through which the child pages report header content, comment counts and
	 * reply targets.
	 */
	public interface ArticleFragmentCallback {
		void setCommentHeader(String title_html);
		void setCommentHeaderJs(String js);
		void checkBt(String comment_count);
		void reply(Comment comment);
	}
}
