/*
 * Fetches recommended stars once when the screen is created and shows the first six icons as round
 * images in six fixed image views. initViews must run before getStars, because getStars uses the
 * dialog and image views set up there. The parsed rows are kept in a field that iconUrl reads to
 * build each icon address; a slot beyond the returned count gets a null address. The six images
 * are routed to onClick, whose switch has only a default branch, so a tap does nothing.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.StarsResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class StarRecommendActivity extends BaseActivityNoSliding {
	
	private static final String LOG_TAG = "StarRecommendActivity";
	private TitleLayout titleLayout;
	
	/**
	 * The first six views map, in order, to the layout's top, left, right, bottom, bottom-left and
	 * bottom-right positions.
	 */
	private ImageView iv_one, iv_two, iv_three, iv_four, iv_five, iv_sex ,iv_beijing;
	
	private StringBuilder sb;
	private DialogView dialogView;
	private int heightScreen;
	private int widthScreen;
	private LinearLayout layout_guide;
	/**
	 * Set from each successful response and read by iconUrl. It is null until the first successful
	 * load.
	 */
	private ArrayList<StarsResult.Entitis.Rows> rows;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starrecomment);
		initViews();
		registerListeners();
		
		// Runs after initViews, because getStars needs dialogView and the image views to exist.
		getStars();
	}

	@Override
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

		iv_one = (ImageView) findViewById(R.id.iv_top);
		iv_two = (ImageView) findViewById(R.id.iv_left);
		iv_three = (ImageView) findViewById(R.id.iv_right);
		iv_four = (ImageView) findViewById(R.id.iv_bottom);
		iv_five = (ImageView) findViewById(R.id.iv_bottomleft);
		iv_sex = (ImageView) findViewById(R.id.iv_bottomright);		
		layout_guide = (LinearLayout) findViewById(R.id.layout_guide);
		
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getTopLayout().setBackgroundResource(R.drawable.daohan01);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("多粉星");
		iv_beijing = (ImageView) findViewById(R.id.iv_beijing);
	}

	@Override
	protected void registerListeners() {
		iv_one.setOnClickListener(this);
		iv_two.setOnClickListener(this);
		iv_three.setOnClickListener(this);
		iv_four.setOnClickListener(this);
		iv_five.setOnClickListener(this);
		iv_sex.setOnClickListener(this);
	}
	
	public void getStars() {

		// Closes any leftover wait dialog before showing a new one for this request.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);

		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// Logs the request parameters; unlike the ranking request, no token is added.
		Log.e("StarRecommendActivityRequest", baseRequest.get().toString());
		sClient.doPost("https://api.fanclub.example/dodofans/stars",
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LOG_TAG, LOG_TAG+content);
						Gson gson = new Gson();
						try {
							StarsResult starsResult = gson.fromJson(content,
									StarsResult.class);
							// The string "0" marks success; any other value shows the server's
							// message in a toast.
							if (starsResult.getSuccess().equals("0")) {

								rows = starsResult.getEntities().getRows();
								
								// A missing row list skips image loading; the wait dialog is
								// already closed.
								if (rows != null) {
									// Indexes 0 to 5 feed the six views in order. With only four
									// rows, url_five and url_sex come back null.
									String url_one = iconUrl(0);
									String url_two = iconUrl(1);
									String url_three = iconUrl(2);
									String url_four = iconUrl(3);
									String url_five = iconUrl(4);
									String url_sex = iconUrl(5);
									DisplayImageOptions options = new DisplayImageOptions.Builder()
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.displayer(new CircleBitmapDisplayer())
											.build();
									ImageLoader.getInstance().displayImage(
											url_one, iv_one, options);
									ImageLoader.getInstance().displayImage(
											url_two, iv_two, options);
									ImageLoader.getInstance().displayImage(
											url_three, iv_three, options);
									ImageLoader.getInstance().displayImage(
											url_four, iv_four, options);
									ImageLoader.getInstance().displayImage(
											url_five, iv_five, options);
									ImageLoader.getInstance().displayImage(
											url_sex, iv_sex, options);
								}

							} else {
								ToastHelper.showToast(context,
										starsResult.getMessage(), Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							// Parse errors, and null fields such as a missing success value or
							// entities object, are logged here and shown as a failure toast.
							Log.e(LOG_TAG, "parse stars failed", e);
							ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
						}
						

					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						// On failure only the dialog is closed, and the images keep whatever they
						// showed.
						dialogView.dimissWaitDialog();
					}
				});
	}

	/**
	 * Builds the full address by appending the row's icon path to the API host, or returns null
	 * when index is past the end; with three rows, iconUrl(3) is null. rows must be non-null,
	 * which the caller checks.
	 */
	private String iconUrl(int index) {
		return index < rows.size() ? "https://api.fanclub.example"
				+ rows.get(index).getIcon() : null;
	}


}
