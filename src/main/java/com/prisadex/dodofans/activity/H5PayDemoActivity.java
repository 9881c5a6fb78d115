/*
 * Hosts a payment web page in a WebView built in code, finishing at once when the "url" extra is
 * missing or blank. http and https links load in the same WebView. Any other scheme is sent to the
 * system as an ACTION_VIEW intent; when no app can open it, the page simply stays where it is.
 * Back walks the WebView history before leaving the screen.
 */
package com.prisadex.dodofans.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.prisadex.dodofans.base.BaseActivityNoSliding;

/**
 * 支付宝 H5 支付页: 在本页 WebView 中打开 Bundle 里的 url; 网页链接留在本页,
 * 其它协议(如支付宝客户端)交给系统, 无可处理的应用时忽略
 */
public class H5PayDemoActivity extends BaseActivityNoSliding {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String url = extras == null ? null : extras.getString("url");
		if (url == null || "".equals(url.trim())) {
			finish();
			return;
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mWebView = new WebView(context);
		layout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Called after the WebView exists because it configures that view.
		initViews();
		mWebView.loadUrl(url.trim());
	}

	@Override
	protected void initViews() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new PayWebViewClient());
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	@Override
	public void onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
			// Nulled after destroy so the null check in onBackPressed holds.
			mWebView = null;
		}
		super.onDestroy();
	}

	class PayWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				view.loadUrl(url);
				return true;
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			// Returning true in both branches stops the WebView from loading non-web schemes
			// itself.
			return true;
		}
	}
}
