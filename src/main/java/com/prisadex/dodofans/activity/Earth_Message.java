/*
 * Message home screen that fetches the unread counts on every resume, so returning from a list
 * screen repaints the badges. Each count drives one badge, and the reset type sent for a category
 * must match that badge's count field. Opening a category clears its badge locally and on the
 * server before starting the list screen. The mark-all action refetches the counts only after a
 * success reply.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.AllMessageResult;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

//===============星球消息——消息首页================//
/**
 * 消息首页: /message/summary 的各项新消息数, 点一项清零该项(/message/summary/reset, type 见
 * TYPE_*)并打开对应列表; 系统消息与回复没有计数; 右上"全部已读"清零全部(/message/summary/reset/all)
 */
public class Earth_Message extends BaseActivityNoSliding {

	private String LOG_TAG = "Earth_Message";

	// /message/summary/reset 的 type: 与 AllMessageResult 的计数一一对应
	private static final int TYPE_GIFT = 1;
	/**
	 * Values sent as the type field of putReset; each matches one count field in AllMessageResult.
	 */
	private static final int TYPE_REMARK = 2;
	private static final int TYPE_PRIVATE_MESSAGE = 3;
	private static final int TYPE_PRAISE = 4;
	private static final int TYPE_NEW_FRIENDS = 5;

	private TitleLayout titleLayout;
	private LinearLayout layout_gift, layout_comment, layout_message, layout_praise, layout_friend, layout_system, layout_reply;
	private TextView tv_gift_num, tv_comment_num, tv_message_num, tv_praise_num, tv_friend_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmessage);
		initViews();
		registerListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first show too, since onResume follows onCreate.
		getSummary();
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.VISIBLE);
		titleLayout.getRightTextView().setText("全部已读");
		titleLayout.getTitleTextView().setText("消息");

		layout_gift = (LinearLayout) findViewById(R.id.layout_gift);
		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		layout_message = (LinearLayout) findViewById(R.id.layout_message);
		layout_praise = (LinearLayout) findViewById(R.id.layout_praise);
		layout_friend = (LinearLayout) findViewById(R.id.layout_friend);
		layout_system = (LinearLayout) findViewById(R.id.layout_system);
		layout_reply = (LinearLayout) findViewById(R.id.layout_reply);
		tv_gift_num = (TextView) findViewById(R.id.tv_gift_num);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		tv_message_num = (TextView) findViewById(R.id.tv_message_num);
		tv_praise_num = (TextView) findViewById(R.id.tv_praise_num);
		tv_friend_num = (TextView) findViewById(R.id.tv_friend_num);
	}

	@Override
	protected void registerListeners() {
		titleLayout.getRightTextView().setOnClickListener(this);
		layout_gift.setOnClickListener(this);
		layout_comment.setOnClickListener(this);
		layout_message.setOnClickListener(this);
		layout_praise.setOnClickListener(this);
		layout_friend.setOnClickListener(this);
		layout_system.setOnClickListener(this);
		layout_reply.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The title's right text view is matched by reference before the switch rather than by its
		// id.
		if (v == titleLayout.getRightTextView()) {
			putResetAll();
			return;
		}
		switch (v.getId()) {
		case R.id.layout_gift:
			open(MyReceiverGiftActivity.class, TYPE_GIFT, tv_gift_num);
			break;
		case R.id.layout_comment:
			open(CommentListActivity.class, TYPE_REMARK, tv_comment_num);
			break;
		case R.id.layout_message:
			open(Earth_MessagePerson.class, TYPE_PRIVATE_MESSAGE, tv_message_num);
			break;
		case R.id.layout_praise:
			open(MyReceiveDzActivity.class, TYPE_PRAISE, tv_praise_num);
			break;
		case R.id.layout_friend:
			open(MyNewFriendActivity.class, TYPE_NEW_FRIENDS, tv_friend_num);
			break;
		case R.id.layout_system:
			startActivity(new Intent(context, Earth_MessageSystem.class));
			break;
		case R.id.layout_reply:
			startActivity(new Intent(context, Earth_Replymessage.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void isAvailable() {

	}

	private void open(Class<?> cls, int type, TextView tv_num) {
		// A reset is sent only while the badge is visible, so categories with no new items open
		// without a request.
		if (tv_num.getVisibility() == View.VISIBLE) {
			putReset(type);
			// The badge is hidden at once, without waiting for the reset reply.
			tv_num.setVisibility(View.GONE);
		}
		startActivity(new Intent(context, cls));
	}

	public void getSummary() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest(getAllmessage, baseRequest, false);
	}

	private void putReset(int type) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("type", type + "");
		sendRequest(resetMessage, baseRequest, false);
	}

	private void putResetAll() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest(resetAll, baseRequest);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LOG_TAG, content);
		if (url.equals(getAllmessage)) {
			setViewOnSummary(content);
		} else if (url.equals(resetAll)) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				// getInt also accepts a numeric string, so success may come as 0 or "0".
				if (0 == jsonObject.getInt("success")) {
					// Refetching repaints every badge from the server instead of hiding them
					// locally.
					getSummary();
				} else {
					ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void setViewOnSummary(String content) {
		try {
			AllMessageResult result = new Gson().fromJson(content, AllMessageResult.class);
			// The Gson model holds success as a string, so it is compared with "0".
			if (result.getSuccess().equals("0")) {
				AllMessageResult.Entitis entities = result.getEntities();
				setNum(tv_gift_num, entities.getDeltaGift());
				setNum(tv_comment_num, entities.getDeltaRemark());
				setNum(tv_message_num, entities.getDeltaPrivateMessage());
				setNum(tv_praise_num, entities.getDeltaPraise());
				setNum(tv_friend_num, entities.getDeltaNewFriends());
			} else {
				ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setNum(TextView tv_num, int num) {
		// Zero or negative hides the badge; above 99 shows "...", e.g. 150 shows "..." and 99
		// shows "99".
		if (num <= 0) {
			tv_num.setVisibility(View.GONE);
		} else {
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText(num > 99 ? "..." : "" + num);
		}
	}
}
