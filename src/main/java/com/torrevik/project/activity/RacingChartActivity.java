/*
 * Shows one zoomable image from the Intent's URL under a title bar. The bar's back control and the
 * system back key both finish the activity with the same transition. onCreate only wires up the
 * views and posts message 0. uiHandler then loads the image with Glide, hooks up taps to toggle
 * the bar, and posts message 1, which hides the bar after two seconds.
 */
package com.torrevik.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torrevik.project.R;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.ZoomImageView;

public class RacingChartActivity extends BaseActivity{
	private RelativeLayout top_rl;
	private RelativeLayout back_rl;
	private String imgUrl;
	private ZoomImageView ziv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// context holds the application context; Glide below is given the activity itself
			// instead.
			context = getApplicationContext();
		parentView =	 View.inflate(context, R.layout.activity_ti5iv, null);
		setContentView(parentView);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		imgUrl = intent.getStringExtra("imgUrl");
		MarqueeTextView mtv = (MarqueeTextView) parentView.findViewById(R.id.inc_top_bar_title_tv);
		mtv.setText(title);
		top_rl = (RelativeLayout)parentView.findViewById(R.id.inc_top_bar_rl);
		back_rl = (RelativeLayout)parentView.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_in2, R.anim.activity_out2);
			}
		});
		ziv = (ZoomImageView)parentView.findViewById(R.id.act_ti5iv_ziv);
		// Loading is deferred to the handler, so it runs on the main looper after onCreate has
		// returned.
		uiHandler.sendEmptyMessage(0);
	}
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Glide.
				with(RacingChartActivity.this).load(imgUrl).
				placeholder(R.color.transparent).
				crossFade().
				into(ziv);
				// Photo taps and plain clicks both toggle the bar. Message 1 is removed first, so
				// the two-second hide counts from the latest tap.
				ziv.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
					
					@Override
					public void onPhotoTap(View view, float x, float y) {
						{
							uiHandler.removeMessages(1);
							if (top_rl.isShown()) {
								top_rl.setVisibility(View.GONE);
							}else{
								top_rl.setVisibility(View.VISIBLE);
							}
							uiHandler.sendEmptyMessageDelayed(1, 2000);
						}
					}
				});
				ziv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						{
							uiHandler.removeMessages(1);
							if (top_rl.isShown()) {
								top_rl.setVisibility(View.GONE);
							}else{
								top_rl.setVisibility(View.VISIBLE);
							}
							uiHandler.sendEmptyMessageDelayed(1, 2000);
						}
					}
				});
			// Starts the first timer, so the bar shown on entry hides after two seconds unless a
			// tap resets it.
			uiHandler.sendEmptyMessageDelayed(1, 2000);
			}else if (msg.what == 1) {
				top_rl.setVisibility(View.GONE);
			}
		}
	};
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_in2, R.anim.activity_out2);
	}
}
