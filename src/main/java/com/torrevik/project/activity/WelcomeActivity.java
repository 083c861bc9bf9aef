/*
 * Shows a three-page ViewPager of full-screen images with a row of three indicator dots, where the
 * disabled dot marks the current page. onPageSelected keeps the dots in step with the pager, and a
 * tap on the last image opens ContainerActivity and closes this screen.
 */
package com.torrevik.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrevik.project.R;
import com.torrevik.project.adapter.CustomPagerAdapter;

import java.util.ArrayList;

public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewGroup point_ll;
	private ArrayList<View> mViewPagerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		mViewPagerList = new ArrayList<View>();
		point_ll = (ViewGroup) findViewById(R.id.act_welcome_point_ll);
		addImageView();
		addPoint();
		ViewPager viewpager = (ViewPager) findViewById(R.id.act_welcome_vp);
		// A limit of 3 keeps all three pages alive at once.
		viewpager.setOffscreenPageLimit(3);
		CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(mViewPagerList);
		viewpager.setAdapter(customPagerAdapter);
		viewpager.addOnPageChangeListener(this);
	}
	
	private void addPoint(){
		// Sizes and margins are raw pixels (32 x 32, with 16 on each side), not dp. The first dot
		// starts disabled because the pager opens on page 0.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(32, 32);
		lp.setMargins(16, 0, 16, 0);
		ImageView pointImageView1 = new ImageView(this);
		pointImageView1.setLayoutParams(lp);
		pointImageView1.setBackgroundResource(R.drawable.sel_welcome_point_style);
		pointImageView1.setEnabled(false);
		
		ImageView pointImageView2 = new ImageView(this);
		pointImageView2.setLayoutParams(lp);
		pointImageView2.setBackgroundResource(R.drawable.sel_welcome_point_style);
		pointImageView2.setEnabled(true);
		
		ImageView pointImageView3 = new ImageView(this);
		pointImageView3.setLayoutParams(lp);
		pointImageView3.setBackgroundResource(R.drawable.sel_welcome_point_style);
		pointImageView3.setEnabled(true);
		
		point_ll.addView(pointImageView1);
		point_ll.addView(pointImageView2);
		point_ll.addView(pointImageView3);
	}
	
	private void setCurrentDot(int positon) {
		// The count 3 must match the dots from addPoint and the pages from addImageView. For
		// position 2, dot 2 is disabled and dots 0 and 1 are enabled.
		for (int i = 0; i < 3; i++) {
			if (positon == i) {
				point_ll.getChildAt(i).setEnabled(false);
			} else {
				point_ll.getChildAt(i).setEnabled(true);
			}
		}
	}

	private void addImageView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView imageView1 = new ImageView(this);
		imageView1.setLayoutParams(lp);
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView1.setImageResource(R.drawable.act_welcome_0);
		
		ImageView imageView2 = new ImageView(this);
		imageView2.setLayoutParams(lp);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView2.setImageResource(R.drawable.act_welcome_1);
		
		final ImageView imageView3 = new ImageView(this);
		imageView3.setLayoutParams(lp);
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView3.setImageResource(R.drawable.act_welcome_2);
		imageView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks are turned off first, so a second tap before finish takes effect cannot
				// start ContainerActivity twice.
				imageView3.setClickable(false);
				Intent intent = new Intent(WelcomeActivity.this, ContainerActivity.class);
				WelcomeActivity.this.startActivity(intent);
				WelcomeActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				finish();
			}
		});
		
		// List order is page order, and onCreate builds the adapter from this list.
		mViewPagerList.add(imageView1);
		mViewPagerList.add(imageView2);
		mViewPagerList.add(imageView3);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the runtime for a garbage collection once the welcome images are released; the
		// runtime may ignore it.
		System.gc();
	}
}
