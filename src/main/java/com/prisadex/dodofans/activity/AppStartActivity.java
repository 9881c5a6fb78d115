/*
 * Runs the splash screen. It shows the bundled welcome image, waits two seconds through the mDelay
 * handler, then routes to the next screen. If the stored agreement flag is not "1", a full-screen
 * yes/no popup comes first; either answer stores the flag and continues, so the popup returns on
 * each launch until yes is chosen. getGoing picks the next activity from the saved token and the
 * stored welcome and login preferences, then finishes this one. onDestroy clears the popup and the
 * pending handler message.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.GuidePicResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.SystemUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStartActivity extends BaseActivityNoSliding {

	private static final String LOG_TAG = "AppStartActivity";
	private DialogView dialogView;
	private ImageView iv_guide;
	private int heightScreen;
	private StringBuilder sb;
	/** 屏幕的宽度像素 **/
	private int widthScreen;
	private ArrayList<GuidePicResult.Entitis.Rows> list;
	private TextView tv_yes, tv_no;
	/**
	 * Created on first need and reused afterwards; onDestroy dismisses it if it is still showing.
	 */
	private PopupWindow popWindowTwo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appstart);
		initViews();
		registerListeners();
		// Message 0 is the only message mDelay acts on. After 2000 ms it either routes onward or
		// asks for agreement.
		mDelay.sendEmptyMessageDelayed(0, 2000);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the push library informed of this activity's resume and pause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		iv_guide = (ImageView) findViewById(R.id.iv_guide);
		DisplayImageOptions options_imag_start = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnLoading(R.drawable.welcome_bg)
				.showImageForEmptyUri(R.drawable.welcome_bg)
				.showImageOnFail(R.drawable.welcome_bg).build();
		// The splash view starts on the bundled welcome drawable.
		iv_guide.setImageResource(R.drawable.welcome_bg);
	}

	@Override
	protected void registerListeners() {

	}

	@Override
	protected void onDestroy() {
		// A popup still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (popWindowTwo != null && popWindowTwo.isShowing()) {
			popWindowTwo.dismiss();
		}
		// Dropping the pending message 0 stops a delayed route from starting activities after this
		// screen is gone. mDelay is then nulled, so nothing here may post to it afterwards.
		mDelay.removeMessages(0);
		mDelay = null;
		if (list != null) {
			list.clear();
			list = null;
		}

		iv_guide = null;
		super.onDestroy();
	}

	/**
	 * 闪屏控制
	 */
	private Handler mDelay = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the exact string "1" counts as agreed; a missing value or "0" shows the popup
			// again.
			if ("1".equals(MySharepreferences.getString(AppStartActivity.this,
					"AppStartActivity", "ifgos"))) {
				try {
					// Exceptions thrown while routing are printed and swallowed, which leaves the
					// splash on screen.
					getGoing();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showPopupWindowIfs(iv_guide);
			}

		}
	};

	/**
	 * Fetches guide images. Gson reads the reply only for its success code, then org.json reparses
	 * it to walk entities.rows. Each row's "1080" field is appended to the service base address
	 * and loaded into iv_guide with no memory or disk caching. Message 0 is then queued 3000 ms
	 * later so routing follows the image.
	 */
	public void getStars() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		Log.e("AppStartActivity" + "Request", baseRequest.get().toString());
		sClient.doPost("https://api.gifthub.example/app/guide", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LOG_TAG, LOG_TAG + content);
						Gson gson = new Gson();

						GuidePicResult gResult = gson.fromJson(content,
								GuidePicResult.class);
						boolean equals = gResult.getSuccess().equals("0");
						try {
							if (equals) {
								JSONObject jsonObject = new JSONObject(content);
								JSONArray jsonArray = jsonObject
										.getJSONObject("entities").getJSONArray(
												"rows");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = jsonArray
											.getJSONObject(i);
									// RGB_565 uses two bytes per pixel, half of ARGB_8888, and
									// gives up transparency.
									DisplayImageOptions options_imag_pic = new DisplayImageOptions.Builder()
											.cacheInMemory(false)
											.cacheOnDisk(false)
											.imageScaleType(
													ImageScaleType.IN_SAMPLE_INT)
											.bitmapConfig(
													Bitmap.Config.RGB_565)
											.showImageOnLoading(
													R.drawable.guide_default)
											.showImageForEmptyUri(
													R.drawable.guide_default)
											.showImageOnFail(
													R.drawable.guide_default)
											.build();
									ImageLoader.getInstance().displayImage(
											"https://api.gifthub.example"
													+ jsonObject2
															.getString("1080"),
											iv_guide, options_imag_pic);
								}
								mDelay.sendEmptyMessageDelayed(0, 3000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
					}
				});
	}

	/**
	 * Returns true as soon as any network the system reports is CONNECTED. A null manager, a null
	 * array or no connected entry gives false.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}

		}
		return false;
	}

	private void showPopupWindowIfs(View parent) {

		// The layout is inflated and its buttons wired only on the first call; later calls reuse
		// the same window.
		if (popWindowTwo == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.pop_list_yes, null);
			popWindowTwo = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			initPopTwo(view);
		}
		popWindowTwo.setAnimationStyle(android.R.style.Animation_InputMethod);
		// With focus and outside touches off, tapping outside does not close it; the dismiss calls
		// on the yes and no buttons do.
		popWindowTwo.setFocusable(false);
		popWindowTwo.setOutsideTouchable(false);
		popWindowTwo.setBackgroundDrawable(new BitmapDrawable());
		popWindowTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// MATCH_PARENT on both sides makes the popup cover the whole window, centred on the window
		// that holds parent.
		popWindowTwo.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	/**
	 * Both buttons store an answer and route on. Yes stores "1", which skips the popup on later
	 * launches; no stores "0", which shows it again next time.
	 */
	public void initPopTwo(View view) {
		tv_yes = (TextView) view.findViewById(R.id.tv_yes);
		tv_no = (TextView) view.findViewById(R.id.tv_no);

		tv_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 同意后日后为1。不同意日后为0
				MySharepreferences.putString(AppStartActivity.this,
						"AppStartActivity", "ifgos", "1");
				popWindowTwo.dismiss();
				getGoing();
			}
		});
		tv_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 同意后日后为1。不同意日后为0
				MySharepreferences.putString(AppStartActivity.this,
						"AppStartActivity", "ifgos", "0");
				popWindowTwo.dismiss();
				getGoing();
			}
		});
	}

	/**
	 * 程序的主逻辑
	 */
	private void getGoing() {
		// A null or empty token at index 3 means there is no saved session.
		if (SaveData.getData(context)[3] == null
				|| "".equals(SaveData.getData(context)[3])) {
			// 到登陆页面
			if (MySharepreferences.getBoolean(context, "welcome", "app")) {
				MySharepreferences.putBoolean(context, "welcome", "app", true);
				// An ifoppe value of 1 opens the main screen without a session, and any other
				// value opens the login screen. Both carry skip = 666 for the target screen.
				if (1 == MySharepreferences.getInt(
						context, "newLoginActivity", "ifoppe")) {
					Intent intent = new Intent(AppStartActivity.this, NewMainActivity.class);
					intent.putExtra("skip", 666);
					startActivity(intent);
				} else {
					Intent intent = new Intent(AppStartActivity.this,
							NewOneLoginActivity.class);
					intent.putExtra("skip", 666);
					startActivity(intent);
				}
				// Finishing removes the splash from the back stack, so pressing back does not
				// return here.
				finish();
			} else {
				Intent intent = new Intent(AppStartActivity.this,
						FirstWelcomeActivity.class);
				startActivity(intent);
				finish();
			}
		} else {
			// With a session and the guide seen, the main screen opens directly with no extra.
			if (MySharepreferences.getBoolean(context, "welcome", "app")) {
				Intent intent = new Intent(AppStartActivity.this,
						NewMainActivity.class);
				startActivity(intent);
				finish();
			} else {
				// 到引导页
				Intent intent = new Intent(AppStartActivity.this,
						FirstWelcomeActivity.class);
				startActivity(intent);
				finish();
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Queues another message 0 two seconds ahead before the default back handling closes the
		// screen.
		mDelay.sendEmptyMessageDelayed(0, 2000);
		super.onBackPressed();
	}
}
