/*
 * Lets the user write a comment on one work and post it. The work id comes from the intent extra
 * workId, and the publish text button in the title bar triggers requestComment. On a clean
 * acceptance the activity returns result code 1 with its launching intent and finishes. A failed
 * word check or any other server refusal keeps it open and shows the server's message.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivityNoSliding{
	private String LogTAG = "CommentActivity";
	private EditText et_content;
	
	
	private int heightScreen;
	private int widthScreen;
	private TitleLayout titleLayout;
	protected DialogView dialogView;
	private AlertDialog dialog;
	/**
	 * Defaults to 0 when the launching intent has no workId extra.
	 */
	private int workId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		// 左侧按钮
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		// 右边第一个按钮
		titleLayout.getRightTextView().setText("发布");
		titleLayout.getRightTextView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		// 中间标题
		titleLayout.getTitleTextView().setText("写评论");
		
		et_content = (EditText) findViewById(R.id.et_content);

		workId = getIntent().getIntExtra("workId", 0);// 作品id
	}

	@Override
	protected void registerListeners() {
		// Only the right text button is wired; onClick dispatches on its view id.
		titleLayout.getRightTextView().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_textview:
			requestComment();
			break;

		}
	}
	/**
	 * 发表评论
	 */
	private void requestComment() {
		// Dismissing before showing keeps repeated taps from stacking wait dialogs.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", workId+"");
		// The text is sent as typed; nothing here checks for empty content.
		baseRequest.put("content", et_content.getText().toString());

		Log.e(LogTAG + "Request", "Contanls.getPraise + id===https://api.showapp.example/works/praise/" + workId);
		sClient.doPost("https://api.showapp.example/member/post/remark/101", baseRequest,
				new CallBack() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.e(LogTAG + "请求成功", t);
						dialogView.dimissWaitDialog();
						try {
							JSONObject jsonObject = new JSONObject(t);
							// A success value of 0 marks an accepted request. entities.dirtyWord
							// then tells whether the content passed the word check, with 0 meaning
							// it did.
							if (jsonObject.getInt("success")==0) {
								if (jsonObject.getJSONObject("entities")
										.getInt("dirtyWord")==0) {
									ToastHelper
											.showToast(context, "评论成功", Toast.LENGTH_SHORT);
									Intent intent = CommentActivity.this
											.getIntent();
									// Result code 1 with the original intent tells the caller that
									// a comment was posted.
									CommentActivity.this.setResult(1, intent);
									CommentActivity.this.finish();
								} else {
									// The rejected text is cleared, so another tap does not resend
									// the same content.
									et_content.setText("");
									Toast.makeText(context,
											jsonObject.getString("message"), Toast.LENGTH_LONG)
											.show();
								}
							} else {
								Toast.makeText(context,
										jsonObject.getString("message"), Toast.LENGTH_LONG)
										.show();
							}
						}catch (JSONException e) {
							dialogView.dimissWaitDialog();
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						// The failure text is not shown; only the wait dialog is closed.
						dialogView.dimissWaitDialog();
					}
				});
	}

	
	@Override
	public void isAvailable() {
		
	}
}
