/*
 * Shows the hot comments and a paged list of all comments for one item. The item is named by the
 * "refld" intent extra, and its title, content and url come from extras too. onCreate fires both
 * requests. Pull-down reloads the hot list and page 1 of the full list, and pull-up asks for the
 * next page. onFinishRequest sends each response to its parser by URL. The page counter is shared
 * by the two pull listeners, onError and setViewALLComment. It is moved forward before a request
 * and stepped back after an error or an empty page, so the next pull-up asks for the same page
 * again.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.CommentAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.AllCommentResult;
import com.prisadex.dodofans.model.CommentRows;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.view.MyListView;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 活动评论界面
 */
public class ActivityCommentActivity extends BaseActivityNoSliding {
	private String					LOG_TAG			= "AllCommentActivity";
	private int						heightScreen, widthScreen;
	/**
	 * This same list object is given to allAdapter, so its contents are changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<CommentRows>	list_allcomment;
	/**
	 * This is replaced by every hot-comment response, and a new hotAdapter is built around it.
	 */
	private ArrayList<CommentRows>	list_hotcomment;
	private DialogView				dialogView;
	private MyListView				lv_all, lv_hot;
	private CommentAdapter			allAdapter, hotAdapter;
	private	TitleLayout				titleLayout;
	private String					refld;
	private TextView				tv_title, tv_content;
	/**
	 * Both URLs double as the keys that onFinishRequest uses to route each response to its parser.
	 */
	private static final String		ALL_COMMENR		= "https://api.app.example/member/remarks/200",
			HOT_COMMENT = "https://api.app.example/member/remarks/hot/200";
	private TextView				tv_hotnum, tv_allnum;
	private PullToRefreshView		lv_refresh;
	/**
	 * rows is the page size sent to the server. page is the 1-based page last requested for the
	 * full list.
	 */
	private int						rows			= 8, page = 1;
	private LinearLayout			layout_hotcomment;
	private String					urlString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allcomment);
		initViews();
		registerListeners();
		getHotComment();
		// The two responses are handled on their own, in whatever order they arrive.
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
		titleLayout.getTitleTextView().setText("活动评论");
		list_allcomment = new ArrayList<CommentRows>();
		// The id is sent as refId in both requests and also given to each CommentAdapter.
		refld = getIntent().getStringExtra("refld");
		allAdapter = new CommentAdapter(context, list_allcomment, refld);
		lv_all = (MyListView) findViewById(R.id.lv_allcomment);
		lv_hot = (MyListView) findViewById(R.id.lv_hot);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		// The title, content and url extras fill the header. They are also passed to both adapters
		// through setTitie.
		tv_title.setText(getIntent().getStringExtra("title"));
		tv_content.setText(getIntent().getStringExtra("content"));
		urlString = getIntent().getStringExtra("url");
		lv_all.setAdapter(allAdapter);
		tv_hotnum = (TextView) findViewById(R.id.tv_hotnum);
		tv_allnum = (TextView) findViewById(R.id.tv_allnum);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		layout_hotcomment = (LinearLayout) findViewById(R.id.layout_hotcomment);
	}

	@Override
	protected void registerListeners() {
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				lv_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Resetting to page 1 makes setViewALLComment clear the old rows before
						// adding the fresh ones.
						page = 1;
						getHotComment();
						getAllComment(page, rows);
						// Completion is signalled as soon as the request calls return, not when
						// their responses are parsed.
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page is advanced before the request. onError or an empty result steps it
				// back: for example, if page 3 comes back empty, page returns to 2, and the next
				// pull-up asks for 3 again.
				page++;
				getAllComment(page, rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});
	}

	/**
	 * 获取全部评论
	 */
	public void getAllComment(int page, int rows) {
		BaseRequest baseRequest = new BaseRequest();
		// Concatenating with "" turns a missing extra into the text "null" rather than a null
		// value.
		baseRequest.put("refId", "" + refld);
		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		// The token is element 3 of the array that SaveData.getData returns.
		baseRequest.put("token", SaveData.getData(context)[3]);
		this.sendRequest(ALL_COMMENR, baseRequest);
	}
	/**
	 * 获取热门评论
	 */
	private void getHotComment() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("refId", "" + refld);
		baseRequest.put("token", SaveData.getData(context)[3]);
		this.sendRequest(HOT_COMMENT, baseRequest);
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		// This runs for any failed request. It steps back the increment from a pull-up and never
		// takes page below 1.
		if (page > 1) {
			page--;
		}
	}

	@Override
	protected void onFinishRequest(String jsonObject, String url) {
		super.onFinishRequest(jsonObject, url);
		if (url.equals(HOT_COMMENT)) {
			setViewHotComment(jsonObject);
		} else if (url.equals(ALL_COMMENR)) {
			setViewALLComment(jsonObject);
		}
	}

	/**
	 * 设置全部乐评视图
	 */
	private void setViewALLComment(String jsonObject) {
		try {
			Gson gson = new Gson();
			AllCommentResult allCommentResult = gson.fromJson(jsonObject, AllCommentResult.class);
			if (allCommentResult.getSuccess().equals("0")) {
				// Page 1 means the first load or a refresh, so the old rows are dropped. Later
				// pages are appended.
				if(page==1){
					list_allcomment.clear();
				}
				// The count shown is the server's total, not the number of rows loaded so far.
				tv_allnum.setText("(" + allCommentResult.getEntities().getTotal() + ")");
				ArrayList<CommentRows> list = allCommentResult.getEntities().getRows();
				// If a page after the first comes back empty, the counter goes back one. For
				// example, page 4 returning no rows leaves page at 3.
				if (list.isEmpty() && page > 1) {
					page--;
				}
				// Inserting at index size() appends the new rows after the ones already shown.
				list_allcomment.addAll(list_allcomment.size(), list);
				allAdapter.setTitie(tv_title.getText().toString(), tv_content.getText().toString(), urlString);
				allAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "parse all comment failed", e);
			Toast.makeText(context, "评论加载失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 设置热门乐评视图
	 */
	private void setViewHotComment(String jsonObject) {
		try {
			Gson gson = new Gson();
			AllCommentResult testAllComent = gson.fromJson(jsonObject, AllCommentResult.class);
			if (testAllComent.getSuccess().equals("0")) {
					// A null rows list hides the whole hot section. A non-null list, even an empty
					// one, gets shown.
					if(testAllComent.getEntities().getRows()!=null){
						tv_hotnum.setText("(" + testAllComent.getEntities().getTotal() + ")");
						list_hotcomment = testAllComent.getEntities().getRows();
						// A new adapter is needed because list_hotcomment now points to a
						// different list object.
						hotAdapter = new CommentAdapter(context, list_hotcomment, refld);
						hotAdapter.setTitie(tv_title.getText().toString(), tv_content.getText().toString(), urlString);
						lv_hot.setAdapter(hotAdapter);
					}else {
						layout_hotcomment.setVisibility(View.GONE);
					}

			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "parse hot comment failed", e);
			layout_hotcomment.setVisibility(View.GONE);
		}
	}

}
