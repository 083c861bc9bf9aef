/*
 * Shows an article's photo gallery and its comment list as two pages of one pager, under a bottom
 * bar whose single click target changes role. The pager listeners and the keyboard-state listener
 * choose a bottom-bar mode through showBt. They read the comment count from the comment page
 * fragment held by the adapter, and a count of "0" switches to the sofa prompt and calls
 * setScanScroll(false). Sending goes through onSendClick, which redirects logged-out users to
 * login and otherwise submits through the Cyan SDK. It sends a reply instead of a plain comment
 * once reply() has set etState and replyId.
 */
package com.torrevik.project.fragment;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragPhotosFragAdapter;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MyToast;
import com.torrevik.project.widget.MyViewPager;
import com.torrevik.project.widget.ResizeLayout;
import com.torrevik.project.widget.ResizeLayout.onKybdsChangeListener;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

public class PhotosFragment extends BaseFragment {
	/**
	 * Pager positions; every lookup of getItemFragment(TAB_COMM) in this class casts the result to
	 * PhotosCommentFragment.
	 */
	public static final int TAB_PHOTOS = 0;
	public static final int TAB_COMM = 1;
	/*
	 * 底部栏按钮状态
	 */
	/** 显示有评论 */
	public static final int BT_GOCOMM = 0;
	/** 显示抢沙发 */
	public static final int BT_GOCOMM_SOFA = 1;
	/** 显示看新闻 */
	public static final int BT_GONEWS = 2;
	/** 显示发送按钮 */
	public static final int BT_SEND = 3;
	/**
	 * 父Activity的回调接口
	 */
	public interface PhotosFragmentCallback {
		public void toggleDesc();

		public void setCanScroll(boolean canScroll);

		public void checkPhotosBt(String commentCount);

		public void setDesc(SpannableStringBuilder title_html);

		public void pfSetCommentSidAndTitle(String sid, String title);

		public void pfSetCommentHeader(String string);
	}

	private RelativeLayout top_bar_rl;
	private ScrollView desc_sv;
	private TextView desc_tv;
	private RelativeLayout bt_rl;
	private TextView gocomment_tv;

	private MyViewPager viewPager;
	private FragPhotosFragAdapter fragPhotosFragAdapter;
	/** 布局动画变换器 */
	private LayoutTransition mTransitioner;
	
	/* 前往评论按钮 */
	private LinearLayout gocomment_ll;

	private LinearLayout gocomment_sofa_ll;

	/** 看新闻 */
	private TextView gonews_tv;

	/* 评论发送框 */
	/** 发表按钮 */
	private TextView send_tv;
	/** 输入框 */
	private EditText send_et;
	/** 沙发提示 */
	private MyToast mSofaToast;

	/**
	 * Read from the arguments in onCreate and handed to the pager adapter in initView.
	 */
	private String article_id;

	/**
	 * Stores the id under the same "article_id" key that onCreate reads back, so the id travels in
	 * the fragment arguments instead of a constructor.
	 */
	public static final PhotosFragment newInstance(String article_id) {
		PhotosFragment f = new PhotosFragment();
		Bundle bundle = new Bundle();
		bundle.putString("article_id", article_id);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		article_id = getArguments().getString("article_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// baseInit must run first, because initView looks up every view inside fragmentView and
		// initTransition uses all_rl.
		baseInit(R.layout.frag_photos);
		initView();
		initTransition();
		return fragmentView;
	}

	private void initView() {
		RelativeLayout back_rl = (RelativeLayout) fragmentView
				.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		viewPager = (MyViewPager) fragmentView
				.findViewById(R.id.frag_photos_viewpager);
		fragPhotosFragAdapter = new FragPhotosFragAdapter(
				getChildFragmentManager(), article_id);
		viewPager.setAdapter(fragPhotosFragAdapter);
		// Keeps the neighbouring page alive, so the comment fragment that
		// getItemFragment(TAB_COMM) returns exists while the photos page is showing.
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The description and top bar are shown only on the photos page and hidden on any
				// other page.
				if (viewPager.getCurrentItem() == 0) {
					hideShowDesc(true);
				} else {
					hideShowDesc(false);
				}

				switch (position) {
				case 0:// photos
					// For example, a count of "0" selects the sofa mode, while "12" puts "12" into
					// gocomment_tv and selects the normal go-to-comments mode.
					if (((PhotosCommentFragment) fragPhotosFragAdapter
							.getItemFragment(TAB_COMM)).getCommentCount()
							.equals("0")) {
						showBt(BT_GOCOMM_SOFA);
					} else {
						gocomment_tv.setText(((PhotosCommentFragment) fragPhotosFragAdapter
								.getItemFragment(TAB_COMM)).getCommentCount());
						showBt(BT_GOCOMM);
					}
					break;
				case 1:// comment
					showBt(BT_GONEWS);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				switch (arg0) {
				// Dragging away from the photos page hides the description, and settling while the
				// current item is still the photos page shows it again.
				case ViewPager.SCROLL_STATE_DRAGGING:// 拖住
					if (viewPager.getCurrentItem() == 0) {
						hideShowDesc(false);
					}
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 下沉
					if (viewPager.getCurrentItem() == 0) {
						hideShowDesc(true);
					}
					break;
				default:
					break;
				}
			}
		});

		top_bar_rl = (RelativeLayout) fragmentView
				.findViewById(R.id.frag_photos_top_bar_rl);
		desc_sv = (ScrollView) fragmentView
				.findViewById(R.id.frag_photos_desc_sv);
		desc_tv = (TextView) fragmentView
				.findViewById(R.id.frag_photos_desc_tv);

		ResizeLayout send_rl = (ResizeLayout) fragmentView
				.findViewById(R.id.frag_photos_comment_send_rl);
		send_rl.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
			}
		});
		send_rl.setOnkbdStateListener(new onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {
				// When the keyboard shows, the bar becomes the send button. When it hides, the bar
				// goes back to the same per-page choice as onPageSelected.
				case -3:// 键盘弹出
					showBt(BT_SEND);
					break;
				case -2:// 键盘收起
					// Ends any pending reply, so the next send is a plain comment; the replyId
					// field keeps its old value but is ignored in the normal state.
					etState = ETSTATE_NORMAL;
					send_et.setHint("我要说两句");
					switch (viewPager.getCurrentItem()) {
					case 0:
						if (((PhotosCommentFragment) fragPhotosFragAdapter
								.getItemFragment(TAB_COMM)).getCommentCount()
								.equals("0")) {
							showBt(BT_GOCOMM_SOFA);
						} else {
							gocomment_tv.setText(((PhotosCommentFragment) fragPhotosFragAdapter
									.getItemFragment(TAB_COMM))
									.getCommentCount());
							showBt(BT_GOCOMM);
						}
						break;
					case 1:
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

		bt_rl = (RelativeLayout) fragmentView
				.findViewById(R.id.frag_photos_bt_rl);

		// 前往评论
		gocomment_ll = (LinearLayout) fragmentView
				.findViewById(R.id.frag_photos_gocomment_ll);
		gocomment_tv = (TextView) fragmentView
				.findViewById(R.id.frag_photos_gocomment_tv);
		// 抢沙发
		gocomment_sofa_ll = (LinearLayout) fragmentView
				.findViewById(R.id.frag_photos_gocomment_sofa_ll);

		// 前往新闻
		gonews_tv = (TextView) fragmentView
				.findViewById(R.id.frag_photos_gonews_tv);

		// 发送评论
		send_tv = (TextView) fragmentView
				.findViewById(R.id.frag_photos_comment_send_tv);
		send_et = (EditText) fragmentView
				.findViewById(R.id.frag_photos_comment_send_et);

		// Must run after send_et is assigned, because setETFocusableIfLogin does nothing while
		// send_et is null.
		this.setETFocusableIfLogin();

		// Reached when the field is not focusable, which is the logged-out case set by
		// setETFocusableIfLogin, so a tap sends the user to the login screen.
		send_et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果未登录，跳转到登录页面，否则什么都不做
				if (!ImbaApp.getInstance().isLogin()) {
					Tools.hideInputMethod(context, fragmentView);
					// The host context must implement FragmentRedirecter; otherwise this cast
					// throws ClassCastException.
					FragmentRedirecter redirecter = (FragmentRedirecter) context;
					redirecter.redirect(new LoginFragment());
				}
			}
		});

		send_et.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's send action is consumed; other editor actions return false
				// and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					Tools.hideInputMethod(context, fragmentView);
					onSendClick(send_et.getText().toString().trim());
					handled = true;
				}
				return handled;
			}
		});

		// Initial click target before any page or keyboard event calls showBt.
		bt_rl.setOnClickListener(gocommentListener);

		showAll();
	}

	/**
	 * Public so it can be called again when the login state changes. A logged-out field cannot
	 * take focus, so a tap reaches the click listener instead of opening the keyboard.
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
	 * 显示底部按钮
	 */
	private void showBt(int key) {
		// Each mode makes exactly one of the four bar views VISIBLE and the others INVISIBLE, so
		// they keep their layout space, and rebinds the whole bar's click listener. Only GOCOMM
		// and GOCOMM_SOFA change swiping; the other two modes leave it as it was.
		switch (key) {
		case BT_GOCOMM: {
			gocomment_ll.setVisibility(View.VISIBLE);
			gocomment_sofa_ll.setVisibility(View.INVISIBLE);
			gonews_tv.setVisibility(View.INVISIBLE);
			send_tv.setVisibility(View.INVISIBLE);
			bt_rl.setOnClickListener(gocommentListener);
			viewPager.setScanScroll(true);
		}
			break;

		case BT_GOCOMM_SOFA: {
			gocomment_ll.setVisibility(View.INVISIBLE);
			gocomment_sofa_ll.setVisibility(View.VISIBLE);
			gonews_tv.setVisibility(View.INVISIBLE);
			send_tv.setVisibility(View.INVISIBLE);
			bt_rl.setOnClickListener(gocommentListener);
			viewPager.setScanScroll(false);
		}
			break;

		case BT_GONEWS: {
			gocomment_ll.setVisibility(View.INVISIBLE);
			gocomment_sofa_ll.setVisibility(View.INVISIBLE);
			gonews_tv.setVisibility(View.VISIBLE);
			send_tv.setVisibility(View.INVISIBLE);
			bt_rl.setOnClickListener(gonewsListener);
		}
			break;

		case BT_SEND: {
			gocomment_ll.setVisibility(View.INVISIBLE);
			gocomment_sofa_ll.setVisibility(View.INVISIBLE);
			gonews_tv.setVisibility(View.INVISIBLE);
			send_tv.setVisibility(View.VISIBLE);
			bt_rl.setOnClickListener(sendListener);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * commentCount must not be null. On the photos tab it updates the bar. On the comment tab a
	 * count of "0" jumps back to photos, and any other count changes nothing.
	 */
	public void checkPhotosBt(String commentCount) {
		if (viewPager.getCurrentItem() == TAB_PHOTOS) {
			if (commentCount.equals("0")) {
				showBt(BT_GOCOMM_SOFA);
			} else {
				gocomment_tv.setText(commentCount);
				showBt(BT_GOCOMM);
			}
		} else if (viewPager.getCurrentItem() == TAB_COMM) {
			if (viewPager != null) {
				if (commentCount.equals("0")) {
					viewPager.setCurrentItem(TAB_PHOTOS);
				}
			}
		}
	}

	/**
	 * Builds the toast once and places it above the send bar, at that bar's height plus 30 pixels
	 * from the bottom. Later calls reuse it and only reset the text.
	 */
	private void showSofaToast() {
		if (mSofaToast == null) {
			View view = View.inflate(context, R.layout.frag_article_sofa_pw,
					null);
			mSofaToast = new MyToast(context).makeTextAnim(context,
					"暂无评论，请抢占沙发呦~", Toast.LENGTH_SHORT,
					R.style.toast_pw_anim, view, Gravity.BOTTOM, 0,
					(ImbaApp.getInstance().getResources()
							.getDimensionPixelSize(R.dimen.inc_comment_send_height) + 30));
		} else {
			mSofaToast.setText("暂无评论，请抢占沙发呦~");
		}
		mSofaToast.show();
	}

	/** 点看新闻 */
	private OnClickListener gonewsListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Tools.hideInputMethod(context, fragmentView);
			viewPager.setCurrentItem(TAB_PHOTOS);
		}
	};

	/** 评论发表 */
	private OnClickListener sendListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onSendClick(send_et.getText().toString().trim());
		}
	};

	/** 点前往评论 */
	private OnClickListener gocommentListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Tools.hideInputMethod(context, fragmentView);
			// With no comments there is nothing to browse, so the sofa prompt appears instead of a
			// page switch.
			if (((PhotosCommentFragment) fragPhotosFragAdapter
					.getItemFragment(TAB_COMM)).getCommentCount().equals("0")) {
				showSofaToast();
			} else {
				viewPager.setCurrentItem(TAB_COMM);
			}
		}
	};

	/**
	 * Callers pass trimmed text, so whitespace-only input arrives as an empty string and gets the
	 * "enter content" toast.
	 */
	private void onSendClick(String content) {
		Tools.hideInputMethod(context, fragmentView);
		if (!ImbaApp.getInstance().isLogin()) {
			FragmentRedirecter redirecter = (FragmentRedirecter) context;
			redirecter.redirect(new LoginFragment());
		} else {
			if (Tools.stringIsEmpty(content)) {
				Tools.showShortToast(context, "请输入评论内容");
			} else {
				sendCommentGetLocation(content);
			}
		}
	}

	/*
	 * 评论
	 */
	public static final int ETSTATE_NORMAL = 0;
	public static final int ETSTATE_REPLY = 1;
	/**
	 * Read by sendCommentGetLocation together with replyId to decide between a new comment and a
	 * reply.
	 */
	private int etState = ETSTATE_NORMAL;// 0 为普通评论 1 为回复

	private long replyId = 0;

	private void sendCommentGetLocation(String content) {
		// This local value shadows the field and stays 0 unless the state is ETSTATE_REPLY.
		long replyId = 0;
		switch (etState) {
		case ETSTATE_NORMAL:
			replyId = 0;
			break;
		case ETSTATE_REPLY:
			replyId = PhotosFragment.this.replyId;
			break;
		default:
			break;
		}
		try {
			// The topic id comes from the comment fragment and is 0 when that fragment is absent.
			CyanSdk.getInstance(context).submitComment(getTopicId(),
					content, replyId, null, 42, 0.0F, "metadata",
					new CyanRequestListener<SubmitResp>() {
						@Override
						public void onRequestSucceeded(SubmitResp data) {
							Tools.showShortToast(context, "评论发送成功");
							// On success the input is cleared and the comment page is asked to
							// reload, which leaves etState unchanged.
							send_et.setText("");
							refreshComments();
						}

						@Override
						public void onRequestFailed(CyanException e) {
							// A topic id of 0 gets its own message, because the comment list has
							// not supplied a topic yet; any other failure shows the SDK's code and
							// message.
							if (getTopicId() == 0) {
								Tools.showShortToast(context,
										"未获取评论列表，评论发送失败，请刷新评论列表");
							} else {
								Tools.showShortToast(context, "code:"
										+ e.error_code + " msg:"
										+ e.error_msg);
							}
							e.printStackTrace();
						}
					});
		} catch (CyanException exception) {
			// Catches errors that the SDK throws synchronously, before any request callback runs.
			Toast.makeText(context, exception.error_msg,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public void initData(boolean isRefresh) {

	}

	private void initTransition() {
		mTransitioner = new LayoutTransition();
		// all_rl comes from the base class; the transition animates visibility changes of its
		// children, such as the top bar and description hiding.
		all_rl.setLayoutTransition(mTransitioner);
	}

	/**
	 * 如果显示，则隐藏，如果隐藏，则显示
	 */
	public void toggleDesc() {
		// The top bar's visibility stands for both views, which hideShowDesc always sets together.
		if (top_bar_rl.getVisibility() == View.VISIBLE) {
			hideShowDesc(false);
		} else {
			hideShowDesc(true);
		}
	}

	/** 设置描述 */
	public void setDesc(SpannableStringBuilder desc) {
		desc_tv.setText(desc);
	}

	public void hideShowDesc(boolean show) {
		if (show) {
			top_bar_rl.setVisibility(View.VISIBLE);
			desc_sv.setVisibility(View.VISIBLE);
		} else {
			top_bar_rl.setVisibility(View.INVISIBLE);
			desc_sv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Can only turn swiping on, and only when the count is not "0"; a false argument is ignored,
	 * so swiping is turned off through showBt.
	 */
	public void setCanScroll(boolean canScroll) {
		if (canScroll) {
			if (!((PhotosCommentFragment) fragPhotosFragAdapter
					.getItemFragment(TAB_COMM)).getCommentCount().equals("0")) {
				viewPager.setScanScroll(canScroll);
			}
		}
	}

	public void notifyCommentDataSetChanged() {
		// 更新评论列表
		((PhotosCommentFragment) fragPhotosFragAdapter
				.getItemFragment(TAB_COMM)).notifyCommentDataSetChanged();
	}

	public void setCommentHeader(String title_html) {
		if (((PhotosCommentFragment) fragPhotosFragAdapter
				.getItemFragment(TAB_COMM)) != null) {
			((PhotosCommentFragment) fragPhotosFragAdapter
					.getItemFragment(TAB_COMM)).setCommentHeader(title_html);
		}
	}
	
	public void setCommentSid(String sid,String title){
		if (((PhotosCommentFragment) fragPhotosFragAdapter
				.getItemFragment(TAB_COMM)) != null) {
			((PhotosCommentFragment) fragPhotosFragAdapter
					.getItemFragment(TAB_COMM)).setCommentSidandTitle(sid,title);
		}
	}
	
	/**
	 * Switches to reply mode and forces the keyboard open. The keyboard-hidden callback later
	 * returns to normal mode and restores the default hint.
	 */
	public void reply(Comment comment) {
		etState = ETSTATE_REPLY;
		replyId = comment.comment_id;
		send_et.setHint("回复:@" + comment.passport.nickname);
		send_et.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Returns 0 when the comment fragment has not been created yet, which the failure handler
	 * above treats as its own case.
	 */
	private long getTopicId() {
		return (fragPhotosFragAdapter.getItemFragment(TAB_COMM) != null) ? (((PhotosCommentFragment) fragPhotosFragAdapter
				.getItemFragment(TAB_COMM)).getTopicId())
				: 0;
	}

	/**
	 * Does nothing if the comment fragment is absent.
	 */
	private void refreshComments() {
		if (fragPhotosFragAdapter.getItemFragment(TAB_COMM) != null) {
			((PhotosCommentFragment) fragPhotosFragAdapter
					.getItemFragment(TAB_COMM)).refreshComments();
		}
	}
}
