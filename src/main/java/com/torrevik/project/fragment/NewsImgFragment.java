/*
 * Shows a swipeable gallery of news images, opened at the image whose address equals the given
 * url, with a "current/total" counter and a save button. newInstance puts the list and url into
 * the arguments, and onCreate reads them back and picks the starting index. onCreateView then
 * builds the pager, adapter and listeners. Scroll callbacks keep currentPosition matched to the
 * visible page, and the save button uses it to name the file. Tapping a photo clears the pager and
 * leaves the screen.
 */
package com.torrevik.project.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragNewsImgVPAdapter;
import com.torrevik.project.domain.Img;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.LazyViewPager;
import com.torrevik.project.widget.MyViewPager2;
import com.torrevik.project.widget.ZoomImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 新闻图片集详情页
 * 
 */
public class NewsImgFragment extends BaseFragment {
	/**
	 * Images to page through, taken from the "imgs" argument; their count becomes img_num, the
	 * counter's total.
	 */
	private ArrayList<Img> imgs;
	private String url;
	private MyViewPager2 img_vp;
	private TextView imgvp_num_tv;
	private TextView imgvp_save_tv;
	private int img_num;
	private int currentPosition;
	private int firstPosition;
	/**
	 * Stays -1 until the first scroll callback, so the zoom view is not updated before any page
	 * has been scrolled.
	 */
	private int oPosition = -1;
	private FragNewsImgVPAdapter imgVpAdapter;

	public static final NewsImgFragment newInstance(ArrayList<Img> imgs, String url) {
		NewsImgFragment f = new NewsImgFragment();
		Bundle bdl = new Bundle();
		bdl.putParcelableArrayList("imgs", imgs);
		bdl.putString("url", url);
		f.setArguments(bdl);
		return f;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	// ============================
	// -----------Life Cycle-------
	// ============================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imgs = getArguments().getParcelableArrayList("imgs");
		url = getArguments().getString("url");
		// 根据url确定初始显示位置
		 for (int i = 0; i < imgs.size(); i++) {
			 // The loop never breaks, so if several images share the url the last match wins; with
			 // no match firstPosition keeps its default 0.
			 if (imgs.get(i).getImg().equals(url)) {
			 firstPosition = i;
			 }
		 }
	}

	@Override
	public void initData(boolean isRefresh) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_news_img);
		initView();
		return fragmentView;
	}

	private void initView() {
		img_vp = (MyViewPager2) fragmentView.findViewById(R.id.frag_news_img_vp);
		img_vp.setOffscreenPageLimit(0);
		img_vp.setScanScroll(true);
		img_vp.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (oPosition != -1 && imgVpAdapter != null) {
					// The null check matters because a photo tap sets imgVpAdapter to null while
					// scroll callbacks may still arrive.
					imgVpAdapter.getZIV().update();
				}
				currentPosition = position;
				// Example: position 2 with 10 images shows "3/10".
				imgvp_num_tv.setText((position + 1) + "/" + img_num);
				oPosition = position;

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		imgvp_num_tv = (TextView) fragmentView.findViewById(R.id.frag_news_img_num_tv);
		imgvp_save_tv = (TextView) fragmentView.findViewById(R.id.frag_news_img_save_tv);
		imgvp_save_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file name is the url's hashCode plus ".jpeg", so one image always maps to
				// the same file, and an existing file is reported as already saved.
				File file = new File(ImbaApp.getInstance().getTorreVikDir(), imgVpAdapter.getImgUrl(currentPosition)
						.hashCode() + ".jpeg");
				if (file.exists()) {
					Tools.showShortToast(context, "图片已保存至" + ImbaApp.getInstance().getTorreVikDir().getAbsolutePath());
				} else {
					Bitmap bitmap = imgVpAdapter.getZIV().getNetworkBitmap();
					// A null bitmap means the network image has not finished loading, so nothing
					// is written.
					if (bitmap == null) {
						Tools.showShortToast(context, "保存失败，请等待图片加载完成后保存");
					} else {
						Tools.saveImageToGallery(context, bitmap,
								imgVpAdapter.getImgUrl(currentPosition).hashCode() + ".jpeg");
						Tools.showShortToast(context,
								"图片已保存至" + ImbaApp.getInstance().getTorreVikDir().getAbsolutePath());
					}
				}
			}
		});
		// 初始化图集信息
		img_num = imgs.size();
		currentPosition = 0;
		int position = -1;
		for (int i = 0; i < imgs.size(); i++) {
			if (imgs.get(i).equals(url)) {
				position = i;
				break;
			}
		}
		imgVpAdapter = new FragNewsImgVPAdapter(this, imgs, new ZoomImageView.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				// Views are cleared and the adapter dropped before popping back, so later scroll
				// callbacks skip the zoom update.
				img_vp.removeAllViews();
				imgVpAdapter = null;
				NewsImgFragment.this.popBack(null);
			}
		});
		img_vp.setAdapter(imgVpAdapter);
		imgvp_num_tv.setText((firstPosition + 1) + "/" + img_num);
		img_vp.setVisibility(View.VISIBLE);
		imgvp_num_tv.setVisibility(View.VISIBLE);
		imgvp_save_tv.setVisibility(View.VISIBLE);
		if (position != -1) {
			if (imgVpAdapter != null) {
				imgVpAdapter.getZIV().update();
			}
			img_vp.setCurrentItem(position);
		}
		// Runs after any earlier setCurrentItem, so the pager always ends on the url-matched
		// image.
		img_vp.setCurrentItem(firstPosition);
		showAll();
	}

}
