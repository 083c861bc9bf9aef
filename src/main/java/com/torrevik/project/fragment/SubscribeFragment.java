/*
 * Shows a list of subscribable items fetched from the server, marks the ones already stored in
 * SubDao, and on exit writes any changed choices back to SubDao and re-registers push tags.
 * onCreateView runs initView, which binds views, clears all push tags and attaches an adapter to
 * the shared subscibes list, and then initData, which fills subscibes and a separate snapshot,
 * originalSubscibes. The exit sequence is driven by repeated calls to isEndAnimFinish(): the first
 * call saves changes and starts the exit animations, and the end of the sub-icon animation pops
 * the fragment and re-adds one tag per stored subscription.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.adapter.FragSubscribeAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.realm.SubDao;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment extends BaseFragment {

	/**
	 * Header block that animates in and out only when isComeFromInfo is true.
	 */
	private RelativeLayout top_rl;

	private RelativeLayout content_rl;


	private PullToRefreshListView listView;

	private FragSubscribeAdapter adapter;

	private RelativeLayout sub_rl;

	private ImageView sub_iv;

	/**
	 * Read from the arguments in onCreate; decides whether top_rl joins the enter and exit
	 * animations.
	 */
	private boolean isComeFromInfo;

	/**
	 * Becomes true only in the exit animation's onAnimationEnd and is the value isEndAnimFinish()
	 * finally returns.
	 */
	private boolean isEndAnimFinish = false;

	/**
	 * Guards the exit sequence so a second isEndAnimFinish() call made while the animations run
	 * returns false instead of restarting them.
	 */
	private boolean isFinishing = false;

	private PushAgent mPushAgent;

	/**
	 * Tag-manager callbacks post their logging through this handler, so the logging runs on the
	 * looper of the thread that created the fragment.
	 */
	public Handler handler = new Handler();

	/**
	 * Backing list shared with the adapter; each response clears it and refills it in reverse
	 * server order.
	 */
	private ArrayList<Subscibe> subscibes = new ArrayList<>();

	private List<Subscibe> addumengsubscibes = new ArrayList<>();

	/**
	 * Independent copies taken right after loading, compared index by index with subscibes on exit
	 * to detect changed subscription flags.
	 */
	private ArrayList<Subscibe> originalSubscibes = new ArrayList<>();

	/**
	 * The flag goes into the arguments Bundle and is read back in onCreate, so the fragment should
	 * be created through this method.
	 */
	public static final SubscribeFragment newInstance(boolean isComeFromInfo ){

		SubscribeFragment fragment = new SubscribeFragment();

		Bundle bundle = new Bundle();
		bundle.putBoolean("isComeFromInfo", isComeFromInfo);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		isComeFromInfo = args.getBoolean("isComeFromInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		baseInit(R.layout.frag_subscribe);
		fragmentView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

		// initView must run before initData because the response handler calls
		// adapter.notifyDataSetChanged().
		initView();

		initData(false);

		return fragmentView;
	}

	@Override
	public void onResume() {

		Animation anim_content = AnimationUtils.loadAnimation(context,R.anim.frag_subscribe_list_in);
		Animation anim_top = AnimationUtils.loadAnimation(context,R.anim.frag_subscribe_top_in);
		Animation anim_sub = AnimationUtils.loadAnimation(context,R.anim.frag_subscribe_sub_in);
		// Fill-after keeps the sub icon at its final animated position instead of snapping back.
		anim_sub.setFillAfter(true);

		content_rl.startAnimation(anim_content);

		if (isComeFromInfo) {
			top_rl.startAnimation(anim_top);
		}

		sub_iv.startAnimation(anim_sub);

		super.onResume();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	private void initView() {
		listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_subscribe_lv);
		// Pull-to-refresh is disabled, so the list is loaded only by the initData call in
		// onCreateView.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		mPushAgent = PushAgent.getInstance(getActivity());

		content_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_subscribe_content_rl);
		top_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_subscribe_top_rl);
		sub_iv = (ImageView) fragmentView.findViewById(R.id.frag_subscribe_sub_iv);
		sub_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_subscribe_top_rl);


		// Clears every push tag when the screen opens. Tags are added back from SubDao when sub_rl
		// is clicked and when the exit animation ends.
		mPushAgent.getTagManager().reset(new TagManager.TCallBack(){
			@Override
			public void onMessage(final boolean isSuccess,final ITagManager.Result result) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (isSuccess) {
							Log.e("____________________", "del Tagname:" + String.valueOf(result));
						} else {
							//清空失败
							Log.e("00000000000000000000", "Add Tagname:删除tag失败");
						}
					}
				});
			}
		});

		// Pops the fragment, then adds one push tag per SubDao entry; each add has its own
		// try/catch, so one failure does not stop the remaining tags.
		sub_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);

				SubDao subDao = SubDao.getInstance();
				addumengsubscibes = subDao.getAllSub();
				Log.e("++++++++++++++",""+addumengsubscibes.size());

				for(int i=0;i<addumengsubscibes.size();i++) {
					try {
						mPushAgent.getTagManager().add(new TagManager.TCallBack() {

							@Override
							public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (isSuccess) {
											Log.e("____________________", "Add Tagname:" + String.valueOf(result));
										}else
											{
												//加入失败
												Log.e("00000000000000000000", "Add Tagname:加入tag失败");
													}
									}
								});
							}
						}, addumengsubscibes.get(i).getSub_id());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		});

		// The adapter gets this fragment and the same subscibes instance, so refilling that list
		// and notifying is enough to redraw.
		adapter = new FragSubscribeAdapter(this, subscibes);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData(boolean isRefresh) {

		// Requests the list with a delay of ImbaConfig.initDelay + 400.
		request(ImbaConfig.serverAdd + "getSubLists", null,
				new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {

						Type listType = new TypeToken<ArrayList<Subscibe>>() {
						}.getType();

						// Both lists are cleared first so a repeated response replaces the data
						// instead of appending duplicates.
						subscibes.clear();
						originalSubscibes.clear();

						ArrayList<Subscibe> subs_ = GsonManager.getGson().fromJson(new JsonParser().parse(response), listType);

						// A null parse result, such as a JSON null body, leaves both lists empty.
						if (subs_ != null) {
							for (Subscibe subscibe : subs_) {
								// Inserting at index 0 reverses the order: server [A, B, C]
								// becomes [C, B, A].
								subscibes.add(0, subscibe);
							}
						}

						for (Subscibe subscibe : subscibes) {
							// Turns the two-character sequence backslash-n into a real line break,
							// so "Foo\nBar" sent literally shows on two lines.
							subscibe.setSub_name(subscibe.getSub_name()
									.replace("\\n", "\n"));

							if (SubDao.getInstance().isSubExist(subscibe.getSub_id())) {
								subscibe.setIs_sub(true);
							} else {
								subscibe.setIs_sub(false);
							}

							// A separate object is built so later changes to the shown item's
							// is_sub do not change the snapshot.
							Subscibe s = new Subscibe(
									subscibe.getSub_id(),
									subscibe.getSub_name(),
									subscibe.getImage_209_750_light(),
									subscibe.getImage_209_750_dark(),
									subscibe.getSub_ym(),
									subscibe.is_sub(),
									subscibe.getGame_cate_id(),
									subscibe.getOrder());
							originalSubscibes.add(s);
						}
						// Set only after a successful load; isEndAnimFinish skips the change check
						// when this is false.
						hasInitData = true;
						adapter.notifyDataSetChanged();
					}
				}, getDefaultOnNetWorkErrorListener(true), true,ImbaConfig.initDelay + 400);
	}

	/**
	 * Rebuilds SubDao from scratch: clears it, stores only the items with is_sub true, then asks
	 * the host to refresh, so the context must be a ContainerActivity.
	 */
	private void refreshSub() {
		final SubDao subDao = SubDao.getInstance();
		subDao.clearSubs();

		for(Subscibe subscibe : subscibes){
			if(subscibe.is_sub()) {
				subDao.addSub(subscibe.getSub_id(),
						subscibe.getSub_name(),
						subscibe.getSub_ym(),
						subscibe.getOrder());
			}

		}

		((ContainerActivity)context).refreshInfoMineData();
	}

	/**
	 * Adds one push tag per stored subscription id; the callback logs directly, without the
	 * handler.
	 */
	private void addTagsFromSubDao() {
		List<Subscibe> subs = SubDao.getInstance().getAllSub();
		for (Subscibe sub : subs) {
			try {
				mPushAgent.getTagManager().add(new TagManager.TCallBack() {
					@Override
					public void onMessage(boolean isSuccess, ITagManager.Result result) {
						Log.e("____________________", "Add Tagname:" + isSuccess + " " + String.valueOf(result));
					}
				}, sub.getSub_id());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The first call returns false and starts the exit. Calls made during the animation also
	 * return false, and calls after onAnimationEnd return true. Trace: call 1 starts the
	 * animations and returns false, call 2 mid-animation returns false, and a call after the end
	 * returns true.
	 */
	public boolean isEndAnimFinish() {

		if (!isEndAnimFinish) {

			if (isFinishing) {
				return false;
			}
			isFinishing = true;

			if(hasInitData){
				// persist subscriptions only when at least one changed
				for(int i=0;i<subscibes.size();i++) {
					Subscibe osubscibe = originalSubscibes.get(i);
					Subscibe subscibe = subscibes.get(i);

					if( osubscibe.is_sub() == subscibe.is_sub() ) {
					}else{
						refreshSub();
						break;
					}
				}
			}

			Animation anim_content_out = AnimationUtils.loadAnimation(context,R.anim.frag_subscribe_list_out);
			Animation anim_top_out = AnimationUtils.loadAnimation(context,R.anim.frag_subscribe_top_out);
			Animation anim_sub_out = AnimationUtils.loadAnimation(context,R.anim.frag_subscribe_sub_out);

			// Fill-after keeps the views in their exit positions until the fragment is popped.
			anim_content_out.setFillAfter(true);
			anim_top_out.setFillAfter(true);
			anim_sub_out.setFillAfter(true);

			// Only the sub icon animation has a listener, so its end alone completes the exit.
			anim_sub_out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

					isFinishing = true;
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					isEndAnimFinish = true;
					popBack(null);
					// Runs after any refreshSub above, so the tags re-added here, after the reset
					// in initView, follow the saved subscriptions.
					addTagsFromSubDao();



					// Fetches the current tag list only to log it.
					mPushAgent.getTagManager().list(new TagManager.TagListCallBack() {
						@Override
						public void onMessage(final boolean isSuccess, final List<String> result) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (isSuccess) {
										if (result != null) {
											StringBuilder info = new StringBuilder();
											info.append("Tags:");
											for (int i = 0; i < result.size(); i++) {
												String tag = result.get(i);
												info.append("\n" + tag);
											}
											Log.e("所有",info.toString());
										} else {
											Log.e("所有", "");
										}
									} else {
										Log.e("所有", "失败");
									}
								}
							});
						}
					});
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			content_rl.startAnimation(anim_content_out);

			if (isComeFromInfo) {
				top_rl.startAnimation(anim_top_out);
			}

			sub_iv.startAnimation(anim_sub_out);
		}

		return isEndAnimFinish;
	}
}
