/*
 * Shows a paged grid of works for the activity whose id, title and icon arrive as intent extras.
 * onCreate builds the views, wires the listeners and loads page 1. Pulling down resets to page 1
 * and clears the grid, and pulling up asks for the next page. getActivityWork appends each page to
 * list_all, the list the adapter also holds. A failed load steps the page counter back so the next
 * pull-up asks for the same page again.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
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
import com.prisadex.dodofans.adapter.ActivityWorksAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.ActivityWorksResult;
import com.prisadex.dodofans.model.ActivityWorksResult.Entitis.Rows;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class WorksPrefectureActivity extends BaseActivityNoSliding {

	// 全局变量
	private PullToRefreshView lv_activity;
	private GridView gv_activity;
	private String activityId, titlename, url_icon;
	private TitleLayout titleLayout;
	private ActivityWorksResult aWorksResult;
	/**
	 * Shared with the adapter. getActivityWork appends to it, and only a header refresh clears it.
	 */
	private ArrayList<Rows> list_all;
	/**
	 * rows is the page size and page is the last page requested, starting at 1; for example, after
	 * two pull-ups page is 3 and the grid holds at most 24 items.
	 */
	private int rows = 8, page = 1;
	private ActivityWorksAdapter adapter;
	private boolean scrollFlag = false;
	private int lastVisibleItemPosition = 0;
	private String LOG_TAG = "WorksPrefectureActivity";
	public static boolean isfresh = false;
	private int heightScreen, widthScreen;
	private DialogView dialogView;
	private ImageView iv_pic;
	private TextView tv_title, tv_num;
	public static boolean isfreshListView = false;
	private String icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_worksprefect);
		initViews();
		registerListeners();
		// The load is asynchronous, so this catch only sees exceptions thrown while building and
		// sending the request.
		try {
			getActivityWork(page, rows);
		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void isAvailable() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);

		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		activityId = getIntent().getStringExtra("activityId");
		titlename = getIntent().getStringExtra("titlename");
		url_icon = getIntent().getStringExtra("icon");

		lv_activity = (PullToRefreshView) findViewById(R.id.lv_activity);
		gv_activity = (GridView) findViewById(R.id.gv_activity);
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("作品专区");
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_num = (TextView) findViewById(R.id.tv_num);
		list_all = new ArrayList<Rows>();
		adapter = new ActivityWorksAdapter(list_all, context);
		gv_activity.setAdapter(adapter);

		// The header image and title come straight from the extras, without waiting for the
		// network.
		ImageLoader.getInstance().displayImage(url_icon, iv_pic,
				LAppLication.options_imag_pic);
		tv_title.setText(titlename);
	}

	@Override
	protected void registerListeners() {
		lv_activity
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// After a 1000 ms delay, the grid is emptied and redrawn before the new
						// first page is requested, so stale items are not mixed with fresh ones.
						lv_activity.postDelayed(new Runnable() {
							@Override
							public void run() {
								page = 1;
								list_all.clear();
								adapter.notifyDataSetChanged();
								try {
									getActivityWork(page, rows);
								} catch (Exception e) {
									ToastHelper.showToast(context,
											e.getMessage(), Toast.LENGTH_SHORT);
								}

								// Hides the header indicator once the request is sent; the wait
								// dialog stays up until the response arrives.
								lv_activity.onHeaderRefreshComplete();
							}
						}, 1000);
					}
				});

		lv_activity
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// 加载下一页
						page++;
						try {
							getActivityWork(page, rows);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						}
						lv_activity.onFooterRefreshComplete();

					}

				});

		gv_activity
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 查看作品详情
						Intent intent = new Intent(context,
								MediaWorkShowActivity.class);
						// The works id arrives as a string and is passed on as an int extra named
						// "workId".
						intent.putExtra("workId", Integer.parseInt(list_all
								.get(position).getWorksId()));
						startActivity(intent);
					}
				});
		// Pauses image loading while the grid scrolls and while it flings, because both flags are
		// true.
		gv_activity.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		gv_activity.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
	}

	/**
	 * The page parameter shadows the field and is final so the callback can read it. The callback
	 * changes the field through WorksPrefectureActivity.this.page.
	 */
	private void getActivityWork(final int page, int rows) {
		// Dismissing first keeps a single wait dialog on screen when a request starts while
		// another is still showing one.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		sClient.doPost("https://api.worksapp.example/activity/selfmediaworks/"
				+ activityId, baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, content);
				try {
					Gson gson = new Gson();
					aWorksResult = gson.fromJson(content,
							ActivityWorksResult.class);
					ArrayList<Rows> list = aWorksResult.getEntities().getRows();
					// The server's total count is shown in parentheses, for example "(35)", and it
					// is not the number of items loaded so far.
					tv_num.setText("(" + aWorksResult.getEntities().getTotal()
							+ ")");
					// Pages accumulate: each response is appended, never replacing earlier ones.
					list_all.addAll(list);

					adapter.setList(list_all);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Page 1 is never rolled back, so the counter never drops below 1.
					if (page > 1) {
						WorksPrefectureActivity.this.page--;
					}
					ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e(LOG_TAG, error);
				dialogView.dimissWaitDialog();
				if (page > 1) {
					WorksPrefectureActivity.this.page--;
				}

			}
		});
	}

}
