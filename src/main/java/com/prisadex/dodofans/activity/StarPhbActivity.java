/*
 * Shows the top-star ranking with a header for the signed-in member's own rank, fans, beat ratio
 * and avatar, all taken from one endpoint. onCreate builds the views and wires listeners before
 * the first getStarlist call, since that call uses the dialog, adapter and header views. Pull-down
 * and pull-up only change page and re-run the same request after one second. Each successful
 * response rebuilds list_all from the first page*10 rows, capped at 100, so paging widens a window
 * over one full response instead of fetching new rows. Tapping a row or the header opens
 * MemberActivity for that member.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.StarlistAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.StarListResult;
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
import com.prisadex.dodofans.view.CircleBitmapDisplayer;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class StarPhbActivity extends BaseActivityNoSliding {
	private String LogTAG = "StarPhbActivity";
	private TitleLayout titleLayout;
	private ImageView iv_myhead;
	private TextView tv_name, tv_fannum, tv_rank, tv_ratio;
	private PullToRefreshView lv_refresh;
	private ListView lv_star;

	/**
	 * Backing list shared with the adapter. Each successful response clears and refills it, and
	 * row clicks index into it by position.
	 */
	private ArrayList<StarListResult.Stars.Rows> list_all;
	private StarlistAdapter adapter;

	private RelativeLayout layout_head;
	private String memberId;

	/**
	 * Number of ten-row blocks to show. It is reset to 1 on pull-down and raised by one on
	 * pull-up, but never sent to the server; page 3 shows at most 30 rows.
	 */
	private int page = 1;
	private boolean flag = true;

	private StarListResult result;
	private StarListResult.Member member;// 我的信息
	private int heightScreen;
	private int widthScreen;
	private DialogView dialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starphb);

		initViews();
		registerListeners();

		// Catches exceptions thrown while the request is being set up, so onCreate still finishes.
		try {
			getStarlist();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_my:
			// memberId comes from saved-data slot 6. Null or empty means no own id is known, so
			// tapping the header does nothing.
			if (memberId == null || "".equals(memberId)) {
				break;
			}
			Intent intent = new Intent(context, MemberActivity.class);
			// parseInt expects the stored id to be a decimal integer; other text throws
			// NumberFormatException here.
			intent.putExtra("memberId", Integer.parseInt(memberId));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);

		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		this.titleLayout.getRightImageView().setImageResource(
				R.drawable.explore_search);
		titleLayout.getTitleTextView().setText("多粉百星榜");

		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;

		list_all = new ArrayList<StarListResult.Stars.Rows>();

		tv_fannum = (TextView) findViewById(R.id.tv_fannum);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_rank = (TextView) findViewById(R.id.tv_rank);
		tv_ratio = (TextView) findViewById(R.id.tv_beatperson);

		iv_myhead = (ImageView) findViewById(R.id.iv_head);
		// Read once when the views are built, so the header link keeps this id for the life of the
		// activity.
		memberId = SaveData.getData(context)[6];// 我的ID
		layout_head = (RelativeLayout) findViewById(R.id.layout_my);

		// The adapter is built over list_all, and the same instance is handed back through setList
		// after each load.
		adapter = new StarlistAdapter(context, list_all);
		lv_star = (ListView) findViewById(R.id.lv_star);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);

		lv_star.setAdapter(adapter);

	}

	@Override
	protected void registerListeners() {
		layout_head.setOnClickListener(this);
		lv_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Resetting page to 1 makes the next response show only the first ten rows
						// again.
						flag = true;
						page = 1;

						lv_refresh.postDelayed(new Runnable() {
							@Override
							public void run() {
								getStarlist();
								// Runs right after getStarlist returns, so the pull header
								// collapses while the wait dialog covers the load.
								lv_refresh.onHeaderRefreshComplete();
							}
						}, 1000);
					}
				});

		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Widens the window by ten rows on the next reload; for example, page 1 becomes 2
				// and up to 20 rows are shown.
				page = page + 1;
				flag = false;
				lv_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						getStarlist();
						lv_refresh.onFooterRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_star.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, MemberActivity.class);
				// position is used directly as an index into list_all, the list the adapter draws
				// from.
				intent.putExtra("memberId", list_all.get(position)
						.getMemberId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Closes any wait dialog left open by an earlier call before showing a new one. The request
	 * carries app, system and API versions and the token from saved-data slot 3, with no paging
	 * field, so every call fetches the same full list.
	 */
	private void getStarlist() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.fanclub.example/discover/star", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LogTAG, content);
						try {
							Gson gson = new Gson();
							// Cleared before parsing, so each success rebuilds the list from
							// scratch and never appends to it.
							list_all.clear();
							result = gson.fromJson(content,
									StarListResult.class);
							// The string "0" marks success; any other value shows the server's
							// message. A null success field throws and is handled by the catch
							// below.
							if (result.getSuccess().equals("0")) {
								// default head image when the member has no icon
								String url_default = "drawable://"
										+ R.drawable.login_head;
								member = result.getEntities().getMember();
								// With no member object, the header keeps whatever it showed
								// before.
								if (member != null) {
									tv_fannum.setText("粉丝："
											+ member.getFansCount());
									tv_name.setText(member.getNick());
									tv_rank.setText(member.getRank() + "");
									tv_ratio.setText("你已击败了"
											+ member.getRatio() + "的对手，努力加油吧");

									String icon = member.getIcon();
									DisplayImageOptions options = new DisplayImageOptions.Builder()
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.displayer(
													new CircleBitmapDisplayer())
											.showImageOnLoading(
													R.drawable.icon_head_default)
											.showImageForEmptyUri(
													R.drawable.icon_head_default)
											.showImageOnFail(
													R.drawable.icon_head_default)
											.build();
									if (!icon.equals("")) {
										ImageLoader.getInstance()
												.displayImage(
														"https://api.fanclub.example"
																+ icon,
														iv_myhead, options);
									} else {
										ImageLoader.getInstance()
												.displayImage(url_default,
														iv_myhead, options);
									}
								}

								// Gift rows go to the adapter together with the visible star rows.
								ArrayList<com.prisadex.dodofans.model.StarListResult.Gift.Rows> giftrows = result
										.getEntities().getGift().getRows();

								ArrayList<com.prisadex.dodofans.model.StarListResult.Stars.Rows> list = result
										.getEntities().getStars().getRows();

								// Two bounds apply: page*10 and the list size, then a hard cap of
								// 100. With page 11 and 150 rows, rows 0 to 99 are added, then at
								// i = 100 the "加载完毕" toast shows and the loop stops. With page 10,
								// the loop ends at 100 with no toast.
								for (int i = 0; i < page * 10 && i < list.size(); i++) {
									if (i < 100) {
										list_all.add(list.get(i));
									} else {
										ToastHelper.showToast(context, "加载完毕",
												Toast.LENGTH_SHORT);
										break;
									}

								}
								adapter.setList(list_all, giftrows);
								adapter.notifyDataSetChanged();
							} else {
								ToastHelper.showToast(context,
										result.getMessage(), Toast.LENGTH_SHORT);
							}

						} catch (Exception e) {
							// Parse errors and null fields anywhere in the response land here and
							// show a generic failure toast.
							Log.e(LogTAG, "parse star list failed", e);
							ToastHelper.showToast(context, "加载失败", Toast.LENGTH_SHORT);
						}

					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						// On failure only the dialog is closed. list_all is not cleared, so the
						// previous rows stay on screen.
						dialogView.dimissWaitDialog();
					}
				});

	}
}
