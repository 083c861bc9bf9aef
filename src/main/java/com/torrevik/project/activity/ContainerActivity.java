package com.torrevik.project.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragAdapter;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.User;
import com.torrevik.project.fragment.UserInfoFragment;
import com.torrevik.project.service.NotifyService;
import com.torrevik.project.tools.RedirectTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The main screen: a pager over FragAdapter's five tabs with the tab bar act_tab_ll under it.
 * Pages opened through BaseActivity.changeFragment go into act_cont_tab_content_frame, over the
 * pager; match_mind_content is the panel FragInfoAdapter fills and clears.
 */
public class ContainerActivity extends BaseActivity {

	private ViewPager act_cont_vp;
	private LinearLayout act_tab_ll;
	/**
	 * Set when refreshInfoMineData (subscriptions or login changed) ran while another tab showed:
	 * FragAdapter only reaches the current tab, so the news tabs and the schedule catch up when
	 * selected.
	 */
	private boolean infoStale;
	private boolean tourStale;
	/** When Back on the main screen last asked for a second press. */
	private long exitHintTime;
	/** A reminder was set, cancelled or fired (NotifyService): the lists redraw their marks. */
	private final BroadcastReceiver matchRemindReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			matchRemindNotifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		parentView = View.inflate(context, R.layout.act_container, null);
		setContentView(parentView);

		act_cont_vp = (ViewPager) findViewById(R.id.act_cont_vp);
		act_tab_ll = (LinearLayout) findViewById(R.id.act_tab_ll);
		fragAdapter = new FragAdapter(fragmentManager);
		act_cont_vp.setOffscreenPageLimit(FragAdapter.TAB_COUNT - 1);
		act_cont_vp.setAdapter(fragAdapter);
		for (int i = 0; i < act_tab_ll.getChildCount(); i++) {
			final int position = i;
			act_tab_ll.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(position);
				}
			});
		}
		selectTab(0);
		registerReceiver(matchRemindReceiver, new IntentFilter(NotifyService.MATCH_REMIND_NOTIFY));
		handlePass(getIntent());
	}

	/**
	 * Back with no page open over the tabs asks for a second press, as AdvertActivity does, and a
	 * second press within 1800 ms leaves the app.
	 */
	@Override
	public void onBackPressed() {
		if (!fragmentNameStack.isEmpty()) {
			super.onBackPressed();
		} else if (System.currentTimeMillis() - exitHintTime > 1800) {
			exitHintTime = System.currentTimeMillis();
			Toast.makeText(this, R.string.act_main_doubleclick_exit, Toast.LENGTH_LONG).show();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(matchRemindReceiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handlePass(intent);
	}

	private void selectTab(int position) {
		act_cont_vp.setCurrentItem(position, false);
		// Reminders changed while another tab showed: the shown tab redraws its marks.
		fragAdapter.infoMatchRemindNotifyDataSetChanged();
		fragAdapter.tourBaseMatchRemindNotifyDataSetChanged();
		for (int i = 0; i < act_tab_ll.getChildCount(); i++) {
			TextView tab = (TextView) act_tab_ll.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(ContextCompat.getColor(context, i == position ? R.color.act_tab_selected : R.color.act_tab_normal));
		}
		if (position == 0 && infoStale) {
			infoStale = false;
			fragAdapter.infoRefreshData();
		} else if (position == 1 && tourStale) {
			tourStale = false;
			fragAdapter.tourSubBackInit();
		}
	}

	@Override
	public void refreshInfoMineData() {
		super.refreshInfoMineData();
		infoStale = act_cont_vp.getCurrentItem() != 0;
		tourStale = act_cont_vp.getCurrentItem() != 1;
	}

	/**
	 * pass_type 0 comes from NotifyService's reminder notification and opens the reminded match.
	 */
	private void handlePass(Intent intent) {
		if (intent.getIntExtra("pass_type", -1) == 0) {
			Bundle b = intent.getBundleExtra("matchDetailBundle");
			MatchDetail matchDetail = b == null ? null : (MatchDetail) b.getParcelable("matchDetail");
			if (matchDetail != null) {
				RedirectTools.redirectMatchActivity(this, matchDetail.getId(),
						matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(), matchDetail, null, null, "1", "");
			}
			intent.removeExtra("pass_type");
		}
	}

	/**
	 * The avatar picked in UserInfoFragment (camera into TorreVikDir, or a gallery image copied
	 * there) goes to the server as a multipart upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		File file = null;
		if (requestCode == UserInfoFragment.PHOTO_REQUEST_CAMERA) {
			file = new File(ImbaApp.getInstance().getTorreVikDir(), UserInfoFragment.PHOTO_FILE_NAME);
		} else if (requestCode == UserInfoFragment.PHOTO_REQUEST_GALLERY && data != null && data.getData() != null) {
			file = new File(ImbaApp.getInstance().getTorreVikDir(), UserInfoFragment.PHOTO_FILE_NAME2);
			if (!copy(data.getData(), file)) {
				file = null;
			}
		}
		if (file != null && file.exists()) {
			User user = ImbaApp.getInstance().getUser_2();
			Map<String, File> files = new HashMap<String, File>();
			files.put("user_img", file);
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", user.getUid());
			params.put("checkKey", user.getCheck_key());
			upLoadFile(ImbaConfig.serverAdd + "uploadUserImg", files, params);
		}
	}

	private boolean copy(Uri uri, File to) {
		try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
