/*
 * Shows a live report page in a WebView. init reads the "reportId" extra from the launching Intent
 * and sets up the title bar. initWebView then turns on JavaScript and loads the page URL, built by
 * appending that id to a fixed base. Links inside the page keep loading in the same WebView, and
 * onResume/onPause report the session to the Umeng analytics agent.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 实时报道
 * 
 */
public class ReportingActivity extends BaseActivityNoSliding {
	private static final String LOG_TAG ="ReportingActivity";
	public Context context;
	private DialogView dialogView;
	private TitleLayout titleLayout;
	private WebView wv;
	private String nei = "http://192.168.1.207/activity/phonereportdetail/";
	/**
	 * Base of the URL that is loaded; the report id is appended directly, so the base ends with a
	 * slash.
	 */
	private String wai = "http://www.sample.example/activity/phonereportdetail/";
	private String id;
	private Bundle getbundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reporting);
		// init must come first because it finds wv and reads id, and initWebView uses both.
		init();
		initWebView();

	}
	private void getDiscountType() {
		// The id is read only when the Intent carries extras.
		getbundle = getIntent().getExtras(); // 从Intent中获取Bundle
		if (getbundle != null) {
			id = getbundle.getString("reportId");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void init() {
		// The context field points at this activity and is used to build the DialogView.
		context = this;
		dialogView = new DialogView(context);
		getDiscountType();
		titleLayout = (TitleLayout) this.findViewById(R.id.top);
		titleLayout.getTitleTextView().setText("实时报道");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getLeftTextView().setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);
		wv=(WebView)findViewById(R.id.webview);
	}

	@Override
	public void isAvailable() {
		
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void registerListeners() {
		
	}
	
	@SuppressWarnings("deprecation")
	private void initWebView() {
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView wv, String url) {
				super.onPageFinished(wv, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				wv.setVisibility(View.VISIBLE);
			}
		});
		webSettings.setAllowFileAccess(true);
		wv.setWebViewClient(new webViewClient());
		Log.e("web","web页面url=="+wai + id);
		wv.loadUrl(wai + id);
	}
	/**
	 * Loads every link navigation in this same WebView and returns true, so a tapped link does not
	 * leave the app.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url); // 在当前WebView中打开
			return true;
		}
	}

	@Override
	public void onClick(View v) {
	}
}
