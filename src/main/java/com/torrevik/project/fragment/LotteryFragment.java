/*
 * Shows a web page in a WebView and passes the current user's uid in the page URL, or the literal
 * text null when nobody is logged in. The page can call the JavaScript bridge
 * torrevikLottery.checkUser() to open the login screen, and onLogin later pushes the uid into the
 * page through its sendUser function. The page URL comes from the argument bundle set in
 * newInstance.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.widget.MyWebView;

public class LotteryFragment extends BaseFragment {

    private String url;
    private MyWebView webView;

    /**
     * The url is stored in the arguments and read back in onCreate. A fragment made with the bare
     * constructor has no arguments, so getArguments() returns null and onCreate throws.
     */
    public static final LotteryFragment newInstance(String url){
        LotteryFragment lotteryFragment = new LotteryFragment();
        Bundle bl = new Bundle();
        bl.putString("url", url);
        lotteryFragment.setArguments(bl);
        return lotteryFragment;
    }

    public LotteryFragment() {
        loadMoreNum = 2;
        initNum = 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        baseInit(R.layout.frag_lottery);
        initView();
        // The page is loaded first and the progress bar is hidden right after, so this screen
        // shows no loading indicator.
        initData(false);
        setPbVisibility(false);
        return fragmentView;
    }

    private void initView(){
        webView = (MyWebView) fragmentView.findViewById(R.id.frag_lottery_wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each load fetch the page again instead of using the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        String ua = webView.getSettings().getUserAgentString();
        // The page receives the default user agent with " IMBATVAPP" added to the end.
        webView.getSettings().setUserAgentString(ua + " IMBATVAPP");
        webView.setSaveEnabled(false);
        // The page reaches checkUser as torrevikLottery.checkUser().
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "torrevikLottery");

        RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
    }

    final class MyJavaScriptInterface {
        @JavascriptInterface
        public void checkUser() {
            // Opens a new LoginFragment whenever the page asks for a user.
            redirect(new LoginFragment());
        }
    }

    public void onLogin(){
        if (webView != null){
            if (ImbaApp.getInstance().isLogin()){
                // Runs the page's sendUser function with the uid in single quotes. It does nothing
                // if the view has not been created or nobody is logged in.
                webView.loadUrl("javascript:sendUser('"+ImbaApp.getInstance().getUser_2().getUid()+"')");
            }
        }
    }

    @Override
    public void initData(boolean isRefresh) {
        if (ImbaApp.getInstance().isLogin()){
            // For a url P and uid 42 this loads P?username=42; a logged-out user gets
            // P?username=null.
            webView.loadUrl(url + "?username=" + ImbaApp.getInstance().getUser_2().getUid());
        }else{
            webView.loadUrl(url+"?username=null");
        }
    }
}
