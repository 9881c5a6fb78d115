/*
 * Shows the member agreement text. On creation it posts only version information, with no session
 * token, and puts entities.content from the reply into the text view. Any other outcome leaves the
 * view empty.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberAgreeActivity extends BaseActivityNoSliding {

	private int heightScreen, widthScreen;
	protected DialogView dialogView;
	private String LOG_TAG = "AboutActivity";

	private TitleLayout titleLayout;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberagree);

		initViews();
		registerListeners();
		getMemberAgree();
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
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("会员协议");
		
		tv_content = (TextView) findViewById(R.id.tv_content);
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

	// 会员协议
	public void getMemberAgree() {

		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());

		// The reply is expected to be JSON with an integer success and an entities object holding
		// content.
		sClient.doPost("https://api.mediahub.example/configure/4", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();

				Log.e(LOG_TAG, content);

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					int status = jsonObject.getInt("success");

					// Only a success value of 0 fills the text; any other value leaves the view
					// blank without a message, and a parse error is only printed.
					if (status == 0) {
						JSONObject joEntitis = jsonObject.getJSONObject("entities");
						String content2 = joEntitis.getString("content");
						tv_content.setText(content2);
						

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				// A failed request only hides the wait dialog and logs the error, so the screen
				// stays empty.
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, error);
			}
		});

	}
}
