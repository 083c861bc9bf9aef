/*
 * Loads the page at ImbaConfig.serverAdd plus "mall" into a JavaScript-enabled WebView. A back
 * button on the top bar calls popBack(null).
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;

/**
 * The mall (Mine's Imba商城): the shop's page from the server in a WebView under a title bar.
 */
public class MallNewFragment extends BaseFragment {

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_mall_new);
		fragmentView.findViewById(R.id.inc_top_bar_back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		webView = (WebView) fragmentView.findViewById(R.id.frag_mall_new_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		// Only onPageFinished is overridden, so showAll runs after every finished load, including
		// reloads started through initData.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				showAll();
			}
		});
		initData(false);
		return fragmentView;
	}

	@Override
	public void initData(boolean isLoadLocalFirst) {
		setPbVisibility(true);
		// The address is built by plain concatenation, so serverAdd must already end with a path
		// separator for "mall" to form the intended path.
		webView.loadUrl(ImbaConfig.serverAdd + "mall");
	}
}
