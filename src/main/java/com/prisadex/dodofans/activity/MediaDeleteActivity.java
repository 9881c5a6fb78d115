/*
 * Shows the signed-in user's published works in a paged, pull-to-refresh list, lets the user tick
 * works, and after a confirmation deletes all ticked works and reloads from the first page. Pages
 * come from getMediaList, which appends rows to alllist. That list backs the adapter and is shared
 * with the refresh, selection and delete paths. The adapter reports each checkbox change through
 * oncheck, which keeps list_id in step. The removal requests from one confirmation are counted
 * down in onDeleteFinished, and the last one to finish triggers the reload. The header is filled
 * by getNewMy, whose response comes back through onFinishRequest into setViewMy.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's CheckClick so that checkbox taps in each row reach oncheck with that
 * row's position in alllist.
 */
public class MediaDeleteActivity extends BaseActivityNoSliding implements MediaDeleteAdapter.CheckClick {
	private String LogTAG = "MediaDeleteActivity";
	private ListView lv_media;
	private MediaDeleteAdapter adapter;
	private ArrayList<PublishWorkResult.Entitis.Rows> alllist;
	private PullToRefreshView lv_refresh;
	private Button btn_delete;
	/**
	 * page is the 1-based page most recently requested, and rows is the page size; both are sent
	 * as strings.
	 */
	private int page = 1, rows = 8;
	private int position = 0;
	private ArrayList<String> list_id;
	private TitleLayout titleLayout;
	private ImageView iv_head;
	private TextView tv_name, tv_rank,tv_list;
	protected DialogView dialogView;
	private LDialog enterDialog;
	private AlertDialog dialog1,dialog;
	private boolean ifget=true;
	private int heightScreen,widthScreen;
	private String icon,name,popular;
	/**
	 * Counts the removal requests still outstanding from one confirmation; makeSure sets it before
	 * any request is issued.
	 */
	private int pendingDeletes;
	/**
	 * Set when any removal in the current batch fails; it only suppresses the success toast,
	 * because the list is reloaded either way.
	 */
	private boolean deleteFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediadelete);
		// Views must exist before listeners are attached and before the two requests, whose
		// callbacks write into these views.
		initViews();
		registerListeners();
		getNewMy();
		getMediaList(page, rows);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
				// The confirmation dialog is offered only when at least one work is ticked;
				// otherwise a toast asks for a selection.
				if (list_id.size()>0) {
					inintEnterDialog();
					enterDialog.show();
				}else {
					ToastHelper.showToast(context, "请选择要删除的视频", Toast.LENGTH_SHORT);
				}
			break;
			
		case R.id.back:
			Intent intent=new Intent();
			// Returns result code 1 with an empty intent, the same as the hardware back key in
			// onKeyDown.
			setResult(1, intent);
			finish();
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
		lv_media = (ListView) findViewById(R.id.lv_media);
		dialogView = new DialogView(this);
		heightScreen= LAppLication.metrics.heightPixels;
		widthScreen=LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("自媒体列表");
		iv_head=(ImageView)findViewById(R.id.iv_head);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_rank=(TextView)findViewById(R.id.tv_rank);
		btn_delete=(Button)findViewById(R.id.btn_delete);
		tv_list=(TextView)findViewById(R.id.tv_list);
		if (icon!=null&&!icon.equals("")) {

			ImageLoader.getInstance().displayImage("https://api.mediahub.example"+icon, iv_head	,LAppLication.options_head_pic);
		}

		list_id = new ArrayList<String>();
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		alllist = new ArrayList<>();
		// The adapter is built over the same alllist object that later callbacks append to and
		// pass back through setList.
		adapter = new MediaDeleteAdapter(context, alllist);
		lv_media.setAdapter(adapter);
	}

	@Override
	protected void registerListeners() {
		btn_delete.setOnClickListener(this);
		titleLayout.getBackImageView().setOnClickListener(this);
		lv_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						lv_refresh.postDelayed(new Runnable() {
							@Override
							public void run() {
									// The refresh runs after a 1000 ms delay. It resets to page 1
									// and clears both rows and selections so that ids of rows no
									// longer shown cannot stay selected, then refetches.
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
		lv_refresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// The page is advanced before the request; getMediaList's callbacks step
						// it back if that page comes back empty or fails.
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
				// Opens the detail screen for the tapped row, passing its works id under the key
				// workId.
				intent.putExtra("workId",alllist.get(position).getWorksId());
				startActivity(intent);
			}
		});
	}

	/**
	 * The page parameter shadows the field. The callbacks compare the field with this captured
	 * value, so a rollback only happens if no later request has changed the field meanwhile.
	 */
	public void getMediaList(final int page, int rows) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		// The session token is element 3 of the array returned by SaveData.getData; every request
		// in this activity sends it.
		baseRequest.put("token",SaveData.getData(context)[3]);
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.mediahub.example/selfmedia/published/works/V50", baseRequest,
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
							PublishWorkResult result = gson.fromJson(content,
									PublishWorkResult.class);
							if (result.getSuccess().equals("0")) {
								ArrayList<PublishWorkResult.Entitis.Rows> list = result.getEntities()
										.getRows();
								// Example: page is 3 and the server returns no rows, so the field
								// goes back to 2 and the next footer pull asks for page 3 again.
								if (list.isEmpty() && page > 1 && MediaDeleteActivity.this.page == page) {
									MediaDeleteActivity.this.page = page - 1;
								}
								// Rows are appended, so pages accumulate; the refresh and delete
								// paths clear alllist before reloading page 1.
								alllist.addAll(list);
								if (alllist.size() > 0) {
									// The header count uses the total reported by the server, not
									// the number of rows loaded so far.
									tv_list.setText("已发布("+result.getEntities()
											.getTotal()+")");
									adapter.setList(alllist);
									adapter.notifyDataSetChanged();

								}else {
									adapter.setList(alllist);
									adapter.notifyDataSetChanged();
									tv_list.setText("已发布(0)");

								}
								
								getNewMy();

							}else {
								ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							Log.e(LogTAG, e + "");
							ToastHelper.showToast(context, "数据解析失败", Toast.LENGTH_SHORT);
						}

					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						// On a failed request the same rollback rule applies as for an empty page,
						// so the failed page is requested again next time.
						if (page > 1 && MediaDeleteActivity.this.page == page) {
							MediaDeleteActivity.this.page = page - 1;
						}
					}
				});
	}

	/**
	 * Every outcome (server success, server error, unparsable reply or network failure) calls
	 * onDeleteFinished exactly once, which the batch countdown depends on.
	 */
	public void DeleteMedia(final int index, String workId) {
		
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token",SaveData.getData(context)[3]);
		sClient.doPost("https://api.mediahub.example/selfmediaworks/works/remove/"+workId, baseRequest,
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
							// A success value of 0 means the work was removed; any other value
							// shows the server's message as a toast.
							if (jsonObject.getInt("success") == 0) {
								onDeleteFinished(true);
							} else {
								Toast.makeText(context,
										jsonObject.getString("message"),
										Toast.LENGTH_LONG).show();
								onDeleteFinished(false);
							}
						} catch (JSONException e) {
							dialogView.dimissWaitDialog();
							e.printStackTrace();
							onDeleteFinished(false);
						}

					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						onDeleteFinished(false);

					}
				});
	}

	// reload the list once every selected delete has finished
	private void onDeleteFinished(boolean success) {
		if (!success) {
			deleteFailed = true;
		}
		// Only the last completion in a batch goes past this point. Example: with three ticked
		// works, pendingDeletes starts at 3, the first two replies return here, and the third
		// reaches 0 and reloads.
		if (--pendingDeletes > 0) {
			return;
		}
		if (!deleteFailed) {
			ToastHelper.showToast(context, "删除成功", Toast.LENGTH_SHORT);
		}
		// Deleted ids would otherwise stay in list_id, so the selection is cleared together with
		// the rows before page 1 is fetched again.
		page = 1;
		alllist.clear();
		adapter.notifyDataSetChanged();
		list_id.clear();

		getMediaList(page, rows);
	}

	@Override
	public void oncheck(int position, boolean isChecked) {
		// Sets the row's check flag (1 or 0) so the adapter can redraw the box after scrolling.
		// Ids are kept as strings, and the contains check prevents a repeated tick from adding the
		// same id twice.
		if (isChecked) {
			alllist.get(position).setIscheck(1);
			if (!list_id.contains(""+alllist.get(position).getWorksId()))
				list_id.add(""+alllist.get(position).getWorksId());
		}else {
			alllist.get(position).setIscheck(0);
			list_id.remove(""+alllist.get(position).getWorksId());
		}
		
	}
	/**
	 * Fills the header with the channel name, ranking and channel icon; the icon path is appended
	 * to the API host, as in setViewMy.
	 */
	public void getMediaChannel() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token",SaveData.getData(context)[3]);
		sClient.doPost("https://api.mediahub.example/selfmedia/mychannel", baseRequest,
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
							MediaManageResult result = gson.fromJson(content,
									MediaManageResult.class);
							if (result.getSuccess().equals("0")) {
								MediaManageResult.Entitis.Info info=result.getEntities().getInfo();
								tv_name.setText(info.getChannelName());
								tv_rank.setText("人气排名：第"+info.getRanking()+"名");
								String headString=info.getChannelIcon();
								if (headString!=null&&!headString.equals("")) {
									ImageLoader.getInstance()
											.displayImage("https://api.mediahub.example" + headString, iv_head
													, LAppLication.options_head_pic);
								}

							}else {
								ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							Log.e(LogTAG, e + "");
							ToastHelper.showToast(context, "数据解析失败", Toast.LENGTH_SHORT);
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
		 * Builds a new confirmation dialog each time Delete is pressed, so its listener always
		 * reads the current list_id.
		 */
		public void inintEnterDialog() {
			enterDialog = new LDialog(context, "  是否删除作品    ");
			enterDialog.setMakeSureText("确定");
			enterDialog.setCancleText("取消");
			enterDialog.setListener(new LDialog.BtnClickListener() {

				@Override
				public void makeSure() {
					enterDialog.dismiss();
					// The counter is set to the full batch size before the first request goes out,
					// so an early reply cannot drive it to zero while the others are still unsent.
					pendingDeletes = list_id.size();
					deleteFailed = false;
					// All removal requests are issued in one pass without waiting for each other,
					// and their replies may arrive in any order.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 点击返回按钮执行
		// The hardware back key returns the same result code 1 as the title bar's back image.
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
		if (url.equals("https://api.mediahub.example/mine/index")) {
			setViewMy(content);
		}
	}
	/**
	 * Parses the profile reply and, when success is "0", shows the nickname and popularity and
	 * keeps nick, popularity and icon path in fields. Any other success value is ignored without a
	 * message.
	 */
	private void setViewMy(String content) {
		try {
			Gson gson = new Gson();
			NewTwoMyResult result = gson.fromJson(content,
					NewTwoMyResult.class);
			if (result.getSuccess().equals("0")) {
				tv_name.setText(result.getEntities().getNick());
				name=result.getEntities().getNick();
				popular=result.getEntities().getPopularity()+"";
				tv_rank.setText("人气值:"+result.getEntities().getPopularity());
				icon=result.getEntities().getIcon();
				if (icon!=null&&!icon.equals("")) {
					
					ImageLoader.getInstance().displayImage("https://api.mediahub.example"+icon, iv_head	,LAppLication.options_head_pic);
				}
			}
		} catch (Exception e) {
			dialogView.dimissWaitDialog();
			Log.e(LogTAG + "解析失败+我的主页", e+"");
			e.printStackTrace();
		}
	}
	/**
	 * Unlike the other requests, this goes through the base class's sendRequest, so its reply is
	 * handled in onFinishRequest rather than in a callback here.
	 */
	private void getNewMy() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token",SaveData.getData(context)[3]);
		sendRequest("https://api.mediahub.example/mine/index", baseRequest, false);
	}

}
