/*
 * Base activity that drops the title bar, reports resume and pause to Umeng analytics, and sends
 * network calls through SGHttpClient. The boolean and DialogView overloads of sendRequest both end
 * in the DialogView overload. That overload may show a wait dialog, adds app, system and API
 * version fields to the request and posts it. Success goes to onFinishRequest and failure to
 * onError, which subclasses override. On an error string of "403", onError shows a non-cancelable
 * re-login dialog, guarded by isfail so overlapping failures raise it only once. The first
 * instance creates a single static NetWorkState whose listener forwards to that instance.
 */
package com.prisadex.dodofans.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.prisadex.dodofans.activity.NewOneLoginActivity;
import com.prisadex.dodofans.activity.NewTwoLoginActivity;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.NetWorkState;
import com.prisadex.dodofans.utils.http.NetWrokisAvailableListener;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.Contanls;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivityNoSliding extends FragmentActivity implements View.OnClickListener, Contanls {
	private String LogTAG = BaseActivityNoSliding.class.getSimpleName();

	/**
	 * Static, so it is created once per process; its listener calls back into the activity that
	 * created it, not into later activities.
	 */
	private static NetWorkState netWorkState;
	protected DialogView dialogView;// 加载框的实体类
	/**
	 * 网络是否发生改变,元素布局发生改变
	 */
	protected boolean netWorkChangedFlag = false;

	/**
	 * Called by the network listener when connectivity is lost; subclasses may override it to
	 * change the reaction.
	 */
	public void isUnAvailable() {
		Toast.makeText(this, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG).show();
	}

	/**
	 * No-op hook that the network listener calls when connectivity returns.
	 */
	public void isAvailable() {
	}

	@Override
	public void onClick(View v){

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any subclass calls setContentView, which Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		dialogView = new DialogView(this);
		if (netWorkState == null) {
			netWorkState = new NetWorkState(getApplicationContext());
			netWorkState.setNetWrokisAvailableListener(new NetWrokisAvailableListener() {
				@Override
				public void isUnAvailable() {
					BaseActivityNoSliding.this.isUnAvailable();
				}

				@Override
				public void isAvailable() {
					BaseActivityNoSliding.this.isAvailable();
				}

			});
		}
	}

	protected void initViews() {

	}

	protected void registerListeners() {

	}

	/**
	 * Set to the activity itself and used for analytics, HTTP clients, dialogs and intents.
	 */
	protected Context context = this;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		// The re-login dialog belongs to this activity's window, so it is closed before the
		// activity goes away.
		if (dialog1 != null && dialog1.isShowing()) {
			dialog1.dismiss();
		}
		super.onDestroy();
	}

	protected void sendRequest(final String url, BaseRequest baseRequest) {
		// Defaults to showing the wait dialog.
		boolean isdialog = true;
		sendRequest(url,baseRequest,isdialog);
	}

	protected void sendRequest(final String url, BaseRequest baseRequest,
							   boolean isdialog) {
		if (isdialog){
			sendRequest(url,baseRequest,dialogView);
		}else{
			// A typed null local picks the DialogView overload; a bare null literal would be
			// ambiguous with the CallBack overload.
			DialogView dialogViews = null;
			sendRequest(url,baseRequest,dialogViews);
		}
	}

	/**
	 * 属性1:url 目标取值URL
	 * 属性2：baseRequest封装参数
	 * 属性3：dialogview 加载框,为null时不展示加载框
	 * 特殊功能如果A界面请求数据后 在B界面获取 加载框需要在A界面 调用网络请求之后显示
	 * 在B界面结束显示
	 **/
	public void sendRequest(final String url, BaseRequest baseRequest,DialogView dialogview) {
		// A non-null dialog replaces the field, so later dismissals in onFail and onFinishRequest
		// close that dialog, which may belong to another screen.
		if (dialogview != null) {
			dialogView = dialogview;
			onStartLoadingDialog();
		}
			// Cleared so that a 403 from this new request can raise the re-login dialog again.
			isfail = false;
		// The version fields are added into the caller's BaseRequest object itself.
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		SGHttpClient sClient = new SGHttpClient(context);
		sClient.doPost(url, baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				onFinishRequest(content, url);
				isfail = false;
			}
			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e("" + LogTAG, error);
				// Dismisses whatever dialog the field currently holds, even when this request
				// showed none.
				dialogView.dimissWaitDialog();
				onError(error);
			}
		});
	}

	/**
	 * Raw variant: it adds no version fields and shows no dialog, and onFinishRequest and onError
	 * are not called, so the CallBack handles everything.
	 */
	public void sendRequest(final String url, BaseRequest baseRequest,
							CallBack callBack) {
		SGHttpClient sClient = new SGHttpClient(context);
		sClient.doPost(url, baseRequest, callBack);
	}

	/**
	 * Subclasses that call super keep the wait dialog dismissal on success.
	 */
	protected void onFinishRequest(String content, String url) {
		dialogView.dimissWaitDialog();

	}
	private boolean isfail;
	private AlertDialog dialog1;

	/**
	 * Only the exact error string "403" is handled; any other error is ignored here.
	 */
	protected void onError(String error) {
		if ("403".equals(error)) {
			if(!isfail){
				isfail=true;
				dialog1 = new AlertDialog.Builder(context,
						AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("亲,您的账号已在其它地方登录！")
						.setItems(// 列表模式
								new String[]{"重新登录"},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										switch (which) {
									/*登录*/
											case 0:
												// If the stored int equals 1, NewTwoLoginActivity
												// opens; otherwise NewOneLoginActivity opens. Both
												// receive skip=1.
												if(1==MySharepreferences.getInt(context,"newLoginActivity","ifoppe")){
													Intent intent = new Intent(context,NewTwoLoginActivity.class);
													intent.putExtra("skip", 1);
													context.startActivity(intent);
												}else {
													Intent in = new Intent(context, NewOneLoginActivity.class);
													in.putExtra("skip", 1);
													context.startActivity(in);
												}
												break;

											default:
												break;

										}

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int whichButton) {

										// Cancel writes a fixed set of mostly empty values through
										// SaveData.saveData, with "false" and "1" in the fourth
										// and fifth positions.
										SaveData.saveData(context,"","","","false","1","","","","");
									}
								})
						.setCancelable(false).show();
			}
		}

	}

	/**
	 * Dismissing first keeps repeated calls from stacking wait dialogs.
	 */
	protected void onStartLoadingDialog() {
		if (dialogView != null) {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
		}
	}



}
