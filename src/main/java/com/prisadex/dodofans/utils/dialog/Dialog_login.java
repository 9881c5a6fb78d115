/*
 * A login prompt dialog with login, later and background-area taps. Login dismisses and opens one
 * of two login activities, chosen by an int read through MySharepreferences, passing the value
 * given to show(int) as the "skip" extra. Later and the background only dismiss.
 */
package com.prisadex.dodofans.utils.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.NewOneLoginActivity;
import com.prisadex.dodofans.activity.NewTwoLoginActivity;
import com.prisadex.dodofans.utils.other.MySharepreferences;

public class Dialog_login extends Dialog implements android.view.View.OnClickListener{

	private LDialog.BtnClickListener listener;
	private LayoutInflater mInflater;
	private Context mContext;

	private Button btn_login;
	private Button btn_cancel;
	private RelativeLayout rlayout_all;
	/**
	 * The value from show(int), forwarded as "skip". It stays 0 if the dialog is shown with plain
	 * show().
	 */
	private int up;

	public Dialog_login(Context context, String message) {
		super(context, R.style.AlertDialogStyle);
		init(context);
	}

	public Dialog_login(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// This constructor passes no theme, so the dialog uses the default theme rather than
		// AlertDialogStyle.
		super(context, cancelable, cancelListener);
		init(context);
	}

	public Dialog_login(Context context) {
		super(context, R.style.AlertDialogStyle);
		init(context);
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.dialog_login, null);

		btn_login = (Button) view.findViewById(R.id.btn_login);//登录
		btn_cancel = (Button) view.findViewById(R.id.btn_late);//稍后
		rlayout_all = (RelativeLayout) view.findViewById(R.id.rlayout_all);

		btn_login.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		rlayout_all.setOnClickListener(this);

		// The content fills the window both ways, so rlayout_all covers the dialog area and a tap
		// on it dismisses.
		addContentView(view, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_login://登录
			dismiss();
			int newLoginOpen = MySharepreferences.getInt(mContext, "newLoginActivity", "ifoppe");
			
			// A stored value of 1 selects NewTwoLoginActivity. Any other value, including whatever
			// getInt returns when nothing is stored, selects NewOneLoginActivity.
			if(1 == newLoginOpen){
				Intent intent = new Intent(mContext, NewTwoLoginActivity.class);
				intent.putExtra("skip", up);
				mContext.startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, NewOneLoginActivity.class);
				intent.putExtra("skip", up);
				mContext.startActivity(intent);
			}
			break;

		case R.id.rlayout_all://背景区域
			dismiss();
			break;
			
		case R.id.btn_late://稍后处理
			dismiss();
			break;
			
		default:
			break;
		}
	}

	public void show(int up) {
		this.show();
		// up is set after show(), but before any click can be handled, since clicks arrive later
		// through the UI thread's queue.
		this.up = up;
	}

	public void dismiss() {
		super.dismiss();
	}
}
