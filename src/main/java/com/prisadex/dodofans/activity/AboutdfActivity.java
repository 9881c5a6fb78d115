/*
 * A menu screen with two rows and a version label. Each row opens another screen: one goes to
 * WelcomeActivity and the other to AboutActivity. initViews sets up the title bar, finds the rows
 * and writes the version name. registerListeners then makes this activity the click listener for
 * both rows, and onClick picks the target screen from the clicked view's id.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.other.TitleLayout;

/**
 * 关于多粉界面
 */
public class AboutdfActivity extends BaseActivityNoSliding {
	private String			LOG_TAG	= "AboutdfActiviity";
	private int				heightScreen, widthScreen;
	private LinearLayout	layout_welcome, layout_about;
	protected DialogView dialogView;
	private TextView		tv_bz;
	
	private	TitleLayout		titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutdf);
		initViews();
		registerListeners();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Only layout_welcome and layout_about have this activity as their click listener (see
		// registerListeners), so these two cases are the clicks that reach here.
		switch (v.getId()) {
			case R.id.layout_welcome:
				intent = new Intent(context, WelcomeActivity.class);
				break;
			case R.id.layout_about:
				intent = new Intent(context, AboutActivity.class);
				break;
		}
		startActivity(intent);
	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(AboutdfActivity.this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("关于多粉");
		
		layout_welcome = (LinearLayout) findViewById(R.id.layout_welcome);
		layout_about = (LinearLayout) findViewById(R.id.layout_about);
		tv_bz = (TextView) findViewById(R.id.tv_bz);
		// The version label comes from AppManager.getVersionName using the activity context. It is
		// written once, when the views are set up.
		tv_bz.setText(AppManager.getVersionName(context));
	}

	@Override
	protected void registerListeners() {
		// This must run after initViews, because both layout fields are only assigned there.
		layout_about.setOnClickListener(this);
		layout_welcome.setOnClickListener(this);
	}

}
