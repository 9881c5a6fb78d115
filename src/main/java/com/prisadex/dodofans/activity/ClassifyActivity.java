/*
 * Shows one channel's classified works in a paged grid. The channel id, name and icon arrive as
 * intent extras, and getClassify posts the channel id with the page number and row count.
 * Successful responses are parsed with Gson and appended to list_all, which the ClassifyAdapter
 * shows. The header image and the total count come from the same response. Pull-down resets to
 * page 1 and clears the list before fetching again, pull-up advances the page, and a failed
 * request rolls the page back so the next pull asks for it again.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.ClassifyAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.ClassifyResult;
import com.prisadex.dodofans.model.ClassifyResult.Entitis.Rows;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.view.PullToRefreshView;
import com.prisadex.dodofans.view.PullToRefreshView.OnFooterRefreshListener;
import com.prisadex.dodofans.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;

public class ClassifyActivity extends BaseActivityNoSliding {
	private int heightScreen;
	private int widthScreen;
	private TitleLayout titleLayout;
	// 数据相关
	private PullToRefreshView lv_channel;
	private ImageView iv_pic;
	private TextView tv_title;
	private TextView tv_num;
	private ClassifyAdapter adapter;
	private ArrayList<Rows> list_all;
	private GridView gv_channel;
	private DialogView dialogView;
	private ClassifyResult classifyResult;
	private int type = 1;
	/**
	 * Page size sent as rows, so each pull-up asks for eight more entries.
	 */
	private int rows = 8;
	/**
	 * One-based page counter shared by both refresh listeners and the failure callback; it alone
	 * decides which page is asked for next.
	 */
	private int page = 1;
	private String channeled;// 根据不同的channelid获取不同的分类
	private String channelName;
	private String icon;
	public static boolean isfresh = false;
	public static boolean isfreshListView = false;
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	private String LOG_TAG = "ChannelActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		initViews();
		registerListeners();
		// The first load runs with page 1, so the grid starts from the first eight rows.
		getClassify(page, rows);
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		// channeled both selects the category in the request path and travels as a request
		// parameter.
		channeled = getIntent().getStringExtra("channeled");
		channelName = getIntent().getStringExtra("channelName");
		icon = getIntent().getStringExtra("icon");
		lv_channel = (PullToRefreshView) findViewById(R.id.lv_channel);
		gv_channel = (GridView) findViewById(R.id.gv_channel);
		// 标题
		titleLayout = (TitleLayout) findViewById(R.id.top);
		// 左侧按钮
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		// 右边按钮
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		// 中间标题
		titleLayout.getTitleTextView().setText("秀场-分类列表");
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_title.setText(channelName);
		// The adapter gets the same list instance that responses append to, so
		// notifyDataSetChanged is enough to show new rows.
		list_all = new ArrayList<Rows>();
		adapter = new ClassifyAdapter(list_all, context);
		gv_channel.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void registerListeners() {
		// 下拉刷新
		lv_channel.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// After a one-second delay the page resets to 1 and the list is emptied before the
				// fetch, so the refreshed grid holds only the new first page rather than a second
				// copy of it.
				lv_channel.postDelayed(new Runnable() {

					@Override
					public void run() {
						page = 1;
						list_all.clear();
						adapter.notifyDataSetChanged();
						getClassify(page, rows);
						// The refresh indicator closes right after the request is sent, not when
						// its response arrives; the wait dialog covers the load.
						lv_channel.onHeaderRefreshComplete();
					}
				}, 1000);

			}
		});

		// 上拉更多
		lv_channel.setOnFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Advances before the request: after the first load, page becomes 2 and rows nine
				// to sixteen are asked for. onFail undoes this step.
				page += 1;
				getClassify(page, rows);
				lv_channel.onFooterRefreshComplete();
			}
		});

		gv_channel.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});
		// Image loading pauses while the grid is scrolled or flung and resumes when it stops.
		gv_channel.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));


		gv_channel.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}

	

	@Override
	public void isAvailable() {
	}

	/**
	 * 连网获取数据
	 */
	private void getClassify(int page, int rows) {
		// Dismissing first keeps a single wait dialog when loads overlap, as with quick repeated
		// pulls.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("channeled", channeled);
		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		// The token is the fourth value returned by SaveData.getData.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.showapp.example/nav/works/classify/" + channeled, baseRequest,
				new CallBack() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						dialogView.dimissWaitDialog();
						Log.e(LOG_TAG, t);
						try {
							Gson gson = new Gson();
							classifyResult = gson.fromJson(t,
									ClassifyResult.class);
							// The icon path from the server is relative, so the host is prefixed;
							// with no icon the header image is left as it was.
							if (classifyResult.getEntities().getIcon() != null) {
								String icon_url = "https://api.showapp.example" + classifyResult.getEntities().getIcon();
								ImageLoader.getInstance()
										.displayImage(icon_url,
												iv_pic,
												LAppLication.options_imag_pic);
							}
							ArrayList<Rows> list = classifyResult.getEntities().getRows();
							// Shows the server's total, not the count loaded so far; a total of 25
							// shows as (25).
							tv_num.setText("(" + classifyResult.getEntities().getTotal() + ")");
							// Appends rather than replaces, so pages accumulate until a pull-down
							// clears the list.
							list_all.addAll(list);
							adapter.setList(list_all);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							Log.e(LOG_TAG, "classify parse failed", e);
							Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						// Rolls back the pull-up increment so the same page is asked for next
						// time, and page 1 is never lowered. Example: a failed request for page 3
						// leaves page at 2, and the next pull-up asks for 3 again.
						if (ClassifyActivity.this.page > 1) {
							ClassifyActivity.this.page -= 1;
						}
					}
				});
	}
}
