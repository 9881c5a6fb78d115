/*
 * Shows the "about" text loaded from the server. onCreate looks up the title bar and text view,
 * then sends one request through the base class's sendRequest. The response comes back through
 * onFinishRequest, which matches it by URL and passes it to setViewAboutDuoFen. That method parses
 * the JSON and fills the text view.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于多粉Activity
 */
public class AboutActivity extends BaseActivityNoSliding {
	private String			LOG_TAG					= "AboutActivity";
	/**
	 * The URL is also the key that onFinishRequest uses to recognise the response, so it is
	 * compared with equals against the URL handed to sendRequest.
	 */
	private static final String	ABOUT_DOUOFEN			= "https://api.app.example/configure/3";
	private int					heightScreen, widthScreen;
	private ImageView			iv;
	private TextView			tv;
	private String				content;
	protected DialogView dialogView;
	
	private	TitleLayout		titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();
		registerListeners();
		// This runs after initViews because the response handler uses dialogView and tv, which are
		// only set there.
		getAbout();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(AboutActivity.this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("关于多粉");
		iv = (ImageView) findViewById(R.id.iv);
		tv = (TextView) findViewById(R.id.tv);
	}
	@Override
	protected void registerListeners() {
	}
	public void getAbout(){
		// No parameters are put into this request.
		BaseRequest baseRequest=new BaseRequest();
		this.sendRequest(ABOUT_DOUOFEN, baseRequest);
	}
	@Override
	protected void onFinishRequest(String jsonObject, String url) {
		super.onFinishRequest(jsonObject, url);
		// Responses for any other URL are ignored by this screen.
		if (url.equals(ABOUT_DOUOFEN)) {
			setViewAboutDuoFen(jsonObject);
		}
	}
	/**
	 * 设置关于多粉视图
	 */
	private void setViewAboutDuoFen (String jsonObject) {
		// The dialog is dismissed before parsing, so it is closed even when the JSON turns out to
		// be malformed.
		dialogView.dimissWaitDialog();
		Log.e(LOG_TAG, jsonObject);
		try {
			JSONObject jsonObjectData=new JSONObject(jsonObject);
			// "success" is read as an int, and 0 means success. Any other value leaves the text
			// view unchanged.
			if(jsonObjectData.getInt("success")==0){
			String entities = jsonObjectData.getJSONObject("entities").getString("content");
			tv.setText(entities);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
