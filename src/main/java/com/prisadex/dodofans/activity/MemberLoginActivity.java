/*
 * Shows the member login layout; every lifecycle hook and the click handler are empty, so no views
 * are looked up and nothing responds to input.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.view.View;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;

public class MemberLoginActivity extends BaseActivityNoSliding {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberlogin);
		
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void registerListeners() {
		
	}

	@Override
	public void isAvailable() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
}
