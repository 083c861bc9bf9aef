/*
 * Shows an introduction web page inside an in-app WebView. initData asks the configured server's
 * imbaIntroIndex endpoint for a JSON object, reads its homepage field and loads that URL. The page
 * can push its own title through a JavaScript bridge, and links open in the same WebView.
 * webViewBack and webViewCanGoBack let the hosting screen send a back press into the page history
 * before leaving the fragment.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.MyWebView;

import java.lang.reflect.Type;

public class CompanyIntroductionFragment extends BaseFragment {

	private MyWebView myWebView;
	private MarqueeTextView title_tv;
	/**
	 * URL read from the server response; it stays null until a request succeeds.
	 */
	private String homepage;
	public static final CompanyIntroductionFragment newInstance() {
		CompanyIntroductionFragment cf = new CompanyIntroductionFragment();
		return cf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Tools.printLog("onDestroyView");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Tools.printLog("onCreateView");
		// initView looks views up in fragmentView, so baseInit must inflate the layout first, and
		// initData needs the myWebView that initView sets.
		baseInit(R.layout.frag_company_introduction);
		initView();
		initData(false);
		return fragmentView;
	}
	
	private void initView(){
		RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		title_tv=(MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
		title_tv.setText("什么是Imba出品");
		myWebView = (MyWebView) fragmentView.findViewById(R.id.frag_company_introduction_wv);
		WebSettings webSettings=myWebView.getSettings();
	  //启用JavaScript
	  webSettings.setJavaScriptEnabled(true);
	  //设置默认编码
	  webSettings.setDefaultTextEncodingName("utf-8");
	  //允许访问文件数据
	  webSettings.setAllowFileAccess(true);
	  //允许JS自动打开窗口
	  webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	  // Fetches from the network rather than the cache, so a changed introduction page shows on
	  // the next open.
	  webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	  // Page scripts reach MyJavaScriptInterface under this name, which works only because
	  // JavaScript was enabled above.
	  myWebView.addJavascriptInterface(new MyJavaScriptInterface(), "imbatvmobile");
	  myWebView.setWebViewClient(new WebViewClient(){

		@Override
		public void onPageFinished(WebView view, String url) {
			  super.onPageFinished(view, url);
			// The fragment content is revealed only after a page has finished loading.
			showAll();
		}

	    // 点击网页的链接，不跳转到浏览器上，直接使用这个webview来跳转
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	      
	      myWebView.loadUrl(url);
	      return false;
	    }
	   });
	  myWebView.setSaveEnabled(false);
	}
	

	@Override
	public void initData(boolean isRefresh) {
		request(ImbaConfig.serverAdd + "imbaIntroIndex", null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				Type homepageType=new TypeToken<String>(){}.getType();
				// Parses the body as a JSON object and converts its homepage member to a String;
				// hasInitData is set only after this succeeds.
				homepage = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("homepage"), homepageType);
				hasInitData = true;
				myWebView.loadUrl(homepage);
			}
		}, getDefaultOnNetWorkErrorListener(true), false, ImbaConfig.initDelay);
	}

	/**
	 * 网页内部返回
	 */
	public void webViewBack(){
		if (myWebView.canGoBack()) { 
			myWebView.goBack(); 
			// Once going back reaches the first page of the history, the title the page sent is
			// replaced with a fixed heading.
			if (!myWebView.canGoBack()) {
				title_tv.setText("公司信息");
			}
		}
	}
	
	/**
	 *前段网页是否能返回 
	 */
	public boolean webViewCanGoBack(){
		return myWebView.canGoBack();
	}
	final class MyJavaScriptInterface
	{
		@JavascriptInterface
		public void sendtitle(final String title)
		{
			// JavascriptInterface methods run on a WebView background thread, so the TextView
			// update is posted to the UI thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					title_tv.setText(title);
				}
			});
		}
	}

}
