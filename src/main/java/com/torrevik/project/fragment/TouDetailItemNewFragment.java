/*
 * Shows one scoreboard as a vertical list. The three argument strings select the data, and
 * initData fetches a JSON object whose values each become a ScoreBoard. headview then swaps
 * between the list and the empty view, refreshes the adapter and ends the pull spinner. Loading
 * waits until the page is visible; once data has loaded, later visits only reapply the pull mode
 * and call showAll. The host context must implement TourDetailFragmentCallback, whose offset
 * decides whether pull-down refresh is allowed.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshRecyclerView;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.ScoreBoard;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TouDetailItemNewFragment extends BaseFragment {

	/**
	 * Read from the arguments in onCreate and joined, in this order, into the request path.
	 */
	private String type,days,tourid;
	private RecyclerView recyclerView;
	private ScoreRecyclerAdapter adapter;
	private PullToRefreshRecyclerView refreshRecyclerView;
	private RelativeLayout null_rl,fra_context;
	private TourDetailFragment.TourDetailFragmentCallback myCallback;

	/**
	 * The adapter reads this list directly, so it is filled and cleared in place rather than
	 * replaced.
	 */
	private ArrayList<ScoreBoard> scoreBoards;

	/**
	 * Storing the values in the arguments Bundle lets the framework hand them back when it
	 * re-creates the fragment through the empty constructor.
	 */
	public static final TouDetailItemNewFragment newInstance(String type,String days,String tourid) {
		TouDetailItemNewFragment tf = new TouDetailItemNewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("days", days);
		bundle.putString("tourid", tourid);
		tf.setArguments(bundle);
		return tf;
	}

	public TouDetailItemNewFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so the list exists before initview builds the adapter around it.
		scoreBoards=new ArrayList<>();
		// getArguments returns null if the fragment was built without newInstance, and this line
		// would then throw.
		type=getArguments().getString("type");
		days=getArguments().getString("days");
		tourid=getArguments().getString("tourid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_tou_detail_item_new);
		// initview reads fragmentView, so it has to run after baseInit.
		initview();
		// Runs after initview because checkOffset and headview touch the refresh view.
		initViewpagerPassData();
		return fragmentView;
	}
	private void initview(){
		refreshRecyclerView=(PullToRefreshRecyclerView)fragmentView.findViewById(R.id.frag_tour_detail_item_lv_cj);
		recyclerView=refreshRecyclerView.getRefreshableView();

		null_rl =(RelativeLayout)fragmentView.findViewById(R.id.frag_tour_detail_item_null_rl);
		fra_context =(RelativeLayout)fragmentView.findViewById(R.id.fra_context);
		// Only pull-down does anything; pull-up is left empty, so there is no paging.
		refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

			}
		});
		adapter=new ScoreRecyclerAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host does not implement the callback, so a
		// host that attaches without it fails here.
		myCallback=(TourDetailFragment.TourDetailFragmentCallback)context;
	}

	/**
	 * When hidden, this only redisplays data that is already loaded; a hidden page never starts a
	 * request here.
	 */
	private void initViewpagerPassData(){
		if(!getUserVisibleHint()){
			if( hasInitData){
				checkOffset();
				showAll();
			}
			return;
		}
		if(hasInitData){
			checkOffset();
			showAll();
		}else{
			initData(false);
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Without the isInit check, a ViewPager calling this before onCreateView would reach views
		// that are not yet set.
		if(isVisibleToUser&&isInit){
			if(hasInitData){
				checkOffset();
				showAll();
			}else{
				initData(false);
			}
		}

	}
	// Pull-to-refresh is only enabled while the host reports an offset of zero
	private void checkOffset(){
		if(myCallback!=null){
			if(myCallback.getOffset()==0){
				refreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		}
	}

	@Override
	public void initData(boolean isRefresh) {
		// The path is the scoreboard prefix followed by type, days and tourid. For example, type
		// "1", days "7" and tourid "42" give the prefix plus "1/7/42".
		request(ImbaConfig.scoreboard+type+"/"+days+"/"+tourid, null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				// Clearing first makes a refresh replace the list. On a JSONException the list is
				// emptied and hasInitData is left unset, so the page loads again when shown.
				scoreBoards.clear();
				try {
					// Each key of the response object holds one scoreboard entry
					JSONObject jsonObject=new JSONObject(response);
					Iterator iterator=jsonObject.keys();
					// A single-object type, because each JSON value is parsed on its own rather
					// than as an array.
					Type scoreBoardsType=new TypeToken<ScoreBoard>(){}.getType();
					while (iterator.hasNext()){
						String key=(String) iterator.next();
						// List order follows the key iteration order of the JSONObject, not any
						// rank field.
						ScoreBoard scoreBoard=(ScoreBoard)GsonManager.getGson().fromJson(jsonObject.get(key).toString(),scoreBoardsType);
						scoreBoards.add(scoreBoard);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					scoreBoards.clear();
					checkOffset();
					headview();
					return;
				}
				checkOffset();
				hasInitData=true;
				headview();
			}
		},getDefaultOnNetWorkErrorListener(true),! isRefresh,ImbaConfig.initDelay);
	}

	/**
	 * Each call makes one of the two views visible and sets the other back to GONE.
	 */
	private void headview(){
		if(scoreBoards!=null&&scoreBoards.size()!=0){
			fra_context.setVisibility(View.VISIBLE);
			null_rl.setVisibility(View.GONE);
		}else{
			null_rl.setVisibility(View.VISIBLE);
			fra_context.setVisibility(View.GONE);
		}
		showAll();
		// Notifying before ending the refresh lets the spinner stop only once the new rows are in
		// place.
		adapter.notifyDataSetChanged();
		refreshRecyclerView.onRefreshComplete();
	}

	/**
	 * An inner class so that it reads the fragment's scoreBoards directly; any change to that list
	 * needs the notifyDataSetChanged done in headview.
	 */
	public class ScoreRecyclerAdapter extends RecyclerView.Adapter<ScoreRecyclerAdapter.ScoreHodler>{

		@Override
		public ScoreHodler onCreateViewHolder(ViewGroup parent, int viewType) {
			// Uses the inherited context field, so this assumes the fragment is attached.
			View view= LayoutInflater.from(context).inflate(R.layout.frag_tour_detail_item_li1_cj,parent,false);
			return new ScoreHodler(view);
		}

		@Override
		public void onBindViewHolder(ScoreHodler holder, int position) {
			ScoreBoard scoreBoard=scoreBoards.get(position);
			holder.miv.setImageUrlFragment(scoreBoard.getTeam_logo(),TouDetailItemNewFragment.this);
			holder.tv0.setText(scoreBoard.getRank());
			holder.tv1.setText(scoreBoard.getTeam());
			holder.tv2.setText(scoreBoard.getRank_point());
			holder.tv3.setText(scoreBoard.getKill_point());
			holder.tv4.setText(scoreBoard.getPoint());
		}

		@Override
		public int getItemCount() {
			return scoreBoards.size();
		}

		/**
		 * Finds the six child views once per inflated row, and rebinding then only sets their
		 * content.
		 */
		class ScoreHodler extends RecyclerView.ViewHolder {
			TextView tv0,tv1,tv2,tv3,tv4;
			RoundImageViewByXfermode miv;
			public ScoreHodler(View itemView) {
				super(itemView);
				tv0=((TextView)itemView.findViewById(R.id.frag_tour_detail_item_li1_tv0_cj));
				miv=((RoundImageViewByXfermode)itemView.findViewById(R.id.frag_tour_detail_item_li1_iv_cj));
				tv1=((TextView)itemView.findViewById(R.id.frag_tour_detail_item_li1_tv1_cj));
				tv2=((TextView)itemView.findViewById(R.id.frag_tour_detail_item_li1_tv2_cj));
				tv3=((TextView)itemView.findViewById(R.id.frag_tour_detail_item_li1_tv3_cj));
				tv4=((TextView)itemView.findViewById(R.id.frag_tour_detail_item_li1_tv4_cj));
			}
		}
	}
}
