/*
 * Shows one member's profile and lets a signed-in user follow, unfollow or praise them. onCreate
 * reads memberId, type and position from the intent and requests the profile. setViewOnMember
 * fills the views and records the counts and follow flag that later replies adjust locally.
 * Follow, unfollow and praise replies pass through isSuccess, then change the stored counts by one
 * instead of reloading. When type is 1 to 4 and the profile has loaded, finish reports the final
 * follow state to the caller.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MemberResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员主页: 资料(/mine/index/{memberId}), 关注/取消关注, 点赞, 进入其频道
 * type 1..4 (星榜打开, 见 NewStarPhbActivity/StarFragment): 关闭时以 resultCode==type 返回
 * isfan 与 position; 其它 type 不设结果
 */
public class MemberActivity extends BaseActivityNoSliding {

	private String LOG_TAG = "MemberActivity";

	private TitleLayout titleLayout;
	private ImageView iv_head, iv_praise;
	private TextView tv_name, tv_qianmin, tv_fannum, tv_praisenum, tv_popnum, tv_subnum;
	private TextView tv_channelname, tv_channelcontent;
	private LinearLayout layout_media;
	private Button btn_gz;
	private Dialog_login dialog_login;

	/**
	 * Target member. It is also appended to the profile URL, so it must stay fixed for the reply
	 * to be matched.
	 */
	private int memberId;
	private int type;
	/**
	 * Row in the caller's list; it is only echoed back in the finish result.
	 */
	private int position;
	/**
	 * Set only by a successful profile reply; finish sets no result while it is false.
	 */
	private boolean loaded = false;
	/**
	 * 1 when the viewer follows this member. It decides whether the button unfollows or follows,
	 * and finish returns it.
	 */
	private int isfan;
	/**
	 * Local copies of the counts, changed by one on each successful action so the labels update
	 * without a reload.
	 */
	private int fannum;
	private int praisecount;
	/**
	 * Filled only when the profile has a channel; until then the channel row stays hidden and
	 * cannot be tapped.
	 */
	private int channelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberdetail);
		initViews();
		registerListeners();
		getMember();
	}

	@Override
	protected void initViews() {
		memberId = getIntent().getIntExtra("memberId", 0);
		type = getIntent().getIntExtra("type", 0);
		position = getIntent().getIntExtra("position", 0);

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("个人主页");

		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_qianmin = (TextView) findViewById(R.id.tv_qianmin);
		tv_fannum = (TextView) findViewById(R.id.tv_fannum);
		tv_praisenum = (TextView) findViewById(R.id.tv_praisenum);
		tv_popnum = (TextView) findViewById(R.id.tv_popnum);
		tv_subnum = (TextView) findViewById(R.id.tv_subnum);
		tv_channelname = (TextView) findViewById(R.id.tv_channelname);
		tv_channelcontent = (TextView) findViewById(R.id.tv_channelcontent);
		layout_media = (LinearLayout) findViewById(R.id.layout_media);
		btn_gz = (Button) findViewById(R.id.btn_gz);
		layout_media.setVisibility(View.GONE);
		dialog_login = new Dialog_login(context);
	}

	@Override
	protected void registerListeners() {
		btn_gz.setOnClickListener(this);
		iv_praise.setOnClickListener(this);
		layout_media.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gz://关注
			if (!isLogin()) {
				// isLogin only checks the token; each branch shows the login dialog itself.
				dialog_login.show(1);
			} else if (isfan == 1) {
				requestCancelSubs();
			} else {
				requestAttention();
			}
			break;
		case R.id.iv_praise://点赞
			if (!isLogin()) {
				dialog_login.show(1);
			} else {
				requestPraise();
			}
			break;
		case R.id.layout_media://频道主页
			Intent intent = new Intent(context, MemberMediaActivity.class);
			// The channel id is passed under the extra key memberId.
			intent.putExtra("memberId", channelId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void isAvailable() {

	}

	/**
	 * 星榜(type 1..4)按 resultCode 更新关注状态; 资料未取到时不设结果
	 */
	@Override
	public void finish() {
		// Example: opened with type 2 and position 5, following and then leaving returns result
		// code 2 with isfan 1 and position 5.
		if (loaded && type >= 1 && type <= 4) {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("isfan", isfan);
			bundle.putInt("position", position);
			data.putExtras(bundle);
			setResult(type, data);
		}
		// Called in every case, so the screen always closes.
		super.finish();
	}

	private boolean isLogin() {
		// Element 3 of the saved data is used as the token; null or empty means signed out.
		String token = SaveData.getData(context)[3];
		return token != null && !"".equals(token);
	}

	/**
	 * 个人信息
	 */
	public void getMember() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// Sent whether or not a token is stored; the member id is appended to the URL and matched
		// again in onFinishRequest.
		sendRequest(member + memberId, baseRequest);
	}

	/**
	 * 关注
	 */
	private void requestAttention() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", memberId + "");
		// Follow and unfollow send the same fields; only the URL differs.
		baseRequest.put("type", "1");
		sendRequest(getouxiang_dingyue, baseRequest, false);
	}

	/**
	 * 取消关注
	 */
	private void requestCancelSubs() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", memberId + "");
		baseRequest.put("type", "1");
		sendRequest(getouxiang_quxiao_dingyue, baseRequest, false);
	}

	/**
	 * 点赞
	 */
	private void requestPraise() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", "" + memberId);
		sendRequest(memberPraise, baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LOG_TAG, content);
		if (url.equals(member + memberId)) {
			setViewOnMember(content);
		} else if (url.equals(getouxiang_dingyue)) {
			if (isSuccess(content)) {
				isfan = 1;
				// The count changes locally by one; the server's figure is not read again.
				fannum += 1;
				ToastHelper.showToast(context, "关注成功", Toast.LENGTH_SHORT);
				setViewOnFan();
			}
		} else if (url.equals(getouxiang_quxiao_dingyue)) {
			if (isSuccess(content)) {
				isfan = 0;
				fannum -= 1;
				ToastHelper.showToast(context, "取消关注", Toast.LENGTH_SHORT);
				setViewOnFan();
			}
		} else if (url.equals(memberPraise)) {
			if (isSuccess(content)) {
				// Each successful praise adds one; whether a repeat praise is accepted is decided
				// by the server's reply through isSuccess.
				praisecount += 1;
				ToastHelper.showToast(context, "点赞成功", Toast.LENGTH_SHORT);
				tv_praisenum.setText(StringUtil.getNumber(praisecount));
			}
		}
	}

	/**
	 * success 不为 0 时提示服务器的 message
	 */
	private boolean isSuccess(String content) {
		// Returns true only when success is 0. A failure reply shows its message. Unparsable
		// content, or a failure reply without a message, returns false with no toast.
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (0 == jsonObject.getInt("success")) {
				return true;
			}
			ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void setViewOnMember(String content) {
		try {
			MemberResult result = new Gson().fromJson(content, MemberResult.class);
			if (result.getSuccess().equals("0")) {
				MemberResult.Entitis entities = result.getEntities();
				// Set before the views are filled, so an exception later in this block still lets
				// finish report a result.
				loaded = true;
				titleLayout.getTitleTextView().setText(entities.getNick());
				tv_name.setText(entities.getNick());
				tv_qianmin.setText(entities.getSelfSignature());
				praisecount = entities.getPraisedCount();
				tv_praisenum.setText(StringUtil.getNumber(praisecount));
				tv_popnum.setText(StringUtil.getNumber(entities.getVisitedCount()));
				tv_subnum.setText(StringUtil.getNumber(entities.getSubsedCount()));
				fannum = entities.getFansCount();
				isfan = entities.getIsFans();
				setViewOnFan();
				String icon = entities.getIcon();
				if (icon != null && !icon.equals("")) {
					// Without an icon the head view keeps its layout image.
					ImageLoader.getInstance().displayImage(IP + icon, iv_head,
							LAppLication.options_head_circle_pic);
				}
				MemberResult.Entitis.Channel channel = entities.getChannel();
				if (channel != null) {
					channelId = channel.getChannalId();
					tv_channelname.setText(channel.getChannelName());
					tv_channelcontent.setText(channel.getDescription());
					layout_media.setVisibility(View.VISIBLE);
				}
			} else {
				ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			// Any missing field or parse error is swallowed here, leaving whatever was already
			// filled.
			e.printStackTrace();
		}
	}

	private void setViewOnFan() {
		tv_fannum.setText(StringUtil.getNumber(fannum));
		// Any value other than 1 shows the not-followed style.
		if (isfan == 1) {
			btn_gz.setBackgroundResource(R.drawable.db_unclick);
			btn_gz.setTextColor(Color.GRAY);
			btn_gz.setText("已关注");
		} else {
			btn_gz.setBackgroundResource(R.drawable.icon_button_bg02);
			btn_gz.setTextColor(Color.WHITE);
			btn_gz.setText("关注");
		}
	}
}
