/*
 * Shows a pull-to-refresh list of recommendations under a looping, auto-scrolling carousel header,
 * both filled from the imbaRecommendIndex endpoint. onCreate sets the page sizes and restores both
 * lists from saved state. onCreateView builds the list, then shows the data it already has or
 * requests the first page if the fragment is visible. initData replaces both lists and rebuilds
 * the header, while loadMoreData appends rows using the last row's addtime as the start value. The
 * header keeps a wrapped copy of the last carousel before the first and of the first after the
 * last, and its page listener maps those copies back to the real pages.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.adapter.CustomPagerAdapter;
import com.torrevik.project.adapter.FragImbaRecommendAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Carousel;
import com.torrevik.project.domain.Recommend;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.AutoScrollViewPager;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ImbaRecommendFragment extends BaseFragment {
	
	/**
	 * Inflated anew by every initHeaderView call, which first removes the previous one from the
	 * list.
	 */
	private ViewGroup headerView;
	private AutoScrollViewPager headerViewPager;
	private ViewGroup point_ll;
	private PullToRefreshListView listView;
	private ArrayList<Carousel>carousels;
	private ArrayList<Recommend>recommends;
	private FragImbaRecommendAdapter adapter;
	
	/**
	 * Pager position of the current real page, kept in 1..carousels.size(), because positions 0
	 * and size+1 hold the wrapped copies.
	 */
	private int mCurrentPagePosition;
	/**
	 * Index of the dot currently marked as selected, which is always the page position minus one.
	 */
	private int mCurrentIndex;
	/**
	 * Set when a page is selected and cleared once the pager goes idle and the silent jump to the
	 * real page has been made.
	 */
	private boolean mIsChanged;
	
	/**
	 * Reset on each header rebuild so the dots for the newly inflated point container are created
	 * once.
	 */
	private boolean hasInitPoint;
	
	/**
	 * With carousels [A, B, C] this holds the views for [C, A, B, C, A].
	 */
	private ArrayList<View> headerPageList;
	
	public static final ImbaRecommendFragment newInstance(){
		ImbaRecommendFragment f = new ImbaRecommendFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initNum also decides, in initData, whether load-more is switched on.
		loadMoreNum = 10;
		initNum = 10;
		carousels=new ArrayList<Carousel>();
		recommends=new ArrayList<Recommend>();
		// The lists must exist before this call because restoring appends into them.
		onRestoreInstanceState(savedInstanceState);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("carousels", carousels);
		outState.putParcelableArrayList("recommends", recommends);
		// Pairs with setLVPosition in initView to bring the list back to its scroll position.
		recordLVPosition(outState, listView);
		super.onSaveInstanceState(outState);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// On a first creation there is no saved state, and both lists stay empty.
		if(savedInstanceState != null){
			super.onRestoreInstanceState(savedInstanceState);
			if(savedInstanceState.<Carousel>getParcelableArrayList("carousels") != null){
				carousels.addAll(savedInstanceState.<Carousel>getParcelableArrayList("carousels"));
			}
			if(savedInstanceState.<Recommend>getParcelableArrayList("recommends") != null){
				recommends.addAll(savedInstanceState.<Recommend>getParcelableArrayList("recommends"));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_imba_recommend);
		initView();
		initViewpagerPassData();
		return fragmentView;
	}
	
	/**
	 * Saved or loaded data is shown whether or not the page is visible, but the network request is
	 * only made when the page is visible. Hidden pages wait for setUserVisibleHint.
	 */
	private void initViewpagerPassData() {
		if(!getUserVisibleHint()){
			if(hasInitData){
				initHeaderView();
				showAll();
			}
		}else{
			if(hasInitData){
				initHeaderView();
				showAll();
			}else{
				initData(false);
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Auto-scroll runs only while the page is visible. The null checks cover calls that arrive
		// before the header exists or after onDestroyView.
		if(isVisibleToUser&&isInit){
			if(hasInitData){
				showAll();
			}else{
				initData(false);
			}
			if(headerViewPager!=null){
				headerViewPager.startAutoScroll();
			}
		}else{
			if(headerViewPager!=null){
				headerViewPager.stopAutoScroll();
			}
		}
		
	};
	
	@Override
	public void onDestroyView() {
		// Auto-scroll is stopped before the reference is dropped so the pager stops scheduling
		// page changes.
		if(headerViewPager != null){
			headerViewPager.stopAutoScroll();
			headerViewPager.removeAllViews();
			headerViewPager = null;
		}
		releaseViewGroup(headerView);
		releaseViewGroup(listView);
		super.onDestroyView();
	}
	
	private void initView() {	
		listView = (PullToRefreshListView)fragmentView.findViewById(R.id.frag_imba_recommend_lv);
		listView.initLoadMoreNotSetMod(new LoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				loadMoreData();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		adapter = new FragImbaRecommendAdapter(this, recommends);
		listView.setAdapter(adapter);
		setLVPosition(listView);
	}
	
	/**
	 * With no carousels the old header is removed and no new one is added, so the list shows no
	 * header at all.
	 */
	private void initHeaderView(){
		if(headerViewPager!=null){
			headerViewPager.stopAutoScroll();
		}
		listView.getRefreshableView().removeHeaderView(headerView);
		if(carousels.isEmpty())return;
		hasInitPoint=false;
		// the rebuilt dots start with the first one selected
		mCurrentIndex=0;
		// Position 1 is the first real page, because position 0 holds the copy of the last
		// carousel.
		mCurrentPagePosition=1;
		mIsChanged=false;
		hasInitPoint=false;
		headerView = (ViewGroup)View.inflate(context, R.layout.frag_imba_recommend_header, null);
		headerViewPager = (AutoScrollViewPager)headerView.findViewById(R.id.frag_imba_recommend_header_vp);
		point_ll = (ViewGroup)headerView.findViewById(R.id.frag_imba_recommend_header_point_ll);
		// set vp height
		headerViewPager.getLayoutParams().height = (int) (Tools.getScreenWidth((Activity)context)*0.5625);
		headerViewPager.setInterval(3000L);
		headerViewPager.setCycle(true);
		headerViewPager.setAutoScrollDurationFactor(4.0);
		headerViewPager.setSlideBorderMode(0);
		headerViewPager.setBorderAnimation(true);
		headerViewPager.setOffscreenPageLimit(1);
		headerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mIsChanged = true;
		        // With 3 carousels the pager has positions 0 to 4. Position 4 (the copy of the
		        // first) maps to 1, and position 0 (the copy of the last) maps to 3.
		        if (position > carousels.size()) {
		            mCurrentPagePosition = 1;
		        } else if (position < 1) {
		            mCurrentPagePosition = carousels.size();
		        } else {
		            mCurrentPagePosition = position;
		        }
		        setCurrentDotAndText(mCurrentPagePosition);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// jump from a duplicated edge page to the real one once scrolling stops
				if (state == ViewPager.SCROLL_STATE_IDLE && mIsChanged) {
					mIsChanged = false;
					// Without animation, so the swap from a copy to the real page with the same
					// content is not visible.
					headerViewPager.setCurrentItem(mCurrentPagePosition, false);
				}
			}
		});
		
		headerPageList = new ArrayList<View>();
		// 把最后一张图片添加在最前面
		addPagerView(carousels.size()-1);
		// add all pagers
		for(int i=0;i<carousels.size();i++){
			addPagerView(i);
		}
		// Dots and auto-scroll are only set up while the fragment is attached. The point container
		// is freshly inflated, so no dots are left over from an earlier header.
		if(isAdded()&&!hasInitPoint){
			hasInitPoint = true;
			for(int i=0;i<carousels.size();i++){
				addPoint(i);
			}
			headerViewPager.startAutoScroll();
		}
		// 把第一张图片添加在最后面
		addPagerView(0);
		
		headerViewPager.setAdapter(new CustomPagerAdapter(headerPageList));
		// Starts on the first real carousel rather than on the wrapped copy at position 0.
		headerViewPager.setCurrentItem(mCurrentPagePosition, false);
		listView.getRefreshableView().addHeaderView(headerView);
	}
	
	/**
	 * Converts a pager position to a dot index, enables the previous dot and disables the new one.
	 * A disabled dot marks the current page. It returns early when that dot is already current.
	 * getChildAt returns null for indexes past the last dot, and the null checks absorb that.
	 */
	private void setCurrentDotAndText(int positon) {
        int index = positon - 1;

        if (index < 0 || index > headerPageList.size() - 1 ||
                mCurrentIndex == index) return;

        View newCurrentView = point_ll.getChildAt(index);
        if (newCurrentView != null) {
            newCurrentView.setEnabled(false);
        }
        
        View oldNewCurrentView = point_ll.getChildAt(mCurrentIndex);
        if (oldNewCurrentView != null) {
        	oldNewCurrentView.setEnabled(true);
        }
        mCurrentIndex = index;
    }
	
	/**
	 * Each call inflates its own view, so the wrapped copies are separate views bound to the same
	 * carousel. The click handler opens a screen chosen by the carousel's type.
	 */
	private void addPagerView(int pIndex){
		final Carousel carousel = carousels.get(pIndex);
		View pagerView = View.inflate(context, R.layout.frag_imba_recommend_header_vp_item, null);
		RoundImageViewByXfermode iv=(RoundImageViewByXfermode)pagerView.findViewById(R.id.frag_imba_recommend_header_vp_item_iv);
		TextView tv=(TextView)pagerView.findViewById(R.id.frag_imba_recommend_header_vp_item_tv);
		tv.setText(carousel.getTitle());
		iv.setImageUrlFragment(carousel.getImg(), this);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Types not listed below leave the click without effect.
				switch (carousel.getType()) {
				case "news":
					umentCount("新闻",carousel.getTitle());
					((FragmentRedirecter)context).redirect(
							ArticleFragment.newInstance(
									carousel.getId(),
									carousel.getLink(),
									carousel.getCate_img(),
									carousel.getArticle_addtime(),
									carousel.getArticle_title(),
									carousel.getArticle_img(),
									carousel.getShare_link(),
									carousel.getSid()));
					break;
					
				case "video"://视频
					umentCount("视频",carousel.getTitle());
					RedirectTools.redirectVideoActivity(context,carousel.getId());
					break;
					
				case "tournament"://赛事
					umentCount("赛事",carousel.getTitle());
					((FragmentRedirecter)context).redirectByAnim(
							TourDetailContentFragment.newInstance(carousel.getId(),carousel.getTitle()),BaseActivity.ANIM_TYPE_NO);	
					break;
					
				case "album"://视频专辑
					umentCount("视频专辑",carousel.getTitle());
					((FragmentRedirecter)context).redirect(
							VideoAlbumFragment.newInstance(carousel.getId(),carousel.getTitle()));
					break;
					
				case "activity"://活动
					// Unlike the other types, the event label here uses the URL instead of the
					// title.
					umentCount("活动",carousel.getUrl());
					((FragmentRedirecter)context).redirect(
							AricleClickFragment.newInstance(carousel.getUrl(), carousel.getImg()));
					break;
					
				case "infoalbum"://资讯专辑
					umentCount("资讯专辑",carousel.getTitle());
					Log.e("recommend.getId()", carousel.getId());
					((FragmentRedirecter)context).redirect(
							InfoAlbumFragment.newInstance(carousel.getId(), carousel.getTitle()));
					break;
				default:
					break;
				}
			}
		});
		headerPageList.add(pagerView);
	}
	
	//umeng
	private void umentCount(String type,String name){
		// The event label is the type and name joined by a hyphen, for example "视频-" followed by
		// the title.
		Tools.umengOnEvent(context, "imba_recommend", type+"-"+name);
	}
	/**
	 * Each dot is a square sized from the dimension resource with 3-pixel side margins. Only the
	 * first dot starts disabled, matching mCurrentIndex = 0.
	 */
	private void addPoint(int pIndex){
		ImageView pointImageView = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.frag_hp_vp_point_diameter),
				ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.frag_hp_vp_point_diameter));
		layoutParams.setMargins(3, 0, 3, 0);
		pointImageView.setLayoutParams(layoutParams);
		pointImageView.setBackgroundResource(R.drawable.sel_point_style);
		if(pIndex==0){
			pointImageView.setEnabled(false);
		}
		point_ll.addView(pointImageView);
	}
	
	@Override
	public void initData(boolean isRefresh) {
		// Always asks for the first initNum rows, so a pull-down refresh replaces all loaded rows
		// rather than adding to them.
		request(ImbaConfig.serverAdd+"imbaRecommendIndex?start=0&num="+initNum, null, new OnResponseListener() {
			
			@Override
			public void onResponse(String response, String code) {
				JsonObject jsonObject=new JsonParser().parse(response).getAsJsonObject();

				// Each list is cleared before it is refilled. A missing key gives null from Gson,
				// which leaves that list empty.
				carousels.clear();
				Type carouselsType = new TypeToken<ArrayList<Carousel>>() {}.getType();
				ArrayList<Carousel> carousels_=GsonManager.getGson()
						.fromJson(jsonObject.get("carousel"), carouselsType);
				if(carousels_ != null)
					carousels.addAll(carousels_);

				recommends.clear();
				Type recommendsType = new TypeToken<ArrayList<Recommend>>() {}.getType();
				ArrayList<Recommend> recommends_=GsonManager.getGson()
						.fromJson(jsonObject.get("recommend"), recommendsType);
				if(recommends_ != null)
					recommends.addAll(recommends_);
				// Records how many rows are loaded so far, for the base class's load-more
				// handling.
				startNum = recommends.size();
				
				// Load-more is turned on only when a full first page came back, which suggests
				// more rows exist, and off otherwise. This also means the list is not empty when
				// loadMoreData reads its last item.
				if(recommends.size()==initNum){
					listView.startLoadMore();
				}else{
					listView.stopLoadMore();
				}
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				// The header is rebuilt on every successful load so its pages match the carousels.
				initHeaderView();
				hasInitData = true;
				showAll();
			}
		}, getDefaultOnNetWorkErrorListener(true), !isRefresh, ImbaConfig.initDelay);
	}

	/**
	 * Pages by the addtime of the last loaded row instead of by a numeric offset. For example,
	 * with 10 rows loaded, start is the addtime of row 9. A uid parameter is added only when a
	 * user is logged in.
	 */
	private void loadMoreData() {
		String url;
		if(ImbaApp.getInstance().isLogin()){
			url = ImbaConfig.serverAdd+"imbaRecommendIndex?start="+recommends.get(recommends.size()-1).getAddtime()+"&num="+loadMoreNum+"&uid="+ImbaApp.getInstance().getUser_2().getUid();
		}else{
			url = ImbaConfig.serverAdd+"imbaRecommendIndex?start="+recommends.get(recommends.size()-1).getAddtime()+"&num="+loadMoreNum;
		}
		loadMoreData(new OnLoadMoreListener() {
			
			@Override
			public int onLoadMoreResponse(String response) {
				// New rows are appended without clearing, and the new total is returned to the
				// base class's loadMoreData.
				Type recommendsType = new TypeToken<ArrayList<Recommend>>() {}.getType();
				JsonObject jsonObject=new JsonParser().parse(response).getAsJsonObject();
				ArrayList<Recommend> recommends_=GsonManager.getGson()
						.fromJson(jsonObject.get("recommend"), recommendsType);
				if(recommends_ != null)
					recommends.addAll(recommends_);
				return recommends.size();
			}
		},listView, adapter, url);
	}
}
