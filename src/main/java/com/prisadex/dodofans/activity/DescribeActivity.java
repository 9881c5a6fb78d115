/*
 * Edits a block of text passed in by the caller and returns it as an activity result. The starting
 * text comes from the "contents" extra and is shown in the edit box, or a hint is shown when it is
 * empty. Saving, from either the bottom save button or the title bar's right text, trims the input
 * and passes it through StringUtil.splitSpace. It then requires at least 6 characters and returns
 * the text under "content" with result code 110. Every exit path hides the soft keyboard before
 * finishing.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

public class DescribeActivity extends BaseActivityNoSliding {
	private EditText et_content;
	private TextView tv_save;
	private TextView tv_cancel;
	protected DialogView dialogView;
	private Bundle getbundle;
	private String contents = "";
	private String content = "";
	private static final String LOG_TAG = "MyReleaseActivity";
	private ScrollView sv_open;
	private TitleLayout titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_describe);
		// getcontent must run before initViews, because initViews reads contents to choose between
		// the hint and the preset text.
		getcontent();
		initViews();
		registerListeners();
	}

	public void getcontent() {
		Intent intent = getIntent();
		// The starting intent must carry extras, since getString is called on the returned bundle
		// without a check.
		getbundle = intent.getExtras();
		contents = getbundle.getString("contents");
		Log.e("contents==", "contents==" + contents);
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("保存");
		titleLayout.getRightTextView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("作品内容");
		sv_open = (ScrollView) findViewById(R.id.sv_open);
		et_content = (EditText) findViewById(R.id.et_content);
		// Only an exact empty string shows the hint; any other value, including null, goes through
		// setText.
		if ("".equals(contents)) {
			et_content.setHint("字数不能少于6位！");
		} else {
			et_content.setText(contents);
		}
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
	}

	@Override
	protected void registerListeners() {
		titleLayout.getLeftTextView().setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		// The scroll view has no case in onClick, so a click on it falls to default and does
		// nothing.
		sv_open.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			content = StringUtil.splitSpace(et_content.getText().toString().trim());
			// The length is checked after trimming and splitSpace: 5 characters show the toast and
			// keep the screen open, while 6 or more save and close.
			if (content != null && content.length() < 6) {
				ToastHelper.showToast(context, "字数不能少于6位！", Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent();
				intent.putExtra("content", content);
				// The caller must match result code 110 to read the "content" extra.
				setResult(110, intent);
				hide();
				finish();
			}

			break;
		// Finishing without setResult hands the caller RESULT_CANCELED and no data.
		case R.id.tv_cancel:
			hide();
			finish();
			break;

		case R.id.left_textview:
			hide();
			finish();
			break;
		case R.id.right_textview:
			content = StringUtil.splitSpace(et_content.getText().toString().trim());
			if (content != null && content.length() < 6) {
				ToastHelper.showToast(context, "字数不能少于6位！", Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent();
				intent.putExtra("content", content);
				setResult(110, intent);
				hide();
				finish();
			}

			break;
		default:
			break;
		}

	}

	public void hide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view attached to the window can supply the token; the title layout is used here.
		imm.hideSoftInputFromWindow(titleLayout.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hiding again on destroy covers exits that skip onClick, such as the system back button.
		hide();
	}

	@Override
	public void isAvailable() {
	}

}
