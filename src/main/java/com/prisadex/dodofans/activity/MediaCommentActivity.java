/*
 * Shows the comments for one item, whose id arrives as the "refld" intent extra, in a
 * pull-to-refresh list loaded eight rows per page. onCreate builds views and listeners before
 * fetching page one, because getAllComment needs the dialog, the shared list and the adapter.
 * Pulling down waits one second, resets to page one, empties the list and fetches again; pulling
 * up moves to the next page. Each reply is parsed with Gson and appended to list_remark, the list
 * the adapter shows, so rows appear in the order replies arrive.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MediaRemarkAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.WorkRemarkListResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 评论列表
 *
 */
public class MediaCommentActivity extends BaseActivityNoSliding{
	private final String LOG_TAG = "MediaCommentActivity";
	private PullToRefreshView lv_refresh;
	private ListView lv_all;
	private MediaRemarkAdapter adapter;
	private ArrayList<WorkRemarkListResult.Entitis.Rows> list_remark;
	/**
	 * page is the last page requested and starts at 1; rows is the page size sent to the server.
	 */
	private int page = 1, rows = 8, heightScreen, widthScreen;
	/**
	 * Null when the extra is missing, in which case "" + refld sends the text "null" as refId.
	 */
	private String refld;
	private DialogView dialogView;
	private TitleLayout titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediacomment);
		initViews();
		registerListeners();
		getAllComment(page, rows);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout =(TitleLayout)findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("评论");
		// Created before the adapter because the adapter is built on this same list instance.
		list_remark = new ArrayList<WorkRemarkListResult.Entitis.Rows>();
		refld = getIntent().getStringExtra("refld");

		lv_all = (ListView) findViewById(R.id.lv_remark);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);

		adapter = new MediaRemarkAdapter(context, list_remark);
		lv_all.setAdapter(adapter);

	}

	@Override
	protected void registerListeners() {
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// 通过handler延迟,完成下拉刷新操作
				lv_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Page and list are reset before fetching so refreshed rows replace the
						// old ones instead of being appended; the header is released right after
						// the request is sent, not when the reply arrives.
						page = 1;
						list_remark.clear();
						adapter.notifyDataSetChanged();
						getAllComment(page, rows);
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);

			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// 上拉加载下一页
				page++;
				getAllComment(page, rows);
				lv_refresh.onFooterRefreshComplete();

			}
		});

	}

	/**
	 * 得到所有留言
	 * 
	 * @param pageIndex
	 *            页码
	 * @param num
	 *            每页条数
	 */
	public void getAllComment(final int pageIndex, int num) {
		// Closes any wait dialog left open by an earlier request before opening a new one.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest request = new BaseRequest();
		request.put("refId", "" + refld);
		request.put("rows", "" + num);
		request.put("page", "" + pageIndex);
		// The token is taken from slot 3 of the array SaveData returns.
		request.put("token", SaveData.getData(context)[3]);
		request.put("appversion", AppManager.getVersionName(context));
		request.put("systemversion", SystemUtils.getSystemVersion());
		request.put("apiversion", SystemUtils.getAPIVersion());

		Log.e(LOG_TAG + "Request", "refId=" + refld + " page=" + pageIndex + " rows=" + num);
		sClient.doPost("https://api.fanapp.example/member/remarks/101",
				request, new CallBack() {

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
							WorkRemarkListResult result = gson.fromJson(t,
									WorkRemarkListResult.class);
							// "0" marks success; an empty reply makes Gson return null, and that
							// exception, like a missing field, lands in the catch and shows the
							// failure toast.
							if (result.getSuccess().equals("0")) {
								ArrayList<WorkRemarkListResult.Entitis.Rows> list = result.getEntities()
										.getRows();
								// Rows are appended, not replaced, so pages build up until a
								// pull-down clears the list.
								list_remark.addAll(list);
								adapter.setList(list_remark);
								adapter.notifyDataSetChanged();
							} else {
								ToastHelper.showToast(context,
										result.getMessage(),
										Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							Log.e(LOG_TAG, "parse remark list failed", e);
							ToastHelper.showToast(context, "加载评论失败",
									Toast.LENGTH_SHORT);
						}

					}

					@Override
					public void onFail(String strMsg) {
						super.onFail(strMsg);
						dialogView.dimissWaitDialog();
						// Steps back only when no newer request has moved page since this one:
						// page 3 failing while page is still 3 sets it to 2 so the next pull-up
						// retries 3, while a failing page 1 leaves page at 1.
						if (pageIndex > 1 && page == pageIndex) {
							page--;
						}
					}
				});

	}

	@Override
	public void isAvailable() {
		
	}

}
