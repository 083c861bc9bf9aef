/*
 * Plays the Youku video whose id comes in the "vid" extra, in a YoukuPlayerView forced into full
 * screen. The activity forwards its resume, pause and destroy callbacks to the player. The
 * player's back button and the system back key both finish it with the same exit animation.
 */
package com.torrevik.project.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.torrevik.project.R;
import com.youku.cloud.module.PlayerErrorInfo;
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.YoukuPlayerView;
import com.youku.cloud.player.YoukuUIListener;
import com.youku.cloud.utils.ValidateUtil;

public class YoukuActivity extends BaseActivity {
	private YoukuPlayerView ykPlayer;
	private String vid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_youku);
		vid = getIntent().getStringExtra("vid");
		initView();
	}

	private void initView() {
		ykPlayer = (YoukuPlayerView) findViewById(R.id.youkuplayer);
		ykPlayer.attachActivity(this);
		ykPlayer.setShowBackBtn(true);
		ykPlayer.setShowFullBtn(false);
		// The player's own full-screen button and orientation handling are switched off, and full
		// screen is entered directly before playback starts.
		ykPlayer.setUseOrientation(false);
		ykPlayer.setPlayerListener(new MyPlayerListener());
		ykPlayer.setUIListener(new YoukuUIListener() {
			@Override
			public void onFullBtnClick() {
			}

			@Override
			public void onBackBtnClick() {
				YoukuActivity.this.finish();
				YoukuActivity.this.overridePendingTransition(R.anim.activity_in2, R.anim.activity_out2);
			}
		});
		ykPlayer.goFullScreen();
		autoplayvideo();
	}

	/**
	 * Nothing plays when vid fails ValidateUtil.isValid.
	 */
	private void autoplayvideo() {
		//如果vid是有效，就是播放vid的视频
		if (ValidateUtil.isValid(vid)) {
			ykPlayer.playYoukuVideo(vid);
		}
	}

	private class MyPlayerListener extends PlayerListener {

		@Override
		public void onLoaded() {
			super.onLoaded();
		}

		@Override
		public void onComplete() {
			super.onComplete();
		}

		@Override
		public void onError(int code, PlayerErrorInfo info) {
			// A short retry toast appears for code 2005 or for one exact description text; every
			// error, whether toasted or not, is logged with its code and description.
			if (code == 2005 || info.getDesc().equals("播放广告时播放器准备超时")) {
				Toast.makeText(context, "播放超时请重试", Toast.LENGTH_SHORT).show();
			}
			Log.e("code", "" + code);
			Log.e("info", info.getDesc());
		}

		@Override
		public void OnCurrentPositionChanged(int msec) {
			super.OnCurrentPositionChanged(msec);
		}

		@Override
		public void onVideoNeedPassword(int code) {
			super.onVideoNeedPassword(code);
		}

		@Override
		public void onVideoSizeChanged(int width, int height) {
			//判断是否是全屏,不是全屏的时候设置成(-1,-1)
			if (!ykPlayer.isFullScreen()) {
				width = -1;
				height = -1;
			}
			super.onVideoSizeChanged(width, height);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ykPlayer != null) {
			ykPlayer.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ykPlayer != null) {
			ykPlayer.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (ykPlayer != null) {
			ykPlayer.onPause();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so finishing here runs the same activity_in2/activity_out2
		// transition as the player's back button.
		YoukuActivity.this.finish();
		YoukuActivity.this.overridePendingTransition(R.anim.activity_in2, R.anim.activity_out2);
	}
}
