/*
 * Lets the user type an organization name and pick from matching suggestions, then hands the
 * chosen text back to the calling screen. On start it reads the previous text from the "contents"
 * extra, drops the local User table and refills it from a server request, saving one row per
 * returned organization. Each text change, focus gain or click on the edit field runs a LIKE query
 * on objName into groupsThree, and when the text and the result are both non-empty it posts
 * message 333 to mHandler, which rebuilds the list adapter. The right title button returns the
 * edited text with result code 220.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.GroupAdapterThree;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.User;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivityTwo extends BaseActivityNoSliding {

	private static final String LOG_TAG = "ApplyActivityTwo";
	protected DialogView dialogView;

	private TitleLayout titleLayout;
	private int heightScreen, widthScreen;
	/**
	 * contents is the text received from the caller and shown on entry; content is the text sent
	 * back when the user confirms.
	 */
	private String contents = "";
	private String content = "";
	private EditText et_content;
	private int position = -1;

	private ListView lv_group_three;
	private GroupAdapterThree groupAdapterThree;
	/**
	 * groupsThree is replaced by a new list on every query, while shownGroups keeps the list the
	 * adapter was last built from, so row taps index what is on screen.
	 */
	private List<User> groupsThree = new ArrayList<>();
	private List<User> shownGroups = new ArrayList<>();

	private DbUtils db;
	private User user = new User();
	private int ifOne = 0;
	private Bundle getbundle;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_text);
		getcontent();
		initViews();
		registerListeners();
	}

	/**
	 * Runs before initViews, which needs contents to decide between showing the hint and
	 * prefilling the field.
	 */
	public void getcontent() {
		Intent intent = this.getIntent();
		getbundle = intent.getExtras();
		if (getbundle != null) {
			contents = getbundle.getString("contents");
			Log.e("contents==", "contents==" + contents);
		}
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("完成");
		titleLayout.getRightTextView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("辅导机构");

		lv_group_three = (ListView) findViewById(R.id.lv_group);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setFocusable(true);

		// Incoming text equal to the hint is treated like no text, so the hint string is never
		// shown as real input.
		if ("".equals(contents) || "请输入辅导机构".equals(contents)) {
			et_content.setHint("请输入辅导机构");

		} else {
			et_content.setText(contents);
		}
		try {
			// Dropping the table first means the suggestions hold only rows saved from this
			// activity's own fetch; any exception here is swallowed and the field works without
			// suggestions.
			db = DbUtils.create(this, "dodofans");
			if (db.tableIsExist(User.class)) {
				db.dropTable(User.class);
			}
			getSuperOrganization();
		} catch (Exception e) {
		}

		Log.e("==", "list333==" + groupsThree.toString());

	}

	/**
	 * deleteAll removes only the rows of the latest query result, not every saved organization;
	 * the table itself is dropped again on the next create.
	 */
	protected void onDestroy() {
		try {

			contents = "";
			hide();
			ifOne = 0;
			db.deleteAll(groupsThree);
			db.close();
			if (groupsThree != null) {
				groupsThree.clear();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void registerListeners() {

		titleLayout.getLeftTextView().setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);
		lv_group_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					final int position, long id) {
				// Setting the text also fires afterTextChanged, so the list is re-queried with the
				// chosen name.
				et_content.setText((shownGroups.get(position)).getObjName());
			}
		});

		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable et) {
				try {

					// The trimmed text is wrapped in % wildcards, so typing "ab" matches any
					// objName containing "ab" anywhere.
					groupsThree = db.findAll(Selector.from(
							User.class).where("objName", "like",
							"%" + et.toString().trim() + "%"));
					// findAll can give null instead of an empty list, which would make the size
					// checks below throw.
					if (groupsThree == null) groupsThree = new ArrayList<>();

					Log.e("==", "list==" + groupsThree.toString());
					Log.e("==", "list.size()==" + groupsThree.size());
					// When the text is empty or nothing matches, no message is sent and the list
					// keeps showing its previous suggestions.
					if (et.toString().trim().length() > 0) {// 输入不为空
						if (groupsThree.size() > 0) {// 能查到输入内容相关姓名的记录

							Log.e("==", "list222==" + groupsThree.toString());
							Message message = new Message();
							message.what = 333;
							mHandler.sendMessage(message);

						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

		});
		// Repeats the text-change query on focus gain, so suggestions appear for prefilled text
		// without typing.
		et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					try {
						String textString = et_content.getText().toString()
								.trim();
						groupsThree = db.findAll(Selector.from(
								User.class).where("objName", "like",
								"%" + textString + "%"));
						if (groupsThree == null) groupsThree = new ArrayList<>();
						Log.e("==", "textString.length()==" + textString.length());
						if (textString.length() > 0) {// 输入的信息长度大于0
							if (groupsThree.size() > 0) {// 能查到输入内容相关姓名的记录
								Message message = new Message();
								message.what = 333;
								mHandler.sendMessage(message);

							}
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}

		});

		// Handles taps while the field already has focus, where the focus listener does not fire
		// again.
		et_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String textString = et_content.getText().toString().trim();
					groupsThree = db.findAll(Selector.from(
							User.class).where("objName", "like",
							"%" + textString + "%"));
					if (groupsThree == null) groupsThree = new ArrayList<>();

					if (textString.length() > 0) {// 输入的信息长度大于0
						if (groupsThree.size() > 0) {// 能查到输入内容相关姓名的记录
							Message message = new Message();
							message.what = 333;
							mHandler.sendMessage(message);

						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_textview:
			hide();
			finish();
			break;
		case R.id.right_textview:
			content = StringUtil.splitSpace(et_content.getText().toString()
					.trim());
			Log.e("contents==", "contents00==" + contents);
			// Empty text or the hint text finishes without setResult, so the caller receives the
			// default cancelled result and no "content" extra.
			if ("".equals(content) || "请输入辅导机构".equals(content)) {

			} else {
				Intent intent = new Intent();
				intent.putExtra("content", content);
				setResult(220, intent);
			}
			hide();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void isAvailable() {
	}

	/**
	 * Any view attached to the window supplies a valid token for hiding the keyboard; the title
	 * layout is used here.
	 */
	public void hide() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleLayout.getWindowToken(), 0);
	}

	/**
	 * Message 333 is delivered on the thread that created this handler, so the adapter rebuild
	 * runs after the listener that posted it returns.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 333:
				initData();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Sends only app, system and API version fields; every row of entities.rows becomes a User
	 * with objName and objId saved to the local table.
	 */
	private void getSuperOrganization() {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		Log.e("ApplyActivityTwoRequest", baseRequest.get().toString());
		sClient.doPost("https://api.appserver.example/object/transform/1050", baseRequest,
				new CallBack() {

					// 请求开始
					public void onStart() {
						super.onStart();
					}

					// 请求成功
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("ApplyActivityTwo请求成功", content);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(content);
							// A success value of 0 means the rows can be read; any other value
							// shows the server's info text instead.
							if (jsonObject.getInt("success") == 0) {

								JSONObject Object = jsonObject.getJSONObject("entities");
								if (!Object.isNull("rows")) {
									JSONArray jsonArray = Object.getJSONArray("rows");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray.getJSONObject(i);

										try {
											User user = new User();
											user.setObjName(object.getString("objName"));
											user.setObjId(object.getString("objId"));
											// A failed save is logged and the loop continues with
											// the next row, while a JSON error stops the remaining
											// rows.
											db.save(user);
										} catch (DbException e) {
											e.printStackTrace();
										}
									}
								}

							} else {
								Toast.makeText(context, jsonObject.getString("info"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Log.e("ApplyActivityTwo解析失败", e + "");
							e.printStackTrace();
						}

					}

					// 请求失败
					public void onFail(String error) {
						super.onFail(error);
						Log.e("ApplyActivityTwo响应失败", error);
						ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
					}
				});
	}


	/**
	 * Example: "ab" yields three matches and they are shown; then "abz" yields none, so no rebuild
	 * happens and shownGroups still holds the three rows, keeping tap positions in range.
	 */
	private void initData() {
		shownGroups = groupsThree;
		groupAdapterThree = new GroupAdapterThree(context, groupsThree);
		lv_group_three.setAdapter(groupAdapterThree);
		groupAdapterThree.notifyDataSetChanged();

	}

}
