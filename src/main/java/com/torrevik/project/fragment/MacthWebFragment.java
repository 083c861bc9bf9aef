/*
 * Shows a web page under an image header. newInstance stores url and image in the arguments
 * Bundle, and onCreate reads them back. onCreateView loads the image into the round header view
 * and the url into a JavaScript-enabled WebView. It calls setPbVisibility(true) before the load
 * and showAll() once the page reports it has finished.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrevik.project.R;
import com.torrevik.project.widget.RoundImageViewByXfermode;

/**
 * A match page's status tab (FragMatchFragAdapter, PUBG matches): the status page at url in a
 * WebView, under the tournament image.
 */
public class MacthWebFragment extends BaseFragment {

	private String url, image;
	private WebView webView;

	/**
	 * Arguments go through the Bundle rather than a constructor, so the platform can recreate the
	 * fragment with the same url and image.
	 */
	public static final MacthWebFragment newInstance(String url, String image) {
		MacthWebFragment fragment = new MacthWebFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("image", image);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments().getString("url");
		image = getArguments().getString("image");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_macth_web);
		((RoundImageViewByXfermode) fragmentView.findViewById(R.id.frag_macth_web_iv)).setImageUrlFragment(image, this);
		webView = (WebView) fragmentView.findViewById(R.id.frag_macth_web_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				showAll();
			}
		});
		// initData runs only after webView is assigned, since it calls loadUrl on it.
		initData(false);
		return fragmentView;
	}

	@Override
	public void initData(boolean isLoadLocalFirst) {
		setPbVisibility(true);
		webView.loadUrl(url);
	}
}
