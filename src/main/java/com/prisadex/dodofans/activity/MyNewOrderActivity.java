/*
 * Shows the signed-in member's orders as a paged list, fetched 10 rows at a time from the
 * getMyNewOrder endpoint. getMyOrder sends the request, and onFinishRequest passes the matching
 * reply to setViewOnOrder, which merges the rows into listData for the adapter. The page field is
 * shared by several paths: pull-down refresh sets it to 1 and pull-up load adds one. Both failure
 * paths step it back, so the next pull-up asks for the same page again. Tapping a row opens a
 * detail screen, and the row's share button builds a plain-text share intent.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyNewOrderAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MyNewOrderResult;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 我的订单 (/order/mine): 活动订单(action 10)打开 HdOrderDetailActivity, 其它(代金券)打开
 * YhjOrderDetailActivity, 都以 orderNo 为 orderId; 行里的分享按钮回调 onclick(position)
 */
public class MyNewOrderActivity extends BaseActivityNoSliding implements MyNewOrderAdapter.ClickListener {

	private String LOG_TAG = "MyNewOrderActivity";

	private TitleLayout titleLayout;
	private PullToRefreshView lv_refresh;
	private ListView lv_order;
	private TextView tv_empty;
	private MyNewOrderAdapter adapter;
	/**
	 * Backing list handed to the adapter. It is cleared only when a first page arrives and is
	 * otherwise appended to, so it keeps page order.
	 */
	private ArrayList<MyNewOrderResult.Entitis.Rows> listData = new ArrayList<MyNewOrderResult.Entitis.Rows>();

	/**
	 * setViewOnOrder reads this field rather than the page that was requested, so it must still
	 * equal the page asked for when the reply arrives.
	 */
	private int page = 1;
	private int rows = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myneworder);
		initViews();
		registerListeners();
		getMyOrder(page, rows);
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("我的订单");

		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		lv_order = (ListView) findViewById(R.id.lv_order);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		adapter = new MyNewOrderAdapter(context, listData);
		lv_order.setAdapter(adapter);
	}

	@Override
	protected void registerListeners() {
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyNewOrderResult.Entitis.Rows row = listData.get(position);
				Intent intent;
				if (row.getAction() == 10) {
					intent = new Intent(context, HdOrderDetailActivity.class);
				} else {
					intent = new Intent(context, YhjOrderDetailActivity.class);
				}
				intent.putExtra("orderId", row.getOrderNo());
				startActivity(intent);
			}
		});
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Resetting to 1 makes the reply replace listData instead of being appended to it.
				page = 1;
				getMyOrder(page, rows);
				lv_refresh.onHeaderRefreshComplete();
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Advanced before the request. onError or an empty reply undoes this: for example,
				// page 3 returning no rows sets it back to 2.
				page++;
				getMyOrder(page, rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	/**
	 * 分享订单: 活动订单分享活动页, 代金券分享机构页
	 */
	@Override
	public void onclick(int position) {
		MyNewOrderResult.Entitis.Rows row = listData.get(position);
		String text;
		if (row.getAction() == 10) {
			// The share text is the name, a space, then a prefix field not declared in this class,
			// followed by the id. For example, activity id 57 gives "name <prefix>57"; other rows
			// use the knowledge field and the organization id.
			text = row.getActivityName() + " " + activitysharIP + row.getActivityId();
		} else {
			text = row.getKnowledge() + " " + OragizatesharIP + row.getOrganizationId();
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, "分享到"));
	}

	public void getMyOrder(int page, int rows) {
		BaseRequest baseRequest = new BaseRequest();
		// Element 3 of the stored user data is sent as the token; page and rows are sent as
		// strings.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("page", page + "");
		baseRequest.put("rows", rows + "");
		// The third argument is true only for the first page.
		sendRequest(getMyNewOrder, baseRequest, page == 1);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		if (url.equals(getMyNewOrder)) {
			setViewOnOrder(content);
		}
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		// Only a failed load of a later page is rolled back; page 1 stays at 1.
		if (page > 1) {
			page--;
		}
	}

	private void setViewOnOrder(String content) {
		Log.e(LOG_TAG, content);
		try {
			MyNewOrderResult result = new Gson().fromJson(content, MyNewOrderResult.class);
			// success is compared as the string "0"; any other value shows the server message and
			// leaves the list as it was. A null success or an unparsable body throws, and the
			// exception is only printed.
			if (result.getSuccess().equals("0")) {
				// A missing entities object is treated the same as an empty rows list.
				ArrayList<MyNewOrderResult.Entitis.Rows> list = result.getEntities() == null ? null
						: result.getEntities().getRows();
				if (page == 1) {
					listData.clear();
				}
				if (list != null && list.size() > 0) {
					listData.addAll(list);
				} else if (page > 1) {
					page--;
					ToastHelper.showToast(context, "没有更多订单了", Toast.LENGTH_SHORT);
				}
				adapter.setList(listData);
				// The empty-state text appears whenever the merged list has no rows, including
				// after a refresh that returns none.
				tv_empty.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
			} else {
				ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
