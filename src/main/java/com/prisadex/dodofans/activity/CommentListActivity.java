package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyAllCommentAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.fragment.AllCommentFragment;
import com.prisadex.dodofans.fragment.MyGzCommentFragment;
import com.prisadex.dodofans.fragment.MySendCommentFragment;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends BaseActivityNoSliding implements
		MyAllCommentAdapter.ReplyListener {

	private String LogTAG = "CommentListActivity";
	private AbSlidingTabView mAbSlidingTabView;
	private Dialog_login dialog_login;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private List<String> tabTexts = new ArrayList<String>();
	private int heightScreen;
	private int widthScreen;
	private TitleLayout titleLayout;

	private PopupWindow popupWindow;
	private View popwindow_view;
	private EditText et_content;
	private Button btn_send;
	/**
	 * Set by ReplyClick and read when sending, so it refers to the comment whose reply button was
	 * tapped last.
	 */
	private int remarkId;// 评论id
	/**
	 * Action string of the broadcast sent after a successful reply; a receiver must register for
	 * this exact string to get it.
	 */
	private final String ACTION_NAME = "更新我发出的评论";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentlist);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		super.initViews();
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		// 左侧按钮
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		// 右边第一个按钮
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		// 中间标题
		titleLayout.getTitleTextView().setText("评论");

		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		// With a limit of 3 pages on each side, all three tabs stay alive while the user switches
		// among them.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(3);

		Fragment aFragment = new AllCommentFragment();
		// One Bundle, holding video set to 0, is passed to all three fragments.
		Bundle bundle = new Bundle();
		bundle.putInt("video", 0);
		tabTexts.add("所有人");
		aFragment.setArguments(bundle);
		fragmentList.add(aFragment);

		Fragment mygzFragment = new MyGzCommentFragment();
		tabTexts.add("我关注的");
		mygzFragment.setArguments(bundle);
		fragmentList.add(mygzFragment);

		Fragment mysendFragment = new MySendCommentFragment();
		tabTexts.add("我发出的");
		mysendFragment.setArguments(bundle);
		fragmentList.add(mysendFragment);

		mAbSlidingTabView.setTabTextColor(context.getResources().getColor(
				R.color.tabTexts_color));
		mAbSlidingTabView.setTabSelectColor(context.getResources().getColor(
				R.color.db_text_color));
		mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top01);
		mAbSlidingTabView.setBackgroundColor(Color.parseColor("#ffffff"));
		mAbSlidingTabView.setTabTextSize(26);
		mAbSlidingTabView.setTabPadding(20, 8, 20, 8);
		// tabTexts and fragmentList are filled in the same order, so index 2 is the sent-comments
		// tab that setViewOnComment later selects.
		mAbSlidingTabView.addItemViews(tabTexts, fragmentList);

		dialog_login = new Dialog_login(context);
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
	}

	@Override
	public void ReplyClick(int remarkId) {
		this.remarkId = remarkId;
		// The title bar only serves to reach the window; the popup itself is placed at the bottom.
		showWindow(titleLayout);

	}

	/**
	 * pop的提示框
	 * 
	 * @param parent
	 */
	private void showWindow(View parent) {
		// The popup and its views are built once and reused for every later reply. The input keeps
		// its old text between openings unless a successful reply cleared it.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			popwindow_view = layoutInflater.inflate(
					R.layout.popwindow_reply_comment, null);

			et_content = (EditText) popwindow_view.findViewById(R.id.et_comment);
			btn_send = (Button) popwindow_view.findViewById(R.id.btn_comment);
			popupWindow = new PopupWindow(popwindow_view,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// 设置popwindow弹出窗体可点击
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// Set again on each showWindow call, replacing the previous listener; it reads remarkId at
		// click time.
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing or empty token means no login, so the login dialog shows instead of
				// sending.
				if (SaveData.getData(context)[3] == null || "".equals(SaveData.getData(context)[3])) {
					dialog_login.show(1);
				} else {
					String _content = et_content.getText().toString();
					
					// Text that splitSpace reduces to empty counts as nothing to send, and the
					// button acts as cancel.
					if (StringUtil.splitSpace(_content).equals("")) {
						popupWindow.dismiss();
					} else {
						requestComment(remarkId);
					}
				}
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String _content = et_content.getText().toString();
				// Non-blank text gives the button the active background and the send label. Blank
				// text gives it a grey cancel label, matching the dismiss branch of the click
				// handler.
				if (!StringUtil.splitSpace(_content).equals("")) {
					btn_send.setBackgroundResource(R.drawable.send_data);
					btn_send.setTextColor(Color.WHITE);
					btn_send.setText("发送");
				} else {
					btn_send.setBackgroundResource(R.drawable.un_send);
					btn_send.setTextColor(Color.parseColor("#b6b6b6"));
					btn_send.setText("取消 ");
				}
			}
		});
	}

	private void requestComment(int remarkId) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("content", et_content.getText().toString());
		sendRequest("https://api.showapp.example/remark/reply/" + remarkId, baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String t, String url) {
		super.onFinishRequest(t, url);
		// Responses to every request made through the base class arrive here, so the URL prefix
		// picks out replies.
		if (url.startsWith("https://api.showapp.example/remark/reply/")) {
			setViewOnComment(t);
		}
	}

	private void setViewOnComment(String t) {
		try {
			JSONObject jsonObject = new JSONObject(t);
			// A success value of 0 means the reply was accepted. Any other value shows the server
			// message and leaves the popup open with its text.
			if (jsonObject.getInt("success") == 0) {
				et_content.setText("");
				ToastHelper.showToast(context, "回复成功",
						Toast.LENGTH_SHORT);
				Intent mIntent = new Intent(ACTION_NAME);
				mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
				// Broadcast so that a receiver for ACTION_NAME can refresh the sent list before it
				// is shown.
				context.sendBroadcast(mIntent);
				
				popupWindow.dismiss();
				// Both the tab position and the shown fragment are switched to index 2, the third
				// tab.
				mAbSlidingTabView.setCurrentItem(2);
				mAbSlidingTabView.changeFragment(2);
			} else {
				ToastHelper.showToast(context,
						jsonObject.getString("message"),
						Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
