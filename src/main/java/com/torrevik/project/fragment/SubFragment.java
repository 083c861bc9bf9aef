/*
 * Lets the user pick which subscriptions to keep. It fetches the list from the server, marks each
 * item subscribed or not, and hands the same list to FragSubAdapter, whose taps toggle the flags
 * in place. If the request fails, five fixed items, all subscribed, are shown instead. positive()
 * and firstOnBack() both rewrite SubDao from the current flags and clear the first-run flag.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.adapter.FragSubAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.realm.SubDao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubFragment extends BaseFragment {
	private TextView jump_tv;
	private PullToRefreshListView listView;
	private FragSubAdapter adapter;
	private boolean isFirst;
	/**
	 * Shared with the adapter, which flips its items' flags, so it is only cleared and refilled,
	 * never replaced.
	 */
	private List<Subscibe> subs = new ArrayList<Subscibe>();

	public static final SubFragment newInstance(boolean isFirst) {
		SubFragment sf = new SubFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFirst", isFirst);
		sf.setArguments(bundle);
		return sf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on creation through newInstance; otherwise getArguments() is null and this
		// throws.
		isFirst = getArguments().getBoolean("isFirst");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseInit(R.layout.frag_sub);
		initView();
		initData(false);
		return fragmentView;
	}

	@Override
	public void onDestroyView() {
		releaseViewGroup(listView);
		super.onDestroyView();
	}

	private void initView() {
		listView = (PullToRefreshListView) fragmentView
				.findViewById(R.id.frag_sub_lv);
		jump_tv = (TextView) fragmentView.findViewById(R.id.frag_sub_jump_tv);
		if (isFirst) {
			jump_tv.setText("跳过");
		} else {
			jump_tv.setText("取消");
		}
		jump_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
	}

	@Override
	public void initData(boolean isRefresh) {
		request(ImbaConfig.serverAdd + "getSubLists", null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				Type subType = new TypeToken<ArrayList<Subscibe>>() {}.getType();
				// Cleared first so a repeated request does not append a second copy.
				subs.clear();
				ArrayList<Subscibe> subs_ = GsonManager.getGson().fromJson(new JsonParser().parse(response), subType);
				if (subs_ != null){
					for (Subscibe subscibe : subs_) {
						// Inserting at index 0 reverses server order: a response of A, B, C ends
						// up as C, B, A.
						subs.add(0, subscibe);
					}
				}
				for (Subscibe subscibe: subs) {
					subscibe.setSub_name(subscibe.getSub_name().replace("\\n", "\n"));//这一步很重要
					// On the first run every item starts subscribed; after that an item is
					// subscribed only if SubDao already holds its id.
					if (ImbaApp.getInstance().isFirstSub(context)){
						subscibe.setSub(true);
					} else {
						if (SubDao.getInstance().isSubExist(subscibe.getSub_id())){
							subscibe.setSub(true);
						} else {
							subscibe.setSub(false);
						}
					}
				}
				hasInitData = true;
				adapter = new FragSubAdapter(SubFragment.this, subs);
				listView.setAdapter(adapter);
				showAll();
			}
		}, new OnNetWorkErrorListener() {
			@Override
			public void onNetWorkErrorListener(Exception e) {
				subs.clear();
				// Fallback items use the resource-image marker plus their id, so the adapter draws
				// them from local drawables.
				Subscibe sub1 = new Subscibe();
				sub1.setSub_id("5");
				sub1.setSub_name("DOTA2");
				sub1.setSub_ym("info_dota2");
				sub1.setSubImg("!@#$" + 5);
				sub1.setSub(true);
				subs.add(sub1);

				Subscibe sub2 = new Subscibe();
				sub2.setSub_id("6");
				sub2.setSub_name("炉石传说");
				sub2.setSub_ym("info_hs");
				sub2.setSubImg("!@#$" + 6);
				sub2.setSub(true);
				subs.add(sub2);

				Subscibe sub3 = new Subscibe();
				sub3.setSub_id("32");
				sub3.setSub_name("CS GO");
				sub3.setSub_ym("info_csgo");
				sub3.setSubImg("!@#$" + 32);
				sub3.setSub(true);
				subs.add(sub3);

				Subscibe sub4 = new Subscibe();
				sub4.setSub_id("7");
				sub4.setSub_name("英雄联盟");
				sub4.setSub_ym("info_lol");
				sub4.setSubImg("!@#$" + 7);
				sub4.setSub(true);
				subs.add(sub4);

				Subscibe sub5 = new Subscibe();
				sub5.setSub_id("8");
				sub5.setSub_name("风暴英雄");
				sub5.setSub_ym("info_hos");
				sub5.setSubImg("!@#$" + 8);
				sub5.setSub(true);
				subs.add(sub5);

				hasInitData = true;
				adapter = new FragSubAdapter(SubFragment.this, subs);
				listView.setAdapter(adapter);
				showAll();
			}
		}, true, ImbaConfig.initDelay);
	}

	public void firstOnBack(){
		SubDao subDao = SubDao.getInstance();
		// The store is emptied first and refilled with selected items only, so deselected ones are
		// dropped and an empty selection leaves none.
		subDao.clearSubs();
		for (Subscibe subscibe : subs) {
			if (subscibe.isSub()){
				subDao.addSub(subscibe.getSub_id(), subscibe.getSub_name(),subscibe.getSub_ym());
			}
		}
		if (ImbaApp.getInstance().isFirstSub(context)){
			ImbaApp.getInstance().setFirstSub(false, context);
		}
	}

	/**
	 * Saves like firstOnBack, then casts context to ContainerActivity to refresh it, so the host
	 * must be that activity, and finally pops this fragment.
	 */
	public void positive(){
		SubDao subDao = SubDao.getInstance();
		subDao.clearSubs();
		for (Subscibe subscibe : subs) {
			if (subscibe.isSub()){
				subDao.addSub(subscibe.getSub_id(), subscibe.getSub_name(),subscibe.getSub_ym());
			}
		}
		if (ImbaApp.getInstance().isFirstSub(context)){
			ImbaApp.getInstance().setFirstSub(false, context);
		}
		((ContainerActivity) context).refreshInfoMineData();
		popBack(null);
	}
}
