/*
 * Shows the gift ranking for one work, identified by the intent's workId. A header shows the
 * work's name, the owner's nick, and the flower and dfb totals, above a paged list of givers. Both
 * requests go through the base class's sendRequest, and onFinishRequest routes each reply by
 * comparing its URL with the two endpoint strings built from workId, so workId must be set before
 * the first request. Pulls change page and reload, while empty or failed pages step page back so
 * the next pull retries. Tapping a giver opens their member page, and the send button returns
 * result code 333.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.SendGiftAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.SendGiftHeadResult;
import com.prisadex.dodofans.model.SendGiftListResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class SendGiftActivity extends BaseActivityNoSliding {

	private DialogView dialogView;

	private int heightScreen;
	private int widthScreen;

	private TitleLayout titleLayout;

	private TextView tv_title, tv_flowernum, tv_dfbnum, tv_name;

	private ListView lv_gift;
	private PullToRefreshView lv_refresh;

	private SendGiftAdapter adapter;
	private ArrayList<SendGiftListResult.Entitis.Rows> list_all;

	private Button btn_sendflower;

	private LinearLayout layout_empty;
	/**
	 * Last requested ranking page; a pull-up raises it before requesting, and empty replies or
	 * errors lower it again, never below 1.
	 */
	private int page = 1;
	/**
	 * Page size sent with each ranking request.
	 */
	private int rows = 8;
	private int workId;
	private int worksId;
	private int memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendgift);

		this.initViews();
		this.registerListeners();
		// The header and the first ranking page are both requested here; onFinishRequest tells
		// their replies apart by URL.
		this.getGiftHead();
		this.getGift(page, rows);
	}

	@Override
	protected void initViews() {
		super.initViews();

		dialogView = new DialogView(context);

		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("送礼榜");

		// Defaults to 0 when the extra is missing, and 0 is still used to build both request URLs.
		workId = getIntent().getIntExtra("workId", 0);
		memberId = getIntent().getIntExtra("objid", 0);

		lv_gift = (ListView) findViewById(R.id.lv_gift);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		list_all = new ArrayList<SendGiftListResult.Entitis.Rows>();

		adapter = new SendGiftAdapter(context, list_all);
		lv_gift.setAdapter(adapter);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_flowernum = (TextView) findViewById(R.id.tv_flower_num);
		btn_sendflower = (Button) findViewById(R.id.btn_send);
		tv_dfbnum = (TextView) findViewById(R.id.tv_dfb_num);
		tv_name = (TextView) findViewById(R.id.tv_name);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		btn_sendflower.setOnClickListener(this);
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A pull-down empties the list before requesting, so page 1 replaces the old rows
				// instead of adding to them.
				page = 1;
				list_all.clear();
				adapter.notifyDataSetChanged();
				getGift(page, rows);
				lv_refresh.onHeaderRefreshComplete();
			}
		});

		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// page is advanced before the request; setViewOnGift or onError steps it back if
				// the page brings nothing.
				page = page + 1;
				getGift(page, rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});
		lv_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context, MemberActivity.class);
				// list_all is the list the adapter shows, so the tapped position maps straight to
				// its row.
				intent.putExtra("memberId", list_all.get(position).getMemberId());
				startActivity(intent);
			}
		});

	}

	private void getGift(int page, int rows) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("page", "" + page);
		baseRequest.put("rows", "" + rows);
		// Exceptions thrown while sending are caught and ignored, so page is not rolled back for
		// them.
		try {
			sendRequest("https://api.fanhub.example/gifts/rank/works/" + workId,
					baseRequest);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onFinishRequest(String content, String url) {

		super.onFinishRequest(content, url);

		if (url.equals("https://api.fanhub.example/gifts/rank/works/" + workId)) {
			setViewOnGift(content);
		} else if (url.equals("https://api.fanhub.example/gifts/works/" + workId)) {
			setViewOnHead(content);

		}
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		// onError receives no URL, so this rollback also runs after a failed header request; page
		// never drops below 1.
		if (page > 1) {
			page = page - 1;
		}
	}

	private void setViewOnHead(String content) {
		Gson gson = new Gson();
		SendGiftHeadResult result = gson.fromJson(content,
				SendGiftHeadResult.class);
		// success is compared as the string "0".
		if (result.getSuccess().equals("0")) {
			tv_title.setText(result.getEntities().getWorksName());
			tv_name.setText(result.getEntities().getNick());
			int flower = result.getEntities().getQuantity();
			int dfb = result.getEntities().getDfb();
			tv_flowernum.setText(flower + "");
			tv_dfbnum.setText(dfb + "");
		} else {
			ToastHelper.showToast(context, result.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}

	private void setViewOnGift(String content) {
		Gson gson = new Gson();
		SendGiftListResult result = gson.fromJson(content,
				SendGiftListResult.class);
		if (result.getSuccess().equals("0")) {
			ArrayList<SendGiftListResult.Entitis.Rows> list = result
					.getEntities().getRows();
			// An empty page beyond the first steps page back; e.g. if page 3 comes back empty,
			// page returns to 2 and the next pull-up asks for 3 again.
			if ((list == null || list.isEmpty()) && page > 1) {
				page = page - 1;
			}
			if (list != null) {
				list_all.addAll(list);
				// The empty layout shows only when nothing has loaded across all pages so far.
				if (list_all.size() > 0) {
					layout_empty.setVisibility(View.GONE);
					adapter.setList(list_all);
				} else {
					layout_empty.setVisibility(View.VISIBLE);
				}

			} else {
				layout_empty.setVisibility(list_all.size()>0 ? View.GONE : View.VISIBLE);
			}

		} else {
			ToastHelper.showToast(context, result.getMessage(),
					Toast.LENGTH_SHORT);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:
			Intent intent = new Intent();
			// Returns result code 333 with an empty intent to the caller, then closes.
			setResult(333, intent);
			finish();

			break;

		default:
			break;
		}

	}

	public void getGiftHead() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.fanhub.example/gifts/works/" + workId,
				baseRequest, false);
	}
}
