/*
 * A conversation screen for the chat partner named by the intent extra "objid". receiveMessage
 * posts the token, objid, page and rows, parses the reply with Gson, reverses the page and inserts
 * it at the front of mDataArrays, the list the adapter shows. Sending a message or deleting
 * messages successfully clears that list, resets page to 1 and reloads. State shared across calls:
 * page, the isfresh flag that blocks sending while a pull refresh is pending, Msgids built by
 * delete() or all_choose(), and isall_delete, which the menu sets before deleteMessage reads it.
 * The three popups are inflated on first use and reused afterwards.
 */
package com.prisadex.dodofans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.prisadex.dodofans.adapter.Earth_message_communicationAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.Massages;
import com.prisadex.dodofans.model.earth_receiveMessage_Mode;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Earth_message_communication extends BaseActivityNoSliding implements  View.OnClickListener{
	private ListView mListView;
	private Button mBtnSend;
	private PopupWindow popWindow3, popWindow4, popWindow5;
	private TextView tv_delete, tv_alldelete, tV_puse, tv_sure,tV_puse2,tv_sure2,
			tv_read, tv_name, text_errow;
	private EditText mEditTextContent;
	private ImageView image_back, image_more, image_delete;
	TextView tV_titel;
	private TextView image_puse;
	private TextView image_conten;
	private LinearLayout Layout_back;
	private LinearLayout Layout_delete;
	private View parent;
	private LinearLayout LinearLayout_kill;
	private Earth_message_communicationAdapter mAdapter;
	/**
	 * The list the adapter displays. The same instance is passed at construction and again through
	 * setList, so it is changed in place and never replaced.
	 */
	private List<Massages> mDataArrays = new ArrayList<Massages>();
	/**
	 * The most recently received page, already reversed before it is merged into mDataArrays.
	 */
	private List<Massages> mData = new ArrayList<Massages>();
	private earth_receiveMessage_Mode result;
	private PullToRefreshView lv_refresh;
	boolean isimage = false;
	String contString;
	/**
	 * Page size sent as "rows". page starts at 1 and is raised by each header pull to fetch the
	 * next page.
	 */
	int rows = 10;
	int page = 1;
	/**
	 * isfresh is false from the moment a pull refresh starts until a receiveMessage reply arrives.
	 * isall_delete makes deleteMessage send objid with an empty msgid instead of Msgids.
	 */
	private boolean isfresh = true, isall_delete;
	/**
	 * Comma-joined ids of the messages to delete, for example "12,15", or null when delete() found
	 * none checked.
	 */
	String Msgids;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anctivity_earth_message_com);
		initView();
		// Loads page 1 as soon as the views and the adapter exist. The pull listeners are attached
		// afterwards.
		receiveMessage(rows, page);
		refresh();
	}

	public void initView() {
		// The title comes from the "getName" extra.
		String getName =getIntent().getStringExtra("getName");
		tV_titel = (TextView)findViewById(R.id.tV_titel);
		tV_titel.setText(getName);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_more = (ImageView) findViewById(R.id.image_more);
		image_delete = (ImageView) findViewById(R.id.image_delete);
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
		Layout_back = (LinearLayout) findViewById(R.id.Layout_back);
		Layout_delete = (LinearLayout) findViewById(R.id.Layout_delete);
		// The decor view serves as the anchor when each popup is shown.
		parent = getWindow().getDecorView();

		LinearLayout_kill = (LinearLayout) findViewById(R.id.LinearLayout_kill);

		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new Earth_message_communicationAdapter(context, mDataArrays);
		mListView.setAdapter(mAdapter);

		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);

		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		mEditTextContent
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					@SuppressLint("RtlHardcoded")
					public void onFocusChange(View v, boolean hasFocus) {
						// While focused, the hint is cleared and gravity ends as CENTER_VERTICAL
						// because the later setGravity call replaces the earlier one. On losing
						// focus the text is centred.
						if (hasFocus) {
							mEditTextContent.setGravity(Gravity.LEFT);
							mEditTextContent.setGravity(Gravity.CENTER_VERTICAL);
							mEditTextContent.setHint("");
						} else {
							mEditTextContent.setGravity(Gravity.CENTER);
						}
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Removes the tapped row from the local list only. No request is sent.
				mDataArrays.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void refresh() {
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		// Checked once, when the listeners are attached. With 10 or fewer items the footer view is
		// hidden.
		if (mDataArrays.size() <= 10)
			lv_refresh.mFooterView.setVisibility(View.GONE);
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// After 100 ms, moves to the next page and clears isfresh so sending is refused.
				// Completion is signalled right after the request is started, without waiting for
				// the reply, which prepends the page.
				lv_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						page++;
						isfresh = false;
						receiveMessage(rows, page);
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 100);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Starts over: back to page 1, empties the list and redraws it, then reloads.
				page = 1;
				isfresh = false;
				mDataArrays.clear();
				mAdapter.notifyDataSetChanged();
				receiveMessage(rows, page);
				lv_refresh.onFooterRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clicks from the main layout and from all three popups come to this one handler, matched
		// by view id.
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.image_more:
			popwindow(parent);

			break;
		// Leaves selection mode: the delete bar is hidden, the normal bars return and the
		// adapter's display flag is switched off.
		case R.id.image_puse:
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			LinearLayout_kill.setVisibility(View.VISIBLE);
			mAdapter.setXianshi(false);
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.image_conten:
			// delete() leaves Msgids null when nothing is checked. text_errow is set after
			// ShowPopwindow because initPop5 assigns that view only when the popup is first
			// inflated.
			delete();
			if (Msgids == null)
				Toast.makeText(context, "未勾选所要消息", Toast.LENGTH_LONG).show();
			else {
				ShowPopwindow(parent);
				text_errow.setText("你确定删除所选的消息");
			}

			break;
		case R.id.btn_send:
			// Sending is refused between the start of a pull refresh and its reply.
			if (isfresh) {
				send();
			} else {
				ToastHelper.showToast(context, "正在刷新数据，请稍后", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.tv_sure:                   //删除所选消息
			// Confirms deletion of the checked messages. isall_delete is false here because the
			// tv_delete menu entry set it before selection mode began.
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			LinearLayout_kill.setVisibility(View.VISIBLE);
			deleteMessage();
			mAdapter.setXianshi(false);
			mAdapter.notifyDataSetChanged();
			popWindow4.dismiss();
			break;
		case R.id.tV_puse:
			System.out.println("========R.id.tV_puse======");
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			LinearLayout_kill.setVisibility(View.VISIBLE);
			mAdapter.setXianshi(false);
			mAdapter.notifyDataSetChanged();
			popWindow4.dismiss();
			break;
		case R.id.tv_sure2:                   //清空所有消息
			// Confirms clearing the whole conversation. isall_delete was set to true by the
			// textView_read entry, so the request names objid rather than single message ids.
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			LinearLayout_kill.setVisibility(View.VISIBLE);
			System.out.println("========image_delete========");
			all_choose();
			mAdapter.setXianshi(false);
			mAdapter.notifyDataSetChanged();
			popWindow5.dismiss();
			break;
		case R.id.tV_puse2:
			System.out.println("========R.id.tV_puse======");
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			LinearLayout_kill.setVisibility(View.VISIBLE);
			mAdapter.setXianshi(false);
			mAdapter.notifyDataSetChanged();
			popWindow5.dismiss();
			break;
		case R.id.textView_read:
			// Chooses clear-all: the flag is set before the confirmation popup opens, and the menu
			// popup is closed.
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			LinearLayout_kill.setVisibility(View.GONE);
			isall_delete = true;
			ShowPopwindow2(parent);
			popWindow3.dismiss();
			break;
		case R.id.tv_delete:
			// Enters selection mode: the delete bar is shown, the other bars are hidden, and the
			// adapter's display flag is switched on so rows can be checked.
			Layout_delete.setVisibility(View.VISIBLE);
			Layout_back.setVisibility(View.GONE);
			LinearLayout_kill.setVisibility(View.GONE);
			isall_delete = false;
			mAdapter.setXianshi(true);
			mAdapter.notifyDataSetChanged();
			popWindow3.dismiss();
			break;
		default:
			break;
		}
	}

	public void send() {
		// A request is made only if the text passed through StringUtil.splitSpace is not empty.
		// The field is cleared as soon as the request starts, not on success. The soft keyboard is
		// toggled in both branches.
		contString = mEditTextContent.getText().toString();
		if (!StringUtil.splitSpace(contString).equals("")) {
			sendMessage();
			mEditTextContent.setText("");
			mListView.setSelection(mListView.getCount() - 1);

		} else {
			ToastHelper.showToast(context, "消息内容不能为空", Toast.LENGTH_SHORT);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void sendMessage() {
		// The token is read from index 3 of SaveData.getData. On a success code of "0" the list is
		// emptied and page 1 reloaded, so the sent message arrives from the server. Any exception
		// while parsing the reply is caught, and the list is left unchanged.
		SGHttpClient sgHttpClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		if (SaveData.getData(context)[3] != null) {
			baseRequest.put("token", SaveData.getData(context)[3]);
		}
		String objid = getIntent().getStringExtra("objid");

		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("msg", contString);
		baseRequest.put("objid", objid);

		sgHttpClient.doPost("https://api.app.example/message/send",
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						try {
							Gson gson = new Gson();
							result = gson.fromJson(content,
									earth_receiveMessage_Mode.class);
							if (result.getSuccess().equals("0")) {
								mDataArrays.clear();
								mAdapter.notifyDataSetChanged();
								page = 1;
								receiveMessage(rows, page);
							}

						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * The parameters shadow the fields of the same names, so the request uses the values passed
	 * in. Example: with [m5..m1] shown, a reply page [x3,x2,x1] is reversed to [x1,x2,x3] and
	 * inserted at index 0, giving [x1,x2,x3,m5..m1]. The list then scrolls to the top.
	 */
	public void receiveMessage(int rows, int page) {
		SGHttpClient sgHttpClient = new SGHttpClient(context);
		String objid = getIntent().getStringExtra("objid");
		BaseRequest baseRequest = new BaseRequest();
		if (SaveData.getData(context)[3] != null) {
			baseRequest.put("token", SaveData.getData(context)[3]);
		}
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("objid", objid);
		baseRequest.put("page", page + "");
		baseRequest.put("rows", rows + "");
		sgHttpClient.doPost("https://api.app.example/message/obtain",
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						result = gson.fromJson(content,
								earth_receiveMessage_Mode.class);
						if (result.getSuccess().equals("0")) {
							mData = result.getEntities().getMassages();
							Collections.reverse(mData);
							if (mDataArrays != null) {
								mDataArrays.addAll(0, mData);
							} else {
								mDataArrays.addAll(mData);
							}
							mAdapter.setList(mDataArrays);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(0);
						}
						// Reset whatever the success code is, so sending is allowed again after
						// any parsed reply.
						isfresh = true;
					}
				});
	}

	public void all_choose() {
		// Marks every message as checked and joins all ids with commas, then drops the trailing
		// comma: ids 3 and 7 give "3,7". On an empty list Msgids keeps its previous value.
		// deleteMessage is then called.
		StringBuffer buffer = new StringBuffer();
		Iterator<Massages> iter = mDataArrays.iterator();
		while (iter.hasNext()) {
			Massages s = iter.next();
			String Msgid = s.getMsgid();
			s.setXuanzhong(true);
			buffer.append(Msgid + ",");
		}
		String buffer2 = buffer.toString();
		if (buffer2.length() < 1) {

		} else {
			Msgids = buffer2.substring(0, buffer2.length() - 1);
			System.out.println("====== Objids==========" + Msgids);
		}
		deleteMessage();
	}

	public void delete() {
		// Reset first so that null afterwards means no message is checked, which the image_conten
		// case tests.
		Msgids = null;
		StringBuffer buffer = new StringBuffer();
		Iterator<Massages> iter = mDataArrays.iterator();
		while (iter.hasNext()) {
			Massages s = iter.next();
			if (s.isXuanzhong()) {
				String Msgid = s.getMsgid();
				buffer.append(Msgid + ",");
			}
		}
		String buffer2 = buffer.toString();
		if (buffer2.length() < 1) {

		} else {
			Msgids = buffer2.substring(0, buffer2.length() - 1);
		}

	}

	public void deleteMessage() {
		// Posts either the selected ids, or an empty msgid plus objid when isall_delete is set. On
		// a success code of "0" the list is emptied and page 1 requested again.
		SGHttpClient sgHttpClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		if (SaveData.getData(context)[3] != null) {
			baseRequest.put("token", SaveData.getData(context)[3]);
		}
		baseRequest.put("token", SaveData.getData(context)[3]);
		if (isall_delete) {
			baseRequest.put("msgid", "");
			baseRequest.put("objid", getIntent().getStringExtra("objid"));
		} else {
			baseRequest.put("msgid", Msgids);
		}

		sgHttpClient.doPost("https://api.app.example/message/removemsg",
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						result = gson.fromJson(content,
								earth_receiveMessage_Mode.class);
						System.out.println("=======result======="+String.valueOf(result));
						if (result.getSuccess().equals("0")) {
							System.out.println("=====Success================");
							mDataArrays.clear();
							System.out.println("========mDataArrays=================");
							page = 1;
							receiveMessage(rows, page);
						}
					}
				});
	}
	/**
	 * Formats the current time. "hh" gives the hour on a 12-hour clock with no AM/PM field.
	 */
	private String getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return format.format(new Date());
	}

	/**
	 * 点击更多按钮弹出菜单
	 */

	public void popwindow(View parent) {
		// The menu is inflated and bound once. Each call reapplies the settings and shows the menu
		// at the top right. Outside-touchable together with a background drawable lets a tap
		// outside close the menu.
		if (popWindow3 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_pulldown_si2, null);
			popWindow3 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			initPop3(view);

		}
		popWindow3.setFocusable(true);
		popWindow3.setOutsideTouchable(true);
		popWindow3.setBackgroundDrawable(new BitmapDrawable());
		popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow3.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);
	}

	/**
	 * The textView_read entry, stored as tv_alldelete, starts clear-all. tv_delete starts
	 * selection mode. Both entries are routed to onClick.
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


	public void ShowPopwindow(View parent) {
		// The confirmation popup for deleting checked messages, shown at the top centre and
		// created once.
		if (popWindow4 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_messagedelete, null);
			popWindow4 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			initPop5(view);

		}
		popWindow4.setFocusable(true);
		popWindow4.setOutsideTouchable(true);
		popWindow4.setBackgroundDrawable(new BitmapDrawable());
		popWindow4.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow4.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void initPop5(View view) {
		// Binds cancel (tV_puse), confirm (tv_sure) and the message view text_errow, which onClick
		// fills after showing the popup.
		tV_puse = (TextView) view.findViewById(R.id.tV_puse);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		text_errow = (TextView) view.findViewById(R.id.text_errow);
		tV_puse.setEnabled(true);
		tV_puse.setFocusable(true);
		tv_sure.setEnabled(true);
		tv_sure.setFocusable(true);
		tV_puse.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
	}
	
	
	
	
	public void ShowPopwindow2(View parent) {
		// The confirmation popup for clearing the whole conversation, created on first use and
		// reused.
		if (popWindow5 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_messagedelete2, null);
			popWindow5 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			initPop6(view);

		}
		popWindow5.setFocusable(true);
		popWindow5.setOutsideTouchable(true);
		popWindow5.setBackgroundDrawable(new BitmapDrawable());
		popWindow5.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow5.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void initPop6(View view) {
		// Binds this popup's cancel (tV_puse2) and confirm (tv_sure2) to the shared onClick
		// handler.
		tV_puse2 = (TextView) view.findViewById(R.id.tV_puse2);
		tv_sure2 = (TextView) view.findViewById(R.id.tv_sure2);
		tV_puse2.setEnabled(true);
		tV_puse2.setFocusable(true);
		tv_sure2.setEnabled(true);
		tv_sure2.setFocusable(true);
		tV_puse2.setOnClickListener(this);
		tv_sure2.setOnClickListener(this);
	}
}
