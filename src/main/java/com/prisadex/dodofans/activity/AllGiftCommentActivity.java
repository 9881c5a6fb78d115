/*
 * Shows a gift's title and content with two comment lists beneath: a hot list and a paged full
 * list. onCreate reads the gift id and texts from the launching intent in initViews, then sends
 * the hot request and page 1 of the full request. The pull-to-refresh header repeats both from
 * page 1, and the footer asks for the next page. Both requests post the same device and session
 * fields, parse the reply with Gson into AllCommentResult, and act only when success is "0". The
 * page field is shared by the refresh listeners and the full-list callback.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.CommentAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.AllCommentResult;
import com.prisadex.dodofans.model.CommentRows;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.view.MyListView;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class AllGiftCommentActivity extends BaseActivityNoSliding {
	private String LOG_TAG = "AllCommentActivity";
	private TitleLayout titleLayout;
	private DialogView dialogView;
	private int heightScreen;
	/** 屏幕的宽度像素 **/
	private int widthScreen;
	private MyListView lv_hot, lv_all;
	private CommentAdapter hotAdapter, allAdapter;
	private PullToRefreshView lv_refresh;
	/**
	 * rows is the page size sent with every full-list request; page is the last page that returned
	 * at least one row, starting at 1.
	 */
	private int rows = 8, page = 1;
	/**
	 * refld holds the intent extra of the same name and is sent as refId; urlString is passed to
	 * both adapters' setTitie.
	 */
	private String refld, urlString;
	private TextView tv_hotnum, tv_allnum, tv_title, tv_content;
	private LinearLayout layout_hotcomment, layout_title;
	private ArrayList<CommentRows> list_hotcomment, list_allcomment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allcomment);
		initViews();
		registerListeners();
		getHotComment();
		getAllComment(page, rows);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("礼品评论");
		list_allcomment = new ArrayList<>();
		// A missing extra leaves refld null, and the refld + "" used in the requests then sends
		// the text null as refId.
		refld = getIntent().getStringExtra("refld");
		allAdapter = new CommentAdapter(context, list_allcomment, refld);
		lv_all = (MyListView) findViewById(R.id.lv_allcomment);
		lv_hot = (MyListView) findViewById(R.id.lv_hot);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_title.setText(getIntent().getStringExtra("title"));
		tv_content.setText(getIntent().getStringExtra("content"));

		lv_all.setAdapter(allAdapter);
		tv_hotnum = (TextView) findViewById(R.id.tv_hotnum);
		tv_allnum = (TextView) findViewById(R.id.tv_allnum);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		layout_hotcomment = (LinearLayout) findViewById(R.id.layout_hotcomment);
		layout_title = (LinearLayout) findViewById(R.id.layout_title);
		// The title row stays hidden, but tv_title and tv_content still hold the intent texts that
		// are handed to the adapters.
		layout_title.setVisibility(View.GONE);
	}

	@Override
	protected void registerListeners() {
		lv_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// The reload runs one second after the pull, and the header indicator
						// closes as soon as the requests are sent, not when their replies arrive.
						lv_refresh.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Resetting page to 1 makes the full-list callback clear the old
								// rows before it adds the new first page.
								page = 1;
								getHotComment();
								getAllComment(page, rows);
								lv_refresh.onHeaderRefreshComplete();
							}
						}, 1000);
					}
				});
		lv_refresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Asks for the page after the last one that returned rows; the page field
						// itself only moves in the success callback. Example: with page 2, a pull
						// requests 3, and if 3 comes back empty page stays 2, so the next pull
						// asks for 3 again. The footer indicator closes at once, before the reply.
						getAllComment(page + 1, rows);
						lv_refresh.onFooterRefreshComplete();
					}
				});

	}

	/**
	 * Loads one page of the full comment list. The page parameter hides the field, so the callback
	 * writes the field through AllGiftCommentActivity.this.
	 */
	public void getAllComment(final int page, final int rows) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("refId", refld + "");
		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		// Index 3 of the saved data is sent as the session token. The start screen reads the same
		// index to decide whether a session exists.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.gifthub.example/member/remarks/400", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@SuppressWarnings("static-access")
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();

						Log.e(LOG_TAG, content);
						try {
							Gson gson = new Gson();
							AllCommentResult result = gson.fromJson(content,
									AllCommentResult.class);
							if (result.getSuccess().equals("0")) {
								// Only the first page replaces the list; later pages append, so
								// rows build up in the order the replies arrive.
								if (page == 1) {
									list_allcomment.clear();
								}
								// The total from the reply is shown in parentheses; for example, a
								// total of 25 shows as (25).
								tv_allnum.setText("("
										+ result.getEntities().getTotal() + ")");
								ArrayList<CommentRows> list = result.getEntities()
										.getRows();
								list_allcomment.addAll(list);
								// An empty page does not advance the field, so the footer keeps
								// asking for the same next page.
								if (list.size() > 0) {
									AllGiftCommentActivity.this.page = page;
								}
								allAdapter.setTitie(tv_title.getText()
										.toString(), tv_content.getText()
										.toString(), urlString);
								allAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// A parse failure or a missing field lands here: the list stays as it
							// was and a short toast is shown.
							Log.e(LOG_TAG, "parse comment list failed", e);
							Toast.makeText(context, "加载评论失败", Toast.LENGTH_SHORT).show();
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
	 * Loads the hot comments in one request without paging, and rebuilds the hot adapter each time
	 * a list comes back.
	 */
	private void getHotComment() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("refId", refld + "");
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.gifthub.example/member/remarks/hot/400",
				baseRequest, new CallBack() {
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
							AllCommentResult result = gson.fromJson(content,
									AllCommentResult.class);
							if (result.getSuccess().equals("0")) {
								// A null row list hides the whole hot section, while an empty but
								// non-null list still shows it with its count.
								if (result.getEntities().getRows() != null) {
									layout_hotcomment.setVisibility(View.VISIBLE);
									tv_hotnum.setText("("
											+ result.getEntities().getTotal()
											+ ")");
									list_hotcomment = result.getEntities()
											.getRows();
									// Each reply gets a fresh adapter that replaces the previous
									// one on lv_hot, so a refresh shows only the newest hot rows.
									hotAdapter = new CommentAdapter(context,
											list_hotcomment, refld);
									hotAdapter.setTitie(tv_title.getText()
											.toString(), tv_content.getText()
											.toString(), urlString);
									lv_hot.setAdapter(hotAdapter);
								} else {
									layout_hotcomment.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							Log.e(LOG_TAG, "parse hot comment failed", e);
							// On a parse failure the hot section is hidden.
							layout_hotcomment.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						// On failure only the dialog closes, and both lists keep what they showed.
						dialogView.dimissWaitDialog();
					}
				});
	}
}
