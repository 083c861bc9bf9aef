/*
 * Hosts one playback or live-room fragment, picked in onCreate from the integer "type" extra, and
 * keeps the FloatWindow view named "video" in step with the activity lifecycle. When both ImbaApp
 * float-window checks hold, several steps follow: onCreate for the new-live type makes that window
 * unclickable, onRestart shows it again, onResume shrinks it from a full-width 16:9 size to a
 * small window at the bottom right, and onStop hides it once the app's process leaves the
 * foreground. Overlay-permission results for the match screen are passed on to a MatchFragment.
 */
package com.torrevik.project.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.Match;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.fragment.LiveFragment;
import com.torrevik.project.fragment.LiveNewFragment;
import com.torrevik.project.fragment.MatchFragment;
import com.torrevik.project.fragment.MatchLiveFragment;
import com.torrevik.project.fragment.MatchNewFragment;
import com.torrevik.project.fragment.StreamLiveFragment;
import com.torrevik.project.fragment.TestLiveFragment;
import com.torrevik.project.fragment.VideoFragment;
import com.torrevik.project.fragment.YoukuFragment;
import com.torrevik.project.tools.Tools;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class VideoActivity extends BaseActivity {


	/**
	 * Values of the "type" intent extra; each one selects a fragment in onCreate, and a missing
	 * extra falls back to TYPE_VIDEO.
	 */
	public static final int TYPE_VIDEO = 0;
	public static final int TYPE_LIVE = 1;
	public static final int TYPE_STREAM_LIVE = 2;
	public static final int TYPE_MATCH = 3;
	public static final int TYPE_NEW_LIVE = 4;
	public static final int TYPE_YOUKU = 5;
	public static final int TYPE_TEST = 6;
	private boolean isLive = true;
	private int videoWidth;
	private int videoHeight;
	private ValueAnimator mAnimator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		parentView = View.inflate(context, R.layout.act_video, null);
		setContentView(parentView);

		fragmentManager = getSupportFragmentManager();
		fragmentNameStack = new Stack<String>();
		// These three parcelable extras are read for every type, but only TYPE_MATCH passes them
		// on; each is null when the caller did not add it.
		Match match = getIntent().getParcelableExtra("match");
		MatchDetail matchDetail = getIntent().getParcelableExtra("matchDetail");
		ArrayList<TFItem> tfItems = getIntent().getParcelableArrayListExtra("tfItems");
		// A type outside 0..6 matches no case, so no fragment is added and only the bare act_video
		// layout shows.
		switch (getIntent().getIntExtra("type", TYPE_VIDEO)) {
			case TYPE_VIDEO:
				changeFragment(VideoFragment.newInstance(getIntent().getStringExtra("vid")), ANIM_TYPE_NO);
				break;
			case TYPE_LIVE:
				changeFragment(LiveFragment.newInstance(getIntent().getStringExtra("live_room_id"), getIntent().getStringExtra("channel_name")), ANIM_TYPE_NO);
				break;
			case TYPE_STREAM_LIVE:
				changeFragment(StreamLiveFragment.newInstance(getIntent().getStringExtra("stream"), getIntent().getStringExtra("title"), getIntent().getStringExtra("stream1")), ANIM_TYPE_NO);
				break;
			case TYPE_MATCH:
				changeFragment(MatchNewFragment.newInstance(
						getIntent().getStringExtra("match_id"),
						getIntent().getStringExtra("match_title"),
						matchDetail,
						tfItems,
						match,
						getIntent().getStringExtra("matchType"),
						getIntent().getStringExtra("isF")), ANIM_TYPE_NO);
				break;
			case TYPE_NEW_LIVE:
				// With float windows enabled, the existing "video" window is made unclickable
				// while the new live room opens; the nested checks avoid calling getView on a
				// missing window.
				if (ImbaApp.getInstance().isUserOpenFloatWindows() && ImbaApp.getInstance().isNewBuildePhone()) {
					//小窗不可点击
					if(FloatWindow.get("video") != null &&  ImbaApp.getInstance().isFloatWindow() && FloatWindow.get("video").getView()!=null) {
						FloatWindow.get("video").getView().setClickable(false);
					}
				}
				changeFragment(LiveNewFragment.newInstance(getIntent().getStringExtra("live_room_id"), getIntent().getStringExtra("channel_name"),getIntent().getStringExtra ("clickType")), ANIM_TYPE_NO);
				break;
			case TYPE_YOUKU:
				changeFragment(YoukuFragment.newInstance(getIntent().getStringExtra("vid"), getIntent().getStringExtra("url")), ANIM_TYPE_NO);
				break;
			case TYPE_TEST:
				changeFragment(TestLiveFragment.newInstance(getIntent().getStringExtra("live_room_id")), ANIM_TYPE_NO);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Undoes onStop by showing the hidden window again.
		if (ImbaApp.getInstance().isUserOpenFloatWindows() && ImbaApp.getInstance().isNewBuildePhone()) {
			//显示小窗
			if(FloatWindow.get("video") != null &&  ImbaApp.getInstance().isFloatWindow()) {
				FloatWindow.get("video").show();
			}
		}
		// The lookup uses the class name as tag, so it finds nothing for the other types and no
		// video is resumed.
		VideoFragment fragment = (VideoFragment) fragmentManager.findFragmentByTag(VideoFragment.class.getName());
		if(fragment!=null){
			fragment.ResumeVideo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//判断悬浮窗是否为空，直到发现添加窗口时执行更新大小的动画
		if (ImbaApp.getInstance().isUserOpenFloatWindows() && ImbaApp.getInstance().isNewBuildePhone()) {
			if (FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
				// The shrink only runs while the window still has the full-width 16:9 size: on a
				// 1080-pixel-wide screen that is 1080 x 607, because 1080 * 0.5625 = 607.5 and the
				// int cast truncates it. Any other size, or no layout params, returns early, so a
				// window that is already shrunk is not animated again.
				videoWidth = Tools.getScreenWidth(this);
				videoHeight = (int) (videoWidth * 0.5625);//按照16:9的显示比例计算初始播放的高度
				final View view = FloatWindow.get("video").getView();
				if (view.getLayoutParams() == null) {
					return;
				}
				int fw = view.getLayoutParams().width;
				int fh = view.getLayoutParams().height;
				if (fw != videoWidth || fh != videoHeight) {
					return;
				}
				Rect rectangle = new Rect();
				Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
				String property = Tools.getProperty();
				// The bottom gap defaults to the tab height. The smaller dp_8 gap is used only
				// when the text after the first character of getProperty parses to 9 or more and
				// the screen ratio exceeds 1.8. For example, a tail of "10" with a ratio of 2.0
				// takes dp_8. A non-empty property needs an integer after its first character for
				// parseInt.
				int bottombar = 0;// 小窗底部的下边距
				if (Tools.stringIsEmpty(property)) {
					bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
				} else if (Integer.parseInt(property.substring(1, property.length())) >= 9 && Tools.getScreenRatio(context.getApplicationContext()) > 1.8) {
					bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8);
				} else {
					bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
				}
				int density = Tools.getScreenDensity_ByWindowManager(this);
				// Start values are the window's current position and full size. End values give a
				// windowswight x windowsheight window two density units in from the right edge,
				// with its top at the screen height minus the window height, the status bar height
				// and the bottom gap.
				PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("translationX", FloatWindow.get("video").getX(),
						Tools.getScreenWidth(context.getApplicationContext()) - density * 2 - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
				PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("translationY", FloatWindow.get("video").getY(),
						Tools.getScreenHeight(context.getApplicationContext()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight)
								- ImbaApp.getInstance().getStatusBarHeight() - bottombar);
				PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("w", videoWidth,
						ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
				PropertyValuesHolder pvhH = PropertyValuesHolder.ofInt("h", videoHeight,
						ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight));
				mAnimator = ObjectAnimator.ofPropertyValuesHolder(pvhX, pvhY, pvhH, pvhW);
				mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// Each frame applies size through the layout params and requestLayout, and
						// position through updateXY. If the "video" window is gone mid-animation,
						// the NullPointerException is caught, so later frames still run.
						int tX = (int) animation.getAnimatedValue("translationX");
						int tY = (int) animation.getAnimatedValue("translationY");
						int W = (int) animation.getAnimatedValue("w");
						int H = (int) animation.getAnimatedValue("h");
						view.getLayoutParams().height = H;
						view.getLayoutParams().width = W;
						view.requestLayout();
						try {
							FloatWindow.get("video").updateXY(tX, tY);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				});
				mAnimator.setDuration(300).start();
			}
		}
	}

	@Override
	protected void onStop() {
		// The window is hidden only when the whole app has left the foreground; it stays visible
		// when another activity of this app covers this one.
		if (ImbaApp.getInstance().isUserOpenFloatWindows() && ImbaApp.getInstance().isNewBuildePhone()) {
			if (!isAppOnForeground()) {
				//隐藏浮窗
				if(FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
					FloatWindow.get("video").hide();
				}
			}
		}
		super.onStop();
	}
	/**
	 * Returns true only if the process named exactly like the package has foreground importance; a
	 * process with a suffixed name does not match, and a null list counts as background.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		// 获取Android设备中所有正在运行的App  
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.  
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 *  监听权限
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the MatchLiveFragment overlay request is handled, and only once permission is
		// granted. The SDK check comes first, so canDrawOverlays is never called below API 23.
		if(requestCode==MatchLiveFragment.REQUEST_CODE){
			if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)) {
				MatchFragment fragment= (MatchFragment) fragmentManager.findFragmentByTag(MatchFragment.class.getName());
				if(fragment!=null){
					fragment.onActivityResult(requestCode,resultCode,data);
				}

			}
		}
	}

}
