/*
 * Shows one image full screen on a black background: its address comes from the "imgUrl" intent
 * extra and is loaded through ImageCacheManger into a ZoomImageView, with Tools.getGrayBitmap()
 * passed for both bitmap arguments. A tap on the photo or the back key finishes the activity.
 */
package com.torrevik.project.activity;

import android.os.Bundle;
import android.view.View;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.conn.ImageCacheManger;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.ZoomImageView;

public class NewsImgActivity extends BaseActivity {
	
	//图片的url
	private String imgUrl;
	private ZoomImageView ziv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getApplicationContext();
		//初始化顶级容器
		parentView = View.inflate(context, R.layout.act_news_img, null);
		setContentView(parentView);
		parentView.setBackgroundColor(ImbaApp.getInstance().getRes()
				.getColor(R.color.black));
		imgUrl=getIntent().getStringExtra("imgUrl");
		ziv=(ZoomImageView) parentView.findViewById(R.id.act_news_img_ziv);
		ImageCacheManger.loadImage(imgUrl, ziv, Tools.getGrayBitmap(), Tools.getGrayBitmap());
		ziv.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}

	protected void initData(boolean isFrist) {
		
	}
	
	/**
	 * Back press finishes the activity directly, without calling the superclass handler.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
