/*
 * Loads the page from the "player_url" extra into a JavaScript-enabled MyWebView and keeps every
 * link inside it. When the page asks for full-screen video, the chrome client hides the web view,
 * moves the supplied view into the fl container and flips the orientation; hiding it reverses
 * these steps. After each page load, script text from TagUtils is run on the page, and page
 * scripts can call fullscreen() through the "onClick" bridge to flip the orientation.
 */
package com.torrevik.project.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.torrevik.project.R;
import com.torrevik.project.tools.TagUtils;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MyWebView;

public class WebViewActivity extends AppCompatActivity {
    private String player_url;
    private MyWebView myWebView;
    private FrameLayout mVideoContainer;
    private RelativeLayout rl;
    private WebChromeClient.CustomViewCallback mCallBack;
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        player_url = getIntent().getStringExtra("player_url");
        initView();
    }

    private void initView() {
        myWebView = (MyWebView) findViewById(R.id.My_webview);
        mVideoContainer = (FrameLayout) findViewById(R.id.fl);
        rl = (RelativeLayout) findViewById(R.id.rl);
        screenWidth = Tools.getScreenWidth(this);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置加载进来的页面自适应手机屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置载入自适应网页图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("utf-8");
        myWebView.setWebChromeClient(new CustomWebViewChromeClient());
        myWebView.setWebViewClient(new CustomWebClient());
        // Page scripts reach JsObject under the global name "onClick"; onDestroy removes that same
        // name.
        myWebView.addJavascriptInterface(new JsObject(), "onClick");
        // An empty or missing URL leaves the view blank.
        if (!Tools.stringIsEmpty(player_url)) {
            myWebView.loadUrl(player_url);
        }
    }

    /**
     * 切换屏幕方向
     */
    private void fullScreen() {
        // Each call flips the orientation relative to the current configuration. The calls in
        // onShowCustomView and onHideCustomView therefore pair up: portrait turns to landscape on
        // show, and turns back on hide.
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            WebViewActivity.this.setRequestedOrientation
                    (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            WebViewActivity.this.setRequestedOrientation
                    (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myWebView != null) {
            // The bridge and child views are removed before destroy, and the field is cleared
            // afterwards.
            myWebView.removeJavascriptInterface("onClick");
            myWebView.removeAllViews();
            myWebView.destroy();
            myWebView = null;
        }
    }

    private class CustomWebViewChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            fullScreen();
            myWebView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams yk_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl.setLayoutParams(yk_lp);
            mVideoContainer.setVisibility(View.VISIBLE);
            mVideoContainer.addView(view);
            // The callback is kept so that onHideCustomView can tell the WebView the custom view
            // is gone.
            mCallBack = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            fullScreen();
            // Null when a hide arrives with no show before it.
            if (mCallBack != null) {
                mCallBack.onCustomViewHidden();
            }

            myWebView.setVisibility(View.VISIBLE);
            mVideoContainer.removeAllViews();
            mVideoContainer.setVisibility(View.GONE);
            super.onHideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class CustomWebClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including pages reached by in-view navigation, with
            // script chosen by that page's URL.
            String js = TagUtils.getJs(url);
            view.loadUrl(js);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Both overloads load the target in this same view and return true, so links never
            // leave it; newer platforms call the WebResourceRequest form and older ones call the
            // String form.
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());

            return true;

        }

    }

    private class JsObject {

        @JavascriptInterface
        public void fullscreen() {
            fullScreen();
        }
    }
}
