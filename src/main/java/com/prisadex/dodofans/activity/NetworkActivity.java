/*
 * Shown when no network is available; its single refresh button re-checks connectivity and, once
 * the network is up, opens MainActivity and finishes so this screen is removed.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.http.NetWorkState;

/**
 * 没有网络界面
 */
public class NetworkActivity extends BaseActivityNoSliding {
	private Button btn_refresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emptyview);
		initViews();
		registerListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			// When the check fails the screen stays open and only a toast is shown.
			if (NetWorkState.netIsEnable(context)) {
				Intent intent=new Intent(context, MainActivity.class);
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(context, "网络不可用,请检查后重试", Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	@Override
	public void isAvailable() {
	}

	@Override
	protected void initViews() {
		btn_refresh=(Button) findViewById(R.id.btn_refresh);
	}

	@Override
	protected void registerListeners() {
		btn_refresh.setOnClickListener(this);
	}

}
