/*
 * Fetches an explanatory text from the server's configure/6 endpoint and shows it. onCreate sets
 * up the title bar and views, then getPopular posts the stored token (element 3 of
 * SaveData.getData) while a wait dialog is shown. A success value of "0" puts entities.content,
 * prefixed with "答：", into tv_popular; any other value toasts the server message.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONObject;

public class ImprovePouplarActivity extends BaseActivityNoSliding {

	private String LogTAG = "ImprovePouplarActivity";
	private TitleLayout titleLayout;
	private TextView tv_popular;
	public DialogView dialogView;
	private int heightScreen;
	private int widthScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_improvepopular);
		initViews();
		registerListeners();
		// Must follow initViews, since getPopular uses dialogView and tv_popular, which are
		// created there.
		getPopular();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("编辑");
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setImageResource(
				R.drawable.explore_search);
		titleLayout.getTitleTextView().setText("提升人气");

		tv_popular = (TextView) findViewById(R.id.tv_popular);
	}

	@Override
	protected void registerListeners() {

	}

	/**
	 * 获取提升人气的说明内容
	 */
	public void getPopular() {
		// Dismissing first keeps a repeated call from stacking wait dialogs.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		Log.e(new StringBuilder(String.valueOf(LogTAG)).append("Request").toString(), "configure/6");
		sClient.doPost("https://api.sample-app.example/configure/6", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e(LogTAG, content);
				try {

					JSONObject jsonObject = new JSONObject(content);
					// getString converts a numeric 0 to "0", so both a string and a number match.
					if (jsonObject.getString("success").equals("0")) {
						JSONObject object = jsonObject.getJSONObject("entities");
						String popcontent = object.getString("content");

						tv_popular.setText("答：" + popcontent);

					} else {
						ToastHelper.showToast(context,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT);
					}

				} catch (Exception e) {
					Log.e(LogTAG, "parse error", e);
					ToastHelper.showToast(context, "获取失败", Toast.LENGTH_SHORT);
				}

			}

			@Override
			public void onFail(String error) {
				// On failure only the wait dialog closes; tv_popular keeps the text from the
				// layout.
				super.onFail(error);
				dialogView.dimissWaitDialog();
			}
		});
	}



}
