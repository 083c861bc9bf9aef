/*
 * Hosts a tabbed pager of subscription feeds. On view creation it reads the stored subscriptions
 * from SubDao and puts a "全部" entry with id "-1" in front of them. It then binds that list to a
 * FragInfoFragAdapter and the tab strip. The first time the page is visible, initData sends the
 * stored subscription ids to a checkSub endpoint and replaces the stored subscriptions with the
 * reply. It rebuilds the tabs only if the id string changed, then requests version data and offers
 * an update two seconds later. The same subs list backs the adapter, the tab listener and
 * isCurrentFragment, and refreshData refills it in place.
 */
package com.torrevik.project.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.adapter.FragInfoFragAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.conn.UpDateManager;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.domain.VersionData;
import com.torrevik.project.realm.SubDao;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MyToast;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class InfoFragment extends BaseFragment{

	/**
	 * Declares the same signatures as the public showListToast and isCurrentFragment methods of
	 * this class.
	 */
	public interface InfoFragmentCallback{
		public void showListToast(CharSequence text);
		public boolean isCurrentFragment(String sub_id);
	}

	/** 所有的订阅，其中包含全部 */
	private List<Subscibe> subs;

	/**
	 * No arguments are bundled here, because all state is built in onCreateView.
	 */
	public static final InfoFragment newInstance(){
		InfoFragment infoFragment = new InfoFragment();
		return infoFragment;
	}

	// UI
	private PagerSlidingTabStripInfo tabs;
	private ViewPager viewPager;
	private FragInfoFragAdapter infoFragAdapter;
	private MyToast listToast;
	private VersionData versionData;
	private UpDateManager udm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// 初始化数据
		subs = SubDao.getInstance().getAllSubIgnoreN();

		// Tab position 0 is always this entry, so position n maps to subs.get(n). refreshData
		// repeats these four steps, and the two copies must stay identical.
		Subscibe allsubscibe = new Subscibe();
		allsubscibe.setSub_id("-1");
		allsubscibe.setSub_name("全部");
		allsubscibe.setSub_ym("info_all");
		subs.add(0, allsubscibe);
		baseInit(R.layout.frag_info);

		// fragmentView is read only after baseInit, by UpDateManager and by initView.
		udm = new UpDateManager(context, fragmentView);

		initView();

		initViewpagerPassData();
		return fragmentView;
	}

	private void initViewpagerPassData(){
		// This loads data at creation only if the page is already visible. Otherwise
		// setUserVisibleHint starts the load once the page is shown.
		if(getUserVisibleHint()&&!hasInitData){
			initData(false);
		}
	}

	// 通过Viewpager 切换 该页的显示与隐藏
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// hasInitData becomes true only after the version request succeeds. If either request
		// fails, the next time the page becomes visible the load runs again.
		if(isVisibleToUser&&isInit&&!hasInitData){
			initData(false);
		}
		if(!isVisibleToUser){
			hideListToast();
		}
	}

	@Override
	public void onDestroy() {
		if(infoFragAdapter!=null){
			infoFragAdapter.clearFragments();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		infoFragAdapter.setPrimaryItem(null, 0, null);
		super.onDestroyView();
	}


	/**
	 *  初始化 主View
	 */
	private void initView(){
		tabs = (PagerSlidingTabStripInfo)fragmentView.findViewById(R.id.frag_info_psts);
		RelativeLayout sub_rl = (RelativeLayout)fragmentView.findViewById(R.id.frag_info_sub_rl);
		viewPager = (ViewPager)fragmentView.findViewById(R.id.frag_info_viewpager);
		// Adapter
		infoFragAdapter = new FragInfoFragAdapter(getChildFragmentManager(),subs);
		viewPager.setAdapter(infoFragAdapter);
		// ViewPager raises any limit below 1 to 1, so one neighbouring page is still kept alive.
		viewPager.setOffscreenPageLimit(0);
		// 设置TabView
		tabs.setTabBackground(R.drawable.sel_tab_back);
		tabs.setIndicatorHeight((int) ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_indicator_height));
		tabs.setUnderlineHeight((int)ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_underline_height));
		tabs.setDividerColorResource(R.color.transparent);
		tabs.setUnderlineColorResource(R.color.tab_underline);
		tabs.setIndicatorColorResource(R.color.tab_indicator_p);
		tabs.setTabWidth((int) ImbaApp.getInstance().getResources().getDimension(R.dimen.frag_info_tab_width));
		// 为 PagerSlidingTabStrip 创建 ViewPager
		tabs.setViewPager(viewPager);
		tabs.setAllCaps(false);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The position indexes subs, so position 0 logs "全部". Switching pages also
				// dismisses any toast that is showing.
				Tools.umengOnEvent(context, "info_num", subs.get(position).getSub_name());
				hideListToast();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// onPageSelected does not fire for the initial page, so the first tab is logged here once.
		Tools.umengOnEvent(context, "info_num", "全部");
		// 订阅按钮
		sub_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入订阅fragment
				redirectByAnim(SubscribeFragment.newInstance(true),BaseActivity.ANIM_TYPE_NO);
			}
		});

		showAll();
	}

	@Override
	public void initData(boolean isRefresh) {
		// 检查全部订阅号
		ImbaApp.getInstance().getUser_2();
		final String subsComma;
		// This snapshot is captured by the callback and compared with the stored state after the
		// server reply is applied.
		subsComma = Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub());

		String url = ImbaConfig.serverAdd+"checkSub?sub_list="+subsComma;
		request(url, null, new OnResponseListener() {

			@Override
			public void onResponse(String response, String code) {
				Type type = new TypeToken<ArrayList<Subscibe>>() {}.getType();
				JsonElement responseJson = new JsonParser().parse(response);
				ArrayList<Subscibe> subs_ = GsonManager.getGson().fromJson(responseJson, type);
				// A null reply also wipes the stored subscriptions, which leaves only the "全部" tab
				// after a refresh.
				if(subs_!=null){
					SubDao subDao = SubDao.getInstance();
					subDao.clearSubs();
					for(Subscibe sub:subs_){
						// Replaces a literal backslash-n in a server name with a real line break.
						sub.setSub_name(sub.getSub_name().replace("\\n", "\n"));
						subDao.addSub(sub.getSub_id(),sub.getSub_name(), sub.getSub_ym() , sub.getOrder());
					}
				}else{
					SubDao.getInstance().clearSubs();
				}

				String subsComma2 = Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub());
				// Tabs are rebuilt only when the id string differs. For example, "1 2" before and
				// "1 2 5" after triggers refreshData.
				if(!subsComma.equals(subsComma2)){
					refreshData();
				}

				// The version check runs after checkSub whether it succeeded or failed, because
				// the error listener calls it as well.
				upDateRequest();
			}
		}, new OnNetWorkErrorListener() {
			@Override
			public void onNetWorkErrorListener(Exception e) {
				upDateRequest();
			}
		}, false);

	}

	private void  upDateRequest(){
		request(ImbaConfig.upDateAdd+"", null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				// 将返回数据解析
				JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
				Type type = new TypeToken<VersionData>() {}.getType();
				versionData = (VersionData)GsonManager.getGson().fromJson(jsonObject, type);

				// After the 2000 ms delay, the update dialog is skipped if the hosting activity is
				// finishing.
				runOnUiThreadDelayed(new Runnable() {
					@Override
					public void run() {
						if (!((BaseActivity)context).isFinishing()) {
							udm.doNewVersionUpdate(versionData, (BaseActivity)context);
						}
					}
				},2000);

				hasInitData = true;
			}
		}, new OnNetWorkErrorListener() {
			@Override
			public void onNetWorkErrorListener(Exception e) {
			}
		}, false);
	}

	/**
	 *  显示listToast
	 */
	public void showListToast(CharSequence text) {
		View v = View.inflate(context, R.layout.frag_info_detail_toast,null);
		// The toast is created once, below the top bar, with the inflated layout. Later calls only
		// replace its text and show it again.
		if(listToast == null){
			listToast = new MyToast(context).makeTextAnim(context,text,Toast.LENGTH_SHORT , R.style.toast_pw_anim, v, Gravity.TOP | Gravity.FILL_HORIZONTAL ,
					0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp));
		}else{
			listToast.setText(text);
		}
		listToast.show();
	}

	/**
	 *  隐藏listToast
	 */
	private void hideListToast(){
		if(listToast!=null){
			listToast.cancel();
		}
	}

	/**
	 *  刷新数据
	 */
	public void refreshData(){
		// The list is cleared and refilled rather than replaced, so the adapter and listeners
		// still see the same object.
		subs.clear();
		subs.addAll(SubDao.getInstance().getAllSubIgnoreN());
		Subscibe allsubscibe = new Subscibe();
		allsubscibe.setSub_id("-1");
		allsubscibe.setSub_name("全部");
		allsubscibe.setSub_ym("info_all");
		subs.add(0, allsubscibe);

		if(infoFragAdapter!=null){
			// The adapter rebuilds its fragments, and re-setting it on the ViewPager makes the
			// pager recreate its pages. The tab strip then redraws its titles.
			infoFragAdapter.setFragments();
		}
		if(viewPager!=null){
			viewPager.setAdapter(infoFragAdapter);
		}
		if(tabs!=null){
			tabs.notifyDataSetChanged();
		}
	}

	public void matchRemindNotifyDataSetChanged(){
		if(infoFragAdapter!=null){
			infoFragAdapter.matchRemindNotifyDataSetChanged();
		}
	}

	public void overTimeRefresh(){
		if(infoFragAdapter!=null){
			// Fetches the fragment at the current pager position and forwards the refresh,
			// treating it as an InfoDetailFragment.
			if(((InfoDetailFragment)infoFragAdapter.getItem(viewPager.getCurrentItem()))!=null){
				((InfoDetailFragment)infoFragAdapter.getItem(viewPager.getCurrentItem())).overTimeRefresh();
			}
		}
	}

	public void refreshNewArticleLink(){
		if(infoFragAdapter!=null){
			infoFragAdapter.refreshNewArticleLink();
		}
	}

	/**
	 *  判断是否是现在显示的fragment
	 */
	public boolean isCurrentFragment(String sub_id){
		// Compares against the entry at the current pager index. For example, at index 0 only "-1"
		// returns true.
		return subs.get(viewPager.getCurrentItem()).getSub_id().equals(sub_id);
	}

}
