/*
 * Builds the single page of a view pager, choosing one of three kinds of content by a tab code
 * fixed at construction. Each constructor fills only the fields its page kind needs and sets tab1.
 * getItem then reads tab1 for position 0 and builds the matching fragment, or opens the video
 * screen.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torrevik.project.fragment.AricleClickFragment;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.BaseFragment;
import com.torrevik.project.tools.RedirectTools;

public class AdApter extends FragmentStatePagerAdapter {

	/**
	 * getCount returns this, so the pager only asks getItem for position 0.
	 */
	public static final int TAB_COUNT = 1;
	private String article_id;
	private String link;
	private String cate_img;
	private String article_addtime;
	private String title;
	private String img;
	private String share_link;
	private String sid;

	private String tab1;
	private String url;
	private String aImg;

	private Context mContext;
	private String vod;

	public AdApter(FragmentManager fm, String article_id, String link,
					   String cate_img, String article_addtime, String title,
								String img, final String share_link, String sid,String tabId) {
			super(fm);
			this.article_id = article_id;
			this.link = link;
			this.cate_img = cate_img;
			this.article_addtime = article_addtime;
			this.title = title;
			this.img = img;
			this.share_link = share_link;
			this.sid = sid;

			// getItem reads tab1 to choose the page; the other constructors set their own.
			tab1 = tabId;
		}


	/**
	 * Video variant: getItem passes vod and this context to RedirectTools, so the context must be
	 * able to start the video screen.
	 */
	public AdApter(FragmentManager fm, String vod, Context context) {
			super(fm);
			this.vod = vod;
			this.mContext = context;
			tab1 = "1";
		}

	/**
	 * Link variant: url and aImg go unchanged to AricleClickFragment.newInstance.
	 */
	public AdApter(FragmentManager fm, String linkUrl, String linkImg) {
		super(fm);
		this.url = linkUrl;
		this.aImg = linkImg;
		tab1 = "11";
	}

	@Override
	public Fragment getItem(int position) {
		// Stays null when tab1 is none of the three codes, or when position is not 0.
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			// "10" gives an article page, "11" a link page from url and aImg, and "1" opens the
			// video screen over an empty page.
			if(tab1.equals("10")){
				fragment = ArticleFragment.newInstance(article_id, link, cate_img, article_addtime, title, img, share_link, sid);
			}
			if(tab1.equals("1")){
				// videos open in their own activity instead of a page fragment
				RedirectTools.redirectVideoActivity(mContext,vod);
				return new Fragment();
			}
			if(tab1.equals("11")){
				fragment = AricleClickFragment.newInstance(url, aImg);
			}
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

}
