/*
 * Shows a tournament's detail page: a header image, a pager with one item page per server-supplied
 * select, and a second tab strip (psts7) that follows the pager's scrolling. newInstance stores
 * the arguments, and onCreate reads them. onCreateView binds the top bar, then initData requests
 * tournamentIndex. The response sets selects and tour, and then initContentView builds the pager,
 * the collapsing-header behavior, the header image and psts7, in that order. getOffset reports the
 * header behavior's current offset once initContentView has run.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperPagerAdapter;
import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperViewPager;
import com.github.dubulee.coordinatorlayouthelper.HeaderLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.TDSelect;
import com.torrevik.project.domain.TDTour;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.HeaderLayoutBehavior;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.PagerSlidingTabStrip7;
import com.torrevik.project.widget.PagerSlidingTabStripTour;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 赛事具体信息界面
 */
public class TourDetailFragment extends BaseFragment {

	/**
	 * Parsed from the whole response object; initContentView reads its image URL, so it must be
	 * set before that call.
	 */
	private TDTour tour;
	private String tournament_id;//比赛
	private String tournament_name;
	private String match_stage;//阶段
	private String game;
	private ArrayList<TFItem> tfTFItems;

	private RoundImageViewByXfermode tour_img_iv;

	private PagerSlidingTabStrip7 psts7;
	private HeaderLayoutBehavior headerLayoutBehavior;
	private FrameLayout frameLayout;

	/**
	 * Passed to the header behavior as the scroll root view position, and returned by getOffset
	 * before that behavior exists.
	 */
	private final int CONTENTS_VIEW_POSITION = 1;
	/**
	 * Index of the page to open first: the last select whose isShow is "1", or -1 when none is.
	 */
	private int firstPosition = -1;

	private ArrayList<TDSelect>selects;
	public static final TourDetailFragment newInstance(String tournament_id,String tournament_name, String match_stage) {
		TourDetailFragment tourFragment = new TourDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tournament_id", tournament_id);
		bundle.putString("tournament_name", tournament_name);
		bundle.putString("match_stage", match_stage);
		tourFragment.setArguments(bundle);
		return tourFragment;
	}

	/**
	 * Like the three-argument factory, but also stores the "game" key.
	 */
	public static final TourDetailFragment newInstance(String tournament_id,String tournament_name, String match_stage, String game) {
		TourDetailFragment tourFragment = new TourDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tournament_id", tournament_id);
		bundle.putString("tournament_name", tournament_name);
		bundle.putString("match_stage", match_stage);
		bundle.putString("game", game);
		tourFragment.setArguments(bundle);
		return tourFragment;
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Locks the host activity to portrait for as long as this fragment is attached.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		tfTFItems=new ArrayList<>();
		selects=new ArrayList<>();
		super.onCreate(savedInstanceState);
		tournament_id =getArguments().getString("tournament_id");
		tournament_name=getArguments().getString("tournament_name");
		match_stage = getArguments().getString("match_stage");
		// Bundle.getString returns null for a missing key, so game is null when the three-argument
		// factory was used.
		game = getArguments().getString("game");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_tour_detail);
		initView();
		initData(false);
		return fragmentView;
	}

	private void initView() {
		frameLayout = (FrameLayout) fragmentView.findViewById(R.id.fragment_new);
		RelativeLayout back_rl = (RelativeLayout)fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		MarqueeTextView title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
		title_tv.setText(tournament_name);

		showAll();
		// On API 23 and above, the fitsSystemWindows setting of the root layout depends on
		// Tools.rom(); below 23 it is always true.
		if(Build.VERSION.SDK_INT >= 23){
			if(Tools.rom()){
				all_rl.setFitsSystemWindows(true);
			}else{
				all_rl.setFitsSystemWindows(false);
			}
		}else{
			all_rl.setFitsSystemWindows(true);
		}
	}

	private void initContentView() {
		final HeaderLayout headerLayout = (HeaderLayout) fragmentView.findViewById(R.id.frag_tour_detail_header_layout);

		final CoordinatorLayoutHelperViewPager viewPager = (CoordinatorLayoutHelperViewPager) fragmentView.findViewById(R.id.frag_tour_detail_viewpager);
		CoordinatorLayoutHelperPagerAdapter pagerAdapter = new CoordinatorLayoutHelperPagerAdapter(getChildFragmentManager());

		// Reset before each build so a value from an earlier response is not reused.
		firstPosition = -1;
		for (int i = 0; i < selects.size(); i++) {
			TDSelect tdSelect = selects.get(i);
			// Later matches overwrite earlier ones; for example, isShow values "1", "0", "1" leave
			// firstPosition at 2.
			if(tdSelect.getIsShow().equals("1")){
				firstPosition=i;
			}
			pagerAdapter.addFragment(TourDetailItemFragment.newInstance(tournament_id, tdSelect.getParm()), tdSelect.getName());
		}
		viewPager.setAdapter(pagerAdapter);

		PagerSlidingTabStripTour tabs = (PagerSlidingTabStripTour) fragmentView.findViewById(R.id.frag_tour_detail_psts);

		tabs.setTabBackground(R.color.act_conta_back_purple);
		tabs.setIndicatorHeight(0);

		tabs.setUnderlineHeight(0);
		tabs.setTabPaddingLeftRight(Tools.dip2px(context, 10));
		tabs.setDividerColorResource(R.color.transparent);
		tabs.setTabWidth(0);

		tabs.setViewPager(viewPager);
		viewPager.setOffscreenPageLimit(1);

		//默认非全部大写
		tabs.setAllCaps(false);
		// Mirrors pager movement onto psts7, a field that is assigned further down in this method.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// A state of 0 is ViewPager.SCROLL_STATE_IDLE, so when a swipe settles psts7 snaps
				// to the current page with no offset.
				if (arg0 == 0) psts7.scrollToChild(viewPager.getCurrentItem(), 0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				psts7.setCurrentPosition(arg0);
				psts7.setCurrentPositionOffset(arg1);
				// The scroll offset is the width of the current tab times the swipe fraction; for
				// example, a 360 px tab at 0.5 gives 180 px.
				psts7.scrollToChild(arg0, (int) (psts7.getTabsContainer().getChildAt(arg0).getWidth() * arg1));
				psts7.invalidate();
			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});

		// getDimension returns pixels, and the cast truncates them to an int.
		headerLayout.setFixedScrollRange(
				(int) this.getResources().getDimension(R.dimen.top_bar_height_dp));

		CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) headerLayout.getLayoutParams();
		// The header's layout params must carry a HeaderLayoutBehavior, or this cast fails; the
		// field keeps it for getOffset.
		headerLayoutBehavior = (HeaderLayoutBehavior) param.getBehavior();
		headerLayoutBehavior.setScrollRootViewPosition(CONTENTS_VIEW_POSITION);

		RelativeLayout tour_img_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_tour_detail_tour_img_rl);
		// The image area is 39% of the screen width; for example, a 1080 px screen gives 421 px.
		tour_img_rl.getLayoutParams().height=(int)(Tools.getScreenWidth(getActivity())*0.39);

		tour_img_iv  = (RoundImageViewByXfermode)fragmentView.findViewById(R.id.frag_tour_detail_tour_img_iv);
		tour_img_iv.setImageUrlFragment(tour.getImg(), this);

		psts7= (PagerSlidingTabStrip7) fragmentView.findViewById(R.id.frag_tour_detail_psts7);
		psts7.setTabWidth(Tools.getScreenWidth(getActivity()));
		psts7.setAllCaps(false);

		psts7.setTabBackground(R.color.text_blue);
		psts7.setIndicatorHeight(0);
		psts7.setUnderlineHeight(0);
		// The host context must implement FragmentRedirecter, or this cast throws.
		psts7.setFragmentRedirecter((FragmentRedirecter) context);
		psts7.setTournament_id(tournament_id);
		// Only when some select is flagged with isShow "1" are the pager and psts7 moved to it;
		// otherwise both stay on page 0.
		if(firstPosition!=-1){
			viewPager.setCurrentItem(firstPosition);
			psts7.setCurrentPosition(firstPosition);
		}
		psts7.setTdSelects(selects,firstPosition);
		psts7.setTitle(tournament_name);
	}

	public void onBack() {
		popBack(null);
	}

	@Override
	public void initData(boolean isRefresh) {
		// match_stage is appended URL-encoded, and only when it is not empty. For example, id "12"
		// and stage "Group A" give tournamentIndex?tournament_id=12&match_stage=Group+A. If
		// encoding throws, the parameter is left out.
		String url = ImbaConfig.serverAdd.concat("tournamentIndex?tournament_id="+tournament_id);
		if(!Tools.stringIsEmpty(match_stage)){
			try {
				url= url.concat("&match_stage=").concat(URLEncoder.encode(match_stage,"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		request(url, null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				JsonObject jObject = new JsonParser().parse(response).getAsJsonObject();

				selects.clear();
				//选项
				Type type = new TypeToken<ArrayList<TDSelect>>(){}.getType();
				// Gson returns null when the "select" key is missing, so selects then stays empty
				// after the clear above.
				ArrayList<TDSelect>selects_ = GsonManager.getGson().fromJson(jObject.get("select"),type);
				if(selects_!=null){
					selects.clear();
					selects.addAll(selects_);
				}
				//赛事信息
				type = new TypeToken<TDTour>(){}.getType();;
				// Read from the top-level object itself, not from a nested key.
				tour = GsonManager.getGson().fromJson(jObject,type);

				// Called on every response, whatever the number of selects.
				initContentView();
			}
		}, getDefaultOnNetWorkErrorListener(true), isRefresh?false:true, ImbaConfig.initDelay);
	}

	/**
	 * Before initContentView has stored the behavior, this returns CONTENTS_VIEW_POSITION, which
	 * is 1.
	 */
	public int getOffset(){
		if(headerLayoutBehavior!=null){
			return headerLayoutBehavior.getTopAndBottomOffset();
		}
		return CONTENTS_VIEW_POSITION;
	}

	/**
	 * Declares the same getOffset signature that this fragment provides.
	 */
	public interface TourDetailFragmentCallback{
		public int getOffset();
	}

}
