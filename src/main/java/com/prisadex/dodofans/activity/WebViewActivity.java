/*
 * Loads the page named by the url extra into a WebView with JavaScript turned on, under a fixed
 * title. Its WebViewClient loads each link the user follows inside the same view, so navigation
 * stays in this activity.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.other.TitleLayout;

/**
 * 活动官网
 * 
 */
public class WebViewActivity extends BaseActivityNoSliding {
	// 顶部标题
	private TitleLayout titleLayout;

	private WebView myWebView;

	private String linkurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initViews();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("活动官网");

		myWebView = (WebView) findViewById(R.id.webview);
		linkurl = getIntent().getStringExtra("url");
		myWebView.setWebViewClient(new webViewClient());
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.loadUrl(linkurl);
	}

	@Override
	protected void registerListeners() {
		
	}

	/**
	 * Returning true after loadUrl tells the WebView that the navigation has been handled here, so
	 * the link is not passed to another app.
	 */
	class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);// 载入网页
			return true;
		};
	}

}
