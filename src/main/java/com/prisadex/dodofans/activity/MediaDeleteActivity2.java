/*
 * Shows the signed-in user's published works as a paged, checkable list and deletes the checked
 * works. The adapter reports each checkbox change through oncheck, which keeps the row flags and
 * the list_id selection in step. Deleting sends one request per selected id. The pendingDeletes
 * counter tracks open requests, and when the last answer arrives the list reloads from page 1. The
 * profile header is filled by a separate request whose answer returns through onFinishRequest.
 * Layout_back and Layout_delete swap the header between normal mode and delete mode, which the two
 * popups also drive.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MediaDeleteAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MediaManageResult;
import com.prisadex.dodofans.model.NewTwoMyResult;
import com.prisadex.dodofans.model.PublishWorkResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.LDialog;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MediaDeleteAdapter.CheckClick so the adapter can report checkbox toggles back to this
 * activity through oncheck.
 */
public class MediaDeleteActivity2 extends BaseActivityNoSliding implements MediaDeleteAdapter.CheckClick {

	private ListView lv_media;
	private String LogTAG = "MediaDeleteActivity";
	private MediaDeleteAdapter adapter;
	/**
	 * page is the 1-based page last requested and rows is the page size. A footer pull advances
	 * page, and getMediaList rolls it back when that page fails or comes back empty.
	 */
	private int page = 1, rows = 8;
	/**
	 * Rows from every loaded page, accumulated in order. The adapter is built on this same list,
	 * so positions from oncheck and item clicks index straight into it.
	 */
	private ArrayList<PublishWorkResult.Entitis.Rows> alllist;
	protected DialogView dialogView;
	private int heightScreen, widthScreen;
	private ImageView iv_head;
	private TextView tv_name, tv_rank, tv_delete;
	private TextView tv_alldelete;
	private PopupWindow popWindow3, popWindow4;
	private PopupWindow popWindow;
	private TextView tv_read;
	private TextView tV_puse;
	private TextView tv_sure;
	private Button btn_delete;
	private PullToRefreshView lv_refresh;
	private LDialog enterDialog;
	private String name,popular,icon;
	private int position = 0;
	/**
	 * Delete requests sent but not yet answered. makeSure raises it by the selection size and
	 * finishDelete lowers it once per answer.
	 */
	private int pendingDeletes = 0;
	/**
	 * Work ids of the checked rows, stored as strings. It is emptied on pull-to-refresh and after
	 * a delete batch finishes.
	 */
	private ArrayList<String> list_id;
	private View prantView;
	private boolean ifget = true;
	private View parent;
	private ImageView  image_back,image_delete,image_more;
	private TextView image_puse,image_conten;
	private LinearLayout Layout_back,Layout_delete;
	private AlertDialog dialog;
	private AlertDialog dialog1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediadelete);
		initViews();
		registerListeners();
		getNewMy();
		getMediaList(page, rows);
	}

	@Override
	public void onClick(View v) {
		// Handles taps on the header views and on the items of both popups, chosen by view id.
		switch (v.getId()) {
		case R.id.btn_delete:
			// The confirm dialog opens only when at least one work is checked; otherwise a toast
			// asks the user to pick one.
			if (list_id.size() > 0) {
				inintEnterDialog();
				enterDialog.show();
			} else {
				ToastHelper.showToast(context, "请选择要删除的视频", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.image_back:
               finish();
			break;	
		// Switches the header into delete mode, then opens popWindow3 at the top right of the
		// window.
		case R.id.image_more:
			Layout_delete.setVisibility(View.VISIBLE);
			Layout_back.setVisibility(View.GONE);
			System.out.println("=======R.id.image_more======");
			popwindow(parent);
			break;	
		case R.id.image_puse:
			System.out.println("========image_delete========");
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			break;	
		case R.id.image_conten:
			System.out.println("========image_delete========");
			ShowPopwindow(parent);
			break;	
		// Returns result code 1 before closing, the same result the hardware back key gives in
		// onKeyDown.
		case R.id.back:
			Intent intent=new Intent();    
	        setResult(1, intent);   
			finish();
			break;	
		// tv_delete and textView_read exist only inside popWindow3, so popWindow3 has already been
		// built by popwindow when these ids arrive.
		case R.id.tv_delete:
			Layout_delete.setVisibility(View.VISIBLE);
			Layout_back.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			popWindow3.dismiss();
			break;	
		// tv_sure and tV_puse belong to popWindow4, which ShowPopwindow builds. This case applies
		// the same empty-selection check as btn_delete, then closes the popup.
		case R.id.tv_sure:
			System.out.println("========image_delete========");
			if (list_id.size() > 0) {
				inintEnterDialog();
				enterDialog.show();
			} else {
				ToastHelper.showToast(context, "请选择要删除的视频", Toast.LENGTH_SHORT);
			}
			adapter.notifyDataSetChanged();
			popWindow4.dismiss();
			break;	
		case R.id.tV_puse:
			System.out.println("========R.id.tV_puse======");
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			popWindow4.dismiss();
			break;			
		// Leaves delete mode, opens popWindow4 and closes popWindow3.
		case R.id.textView_read:
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);			
			System.out.println("=====R.id.tv_alldelete=======");			
			adapter.notifyDataSetChanged();
			ShowPopwindow(parent);
			popWindow3.dismiss();
					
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
		parent  = LayoutInflater.from(context).inflate(R.layout.activity_mediadelete, null);
		lv_media = (ListView) findViewById(R.id.lv_media);

		dialogView = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_rank = (TextView) findViewById(R.id.tv_rank);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_more = (ImageView) findViewById(R.id.image_more);
		image_delete= (ImageView) findViewById(R.id.image_delete);
		image_puse = (TextView) findViewById(R.id.image_puse);
		image_conten = (TextView) findViewById(R.id.image_conten);
		image_puse.setEnabled(true);
		image_puse.setFocusable(true);
		image_conten.setEnabled(true);
		image_conten.setFocusable(true);
		image_back.setOnClickListener(this);
		image_more.setOnClickListener(this);
		image_conten.setOnClickListener(this);
		image_puse.setOnClickListener(this);
		Layout_back = (LinearLayout)findViewById(R.id.Layout_back);
		Layout_delete = (LinearLayout)findViewById(R.id.Layout_delete);
		// Replaces the view inflated above with the window's decor view, which both popups use as
		// their anchor.
		parent  = getWindow().getDecorView();
		if (icon != null && !icon.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.mediaapp.example" + icon, iv_head, LAppLication.options_head_pic);
		}
		list_id = new ArrayList<String>();
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);

		// The adapter shares this list, so clearing or filling alllist followed by
		// notifyDataSetChanged is enough to redraw it.
		alllist = new ArrayList<PublishWorkResult.Entitis.Rows>();
		adapter = new MediaDeleteAdapter(context, alllist);
		lv_media.setAdapter(adapter);
	}

	@Override
	protected void registerListeners() {
		btn_delete.setOnClickListener(this);
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {

				// After a 1000 ms delay, resets to page 1 and clears the rows and the selection so
				// stale ids cannot be deleted. Then it refetches.
				lv_refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						page = 1;
						alllist.clear();
						list_id.clear();
						adapter.notifyDataSetChanged();
						getMediaList(page, rows);
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);

			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {

				// The page number goes up before the request. getMediaList undoes the step if that
				// page fails or is empty.
				page++;
				getMediaList(page, rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});
		lv_media.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,MediaWorkShowActivity.class);
				// position indexes alllist, so the id passed on matches the tapped row.
				intent.putExtra("workId", alllist.get(position).getWorksId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Replaces any showing wait dialog with a new one. It posts the paging values, the token
	 * (fourth element of SaveData) and version details, then appends a successful page to alllist.
	 */
	public void getMediaList(final int page, int rows) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.mediaapp.example"
				+ "/selfmedia/published/works/V50", baseRequest, new CallBack() {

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
					PublishWorkResult result = gson.fromJson(content,
							PublishWorkResult.class);
					if (result.getSuccess().equals("0")) {
						ArrayList<PublishWorkResult.Entitis.Rows> list = result.getEntities()
								.getRows();
						// Example: page is 3 and page 3 comes back empty, so the field drops to 2
						// and the next footer pull asks for 3 again. Comparing the field with the
						// request's own page stops a late answer from rolling back a page that was
						// since reset or advanced.
						if (list.isEmpty() && page > 1 && MediaDeleteActivity2.this.page == page) {
							MediaDeleteActivity2.this.page = page - 1;
						}
						alllist.addAll(list);
						if (alllist.size() > 0) {
							adapter.setList(alllist);
							adapter.notifyDataSetChanged();
							
						} else {
							adapter.setList(alllist);
							adapter.notifyDataSetChanged();
						}
						// Each loaded page also refreshes the profile header.
						getNewMy();
					} else {
						ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					// A parse failure or a missing success field is logged, and the adapter is not
					// redrawn for this answer.
					Log.e(LogTAG, "works list parse failed", e);
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				if (page > 1 && MediaDeleteActivity2.this.page == page) {
					MediaDeleteActivity2.this.page = page - 1;
				}
			}
		});
	}

	/**
	 * Posts one removal, with the work id appended to the path. Every outcome, whether success,
	 * server error, unparsable body or network failure, ends in finishDelete so the counter can
	 * reach zero.
	 */
	public void DeleteMedia(final int i,String workId) {

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.mediaapp.example"
				+ "/selfmediaworks/works/remove/" + workId, baseRequest,
				new CallBack() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e(LogTAG, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") == 0) {
								// pendingDeletes still includes this answer, so only the last
								// answer of a batch shows the success toast. Three deletes give
								// one toast, while each server error shows its own message.
								if (pendingDeletes <= 1) {
									ToastHelper.showToast(context, "删除成功", Toast.LENGTH_SHORT);
								}
							} else {
								Toast.makeText(context,
										jsonObject.getString("message"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							dialogView.dimissWaitDialog();
							e.printStackTrace();
						}
						finishDelete();
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						finishDelete();
					}
				});
	}

	/**
	 * Example: three works are checked, so pendingDeletes is 3. The answers take it to 2, 1 and
	 * then 0, and only at 0 are the selection and rows cleared and page 1 reloaded.
	 */
	private void finishDelete() {
		pendingDeletes--;
		if (pendingDeletes == 0) {
			page = 1;
			alllist.clear();
			adapter.notifyDataSetChanged();
			list_id.clear();
			getMediaList(page, rows);
		}
	}

	@Override
	public void oncheck(int position, boolean isChecked) {
		if (isChecked) {
			alllist.get(position).setIscheck(1);
			list_id.add(alllist.get(position).getWorksId() + "");
		} else {
			alllist.get(position).setIscheck(0);
			list_id.remove(alllist.get(position).getWorksId() + "");
		}

	}

	/**
	 * Fills the header with channel name, ranking text and icon from the channel endpoint. Parse
	 * errors are swallowed and leave the header unchanged.
	 */
	public void getMediaChannel() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.mediaapp.example" + "/selfmedia/mychannel",
				baseRequest, new CallBack() {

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
							MediaManageResult result = gson.fromJson(content,
									MediaManageResult.class);
							if (result.getSuccess().equals("0")) {
								MediaManageResult.Entitis.Info info = result.getEntities().getInfo();
								tv_name.setText(info.getChannelName());
								tv_rank.setText("人气排名：第" + info.getRanking()
										+ "名");
								String headString = info.getChannelIcon();
								if (headString != null && !headString.equals("")) {
									ImageLoader
											.getInstance()
											.displayImage(
													"https://api.mediaapp.example"
															+ headString,
													iv_head,
													LAppLication.options_head_pic);
								}

							} else {
								ToastHelper.showToast(context, result.getMessage(),
										Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
					}
				});
	}

	/**
	 * Builds a new LDialog on each call, so the listener always reads the current list_id.
	 */
	public void inintEnterDialog() {
		enterDialog = new LDialog(context, "  是否删除作品    ");
		enterDialog.setMakeSureText("确定");
		enterDialog.setCancleText("取消");
		enterDialog.setListener(new LDialog.BtnClickListener() {

			@Override
			public void makeSure() {
				enterDialog.dismiss();
				// The whole batch is counted before any request goes out, so finishDelete cannot
				// see zero while requests are still being issued.
				pendingDeletes += list_id.size();
				for (int i = 0; i < list_id.size(); i++) {
					DeleteMedia(i, list_id.get(i));
				}
			}

			@Override
			public void cancle() {
				enterDialog.dismiss();

			}
		});
	}

	/**
	 * 处理手机Back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets result code 1 and finishes, and the event is still passed to super
		// afterwards.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			Intent intent=new Intent();    
	        setResult(1, intent);   
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LogTAG, content);
		if (url.equals("https://api.mediaapp.example" + "/mine/index")) {
			setViewMy(content);
		}
	}

	/**
	 * On success "0", fills the header and stores name, popular and icon. On a parse error it only
	 * closes the wait dialog and logs.
	 */
	private void setViewMy(String content) {
		try {
			Gson gson = new Gson();
			NewTwoMyResult result = gson.fromJson(content,
					NewTwoMyResult.class);
			if (result.getSuccess().equals("0")) {
				tv_name.setText(result.getEntities().getNick());
				name = result.getEntities().getNick();
				popular = result.getEntities().getPopularity()+"";

				tv_rank.setText("人气值:"+result.getEntities().getPopularity());
				icon = result.getEntities().getIcon();
				if (icon != null && !icon.equals("")) {
					ImageLoader.getInstance().displayImage(
							"https://api.mediaapp.example" + icon, iv_head,
							LAppLication.options_head_pic);
				}
			}
		} catch (Exception e) {
			dialogView.dimissWaitDialog();
			Log.e(LogTAG+"解析失败+我的主页",  e+"");
			e.printStackTrace();
		}
	}
	/**
	 * Sends through the base class's sendRequest rather than SGHttpClient, so the answer comes
	 * back through onFinishRequest and not a callback.
	 */
	private void getNewMy() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.mediaapp.example" + "/mine/index",
				baseRequest, false);
	}
	/**
	 * Builds popWindow3 once and reuses it. Each show reapplies focus, outside-touch and
	 * background settings; a background drawable is needed for taps outside a PopupWindow to
	 * dismiss it.
	 */
	public void popwindow(View parent) {
		if (popWindow3 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_pulldown_si2, null);
			popWindow3 = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			initPop3(view);
		}
		popWindow3.setFocusable(true);
		popWindow3.setOutsideTouchable(true);
		popWindow3.setBackgroundDrawable(new BitmapDrawable());
		popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow3.showAtLocation(parent, Gravity.RIGHT|Gravity.TOP, 0, 0);
	}

	/**
	 * Connects popWindow3's two items to onClick, which tells them apart by id.
	 */
	private void initPop3(View view) {
		tv_delete = (TextView) view.findViewById(R.id.tv_delete);
		tv_alldelete = (TextView) view.findViewById(R.id.textView_read);
		tv_delete.setEnabled(true);
		tv_delete.setFocusable(true);
		tv_alldelete.setEnabled(true);
		tv_alldelete.setFocusable(true);
		tv_delete.setOnClickListener(this);
		tv_alldelete.setOnClickListener(this);
	}
	
	
	/**
	 * Same build-once pattern as popwindow, but for popWindow4, shown centered at the top of the
	 * window.
	 */
	public void ShowPopwindow(View parent) {
		if (popWindow4 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_messagedelete, null);
			popWindow4 = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			initPop5(view);
		}
		popWindow4.setFocusable(true);
		popWindow4.setOutsideTouchable(true);
		popWindow4.setBackgroundDrawable(new BitmapDrawable());
		popWindow4.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow4.showAtLocation(parent, Gravity.CENTER|Gravity.TOP, 0, 0);
	}



	/**
	 * Connects popWindow4's cancel and confirm items to onClick.
	 */
	private void initPop5(View view) {	
		tV_puse = (TextView) view.findViewById(R.id.tV_puse);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tV_puse.setEnabled(true);
		tV_puse.setFocusable(true);
		tv_sure.setEnabled(true);
		tv_sure.setFocusable(true);
		tV_puse.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
	}


}
