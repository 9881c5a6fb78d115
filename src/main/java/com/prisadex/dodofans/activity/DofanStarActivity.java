/*
 * Shows a list of members fetched with the stored token, and opens a member screen when a row is
 * tapped. getStar sends the request through the base class's sendRequest, and the response comes
 * back in onFinishRequest. There it is routed by URL to setViewOnStar. That method parses the body
 * and, only when success is "0", stores the rows in the list field and attaches an adapter built
 * from them. The click handler reads the same list field by position, so taps work only once a
 * successful response has been shown.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.DofanAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.DofanStarResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;

/**
 * 多粉人气小明星页面
 */
public class DofanStarActivity extends BaseActivityNoSliding {
	private String LogTAG = "DofanStarActivity";
	public DialogView dialogView;
	private TitleLayout titleLayout;
	private ListView lv_star;
	private ArrayList<DofanStarResult.Entitis.Rows> list;
	private DofanAdapter adapter;
	private int heightScreen;
	private int widthScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dofanstar);
		initViews();
		registerListeners();
		getStar();
	}

	@Override
	protected void initViews() {
		super.initViews();
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("多粉人气小明星");
		lv_star = (ListView) findViewById(R.id.lv_star);
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		lv_star.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, MemberActivity.class);
				// The position matches the list index because DofanAdapter was built from this
				// same list.
				intent.putExtra("memberId", list.get(position).getMemberId());
				startActivity(intent);
			}
		});
	}

	public void getStar() {
		BaseRequest baseRequest = new BaseRequest();
		// The token is element 3 of the array from SaveData.getData, so that array must hold at
		// least four entries.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.fanapp.example/object/transform/1054", baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		// The URL must equal the one in getStar character for character; responses for any other
		// URL are ignored here.
		if (url.equals("https://api.fanapp.example/object/transform/1054")) {
			setViewOnStar(content);
		}
	}

	private void setViewOnStar(String content) {
		Gson gson = new Gson();
		Log.e(LogTAG, "==" + content);
		DofanStarResult result = null;
		try {
			// Gson returns null for an empty body, and a malformed body is caught and logged, so
			// both cases leave result null and reach the early return.
			result = gson.fromJson(content, DofanStarResult.class);
		} catch (JsonParseException e) {
			Log.e(LogTAG, "parse error", e);
		}
		if (result == null || result.getSuccess() == null) {
			return;
		}
		// Only the exact string "0" counts as success; any other value shows the server's message
		// as a toast and leaves the list unchanged.
		if (result.getSuccess().equals("0")) {
			// The list field is replaced rather than appended to, so a repeated request shows only
			// the latest rows.
			list = result.getEntities().getRows();
			adapter = new DofanAdapter(context, list);
			lv_star.setAdapter(adapter);
		} else {
			ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
		}
	}

}
