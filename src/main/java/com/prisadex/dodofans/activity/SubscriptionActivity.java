/*
 * Shows a paged list of subscription categories fetched from a remote endpoint, with
 * pull-to-refresh, load-more, and a tap that opens a details screen for the chosen category.
 * onCreate builds the views, then posts message 333 so the handler runs initData, which wraps the
 * shared listData in the adapter and wires the list listeners; the first fetch is started right
 * after. getSubscriptionData posts the token and page number and, on success, either replaces
 * listData (refresh) or appends to it (load more). When the stored token is null or empty, list
 * actions show a login prompt instead of fetching.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.SubscriptionAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.SubscriptionEntity;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.AutoListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionActivity extends BaseActivityNoSliding {
	private String LOG_TAG = "SubscriptionActivity";
	private DialogView dialogView;// 自定义dialog
	private TitleLayout titleLayout;
	private AutoListView mListView;
	private SubscriptionAdapter mAdapter;
	/**
	 * Rows asked for per request, sent as "rows" and also given to the list as its page size.
	 */
	private int count = 8;
	/**
	 * Page number used for every full refresh; the shown code never changes it, so refreshes
	 * always start at page 1.
	 */
	private int page = 1;
	/**
	 * Last page loaded successfully; load-more requests currentPage + 1, so after pages 1 and 2
	 * the next request is page 3.
	 */
	private int currentPage = 1;
	/**
	 * The adapter reads this same list, so each change to it is followed by notifyDataSetChanged.
	 */
	private ArrayList<SubscriptionEntity> listData = new ArrayList<SubscriptionEntity>();
	private int updata = 0;
	private int total = 0;
	private Bundle sendBundle;
	private AlertDialog dialog;
	private SubscriptionEntity mEntity;
	/**
	 * -1 means no row is marked for in-place replacement, which keeps onResume from touching
	 * listData.
	 */
	private int index = -1;
	/**
	 * Static flags read in onResume: isfresh swaps mEntity into row index, and isfreshListView
	 * reloads from the first page.
	 */
	public static boolean isfresh = false;
	public static boolean isfreshListView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription);
		initViews();
		registerListeners();
		// Adapter setup goes through the handler, so initData runs on a later pass of the main
		// message loop rather than inside onCreate.
		Message message = new Message();
		message.what = 333;
		mHandler.sendMessage(message);// 加载数据
		// The first load counts as a refresh, so listData is cleared before the first rows are
		// added.
		getSubscriptionData(page, true);
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setImageResource(
				R.drawable.explore_search);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("订阅导航");
		mListView = (AutoListView) findViewById(R.id.listView);
	}

	@Override
	protected void registerListeners() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void isAvailable() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isfresh) {
			if (index != -1) {
				isfresh = false;
				// Only runs once index has been set; the flag is cleared first so the swap happens
				// once per request.
				listData.set(index, mEntity);
				mAdapter.notifyDataSetChanged();
			}

		}
		if (isfreshListView) {
			// Slot 3 of the saved data is the value sent as "token"; null or empty is treated as
			// not logged in.
			if ((SaveData.getData(context)[3] == null)
					|| ("".equals(SaveData.getData(context)[3]))) {
				showDialog();
			} else {
				getSubscriptionData(page, true);
			}

		}
	}

	private void initData() {
		mListView.setPageSize(count);
		mAdapter = new SubscriptionAdapter(context, listData);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// 下拉刷新
		mListView
				.setOnRefreshListener(new AutoListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if ((SaveData.getData(context)[3] == null)
								|| ("".equals(SaveData.getData(context)[3]))) {
							// The refresh indicator is closed before the prompt so it does not
							// stay spinning when no request is sent.
							mListView.onRefreshComplete();
							showDialog();
						} else {
							getSubscriptionData(page, true);
						}
					}
				});

		// 上拉加载
		mListView.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				if ((SaveData.getData(context)[3] == null)
						|| ("".equals(SaveData.getData(context)[3]))) {
					showDialog();
				} else {
					// Not a refresh, so the returned rows are appended after the existing ones.
					getSubscriptionData((currentPage + 1), false);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						SubscriptionDetailsActivity.class);
				sendBundle = new Bundle();
				// List positions are one ahead of listData indexes: tapping position 1 reads
				// listData.get(0).
				sendBundle.putInt("id",
						listData.get(position - 1).getClassId());
				sendBundle.putString("subtype", listData.get(position - 1)
						.getClassName());
				intent.putExtras(sendBundle);
				startActivity(intent);
			}
		});
	}

	private void getSubscriptionData(final int pageNum,
			final boolean isRefresh) {
		// Any earlier wait dialog is dismissed first, so repeated requests do not stack dialogs.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();

		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("rows", String.valueOf(count));
		baseRequest.put("page", String.valueOf(pageNum));
		// 请求参数含token，只记录页码
		Log.e(LOG_TAG + "Request", "page=" + pageNum + ", rows=" + count);

		sClient.doPost("https://api.service.example/object/transform/member/1044", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e(LOG_TAG + "请求成功", content);
						dialogView.dimissWaitDialog();
						try {
							JSONObject jsonObject = new JSONObject(content);
							int success = jsonObject.getInt("success");
							// 0 means the server accepted the request; any other value shows the
							// server's "message" text instead.
							if (success == 0) {
								// Advanced only on success, so a failed load-more asks for the
								// same page again next time.
								currentPage = pageNum;
								if (isRefresh) {
									// A refresh after pages 1 and 2 were loaded leaves only the
									// new page-1 rows, e.g. 8 instead of 16.
									listData.clear();
									mListView.onRefreshComplete();
								} else {
									mListView.onLoadComplete();
								}
								JSONObject entities = jsonObject
										.getJSONObject("entities");
								total = entities.getInt("total");
								Log.e("1111",total+"");
								// A null or absent "rows" reports a result size of 0 to the list.
								if (!entities.isNull("rows")) {
									JSONArray jsonArray = entities
											.getJSONArray("rows");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject rowObject = jsonArray
												.getJSONObject(i);
										// This local mEntity shadows the field, so the row read
										// here never changes the entity used in onResume.
										SubscriptionEntity mEntity = new SubscriptionEntity();
										mEntity.setClassId(rowObject
												.getInt("classId"));
										mEntity.setIcon(rowObject
												.getString("icon"));
										mEntity.setChannel(rowObject
												.getString("channel"));
										mEntity.setClassName(rowObject
												.getString("className"));
										mEntity.setHasSubsed(rowObject
												.getInt("hasSubsed"));
										listData.add(mEntity);
									}
									// Rows actually returned this time, e.g. 5 when 8 were
									// requested.
									mListView.setResultSize(jsonArray.length());
									mAdapter.notifyDataSetChanged();
								} else {
									mListView.setResultSize(0);
									mAdapter.notifyDataSetChanged();
								}

							} else {
								ToastHelper.showToast(
										context,
										jsonObject.getString("message"),
										Toast.LENGTH_LONG);
								if (isRefresh) {
									mListView.onRefreshComplete();
								} else {
									mListView.onLoadComplete();
								}
							}

						} catch (JSONException e) {
							dialogView.dimissWaitDialog();
							if (isRefresh) {
								mListView.onRefreshComplete();
							} else {
								mListView.onLoadComplete();
							}
							ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_LONG);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						if (isRefresh) {
							mListView.onRefreshComplete();
						} else {
							mListView.onLoadComplete();
						}
					}
				});
	}

	/**
	 * Only what 333 is handled; it builds the adapter and listeners once, after onCreate.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 333:// 更新UI-->添加数据
				initData();
				break;

			default:
				break;
			}
		}
	};
	
	public void showDialog() {
		// The dialog cannot be cancelled, so the user must choose to log in now or later.
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								// The single item opens the login screen with "up" set to 1.
								case 0:
									dialog.dismiss();
									Intent intent = new Intent(context,
											LoginActivity.class);
									sendBundle = new Bundle();
									sendBundle.putInt("up", 1);
									intent.putExtras(sendBundle);
									startActivity(intent);
									break;
								default:
									break;
								}
							}
						})
				.setNegativeButton("稍后", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}
}
