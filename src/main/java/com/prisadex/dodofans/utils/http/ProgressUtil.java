/*
 * Wraps one spinner ProgressDialog that the HTTP client shows while a request loads and hides when
 * it ends. The dialog is created and configured once in the constructor and then reused. show and
 * dismiss check isShowing first, so repeated calls do nothing.
 */
package com.prisadex.dodofans.utils.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

import com.prisadex.dodofans.R;

public class ProgressUtil {
	private ProgressDialog dialog;
	private Context mContext;

	public ProgressUtil(Context context) {
		super();
		this.mContext = context;
		dialog = new ProgressDialog(mContext);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的样子
		dialog.setCanceledOnTouchOutside(true);// 点击外部可取消
		dialog.dismiss();
		setAnimation();
	}

	public void show(String msg) {
		// A message passed while the dialog is already showing is ignored.
		if (!dialog.isShowing()) {
			dialog.setMessage(msg);
			dialog.show();
		}
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.setMessage("请稍后...");
			dialog.show();
		}
	}	


	public void dismiss() {

		if (dialog != null&&dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	public boolean isShowing()
	{
		return dialog.isShowing();
	}

	public void setAnimation() {
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialogAnimation);
	}

}
