/*
 * Searches the signed-in member's own works by keyword and shows them in a paged grid, with a
 * popup for viewing or deleting a chosen work. A search tap, a pull-down and a pull-up all go
 * through getMyWorksRelease. It posts the keyword, page number and page size. On a success code of
 * 0 it either replaces or extends listData, the list the grid adapter reads. currentPage records
 * the last page that loaded so a pull-up can ask for the next one, and copyPosition carries the
 * tapped grid position into the popup's handlers. Deleting a work posts its id and then reloads
 * page one.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.SearchMyWorkGridAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.SearchMyWorkEntity;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMyWorkActivity extends BaseActivityNoSliding implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	// 作品检索
	private static final String LOG_TAG = "SearchActivity";
	public static boolean isfresh = false;
	public static boolean isfreshListView = false;
	private GridView gv;// 检索结果
	private PullToRefreshView mPullToRefreshView;
	protected DialogView dialogView;
	private Bundle sendBundle;
	private TitleLayout titleLayout;
	private EditText et_content;// 搜索内容
	private TextView tv_search;// 搜索
	private TextView tv_count;// 搜索结果
	private SearchMyWorkGridAdapter adapter;// 列表adapter

	private int index = -1;// 选择的条目
	/**
	 * When this is 1, onResume reloads page one from the server and sets it back to 0, so that
	 * reload happens only once.
	 */
	private int ifs = 0;
	/**
	 * Keyword sent with every page request; it is captured only on a search tap, so pull refreshes
	 * keep using the last searched text even if the box was edited since.
	 */
	private String contents = "";// 搜索干内容
	private int counts = 0;// 搜索结果总数
	private ArrayList<SearchMyWorkEntity> listData = new ArrayList<SearchMyWorkEntity>();// 搜索结果集合
	private SearchMyWorkEntity mEntity;
	/**
	 * Page size sent as rows, and also the threshold that decides whether the load-more footer is
	 * shown.
	 */
	private int count = 8;
	/**
	 * Never reassigned here, so search, pull-down and post-delete reloads all fetch the first
	 * page.
	 */
	private int page = 1;// 第几页
	/**
	 * Set only when a response succeeds, so after a failed pull-up the next pull-up asks for the
	 * same page again.
	 */
	private int currentPage = 1;// 当前页数
	private List<String> list;
	private ImageView iv_empty;// 空背景

	private PopupWindow popWindowTwo;

	private TextView photograph;// 查看
	private TextView albums;// 删除
	private TextView tv_modify;// 修改
	private LinearLayout cancel;
	/**
	 * Grid position of the last tapped item; the popup's view and delete handlers index listData
	 * with it.
	 */
	private int copyPosition;

	private String button = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_my_work);
		this.initViews();
		this.registerListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (1 == ifs) {
			getMyWorksRelease(page, true);
			ifs = 0;
		}

	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("作品检索");

		iv_empty = (ImageView) findViewById(R.id.iv_empty);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_count = (TextView) findViewById(R.id.tv_count);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.huodong_pull_refresh_view);
		// The footer starts hidden; getMyWorksRelease shows it only after a full page comes back.
		mPullToRefreshView.footerGONE();

		gv = (GridView) findViewById(R.id.mygridview);

		adapter = new SearchMyWorkGridAdapter(context, listData);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is stored before the popup opens, because the popup's buttons are
				// wired once and read it later.
				copyPosition = position;
				showPopupWindow_Two(gv, 2);
			}
		});

	}

	@Override
	protected void registerListeners() {
		titleLayout.getLeftTextView().setOnClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		tv_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// The cleaned text is kept in contents so later pull refreshes reuse the same keyword.
			contents = StringUtil.splitSpace(et_content.getText().toString()
					.trim());// 搜索内容
			if (!"".equals(contents)) {
				// A new search asks for page 1 with isRefresh true, so a successful reply replaces
				// the previous results.
				getMyWorksRelease(page, true);
			} else {
				ToastHelper.showToast(SearchMyWorkActivity.this, "亲,检索的内容为空！",
						Toast.LENGTH_SHORT);
			}

			break;

		case R.id.left_textview:
			this.finish();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search box's window token to close any keyboard opened for it.
		imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
	}

	@Override
	public void isAvailable() {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The request starts after a one-second delay, and the footer is marked complete right
		// after it starts, before the reply arrives.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				System.out.println("上拉加载");
				// Asks for the page after the last one loaded and appends it; e.g. after page 2
				// succeeded, this fetches page 3.
				getMyWorksRelease(currentPage + 1, false);
				mPullToRefreshView.onFooterRefreshComplete();

			}
		}, 1000);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				System.out.println("下拉更新");
				// Reloads page 1 with isRefresh true; the old rows stay on screen until a
				// successful reply clears them.
				getMyWorksRelease(page, true);
				adapter.notifyDataSetChanged();
				mPullToRefreshView.onHeaderRefreshComplete();

			}
		}, 1000);

	}

	/**
	 * 获取我的作品列表
	 * 
	 */
	private void getMyWorksRelease(final int pageNume,
			final boolean isRefresh) {
		// Any open wait dialog is closed first so that repeated requests leave only one on screen.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);

		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// The token is the fourth entry of the saved login data.
		baseRequest.put("token", SaveData.getData(context)[3]);

		baseRequest.put("rows", count + "");
		baseRequest.put("page", pageNume + "");
		baseRequest.put("keywords", contents);// 搜索关键字

		Log.e("SearchActivityRequest+我的作品搜索", "page=" + pageNume + " keywords=" + contents);

		sClient.doPost("https://api.fanhub.example/member/selfmedia/works",
				baseRequest, new CallBack() {
					
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("SearchActivity请求成功+我的作品搜索", content);
						dialogView.dimissWaitDialog();
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") == 0) {
								// currentPage advances only here, after a success code of 0, so
								// pull-up paging follows what actually loaded.
								currentPage = pageNume;
								if (isRefresh) {
									// Clearing happens when the reply arrives, not when the
									// request starts, so the grid keeps the old results during
									// loading.
									listData.clear();
								}

								JSONObject entities = jsonObject
										.getJSONObject("entities");
								// total is the server's overall match count, not the number of
								// rows in this page.
								counts = entities.getInt("total");

								tv_count.setText("总共搜索“" + counts + "”个作品");
								tv_count.setVisibility(View.VISIBLE);
								JSONArray jsonArray = entities
										.getJSONArray("rows");

								if (jsonArray.length() == 0) {
									ToastHelper.showToast(context, "亲，没有更多作品了！",
											Toast.LENGTH_LONG);
								}
								/**
								 * 下拉处理
								 */
								if (count - 1 >= jsonArray.length()) {
									// With count 8, a reply of 7 rows or fewer hides the load-more
									// footer (for 5 rows, 7 >= 5). A full 8-row page shows it (7
									// >= 8 is false), since more may follow.
									mPullToRefreshView.footerGONE();
								} else {
									mPullToRefreshView.footerVISIBLE();
								}

								if (jsonArray.length() > 0) {

									// Rows are parsed into a local list and appended only after
									// the loop, so a row with a missing field aborts the whole
									// page instead of appending part of it.
									ArrayList<SearchMyWorkEntity> list = new ArrayList<SearchMyWorkEntity>();

									for (int i = 0; i < jsonArray.length(); i++) {

										JSONObject object = jsonArray
												.getJSONObject(i);
										SearchMyWorkEntity mEntity = new SearchMyWorkEntity();

										String cover = object.getString("cover");// 作品的图片
										mEntity.setCover(cover);

										String forwardedCount = object
												.getString("forwardedCount");// 作品被分享的次数
										mEntity.setShareCount(forwardedCount);

										String clickCount = object
												.getString("clickCount");// 作品被点看的次数
										mEntity.setClickCount(clickCount);
										// worksId is read as an int; it later builds the view
										// intent and the delete URL.
										int worksId = object
												.getInt("worksId");
										mEntity.setWorksId(worksId);

										String worksName = object
												.getString("worksName");// 作品的名称
										mEntity.setWorksName(worksName);

										String praisedCount = object
												.getString("praisedCount");// 作品被点赞的次数
										mEntity.setPraiseCount(praisedCount);

										list.add(mEntity);

									}

									listData.addAll(list);
									mPullToRefreshView.setVisibility(View.VISIBLE);
									iv_empty.setVisibility(View.GONE);
									adapter.notifyDataSetChanged();

									ToastHelper.showToast(context, "亲，加载成功！",
											Toast.LENGTH_LONG);
								} else {

									// The empty picture appears only on a refresh; an empty
									// load-more keeps the existing grid, and the toast above is
									// all that appears.
									if (isRefresh) {
										mPullToRefreshView
												.setVisibility(View.GONE);
										iv_empty.setVisibility(View.VISIBLE);
										String uri = "drawable://"
												+ R.drawable.icon_empty;
										iv_empty.setTag(uri);
										ImageLoader.getInstance()
												.displayImage(
														uri,
														iv_empty,
														LAppLication.options_imag_pic);
									}

								}

							} else {
								// A non-zero success code leaves listData and currentPage
								// untouched and shows the server's message.
								ToastHelper.showToast(
										context,
										jsonObject.getString("message"),
										Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {

							dialogView.dimissWaitDialog();
							// Parse errors are only logged, with no message to the user.
							Log.e("SearchActivity解析失败", "" + e);
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						// A network failure only closes the dialog and logs; nothing is shown to
						// the user and paging state is unchanged.
						dialogView.dimissWaitDialog();
						Log.e("SearchActivity响应失败", error);

					}

				});

	}

	/**
	 * 显示pop2,为了删除找一个地方放一个
	 */
	private void showPopupWindow_Two(View view, int temp) {
		// The popup and its views are built on first use only. photograph, albums and tv_modify
		// stay null until initPop2 runs, so this block must come before the setText calls below.
		if (null == popWindowTwo) {
			View myView = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			popWindowTwo = new PopupWindow(myView,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);

			initPop2(myView);

		}

		// The shared layout is set up again on each show: view and delete are visible, modify is
		// hidden.
		photograph.setVisibility(View.VISIBLE);
		photograph.setText("查看");
		tv_modify.setVisibility(View.GONE);
		tv_modify.setText("修改");
		albums.setText("删除");
		// 设置动画效果
		popWindowTwo.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindowTwo.setFocusable(true);
		popWindowTwo.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popWindowTwo.setBackgroundDrawable(new BitmapDrawable());
		popWindowTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 显示在中间位置
		popWindowTwo.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * pop2点击事件
	 */
	public void initPop2(View paramView) {

		photograph = (TextView) paramView.findViewById(R.id.photograph);

		albums = (TextView) paramView.findViewById(R.id.albums);

		tv_modify = (TextView) paramView.findViewById(R.id.tv_modify);

		cancel = (LinearLayout) paramView.findViewById(R.id.cancel);

		// 查看操作
		photograph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindowTwo.dismiss();
				// The work is looked up in listData at click time, using the stored position.
				int workId = listData.get(copyPosition).getWorksId();
				Intent intent = new Intent(context, MediaWorkShowActivity.class);
				intent.putExtra("workId", workId);
				startActivity(intent);
			}
		});
		// 删除操作
		albums.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is read before dismissing; the grid reloads page one only after the
				// server confirms the delete.
				getRemoveWorks("" + listData.get(copyPosition).getWorksId());
				popWindowTwo.dismiss();
			}
		});

		// 取消
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindowTwo.dismiss();
			}
		});

	}

	/**
	 * Posts a delete for one work, with its id appended to the URL path. On a success code of 0 it
	 * shows a toast and reloads the first page of the current search.
	 */
	private void getRemoveWorks(String worksid) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);

		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);

		Log.e("SearchActivityRequest+删除作品", "url=="
				+ "https://api.fanhub.example/selfmediaworks/works/remove/"
				+ worksid);

		sClient.doPost(
				"https://api.fanhub.example/selfmediaworks/works/remove/"
						+ worksid, baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("SearchActivity请求成功+删除作品", content);
						dialogView.dimissWaitDialog();
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") == 0) {

								// Reading entities sends a reply without that object into the
								// JSONException branch, so then neither the success toast nor the
								// reload happens.
								jsonObject.getJSONObject("entities");
								ToastHelper.showToast(
										context, "删除成功！",
										Toast.LENGTH_LONG);
								getMyWorksRelease(page, true);

							} else {
								ToastHelper
										.showToast(context,
												jsonObject.getString("message"),
												Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {
							dialogView.dimissWaitDialog();
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						// Unlike the search request, a failed delete is reported to the user.
						ToastHelper.showToast(context, "删除失败，请稍后重试！",
								Toast.LENGTH_LONG);

					}

				});

	}

}
