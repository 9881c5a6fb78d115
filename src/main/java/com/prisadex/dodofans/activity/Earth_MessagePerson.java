/*
 * Shows the user's message conversations as a paged list loaded from the server, opens a
 * conversation on tap, and lets the user mark messages read or delete checked or all
 * conversations. request appends each fetched page to list_massage, which the adapter displays.
 * onResume, a header pull, a successful delete and a successful mark-read all clear that list and
 * fetch again from page 1. The page and rows fields hold the paging position shared by the pull
 * handlers and these reloads. Selection mode swaps Layout_delete for Layout_back and calls
 * adapter.setXianshi(true); delete() joins the checked rows into Msgids, which deleteMessage sends
 * once the confirmation popup is accepted.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.Earth_MessagePersonAdapt;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.Earth_MessagePersonMode;
import com.prisadex.dodofans.model.rows;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Earth_MessagePerson extends BaseActivityNoSliding {

	/**
	 * Runs on first show and again on every return from another screen, so the list is rebuilt
	 * here rather than in onCreate.
	 */
	protected void onResume() {
		super.onResume();
		list_massage.clear();
		// Reloads everything paged in so far in one request: with rows 10 and page 3 it asks for
		// page 1 with 30 rows, and page stays 3 so the next pull-up continues with page 4.
		request(rows * page, 1);
		// Finds the pull-to-refresh view and binds its listeners; this runs on every resume.
		refresh();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmessageperson);
		// onCreate runs before onResume, so the adapter and list exist before the first request
		// fills them.
		intview();
	}

	private Earth_MessagePersonAdapt adapter;
	/**
	 * Rows shown by the adapter; request appends to it, and each reload clears it first.
	 */
	private List<rows> list_massage = new ArrayList<rows>();
	/**
	 * Holds only the page most recently returned by the server, until it is appended to
	 * list_massage.
	 */
	private List<rows> list_mas = new ArrayList<rows>();
	private ListView lv_message;
	private LinearLayout layout_empty;
	/**
	 * Page size for pull-up loads; a header pull sets it to 8, and reloads ask for rows * page
	 * items in one request.
	 */
	int rows = 10;
	/**
	 * One-based number of the last page requested; request steps it back when that page comes back
	 * empty or fails.
	 */
	int page = 1;
	private PullToRefreshView lv_refresh;
	private ImageView image_back, image_more, image_delete;
	private LinearLayout Layout_delete, Layout_back;
	private TextView image_conten,image_puse;
	/**
	 * Last parsed response, overwritten by the request, deleteMessage and MessageRead callbacks
	 * alike.
	 */
	private Earth_MessagePersonMode result;
	/**
	 * Decor view, used only as the anchor for both popups.
	 */
	private View prantView;
	private PopupWindow popWindow, popWindow3, popWindow4;
	private TextView tv_read, tv_delete, tv_alldelete;
	private TextView text_errow, tv_sure,tV_puse;
	boolean isimage = false;
	/**
	 * Set by the clear-all menu item and reset by the delete-selected button; tv_sure reads it to
	 * decide whether Msgids is sent.
	 */
	boolean isAllDelete = false;
	/**
	 * Comma-joined member ids of the rows to delete, or null when nothing is checked.
	 */
	String Msgids;
	int deletenumber = 0;
	int deletenum = 0;

	private void intview() {
		image_back = (ImageView) findViewById(R.id.image_back);
		image_more = (ImageView) findViewById(R.id.image_more);
		image_delete = (ImageView) findViewById(R.id.image_delete);
		image_puse=(TextView) findViewById(R.id.image_puse);
		image_conten = (TextView) findViewById(R.id.image_conten);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
		image_puse.setEnabled(true);
		image_puse.setFocusable(true);
		image_conten.setEnabled(true);
		image_conten.setFocusable(true);
		Layout_back = (LinearLayout) findViewById(R.id.Layout_back);
		Layout_delete = (LinearLayout) findViewById(R.id.Layout_delete);

		prantView = getWindow().getDecorView();
		lv_message = (ListView) findViewById(R.id.lv_message);
		// The adapter is given list_massage, and request passes the same list again through
		// setList after appending.
		adapter = new Earth_MessagePersonAdapt(context, list_massage);
		lv_message.setAdapter(adapter);

		// These buttons, like the popup items wired later, all route to onClick below.
		image_back.setOnClickListener(this);
		image_more.setOnClickListener(this);
		image_conten.setOnClickListener(this);
		image_puse.setOnClickListener(this);
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens the conversation for the tapped row, passing its member id and name under
				// the keys objid and getName.
				Intent intent = new Intent(context,
						Earth_message_communication.class);
				String objid = list_massage.get(arg2).getMemberid();
				String getName = list_massage.get(arg2).getName();
				intent.putExtra("objid", objid);
				intent.putExtra("getName", getName);
				startActivity(intent);
			}
		});
		lv_message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A long-press enters selection mode: the delete bar replaces the back bar and the
				// adapter is put into its setXianshi(true) state.
				Layout_delete.setVisibility(View.VISIBLE);
				Layout_back.setVisibility(View.GONE);
				deletenumber = deletenum + 1;
				adapter.setXianshi(true);
				adapter.isXianshi();
				adapter.notifyDataSetChanged();
				// Returning true consumes the long-press, so the item click does not also open the
				// conversation.
				return true;
			}
		});

	}

	private void refresh() {
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		// Reads the list size at the moment of the call; with 10 rows or fewer the footer view is
		// hidden.
		if (list_massage.size() <= 10) {
			lv_refresh.mFooterView.setVisibility(View.GONE);
		}

		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(final PullToRefreshView view) {

				/**
				 * 导入数据
				 */
				lv_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						rows = 8;
						list_massage.clear();
						request(rows, page);
						// The header is closed as soon as the request is sent, without waiting for
						// the response.
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(final PullToRefreshView view) {
				/**
				 * 导入数据
				 */
				page++;
				request(rows, page);
				lv_refresh.onFooterRefreshComplete();
			}
		});

	}

	/**
	 * One handler serves the activity's buttons and the views in both popups, all of which
	 * register this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_jubao:

			Intent intent = new Intent(context, MyReportActivity.class);
			startActivity(intent);
			popWindow.dismiss();

			break;
		case R.id.image_back:
			finish();
			break;
		case R.id.image_more:
			popwindow(prantView);

			break;
		// Leaves selection mode without deleting anything.
		case R.id.image_puse:
			System.out.println("========image_delete========");
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			adapter.setXianshi(false);
		    adapter.notifyDataSetChanged();
	        break; 
			
		case R.id.image_delete:
			Layout_delete.setVisibility(View.VISIBLE);
			Layout_back.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			popWindow3.dismiss();

			break;
		// delete() rebuilds Msgids from the checked rows; when none are checked it stays null, a
		// toast says nothing was selected, and no popup appears.
		case R.id.image_conten:
			System.out.println("========image_delete========");
			delete();
			isAllDelete = false;
			if (Msgids == null) {
				Toast.makeText(context, "未勾选删除消息", Toast.LENGTH_LONG).show();

			} else {

				// The popup must be shown first, because text_errow exists only after
				// ShowPopwindow has inflated its layout the first time.
				ShowPopwindow(prantView);
				text_errow.setText("你确定删除所选的消息");
			}
			break;
		case R.id.LinearLayout_fisb:
			popWindow.dismiss();
			break;
		// Confirm button of the popup: sends the delete, then leaves selection mode; the list
		// reloads only after the server reports success.
		case R.id.tv_sure:
			System.out.println("========image_delete========");
			Layout_delete.setVisibility(View.GONE);
			 Layout_back.setVisibility(View.VISIBLE);
			 if (isAllDelete) {
				 // 不带 objid 时服务端清空全部私信
				 Msgids = null;
			 }
			 deleteMessage();
			 adapter.setXianshi(false);
		     adapter.notifyDataSetChanged();
			popWindow4.dismiss();
			break;
		// Cancel button of the popup: leaves selection mode, and the checked rows are not sent.
		case R.id.tV_puse:
			Layout_delete.setVisibility(View.GONE);
			 Layout_back.setVisibility(View.VISIBLE);
			 adapter.setXianshi(false);
		     adapter.notifyDataSetChanged();
			popWindow4.dismiss();
		
			break;
		case R.id.tv_return:
			Intent intent2 = new Intent(context,
					Earth_message_communication.class);
			startActivity(intent2);
			popWindow.dismiss();
			break;

		// Marks messages read with type 1 and no ids, then reloads the list after success.
		case R.id.textView_read:
			MessageRead();
			popWindow3.dismiss();

			break;
		// Enters the same selection mode as a long-press.
		case R.id.tv_delete:
			Layout_delete.setVisibility(View.VISIBLE);
			Layout_back.setVisibility(View.GONE);
			deletenumber = deletenum + 1;
			adapter.setXianshi(true);
			adapter.notifyDataSetChanged();
			popWindow3.dismiss();
			break;

		// The clear-all path skips delete(), so Msgids keeps its earlier value until tv_sure nulls
		// it because isAllDelete is true.
		case R.id.tv_alldelete:
			isAllDelete = true;
			ShowPopwindow(prantView);
			text_errow.setText("确定清空全部信息？");
			popWindow3.dismiss();
			break;
		default:
			break;
		}
	}

	// 所有消息接口
	public void request(int rows, final int page) {
		// Fetches one page of rows; reload callers pass page 1 with a larger row count to get
		// everything at once. The rows parameter hides the field of the same name, while page is
		// compared against the field below.
		final SGHttpClient sgHttpClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// The token is taken from slot 3 of the saved data.
		if (SaveData.getData(context)[3] != null) {
			baseRequest.put("token", SaveData.getData(context)[3]);
		}
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("page", page + "");
		baseRequest.put("rows", rows + "");
		sgHttpClient.doPost("https://api.app.example/message/shownew", baseRequest,
				new CallBack() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						result = gson.fromJson(content,
								Earth_MessagePersonMode.class);
						// Only a success value of "0" counts as a good response; any other value
						// leaves the list unchanged.
						if (result.getSuccess().equals("0")) {
							adapter.notifyDataSetChanged();
							list_mas = result.getEntities().getRows();
							// The field is stepped back only if it still equals the requested
							// page, so a header pull that reset it to 1 in the meantime is not
							// undone; an empty page 4 sets page to 3.
							if (list_mas.isEmpty() && page > 1 && Earth_MessagePerson.this.page == page) {
								Earth_MessagePerson.this.page = page - 1;
							}
							list_massage.addAll(list_mas);
							// The empty placeholder appears only when the whole list is empty, not
							// when just the last page was.
							if (list_massage.size() > 0) {
								layout_empty.setVisibility(View.GONE);
								adapter.setList(list_massage);
								adapter.notifyDataSetChanged();
							}

							else {
								layout_empty.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						// The same rollback applies on failure: a failed page 2 sets page back to
						// 1, so the next pull-up retries page 2.
						if (page > 1 && Earth_MessagePerson.this.page == page) {
							Earth_MessagePerson.this.page = page - 1;
						}
					}
				});
	}

	/**
	 * Takes every row out of list_massage while joining their member ids, so ids a and b give
	 * "a,b", then sends the delete at once without a confirmation popup.
	 */
	public void all_choose() {
		StringBuffer buffer = new StringBuffer();
		for (Iterator<rows> iter = list_massage.iterator(); iter.hasNext();) {
			rows item = iter.next();
			String Msgid = item.getMemberid();
			item.setXuanzhong(true);
			buffer.append(Msgid + ",");
			iter.remove();
		}
		String ids = buffer.toString();
		// The trailing comma is cut off; with no rows, Msgids keeps its earlier value.
		if (ids.length() >= 1) {
			Msgids = ids.substring(0, ids.length() - 1);

		}
		deleteMessage();
	}

	public void delete() {
		// 只保留本次勾选的消息
		Msgids = null;
		StringBuffer buffer = new StringBuffer();
		// Only rows flagged by isXuanzhong count, and they stay in the list until a successful
		// delete triggers a reload.
		for (Iterator<rows> iter = list_massage.iterator(); iter.hasNext();) {
			rows item = iter.next();
			if (item.isXuanzhong()) {
				String Msgid = item.getMemberid();
				buffer.append(Msgid + ",");
			
			}
		}
		String ids = buffer.toString();

		// With checked ids x and y, the buffer "x,y," becomes "x,y"; with none checked, Msgids
		// stays null from above.
		if (ids.length() >= 1) {

			Msgids = ids.substring(0, ids.length() - 1);

		}

	}

	// 删除消息接口
	public void deleteMessage() {
		// Sends Msgids as objid; on success it clears the list and reloads rows * page rows from
		// page 1, so the list is reloaded to the depth already paged in.
		final SGHttpClient sgHttpClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		if (SaveData.getData(context)[3] != null) {
			baseRequest.put("token", SaveData.getData(context)[3]);
		}
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("objid", Msgids);
		sgHttpClient.doPost("https://api.app.example/message/removemsg", baseRequest,
				new CallBack() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						result = gson.fromJson(content,
								Earth_MessagePersonMode.class);

						if (result.getSuccess().equals("0")) {
							list_massage.clear();
							request(rows * page, 1);
						}
					}
				});
	}

	// 标记请求
	public void MessageRead() {
		// Sends type 1 with no ids; on success it reloads the list the same way deleteMessage
		// does.
		final SGHttpClient sgHttpClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		if (SaveData.getData(context)[3] != null) {
			baseRequest.put("token", SaveData.getData(context)[3]);
		}
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("type", "1");
		System.out.println("=Msgids===========" + Msgids);
		sgHttpClient.doPost("https://api.app.example/message/markread", baseRequest,
				new CallBack() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						result = gson.fromJson(content,
								Earth_MessagePersonMode.class);
						System.out.println("=======result======="
								+ result);
						if (result.getSuccess().equals("0")) {
							System.out
									.println("=====Success================");
							list_massage.clear();
							System.out
									.println("========mDataArrays=================");
							request(rows * page, 1);

						}
					}

				});
	}

	public void popwindow(View parent) {
		// The menu popup is inflated and wired once, then reused on later taps.
		if (popWindow3 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_pulldown_si, null);
			popWindow3 = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			initPop3(view);
		}
		popWindow3.setFocusable(true);
		popWindow3.setOutsideTouchable(true);
		// The background drawable, together with outside-touchable, lets a touch outside the popup
		// close it.
		popWindow3.setBackgroundDrawable(new BitmapDrawable());
		popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Placed at the top right of the decor view.
		popWindow3.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);
	}

	private void initPop3(View view) {
		tv_read = (TextView) view.findViewById(R.id.textView_read);
		tv_delete = (TextView) view.findViewById(R.id.tv_delete);
		tv_alldelete = (TextView) view.findViewById(R.id.tv_alldelete);
		tv_read.setEnabled(true);
		tv_read.setFocusable(true);
		tv_delete.setEnabled(true);
		tv_delete.setFocusable(true);
		tv_alldelete.setEnabled(true);
		tv_alldelete.setFocusable(true);
		tv_delete.setOnClickListener(this);
		tv_alldelete.setOnClickListener(this);
		tv_read.setOnClickListener(this);
	}

	// 删除消息确认弹窗
	public void ShowPopwindow(View parent) {
		// The confirmation popup is created once; initPop5 gives it a default text that callers
		// overwrite after each show.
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
		popWindow4.showAtLocation(parent, Gravity.TOP | Gravity.CENTER, 0, 0);
	}

	private void initPop5(View view) {
		tV_puse = (TextView) view.findViewById(R.id.tV_puse);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		text_errow = (TextView) view.findViewById(R.id.text_errow);
		tV_puse.setEnabled(true);
		tV_puse.setFocusable(true);
		tv_sure.setEnabled(true);
		tv_sure.setFocusable(true);
		tV_puse.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		// Default prompt, replaced by the caller's setText right after the popup is shown.
		text_errow.setText("确定清空全部信息？");
	}

	protected void onPause() {
		super.onPause();
	}
}
