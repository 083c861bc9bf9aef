/*
 * Robolectric tests of the video screens, run in native graphics mode. openFeedVideo starts the
 * app, clicks the first feed row that has the video click area, and builds VideoActivity from the
 * started intent through an ActivityController, so later steps can push orientation changes with
 * rotate. The tests then act on the two players, check the history and collection stores through
 * their DAOs, and post comments. Helpers search view trees by exact text (findText), climb to an
 * ancestor that handles taps (tap), read a TextView by id (text), and scroll a list until some row
 * holds a given view id (findRow).
 */
package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.fragment.VideoFragment;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.realm.HistoryDao;
import com.torrevik.project.realm.bean.History;
import com.youku.cloud.player.YoukuPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tcking.github.com.giraffeplayer.IjkVideoView;

/** Watching videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoTest {

	/** A feed video opens, plays its stream once tapped, is recorded, goes full screen and back. */
	@Test
	public void feedVideoPlaysIsRecordedAndGoesFullScreen() throws Exception {
		// The controller is kept, not just the activity, because rotate needs it to deliver
		// configuration changes.
		ActivityController<VideoActivity> c = openFeedVideo();
		VideoActivity video = c.get();
		String title = text(video, R.id.frag_video_header_title_tv);

		// The latest popup is the auto-play question. Answering no leaves the player stopped until
		// the image area is tapped.
		PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("WiFi下是否自动播放视频？", text(ask.getContentView(), R.id.two_button_pw_title_tv));
		ask.getContentView().findViewById(R.id.two_button_pw_negative_bt).performClick();
		assertFalse(ask.isShowing());
		IjkVideoView player = (IjkVideoView) video.findViewById(R.id.video_view);
		assertFalse(player.isPlaying());

		video.findViewById(R.id.frag_video_img_rl).performClick();
		AppTestSupport.settle(300);
		assertTrue(player.isPlaying());
		// The first entry of getAllHistory(1) must be this video, under the id "1" followed by the
		// vid extra.
		History his = HistoryDao.getInstance().getAllHistory(1).get(0);
		String vid = video.getIntent().getStringExtra("vid");
		assertEquals("1" + vid, his.getId());
		assertEquals(title, his.getHcVideo().getTitle());
		// The player's first child is read as a TextView, and its text must hold the stream path
		// built from the vid; vid 42 would give /media/video-42.mp4.
		assertTrue(((TextView) player.getChildAt(0)).getText().toString().contains("/media/video-" + vid + ".mp4"));
		AppTestSupport.screenshot(video, "video");

		View box = video.findViewById(R.id.app_video_box);
		// The full-screen button only requests landscape. The layout changes after rotate delivers
		// the new configuration, which is when the box must fill its parent.
		findText(box, "全屏").performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, video.getRequestedOrientation());
		rotate(c, "land");
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, box.getLayoutParams().height);
		// In full screen, back returns to portrait instead of finishing; only the second back, in
		// portrait, finishes the activity.
		video.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
		assertFalse(video.isFinishing());
		rotate(c, "port");
		assertTrue(box.getLayoutParams().height > 0);
		assertTrue(player.isPlaying());
		video.onBackPressed();
		assertTrue(video.isFinishing());
	}

	/** The Youku path: a related video whose detail says is_Webplayer "1" is recorded on load and plays in the Youku player. */
	@Test
	public void relatedWebVideoPlaysInYoukuPlayer() throws Exception {
		ActivityController<VideoActivity> c = openFeedVideo();
		VideoActivity video = c.get();
		// The auto-play question is dismissed without an answer, so nothing starts on its own.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// The related title is plain text; tap climbs to the ancestor that handles the click.
		tap(findText(video.findViewById(R.id.frag_video_header_relate_ll), "DOTA2教学：赤隼战队名场面7"));
		assertTrue(AppTestSupport.settleUntil(5000, () -> text(video, R.id.frag_video_header_title_tv).equals("DOTA2教学：赤隼战队名场面7")));
		// This video is recorded as soon as its detail loads, before its image is tapped, under
		// the id "12049".
		assertEquals("12049", HistoryDao.getInstance().getAllHistory(1).get(0).getId());
		YoukuPlayerView yk = (YoukuPlayerView) video.findViewById(R.id.youkuplayer);
		assertFalse(yk.isPlaying());

		video.findViewById(R.id.frag_video_img_rl).performClick();
		AppTestSupport.settle(300);
		assertTrue(yk.isPlaying());
		assertNotNull(findText(yk, "Youku XMjA0OQ\nplaying"));
		// Tapping the current 720P quality must offer 1080P.
		findText(yk, "720P").performClick();
		assertNotNull(findText(yk, "1080P"));

		// Here rotating alone, with no full-screen button, puts the Youku player in full screen.
		// 返回 then requests portrait, and the player must keep playing after the turn back.
		rotate(c, "land");
		assertTrue(yk.isFullScreen());
		findText(yk, "返回").performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
		rotate(c, "port");
		assertFalse(yk.isFullScreen());
		assertTrue(yk.isPlaying());
	}

	/** Collecting and commenting ask for a login first, then store the collection and the comment; another's comment takes a reply. */
	@Test
	public void collectAndCommentAfterLogin() throws Exception {
		VideoActivity video = openFeedVideo().get();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		String vid = video.getIntent().getStringExtra("vid");
		VideoFragment page = (VideoFragment) video.getSupportFragmentManager().findFragmentByTag(VideoFragment.class.getName());
		// A comment by another user is seeded on the page's topic first, so the reply path can be
		// tried later.
		AppTestSupport.othersComment(video, page.getTopicId(), "路人甲", "这场打得漂亮");
		// Collecting while logged out brings up the login form, whose fields are filled next.
		video.findViewById(R.id.inc_top_bar_collect_rl).performClick();
		AppTestSupport.settle(500);
		((EditText) video.findViewById(R.id.frag_login_username_et)).setText("13800000000");
		((EditText) video.findViewById(R.id.frag_login_pwd_et)).setText("123456");
		video.findViewById(R.id.frag_login_login_bt).performClick();
		// The login fragment's removal marks a successful login. Only the second collect click
		// stores the item, under the id "1" plus the vid.
		assertTrue(AppTestSupport.settleUntil(5000, () -> video.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()) == null));

		video.findViewById(R.id.inc_top_bar_collect_rl).performClick();
		assertTrue(CollectDao.getInstance().isCollectExist("1" + vid));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		video.findViewById(R.id.inc_top_bar_comment_rl).performClick();
		View write = video.findViewById(R.id.comment_send_comment);
		assertTrue(write.isShown());
		write.performClick();
		((EditText) video.findViewById(R.id.et_content)).setText("好看");
		video.findViewById(R.id.send_comment).performClick();
		// The count of 2 includes the seeded comment.
		assertTrue(AppTestSupport.settleUntil(5000, () -> text(video, R.id.frag_video_header_comment_num_tv).equals("评论（共2条）")));
		ListView list = ((PullToRefreshListView) video.findViewById(R.id.frag_video_lv)).getRefreshableView();
		// The list is scrolled to its last row so the new comment is laid out before findText
		// searches the list's children.
		list.setSelection(list.getCount() - 1);
		AppTestSupport.settle(300);
		assertNotNull(findText(list, "好看"));

		View others = AppTestSupport.rowWithText(list, R.id.frag_comment_li_top_nick_tv, "路人甲");
		others.findViewById(R.id.frag_comment_li_top_click_rl).performClick();
		// The comment row's dialog offers a reply, which sets the input's hint to the other user's
		// nick.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_more_tv).performClick();
		EditText box = (EditText) video.findViewById(R.id.et_content);
		assertEquals("回复:@路人甲", box.getHint().toString());
		write.performClick();
		box.setText("同意");
		video.findViewById(R.id.send_comment).performClick();
		// The reply counts as a third comment on the same page.
		assertTrue(AppTestSupport.settleUntil(5000, () -> text(video, R.id.frag_video_header_comment_num_tv).equals("评论（共3条）")));
	}

	/** A finished match's replay opens the Youku page, which plays it, goes full screen and comes back. */
	@Test
	public void matchReplayPlaysInYoukuPage() {
		ContainerActivity main = AppTestSupport.startApp();
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(1).performClick();
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.frag_tour_lv)).getRefreshableView();
		assertTrue(AppTestSupport.settleUntil(8000, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 5));
		// i has no bound; the loop ends only at the break, on the row of match "6005".
		for (int i = 0; ; i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof TFItem && "matchDetail".equals(((TFItem) o).getType()) && "6005".equals(((TFItem) o).getMatchDetail().getId())) {
				lv.setSelection(i);
				AppTestSupport.settle(200);
				lv.getChildAt(i - lv.getFirstVisiblePosition()).findViewById(R.id.frag_tour_li_item_match_click_ll).performClick();
				break;
			}
		}
		VideoActivity match = AppTestSupport.followStartedActivity(main, VideoActivity.class);
		// The finished match's video row appears after its details load.
		assertTrue(AppTestSupport.settleUntil(5000, () -> match.findViewById(R.id.match_video_li_rl) != null));
		match.findViewById(R.id.match_video_li_rl).performClick();
		Intent next = shadowOf(match).getNextStartedActivity();
		assertEquals(VideoActivity.TYPE_YOUKU, next.getIntExtra("type", -1));
		// The Youku page is built from the intent the video row started, and it plays without a
		// tap.
		ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, next).setup();
		VideoActivity video = c.get();
		AppTestSupport.settle(300);
		YoukuPlayerView yk = (YoukuPlayerView) video.findViewById(R.id.youkuplayer);
		assertTrue(yk.isPlaying());
		assertNotNull(findText(yk, "Youku v2077\nplaying"));

		// Full screen and back here follow the same order as in the feed test: back returns to
		// portrait first, and a second back finishes.
		findText(yk, "全屏").performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, video.getRequestedOrientation());
		rotate(c, "land");
		assertTrue(yk.isFullScreen());
		video.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
		rotate(c, "port");
		assertFalse(video.isFinishing());
		video.onBackPressed();
		assertTrue(video.isFinishing());
	}

	private static ActivityController<VideoActivity> openFeedVideo() {
		ContainerActivity main = AppTestSupport.startApp();
		ListView rows = ((PullToRefreshListView) main.findViewById(R.id.frag_info_detail_lv)).getRefreshableView();
		// Over 10 feed rows must be loaded before the search for a video row.
		assertTrue(AppTestSupport.settleUntil(5000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 10));
		View row = findRow(rows, R.id.frag_info_li_m1_click_rl);
		String title = ((TextView) row.findViewById(R.id.frag_info_li_m1_tv)).getText().toString();
		row.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoActivity.TYPE_VIDEO, next.getIntExtra("type", -1));
		ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, next).setup();
		// The header title matching the row's title shows the video's detail has loaded.
		assertTrue(AppTestSupport.settleUntil(5000, () -> text(c.get(), R.id.frag_video_header_title_tv).equals(title)));
		return c;
	}

	/** Taps the view, or the nearest one around it that handles taps. */
	private static void tap(View v) {
		// The view must have an ancestor with a click listener; the climb continues up the parents
		// until one is found.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/**
	 * The search is depth-first in child order, returns the first exact match, and gives null when
	 * none is found.
	 */
	private static View findText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = findText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static void rotate(ActivityController<VideoActivity> c, String orientation) {
		// "+land" or "+port" is added to the current qualifiers. The controller then passes the
		// resulting configuration to the activity, as a real rotation would.
		RuntimeEnvironment.setQualifiers("+" + orientation);
		c.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		AppTestSupport.settle(200);
	}

	private static String text(Object root, int id) {
		// root may be a View or an Activity. A missing id gives "", so settleUntil can poll before
		// the view exists.
		View v = root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	private static View findRow(ListView rows, int id) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Rows exist only once laid out, so each position is selected in turn and the visible
			// children are scanned. The search fails with an AssertionError naming the id.
			rows.setSelection(i);
			AppTestSupport.settle(50);
			for (int c = 0; c < rows.getChildCount(); c++) {
				View v = rows.getChildAt(c).findViewById(id);
				if (v != null) {
					return v;
				}
			}
		}
		throw new AssertionError("no row with " + id);
	}
}
