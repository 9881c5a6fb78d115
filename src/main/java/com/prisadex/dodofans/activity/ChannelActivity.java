/*
 * Shows one channel's recommended items in a paged grid, using the channel ID and name from the
 * launching intent. The first page of 8 rows loads at creation. Pulling the header clears the list
 * and reloads page 1, and pulling the footer requests the next page. Each response is parsed with
 * Gson into ChannelResult, and its rows are appended to list_all, which the adapter displays. Both
 * pull paths share the page field, and a failed load rolls it back so the same page is requested
 * again.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.ChannelAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.ChannelResult;
import com.prisadex.dodofans.model.StarRows;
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

import java.util.ArrayList;

/**
 * 功能：圈子多个星球界面
 *
 */
public class ChannelActivity extends BaseActivityNoSliding {


	private PullToRefreshView lv_channel;
	private ImageView iv_pic;
	private GridView gv_channel;
	private TextView tv_title;
	private String icon;
	private String channeled,channelName;
	private int type = 1;
	/**
	 * Page size sent with every request.
	 */
	private int rows = 8;
	/**
	 * Last page requested by the pull handlers. A header refresh resets it to 1, a footer refresh
	 * raises it, and a failed load of that page lowers it again.
	 */
	private int page = 1;
	/**
	 * Used only for the first load in onCreate.
	 */
	private int currentPage =1;
	private ArrayList<StarRows> list;
	/**
	 * Accumulates every page loaded since the last header refresh. The adapter is built around
	 * this same list.
	 */
	private ArrayList<StarRows> list_all;
	public static boolean isfreshListView = false;// 刷新
	public static boolean isfresh = false;// 刷新
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	private boolean scrollFlag = false;// 标记是否滑动
	private ChannelAdapter adapter;
	private DialogView dialogView;

	private int heightScreen;
	private int widthScreen;
	private String LOG_TAG = "ChannelActivity";
	/**
	 * 自定义头部
	 */
	private TitleLayout titleLayout;

	private ChannelResult channelResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		initViews();// 引入布局
		registerListeners();
		getChannel(currentPage,rows);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		dialogView=new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		channeled=getIntent().getStringExtra("channeled");
		channelName=getIntent().getStringExtra("channelName");
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_channel = (PullToRefreshView) findViewById(R.id.lv_channel);
		gv_channel = (GridView) findViewById(R.id.gv_channel);
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		// Only the exact name 星慈善 gets the charity banner; every other name gets the wind banner.
		// channelName must not be null here, or equals throws.
		if (channelName.equals("星慈善")) {
			String imageUrl_succ = "drawable://" + R.drawable.star_charity;
			ImageLoader.getInstance().displayImage(imageUrl_succ, iv_pic, LAppLication.options_imag_pic);
		}else{
			String imageUrl_succ = "drawable://" + R.drawable.star_wind;
			ImageLoader.getInstance().displayImage(imageUrl_succ, iv_pic, LAppLication.options_imag_pic);
		}
		titleLayout.getTitleTextView().setText("推荐-"+channelName);
		tv_title.setText(channelName);
		list_all = new ArrayList<>();
		adapter =new ChannelAdapter(list_all,context);
		gv_channel.setAdapter(adapter);
	}

	@Override
	protected void registerListeners() {
		lv_channel.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reload runs after 1000 ms. Clearing list_all and notifying first empties the
				// grid, so page 1 is not appended after stale rows.
				lv_channel.postDelayed(new Runnable() {
					@Override
					public void run() {
						page=1;
						list_all.clear();
						adapter.notifyDataSetChanged();
						getChannel(page,rows);
						// Completion is signalled as soon as the request is sent, because
						// getChannel returns before its callback runs.
						lv_channel.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_channel.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Example: after pages 1 and 2 this requests page 3. If that load fails, the
				// rollback sets page back to 2, so the next pull requests 3 again.
				page += 1;
				getChannel(page,rows);
				lv_channel.onFooterRefreshComplete();
			}
		});
		gv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		// With true, true, PauseOnScrollListener pauses image loading while the grid scrolls and
		// while it flings.
		gv_channel.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
				true, true));
		gv_channel.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
				true, true));
	}

	/**
	 * 功能：获取星球
	 *
	 * @param:page,rows
	 */
	private void getChannel(final int page,int rows) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("channeled",channeled);
		baseRequest.put("rows",rows+"");
		baseRequest.put("page",page+"");
		baseRequest.put("token",SaveData.getData(context)[3]);
		// The channel ID goes both in the URL path and in the request body.
		sClient.doPost("https://api.app-backend.example/recommanded/channel/"+channeled, baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, content);
				Gson gson = new Gson();
				try {
					channelResult = gson.fromJson(content, ChannelResult.class);
					String iconUrl="https://api.app-backend.example"+channelResult.getEntities().getIcon();
					ArrayList<StarRows> list = channelResult.getEntities().getRows();
					// Any failure while parsing or reading entities is caught and reported, so the
					// grid keeps its previous items.
					list_all.addAll(list);
					adapter.setList(list_all);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					Log.e(LOG_TAG, "parse channel failed", e);
					// The rollback happens only while the field still names this page. If a header
					// refresh reset it to 1, or another pull moved it on, the newer value is kept.
					// Page 1 is never rolled back.
					if (page > 1 && ChannelActivity.this.page == page) ChannelActivity.this.page = page - 1;
					Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				// A network failure takes the same rollback as a parse failure, but shows no
				// toast.
				if (page > 1 && ChannelActivity.this.page == page) ChannelActivity.this.page = page - 1;
			}
		});
	}
}
