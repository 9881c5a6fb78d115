/*
 * Shows one of two signed-in member lists, chosen by the intent's "type" extra: 1 for viewing
 * history, any other value for saved works. Each list keeps its own data, adapter and page
 * counters. initViews reads the type and, when the stored token is non-empty, queues a handler
 * message that builds the matching adapter and listeners, then requests the first page.
 * Pull-to-refresh reloads from page 1 and replaces the list, while load-more asks for the page
 * after the last successful one and appends to it. Tapping a row opens a dialog that deletes the
 * entry on the server or opens it for watching, and the title's right button clears the whole list
 * after confirmation.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyAttentionAdapter;
import com.prisadex.dodofans.adapter.MyAttentionTwoAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MyAttentionEntity;
import com.prisadex.dodofans.model.MyAttentionTwoEntity;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.LDialog;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.AutoListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注页   观看记录、我的收藏
 */
public class MyAttentionActivity extends BaseActivityNoSliding {

	private static final String LOG_TAG = "MyAttentionActivity";
	private TitleLayout titleLayout;
	protected DialogView dialogView; // dialog 加载
	private LinearLayout layout_empty;

	/**
	 * Chooses which list the screen works on. It defaults to 1 and is overwritten by the extra in
	 * getType, and every branch compares against 1, so any other value means the saved-works list.
	 */
	private int type=1;

	private LDialog enterDialog; // 确认对话框

	/**
	 * Static flags read in onResume: isfresh together with index replaces one row in place, and
	 * isfreshListView reloads page 1; the "2" variants do the same for saved works. isfresh and
	 * isfresh2 are reset once used, while the reload flags stay set, so every resume reloads again
	 * while they are true.
	 */
	public static boolean isfresh = false;
	public static boolean isfreshListView = false;
	public static boolean isfresh2 = false;
	public static boolean isfreshListView2 = false;
	private AutoListView mListView;
	private MyAttentionAdapter mAdapter;
	/**
	 * Row written back into listData at index when onResume sees isfresh.
	 */
	private MyAttentionEntity mEntity;
	private Bundle getbundle, sendBundle;
	/**
	 * Rows per page, sent as "rows" and also given to the list view as its page size.
	 */
	private int count = 5;
	/**
	 * page is what a refresh requests; currentPage records the last page that loaded successfully,
	 * so load-more asks for currentPage + 1.
	 */
	private int page = 1, currentPage = 1;
	private int positions;
	/**
	 * -1 means no row is waiting to be replaced; onResume only calls set when index holds a real
	 * position.
	 */
	private int index = -1;
	
	private MyAttentionTwoAdapter mAdapterTwo;
	private MyAttentionTwoEntity mEntityTwo;
	/**
	 * Same paging state as count, page and currentPage, kept separately for the saved-works list.
	 */
	private int count2 = 5;
	private int page2 = 1, currentPage2 = 1;
	private int index2 = -1;
	
	/**
	 * Filled from the tapped row just before the player opens; ids is parsed as an integer for the
	 * "workId" extra.
	 */
	private String classid="",ids="";//作品类别id 作品id

	private ArrayList<MyAttentionEntity> listData = new ArrayList<MyAttentionEntity>();
	private ArrayList<MyAttentionTwoEntity> listDataTwo = new ArrayList<MyAttentionTwoEntity>();// 数据源
	/**
	 * what 333 builds the history adapter and listeners, and 444 builds the saved-works ones;
	 * other codes are ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 333:
				initData(); // 加载数据
				break;
			case 444:
				initData2(); // 加载数据
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);

		// initViews must run first because registerListeners attaches to the title views it looks
		// up.
		initViews(); // 初始化布局
		registerListeners(); // 注册按钮点击事件

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Only the list matching type is refreshed; the other list's flags are left untouched.
		if (1==type){

		if (isfresh && index != -1) { // 修改数据
			
			isfresh = false;
			// set needs index to lie within listData, otherwise it throws.
			listData.set(index, mEntity);
			mAdapter.notifyDataSetChanged();
		}
		
		if (isfreshListView) {
			getMyAttention(page, true);// 获取数据
		}		
		}else {
			if (isfresh2 && index2 != -1) { // 修改数据
				
				isfresh2 = false;
				listDataTwo.set(index2, mEntityTwo);
				mAdapterTwo.notifyDataSetChanged();
			}			
			if (isfreshListView2) {
				getMyAttentionTwo(page2, true);// 获取数据
			}			
		}
		
	}
	
	//获取type 1观看记录、2我的收藏
	private void getType(){
		// With no extras, type keeps its default of 1. With extras but no "type" key, getInt
		// returns 0, which selects the saved-works list.
		getbundle = this.getIntent().getExtras();
		if (getbundle != null) {
			type = getbundle.getInt("type");
		}	
	}
	
	/**
	 * Builds the adapter over listData and wires the list callbacks. The refresh and load
	 * listeners still branch on type, so they follow the value of type at event time.
	 */
	private void initData() {
		mListView.setPageSize(count);

		// The adapter shares listData, so later additions and removals appear after
		// notifyDataSetChanged.
		mAdapter = new MyAttentionAdapter(context, listData); // 创建对象
		mListView.setAdapter(mAdapter); // 给listView加入一个适配器
		mAdapter.notifyDataSetChanged();

		mListView.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (1==type){
				getMyAttention(page, true);// 获取数据
				}else {
					getMyAttentionTwo(page2, true);// 获取数据
				}
			}
		});

		mListView.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				if (1==type){
				// currentPage only advances on a successful reply. After page 1 loads this asks
				// for page 2, and if page 2 fails currentPage stays 1, so the next load asks for 2
				// again.
				getMyAttention(currentPage + 1, false);// 获取数据
				}else {
					getMyAttentionTwo(currentPage2 + 1, false);// 获取数据
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position is passed unchanged; inintEnterDialog subtracts one before
				// indexing, so position 1 maps to row 0.
				inintEnterDialog(position);
				enterDialog.show();
			}
		});
	}
	
	/**
	 * Same wiring as initData, but for listDataTwo and mAdapterTwo with the count2 page size.
	 */
	private void initData2() {
		mListView.setPageSize(count2);
		mAdapterTwo = new MyAttentionTwoAdapter(context, listDataTwo); // 创建对象
		mListView.setAdapter(mAdapterTwo); // 给listView加入一个适配器
		mAdapterTwo.notifyDataSetChanged();

		mListView.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (1==type){
					getMyAttention(page, true);// 获取数据
					}else {
						getMyAttentionTwo(page2, true);// 获取数据
					}
			}
		});

		mListView.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				if (1==type){
					getMyAttention(currentPage + 1, false);// 获取数据
					}else {
						getMyAttentionTwo(currentPage2 + 1, false);// 获取数据
					}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				inintEnterDialog(position);
				enterDialog.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_textview: // 返回
			finish();
			break;
		case R.id.right_textview: // 清空历史	
			// Picks the list for the current type. When it has rows, the clear-all confirmation is
			// shown; otherwise only a toast appears.
			if ((1==type ? listData : listDataTwo).size()>0){
			inintEnterDialogTwo();
			enterDialog.show();
			}else {
				ToastHelper.showToast(context, "你还没有收藏作品", Toast.LENGTH_SHORT);
			}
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
		dialogView = new DialogView(context);
		// Must come before the title and list setup, because both branch on type.
		getType();//获取type, 1观看记录、2我的收藏
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("全部清空");
		titleLayout.getRightTextView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setVisibility(View.GONE);	
		
		if (1==type){
			titleLayout.getTitleTextView().setText("观看记录");			
		}else {
			titleLayout.getTitleTextView().setText("我的收藏");				
		}
		mListView = (AutoListView) findViewById(R.id.listView);
		// Element 3 of the saved data is what every request sends as "token". When it is empty, no
		// adapter is set up and nothing is requested.
		if (!"".equals((SaveData.getData(context)[3]))) { // token判断是否登陆状态// 已登录
			if (1==type){			
				// The message is only queued, so mHandler builds the adapter after initViews
				// returns, while the request below starts at once.
				Message message = new Message();
				message.what = 333;
				mHandler.sendMessage(message);
	
				getMyAttention(page, true);// 获取观看记录数据
			}else {
				Message message = new Message();
				message.what = 444;
				mHandler.sendMessage(message);
	
				getMyAttentionTwo(page2, true);// 获取收藏列表数据 
			}			
		}
		
		// Only the saved-works load callback and the saved-works clear-all callback change this
		// layout's visibility.
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);

	}

	@Override
	protected void registerListeners() {
		titleLayout.getLeftTextView().setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);
	}

	/**
	 * 获取我的关注列表信息
	 */
	/* 我的关注观看记录数据列表 */
	private void getMyAttention(final int pageNum, final boolean isRefresh) {
		// Dismisses any open wait dialog before showing a new one.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// Page size and page number are sent as decimal strings.
		baseRequest.put("rows", count + "");
		baseRequest.put("page", pageNum + "");
		baseRequest.put("token", SaveData.getData(context)[3]);

		String url = "https://api.videoapp.example/member/history";
		sClient.doPost(url, baseRequest, new CallBack() {

			@Override
			public void onStart() {
				dialogView.showWaitProgerssDialog(true);
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("MyAttentionActivity观看记录--请求成功", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) { // 获取成功
						// Recorded only here, on success, so load-more always continues after the
						// last page that actually arrived.
						currentPage = pageNum;
						// The list is cleared only after a successful reply, so a failed refresh
						// keeps the old rows on screen.
						if (isRefresh) {
							listData.clear();
							mListView.onRefreshComplete();
						} else {
							mListView.onLoadComplete();
						}

						JSONObject jsonObject2 = jsonObject.getJSONObject("entities");
						// The value is discarded, but getString throws when "total" is absent.
						// That sends the whole reply to the catch block with no rows added.
						jsonObject2.getString("total");

						JSONArray jsonArray3 = null;
						// A null or missing "rows" is treated as an empty page.
						if (!jsonObject2.isNull("rows")) {
							jsonArray3 = jsonObject2.getJSONArray("rows");
							for (int i = 0; i < jsonArray3.length(); i++) {
								// Each getString throws on a missing key, so one incomplete row
								// stops parsing of the rest; rows already added remain in
								// listData.
								JSONObject order = jsonArray3.getJSONObject(i);
								MyAttentionEntity mEntity = new MyAttentionEntity();

								mEntity.setId(order.getString("id"));
								mEntity.setCover(order.getString("cover"));
								mEntity.setNick(order.getString("nick"));
								mEntity.setWorksId(order.getString("worksId"));
								mEntity.setWorksName(order
										.getString("worksName"));
								mEntity.setResource(order.getString("resource"));
								mEntity.setDuation(order.getString("duation"));
								mEntity.setIcon(order.getString("icon"));
								mEntity.setDescription(order
										.getString("description"));
								mEntity.setVisitDate(order
										.getString("visitDate"));
								mEntity.setComplaintCount(order
										.getString("complaintCount"));
								mEntity.setWorksClassId(order
										.getString("worksClassId"));
								mEntity.setPhotoNum(order.getString("photoNum"));
								
								listData.add(mEntity); 
							}
							// Reports to the list view how many rows this page returned. For
							// history, an empty array still notifies the adapter and never touches
							// the empty layout.
							mListView.setResultSize(jsonArray3.length());
							mAdapter.notifyDataSetChanged();
						} else {
							mListView.setResultSize(0);
						}
						Log.e("MyAttentionActivity请求成功+观看记录",
								listData.toString());
					} else {
						// A non-zero "success" shows the server's "info" text and leaves the list
						// and page counters unchanged.
						Toast.makeText(context,
								jsonObject.getString("info"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e2) {
					dialogView.dimissWaitDialog();
					Log.e("MyAttentionActivity解析失败", e2 + "");
					e2.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e("MyAttentionActivity响应失败", error);
				// Ends whichever indicator, refresh or load, this request started.
				if (isRefresh) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadComplete();
				}
				ToastHelper.showToast(context, "网络请求失败", Toast.LENGTH_SHORT);
			}
		});
	}

	/* 作品收藏 */
	private void getMyAttentionTwo(final int pageNum, final boolean isRefresh) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// Same request shape as getMyAttention, but with the saved-works page size and endpoint.
		baseRequest.put("rows", count2 + "");
		baseRequest.put("page", pageNum + "");
		baseRequest.put("token", SaveData.getData(context)[3]);

		String url = "https://api.videoapp.example/member/action/list/405";
		sClient.doPost(url, baseRequest, new CallBack() {

			@Override
			public void onStart() {
				dialogView.showWaitProgerssDialog(true);
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("MyAttentionActivity我的（收藏）--请求成功", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) { // 获取成功
						currentPage2 = pageNum;
						if (isRefresh) {
							listDataTwo.clear();
							mListView.onRefreshComplete();
						} else {
							mListView.onLoadComplete();
						}

						JSONObject jsonObject2 = jsonObject.getJSONObject("entities");
						// The discarded read still requires "total"; without it, parsing jumps to
						// the catch block.
						jsonObject2.getString("total");

						JSONArray jsonArray3 = null;
						if (!jsonObject2.isNull("rows")) {
							jsonArray3 = jsonObject2.getJSONArray("rows");
							for (int i = 0; i < jsonArray3.length(); i++) {
								JSONObject order = jsonArray3.getJSONObject(i);
								MyAttentionTwoEntity mEntityTwo = new MyAttentionTwoEntity();

								mEntityTwo.setCover(order.getString("cover"));
								mEntityTwo.setNick(order.getString("nick"));
								mEntityTwo.setWorksId(order.getString("worksId"));
								mEntityTwo.setWorksName(order
										.getString("worksName"));
								mEntityTwo.setIcon(order.getString("icon"));
								mEntityTwo.setDescription(order
										.getString("description"));
								// The server's favoritedDate is stored in the entity's
								// published-date field. memberId is read as an int and throws if
								// it is not numeric.
								mEntityTwo.setPublishedDate(order.getString("favoritedDate"));
								mEntityTwo.setMemberId(order.getInt("memberId"));
								
								listDataTwo.add(mEntityTwo); 
							}
							// For an empty page, the empty layout appears only when the whole list
							// is empty. For example, with 5 rows loaded and page 2 returning [],
							// setResultSize(0) runs and layout_empty stays as it was.
							if (jsonArray3.length() > 0){
							mListView.setResultSize(jsonArray3.length());
							mAdapterTwo.notifyDataSetChanged();
							 layout_empty.setVisibility(View.GONE); 
							}else {
								mListView.setResultSize(0);
								if (listDataTwo.size() == 0){
								layout_empty.setVisibility(View.VISIBLE);
								}
							}
						} else {
							mListView.setResultSize(0);
						}
						Log.e("MyAttentionActivity请求成功+我的（收藏）",
								listDataTwo.toString());
					} else {
						Toast.makeText(context,
								jsonObject.getString("info"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e2) {
					dialogView.dimissWaitDialog();
					Log.e("MyAttentionActivity解析失败", e2 + "");
					e2.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e("MyAttentionActivity响应失败", error);
				if (isRefresh) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadComplete();
				}
				ToastHelper.showToast(context, "网络请求失败", Toast.LENGTH_SHORT);
			}
		});
	}
	
	// 针对某条观看记录和我的收藏的对话框
	public void inintEnterDialog(final int positions) {
		// The dialog's confirm button deletes the tapped entry on the server, and its cancel
		// button opens the entry in MediaWorkShowActivity. positions is the list view position,
		// one more than the index in the backing list.
		if (1==type){
		enterDialog = new LDialog(context, listData.get(positions - 1).getWorksName());
		}else {
			// For saved works the dialog is rebuilt only when the list has rows; otherwise
			// enterDialog keeps the dialog built before.
			if (listDataTwo.size()>0){
			enterDialog = new LDialog(context, listDataTwo.get(positions - 1).getWorksName());			
			}
		}
		// The confirm side is labelled delete and the cancel side watch, so makeSure removes the
		// entry and cancle plays it.
		enterDialog.setMakeSureText("删除");
		enterDialog.setCancleText("观看");
		enterDialog.setListener(new LDialog.BtnClickListener() {
			@Override
			public void makeSure() {
				if (1==type){
					// "/byids" is appended to the clean URL, and ifs 0 asks for removal of the
					// single row at positions - 1 once the server confirms.
					getCleanHistory("/byids", listData.get(positions - 1).getId(),0,positions);
				}else {
					getCleanWordHistoryTwo(listDataTwo.get(positions - 1).getWorksId(),positions);
				}
				enterDialog.dismiss();
			}

			@Override
			public void cancle() {
				enterDialog.dismiss();
				if (1==type){
					classid=listData.get(positions - 1).getWorksClassId();
					ids=listData.get(positions - 1).getWorksId();	
				}else {
					classid=listDataTwo.get(positions - 1).getWorksClassId();
					ids=listDataTwo.get(positions - 1).getWorksId();	
				}
				Intent intent = new Intent(context, MediaWorkShowActivity.class);// 观看显示页面
				// Integer.valueOf throws NumberFormatException when the works id is not an integer
				// string.
				intent.putExtra("workId", Integer.valueOf(ids));	
				startActivity(intent);
				
			}
		});
	}
	
	/**
	 * Builds the clear-all confirmation for the current type. Confirm calls the history clean
	 * endpoint with no suffix and empty ids, or the saved-works clean endpoint.
	 */
	public void inintEnterDialogTwo() {
		if (1==type){
			enterDialog = new LDialog(context, "是否清除全部历史观看记录！");
		}else {
			enterDialog = new LDialog(context, "是否清除全部作品收藏记录！");
		}
		enterDialog.setMakeSureText("删除");
		enterDialog.setCancleText("取消");
		enterDialog.setListener(new LDialog.BtnClickListener() {
			@Override
			public void makeSure() {
				enterDialog.dismiss();
				if (1==type){
				// ifs 1 tells getCleanHistory to clear the whole list on success, and the
				// positions argument is then not used.
				getCleanHistory("", "",1,1);// 清空历史数据
				}else {
				getCleanWordHistory();// 清空收藏数据
				}				
			}

			@Override
			public void cancle() {
				enterDialog.dismiss();
			}
		});
	}
	
	
	
	/*清空历史观看记录数据列表 */
	private void getCleanHistory(String post,String Id,final int ifs,final int positions) {
		// With post "/byids" and one id, the server removes a single entry; with post "" and empty
		// ids, it clears all. The local list changes only on a success reply, and a failure is
		// only logged.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", Id);

		Log.e("MyAttentionActivity链接==", "https://api.videoapp.example/member/history/clean"+ post);
		String url = "https://api.videoapp.example/member/history/clean"+ post;
		sClient.doPost(url, baseRequest, new CallBack() {

			@Override
			public void onStart() {
				dialogView.showWaitProgerssDialog(true);
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("MyAttentionActivity清除历史观看记录--请求成功", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) { // 获取成功
						// ifs 1 clears every row. Any other value removes positions - 1, so
						// positions must be the list view position the dialog was built for.
						if (1==ifs){						
						listData.clear();
						mAdapter.notifyDataSetChanged();
						} else {
							listData.remove(positions - 1);
							mAdapter.notifyDataSetChanged();
						}
						ToastHelper.showToast(context, "清除历史观看记录成功！", Toast.LENGTH_LONG);
					} else {
						Toast.makeText(context,	jsonObject.getString("info"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e3) {
					dialogView.dimissWaitDialog();
					Log.e("MyAttentionActivity解析失败", e3 + "");
					e3.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				// A failure is only logged, with no toast, and the list keeps its rows.
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e("MyAttentionActivity响应失败", error);
			}
		});
	}
	
	/* 清除全部作品收藏记录 */
	private void getCleanWordHistory() {
		// Clears all saved works in one request; only the token and version fields are sent.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);

		String url = "https://api.videoapp.example/member/action/clean/405";
		sClient.doPost(url, baseRequest, new CallBack() {

			@Override
			public void onStart() {
				dialogView.showWaitProgerssDialog(true);
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("MyAttentionActivity清除作品收藏记录--请求成功", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) { // 获取成功
						// The empty layout is shown only when rows were actually removed, while
						// the success toast appears either way.
						if (listDataTwo.size() > 0){
						listDataTwo.clear();
						mAdapterTwo.notifyDataSetChanged();
						layout_empty.setVisibility(View.VISIBLE); 
						}
						ToastHelper.showToast(context, "清除作品收藏记录成功！", Toast.LENGTH_LONG);
					} else {
						Toast.makeText(context,	jsonObject.getString("info"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e3) {
					dialogView.dimissWaitDialog();
					Log.e("MyAttentionActivity解析失败", e3 + "");
					e3.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e("MyAttentionActivity响应失败", error);
			}
		});
	}
	
	// 清空某条作品收藏记录 
	private void getCleanWordHistoryTwo(String WorksId,final int positions) {
		// Removes one saved work, identified by its works id sent as "refId"; on success the row
		// at positions - 1 is dropped locally.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", WorksId);

		String url = "https://api.videoapp.example/member/unaction/405";
		sClient.doPost(url, baseRequest, new CallBack() {

			@Override
			public void onStart() {
				dialogView.showWaitProgerssDialog(true);
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("MyAttentionActivity清除作品收藏记录--请求成功", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) { // 获取成功
				
						listDataTwo.remove(positions - 1);
						mAdapterTwo.notifyDataSetChanged();
						
						ToastHelper.showToast(context, "清除作品收藏记录成功！", Toast.LENGTH_LONG);
					} else {
						// This endpoint's error text is read from the "message" key; if that key
						// is missing, the JSONException is logged in the catch block.
						Toast.makeText(context,	jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e3) {
					dialogView.dimissWaitDialog();
					Log.e("MyAttentionActivity解析失败", e3 + "");
					e3.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				// A failure is only logged, and the row stays in listDataTwo.
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e("MyAttentionActivity响应失败", error);
			}
		});
	}
}
