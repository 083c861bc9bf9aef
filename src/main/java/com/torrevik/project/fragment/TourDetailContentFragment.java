/*
 * Shows one tournament's detail screen as a pull-to-refresh list whose rows are news items, with a
 * header and several footers rebuilt from each server response. initData requests the tournament
 * index and parses the tournament info, news, teams, live rooms and match stages into fields. It
 * then rebuilds the header (image, live rooms, stages, news title) and the footers (more-news
 * control, info rows, team grid) before notifying the adapter. The isShow_* ints record which
 * expandable info sections are open; click listeners update them, and pull-down refresh passes
 * them back so a rebuilt footer reopens the same sections. News rows come from allNewsBeans, which
 * holds either a short preview or the whole returned list, depending on the more-news footer
 * state.
 */
package com.torrevik.project.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.adapter.FragTourDetailGridViewAdapter;
import com.torrevik.project.adapter.TourDetailContentAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.ArticleDetail;
import com.torrevik.project.domain.Liveroom;
import com.torrevik.project.domain.MatchStageBean;
import com.torrevik.project.domain.NewsBean;
import com.torrevik.project.domain.StageType;
import com.torrevik.project.domain.StageTypeBean;
import com.torrevik.project.domain.TeamBean;
import com.torrevik.project.domain.Tournament;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.mygson.MGson;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TourDetailContentFragment extends BaseFragment{

	//控制数据显示
	private boolean isticket = false;
	/**
	 * Open state of the comma-separated prize breakdown built in addTicket; its title click flips
	 * it and adds or removes the rows.
	 */
	private boolean isMoney = false;
	/**
	 * True when the last response carried more than three news items (set in addNews3); it chooses
	 * between the three-item preview with a "加载更多" control and showing everything at once.
	 */
	private boolean isNewSum = false;
	/**
	 * Each of these is recomputed from the latest response and decides whether the matching header
	 * or footer section is built or shown.
	 */
	private boolean isNews = false;
	private boolean isTeam = false;
	private boolean isLiving = false;
	private boolean isMatchStage = false;
	private boolean isTournament = false;
	private boolean isAllItem = false;
	/**
	 * Current open state of the main competition-system row; the row's click handler reads it to
	 * decide whether to collapse or expand.
	 */
	private boolean istrophy = false;
	/**
	 * Same role as istrophy, but for a competition-system entry that comes from tournament_mes.
	 */
	private boolean isOthertrophy = false;
	
	/**
	 * Alternates on each tap of the more-news footer: the first tap of a pair sets it, and the
	 * second either collapses back or opens the full news list.
	 */
	private  boolean isCanAllnewa =false;
	
	
	/**
	 * Backing rows for the list adapter; code fills it only by clear/addAll and calls
	 * notifyDataSetChanged after changing it.
	 */
	private ArrayList<NewsBean> allNewsBeans;//新闻数据集合
	
	private PullToRefreshListView listView;
	private TourDetailContentAdapter adapter;//ListView设配器
	private ViewGroup headerView;//头部布局
	private ViewGroup messagesView,FootMoreview;//底部信息 更多新闻 布局
	
	private String tournament_id;//赛事id
	private String tournament_name;//赛事名称
	
	private ViewGroup teamView;//战队布局
	
	/**
	 * newsBeans10 takes the whole news array as returned, newsBeans3 its first three items, and
	 * newsBeans2 the full array when it has three or fewer items.
	 */
	private ArrayList<NewsBean>newsBeans10;//最新10条
	private ArrayList<NewsBean>newsBeans3;//最新3条数据
	private ArrayList<NewsBean>newsBeans2;//新闻不超过3条时的数据
	private ArrayList<TeamBean>teamBeans;//战队集合
	private ArrayList<Liveroom> liverooms;//直播集合
	
	private ArrayList<MatchStageBean> matchStageBeans;//赛事阶段
	
	
	
	/**
	 * Taken from the response's news_more flag; when true, a second tap on the more-news footer
	 * opens the separate all-news list.
	 */
	private boolean newsMore;//是否有更多新闻
	
	/**
	 * Stays null until a response with a "tournament" object arrives; the footer builders check it
	 * before use.
	 */
	private Tournament tournaments;
	
	/**
	 * Used to size the header image height relative to the device width.
	 */
	private int screenWidth;//屏幕宽度
	
	//初始化数据的bean对象
	private ArrayList<StageTypeBean>stageTypeBeans;
	
	/**
	 * Each of these is 1 when its section is expanded and 0 when collapsed; pull-down refresh
	 * passes them to initData so the rebuilt footer restores them.
	 */
	private int isShow_saizhi=0;//全部赛制
	private int isShow_other_saizhi=0;//大标题赛制
	private int isShow_jiangjin=0;//查看更多奖金设置
	private int isNews_int=0;//是否新闻点击全部
	
	
	
	//设置fragmnet
	public static final TourDetailContentFragment newInstance(String tournament_id, String title) {
		// onCreate reads these two argument keys back, so the fragment must be created through
		// this method for its id and title to be set.
		TourDetailContentFragment tf = new TourDetailContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tournament_id", tournament_id);
		bundle.putString("tournament_name", title);
		tf.setArguments(bundle);
		return tf;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists are created once per fragment instance; later loads clear and refill them
		// rather than replacing them.
		allNewsBeans=new ArrayList<>();
		newsBeans10=new ArrayList<>();
		newsBeans3=new ArrayList<>();
		newsBeans2=new ArrayList<>();
		teamBeans=new ArrayList<>();
		liverooms=new ArrayList<>();
		matchStageBeans=new ArrayList<>();
		stageTypeBeans=new ArrayList<>();
		tournament_id = getArguments().getString("tournament_id");
		tournament_name = getArguments().getString("tournament_name");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// baseInit runs first with the layout, initview then looks up views in fragmentView and
		// wires listeners, and initData(true) starts the first load.
		baseInit(R.layout.frag_tour_detail_item_268);
		initview();
		initData(true);
		return fragmentView;
	}
	
	//初始化布局
	private void initview() {
		// Read once here; initHeaderview multiplies it by 0.39 for the header image height.
		screenWidth = Tools.getScreenWidth(context.getApplicationContext());
		//设置ListView
		listView=(PullToRefreshListView) fragmentView.findViewById(R.id.frag_tour_detail_lv);
		//返回按钮
		RelativeLayout back_rl=(RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		// The back bar pops this fragment off the stack.
		back_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		//赛事title
		MarqueeTextView title=(MarqueeTextView)fragmentView.findViewById(R.id.inc_top_bar_title_tv);
		title.setText(tournament_name);
		
		//设置数据适配器
		adapter=new TourDetailContentAdapter(allNewsBeans,this,"only");
		// The adapter is given allNewsBeans, so later news changes go through that list followed
		// by notifyDataSetChanged.
		listView.setAdapter(adapter);
		
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reloads with the current expand flags, so sections the user opened stay open
				// after the header and footers are rebuilt.
				initData(true,isShow_saizhi,isShow_jiangjin,isNews_int,isShow_other_saizhi);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		listView.getRefreshableView().setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only while the first list item is visible; once the
				// list scrolls away from the top, the mode becomes DISABLED so scrolling does not
				// trigger a refresh.
				if(firstVisibleItem==0){
					listView.setMode(Mode.PULL_FROM_START);
				}else{
					listView.setMode(Mode.DISABLED);
				}
				
			}
		});
	}

	/**
	 * Loads tournamentIndexV274 for this tournament and rebuilds the whole screen in the response
	 * callback; the four ints choose the initial expanded state of the news and info sections.
	 */
	public void initData(boolean isRefresh, final int isShow_saizhi, final int isShow_jiangjin, final int isNews_int, final int isShow_other_saizhi) {
		request(ImbaConfig.serverAdd + "tournamentIndexV274/" + tournament_id, null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				// 1.json解析
				JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
				
				//  2.解析封装
				// 3.获取赛事
				Type tournamentsBean = new TypeToken<Tournament>(){}.getType();
				// The tournament object is parsed with MGson, while the other sections below use
				// GsonManager's Gson.
				tournaments = MGson.newGson().fromJson(jsonObject.get("tournament"), tournamentsBean);
				
				// 4.新闻集合
				Type news_ = new TypeToken<ArrayList<NewsBean>>() {}.getType();
				Type newsMore_ = new TypeToken<Boolean>(){}.getType();
				// The news_more boolean and the news array are read together, because initFootView
				// needs both to pick its label and its tap behaviour.
				newsMore = GsonManager.getGson().fromJson(jsonObject.get("news_more"), newsMore_);
				ArrayList<NewsBean> newsBeans = GsonManager.getGson().fromJson(jsonObject.get("news"), news_);
				// With news present, addNews3 picks the preview; without it, the list is emptied
				// and the more-news footer is detached.
				if(!(newsBeans==null) && newsBeans.size() > 0){
					isNews=true;
						addNews3(newsBeans);
						newsBeans10.clear();
						newsBeans10.addAll(newsBeans);
				}else{
					isNews=false;
					allNewsBeans.clear();
					listView.getRefreshableView().removeFooterView(FootMoreview);
				}
				
				// 5.解析战队
				Type team = new TypeToken<ArrayList<TeamBean>>() {}.getType();
				ArrayList<TeamBean> teamBeans_ = GsonManager.getGson().fromJson(jsonObject.get("team"), team);
				// Only teams with a non-empty name other than "待定" are kept in teamBeans.
				if (!(teamBeans_ == null) && teamBeans_.size() > 0) {
					teamBeans.clear();
					for (TeamBean teamBean : teamBeans_) {
						if (!Tools.stringIsEmpty(teamBean.getTeam_name()) && !teamBean.getTeam_name().equals("待定")) {
							teamBeans.add(teamBean);
						}
					}
					if (teamBeans.size() > 0) {
						isTeam = true;
					}
					// An odd team count is padded with one blank TeamBean so the list length is
					// even; for example, 5 kept teams become 6 entries.
					if (teamBeans.size() % 2 != 0) {
						TeamBean teamBean = new TeamBean();
						teamBean.setTeam_id("");
						teamBean.setTeam_logo("");
						teamBean.setTeam_logo_2("");
						teamBean.setTeam_name("");
						teamBean.setTeam_weight("");
						teamBeans.add(teamBean);
					}
				} else {
					teamBeans.clear();
					isTeam = false;
				}

				// 6.添加直播
				Type live = new TypeToken<ArrayList<Liveroom>>() {}.getType();
				ArrayList<Liveroom> liverooms_ = GsonManager.getGson().fromJson(jsonObject.get("live_room"), live);
				// When the response has no rooms, only the flag is cleared, which hides the live
				// section in the header.
				if (!(liverooms_ == null) && liverooms_.size() > 0) {
					liverooms.clear();
					liverooms.addAll(liverooms_);
					isLiving = true;
				} else {
					isLiving = false;
				}
				// 6.1 赛事类型
				Type match_stage = new TypeToken<ArrayList<MatchStageBean>>() {}.getType();
				ArrayList<MatchStageBean> stageBeans = GsonManager.getGson().fromJson(jsonObject.get("match_stage"), match_stage);
				// match_stage entries drive the stage rows in the header and the per-stage lookups
				// below.
				if (!(stageBeans == null) && stageBeans.size() > 0) {
					isMatchStage = true;
					matchStageBeans.clear();
					matchStageBeans.addAll(stageBeans);

				} else {
					isMatchStage = false;
				}
				// The raw JSON is reparsed so each stage name can be looked up under
				// tournament.out_iframe.
				if (isMatchStage) {
					try {
						JSONObject object = new JSONObject(response);
						JSONObject object3 = object.getJSONObject("tournament");
						JSONObject object1 = object3.getJSONObject("out_iframe");
						if (!(object1 == null)) {
							for (int i = 0; i < matchStageBeans.size(); i++) {
								// For a stage named S, the link and open fields of out_iframe.S
								// are read into a StageTypeBean; a missing key throws
								// JSONException, which ends the loop for the remaining stages.
								JSONObject object2 = object1.getJSONObject(matchStageBeans.get(i).getStage());
								StageType type = new StageType();
								type.setLink(object2.getString("link"));
								type.setOpen(object2.getString("open"));
								StageTypeBean typeBean = new StageTypeBean();
								typeBean.setStage(matchStageBeans.get(i).getStage());
								typeBean.setType(type);
								stageTypeBeans.add(typeBean);
							}
						}
					} catch (JSONException e) {
						
					}
				}

				// 8.初始化
				initHeaderview();
				// With news, initFootView adds the more-news footer and then adds the info and
				// team footers itself; without news, those two are added directly. Either way the
				// info footer comes before the team grid.
				if (isNews) {
					initFootView(isNews_int);
				} else {
					initFootMessageView(isShow_saizhi,isShow_jiangjin,isShow_other_saizhi);
					initFootTeamView();
				}

				// 9.刷新适配器
				adapter.notifyDataSetChanged();
				// Ends the pull-to-refresh indicator once everything has been rebuilt.
				listView.onRefreshComplete();
				showAll();
			}
		}, getDefaultOnNetWorkErrorListener(true), isRefresh, ImbaConfig.initDelay);
	}
	
	@Override
	public void initData(boolean isRefresh) {
		// The default load starts with every section collapsed and the news showing its short
		// preview.
		initData(isRefresh,0,0,0,0);
		
	}
	//初始化底部信息
	private void initFootMessageView(final int isShow_saizhi,final int isShow_jiangjin,final int isShow_other_saizhi) {
		// The previous info footer is removed before a new one is inflated, so repeated loads do
		// not stack copies.
		listView.getRefreshableView().removeFooterView(messagesView);
		if(!(tournaments==null)){
			//设置foot底部
			messagesView=(ViewGroup) View.inflate(context, R.layout.tour_detail_foot_messages_view, null);
			//初始化布局，判断是否显示
			RelativeLayout layout=(RelativeLayout)messagesView.findViewById(R.id.foot_message_title);
			//判断是否没有数据 如果有则显示
			final LinearLayout message_body = (LinearLayout) messagesView.findViewById(R.id.foot_message_body);//头部内容区域
			LinearLayout messages_foot=(LinearLayout) messagesView.findViewById(R.id.foot_message_foot);//尾部内容区域
			
			//判断为空就隐藏body
			if(Tools.stringIsEmpty(tournaments.getPlace())&&Tools.stringIsEmpty(tournaments.getFull_name())&&Tools.stringIsEmpty(tournaments.getStart_time())&&Tools.stringIsEmpty(tournaments.getEnd_time())){
				// The body is hidden only when all four fields are empty; otherwise addMessageBody
				// adds a row for each field that is present.
				message_body.setVisibility(View.GONE);
			}else{
				//不为空显示并且添加
				message_body.setVisibility(View.VISIBLE);
				//添加内容区域
				addMessageBody(message_body);
			}
			//添加尾部区域
			addMessagesFoot(messages_foot,isShow_saizhi,isShow_jiangjin,isShow_other_saizhi);
			//添加对象到ListView;
			listView.getRefreshableView().addFooterView(messagesView);
			
		}
	}
	//添加尾部信息内容
	private void addMessagesFoot(LinearLayout messages_foot,final int showSaizhi,final int showJiangjin,final int showOtherSaizhi) {
		//当赛制不为空的时候添加数据
		if(!Tools.stringIsEmpty(tournaments.getCompetition_system())){
			//赛制信息
			View view=View.inflate(context, R.layout.tour_detail_foot_message_item_view, null);
			// The footer's info rows are built in this order: competition system, prize,
			// tournament_mes entries, then the description. Each row is added only when its data
			// is non-empty.
			RelativeLayout rl=(RelativeLayout)view.findViewById(R.id.tour_detail_item_rl);
			ImageView messages_iv=(ImageView) view.findViewById(R.id.message_item_view_iv);
			final View line = view.findViewById(R.id.message_item_view_line);
			TextView messages_title=(TextView) view.findViewById(R.id.message_item_view_tv_title);
			TextView messages_content=(TextView) view.findViewById(R.id.message_item_view_tv_content);
			final ImageView iv_right=(ImageView) view.findViewById(R.id.message_item_view_iv_right);
			// The competition-system row always shows the arrow, because it can always expand to
			// show its text.
			iv_right.setVisibility(View.VISIBLE);
			
			//添加内容
			messages_iv.setImageResource(R.drawable.tour_detail_messages_trophy);
			messages_title.setText("赛制");
			
			final LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.messages_item_ll);
			// A restored value of 1 opens the row immediately, rotating the arrow and hiding the
			// divider line under it.
			if(showSaizhi==1){
				addAnimation(iv_right);
				addTrophy(ll_item,tournaments.getCompetition_system());
				line.setVisibility(View.GONE);
				istrophy=true;
			}else{
				ll_item.removeAllViews();
				delAnimation(iv_right);
				line.setVisibility(View.VISIBLE);
				ll_item.removeAllViews();
				istrophy=false;
			}
			
			
			// The tap toggles the row on istrophy and mirrors the new state into isShow_saizhi,
			// which a later pull-down refresh reads.
			rl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(istrophy){
						isShow_saizhi=0;
						ll_item.removeAllViews();
						delAnimation(iv_right);
						line.setVisibility(View.VISIBLE);
						ll_item.removeAllViews();
						istrophy=false;
					}else{
						isShow_saizhi=1;
						addAnimation(iv_right);
						addTrophy(ll_item,tournaments.getCompetition_system());
						line.setVisibility(View.GONE);
						istrophy=true;
					}
				}
			});
			
			messages_foot.addView(view);
		}
		//判断是否有无奖金数据
		if(!Tools.stringIsEmpty(tournaments.getPrize())){
			//奖金数据
			View view=View.inflate(context, R.layout.tour_detail_foot_message_item_view, null);
			RelativeLayout rl=(RelativeLayout)view.findViewById(R.id.tour_detail_item_rl);
			ImageView messages_iv=(ImageView) view.findViewById(R.id.message_item_view_iv);
			final View line = view.findViewById(R.id.message_item_view_line);
			TextView messages_title=(TextView) view.findViewById(R.id.message_item_view_tv_title);
			TextView messages_content=(TextView) view.findViewById(R.id.message_item_view_tv_content);
			final ImageView iv_right=(ImageView) view.findViewById(R.id.message_item_view_iv_right);
			//添加内容
			messages_iv.setImageResource(R.drawable.tour_detail_messages_money);
			messages_title.setText("奖金");
			messages_content.setText(tournaments.getPrize());
			// The prize text turns purple and the arrow appears only when prize details exist; the
			// tap below expands the row only in that case.
			if(tournaments.getPrize_detail().size()>0){
				messages_content.setTextColor(ContextCompat.getColor(context, R.color.comment_delete_text_purple));
				iv_right.setVisibility(View.VISIBLE);
			}else{
				messages_content.setTextColor(ContextCompat.getColor(context,R.color.tour_detail_textcolor));
			}
			
			final LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.messages_item_ll);
			// showJiangjin 1 restores the expanded prize details through addItemView.
			if(showJiangjin==1){
				addAnimation(iv_right);
				addItemView(ll_item);
				
				line.setVisibility(View.GONE);
				isAllItem=true;
			}else{
				delAnimation(iv_right);
				ll_item.removeAllViews();
				line.setVisibility(View.VISIBLE);
				isAllItem=false;
			}
			
			
			rl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap with no prize details does nothing, so the row stays collapsed.
					if(tournaments.getPrize_detail().size()>0){
						if(isAllItem){
							isShow_jiangjin=0;
							
							delAnimation(iv_right);
							ll_item.removeAllViews();
							line.setVisibility(View.VISIBLE);
							isAllItem=false;
						}else{
							isShow_jiangjin=1;
							addAnimation(iv_right);
							addItemView(ll_item);
							line.setVisibility(View.GONE);
							isAllItem=true;
						}
					}
				}
			});
			
			messages_foot.addView(view);
		}
		//添加其他信息
		if(tournaments.getTournament_mes().size()>0){
			// Entries containing ">>" become link rows and entries containing "|" become
			// title/value rows; entries with neither are skipped.
			for(int i=0;i<tournaments.getTournament_mes().size();i++){
				final String mes=tournaments.getTournament_mes().get(i);
				//判断特权文章
				if (mes.contains(">>")) {
					// A ">>" entry has the form "title>>target": for "Tickets>>abc" the row shows
					// "Tickets", and a tap opens AricleClickFragment with "abc". The row is added
					// only when text follows ">>".
					View view = View.inflate(context, R.layout.tour_detail_messages_other, null);
					RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.message_item_view_rl_content_other);
					ImageView messages_iv = (ImageView) view.findViewById(R.id.message_item_view_iv_other);
					TextView messages_title = (TextView) view.findViewById(R.id.message_item_view_tv_title_other);
					ImageView right_iv = (ImageView) view.findViewById(R.id.message_item_view_iv_right_other);
					right_iv.setImageResource(R.drawable.tour_detail_arrow_right);
					messages_iv.setImageResource(R.drawable.tour_detail_messages_ticket);
					final String newTicket[]=mes.split(">>");
					if(newTicket.length>1){
						messages_title.setText(newTicket[0]);
						right_iv.setVisibility(View.VISIBLE);
						rl.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								((FragmentRedirecter) context).redirect(AricleClickFragment.newInstance(newTicket[1], ""));
							}
						});
						messages_foot.addView(view);
					}else{
						messages_title.setText(mes);
						right_iv.setVisibility(View.GONE);
					}
				} else if(mes.contains("|")){//判断除了特权文章信息之外的，并且判断是否为空
					View view = View.inflate(context, R.layout.tour_detail_messages_other, null);
					RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.message_item_view_rl_content_other);
					ImageView messages_iv = (ImageView) view.findViewById(R.id.message_item_view_iv_other);
					TextView messages_title = (TextView) view.findViewById(R.id.message_item_view_tv_title_other);
					final TextView messages_content = (TextView) view.findViewById(R.id.message_item_view_tv_content_other);
					ImageView right_iv = (ImageView) view.findViewById(R.id.message_item_view_iv_right_other);
					right_iv.setImageResource(R.drawable.tour_detail_arrow_right);
					messages_iv.setImageResource(R.drawable.tour_detail_messages_image_other);
					final ViewTreeObserver vto2 = messages_content.getViewTreeObserver();
					// split without a limit drops trailing empty parts, so "Prize|" yields one
					// part; that entry falls to the last else and its view is never added.
					final String other[]=mes.split("\\|");
					if(other.length>1){
						// A "时间" entry is shown only when the structured start or end time is
						// missing, so the same information is not listed twice.
						if(other[0].contains("时间")){
							if(Tools.stringIsEmpty(tournaments.getStart_time())||Tools.stringIsEmpty(tournaments.getEnd_time())){
								messages_title.setText(other[0]);
								messages_content.setText(other[1]);
								// Runs after layout. It switches the value to 12sp when its
								// measured width exceeds the view width, and to 15sp otherwise.
								// The listener removes itself, so this check runs once after
								// layout.
								vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					                @Override
					                public void onGlobalLayout() {
					                    messages_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					                    TextPaint mTextPaint = messages_content.getPaint();
					                    mTextPaint.setTextSize(messages_content.getTextSize());
					                    // The width is measured on the text as given, before the
					                    // hyphens are swapped for dots below.
					                    int mTextViewWidth = (int) mTextPaint.measureText(other[1]);
					                    //字符串的最大长度
					                    if(other[1].contains("-")){
					                    	// Hyphens become dots, matching the time format that
					                    	// addMessageBody uses.
					                    	other[1]=other[1].replaceAll("-", ".");
					                   }
					                    messages_content.setText(other[1]);
					                    if (mTextViewWidth > messages_content.getWidth()) {
					                        messages_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					                    } else {
					                        messages_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					                    }
					                }
					            });
								right_iv.setVisibility(View.GONE);
								messages_foot.addView(view);
							}
						}else if(other[0].contains("奖金")){
							// A "奖金" entry appears only when the structured prize field is empty;
							// its text is sized by the same rule as the time entry.
							if(Tools.stringIsEmpty(tournaments.getPrize())){
								messages_title.setText(other[0]);
								messages_content.setText(other[1]);
								vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					                @Override
					                public void onGlobalLayout() {
					                    messages_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					                    TextPaint mTextPaint = messages_content.getPaint();
					                    mTextPaint.setTextSize(messages_content.getTextSize());
					                    int mTextViewWidth = (int) mTextPaint.measureText(other[1]);
					                    //字符串的最大长度
					                    messages_content.setText(other[1]);
					                    if (mTextViewWidth > messages_content.getWidth()) {
					                        messages_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					                    } else {
					                        messages_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					                    }
					                }
					            });
								right_iv.setVisibility(View.GONE);
								messages_foot.addView(view);
							}
						}else if(other[0].contains("地点")){
							// A "地点" entry appears only when the structured place is empty.
							if(Tools.stringIsEmpty(tournaments.getPlace())){
								messages_title.setText(other[0]);
								messages_content.setText(other[1]);
								vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					                @Override
					                public void onGlobalLayout() {
					                    messages_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					                    TextPaint mTextPaint = messages_content.getPaint();
					                    mTextPaint.setTextSize(messages_content.getTextSize());
					                    int mTextViewWidth = (int) mTextPaint.measureText(other[1]);
					                    //字符串的最大长度
					                    messages_content.setText(other[1]);
					                    if (mTextViewWidth > messages_content.getWidth()) {
					                        messages_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					                    } else {
					                        messages_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					                    }
					                }
					            });
								right_iv.setVisibility(View.GONE);
								messages_foot.addView(view);
							}
						}else if(other[0].contains("赛制")){
							// A "赛制" entry stands in for an empty competition system and expands
							// like the main row. Its state lives in isOthertrophy and
							// isShow_other_saizhi.
							if(Tools.stringIsEmpty(tournaments.getCompetition_system())){
								final LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.other_match_setting);
								ll_item.setVisibility(View.VISIBLE);
								
								LinearLayout ll=(LinearLayout)view.findViewById(R.id.ll_messages_other);
								
								messages_title.setText(other[0]);
								if(showOtherSaizhi==1){
									addAnimation(right_iv);
									addTrophy(ll_item,other[1]);
									isOthertrophy=true;
								}else{
									ll_item.removeAllViews();
									delAnimation(right_iv);
									ll_item.removeAllViews();
									isOthertrophy=false;
								}
								// The tap target is the outer ll_messages_other container, not the
								// content row.
								ll.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(isOthertrophy){
											isShow_other_saizhi=0;
											ll_item.removeAllViews();
											delAnimation(right_iv);
											ll_item.removeAllViews();
											isOthertrophy=false;
										}else{
											isShow_other_saizhi=1;
											addAnimation(right_iv);
											addTrophy(ll_item,other[1]);
											isOthertrophy=true;
										}
										
									}
								});
								right_iv.setVisibility(View.VISIBLE);
								messages_foot.addView(view);
							}
						}else{
							// Entries with any other title are always added, with the same
							// text-size rule.
							messages_title.setText(other[0]);
							messages_content.setText(other[1]);
							vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				                @Override
				                public void onGlobalLayout() {
				                    messages_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				                    TextPaint mTextPaint = messages_content.getPaint();
				                    mTextPaint.setTextSize(messages_content.getTextSize());
				                    int mTextViewWidth = (int) mTextPaint.measureText(other[1]);
				                    //字符串的最大长度
				                    messages_content.setText(other[1]);
				                    if (mTextViewWidth > messages_content.getWidth()) {
				                        messages_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				                    } else {
				                        messages_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				                    }
				                }
				            });
							right_iv.setVisibility(View.GONE);
							messages_foot.addView(view);
						}
					}else{
						// The title is set, but the view is not added to messages_foot here, so
						// such entries do not show.
						messages_title.setText(mes);
						right_iv.setVisibility(View.GONE);
					}
				}
			}
		}
		//是否为空，为空不显示
		if(!Tools.stringIsEmpty(tournaments.getTournament_desc())){
			//信息说明
			View view=View.inflate(context, R.layout.tour_detail_foot_message_item_view_about, null);
			// The description row appears only when tournament_desc is non-empty.
			final RelativeLayout about_image_right_rl = (RelativeLayout) view.findViewById(R.id.about_image_right_rl);
			final RelativeLayout about_margin=(RelativeLayout)view.findViewById(R.id.about_margin);
			TextView textView=(TextView) view.findViewById(R.id.messages_about_tv);
			ImageView view1=(ImageView) view.findViewById(R.id.about_image_right);
			//判断有无链接文章
			if(!Tools.stringIsEmpty(tournaments.getDesc_article_id())){
				about_image_right_rl.setVisibility(View.VISIBLE);
				about_margin.setVisibility(View.GONE);
			}else{
				about_image_right_rl.setVisibility(View.GONE);
				about_margin.setVisibility(View.VISIBLE);
			}
			textView.setText(tournaments.getTournament_desc());
			// Tapping the text does nothing when desc_article_id is empty.
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!Tools.stringIsEmpty(tournaments.getDesc_article_id())){//判断是否为空
						// A value containing both "http" and "/" is treated as a URL. The segment
						// after its last "/" is used as the article id, so a URL ending in "/123"
						// gives "123". Only URLs that also contain "article" and "torrevik" load the
						// article in the app; every other URL opens in the web fragment. A value
						// without "http" or "/" is used directly as an article id.
						if(tournaments.getDesc_article_id().contains("/")&&tournaments.getDesc_article_id().contains("http")){//从h5
							String url = tournaments.getDesc_article_id();
							String ahref=url.substring(url.lastIndexOf("/")+1,url.length());//链接最后一段
							if (url.contains("article")) {//检查是否为文章链接
								if (url.contains("torrevik")) {//是否跳转到本地
									// 本地地址跳转文章详情
									redirectArticle(ahref);
								} else {
									// 否则跳转WEB
									redirectByAnim(AricleClickFragment.newInstance(url, ""),
											BaseActivity.ANIM_TYPE_DEFAULT1);
								}
							} else {
								// 否则跳转WEB
								redirectByAnim(AricleClickFragment.newInstance(url, ""),
										BaseActivity.ANIM_TYPE_DEFAULT1);
							}
						}else{
							// A value without both "http" and "/" is treated as a bare article id
							// and loaded through redirectArticle.
							redirectArticle(tournaments.getDesc_article_id());
						}
						
					}
				}
			});
			messages_foot.addView(view);
		}
	}
	
	/**
	 * Rotates the arrow from 0 to 90 degrees in 200 ms; delAnimation runs the reverse. Both start
	 * from fixed angles rather than from the current rotation.
	 */
	private void addAnimation(final ImageView iv_right) {
		ObjectAnimator ra = ObjectAnimator.ofFloat(iv_right, "rotation", 0, 90);
		ra.setDuration(200);
		ra.start();
	}

	private void delAnimation(final ImageView iv_right) {
		ObjectAnimator ra = ObjectAnimator.ofFloat(iv_right, "rotation", 90, 0);
		ra.setDuration(200);
		ra.start();
	}

	//添加>> 文章标题
	private void addTicket(LinearLayout ll_item) {
		// Builds one row per non-empty tournament_mes entry into ll_item: ">>" entries become
		// ticket rows, "|" entries become title/value rows, and any other entry becomes a single
		// text row.
		for(int i=0;i<tournaments.getTournament_mes().size();i++){
			if(!Tools.stringIsEmpty(tournaments.getTournament_mes().get(i))){
				if(tournaments.getTournament_mes().get(i).contains(">>")){
					View view=View.inflate(context, R.layout.messages_ticket, null);
					RelativeLayout rl_=(RelativeLayout) view.findViewById(R.id.message_item_ticket_rl);
					TextView textView=(TextView)view.findViewById(R.id.message_item_ticket_tv);
					final String ticket=tournaments.getTournament_mes().get(i);
					textView.setText(ticket.split(">>")[0]);
					rl_.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							((FragmentRedirecter) context).redirect(AricleClickFragment.newInstance("https://www.tourapp.example", ""));
						}
					});
					ll_item.addView(view);
				} else if(tournaments.getTournament_mes().get(i).contains("|")){
					final String newDetail[]=tournaments.getTournament_mes().get(i).split("\\|");
					if(newDetail[0].contains("奖金")){
						// A prize value split by the full-width comma "，" becomes a collapsible
						// row; for "A，B，C", expanding adds the three rows A, B and C through
						// addMoney.
						if(newDetail[1].contains("，")){//判断是否是“，”形式
							View view=View.inflate(context, R.layout.messages_text1, null);
							RelativeLayout rl_title=(RelativeLayout) view.findViewById(R.id.message_text_title);
							final ImageView iv_right=(ImageView) view.findViewById(R.id.message_text_title_iv);
							TextView textView1=(TextView) view.findViewById(R.id.message_tv1);
							final LinearLayout money_ll=(LinearLayout)view.findViewById(R.id.message1_money_ll);
							textView1.setText(newDetail[0]);
							final  String detailItem[]=newDetail[1].split("，");
							rl_title.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// isMoney is one field shared by every such row built here, so
									// all of them read and flip the same state.
									if(isMoney){
										delAnimation(iv_right);
										money_ll.removeAllViews();
										isMoney=false;
									}else{
										addMoney(detailItem,money_ll,newDetail[1]);
										addAnimation(iv_right);
										isMoney=true;
									}
									
								}
							});
							
							ll_item.addView(view);
						}else{
							View view=View.inflate(context, R.layout.messages_text, null);
							LinearLayout ll=(LinearLayout)view.findViewById(R.id.message_text_ll);
							// Title/value rows get a fixed height from a dimension resource; the
							// plain single-text rows below keep their layout height.
							ll.getLayoutParams().height=ImbaApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.frag_tour_detail_match_li_logo_width_dp);
							TextView textView1=(TextView)view.findViewById(R.id.message_tv1);
							TextView textView2=(TextView)view.findViewById(R.id.message_tv2);
							textView1.setText(newDetail[0]);
							textView2.setText(newDetail[1]);
							ll_item.addView(view);
						}
					}else{
						View view=View.inflate(context, R.layout.messages_text, null);
						LinearLayout ll=(LinearLayout)view.findViewById(R.id.message_text_ll);
						ll.getLayoutParams().height=ImbaApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.frag_tour_detail_match_li_logo_width_dp);
						TextView textView1=(TextView)view.findViewById(R.id.message_tv1);
						TextView textView2=(TextView)view.findViewById(R.id.message_tv2);
						textView1.setText(newDetail[0]);
						textView2.setText(newDetail[1]);
						ll_item.addView(view);
					}
				}else{
					String detail=tournaments.getTournament_mes().get(i);
					View view=View.inflate(context, R.layout.messages_text, null);
					TextView textView1=(TextView)view.findViewById(R.id.message_tv1);
					TextView textView2=(TextView)view.findViewById(R.id.message_tv2);
					textView1.setText(detail);
					ll_item.addView(view);
				}
			}
		}
	}
	//添加奖金到layout
	private void addMoney(String[] detailItem,LinearLayout money_ll,String s) {
		// With two or more parts each part gets its own row; with fewer, the whole string s is
		// shown as a single row.
		if(detailItem.length>1){
			for(int j=0;j<detailItem.length;j++){
				View view1=View.inflate(context, R.layout.messages_text1_li_item, null);
				TextView textView=(TextView)view1.findViewById(R.id.message_text1_li_item_tv);
				textView.setText(detailItem[j]);
				money_ll.addView(view1);
			}
		}else{
			View view1=View.inflate(context, R.layout.messages_text1_li_item, null);
			TextView textView=(TextView)view1.findViewById(R.id.message_text1_li_item_tv);
			textView.setText(s);
			money_ll.addView(view1);
		}
	}
	//添加赛制到layout
	private void addTrophy(LinearLayout ll_item,String type){
		// Adds one text row with the given competition-system text; callers remove it by clearing
		// ll_item.
		View view = View.inflate(context, R.layout.messages_text_systeam, null);
		TextView textView = (TextView) view.findViewById(R.id.message_tv);
		textView.setText(type);
		ll_item.addView(view);
	}
	//添加奖金详情到layoutt
	private void addItemView(LinearLayout ll_item) {
		// Adds one row per non-empty prize detail. With "|", split with limit -1 keeps a trailing
		// empty part, so "1st|" gives ["1st", ""] and the value text is empty. Without "|", the
		// detail goes into the first text view only.
		for(int i=0;i<tournaments.getPrize_detail().size();i++){
			String detail=tournaments.getPrize_detail().get(i);
			if(!Tools.stringIsEmpty(detail)){
				if(detail.contains("|")){
					final String newDetail[]=detail.split("\\|", -1);
					View view=View.inflate(context, R.layout.messages_text, null);
					LinearLayout ll=(LinearLayout)view.findViewById(R.id.message_text_ll);
					ll.getLayoutParams().height=ImbaApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.frag_tour_detail_match_li_logo_width_dp);
					TextView textView1=(TextView)view.findViewById(R.id.message_tv1);
					TextView textView2=(TextView)view.findViewById(R.id.message_tv2);
					textView1.setText(newDetail[0]);
					textView2.setText(newDetail[1]);
					ll_item.addView(view);
				}else{
					View view=View.inflate(context, R.layout.messages_text, null);
					TextView textView1=(TextView)view.findViewById(R.id.message_tv1);
					TextView textView2=(TextView)view.findViewById(R.id.message_tv2);
					textView1.setText(detail);
					ll_item.addView(view);
				}
			}
		}
	}
	
	//添加内容区域信息
	private void addMessageBody(LinearLayout message_body) {
		//赛事名称
		if(!Tools.stringIsEmpty(tournaments.getFull_name())){
			// Each body row below is added independently, so any subset of name, time and place
			// can appear.
			View view=View.inflate(context, R.layout.tour_detail_foot_message_item_view, null);
			//初始化赛事信息
			ImageView messages_iv=(ImageView) view.findViewById(R.id.message_item_view_iv);
			TextView messages_title=(TextView) view.findViewById(R.id.message_item_view_tv_title);
			TextView messages_content=(TextView) view.findViewById(R.id.message_item_view_tv_content);
			
			//添加内容
			messages_iv.setImageResource(R.drawable.tour_detail_messages_name);
			messages_title.setText("赛事名");
			messages_content.setText(tournaments.getFull_name());
			
			message_body.addView(view);
		}
		//时间
		if(!Tools.stringIsEmpty(tournaments.getStart_time())&&!Tools.stringIsEmpty(tournaments.getEnd_time())){
			// The time row needs both ends: a start of "x-y" and an end of "z-w" display as
			// "x.y-z.w", with hyphens inside each date turned into dots.
			View view=View.inflate(context, R.layout.tour_detail_foot_message_item_view, null);
			//初始化赛事信息
			ImageView messages_iv=(ImageView) view.findViewById(R.id.message_item_view_iv);
			TextView messages_title=(TextView) view.findViewById(R.id.message_item_view_tv_title);
			TextView messages_content=(TextView) view.findViewById(R.id.message_item_view_tv_content);
			
			//添加内容
			messages_iv.setImageResource(R.drawable.tour_detail_messages_time);
			messages_title.setText("时间");
			messages_content.setText(tournaments.getStart_time().replaceAll("-", ".")+"-"+tournaments.getEnd_time().replaceAll("-", "."));
			
			message_body.addView(view);
		}
		//地点
		if(!Tools.stringIsEmpty(tournaments.getPlace())){
			View view=View.inflate(context, R.layout.tour_detail_foot_message_item_view, null);
			//初始化赛事信息
			ImageView messages_iv=(ImageView) view.findViewById(R.id.message_item_view_iv);
			TextView messages_title=(TextView) view.findViewById(R.id.message_item_view_tv_title);
			TextView messages_content=(TextView) view.findViewById(R.id.message_item_view_tv_content);
			
			//添加内容
			messages_iv.setImageResource(R.drawable.tour_detail_messages_address);
			messages_title.setText("地点");
			messages_content.setText(tournaments.getPlace());
			
			message_body.addView(view);
		}
	}
	//初始化头部内容信息
	private void initHeaderview() {
		// The old header is removed and a new one inflated on every load, so the header always
		// reflects the latest response.
		listView.getRefreshableView().removeHeaderView(headerView);
		headerView = (ViewGroup) View.inflate(context, R.layout.tour_detail_header_contentview_268, null);
		//初始化图片
		RelativeLayout rl_img=(RelativeLayout)headerView.findViewById(R.id.tour_detail_header_img_rl);
		// The image area is 39% of the screen width; on a 1080-pixel-wide screen, 1080 * 0.39 =
		// 421.2 is cast to 421.
		rl_img.getLayoutParams().height=(int) (screenWidth*0.39);
		final RoundImageViewByXfermode header_img = (RoundImageViewByXfermode) headerView.findViewById(R.id.tour_detail_header_img);
		// The app image URL is loaded only when tournaments exists and its tournament_image is not
		// ""; otherwise an empty URL is passed.
		if(!(tournaments==null) && !tournaments.getTournament_image().equals("")){
			header_img.setImageUrlFragment(tournaments.getApp_tournament_image(),this);
		}else{
			header_img.setImageUrlFragment("",this);
		}
		LinearLayout ll_living =(LinearLayout)headerView.findViewById(R.id.tour_detail_header_living_content);
		// The header sections (live rooms, stages, news title) follow the flags set while parsing
		// the same response.
		if(isLiving){
			ll_living.setVisibility(View.VISIBLE);
			//直播添加
			addLiving(ll_living);
		}else{
			ll_living.setVisibility(View.GONE);
		}
		
		//初始化赛事分类
		final RelativeLayout rl_title=(RelativeLayout)headerView.findViewById(R.id.tour_detail_team_type_rl);
		LinearLayout ll_team_type=(LinearLayout)headerView.findViewById(R.id.tour_detail_header_team_type_content);
		if(isMatchStage){
			rl_title.setVisibility(View.VISIBLE);
			//赛事分类添加
			addTeamType(ll_team_type);
		}else{
			rl_title.setVisibility(View.GONE);
		}
		
		RelativeLayout rl_news_title=(RelativeLayout)headerView.findViewById(R.id.tour_detail_header_news_title);
		if(isNews){
			rl_news_title.setVisibility(View.VISIBLE);
		}else{
			rl_news_title.setVisibility(View.GONE);
		}
		listView.getRefreshableView().addHeaderView(headerView);
		
	}
	private void addTeamType(LinearLayout ll_team_type) {
		// Builds one header row per match stage in response order. Each row's look and tap
		// behaviour depend on its status.
		for(int i=0;i<matchStageBeans.size();i++){
			final MatchStageBean stageBean=matchStageBeans.get(i);
			View teamType = View.inflate(context, R.layout.tour_detail_header_team_type, null);
			RelativeLayout rl_ = (RelativeLayout) teamType.findViewById(R.id.tour_detail_rl_this_type);
			rl_.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stages with status 3 do not navigate; any other status opens
					// TourDetailAllTypeFragment for that stage.
					if(stageBean.getStatus()!=3){
						((FragmentRedirecter) context).redirectByAnim(
								TourDetailAllTypeFragment.newInstance(tournaments.getTournament_id(),
										tournaments.getTournament_name(),stageBean.getStage()),
								BaseActivity.ANIM_TYPE_DEFAULT);
					}
				}
			});
			
			View line = teamType.findViewById(R.id.team_type_line);
			// The divider is hidden under the last row only.
			if(i==matchStageBeans.size()-1){
				line.setVisibility(View.GONE);
			}else{
				line.setVisibility(View.VISIBLE);
			}
			
			TextView textView = (TextView) teamType.findViewById(R.id.tour_detail_team_type_title);
			textView.setText(matchStageBeans.get(i).getStage());
			
			RelativeLayout rl_this_type=(RelativeLayout)teamType.findViewById(R.id.rl_this_type);
			TextView tv_=(TextView)teamType.findViewById(R.id.message_tv_type);
			ImageView iv_=(ImageView)teamType.findViewById(R.id.message_iv_type);
			RelativeLayout rl_no_message=(RelativeLayout)teamType.findViewById(R.id.rl_no_message);
			// Status 1 shows only the icon, 2 shows the stage block, and 3 shows the no-message
			// block. Other values leave the layout defaults.
			switch (matchStageBeans.get(i).getStatus()) {
			case 1:
				rl_no_message.setVisibility(View.INVISIBLE);
				tv_.setVisibility(View.INVISIBLE);
				iv_.setVisibility(View.VISIBLE);
				break;
			case 2:
				rl_this_type.setVisibility(View.VISIBLE);
				rl_no_message.setVisibility(View.INVISIBLE);
				break;
			case 3:
				rl_this_type.setVisibility(View.INVISIBLE);
				rl_no_message.setVisibility(View.VISIBLE);
				break;
			}
			ll_team_type.addView(teamType);
		}
		
		
	}
	//直播添加
	private void addLiving(LinearLayout ll_living) {
		// Adds one header row per live room; each room after the first is separated by a bottom
		// margin of dp_1 on the row above.
		for(int i=0;i<liverooms.size();i++){
			final Liveroom liveroom=liverooms.get(i);
			View live = View.inflate(context, R.layout.tour_detail_header_living_item, null);
			TextView title=(TextView) live.findViewById(R.id.tour_detial_living_title);
			LinearLayout ll_living_=(LinearLayout)live.findViewById(R.id.tour_detail_header_lving_ll);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_living_.getLayoutParams();
			if(i==liverooms.size()-1){
				lp.setMargins(0, 0, 0, 0);
			}else{
				lp.setMargins(0, 0, 0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_1));
			}
			ll_living_.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The live activity opens only when the room has a non-empty room id; the "1"
					// is passed through as given.
					if(!Tools.stringIsEmpty(liveroom.getRoom_id())){
						RedirectTools.redirectNewLiveActivity(context, liveroom.getRoom_id(), liveroom.getRoom_name(), "1");
					}
				}
			});
			// An empty room name still produces the "正在直播：" prefix with nothing after it.
			if(!Tools.stringIsEmpty(liverooms.get(i).getRoom_name())){
				title.setText("正在直播："+liverooms.get(i).getRoom_name());
			}else{
				title.setText("正在直播："+"");
			}
			ll_living.addView(live);
			
		}
	}
	//初始化底部view
	private void initFootTeamView() {
		// 底部
				listView.getRefreshableView().removeFooterView(teamView);
				// The team footer is rebuilt each load from teamBeans, including any blank padding
				// entry; the title area hides when the list is empty.
				teamView = (ViewGroup) View.inflate(context, R.layout.tour_detail_army, null);
				RelativeLayout team_rl = (RelativeLayout) teamView.findViewById(R.id.tour_detail_team_rl);
				if(teamBeans.size()>0){
					team_rl.setVisibility(View.VISIBLE);
				}else{
					team_rl.setVisibility(View.GONE);
				}
				final GridView gridView = (GridView) teamView.findViewById(R.id.tour_detail_gv);
				FragTourDetailGridViewAdapter adapter = new FragTourDetailGridViewAdapter(teamBeans, context);
				gridView.setAdapter(adapter);

				// Added after the info footer, so it sits below it in the list.
				listView.getRefreshableView().addFooterView(teamView);
	};
	//初始化底部信息
	private void initFootView(int newsInt) {
			
		// The previous more-news footer is replaced on every load; the label and tap behaviour
		// depend on newsInt, isNewSum and newsMore.
		listView.getRefreshableView().removeFooterView(FootMoreview);
		FootMoreview = (ViewGroup) View.inflate(context, R.layout.footmoreview, null);
		//更多新闻
		final RelativeLayout rl_more = (RelativeLayout) FootMoreview.findViewById(R.id.tour_detail_more_rl);
		final TextView tv_more=(TextView)FootMoreview.findViewById(R.id.tour_detail_tv);
		final ImageView iv_more=(ImageView)FootMoreview.findViewById(R.id.tour_detail_news_iv);
		
		// newsInt 1 restores the expanded state with every returned item shown; any other value
		// shows the preview from addNews3.
		if(newsInt==1){//全部新闻
			allNewsBeans.clear();
			allNewsBeans.addAll(newsBeans10);
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			if(newsMore){
				tv_more.setText("查看全部新闻");
				iv_more.setImageResource(R.drawable.tour_detail_messages_allow_all);
			}else{
				tv_more.setText("已显示全部新闻");
				iv_more.setVisibility(View.INVISIBLE);
				// With everything already shown and no server-side extra, the footer stays
				// tappable only when there were more than three items, so it can collapse again.
				if(isNewSum){
					rl_more.setClickable(true);
				}else{
					rl_more.setClickable(false);
				}
			}
		}else{//否则是最新的3条
			allNewsBeans.clear();
			// More than three items: show the first three and offer "加载更多". Three or fewer: show
			// all and make the footer non-tappable.
			if(isNewSum){
				allNewsBeans.addAll(newsBeans3);
				tv_more.setText("加载更多");
				iv_more.setImageResource(R.drawable.tour_detail_arrow_more);
				rl_more.setClickable(true);
			}else{
				allNewsBeans.addAll(newsBeans2);
				tv_more.setText("已显示全部新闻");
				iv_more.setVisibility(View.INVISIBLE);
				
				rl_more.setClickable(false);
			}
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}
		// Every tap first expands to the whole returned list. The isCanAllnewa check then decides
		// whether this tap is the first of a pair, or the second, which collapses or opens the
		// full news list.
		rl_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isNews_int=1;
				allNewsBeans.clear();
				allNewsBeans.addAll(newsBeans10);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				if(newsMore){
					tv_more.setText("查看全部新闻");
					iv_more.setImageResource(R.drawable.tour_detail_messages_allow_all);
				}else{
					tv_more.setText("已显示全部新闻");
					iv_more.setVisibility(View.INVISIBLE);
				}
				
				// Example with 7 items and news_more false: the first tap shows 7 and sets the
				// flag; the second tap shows 3 again, restores "加载更多" and clears the flag.
				if(isCanAllnewa){
					if(!newsMore){
						allNewsBeans.clear();
						if(isNewSum){
							isNews_int=0;
							allNewsBeans.addAll(newsBeans3);
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							tv_more.setText("加载更多");
							iv_more.setImageResource(R.drawable.tour_detail_arrow_more);
							// After collapsing, the list jumps to position 2 so the shortened news
							// section stays in view.
							listView.getRefreshableView().setSelection(2);
							
						}else{
							allNewsBeans.addAll(newsBeans2);
						}
						isCanAllnewa=false;
					}else{
						((FragmentRedirecter) context).redirect(TourDetailAllNewsListFragment.newInstance(tournaments.getTournament_id()));
					}
				}else{
					isCanAllnewa=true;
				}
			}
		});

		listView.getRefreshableView().addFooterView(FootMoreview);

		//添加底部信息
		initFootMessageView(isShow_saizhi,isShow_jiangjin,isShow_other_saizhi);
		// The info footer and team grid are added here after the more-news footer, which keeps
		// their order below it.
		initFootTeamView();
	}
	
	private void addNews3(ArrayList<NewsBean> newsBeans) {
		allNewsBeans.clear();//一级集合
		// For 5 items, the first 3 go into newsBeans3 and isNewSum becomes true; for 2 items, both
		// go into newsBeans2 and isNewSum becomes false.
		if(newsBeans.size()>3){
			isNewSum=true;//判断新闻条数是否大于3
			/*加载新闻数据*/
			newsBeans3.clear();
			for (int i=0;i<3;i++) {
				newsBeans3.add(newsBeans.get(i));
			}
			allNewsBeans.addAll(newsBeans3);
		}else{
			isNewSum=false;
			newsBeans2.clear();
			newsBeans2.addAll(newsBeans);
			allNewsBeans.addAll(newsBeans);
		}
		
	}
	//本地文章
		public void redirectArticle(String article_id) {
			// Fetches newsIndex for the article id, reads its "article" object, and opens
			// ArticleFragment with the link, images, time, title, share link and sid it contains.
			request(ImbaConfig.serverAdd + "newsIndex?article_id="+article_id, null, new OnResponseListener() {
				@Override
				public void onResponse(String response, String code) {
					JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
					Type articleType = new TypeToken<ArticleDetail>() {}.getType();
					// articleDetail is used directly, so this path expects the response to contain
					// an "article" object.
					ArticleDetail articleDetail = GsonManager.getGson().fromJson(jsonObject.get("article"), articleType);
					redirect(ArticleFragment.newInstance(article_id, articleDetail.getLink(), 
							articleDetail.getCate_img(), articleDetail.getAddtime(), 
							articleDetail.getTitle(), articleDetail.getArticle_img(), 
							articleDetail.getShare_link(), articleDetail.getSid()));
				}
			}, getDefaultOnNetWorkErrorListener(false), true);
		}
}
