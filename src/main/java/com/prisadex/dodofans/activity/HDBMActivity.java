/*
 * Shows one activity's screen: a header with its name, theme, icon and enrollment state, and a
 * grid of works fetched page by page, both for the activityId passed in the Intent (0 when
 * absent). onCreate sets up views and pull-to-refresh listeners, then requests works page 1 and
 * the header. Pulling the header waits one second, resets page to 1, clears the grid and fetches
 * again; pulling the footer asks for the next page. Works from each response are appended to
 * alllist, which the grid adapter shares, and page is rolled back when a later page comes back
 * empty or fails.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.HdWorkAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.HdTopResult;
import com.prisadex.dodofans.model.HdWorkResult;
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

public class HDBMActivity extends BaseActivityNoSliding {
	
	private String LogTAG = "HDBMActivity";
	private int heightScreen;
	private int widthScreen;
	protected DialogView dialogView;
	private AlertDialog dialog;
	private TitleLayout titleLayout;
	/**
	 * Next page number to request, starting at 1; rows is the page size sent with each works
	 * request.
	 */
	private int page = 1;
	private int rows = 8;
	private int activityId;
	
	private TextView tv_name,tv_content;
	private ImageView iv_head;
	private GridView gv_work;
	private Button btn_bm;
	
	private PullToRefreshView lv_refresh;
	private ArrayList<HdWorkResult.Entitis.Rows> alllist;
	private HdWorkAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdbm);
		initViews();
		registerListeners();
		
		getHdWork(page,rows);
		getHdMessage();
	}

	@Override
	public void onClick(View v) {}

	@Override
	public void isAvailable(){}

	@Override
	protected void initViews() {
		dialogView = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setImageResource(R.drawable.explore_search);
		titleLayout.getTitleTextView().setText("活动");
		
		// activityId is read before either request is sent, since both URLs end with it.
		activityId = getIntent().getIntExtra("activityId", 0);
		
		iv_head = (ImageView) findViewById(R.id.iv_head);
		gv_work = (GridView) findViewById(R.id.gv_work);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_bm = (Button) findViewById(R.id.btn_bm);
		
		// The adapter holds alllist itself, so the later clear and addAll calls, each followed by
		// notifyDataSetChanged, update the grid.
		alllist = new ArrayList<HdWorkResult.Entitis.Rows>();
		adapter = new HdWorkAdapter(context, alllist);
		gv_work.setAdapter(adapter);
	}

	@Override
	protected void registerListeners() {
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reset runs after one second; the refresh indicator is closed as soon as the
				// request is sent, not when it returns.
				lv_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						alllist.clear();
						adapter.notifyDataSetChanged();
						getHdWork(page, rows);
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page is incremented before the request is sent, and getHdWork rolls it back
				// if that page comes back empty or fails.
				page++;
				getHdWork(page, rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});
	}
	
	/**
	 * The page argument is final so the callbacks see the page this request asked for, apart from
	 * the field, which may have moved on by then.
	 */
	public void getHdWork(final int page,int rows){
		// Closes any wait dialog still showing before opening one for this request.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("rows", rows+"");
		baseRequest.put("page", page+"");
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion",SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.service.example/activity/selfmediaworks/"+activityId, baseRequest, new CallBack() {

			@Override
		    public void onStart() {
		        super.onStart();
		    }

			@Override
		    public void onSuccess(String content) {
		        super.onSuccess(content);
		        dialogView.dimissWaitDialog();
		        Log.e(LogTAG, content);
		        try{
		        	Gson gson = new Gson();
		    		HdWorkResult result= gson.fromJson(content, HdWorkResult.class);
		    		if(result.getSuccess().equals("0")){
		    			ArrayList<HdWorkResult.Entitis.Rows> list=result.getEntities().getRows();
		    			// If page 3 returns no rows and the field still says 3, the field goes
		    			// back to 2, so the next footer pull asks for page 3 again. If the field
		    			// has changed in the meantime, for example because a header refresh reset
		    			// it to 1, the rollback is skipped. Page 1 is never rolled back.
		    			if(list.isEmpty() && page>1 && HDBMActivity.this.page==page){
		    				HDBMActivity.this.page=page-1;
		    			}
		    			alllist.addAll(list);
		    			adapter.notifyDataSetChanged();
	        		}else {
	        			// A success code other than "0" shows the server message; a parse error
	        			// shows a fixed text instead.
	        			ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
					}
	        	}catch (Exception e) {
	        		Log.e(LogTAG, "works parse error", e);
	        		ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
	        	}
		    }

			@Override
		    public void onFail(String error) {
		        super.onFail(error);
		        dialogView.dimissWaitDialog();
		        // Uses the same rollback as an empty page, so the next footer pull retries a
		        // failed page.
		        if(page>1 && HDBMActivity.this.page==page){
		        	HDBMActivity.this.page=page-1;
		        }
		    }
		});
	}
	
	/**
	 * Fills the header from the activity head endpoint for the same activityId.
	 */
	public void getHdMessage(){
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.service.example/activity/head/v30/"+activityId, baseRequest, new CallBack() {

			@Override
		    public void onStart() {
		        super.onStart();
		    }

			@Override
		    public void onSuccess(String content) {
		        super.onSuccess(content);
		        dialogView.dimissWaitDialog();
		        Log.e(LogTAG, content);
		        try{
		        	Gson gson = new Gson();
		        	HdTopResult result= gson.fromJson(content, HdTopResult.class);
		    		if(result.getSuccess().equals("0")){
		    			tv_content.setText(result.getEntities().getActivityTheme());
		    			tv_name.setText(result.getEntities().getActivityName());
		    			// A hasEnrolled of 1 selects the enrolled style and label; any other value
		    			// shows the enroll style.
		    			if (result.getEntities().getHasEnrolled()==1) {
		    				btn_bm.setBackgroundResource(R.drawable.icon_button_bg03);
		    				btn_bm.setText("已报名");
						}else {
							btn_bm.setBackgroundResource(R.drawable.icon_button_bg02);
							btn_bm.setText("报名");
						}
		    			String urlString = result.getEntities().getIcon();
		    			String coverString = "drawable://" + R.drawable.login_head;
		    			// A null or empty icon path falls back to the bundled head drawable;
		    			// otherwise the path is appended to the API host.
		    			if (urlString == null || urlString.equals("")) {
		    				ImageLoader.getInstance().displayImage(coverString,iv_head, LAppLication.options_imag_pic);
		    			} else {
		    				ImageLoader.getInstance().displayImage("https://api.service.example" + urlString,iv_head, LAppLication.options_imag_pic);
		    			}
	        		}else {
	        			ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
					}
	        	}catch (Exception e) {
	        		Log.e(LogTAG, "head parse error", e);
	        		ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
	        	}
		    }

			@Override
		    public void onFail(String error) {
		        super.onFail(error);
		        dialogView.dimissWaitDialog();
		    }
		});
	}
	
}
