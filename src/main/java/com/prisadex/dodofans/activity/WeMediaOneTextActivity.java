/*
 * Edits one piece of text for a self-media post and returns it to the screen that opened it.
 * getcontent reads the incoming text and list position from the extras, and initViews shows that
 * text or a hint when none came. Tapping the right title button trims the input, passes it through
 * StringUtil.splitSpace and finishes with result code 110 for new text, or 220 plus the position
 * for edited text. The soft keyboard is hidden before each finish and again in onDestroy.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

/**
 * 自媒体单独编辑文字信息
 */
public class WeMediaOneTextActivity extends BaseActivityNoSliding {
	private static final String LOG_TAG = "MyReleaseActivity";

	private TitleLayout titleLayout;
	protected DialogView dialogView;// 等待框
	private Bundle getbundle;
	private EditText et_content;

	/**
	 * An empty string means the screen was opened for new text; this value decides both the hint
	 * and the result code.
	 */
	private String contents = "";// 从上一个页面传递过来的内容
	private String content = "";// 当前页面编辑的内容
	private int position = -1;// 列表位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_we_media_one_text);
		getcontent();
		initViews();
		registerListeners();
	}

	public void getcontent() {
		Intent intent = this.getIntent();
		getbundle = intent.getExtras();
		if (getbundle != null) {
			contents = getbundle.getString("contents");
			// Becomes 0 if the extras have no position entry.
			position = getbundle.getInt("position");
			Log.e("contents==", "contents==" + contents);
			Log.e("contents==", "position==" + position);
		}
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("完成");
		titleLayout.getRightTextView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("编辑文案");
		et_content = (EditText) findViewById(R.id.et_content);
		if ("".equals(contents)) {
			et_content.setHint("您想说什么");
		} else {
			et_content.setText(contents);
		}
	}

	@Override
	protected void registerListeners() {
		titleLayout.getLeftTextView().setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_textview:// 返回
			hide();
			finish();
			break;
		case R.id.right_textview:// 右上角完成按钮
			if (6 < content.length()) {// 检测输入字数是否超过最长限制
				ToastHelper.showToast(context, "字数不能少于6位！",
						Toast.LENGTH_SHORT);
			} else {
				content = StringUtil.splitSpace(et_content.getText().toString()
						.trim());
				// The result code tells the caller which case applies: 110 carries only the
				// content, while 220 also carries the list position to update.
				if ("".equals(contents)) {
					Intent intent = new Intent();
					intent.putExtra("content", content);
					setResult(110, intent);

				} else {
					Intent intent = new Intent();
					intent.putExtra("content", content);
					intent.putExtra("position", position);
					setResult(220, intent);
				}
				hide();
				finish();
			}
			break;
		default:
			break;
		}
	}

	// 隐藏软键盘
	public void hide() {
		// 得到InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the title bar's window token, which belongs to the same window as the edit field.
		imm.hideSoftInputFromWindow(titleLayout.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		contents = "";
		position = 0;
		hide();
	}

	@Override
	public void isAvailable() {
	}
}
