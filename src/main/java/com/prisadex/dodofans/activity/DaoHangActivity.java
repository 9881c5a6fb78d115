/*
 * Builds a screen with three grids and a count label for each, filled from one POST request.
 * onCreate sets up the title bar, attaches click handlers, and then starts the request. On success
 * the JSON body is parsed into the shared result field, and its activities, self-media and
 * special-channel sections each supply a total for a label and rows for a grid adapter. The click
 * handlers read result by position, so they rely on each grid's items matching the rows of the
 * same section. A failed request only closes the wait dialog.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.HuoDongAdapter;
import com.prisadex.dodofans.adapter.TeSeAdapter;
import com.prisadex.dodofans.adapter.XiuChangAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.SyDaoHangResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.view.MyGridView;

public class DaoHangActivity extends BaseActivityNoSliding {
	private MyGridView gv_activies;
	private MyGridView gv_xiuchang;
	private GridView gv_teshe;
	private TextView tv_hdnum;
	private TextView tv_xcnum;
	private TextView tv_tsnum;
	private DialogView dialogView;
	private SyDaoHangResult result;
	private TitleLayout titleLayout;
	private int heightScreen;
	private int widthScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daohang);
		initViews();
		registerListeners();
		// The request starts after the listeners are attached; clicks cannot reach a null result
		// because the grids have no adapter until onSuccess has assigned it.
		getDaoHang();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		gv_activies = (MyGridView) findViewById(R.id.gv_activity);
		gv_xiuchang = (MyGridView) findViewById(R.id.gv_xc);
		gv_teshe = (GridView) findViewById(R.id.gv_ts);
		tv_hdnum = (TextView) findViewById(R.id.tv_huo_num);
		tv_xcnum = (TextView) findViewById(R.id.tv_xc_num);
		tv_tsnum = (TextView) findViewById(R.id.tv_tsnum);
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setImageResource(R.drawable.explore_search);
		titleLayout.getTitleTextView().setText("导航");
	}

	@Override
	protected void registerListeners() {
		gv_xiuchang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, SubscriptionDetailsActivity.class);
				Bundle sendBundle = new Bundle();
				// The position indexes the self-media rows directly, which holds because
				// XiuChangAdapter was built from that same list; both the class id (int) and the
				// class name go to the next screen.
				sendBundle.putInt("id", result.getEntities().getSelfMedia().getRows().get(position).getClassId());
				sendBundle.putString("subtype", result.getEntities().getSelfMedia().getRows().get(position).getClassName());
				intent.putExtras(sendBundle);
				startActivity(intent);
			}
		});
		gv_activies.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, HuoDongDetailActivity.class);
				// Appending "" turns activityId into a String, so the detail screen receives "id"
				// as a String extra.
				intent.putExtra("id", result.getEntities().getActivities().getRows().get(position).getActivityId() + "");
				startActivity(intent);
			}
		});
		gv_teshe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 of this grid does nothing; any other position opens StarPhbActivity
				// with no extras.
				if (position != 0) {
					Intent intent = new Intent(context, StarPhbActivity.class);
					startActivity(intent);
				}

			}
		});
	}

	private void getDaoHang() {
		// Closing any dialog that is still open before showing a new one keeps repeated calls from
		// stacking wait dialogs.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// The three version fields are the only parameters sent.
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.fanapp.example/nav/index/v30", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				// A parse error or a missing section (a null pointer from the getter chain) lands
				// in the catch, which logs it and shows a short toast instead of crashing.
				try {
					Gson gson = new Gson();
					Log.e("请求成功+我的作品搜索", content);
					result = gson.fromJson(content, SyDaoHangResult.class);
					// Each total is wrapped in brackets, so a total of 12 shows as "(12)".
					tv_hdnum.setText("(" + result.getEntities().getActivities().getTotal() + ")");
					tv_xcnum.setText("(" + result.getEntities().getSelfMedia().getTotal() + ")");
					tv_tsnum.setText("(" + result.getEntities().getSpecialChannel().getTotal() + ")");

					// All three adapters are built before any is attached, so a failure while
					// building them leaves every grid unchanged.
					HuoDongAdapter hdAdapter = new HuoDongAdapter(result.getEntities().getActivities().getRows(), context);
					XiuChangAdapter xcAdapter = new XiuChangAdapter(result.getEntities().getSelfMedia().getRows(), context);
					TeSeAdapter tsAdapter = new TeSeAdapter(result.getEntities().getSpecialChannel().getRows(), context);
					gv_activies.setAdapter(hdAdapter);
					gv_xiuchang.setAdapter(xcAdapter);
					gv_teshe.setAdapter(tsAdapter);
				} catch (Exception e) {
					Log.e("DaoHangActivity", "failed to show navigation data", e);
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				// The grids stay empty and no message is shown on failure.
				dialogView.dimissWaitDialog();
			}
		});

	}

	@Override
	public void isAvailable() {
	}
}
