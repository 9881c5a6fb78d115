/*
 * Lists the signed-in user's vouchers in a grid and lets them add new ones or delete existing ones
 * through popup windows, with each action backed by a POST to the server. getOragnizationVoucher
 * fills list_video and passes it to the grid adapter; it runs at start, on pull-down refresh and
 * after each successful add or delete. A grid tap records copyPosition and opens a delete menu
 * that calls getRemoveVoucher. The save button opens the add form: its amount row fetches choices
 * in getMoney and shows them through mHandler, and its OK button runs getData's checks before
 * putAddVoucher. Every request sends the fourth value from SaveData as the token, and the tap
 * handlers check that this value is non-empty and, where they call the server, that a network is
 * connected.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.GroupAdapterTwo;
import com.prisadex.dodofans.adapter.YphVoucherGridAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrganizateVoucherResult;
import com.prisadex.dodofans.model.ppEntityTwo;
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
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑优惠券
 * 
 * */
public class YphCompileVoucherActivity extends BaseActivityNoSliding {

	private TitleLayout titleLayout;
	private DialogView dialogView;
	/**
	 * Screen size in pixels read from LAppLication.metrics; here it only sizes the amount popup to
	 * half the width and a third of the height.
	 */
	private int heightScreen, widthScreen;
	private PullToRefreshView lv_refresh;
	private GridView gv;
	private View view_Money;
	private ListView lv_group_Money;
	private AlertDialog dialog, dialog1;
	private boolean ifget = true;
	private boolean ifgetdata = true;
	private static final String LOG_TAG = "YphCompileVoucherActivity";
	/**
	 * Starts null and is replaced by the rows of each successful getOragnizationVoucher response;
	 * that same list is handed to adapterTwo, so clearing it also empties the grid.
	 */
	private ArrayList<OrganizateVoucherResult.Entitis.Rows> list_video;// 列表
	private YphVoucherGridAdapter adapterTwo;
	private PopupWindow popWindowTwo;// 删除修改
	private PopupWindow popupWindowMoney;
	private PopupWindow popWindowVoucher;// 代金券
	private TextView photograph;
	private TextView albums;
	private LinearLayout cancel;
	private TextView tv_modify;
	/**
	 * Amount choices parsed by getMoney; the amount popup's adapter holds this same list object,
	 * so it is cleared and refilled in place, never replaced.
	 */
	private List<ppEntityTwo> groupsMoney = new ArrayList<ppEntityTwo>();
	/**
	 * Grid position of the last tapped voucher; the delete button reads it when pressed to pick
	 * which voucher id to send.
	 */
	private int copyPosition;
	private TextView tv_title;
	private Button tv_save;// 保存提交
	private TextView tv_modifyVoide;
	private TextView albumsVoide;
	private TextView photographVoide;
	private EditText et_money_one, et_scope, et_use_time, et_rule;
	private TextView tv_money_two, tv_time_one, tv_time_two;
	private LinearLayout layout_money, layout_time_one, layout_time_two;
	private RelativeLayout rlayout_pop;
	private LinearLayout linearLayout1;
	private Button bt_ok;
	/**
	 * Form values captured by getData just before submitting; putClear resets them together with
	 * the form after a successful add. buyNotes is only ever assigned the empty string here, so it
	 * is sent empty.
	 */
	private String price = "", value = "", buyNotes = "", scope = "",
			startTime = "", endTime = "", useTime = "", useRules = "";
	private Bundle sendBundle;
	/**
	 * Today's date as a yyyyMMdd string, rebuilt by getData on every submit that passes the first
	 * checks.
	 */
	private String times;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yph_compile_voucher);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		// One wait-dialog helper is shared by all requests; each request closes it before showing
		// it again.
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("完成");
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("优惠券管理");
		tv_save = (Button) findViewById(R.id.tv_save);
		lv_refresh = (PullToRefreshView) findViewById(R.id.huodong_pull_refresh_view);
		gv = (GridView) findViewById(R.id.mygridview);

		// The adapter is built while list_video is still null; getOragnizationVoucher later
		// supplies the real list through setList.
		adapterTwo = new YphVoucherGridAdapter(context, list_video, 2);
		gv.setAdapter(adapterTwo);
		// 已登录时加载代金券列表
		if ((SaveData.getData(context)[3] == null)
				|| ("".equals(SaveData.getData(context)[3]))) {
		} else {
			// Exceptions thrown while starting the request are printed and ignored so the screen
			// still opens; with no stored token nothing is fetched and the grid stays empty.
			try {
				getOragnizationVoucher();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void registerListeners() {
		// Save clicks are routed to this activity's onClick.
		tv_save.setOnClickListener(this);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is stored before any check, so the delete menu opened afterwards
				// acts on this item.
				copyPosition = position;
				Log.e("==", "copyPosition==" + copyPosition);
				Log.e("==", "size()==" + (list_video.size() + 1));
				if ((SaveData.getData(context)[3] == null)
						|| ("".equals(SaveData.getData(context)[3]))) {
				} else {
					// With no token the tap does nothing; with a token but no connected network
					// only a toast is shown.
					if (!isNetworkAvailable(YphCompileVoucherActivity.this)) {
						ToastHelper.showToast(context, "无法连接到服务器,请检查网络",
								Toast.LENGTH_SHORT);
					} else {
						showPopupWindow_Two(gv);
					}
				}
			}
		});

		// 下拉刷新加载数据
		lv_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// After a 1000 ms delay the list is emptied and redrawn so stale rows
						// vanish, then the fetch is started and the header is marked complete as
						// soon as getOragnizationVoucher returns.
						lv_refresh.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									// 清空
									if (list_video != null) {
										list_video.clear();
										adapterTwo.notifyDataSetChanged();
									}
									getOragnizationVoucher();
									lv_refresh.onHeaderRefreshComplete();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 1000);
					}
				});
		// 上拉加载
		lv_refresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {

						try {

							// Pulling up only ends the footer animation; no further rows are
							// requested.
							lv_refresh.onFooterRefreshComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Saving needs a token: without one the login prompt opens; with one but no connected
		// network a toast shows; otherwise the add form pops up.
		case R.id.tv_save:
			if ((SaveData.getData(context)[3] == null)
					|| ("".equals(SaveData.getData(context)[3]))) {
				showDialog();
			} else {
				if (!isNetworkAvailable(YphCompileVoucherActivity.this)) {
					ToastHelper.showToast(context, "无法连接到服务器,请检查网络",
							Toast.LENGTH_SHORT);
				} else {
					showPopupWindowVoucher(tv_save);
				}
			}
			break;
		case R.id.left_textview:
			finish();
			break;
		}
	}

	// 菜单1(删除、修改)
	private void showPopupWindow_Two(View parent) {

		// The menu is inflated and wired once, then reused; later taps only show it again, so its
		// listeners read copyPosition at click time.
		if (popWindowTwo == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);

			popWindowTwo = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			initPop2(view);
		}

		popWindowTwo.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindowTwo.setFocusable(true);
		popWindowTwo.setOutsideTouchable(true);
		// A non-null background drawable is set so the outside-touchable setting lets a tap
		// outside dismiss the popup.
		popWindowTwo.setBackgroundDrawable(new BitmapDrawable());
		popWindowTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindowTwo.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initPop2(View view) {
		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		tv_modify = (TextView) view.findViewById(R.id.tv_modify);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		// The photo-selection layout is reused: the photograph and modify rows are hidden and the
		// albums row is relabelled as the delete action.
		photograph.setVisibility(View.GONE);
		tv_modify.setVisibility(View.GONE);
		tv_modify.setText("修改");
		albums.setText("删除");
		albums.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The id is turned into text by appending an empty string before it is sent.
				getRemoveVoucher(list_video.get(copyPosition).getVouchersId()
						+ "");
				popWindowTwo.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowTwo.dismiss();
			}
		});
	}

	// 代金券
	private void showPopupWindowVoucher(View parent) {

		// Created and bound once; field contents survive closing and reopening until putClear
		// empties them after a successful add.
		if (popWindowVoucher == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_yph_voucher, null);

			popWindowVoucher = new PopupWindow(view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			initPopVoide(view);
		}

		popWindowVoucher.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindowVoucher.setFocusable(true);
		popWindowVoucher.setOutsideTouchable(true);
		popWindowVoucher.setBackgroundDrawable(new BitmapDrawable());
		popWindowVoucher
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindowVoucher.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initPopVoide(View view) {
		tv_money_two = (TextView) view.findViewById(R.id.tv_money_two);
		tv_time_one = (TextView) view.findViewById(R.id.tv_time_one);
		tv_time_two = (TextView) view.findViewById(R.id.tv_time_two);

		et_money_one = (EditText) view.findViewById(R.id.et_money_one);
		et_scope = (EditText) view.findViewById(R.id.et_scope);
		et_use_time = (EditText) view.findViewById(R.id.et_use_time);
		et_rule = (EditText) view.findViewById(R.id.et_rule);

		layout_money = (LinearLayout) view.findViewById(R.id.layout_money);
		rlayout_pop = (RelativeLayout) view.findViewById(R.id.rlayout_pop);
		linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
		layout_time_one = (LinearLayout) view
				.findViewById(R.id.layout_time_one);
		layout_time_two = (LinearLayout) view
				.findViewById(R.id.layout_time_two);

		bt_ok = (Button) view.findViewById(R.id.bt_ok);

		// The voucher value cannot be typed: tapping this row fetches the allowed amounts from the
		// server, after the same token and network checks as the save button.
		layout_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if ((SaveData.getData(context)[3] == null)
							|| ("".equals(SaveData.getData(context)[3]))) {
						showDialog();
					} else {
						if (!isNetworkAvailable(YphCompileVoucherActivity.this)) {
							ToastHelper.showToast(context, "无法连接到服务器,请检查网络",
									Toast.LENGTH_SHORT);
						} else {
							getMoney();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		layout_time_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker opens on today's date; the chosen date is written into the label
				// year-month-day with hyphens, which getData strips before comparing.
				Calendar c = Calendar.getInstance();
				DatePickerDialog dialog = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								c.set(year, monthOfYear, dayOfMonth);
								tv_time_one.setText(DateFormat.format(
										"yyy-MM-dd", c));
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));

				dialog.show();
			}
		});
		// Same as the start-date row, but it fills the end-date label.
		layout_time_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Calendar c = Calendar.getInstance();
				DatePickerDialog dialog = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								c.set(year, monthOfYear, dayOfMonth);
								tv_time_two.setText(DateFormat.format(
										"yyy-MM-dd", c));
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));

				dialog.show();
			}
		});
		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getData();
			}
		});
		// The empty listener makes the form body consume its own clicks, so they do not reach
		// rlayout_pop behind it, whose click closes the popup.
		linearLayout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		// Tapping the area around the form closes it without clearing what was entered.
		rlayout_pop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowVoucher.dismiss();
			}
		});
	}

	/**
	 * Reads every form field through the StringUtil helpers, then checks the values in a fixed
	 * order, showing a toast for the first failure and stopping; putAddVoucher runs only when
	 * every check passes.
	 */
	private void getData() {
		price = StringUtil.splitSpace(et_money_one.getText().toString().trim());
		value = StringUtil.splitSpace(tv_money_two.getText().toString().trim());
		scope = StringUtil.myTrim(et_scope.getText().toString());
		startTime = StringUtil.splitSpace(tv_time_one.getText().toString()
				.trim());
		endTime = StringUtil.splitSpace(tv_time_two.getText().toString().trim());
		useTime = StringUtil.myTrim(et_use_time.getText().toString());
		useRules = StringUtil.myTrim(et_rule.getText().toString());

		// Price must be non-empty, match isInteger and parse as an int, then must not exceed the
		// chosen value compared as integers: price 50 against value 100 passes, 150 against 100 is
		// refused. Scope, start date and end date must then be non-empty.
		if ("".equals(price)) {
			ToastHelper.showToast(context, "亲，请填写售价！", Toast.LENGTH_LONG);
		} else if (!isInteger(price + "") || !isParsableInt(price)) {
			ToastHelper.showToast(context, "亲，售价必须为整数！", Toast.LENGTH_LONG);
		} else if ("".equals(value)) {
			ToastHelper.showToast(context, "亲，请选择代金券价值！", Toast.LENGTH_LONG);
		} else if (Integer.parseInt(price) > Integer.parseInt(value)) {
			ToastHelper.showToast(context, "售价不能大于代金券价值", Toast.LENGTH_LONG);
		} else if ("".equals(scope)) {
			ToastHelper.showToast(context, "亲，请填写使用范围！", Toast.LENGTH_LONG);
		} else if ("".equals(startTime)) {
			ToastHelper.showToast(context, "亲，请选择使用开始时间！", Toast.LENGTH_LONG);
		} else if ("".equals(endTime)) {
			ToastHelper.showToast(context, "亲，请选择使用结束时间！", Toast.LENGTH_LONG);
		} else {
			// Builds today as yyyyMMdd by zero-padding a one-digit month or day: month 3 and day 7
			// append "0307" to the year, month 11 and day 5 append "1105". Time.month counts from
			// zero, hence the +1.
			Time t = new Time();
			t.setToNow(); // 取得系统时间。
			int year = t.year;
			int month = t.month + 1;
			int date = t.monthDay;

			// 拼接成yyyyMMdd格式的当前日期
			if (1 == (String.valueOf(month).length())) {
				if (1 == (String.valueOf(date).length())) {
					times = year + "0" + month + "0" + date;

				} else {
					times = year + "0" + month + date;
				}
			} else {
				if (1 == (String.valueOf(date).length())) {
					times = String.valueOf(year) + month + "0" + date;

				} else {
					times = String.valueOf(year) + month + date;
				}
			}

			// Both picked dates lose their hyphens and become yyyyMMdd integers too; each field
			// has a fixed width and the most significant comes first, so comparing the numbers
			// compares the dates.
			int dNumber = Integer.parseInt(times);
			int d1Number = Integer.parseInt(startTime.replace("-", "")
					.toString());
			int d2Number = Integer
					.parseInt(endTime.replace("-", "").toString());
			Log.e("==", "d1Number==" + d1Number);
			Log.e("==", "d2Number==" + d2Number);
			Log.e("==", "dNumber==" + dNumber);

			// Only a start before today or a start after the end is refused; a start equal to
			// today, or equal to the end, passes. Use time and rules are checked last, then the
			// voucher is submitted.
			if (dNumber > d1Number) {
				ToastHelper.showToast(context, "使用开始时间不能小于当前时间！",
						Toast.LENGTH_LONG);
			} else if (d1Number > d2Number) {
				ToastHelper.showToast(context, "使用开始时间不能大于结束时间！",
						Toast.LENGTH_LONG);
			} else if ("".equals(useTime)) {
				ToastHelper.showToast(context, "亲，请填写使用时间！", Toast.LENGTH_LONG);
			} else if ("".equals(useRules)) {
				ToastHelper.showToast(context, "亲，请填写使用规则！", Toast.LENGTH_LONG);
			} else {
				putAddVoucher(price, value, buyNotes, scope, startTime, endTime,
						useTime, useRules);
			}
		}
	}

	/**
	 * 判断是integer类型
	 * */
	public static boolean isInteger(String str) {
		// The pattern allows an optional sign followed by zero or more digits, so "", "-" and "+"
		// all match; getData therefore also checks for emptiness and calls isParsableInt.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}

	/**
	 * Returns false for anything Integer.parseInt rejects, such as "+" alone or "99999999999",
	 * which is beyond int range.
	 */
	private static boolean isParsableInt(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 删除代金券
	 * */
	private void getRemoveVoucher(String vouchersId) {
		// Closes any wait dialog left from an earlier request before showing a new one.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// Common fields (app version, system version, API version, stored token) are sent first,
		// then the voucher id.
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("vouchersId", vouchersId);
		Log.e("YphCompileVoucherActivityRequest+删除代金券", "vouchersId=="
				+ vouchersId);
		sClient.doPost("https://api.voucherhub.example/vochers/remove", baseRequest,
				new CallBack() {

					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onSuccess(String content) {

						super.onSuccess(content);
						Log.e("YphCompileVoucherActivity请求成功+删除代金券", content);
						dialogView.dimissWaitDialog();
						// On success the list is emptied and getOragnizationVoucher reloads it.
						// A success value of 0 means the call worked; otherwise the "info" text
						// is shown.
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") == 0) {

								// getJSONObject throws when "entities" is missing, which skips the
								// reload and toast and lands in the catch, where only the wait
								// dialog is closed.
								JSONObject Object = jsonObject
										.getJSONObject("entities");

								list_video.clear();
								adapterTwo.notifyDataSetChanged();
								getOragnizationVoucher();
								ToastHelper.showToast(context, "删除代金券成功！",
										Toast.LENGTH_LONG);
							} else {
								ToastHelper.showToast(context,
										jsonObject.getString("info"),
										Toast.LENGTH_LONG);
							}
						} catch (JSONException e1) {
							dialogView.dimissWaitDialog();
							e1.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {

						super.onFail(error);
						// On a transport failure only the wait dialog closes; the grid is left as
						// it was.
						dialogView.dimissWaitDialog();
					}

				});
	}

	/**
	 * 添加代金券
	 * */
	private void putAddVoucher(String price, String value, String buyNotes,
			String scope, String startTime, String endTime, String useTime,
			String useRules) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// Same common fields as the delete request, followed by one entry per form value.
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("price", price);// 售价
		baseRequest.put("value", value);// 代金券价值
		baseRequest.put("buyNotes", buyNotes);// 购买须知
		baseRequest.put("scope", scope);// 使用范围
		baseRequest.put("startTime", startTime);// 使用开始时间
		baseRequest.put("endTime", endTime);// 使用结束时间
		baseRequest.put("useTime", useTime);// 使用时间
		baseRequest.put("useRules", useRules);// 使用规则
		sClient.doPost("https://api.voucherhub.example/vochers/add", baseRequest, new CallBack() {

			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(String content) {

				super.onSuccess(content);
				Log.e("YphCompileVoucherActivity请求成功+添加代金券", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {

						JSONObject Object = jsonObject
								.getJSONObject("entities");
						// On success the form popup closes, fields and cached values are reset,
						// and the grid is cleared and reloaded; on failure this request shows the
						// server's "message" text, while delete and amount requests read "info".
						popWindowVoucher.dismiss();
						putClear();
						if (list_video != null) {
							list_video.clear();
							adapterTwo.notifyDataSetChanged();
						}
						getOragnizationVoucher();
						ToastHelper.showToast(context, "添加成功！",
								Toast.LENGTH_LONG);
					} else {
						ToastHelper.showToast(context,
								jsonObject.getString("message"),
								Toast.LENGTH_LONG);
					}
				} catch (JSONException e1) {
					// A malformed body or missing key ends here, leaving the form open with its
					// values intact.
					dialogView.dimissWaitDialog();
					e1.printStackTrace();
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
	 * Empties every form view and the cached strings, so the next opening of the form starts
	 * blank.
	 */
	private void putClear() {
		et_money_one.setText("");
		tv_money_two.setText("");
		et_scope.setText("");
		tv_time_one.setText("");
		tv_time_two.setText("");
		et_use_time.setText("");
		et_rule.setText("");
		price = "";
		value = "";
		buyNotes = "";
		scope = "";
		startTime = "";
		endTime = "";
		useTime = "";
		useRules = "";
	}

	/**
	 * Created as a field, so it is bound to the thread that builds the activity; getMoney's
	 * callback posts what 555 here and the amount popup is then shown from that thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other what code is ignored.
			if (msg.what == 555) {
				showPopupWindowMoney(tv_save);
			}
		}
	};

	// 菜单2(选择代金券金额)
	private void showPopupWindowMoney(View parent) {

		// The popup and its adapter are built once over groupsMoney; later openings reuse them
		// with whatever getMoney last put in that list.
		if (popupWindowMoney == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view_Money = layoutInflater.inflate(R.layout.group_list_yph, null);
			lv_group_Money = (ListView) view_Money.findViewById(R.id.lvGroup);
			tv_title = (TextView) view_Money.findViewById(R.id.tv_title);
			tv_title.setText("选择代金券金额");
			GroupAdapterTwo groupAdapterTwo = new GroupAdapterTwo(this,
					groupsMoney);
			lv_group_Money.setAdapter(groupAdapterTwo);
			groupAdapterTwo.notifyDataSetChanged();
			popupWindowMoney = new PopupWindow(view_Money, widthScreen / 2,
					heightScreen / 3);

		}
		// 使其聚集
		popupWindowMoney.setFocusable(true);
		// 设置允许在外点击消失
		popupWindowMoney.setOutsideTouchable(true);
		// 设置背景
		popupWindowMoney.setBackgroundDrawable(new BitmapDrawable());
		popupWindowMoney.showAtLocation(parent, Gravity.CENTER, 0, 0);

		// The item listener is set again on each show; picking a row writes its name into the
		// amount label, which getData reads as the voucher value, and closes the popup.
		lv_group_Money.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				tv_money_two.setText(groupsMoney.get(position)
						.getActivityName());

				if (popupWindowMoney != null) {
					popupWindowMoney.dismiss();
				}
			}
		});
	}

	/**
	 * 选择代金券金额
	 * */
	private void getMoney() {
		// Loads the allowed voucher amounts: each row's classId and className become a ppEntityTwo
		// whose name is listed and later used as the value.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		Log.e("YphCompileVoucherActivityRequest+获取代金券价值列表", "    url=="
				+ "https://api.voucherhub.example/object/list/1060");
		sClient.doPost("https://api.voucherhub.example/object/list/1060", baseRequest,
				new CallBack() {

					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onSuccess(String content) {

						super.onSuccess(content);
						Log.e("YphCompileVoucherActivity请求成功+获取代金券价值列表",
								content);
						dialogView.dimissWaitDialog();
						// The list is emptied before parsing, so a failed or malformed response
						// leaves no stale choices behind.
						groupsMoney.clear();
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") == 0) {
								JSONObject Object = jsonObject
										.getJSONObject("entities");
								// 判断rows是否存在
								if (!Object.isNull("rows")) {
									JSONArray jsonArray = Object
											.getJSONArray("rows");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray
												.getJSONObject(i);
										ppEntityTwo myEntity = new ppEntityTwo();
										myEntity.setActivityId(object
												.getString("classId"));// Id
										myEntity.setActivityName(object
												.getString("className"));// 名称
										groupsMoney.add(myEntity);
									}
									// The popup is requested only when "rows" is present; a
									// missing or null rows key leaves the list empty and shows
									// nothing, while an empty array still opens an empty popup.
									Message message = new Message();
									message.what = 555;
									mHandler.sendMessage(message);
								}
							} else {
								ToastHelper.showToast(context,
										jsonObject.getString("info"),
										Toast.LENGTH_LONG);
							}
						} catch (JSONException e1) {
							dialogView.dimissWaitDialog();
							e1.printStackTrace();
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
	 * 判断是否有已连接的网络.
	 *
	 * @param activity
	 * @return
	 */
	public boolean isNetworkAvailable(Activity activity) {
		// Uses the application context. Returns true as soon as any network reports CONNECTED;
		// returns false when the service is missing, reports no networks, or none is connected.
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {

			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Empty override of the base-class hook.
	 */
	@Override
	public void isAvailable() {

	}

	public void showDialog() {
		// Not cancellable, so the user must pick the single login item or "稍后"; item 0 opens
		// LoginActivity with "up" set to 1 in the extras.
		dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {

								case 0:
									dialog.dismiss();
									// 跳转到登陆界面
									Intent intent = new Intent(
											YphCompileVoucherActivity.this,
											LoginActivity.class);
									sendBundle = new Bundle();
									sendBundle.putInt("up", 1);// 登陆成功后标示
									intent.putExtras(sendBundle);
									startActivity(intent);
									break;
								}
							}
						}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();

	}

	/**
	 * Fetches the voucher list sending only the token, without the version fields the other
	 * requests add, and parses the reply with Gson into OrganizateVoucherResult.
	 */
	public void getOragnizationVoucher() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.voucherhub.example/vochers/get", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onSuccess(String content) {

						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e("YphCompileVoucherActivity", content);
						try { // 解析代金券列表
							// Any exception while parsing or applying the result, such as a null
							// success field or entities, is caught and dropped silently, leaving
							// the grid unchanged.
							Gson gson = new Gson();
							OrganizateVoucherResult result = gson.fromJson(
									content, OrganizateVoucherResult.class);
							// Success is compared as the string "0"; on a match the response rows
							// replace list_video and are handed to the adapter, otherwise the
							// server message is shown.
							if (result.getSuccess().equals("0")) {
								list_video = result.getEntities().getRows();
								int size = list_video.size();
								// 将最新的请求的列表赋予adapter
								adapterTwo.setList(list_video);
								adapterTwo.notifyDataSetChanged();
							} else {
								ToastHelper.showToast(context, result
										.getMessage(), Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFail(String error) {

						super.onFail(error);
						// A transport failure only closes the wait dialog, so a refresh that fails
						// leaves the grid empty after its earlier clear.
						dialogView.dimissWaitDialog();
					}
				});
	}
}
