/*
 * Lists the member's vouchers under the title "我的订单", loading them page by page from a remote
 * endpoint with pull-down reload and pull-up paging. onCreate sets up the title bar and list in
 * inttview, requests the first page and then attaches the pull handlers in refresh. When no token
 * is saved, request and onResume open a login prompt. onResume also sets needReload, so a later
 * resume that finds a token clears the list and fetches page one again. Each response's vouchers
 * are added to order, which then becomes the adapter's list.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyOrderActivityAdapt;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MyOrderActivityMode;
import com.prisadex.dodofans.model.MyOrderActivityMode.Entities.Vouchers;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

//===============星球消息——我的订单================//
public class Earth_MyOrderActivity extends BaseActivityNoSliding {

	private PullToRefreshView lv_refresh;
	private ListView lv_order;
	public MyOrderActivityAdapt adapter;
	/**
	 * Receives only the most recent page; the adapter is built on this list but is switched to
	 * order after the first successful load.
	 */
	List<Vouchers> list = new ArrayList<Vouchers>();
	/**
	 * All vouchers loaded so far; cleared by a header refresh or by the reload after login.
	 */
	List<Vouchers> order = new ArrayList<Vouchers>();
	private MyOrderActivityMode result;

	/**
	 * One-based page; rolled back when a later page fails or comes back empty.
	 */
	private int page = 1;
	/**
	 * Page size; starts at 10 and becomes 4 after a header refresh.
	 */
	private int rows = 10;
	String message;
	private DialogView dialogView;

	private AlertDialog dialog;
	private TitleLayout titles;
	/**
	 * Set while no token is present, so the next resume that finds a token reloads from page one.
	 */
	private boolean needReload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		initViews();
		registerListeners();
		inttview();
		request(rows, page);
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty token counts as logged out here, although request only checks for null.
		if (SaveData.getData(context)[3] == null
				|| "".equals(SaveData.getData(context)[3])) {
			// 提示需要登录
			needReload = true;
			showDialog();
		} else if (needReload) {
			needReload = false;
			page = 1;
			order.clear();
			adapter.notifyDataSetChanged();
			request(rows, page);
		}
	}

	public void inttview() {
		titles = (TitleLayout) findViewById(R.id.top);
		titles.getBackImageView().setVisibility(View.VISIBLE);
		titles.getLeftTextView().setVisibility(View.GONE);
		titles.getRightImageView().setVisibility(View.GONE);
		titles.getTitleTextView().setText("我的订单");

		titles.getBackImageView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		lv_order = (ListView) findViewById(R.id.lv_order);
		adapter = new MyOrderActivityAdapt(context, list);
		lv_order.setAdapter(adapter);
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

	}

	public void refresh() {
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		lv_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Waits one second, then resets to page one with 4 rows; the indicator
						// closes as soon as the request is sent.
						lv_refresh.postDelayed(new Runnable() {

							@Override
							public void run() {
								page = 1;
								rows = 4;
								order.clear();
								adapter.notifyDataSetChanged();
								request(rows, page);
								lv_refresh.onHeaderRefreshComplete();
							}
						}, 1000);

					}
				});
		lv_refresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Advances before requesting so the next page is fetched; the callbacks
						// undo this if the page fails or returns nothing.
						page++;
						request(rows, page);
						lv_refresh.onFooterRefreshComplete();
					}
				});
	}

	/* 网络层 */
	public void request(int rows, final int page) {
		SGHttpClient sgHttpClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("page", page + "");
		baseRequest.put("rows", rows + "");
		// Without a token the prompt is shown, but the request is still posted without one.
		if (SaveData.getData(context)[3] != null) {
			baseRequest.put("token", SaveData.getData(context)[3]);
		} else {
			showDialog();
		}
		sgHttpClient.doPost("https://api.service.example/vochers/membervoucher", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// Any exception while parsing or reading the response, such as a missing
						// entities object, ends in the load-failure toast.
						try {
							Gson gson = new Gson();
							result = gson.fromJson(content,
									MyOrderActivityMode.class);
							if (result.success.equals("0")) {
								message = result.message;
								System.out
										.println("========list================="
												+ list);
								// A "0" code carrying the user-not-found message only shows a
								// toast and adds nothing.
								if (result.message.equals("用户不存在！")) {
									Toast.makeText(context, "用户不存在", Toast.LENGTH_LONG).show();
								} else {
									list = result.getEntities().getVouchers();
									// Same rollback as onFail: an empty page 3 sets the field back
									// to 2, unless a header refresh has already changed it.
									if (list.isEmpty() && page > 1 && Earth_MyOrderActivity.this.page == page) {
										Earth_MyOrderActivity.this.page = page - 1;
									}
									System.out
											.println("====list========" + list);
									order.addAll(list);
									// From here the adapter shows order, the accumulated list,
									// instead of the list it was built with.
									adapter.setList(order);
									adapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						if (page > 1 && Earth_MyOrderActivity.this.page == page) {
							Earth_MyOrderActivity.this.page = page - 1;
						}
					}
				});
	}

	public void showDialog() {// 弹窗提示
		// Keeps a second prompt from stacking when request and onResume both ask for one.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							dialog.dismiss();
							Intent intent = new Intent(context,
									LoginActivity.class);
							// Request code and extra are both 111; the list reloads in onResume
							// once the activity comes back with a token.
							intent.putExtra("skip", 111);
							startActivityForResult(intent, 111);
							break;
						default:
							break;
						}

					}
				}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	/**
	 * Left empty: this screen sets its listeners directly in inttview and refresh.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	/**
	 * Called from onCreate but does nothing; the views are set up in inttview.
	 */
	@Override
	protected void initViews() {

	}

	@Override
	protected void registerListeners() {

	}
}
