/*
 * Settings screen whose rows open the about, member terms, policy and feedback screens, an
 * app-store rating page, a phone call to support, phone binding and logout. initViews looks up the
 * views and shows the bound number masked or "未绑定"; registerListeners sends every row to onClick,
 * which branches on the clicked view id. The binding row's text doubles as its state: onClick
 * reads it to choose between opening BindAcountActivity for request 102 or showing a toast, and
 * onActivityResult rewrites it after a bind. Logout goes through a centered popup, then
 * getme_anquantuichu posts the stored token and, on a success code of 0, clears local login data
 * and returns to NewMainActivity.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于多粉界面
 * 
 */
public class SettingActivity extends BaseActivityNoSliding
{
	private String LOG_TAG = "AboutdfActiviity";

	/* 标题栏 */
	private TitleLayout titleLayout;
	/* 高度，宽度 */
	private int heightScreen, widthScreen;
	private Bundle getbundle;
	private Bundle sendBundle;
	private int updata = 0;
	/* 关于多粉，意见反馈，会员须知，政策条例 */
	private LinearLayout layout_about, layout_feedback, layout_memberagree, layout_policy, layout_score, layout_service,layout_exit,layout_binding;
	
	private String memberId = "";
	private String mobile = "";
	private PopupWindow popWindow;
	private TextView tv_banding;
	private TextView photograph, albums;
	private LinearLayout cancel;
	protected DialogView dialogView;
	private AlertDialog dialog;
	private Dialog_login dialog_login;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initViews must run before registerListeners, because the listeners are attached to the
		// row views that initViews looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		registerListeners();
	}

	private void getType()
	{
		// Reads the memberId extra from the launching intent; if the intent has no extras,
		// memberId stays "", and onClick later forwards that value to the binding screen.
		getbundle = getIntent().getExtras();
		if (getbundle != null)
		{
			memberId = getbundle.getString("memberId");
			Log.e("==", "=memberId=" + memberId);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		/** 关于多粉 */
		case R.id.layout_about:
		{
			Intent intent = new Intent(context, AboutdfActivity.class);
			startActivity(intent);
			break;
		}
		/** 会员须知 */
		case R.id.layout_agree:
		{
			Intent intent = new Intent(context, MemberAgreeActivity.class);
			startActivity(intent);
			break;
		}
		/** 政策条例 */
		case R.id.layout_policy:
		{
			Intent intent = new Intent(context, PolicyActivity.class);
			startActivity(intent);
			break;
		}
		/** 意见反馈 */
		case R.id.layout_feedback:
		{
			Intent intent = new Intent(context, FeedbackActivity.class);
			startActivity(intent);
			break;
		}
		/** 给个好评 */
		case R.id.layout_score:
		{
			try
			{
				// The market: scheme opens this package's page in whatever store app handles it;
				// the catch ignores any failure, such as no app handling the URI, so the click
				// then does nothing.
				Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			catch (Exception e)
			{
			}

			break;
		}	
		
		/** 人工客服*/
		case R.id.layout_service:
		{
			// ACTION_CALL places the call directly instead of opening the dialer, so the app needs
			// the CALL_PHONE permission for this to start.
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:400-555-0100"));
			startActivity(phoneIntent);
			break;
		}
		/** 绑定手机号*/
		case R.id.layout_binding:
		{
			// The label set in initViews and onActivityResult is the only binding state checked
			// here: only the exact text "未绑定" opens the bind screen, with request code 102 that
			// onActivityResult receives back.
			if("未绑定".equals(tv_banding.getText())){
				Intent intent = new Intent(context, BindAcountActivity.class);
				sendBundle = new Bundle();
				sendBundle.putString("memberId", memberId);
				intent.putExtras(sendBundle);
				startActivityForResult(intent, 102);
			}
			else
			{
				ToastHelper.showToast(this, "已绑定手机号！", Toast.LENGTH_SHORT);
			}
			
			break;
		}
		/**安全退出*/
		case R.id.layout_exit:
		{
			
			// Index 3 of the saved data is the value sent as the token in getme_anquantuichu; a
			// null or empty token means nobody is logged in, so the login dialog is shown instead
			// of the logout popup.
			if(SaveData.getData(context)[3] == null || "".equals(SaveData.getData(context)[3]))
			{
				dialog_login.show(1);
			}else {
				showPopupWindow(layout_exit, 1);
			}
			break;
		}
		}
	}

	@Override
	public void isAvailable()
	{

	}

	@Override
	protected void initViews()
	{
		dialogView = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);

		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("关于多粉");

		layout_about = (LinearLayout) findViewById(R.id.layout_about);
		layout_feedback = (LinearLayout) findViewById(R.id.layout_feedback);
		layout_memberagree = (LinearLayout) findViewById(R.id.layout_agree);
		layout_policy = (LinearLayout) findViewById(R.id.layout_policy);
		layout_score = (LinearLayout) findViewById(R.id.layout_score);
		layout_service = (LinearLayout) findViewById(R.id.layout_service);
		layout_exit =(LinearLayout) findViewById(R.id.layout_exit);
		layout_binding = (LinearLayout) findViewById(R.id.layout_binding);
		tv_banding = (TextView)findViewById(R.id.tv_banding);
		
		dialog_login = new Dialog_login(context);
		
		// getType runs here so memberId is set before any click can forward it.
		getType();
		// A stored number is masked by keeping its first three characters and everything from
		// index 7, e.g. "12345678901" becomes "123****8901"; a null or empty value shows "未绑定",
		// which onClick treats as not bound.
		if(MySharepreferences.getString(context, "mobile_bind", "mobile_bind") != null && !"".equals(MySharepreferences.getString(context, "mobile_bind", "mobile_bind")))
		{
			String mobile = MySharepreferences.getString(context, "mobile_bind", "mobile_bind");
			String phonenumber = mobile.substring(0, 3)+"****"+ mobile.substring(7, mobile.length());
			tv_banding.setText(phonenumber);
		}else 
		{
			tv_banding.setText("未绑定");
		}
	}

	@Override
	protected void registerListeners()
	{
		layout_about.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		layout_memberagree.setOnClickListener(this);
		layout_score.setOnClickListener(this);
		layout_service.setOnClickListener(this);
		layout_policy.setOnClickListener(this);
		layout_exit.setOnClickListener(this);
		layout_binding.setOnClickListener(this);
	}

	/**
	 * 显示安全退出pop
	 */
	private void showPopupWindow(View parent, final int flag)
	{
		// The popup and its views are built once, on first use, and reused; initPop must run
		// before the lines below, because it is the only place photograph and albums are assigned.
		if (popWindow == null)
		{
			// 获取自定义布局文件的视图
			View customView = LayoutInflater.from(context).inflate(R.layout.pop_select_photo, null);
			// 创建PopupWindow实例
			popWindow = new PopupWindow(customView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			initPop(customView);
		}
		// The layout is shared with a photo picker, so on each show the camera row is hidden and
		// the album row is relabeled as the logout action.
		photograph.setVisibility(View.GONE);
		
		albums.setText("安全退出登录");
	
		/** 设置动画效果 */
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);

		// 必须要给调用这个方法，否则点击popWindow以外的部分，弹窗不会消失
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Gravity.CENTER with zero offsets centers the full-screen popup in the window that holds
		// parent.
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * pop初始化
	 */
	public void initPop(View view)
	{
		// Wires the popup rows: the hidden camera row and cancel only dismiss it, while the album
		// row dismisses it and starts the logout request.
		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		TextView tv_update= (TextView)view.findViewById(R.id.tv_modify);		
		tv_update.setVisibility(View.GONE);

		/** 隐藏的照相按钮 */
		photograph.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popWindow.dismiss();

			}
		});

		/** 安全退出登录 */

		albums.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				popWindow.dismiss();
				updata = 1;
				/**安全退出*/
					getme_anquantuichu();
				
			}
		});

		/** 取消 */
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popWindow.dismiss();
			}
		});
	}
	
	/**
	 * 安全退出
	 */
	private void getme_anquantuichu() {
		// The wait dialog is dismissed first and then shown again; both the success and the
		// failure callbacks below dismiss it.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();

			// The request carries the app, system and API versions plus the login token stored at
			// index 3 of SaveData.
			baseRequest.put("appversion", AppManager.getVersionName(context));
			baseRequest.put("systemversion", SystemUtils.getSystemVersion());
			baseRequest.put("apiversion", SystemUtils.getAPIVersion());
			baseRequest.put("token", SaveData.getData(context)[3]);

			sClient.doPost("https://api.fanclub.example/exit", baseRequest, new CallBack()
			{

				@Override
				public void onStart()
				{
					super.onStart();
				}

				@Override
				public void onSuccess(String content)
				{
					super.onSuccess(content);
					Log.e(LOG_TAG + "请求成功", content);
					dialogView.dimissWaitDialog();
					try
					{
						JSONObject jsonObject = new JSONObject(content);

						// A success field of 0 means the server accepted the logout; any other
						// value shows the server's message and leaves local data untouched.
						if (0 == jsonObject.getInt("success"))
						{
							// The returned object is discarded, but getJSONObject throws if
							// entities is missing or is not an object, which skips the local
							// logout and lands in the catch.
							jsonObject.getJSONObject("entities");
							// Blanks the saved login record, including the token checked in
							// onClick, so the logout row afterwards shows the login dialog; the
							// bound number is also cleared and firstlogin is reset to "0".
							SaveData.saveData(context, "", "", "", "false", "1", "", "", "","");
							MySharepreferences.putString(context, "mobile_bind", "mobile_bind","");
							ToastHelper.showToast(context, "安全退出", Toast.LENGTH_LONG);
							MySharepreferences.putString(context, "firstlogin", "firstlogin", "0");

							Intent intent = new Intent(context, NewMainActivity.class);
							// CLEAR_TOP removes activities above an existing NewMainActivity in
							// the task, and finish closes this screen as well.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						
						}
						else
						{
							ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
						}
					}

					catch (JSONException e)
					{
						dialogView.dimissWaitDialog();
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(String error)
				{
					super.onFail(error);
					dialogView.dimissWaitDialog();
				}
			});
		
	}
	/**
	 * 是否登录dialog
	 */
	public void showDialog()
	{
		// Builds a prompt whose single item opens LoginActivity with up=1 and whose negative
		// button only closes it; setCancelable(false) keeps back presses and outside taps from
		// dismissing it.
		dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！").setItems(new String[] { "立即登录" }, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case 0:

					dialog.dismiss();
					Intent intents = new Intent(context, LoginActivity.class);
					Bundle sendBundles = new Bundle();
					sendBundles.putInt("up", 1);
					intents.putExtras(sendBundles);
					startActivity(intents);

					break;
				default:
					break;
				}

			}
		}).setNegativeButton("稍后", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).setCancelable(false).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only results with data and resultCode 2 are handled; when the ups extra is 1, the bound
		// number is re-read from preferences and masked as in initViews, so the binding row stops
		// reading "未绑定".
		if(data != null)
		{
			Bundle bundle=data.getExtras();  
			int ups = bundle.getInt("ups");
			if (2 == resultCode) {
				if(bundle!= null)
				{
					if(1 ==ups )
					{
						if(MySharepreferences.getString(context, "mobile_bind", "mobile_bind") != null && !"".equals(MySharepreferences.getString(context, "mobile_bind", "mobile_bind")))
						{
							String mobile = MySharepreferences.getString(context, "mobile_bind", "mobile_bind");
							String phonenumber = mobile.substring(0, 3)+"****"+ mobile.substring(7, mobile.length());
							tv_banding.setText(phonenumber);
						}
						
					}
				}
				super.onActivityResult(102, 2, data);
			}
		}
	
	}
	
}
