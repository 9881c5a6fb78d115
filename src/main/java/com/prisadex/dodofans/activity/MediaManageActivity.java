/*
 * Shows the signed-in user's published media works as a paged list, with pull-to-refresh, keyword
 * search, an edit popup on long press, and deleting either the checked works or all loaded ones.
 * The main list comes from getMediaList, which posts through SGHttpClient and appends each page to
 * alllist. Search goes through the base class's sendRequest, and onFinishRequest passes its
 * response to setViewOnMyWork. The shared field page is reset to 1 whenever alllist is cleared. It
 * goes back one step when a later page fails, so the next footer pull asks for that page again. To
 * delete, delete() or all_choose() fills Msgids, the confirm popup's tv_sure calls deleteMessage,
 * and a success reloads from page 1.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MediaManageAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MediaManageResult;
import com.prisadex.dodofans.model.PublishWorkResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaManageActivity extends BaseActivityNoSliding {

	private String LogTAG = "MediaManageActivity";
	private boolean ifget = true;
	/**
	 * One-based page index shared by the list and search requests; footer refresh raises it before
	 * the request, and the failure handlers lower it again if it is above 1.
	 */
	private int page = 1;
	private EditText et_search;
	private PullToRefreshView lv_refresh;
	private TextView tv_read, tv_search, text_errow, text_errow2, textView1,
			tv_no_work;
	private TextView image_conten, image_puse, tv_delete, tv_sure, tV_puse,
			tv_alldelete;
	protected DialogView dialogView;
	private ListView lv_media;
	/**
	 * Every row loaded so far across pages; the adapter is built on this same ArrayList, so addAll
	 * followed by notifyDataSetChanged is enough to show new rows.
	 */
	private ArrayList<PublishWorkResult.Entitis.Rows> alllist;
	private View parent;
	private int widthScreen, heightScreen;
	private MediaManageAdapter adapter;
	/**
	 * Each popup is inflated the first time it is shown and reused after that.
	 */
	private PopupWindow popWindow, popWindow3, popWindow4, popWindow5,popupWindow_edit;
	private LinearLayout Layout_back, Layout_delete, layout_empty;
	private View prantView;
	private int type;
	private ArrayList<String> list_id = new ArrayList<String>();
	private View myhome_empty;
	/**
	 * Page size sent as "rows" by both the list and the search requests.
	 */
	private int rows = 8;
	private AlertDialog dialog, dialog1;
	private int deletenumber = 0, deletenum = 0;
	/**
	 * Comma-joined work ids sent as "worksid" to the remove endpoint; delete() sets it to null
	 * when nothing is checked.
	 */
	String Msgids;
	/**
	 * Chooses what tv_sure does: true runs all_choose, false deletes only the ids already gathered
	 * by delete().
	 */
	private boolean clearAll = false;
	private Button btn_sure;
	private String popular, name, icon;
	private TextView tV_edit_puse,tv_edit_sure;
	private TitleLayout titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediamanage);
		// Views must be found before registerListeners attaches to them; the first page then loads
		// with page 1 and rows 8.
		initViews();
		registerListeners();
		getNewMy();
		getMediaList(page, rows);
	}

	@Override
	public void isAvailable() {

	}

	/**
	 * Finds the views and points their clicks at this activity's onClick, then builds the adapter
	 * over the empty alllist.
	 */
	@Override
	protected void initViews() {
		lv_media = (ListView) findViewById(R.id.lv_media);
		dialogView = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		image_back = (ImageView) findViewById(R.id.image_back);
		image_more = (ImageView) findViewById(R.id.image_more);
		image_delete = (ImageView) findViewById(R.id.image_delete);
		image_puse = (TextView) findViewById(R.id.image_puse);
		image_conten = (TextView) findViewById(R.id.image_conten);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		image_puse.setEnabled(true);
		image_puse.setFocusable(true);
		image_conten.setEnabled(true);
		image_conten.setFocusable(true);
		image_back.setOnClickListener(this);
		image_more.setOnClickListener(this);
		image_delete.setOnClickListener(this);
		image_conten.setOnClickListener(this);
		image_puse.setOnClickListener(this);

		Layout_back = (LinearLayout) findViewById(R.id.Layout_back);
		Layout_delete = (LinearLayout) findViewById(R.id.Layout_delete);
		// The window's decor view is the anchor for every popup shown from onClick.
		parent = getWindow().getDecorView();
		myhome_empty = LayoutInflater.from(context).inflate(
				R.layout.mywork_empty, null);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
		alllist = new ArrayList<PublishWorkResult.Entitis.Rows>();
		adapter = new MediaManageAdapter(context, alllist);
		lv_media.setAdapter(adapter);
		type = getIntent().getIntExtra("type", 0);
		tv_no_work = (TextView) findViewById(R.id.tv_no_work);
	}

	/**
	 * Wires header refresh (reload), footer refresh (next page), item tap (processing check), long
	 * press (edit popup) and the search text watcher.
	 */
	@Override
	protected void registerListeners() {
		tv_search.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		lv_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// After a 1000 ms delay this restarts at page 1 with an empty list. A
						// non-blank search box repeats the search; otherwise the full list is
						// requested.
						lv_refresh.postDelayed(new Runnable() {

							@Override
							public void run() {
								page = 1;
								alllist.clear();
								adapter.notifyDataSetChanged();
								if (!StringUtil.splitSpace(
										et_search.getText().toString().trim())
										.equals("")) {
									searchContent(page, rows);
								} else {
									getMediaList(page, rows);
								}
								// Completion is signalled once the request is sent, not when its
								// response arrives.
								lv_refresh.onHeaderRefreshComplete();
							}

						}, 1000);
					}
				});
		lv_refresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Raised before the request; for example, if page 3 fails it drops back to
						// 2, and the next pull asks for 3 again.
						page++;
						if (!StringUtil.splitSpace(
								et_search.getText().toString().trim()).equals(
								"")) {
							searchContent(page, rows);
						} else {
							getMediaList(page, rows);
						}
						lv_refresh.onFooterRefreshComplete();
					}
				});
		lv_media.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opening a work first asks the server whether it has finished processing.
				getIsProcessed(alllist.get(position).getWorksId());
				
			}

		});
		lv_media.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShowPopwindowEdit(parent,position);
				// Returning true consumes the long press so the item click does not also fire.
				return true;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the box becomes blank, including through iv_delete's setText(""), the full
				// list reloads from page 1 and the clear icon is hidden.
				if (StringUtil.splitSpace(et_search.getText().toString().trim())
						.equals("")) {
					alllist.clear();
					adapter.notifyDataSetChanged();
					iv_delete.setVisibility(View.GONE);
					page = 1;
					getMediaList(page, rows);
				} else {
					iv_delete.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * Posts page, rows, token and version details, then appends the returned rows to alllist. The
	 * page parameter hides the field, so the callback uses MediaManageActivity.this.page.
	 */
	public void getMediaList(int page, int rows) {
		// Closes any wait dialog that is still open before opening a new one.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("rows", new StringBuilder(String.valueOf(rows))
				.toString());
		baseRequest.put("page", new StringBuilder(String.valueOf(page))
				.toString());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		Log.e(new StringBuilder(String.valueOf(LogTAG)).append("Request")
				.toString(), "page=" + page + ", rows=" + rows);
		sClient.doPost("https://api.app.example/selfmedia/published/works/V50",
				baseRequest, new CallBack() {
					public void onStart() {
						super.onStart();
					}

					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LogTAG, content);
						try {
							Gson gson = new Gson();
							PublishWorkResult result = gson.fromJson(content,
									PublishWorkResult.class);
							// The server reports success as the string "0"; any other value shows
							// the server's message.
							if (result.getSuccess().equals("0")) {
								ArrayList<PublishWorkResult.Entitis.Rows> list = result
										.getEntities().getRows();
								// Rows are appended, never replaced, so callers that restart at
								// page 1 clear alllist first.
								alllist.addAll(list);
								if (alllist.size() > 0) {
									layout_empty.setVisibility(View.GONE);
									adapter.setList(alllist);
									adapter.notifyDataSetChanged();
								} else {
									// The empty notice appears only when nothing at all has been
									// loaded; an empty later page leaves the existing rows in
									// place.
									layout_empty.setVisibility(View.VISIBLE);
									tv_no_work.setText("还没上传任何作品");
								}
							} else {
								// Steps page back so the failed page is requested again on the
								// next footer pull.
								if (MediaManageActivity.this.page > 1) {
									MediaManageActivity.this.page--;
								}
								ToastHelper.showToast(context,
										result.getMessage(), Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							// A parse failure shows a toast but leaves page as it is.
							e.printStackTrace();
							ToastHelper.showToast(context, "数据加载失败",
									Toast.LENGTH_SHORT);
						}
					}


					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						// A transport failure steps page back without a message.
						if (MediaManageActivity.this.page > 1) {
							MediaManageActivity.this.page--;
						}
					}

				});
	}

	/**
	 * Posts the token to the channel endpoint. On code "0" it only calls getInfo on the entities;
	 * otherwise it shows the server message, and a parse failure shows nothing.
	 */
	public void getMediaChannel() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		Log.e(new StringBuilder(String.valueOf(LogTAG)).append("Request")
				.toString(), "https://api.app.example/selfmedia/mychannel");
		sClient.doPost("https://api.app.example/selfmedia/mychannel",
				baseRequest, new CallBack() {
					public void onStart() {
						super.onStart();
					}

					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LogTAG, content);
						try {
							Gson gson = new Gson();
							MediaManageResult result = gson.fromJson(content,
									MediaManageResult.class);
							if (result.getSuccess().equals("0")) {
								result.getEntities().getInfo();
							} else {
								ToastHelper.showToast(context,
										result.getMessage(), Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
						}
					}


					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
					}

				});
	}

	/**
	 * Sends the token through the base class's sendRequest; onFinishRequest here acts only on the
	 * search URL, so this class does nothing with the reply.
	 */
	private void getNewMy() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.app.example/mine/selfmedia", baseRequest, false);
	}

	/**
	 * Request code 0 matches the MediaDeleteActivity launch in onClick. When that screen returns
	 * result code 1, the list is cleared and reloaded from page 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1) {
			page = 1;
			alllist.clear();
			adapter.notifyDataSetChanged();
			getNewMy();
			getMediaList(page, rows);
		}

	}
	/**
	 * Reads entities.isProcessed from the reply: 0 shows a please-wait toast, and any other value
	 * opens MediaWorkShowActivity with the work id.
	 */
	private void getIsProcessed(final int worksId){
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("workId", worksId+"");
		Log.e(LogTAG + "Request+作品是否转码", "workId=" + worksId + "    url==" + "https://api.app.example/selfmedia/isprocessed");
		sClient.doPost("https://api.app.example/selfmedia/isprocessed", baseRequest,new CallBack() {
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.e(LogTAG + "请求成功+作品是否转码", content);
					dialogView.dimissWaitDialog();
					try {
						JSONObject jsonObject = new JSONObject(content);
						// Unlike the Gson paths, this reply is read as raw JSON and "success" is
						// compared as an int.
						if (jsonObject.getInt("success") == 0) {
							JSONObject jsonObject1 = jsonObject.getJSONObject("entities");
								try {
									int isProcessed = jsonObject1.getInt("isProcessed");
									if (isProcessed == 0) {
										ToastHelper.showToast(context, "作品正在审核中，请稍等！", Toast.LENGTH_SHORT);
									} else {
										Intent intent = new Intent(context, MediaWorkShowActivity.class);
										intent.putExtra("workId", worksId);
										startActivity(intent);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
						} else {
							ToastHelper.showToast(context,jsonObject.getString("message"),Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						// Malformed JSON ends here: the dialog is closed and no message is shown.
						dialogView.dimissWaitDialog();
						e.printStackTrace();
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
	 * Inflates dialog_isverify full screen on first use; each later call reapplies the settings
	 * and shows it centered.
	 */
	private void showPopupWindow(View parent) {
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_isverify, null);
			popWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT, true);
			initPop(view);
		}
		popWindow
				.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// Setting a background drawable lets outside touches dismiss the popup on older Android
		// versions.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initPop(View view) {
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
			}
		});
	}

	/**
	 * Click dispatch for every view that registered this activity as its listener, including views
	 * inside the popups.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.image_more:
			System.out.println("=======R.id.image_more======");
			popwindow(parent);
			break;
		case R.id.image_delete:
			// Request code 0 sends the result back to onActivityResult, which reloads the list.
			startActivityForResult(new Intent(context, MediaDeleteActivity.class), 0);
			break;
		case R.id.image_puse:
			System.out.println("========image_delete========");
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			// setXianshi(false) takes the adapter out of selection mode; the delete bar is swapped
			// back for the normal bar.
			adapter.setXianshi(false);
			adapter.notifyDataSetChanged();
			break;
		case R.id.image_conten:
			System.out.println("========image_delete========");
			// delete() gathers the checked ids; Msgids stays null when none are checked, and then
			// only a toast appears.
			delete();
			if (Msgids == null) {
				Toast.makeText(context, "作品未勾选", Toast.LENGTH_LONG).show();
			} else {
				clearAll = false;
				ShowPopwindow(parent);
				// The text is set after ShowPopwindow because text_errow only exists once the
				// popup has been inflated.
				text_errow.setText("你确定删除所选的作品");
			}
			break;
		case R.id.iv_delete:
			// Clearing the text also fires the TextWatcher, which reloads page 1 of the full list.
			et_search.setText("");
			alllist.clear();
			adapter.notifyDataSetChanged();
			layout_empty.setVisibility(View.GONE);
			break;
		case R.id.tv_search:
			// A new search always starts from page 1 with an empty list.
			if (!StringUtil.splitSpace(et_search.getText().toString().trim())
					.equals("")) {
				alllist.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				searchContent(page, rows);
			} else {
				ToastHelper.showToast(context, "请输入搜索内容",
						Toast.LENGTH_SHORT);
			}
			break;
		case R.id.tv_sure:
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			adapter.setXianshi(false);
			adapter.notifyDataSetChanged();
			// Leaves selection mode first, then deletes either every loaded work or the checked
			// ones, depending on clearAll.
			if (clearAll) {
				all_choose();
			} else {
				deleteMessage();
			}
			popWindow4.dismiss();
			break;
		case R.id.tV_puse:
			System.out.println("========R.id.tV_puse======");
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			adapter.setXianshi(false);
			adapter.notifyDataSetChanged();
			popWindow4.dismiss();
			break;
		// This id belongs to the menu's clear-all entry (tv_alldelete). It sets clearAll so that
		// tv_sure runs all_choose.
		case R.id.textView_read:
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			clearAll = true;
			ShowPopwindow(parent);
			text_errow.setText("你确定清空所有作品");
			System.out.println("=====R.id.tv_alldelete=======");
			adapter.notifyDataSetChanged();
			popWindow3.dismiss();
			break;
		case R.id.tv_delete:
			// Enters selection mode so rows can be checked for deletion.
			Layout_delete.setVisibility(View.VISIBLE);
			Layout_back.setVisibility(View.GONE);
			adapter.setXianshi(true);
			adapter.notifyDataSetChanged();
			popWindow3.dismiss();
			break;
		}
	}

	/**
	 * Sends the raw keyword, untrimmed, with page and rows through sendRequest; the reply comes
	 * back through onFinishRequest.
	 */
	public void searchContent(int page, int rows) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("keyword", et_search.getText().toString());
		baseRequest.put("rows", "" + rows);
		baseRequest.put("page", "" + page);
		sendRequest("https://api.app.example/mine/search/v60", baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		// Only the search reply is handled here; other base-class requests, such as getNewMy, are
		// ignored.
		if (url.endsWith("https://api.app.example/mine/search/v60")) {
			setViewOnMyWork(content);
		}
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		// Covers failures of requests sent through sendRequest by stepping page back, as
		// getMediaList does.
		if (page > 1) {
			page--;
		}
	}

	/**
	 * Appends search rows just as getMediaList's success path does. A non-"0" code changes nothing
	 * here, and a parse error is not caught.
	 */
	private void setViewOnMyWork(String content) {
		Gson gson = new Gson();
		PublishWorkResult result = gson.fromJson(content,
				PublishWorkResult.class);
		if (result.getSuccess().equals("0")) {
			ArrayList<PublishWorkResult.Entitis.Rows> list = result
					.getEntities().getRows();
			alllist.addAll(list);
			if (alllist.size() > 0) {
				adapter.setList(alllist);
				adapter.notifyDataSetChanged();
				layout_empty.setVisibility(View.GONE);
			} else {
				layout_empty.setVisibility(View.VISIBLE);
				tv_no_work.setText("还没有任何内容");
			}
		}
	}

	/**
	 * 显示更多操作菜单
	 * 
	 * @param parent
	 */
	public void popwindow(View parent) {
		// Menu with the select-delete and clear-all entries, anchored at the top right of the
		// decor view.
		if (popWindow3 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_pulldown_si2, null);
			popWindow3 = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
			initPop3(view);
		}
		popWindow3.setFocusable(true);
		popWindow3.setOutsideTouchable(true);
		popWindow3.setBackgroundDrawable(new BitmapDrawable());
		popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow3.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, 0);
	}

	private void initPop3(View view) {
		tv_delete = (TextView) view.findViewById(R.id.tv_delete);
		// This view uses the textView_read id, so onClick's textView_read case handles clear-all.
		tv_alldelete = (TextView) view.findViewById(R.id.textView_read);
		tv_delete.setEnabled(true);
		tv_delete.setFocusable(true);
		tv_alldelete.setEnabled(true);
		tv_alldelete.setFocusable(true);
		tv_delete.setOnClickListener(this);
		tv_alldelete.setOnClickListener(this);
	}
	/**
	 * One confirm popup serves both selected delete and clear-all; each caller sets its message
	 * after it is shown.
	 */
	public void ShowPopwindow(View parent) {
		if (popWindow4 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_messagedelete, null);
			popWindow4 = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
			initPop5(view);
		}
		popWindow4.setFocusable(true);
		popWindow4.setOutsideTouchable(true);
		popWindow4.setBackgroundDrawable(new BitmapDrawable());
		popWindow4.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow4.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Both buttons route to onClick through the tV_puse and tv_sure cases.
	 */
	private void initPop5(View view) {
		tV_puse = (TextView) view.findViewById(R.id.tV_puse);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		text_errow = (TextView) view.findViewById(R.id.text_errow);
		text_errow.setText("你确定清空删除的作品");
		tV_puse.setEnabled(true);
		tV_puse.setFocusable(true);
		tv_sure.setEnabled(true);
		tv_sure.setFocusable(true);
		tV_puse.setOnClickListener(this);
		tv_sure.setOnClickListener(this);

	}
	/**
	 * Marks every loaded row as selected, joins their ids and deletes them. For example, ids 12
	 * and 15 give "12,15," and then Msgids "12,15". With no rows, Msgids keeps its previous value.
	 */
	public void all_choose() {
		// 全选点击
		StringBuffer buffer = new StringBuffer();
		for (Iterator<PublishWorkResult.Entitis.Rows> iter = alllist.iterator(); iter
				.hasNext();) {
			PublishWorkResult.Entitis.Rows s = iter.next();
			int Msgid = s.getWorksId();
			// This local hides the field of the same name; only the joined string after the loop
			// is assigned to the field.
			String Msgids = String.valueOf(Msgid);
			s.setXuanzhong(true);
			buffer.append(Msgids + ",");
		}
		String Objids = buffer.toString();
		if (Objids.length() >= 1) {
			Msgids = Objids.substring(0, Objids.length() - 1);
			System.out.println("====== Objids=ss=========" + Msgids);
		}
		deleteMessage();

		System.out.println("====== buffer.toString();============"
				+ buffer.toString());
	}

	// 点击删除item的时候
	public void delete() {
		// Reset first so that null afterwards means no row was checked.
		Msgids = null;
		StringBuffer buffer = new StringBuffer();
		for (Iterator<PublishWorkResult.Entitis.Rows> iter = alllist
				.iterator(); iter.hasNext();) {
			PublishWorkResult.Entitis.Rows s = iter.next();
			if (s.isXuanzhong()) {
				int Msgid = s.getWorksId();
				String Msgids = String.valueOf(Msgid);
				System.out.println("==========getWorksId===Msgids===="
						+ Msgids);
				buffer.append(Msgids + ",");
			}
		}
		String Objids = buffer.toString();
		if (Objids.length() >= 1) {
			// Drops the trailing comma; for example, checked ids 7 and 9 give "7,9".
			Msgids = Objids.substring(0, Objids.length() - 1);
		}
	}

	// 删除作品
	public void deleteMessage() {
		SGHttpClient sgHttpClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		if (SaveData.getData(context)[3] != null) {
			baseRequest.put("token", SaveData.getData(context)[3]);
		}
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("worksid", Msgids);
		sgHttpClient.doPost(
				"https://api.app.example/selfmediaworks/works/removev50",
				baseRequest, new CallBack() {
					private PublishWorkResult result;

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						result = gson.fromJson(content,
								PublishWorkResult.class);
						System.out.println("=======result======="
								+ result);
						if (result.getSuccess().equals("0")) {
							System.out.println("=====Success================");
							System.out
									.println("========mDataArrays=================");
							alllist.clear();
							adapter.notifyDataSetChanged();
							page = 1;
							getMediaList(page, rows);
						}
					}

				});
		
	}
	/**
	 * Assigned in initViews; iv_delete is the clear icon next to the search box.
	 */
	private ImageView iv_delete,image_back,image_delete,image_more;
	/**
	 * 长按每一个item时弹出选择
	 * @param parent
	 * @param position
	 */
	public void ShowPopwindowEdit(View parent,final int position) {
		if (popupWindow_edit == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_messagedelete, null);
			popupWindow_edit = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
			initPopEdit(view);
		}
		textView1.setText("编辑信息");
		text_errow2.setText("确定编辑此视频信息");
		popupWindow_edit.setFocusable(true);
		popupWindow_edit.setOutsideTouchable(true);
		popupWindow_edit.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_edit.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_edit.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		tv_edit_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,EditMyReleaseActivity.class);
				// Reads the row at tap time, so a reload between showing the popup and confirming
				// can point the index at a different work.
				intent.putExtra("worksId",alllist.get(position).getWorksId());
				context.startActivity(intent);
				popupWindow_edit.dismiss();
			}
		});
		tV_edit_puse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow_edit.dismiss();
			}
		});

	}
	/**
	 * Binds the edit popup's own copies of the confirm layout's views; it does not touch the
	 * delete popup's fields.
	 */
	private void initPopEdit(View view) {
		tV_edit_puse = (TextView) view.findViewById(R.id.tV_puse);
		tv_edit_sure = (TextView) view.findViewById(R.id.tv_sure);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		text_errow2 = (TextView) view.findViewById(R.id.text_errow);
		tV_edit_puse.setEnabled(true);
		tV_edit_puse.setFocusable(true);
		tv_edit_sure.setEnabled(true);
		tv_edit_sure.setFocusable(true);
		// These listeners are always replaced by the anonymous ones that ShowPopwindowEdit sets
		// right after this method returns.
		tV_edit_puse.setOnClickListener(this);
		tv_edit_sure.setOnClickListener(this);
	}
}
