/*
 * Shows a paged ranking of works for the activity whose id arrives as the intent extra "id", and
 * opens a work's detail screen when a row is tapped. onCreate binds the views and adapter, wires
 * the pull-to-refresh listeners, then loads page 1. Each request posts page and rows, and its
 * success handler appends the returned works to Works, the list the adapter shows. That handler
 * moves the page field forward only when rows came back. Pulling down clears Works and reloads
 * page 1, while pulling up asks for the next page.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.EarthYouthActivityAdapt2;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.EarthYouthActivityMode;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.view.MyListView;
import com.prisadex.dodofans.view.PullToRefreshView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

public class EarthYouthActivityDetalie extends BaseActivityNoSliding{
	private String LOG_TAG = "EarthYouthActivity";// 调试使用
	private View parentview;
	private AlertDialog dialog;
	private ScrollView s;
	private EarthYouthActivity.TimeCount time;
	private TitleLayout titles;
	private ImageView right_imagview;
	private MyListView listView2;
	private DialogView dialogView;
	private EditText et_phone;
	private String imei;// imei码
	private TextView mingcheng;
	private EarthYouthActivityAdapt2 adapter ;
	EarthYouthActivityMode result;
	private PullToRefreshView lv_refresh;
	private int page =1;
	private int rows=8;
	protected UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Every row loaded so far across pages, in the order received; the adapter shows this list and
	 * item clicks index into it by position.
	 */
	private List<EarthYouthActivityMode.Entities.Works> Works= new ArrayList<EarthYouthActivityMode.Entities.Works>();
	/**
	 * Holds only the rows from the latest successful response, replaced on each one.
	 */
	private List<EarthYouthActivityMode.Entities.Works> list = new ArrayList<EarthYouthActivityMode.Entities.Works>();
    private String phone;
    public int come=0;
	int count =1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eath);
		intview();//初始化控件
		refresh();
		// Runs after intview because the success handler updates the adapter that intview creates.
		request(rows,page);
	}

	public void intview() {
		// The id is read again in request and becomes the last path segment of the list URL.
		id=getIntent().getStringExtra("id");
		System.out.println("===id===id====id============"+id);
		titles=(TitleLayout) findViewById(R.id.top);
		titles.getBackImageView().setVisibility(View.VISIBLE);// 返回
		titles.getLeftTextView().setVisibility(View.GONE);// 左盖的文字View
		titles.getRightImageView().setVisibility(View.GONE);// 设置按钮
		titles.getTitleTextView().setText("活动作品排行榜");
		listView2=(MyListView) findViewById(R.id.lv_report);
		 adapter=new EarthYouthActivityAdapt2(context,Works);
		listView2.setAdapter(adapter);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentt=new Intent(context,MediaWorkShowActivity.class);
               // Position indexes Works, the same list the adapter displays; the string workId is
               // parsed to an int and sent as the int extra "workId".
               String workid= Works.get(position).getWorkId();
               int worksId= Integer.parseInt(workid);
               intentt.putExtra("workId", worksId);
               startActivity(intentt);

			}
		});
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void registerListeners() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			default:
				return;
		}
	}
	private void getIMEI() {
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTm.getDeviceId();
	}
	@Override
	public void isAvailable() {	}
	String id;

	/**
	 *   下拉刷新
	 */

	private void refresh() {
		lv_refresh=(PullToRefreshView)findViewById(R.id.lv_refresh);
		// refresh runs before the first request, so list is still empty here and the footer view
		// starts hidden.
		if(list.size()<=8){
			View view = lv_refresh.mFooterView;
			view.setVisibility(View.GONE);
		}
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(final PullToRefreshView view) {
				// After a one-second delay, page and rows return to 1 and 8 and Works is emptied
				// before the request, so page 1 replaces the old rows instead of being appended to
				// them.
				lv_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						page=1;
						rows=8;
						Works.clear();
						request(rows,page);
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(final PullToRefreshView view) {
				// Each footer load asks for the page after the last one loaded, while rows stays 8.
				// The page number advances only when that page returns rows.
				request(rows,page+1);
				lv_refresh.onFooterRefreshComplete();
			}
		});
	}
	public void request(final int rows, final int page) {
		SGHttpClient client = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		id=getIntent().getStringExtra("id");
		// The token is sent only when the stored data has a non-null value at index 3.
		if (SaveData.getData(context)[3]!=null){
			baseRequest.put("token", SaveData.getData(context)[3]);
		}
		System.out.println("====id========"+id);
		baseRequest.put("page", page+"");
		baseRequest.put("rows", rows+"");
		client.doPost("https://api.mediaworks.example/activity/list/v50/" + id, baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG, LOG_TAG + content);
				try {
					Gson gson = new Gson();
					result = gson.fromJson(content, EarthYouthActivityMode.class);
					Log.e("ssssss", result.getSuccess().toString());
					// success is compared as the string "0"; any other value leaves Works and the
					// adapter unchanged.
					if (result.getSuccess().equals("0")) {
						list= result.getEntities().getWorks();
						Works.addAll(list);
						if (!list.isEmpty()) {
							// The parameter shadows the field, hence the qualified this. Example:
							// with the field at 1, a footer load sends 2; an empty reply keeps the
							// field at 1, so the next pull asks for 2 again.
							EarthYouthActivityDetalie.this.page = page;
						}
						adapter.setList(Works);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG + "解析失败", "" + e);
					e.printStackTrace();
				}
			}
		});
	}
}
