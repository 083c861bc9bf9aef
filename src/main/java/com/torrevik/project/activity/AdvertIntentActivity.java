package com.torrevik.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrevik.project.R;

/**
 * The start-up ad's landing page: AdvertActivity opens it over ContainerActivity with the ad's
 * url and img; back returns to the main screen below it.
 */
public class AdvertIntentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_advert_intent);
		WebView webView = (WebView) findViewById(R.id.act_advert_intent_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
		findViewById(R.id.act_advert_intent_back_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
