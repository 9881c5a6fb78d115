/*
 * Builds and shows custom dialogs for one context, which must be an Activity because layouts are
 * inflated through that cast. The dialogs are a wait dialog with a spinning image and optional
 * text, a one- or two-button alert or prompt dialog, and a two-button confirm dialog. Each is kept
 * in a field and either re-shown or rebuilt on later calls. The handler drives the wait dialog.
 * Message 10086 starts a rotation and reposts itself until dimissWaitDialog removes all pending
 * messages. Message 10087 copies textcontent into the text view. showAlertDialog and both
 * showPromptDialog methods share alertDialog.
 */
package com.prisadex.dodofans.utils.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.utils.app.LAppLication;

/**
 * 各种对话框分装类
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class DialogView {
	// 等待对话框
	private Dialog waitProgerssDialog;
	// These views belong to the current wait dialog. The handler reads them, so they are assigned
	// before their messages are sent.
	private ImageView progerssImageView;
	private TextView progerssTextView;
	// 提醒对话框
	private Dialog alertDialog;
	// 带取消键对话框
	private Dialog enterDialog;
	// 当前的界面
	private Context context;
	// 显示内容
	private String textcontent = "";

	/**
	 * 初始化方法 一定要传进去。
	 * 
	 * @param context
	 */
	public DialogView(Context context) {
		this.context = context;
	}

	/**
	 * 显示等待对话框(没有显示内容)
	 * 
	 * @param flag
	 *            加载事件内容取消后，是否可以点返回键取消
	 */
	public void showWaitProgerssDialog(boolean flag) {
		// Only the first call builds the dialog. Later calls re-show the same instance, so the
		// cancelable flag from the first call stays in effect.
		if (null == waitProgerssDialog) {
			waitProgerssDialog = new Dialog(context, R.style.my_dialog);
			waitProgerssDialog.setCancelable(flag);
			waitProgerssDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Ignores callbacks from any dialog other than the current one. A back-key
					// cancel of the current dialog tears it down fully, so the next call builds a
					// fresh one.
					if (dialog == waitProgerssDialog) {
						dimissWaitDialog();
					}
				}
			});
			waitProgerssDialog.show();
			View view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.view_dialog_wait, null);
			waitProgerssDialog.getWindow().setContentView(view);
			progerssImageView = (ImageView) view
					.findViewById(R.id.imageview_wait_progress);

			// Starts the rotation loop handled by the handler below.
			handler.sendEmptyMessage(10086);

			WindowManager.LayoutParams p = waitProgerssDialog.getWindow()
					.getAttributes();
			// Two thirds of the screen width from LAppLication.metrics; for example, 1080 px gives
			// 720 px.
			p.width = LAppLication.metrics.widthPixels * 2 / 3;
			waitProgerssDialog.getWindow().setAttributes(p);
		} else {
			try {
				// Any exception thrown by show is printed and swallowed.
				waitProgerssDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 显示等待对话框(显示内容)
	 * 
	 * @param flag
	 *            加载事件内容取消后，是否可以点返回键取消
	 * @param content
	 *            显示内容
	 */
	public void showWaitProgerssDialog(boolean flag, String content) {
		if (null == waitProgerssDialog) {
			waitProgerssDialog = new Dialog(context, R.style.my_dialog);
			waitProgerssDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
			waitProgerssDialog.setCancelable(flag);
			waitProgerssDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (dialog == waitProgerssDialog) {
						dimissWaitDialog();
					}
				}
			});
			waitProgerssDialog.show();
			View view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.view_dialog_wait, null);
			waitProgerssDialog.getWindow().setContentView(view);
			progerssImageView = (ImageView) view
					.findViewById(R.id.imageview_wait_progress);
			progerssTextView = (TextView) view
					.findViewById(R.id.textview_progerss_content);
			this.textcontent = content;

			handler.sendEmptyMessage(10086);
			// Both messages are queued at once and handled in order: the rotation starts, then the
			// text is set.
			handler.sendEmptyMessage(10087);

			WindowManager.LayoutParams p = waitProgerssDialog.getWindow()
					.getAttributes();
			p.width = LAppLication.metrics.widthPixels * 2 / 3;
			waitProgerssDialog.getWindow().setAttributes(p);
		} else {
			// Reuse path: looks the text view up in the existing dialog, which also fills
			// progerssTextView when the dialog was built by the text-less variant. Only 10087 is
			// posted because the rotation loop is still running.
			progerssTextView = (TextView) waitProgerssDialog
					.findViewById(R.id.textview_progerss_content);
			this.textcontent = content;
			handler.sendEmptyMessage(10087);
			try {
				waitProgerssDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 取消显示等待对话框
	 */
	public void dimissWaitDialog() {
		// Dismisses, cancels and drops the dialog. Removing every handler message stops the
		// self-reposting rotation loop, which would otherwise keep animating a detached image
		// view.
		if (null != waitProgerssDialog) {
			waitProgerssDialog.dismiss();
			waitProgerssDialog.cancel();
			waitProgerssDialog = null;
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 显示带有两按钮的对话框
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param cancleContent
	 *            取消按钮的显示内容
	 * @param enterContent
	 *            确定按钮的显示内容
	 * @param canClickListener
	 *            取消按钮的点击响应事件
	 * @param enterClickListener
	 *            确定按钮的点击响应事件
	 */
	public void showEnterDialog(String title, String content,
			String cancleContent, String enterContent,
			View.OnClickListener canClickListener, View.OnClickListener enterClickListener) {
		// An existing confirm dialog is dismissed and dropped, then the method calls itself once
		// to build a new one with the new texts and listeners. Clicks run only the caller's
		// listeners, so the dialog stays up until dismissEnterDialog or a back-key cancel.
		if (null == enterDialog) {
			enterDialog = new Dialog(context, R.style.my_dialog);
			enterDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
			enterDialog.setCancelable(true);
			View view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.view_dialog_remind, null);
			((TextView) view.findViewById(R.id.dialog_remind_title_tv))
					.setText(title);
			((TextView) view.findViewById(R.id.dialog_remind_content_tv))
					.setText(content);
			TextView enterTextView = ((TextView) view
					.findViewById(R.id.dialog_remind_commit_btn));
			TextView cancleTextView = ((TextView) view
					.findViewById(R.id.dialog_cancel_btn));
			cancleTextView.setText(cancleContent);
			enterTextView.setText(enterContent);

			cancleTextView.setOnClickListener(canClickListener);
			enterTextView.setOnClickListener(enterClickListener);
			cancleTextView.setVisibility(View.VISIBLE);
			enterDialog.getWindow().setContentView(view);
			enterDialog.show();
		} else {// 换上新的标题、内容和点击事件
			enterDialog.dismiss();
			enterDialog = null;
			showEnterDialog(title, content, cancleContent, enterContent, canClickListener, enterClickListener);
		}
	}

	/**
	 * 显示警告提醒对话框
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param enterContent
	 *            确定按钮的显示内容
	 * @param enterClickListener
	 *            确定按钮的点击响应事件
	 */
	public void showAlertDialog(String title, String content,
			String enterContent, View.OnClickListener enterClickListener) {
		if (null == alertDialog) {
			// Uses R.style.dialog, not the my_dialog style of the wait and confirm dialogs. Like
			// the confirm dialog, an existing instance is rebuilt with the new content.
			alertDialog = new Dialog(context, R.style.dialog);
			alertDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
			alertDialog.setCancelable(true);
			alertDialog.show();
			View view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.view_dialog_remind, null);
			((TextView) view.findViewById(R.id.dialog_remind_title_tv))
					.setText(title);
			((TextView) view.findViewById(R.id.dialog_remind_content_tv))
					.setText(content);
			TextView enterTextView = ((TextView) view
					.findViewById(R.id.dialog_remind_commit_btn));
			enterTextView.setText(enterContent);
			enterTextView.setOnClickListener(enterClickListener);
			alertDialog.getWindow().setContentView(view);
			WindowManager.LayoutParams p = alertDialog.getWindow()
					.getAttributes();
			p.width = LAppLication.metrics.widthPixels * 2 / 3;
			alertDialog.getWindow().setAttributes(p);
		} else {// 换上新的标题、内容和点击事件
			alertDialog.dismiss();
			alertDialog = null;
			showAlertDialog(title, content, enterContent, enterClickListener);
		}
	}

	/**
	 * 显示提醒对话框
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param enterContent
	 *            确定按钮的显示内容
	 * @param enterClickListener
	 *            确定按钮的点击响应事件
	 */
	public void showPromptDialog(String title, String content,
			String enterContent, View.OnClickListener enterClickListener) {
		// Unlike showAlertDialog, an existing alertDialog is only re-shown, so a later call's
		// title, content and listener are ignored.
		if (null == alertDialog) {
			alertDialog = new Dialog(context, R.style.dialog);
			alertDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
			alertDialog.setCancelable(true);
			alertDialog.show();
			View view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.view_dialog_remind, null);
			((TextView) view.findViewById(R.id.dialog_remind_title_tv))
					.setText(title);
			((TextView) view.findViewById(R.id.dialog_remind_content_tv))
					.setText(content);
			TextView enterTextView = ((TextView) view
					.findViewById(R.id.dialog_remind_commit_btn));
			enterTextView.setText(enterContent);
			enterTextView.setOnClickListener(enterClickListener);
			alertDialog.getWindow().setContentView(view);
		} else {
			try {
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 显示提醒对话框，确定和取消 按钮
	public void showPromptDialog(String title, String content,
			View.OnClickListener enterClickListener) {
		if (null == alertDialog) {
			alertDialog = new Dialog(context, R.style.dialog);
			alertDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
			alertDialog.setCancelable(true);
			alertDialog.show();
			View view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.view_dialog_remind, null);
			((TextView) view.findViewById(R.id.dialog_remind_title_tv))
					.setText(title);
			((TextView) view.findViewById(R.id.dialog_remind_content_tv))
					.setText(content);
			TextView enterTextView = ((TextView) view
					.findViewById(R.id.dialog_remind_commit_btn));
			// 拿到取消键;
			TextView cancelTextView = ((TextView) view
					.findViewById(R.id.dialog_cancel_btn));
			
			// Fixed button labels. The cancel button is made visible for this two-button form.
			enterTextView.setText("确    定");
			cancelTextView.setText("取    消");
			cancelTextView.setVisibility(View.VISIBLE);
			
			enterTextView.setOnClickListener(enterClickListener);
			// Cancel only dismisses and keeps the field, so the next call to either prompt method
			// re-shows this same dialog.
			cancelTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					
				}
				
			});
			
			
			
			alertDialog.getWindow().setContentView(view);
		} else {
			try {
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消显示提醒对话框
	 */
	public void dismissAlertDialog() {
		// Keeps the instance, unlike dimissWaitDialog, so the prompt methods can re-show it.
		if (null != alertDialog) {
			alertDialog.dismiss();
		}
	}

	/**
	 * 取消显示带有两按钮的对话框
	 */
	public void dismissEnterDialog() {
		if (null != enterDialog) {
			enterDialog.dismiss();
		}
	}

	// Created without a looper argument, so it binds to the looper of the thread that constructs
	// DialogView.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10086:
				// A 0–360° turn about the image centre over 300 ms. The message is reposted every
				// 290 ms, so each new turn starts 10 ms before the previous one would end.
				Animation animation = new RotateAnimation(0, 360,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(300);
				progerssImageView.startAnimation(animation);
				handler.sendEmptyMessageDelayed(10086, 290);
				break;
			case 10087:
				// 10087 is sent only after progerssTextView has been assigned.
				progerssTextView.setText(textcontent);
				break;
			default:
				break;
			}

		};
	};
}
