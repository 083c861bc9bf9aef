/*
 * Bare fragment template: it inflates frag_example and sets two BaseFragment values in the
 * constructor, while initView and initData do nothing.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrevik.project.R;

public class ExampleFragment extends BaseFragment {
	
	/**
	 * Stores vid and match_id in the arguments Bundle, which the system restores when it recreates
	 * the fragment, unlike constructor parameters.
	 */
	public static final ExampleFragment newInstance(String vid, String match_id) {
		ExampleFragment ef = new ExampleFragment();
		Bundle bundle = new Bundle();
		bundle.putString("vid", vid);
		bundle.putString("match_id", match_id);
		ef.setArguments(bundle);
		return ef;
	}
	
	public ExampleFragment(){
		super();
		loadMoreNum = 2;
		initNum = 4;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_example);
		initView();
		return fragmentView;
	}
	
	private void initView(){
		
	}

	@Override
	public void initData(boolean isRefresh) {
		
	}

}
