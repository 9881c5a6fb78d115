/*
 * Loads the help text from a configuration endpoint once, when the screen opens, and shows it in
 * one TextView. The request sends the stored token along with the app, system and API versions. A
 * wait dialog is shown first and is hidden on both success and failure. If success is "0",
 * entities.content fills the text; otherwise the server's message is shown as a toast.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONObject;

/** 帮助 **/
public class HelpActivity extends BaseActivityNoSliding {

	

	/**帮助*/ 
	private TextView tv_help;
	/** 屏幕高度 */
	private int heightScreen;
	/** 屏幕宽度 */
	private int widthScreen;
	/** 头布局 */
	private TitleLayout titleLayout;

	// 提示弹框
	public DialogView dialogView;

	/**
	 * Tag for the Log.e call that writes the raw reply.
	 */
	private String LogTAG = "HelpActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initViews();
		registerListeners();
		
		getHelp();
	}

	@Override
	protected void initViews() {
		// The dialog must exist before getHelp runs, which is why onCreate calls initViews first.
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

		titleLayout.getTitleTextView().setText("帮助");

		tv_help = (TextView)findViewById(R.id.tv_help);
	}

	@Override
	protected void registerListeners() {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void isAvailable() {

	}

	
	
	
	
	/**
	 * @title 帮助
	 * @describe 获取帮助内容
	 * @return void
	 */

	public void getHelp() {
		// Any wait dialog already showing is dismissed before a new one is shown, so two never
		// stack.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// As in the other screens, the token is element 3 of SaveData's array.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());

		sClient.doPost("https://api.activityhub.example/configure/7", baseRequest,  new CallBack() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e(LogTAG, content);
				// Any JSON error, such as a missing key or a malformed body, is caught and
				// ignored, and the text view keeps whatever it showed before.
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getString("success").equals("0")) {
						JSONObject jsonEntities = jsonObject.getJSONObject("entities");
						String popcontent = jsonEntities.getString("content");
						tv_help.setText(popcontent);
					} else {
						ToastHelper.showToast(context,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				// A failed request only hides the dialog and shows the user no message.
				dialogView.dimissWaitDialog();
			}

		});
	}

}
