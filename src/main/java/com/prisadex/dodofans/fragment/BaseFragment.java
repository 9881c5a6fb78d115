/*
 * Abstract base fragment that repeats the activity base class's request pipeline for fragments
 * hosted in a BaseActivityNoSliding. onAttach takes the host as context and creates the fragment's
 * own DialogView, so requests need the fragment to be attached. The sendRequest overloads add
 * version fields, post through SGHttpClient and route results to the overridable onFinishRequest
 * and onError. On "403", onError shows a re-login dialog that opens LoginActivity. isfail is
 * cleared only by a successful request, so after one 403 later ones raise no dialog until a
 * request succeeds. parms is a map that subclasses set and read; this class does not use it.
 */
package com.prisadex.dodofans.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 基类Fragment
 */

public abstract class BaseFragment extends Fragment {

	/**
	 * Holds the host activity; it is cast in onAttach, so a host of any other type throws
	 * ClassCastException there.
	 */
	protected BaseActivityNoSliding context;
	private String LOG_TAG = BaseFragment.class.getSimpleName();
	protected DialogView dialogView;
	protected Map<String, Object> parms;

	 @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		// Cast and dialog creation happen before super.onAttach, so dialogView exists before any
		// subclass code runs.
		context = (BaseActivityNoSliding) activity;
		dialogView = new DialogView(context);
		super.onAttach(activity);

	}
	/**
	 * Implemented by each subclass; AllCommentFragment leaves it empty.
	 */
	public abstract void setTabIndex(int index);

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}

	//获取参数
	public Map<String, Object> getParms() {
		return parms;
	}


	public void setParms(Map<String, Object> parms) {
		this.parms = parms;
	}


	@Override
	public void onDetach() {
		// The dialog belongs to the host window, so it is closed and released when the fragment
		// detaches.
		if (dialog1 != null && dialog1.isShowing()) {
			dialog1.dismiss();
		}
		dialog1 = null;
		super.onDetach();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * When attached, the host activity runs the task; otherwise it is posted to the fragment's
	 * view, and without a view it never runs.
	 */
	public void runOnUiThread(Runnable run) {
		if (isAdded()) {
			getActivity().runOnUiThread(run);
		} else {
			if (getView() != null) {
				getView().post(run);
			}
		}
	}
	protected void sendRequest(final String url, BaseRequest baseRequest) {
		boolean isdialog = true;
		sendRequest(url,baseRequest,isdialog);
	}

	protected void sendRequest(final String url, BaseRequest baseRequest,
			boolean isdialog) {
		if (isdialog){
			sendRequest(url,baseRequest, dialogView);
		}else{
			// A typed null local selects the DialogView overload over the CallBack one.
			DialogView dialogViews = null;
			sendRequest(url,baseRequest,dialogViews);
		}
	}

	/** 特殊功能如果A界面请求数据后 在B界面获取 加载框需要在A界面 调用网络请求之后显示
     *在B界面结束显示
	* **/
	protected void sendRequest(final String url, BaseRequest baseRequest,
                               DialogView dialogview) {
		// A non-null dialog replaces the field; unlike the activity version, isfail is not reset
		// here.
		if (dialogview != null) {
			dialogView = dialogview;
			onStartLoadingDialog();
		}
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

				// The only place isfail is cleared, which allows the next 403 dialog.
				isfail = false;
			}
			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e("" + LOG_TAG, error);
				// Closes whichever dialog the field holds, even for a request sent without a
				// dialog.
				dialogView.dimissWaitDialog();
				onError(error);
			}
		});
	}

	/**
	 * Raw variant: it adds no version fields and shows no dialog, and onFinishRequest and onError
	 * are not called.
	 */
	protected void sendRequest(final String url, BaseRequest baseRequest,
			CallBack callBack) {
		SGHttpClient sClient = new SGHttpClient(context);
		sClient.doPost(url, baseRequest, callBack);
	}

	protected void onFinishRequest(String content, String url) {
		dialogView.dimissWaitDialog();

	}

	private boolean isfail;

	private AlertDialog dialog1;
	/**
	 * Ignores every error except the exact string "403".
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
												Intent intent2 = new Intent(context, LoginActivity.class);
												// Started through the fragment's own startActivity
												// rather than the host context.
												startActivity(intent2);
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

										// Cancel writes the same fixed values through
										// SaveData.saveData as the activity version.
										SaveData.saveData(context,"","","","false","1","","","","");
									}
								})
						.setCancelable(false).show();
			}
		}

	}

	/**
	 * There is no null check because onAttach always sets dialogView before any request can be
	 * sent.
	 */
	protected void onStartLoadingDialog() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
	}


}
