/*
 * Lets the user publish a recorded video as a work. It shows a frame of the file passed in the
 * launching intent, pre-fills the category, area and organization from the server, uploads the
 * file, then submits the work record. At creation it fetches a temporary upload token and chains
 * three requests (area list, category list, enrollment info), using the ifs flag and mHandler
 * messages to move from one to the next. Saving takes the file's MD5, asks the server how many
 * bytes of that file it already holds, and streams only the rest on an Upload thread; the returned
 * vedioId is then posted with the form fields by putSuperbaby. Upload state lives in shared fields
 * such as size, sizeTwo, resume, uploads, isUploadings and continues, and after a failure two
 * CountDownTimer subclasses poll the stored size before resuming.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.GroupAdapter;
import com.prisadex.dodofans.adapter.GroupAdapterTwo;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.QueryCodeResult;
import com.prisadex.dodofans.model.ppEntity;
import com.prisadex.dodofans.model.ppEntityTwo;
import com.prisadex.dodofans.observer.Notify;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.ConnectionDetector;
import com.prisadex.dodofans.utils.other.MD5Util;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.TasksCompletedView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpWorkActivity extends BaseActivityNoSliding {
	private static final String LOG_TAG = "UpWorkActivity";
	private EditText et_work_name;
	private LinearLayout layout_category;
	private TextView tv_category;
	private LinearLayout layout_zone;
	private TextView tv_zone;
	private EditText et_teacher;
	private LinearLayout layout_organization;
	private TextView et_organization;
	private Button tv_save;
	private PopupWindow popupWindow;
	private PopupWindow popupWindowTwo;
	private ListView lv_group;
	private ListView lv_group_two;
	private View view;
	private View view_two;
	/**
	 * Screen size from LAppLication.metrics; both pick-list popups are a third of the width by a
	 * quarter of the height, e.g. 1080x1920 gives 360x480.
	 */
	private int heightScreen, widthScreen;
	/**
	 * Category rows filled by getTransform and read by showWindow and by getSuperbaby when it
	 * matches the enrolled classId to a label.
	 */
	private List<ppEntity> groups = new ArrayList<ppEntity>();
	/**
	 * Empty until getSuperbaby fills it or a category row is picked; sent as worksClsId.
	 */
	private String classId = "";
	/**
	 * Area rows filled by getTransformTwo and read by showWindowTwo and getSuperbaby.
	 */
	private List<ppEntityTwo> groupsTwo = new ArrayList<ppEntityTwo>();
	private String areaId = "";
	/**
	 * Empty until an upload succeeds; once set, getData skips the upload and only resubmits the
	 * work record.
	 */
	private String vedioId = "";
	/**
	 * Video path from the launching extras; the empty string hides the play icon.
	 */
	private String filPath = "";
	/**
	 * 0 while the startup chain runs; getSuperbaby sets it to 1, after which getTransform and
	 * getTransformTwo show a wait dialog and open their popup instead of continuing the chain.
	 */
	private int ifs = 0;
	/**
	 * Stays 0 until TimeCount first sees the server-side size grow past sizeTwo.
	 */
	private int ifa = 0;
	/**
	 * Once 1, onLoading no longer pauses the transfer for a non-WiFi connection; either button of
	 * showDialog7 sets it.
	 */
	private int ifb = 0;
	/**
	 * Lets sizeTwo take the size from the first getUploadSize reply only.
	 */
	private int ifc = 0;
	/**
	 * True while no transfer is reporting progress; the first progress callback sets it false and
	 * success or the 933 message sets it true again. It decides whether handler.cancel() is
	 * called.
	 */
	private boolean isUploadings = true;
	protected DialogView dialogView;
	/**
	 * Bytes of this file the server reports as already stored; uploadVideo skips them in the file
	 * and adds them into the progress math. Reset to 0 after a successful upload.
	 */
	private long size = 0;
	/**
	 * Baseline stored size that TimeCount compares each fresh size against to see whether it has
	 * grown.
	 */
	private long sizeTwo = 0;
	/**
	 * Sent as the resume query parameter: 1 after a "0" reply from getUploadSize and before each
	 * TimeCount2 restart, 0 after a "1" reply.
	 */
	private int resume = 0;
	/**
	 * upVoide sets it to 1 so the next getUploadSize reply starts the Upload thread; the request's
	 * onStart sets it back to 0 so later polling replies only refresh size.
	 */
	private int uploads = 0;
	/**
	 * xUtils handle of the current upload POST; null until uploadVideo has sent one.
	 */
	private HttpHandler handler;
	private String uploadUrl = "";
	/**
	 * Temporary token from getlinshitoken, embedded in the upload URL when uploadVideo builds it.
	 */
	private String temptoken = "";
	/**
	 * Set to 1 by the 933 failure message; getData then resumes through the TimeCount polling
	 * instead of starting over with upVoide.
	 */
	private int continues = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_work);
		initViews();
		registerListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a transfer that is still reporting progress so it does not outlive the screen; the
		// timers are cancelled so their onFinish cannot start a new upload after destroy.
		if (!isUploadings) {
			handler.cancel();
		}
		if (times != null) {
			times.cancel();
		}
		if (times2 != null) {
			times2.cancel();
		}
	}

	private TitleLayout titleLayout;
	private AlertDialog dialog;

	@Override
	public void isAvailable() {
	}

	private ImageView iv_voide;
	private ImageView iv_play;

	/**
	 * Reads filPath from the extras and, when it is non-empty, shows a representative frame of the
	 * video as the preview.
	 */
	public void getType() {
		Bundle getbundle = this.getIntent().getExtras();
		if (getbundle != null) {
			filPath = getbundle.getString("filPath");
			Log.e("filPath==", "filPath==" + filPath);
			if ("".equals(filPath)) {
				iv_play.setVisibility(View.GONE);
			} else {
				iv_play.setVisibility(View.VISIBLE);
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				try {
					media.setDataSource(filPath);
					Bitmap bitmaps = media.getFrameAtTime();
					iv_voide.setImageBitmap(bitmaps);
				} finally {
					try {
						// Released in finally so the native retriever is freed even when
						// setDataSource throws.
						media.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void initViews() {
		// Created first because getTransformTwo shows and dismisses its wait dialog.
		dialogView = new DialogView(context);
		try {
			// Requested early so temptoken is usually set before uploadVideo builds its URL; the
			// call returns at once and the token arrives in a callback.
			getlinshitoken();
		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getTopLayout().setBackgroundResource(R.color.bai);
		titleLayout.getTitleTextView().setTextColor(getResources().getColor(R.color.white));
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("取消");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getLeftTextView().setTextColor(getResources().getColor(R.color.hui_01));
		titleLayout.getRightTextView().setText("规则");
		titleLayout.getRightTextView().setVisibility(View.VISIBLE);
		titleLayout.getRightTextView().setTextColor(getResources().getColor(R.color.hui_01));
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("视频作品-发布");
		iv_voide = (ImageView) findViewById(R.id.iv_voide);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		// Must follow the iv_voide and iv_play lookups, since getType writes to both.
		getType();
		et_work_name = (EditText) findViewById(R.id.et_work_name);
		layout_category = (LinearLayout) findViewById(R.id.layout_category);
		tv_category = (TextView) findViewById(R.id.tv_category);
		layout_zone = (LinearLayout) findViewById(R.id.layout_zone);
		tv_zone = (TextView) findViewById(R.id.tv_zone);
		et_teacher = (EditText) findViewById(R.id.et_teacher);
		layout_organization = (LinearLayout) findViewById(R.id.layout_organization);
		et_organization = (TextView) findViewById(R.id.et_organization);
		tv_save = (Button) findViewById(R.id.tv_save);
		// Starts the startup chain: area list, then category list, then enrollment info.
		try {
			getTransformTwo();
		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	private String name = "";
	private String category = "";
	private String zone = "";
	private String teacher = "";
	private String organization = "";
	private String save = "";;

	@Override
	protected void registerListeners() {
		// The activity itself receives these clicks; onClick dispatches them by view id.
		titleLayout.getLeftTextView().setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);
		iv_play.setOnClickListener(this);
		layout_category.setOnClickListener(this);
		layout_zone.setOnClickListener(this);
		layout_organization.setOnClickListener(this);
		tv_save.setOnClickListener(this);

		// A View keeps a single click listener, so this replaces the one set just above. It opens
		// ApplyActivityTwo with the current text so that screen can prefill it, using request code
		// 200.
		layout_organization.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String contents = et_organization.getText().toString()
							.trim();
					Log.e("==", "1--------contents=" + contents);
					Intent intent = new Intent(UpWorkActivity.this,
							ApplyActivityTwo.class);
					Bundle sendBundle = new Bundle();
					sendBundle.putString("contents", contents);
					intent.putExtras(sendBundle);
					startActivityForResult(intent, 200);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code 220 is checked. An empty reply or the placeholder text restores the
		// grey placeholder; any other text is shown in the darker hui_04 colour.
		if (220 == resultCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String content = bundle.getString("content");
					Log.e("content", "content==" + content);
					if (!"".equals(content)
							&& !"请输入辅导机构".equals(content)) {
						et_organization.setText(content);
						et_organization.setTextColor(getResources().getColor(R.color.hui_04));
					} else {
						et_organization.setText("请输入辅导机构");
						et_organization.setTextColor(getResources().getColor(R.color.hui_03));
					}
				}
				super.onActivityResult(220, 200, data);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// After a failure the 933 message relabels this button 继续上传, which routes here to the
		// resume path; any transfer still in flight is cancelled first so two uploads never run at
		// once.
		case R.id.tv_save:
			if (isNetworkAvailable(UpWorkActivity.this) == false) {
				ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG);
			} else {
				if ("继续上传".equals(tv_save.getText())) {
					tv_save.setClickable(true);
					if (!isUploadings) {
						handler.cancel();
					}

					// A connection type other than 1 is the case the dialog titles call non-WIFI,
					// so the user confirms before data is spent; showDialog7 is for resuming and
					// showDialog6 for a first save.
					if (1 != StringUtil.getConnectedType(context)) {
						showDialog7();
					} else {
						// The 500 ms guard drops a second tap before getData can start a second
						// upload.
						if (isFastDoubleClick()) {
							ToastHelper.showToast(context, "点太快了,还没反应过来！",
									Toast.LENGTH_LONG);
						} else {
							getData();
						}
					}

				} else {
					if (1 != StringUtil.getConnectedType(context)) {
						showDialog6();
					} else {
						if (isFastDoubleClick()) {
							ToastHelper.showToast(context, "点太快了,还没反应过来！",
									Toast.LENGTH_LONG);
						} else {
							getData();
						}
					}
				}
			}
			break;
		case R.id.iv_play:
			Intent intent = new Intent(context, PlayVideoActivity.class);
			intent.putExtra("video_path_key", filPath);
			startActivity(intent);
			break;
		case R.id.left_textview:
			finish();
			break;
		case R.id.right_textview:
			Intent intent2 = new Intent(context, RuleActivity.class);
			startActivity(intent2);
			break;
		}
	}

	/**
	 * Non-cancelable confirmation for saving on a non-WiFi link; the only item runs the same
	 * cancel-then-getData steps as the WiFi path.
	 */
	public void showDialog6() {
		dialog = new AlertDialog.Builder(UpWorkActivity.this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("当前为非WIFI状态,是否保存！")
				.setItems(new String[] { "保存" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									if (isFastDoubleClick()) {
										ToastHelper.showToast(context,
												"点太快了,还没反应过来！",
												Toast.LENGTH_LONG);
									} else {
										if ("继续上传".equals(tv_save.getText())) {
											tv_save.setClickable(true);
											if (!isUploadings) {
												handler.cancel();
											}
										}
										getData();
									}
									break;
								}

							}
						})
				.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	/**
	 * Both choices set ifb to 1, so onLoading stops pausing on every callback while the connection
	 * is still non-WiFi.
	 */
	public void showDialog7() {
		dialog = new AlertDialog.Builder(UpWorkActivity.this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("当前为非WIFI状态,是否继续上传！")
				.setItems(new String[] { "上传" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									ifb = 1;
									getData();
									break;
								}
							}
						})
				.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ifb = 1;
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	/**
	 * The file's MD5 identifies it to the server across attempts. Both the hash and the path are
	 * kept in MySharepreferences, and the hash is read back from there for the size query and
	 * later for the upload URL. uploads=1 makes the size reply start the transfer.
	 */
	private void upVoide(String filPath) {
		uploads = 1;
		try {
			String md5 = MD5Util.getFileMD5String(new File(filPath));
			MySharepreferences.putString(context, "md5", "md5", md5);
			MySharepreferences.putString(context, "filPath", "filPath", filPath);
			Log.e("11111111: ", "md5=1111=" + md5);
			getUploadSize(MySharepreferences.getString(context, "md5", "md5"));
		} catch (IOException e) {
			// On a read error the button is re-enabled and the progress popup that getData opened
			// is closed.
			e.printStackTrace();
			tv_save.setClickable(true);
			popWindow.dismiss();
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Static, so the 500 ms window is shared by every instance and every guarded button.
	 */
	private static long lastClickTime;

	/**
	 * Returns true when the gap since the last accepted click is between 1 and 499 ms, and records
	 * only accepted clicks. Example: accepted at 1000, tap at 1300 returns true and the mark stays
	 * 1000; a tap at 1600 (600 ms) returns false and moves the mark.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}

		lastClickTime = time;
		return false;
	}

	/**
	 * Posts the login token and the MD5 code. A reply of "0" stores the server-held byte count in
	 * size and sets resume to 1; "1" sets resume to 0; any other code leaves both alone. An
	 * exception, for example from an unparsable body, is shown as a toast.
	 */
	public void getUploadSize(final String code) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("code", code);
		sClient.doPost(
				"https://api.videoworks.example/query/video/uploaded",
				baseRequest, new CallBack() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("UpWorkActivity", content);
						Gson gson = new Gson();
						try {
							QueryCodeResult result = gson.fromJson(content,
									QueryCodeResult.class);
							if (result.getSuccess().equals("0")) {
								size = result.getEntities().getSize();
								// ifc keeps sizeTwo at the first reported size, the baseline
								// TimeCount measures growth from.
								if (ifc == 0) {
									ifc = 1;
									sizeTwo = size;
									Log.e("UpWorkActivity", "sizeTwo=="
											+ sizeTwo);
								}
								Log.e("UpWorkActivity", "==result" + size);
								resume = 1;
							} else if (result.getSuccess().equals("1")) {
								resume = 0;
							}

							// Only the call made from upVoide starts the thread; polling calls
							// from TimeCount find uploads already reset to 0.
							if (1 == uploads) {
								// Repeats the baseline step for a "1" reply, which skipped the
								// block above.
								if (ifc == 0) {
									ifc = 1;
									sizeTwo = size;
									Log.e("UpWorkActivity", "sizeTwo=="
											+ sizeTwo);
								}
								upload = new Upload(filPath);
								upload.start();
							}
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(),
									Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						Log.e("UpWorkActivity", error);
					}
				});
	}

	/**
	 * Reads and trims the form fields; only the work name is required. Three routes follow: resume
	 * after a failure, start a fresh upload, or submit directly when a vedioId already exists.
	 */
	public void getData() {
		name = StringUtil.splitSpace(et_work_name.getText().toString().trim());
		category = StringUtil.splitSpace(tv_category.getText().toString()
				.trim());
		zone = StringUtil.splitSpace(tv_zone.getText().toString().trim());
		teacher = StringUtil.splitSpace(et_teacher.getText().toString().trim());
		organization = StringUtil.splitSpace(et_organization.getText()
				.toString().trim());

		if ("".equals(name)) {
			ToastHelper.showToast(context, "作品名不能为空！", Toast.LENGTH_LONG);
		} else {
			if ("".equals(vedioId)) {
				// After a failure the token is refreshed, the progress popup reopened, and a
				// 5-second TimeCount starts polling the stored size before the upload resumes.
				if (1 == continues) {
					try {
						getlinshitoken();
					} catch (Exception e) {
						ToastHelper.showToast(context, e.getMessage(),
								Toast.LENGTH_SHORT);
					}
					showPopupWindow(tv_save);
					tv_upvoide.setText("视频上传准备中。。。");
					times = new TimeCount(5 * 1000, 1000);
					times.start();
				} else {
					// Disabled so a second tap cannot start another upload; upload callbacks and
					// error paths re-enable it.
					tv_save.setClickable(false);
					showPopupWindow(tv_save);
					try {
						upVoide(filPath);
					} catch (Exception e) {
						ToastHelper.showToast(context, e.getMessage(),
								Toast.LENGTH_SHORT);
					}
				}
			} else {
				// The video is already on the server, so only the work record is posted.
				try {
					putSuperbaby(name, classId, areaId, teacher, organization,
							vedioId);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(),
							Toast.LENGTH_SHORT);
				}
			}
		}

	}

	/**
	 * The popup, list view and adapter are built only on the first call; later calls reuse them
	 * and only re-show the popup and reset the item listener. Picking a row sets classId and the
	 * category label.
	 */
	private void showWindow(View parent, final List<ppEntity> groups) {

		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			// 加载数据
			final GroupAdapter groupAdapter = new GroupAdapter(this, groups);
			lv_group.setAdapter(groupAdapter);
			groupAdapter.notifyDataSetChanged();
			// Size taken from the screen metrics read in initViews.
			popupWindow = new PopupWindow(view, widthScreen / 3,
					heightScreen / 4);
		}
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAsDropDown(parent, 0, 0);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				classId = groups.get(position).getClassId();
				tv_category.setText(groups.get(position).getVolumnName());
				tv_category.setTextColor(getResources().getColor(R.color.hui_04));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

			}
		});
	}

	/**
	 * Fetches the category rows into groups. During the startup chain (ifs 0) it runs without a
	 * dialog and posts 555 to continue with getSuperbaby; afterwards it posts 222 to open the
	 * picker. A reply with null rows posts nothing, so the chain stops there.
	 */
	private void getTransform() {
		if (ifs != 0) {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
		}
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		Log.e("UpWorkActivityRequest", baseRequest.get().toString());
		sClient.doPost(
				"https://api.videoworks.example/object/transform/1048",
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						if (ifs != 0) {
							dialogView.showWaitProgerssDialog(true);
						}
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("UpWorkActivity请求成功", content);
						if (ifs != 0) {
							dialogView.dimissWaitDialog();
						}
						// Cleared before parsing so a refetch replaces the rows instead of
						// appending duplicates.
						groups.clear();
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") == 0) {
								JSONObject Object = jsonObject
										.getJSONObject("entities");
								if (!Object.isNull("rows")) {
									JSONArray jsonArray = Object
											.getJSONArray("rows");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray
												.getJSONObject(i);
										ppEntity myEntity = new ppEntity();
										myEntity.setClassId(object
												.getString("classId"));
										myEntity.setVolumnName(object
												.getString("className"));
										myEntity.setIcon(object
												.getString("url"));
										groups.add(myEntity);
									}
									if (ifs == 0) {
										Message message = new Message();
										message.what = 555;
										mHandler.sendMessage(message);
									} else {
										Message message = new Message();
										message.what = 222;
										mHandler.sendMessage(message);
									}

								}
							} else {
								// A non-zero success code shows the server's info text and posts
								// no message.
								ToastHelper.showToast(context,
										jsonObject.getString("info"),
										Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {
							if (ifs != 0) {
								dialogView.dimissWaitDialog();
							}
							Log.e("UpWorkActivity解析失败", "" + e);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						if (ifs != 0) {
							dialogView.dimissWaitDialog();
						}
						Log.e("UpWorkActivity响应失败", error);
					}
				});
	}

	/**
	 * Created on the thread that builds the activity, so messages posted from the Upload thread or
	 * network callbacks are handled there; 222 and 333 open the pickers, 933 handles an upload
	 * failure, 555 continues the chain.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 222) {
				try {
					showWindow(tv_category, groups);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(),
							Toast.LENGTH_SHORT);
				}
			}
			if (msg.what == 333) {
				try {
					showWindowTwo(tv_zone, groupsTwo);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(),
							Toast.LENGTH_SHORT);
				}
			}
			if (msg.what == 933) {
				// Failure handling: clears the in-flight flag, re-enables saving, closes the
				// progress popup and relabels the button so the next tap resumes; continues=1
				// sends getData down the polling path.
				isUploadings = true;
				tv_save.setClickable(true);
				Log.e("网络判断1", "isNetwork==" + isNetworkAvailable(UpWorkActivity.this));
				ToastHelper.showToast(context, "无法连接到服务器,请检查网络",
						Toast.LENGTH_LONG);
				popWindow.dismiss();
				tv_save.setText("继续上传");
				continues = 1;
			}
			if (msg.what == 555) {
				try {
					getSuperbaby();
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(),
							Toast.LENGTH_SHORT);
				}
			}
		};
	};

	/**
	 * Same pattern as showWindow for the area list: built once, reshown later, and a tap sets
	 * areaId and the zone label.
	 */
	private void showWindowTwo(View parent, final List<ppEntityTwo> groupsTwo) {
		if (popupWindowTwo == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			view_two = layoutInflater.inflate(R.layout.group_list_two, null);
			lv_group_two = (ListView) view_two.findViewById(R.id.lvGroup);
			// 加载数据
			final GroupAdapterTwo groupAdapterTwo = new GroupAdapterTwo(this,
					groupsTwo);
			lv_group_two.setAdapter(groupAdapterTwo);
			groupAdapterTwo.notifyDataSetChanged();
			popupWindowTwo = new PopupWindow(view_two, widthScreen / 3,
					heightScreen / 4);
		}

		// 使其聚集
		popupWindowTwo.setFocusable(true);
		// 设置允许在外点击消失
		popupWindowTwo.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindowTwo.setBackgroundDrawable(new BitmapDrawable());

		popupWindowTwo.showAsDropDown(parent, 0, 0);
		lv_group_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				areaId = groupsTwo.get(position).getActivityId();
				tv_zone.setText(groupsTwo.get(position).getActivityName());
				tv_zone.setTextColor(getResources().getColor(R.color.hui_04));
				if (popupWindowTwo != null) {
					popupWindowTwo.dismiss();
				}
			}
		});
	}

	/**
	 * Fetches the area rows into groupsTwo. The wait dialog shown here during the startup chain is
	 * not dismissed in this callback; getSuperbaby's reply closes it at the end of the chain.
	 */
	private void getTransformTwo() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		Log.e("UpWorkActivityRequest", baseRequest.get().toString());
		sClient.doPost(
				"https://api.videoworks.example/object/transform/1049",
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						if (ifs != 0) {
							dialogView.showWaitProgerssDialog(true);
						}
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("UpWorkActivity请求成功", content);
						if (ifs != 0) {
							dialogView.dimissWaitDialog();
						}
						groupsTwo.clear();
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") == 0) {
								JSONObject Object = jsonObject
										.getJSONObject("entities");
								if (!Object.isNull("rows")) {
									JSONArray jsonArray = Object
											.getJSONArray("rows");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray
												.getJSONObject(i);
										ppEntityTwo myEntity = new ppEntityTwo();
										myEntity.setActivityId(object
												.getString("areaId"));
										myEntity.setActivityName(object
												.getString("areaName"));
										groupsTwo.add(myEntity);
									}
									// In startup mode the chain goes on to the category list;
									// later calls open the area picker through message 333.
									if (ifs == 0) {
										getTransform();
									} else {
										Message message = new Message();
										message.what = 333;
										mHandler.sendMessage(message);
									}

								}
							} else {
								ToastHelper.showToast(context,
										jsonObject.getString("info"),
										Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {
							if (ifs != 0) {
								dialogView.dimissWaitDialog();
							}
							Log.e("UpWorkActivity解析失败", "" + e);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						if (ifs != 0) {
							dialogView.dimissWaitDialog();
						}
						Log.e("UpWorkActivity响应失败", error);
						// Unlike the category fetch, a failure here is also shown to the user.
						ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
					}
				});
	}

	/**
	 * Posts the form fields and vedioId as a new work. On success it tells observers through
	 * Notify with the key phb_type and closes the screen; otherwise it shows the server's info
	 * text.
	 */
	private void putSuperbaby(final String worksName, String worksClsId,
			String areaId, String counselor, String organization, String vedioId) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("worksName", worksName);
		baseRequest.put("worksClsId", worksClsId);
		baseRequest.put("areaId", areaId);
		baseRequest.put("counselor", counselor);
		baseRequest.put("organization", organization);
		baseRequest.put("vedioId", vedioId);
		sClient.doPost(
				"https://api.videoworks.example/superbaby/works/new", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						dialogView.showWaitProgerssDialog(true);
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("UpWorkActivity请求成功", content);
						dialogView.dimissWaitDialog();
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") == 0) {
								JSONObject Object = jsonObject
										.getJSONObject("entities");
								String worksId = Object
										.getString("worksId");
								Notify.getInstance().NotifyActivity("phb_type");
								finish();
								ToastHelper.showToast(context, "作品上传成功!",
										Toast.LENGTH_LONG);
							} else {
								ToastHelper.showToast(context,
										jsonObject.getString("info"),
										Toast.LENGTH_LONG);
							}

						} catch (JSONException e) {

							dialogView.dimissWaitDialog();

							Log.e("UpWorkActivity解析失败", "" + e);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);

						dialogView.dimissWaitDialog();
						Log.e("UpWorkActivity响应失败", error);
						ToastHelper.showToast(context, error, Toast.LENGTH_LONG);

					}
				});
	}

	/**
	 * True when any network reported by getAllNetworkInfo is in the CONNECTED state; false when
	 * the service or the list is missing.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();

			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Opens ImagePagerActivity on the given URL array, starting at position.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * Builds the upload URL from temptoken, the stored MD5 code and the resume flag, then sends
	 * only the bytes after size. Example: a 10,000,000-byte file with size 4,000,000 skips
	 * 4,000,000 bytes and declares a body of 6,000,000.
	 */
	public void uploadVideo(Context context, String videoPath) {

		uploadUrl = "https://api.videoworks.example/uploadext?type=" + 1 + "&temptoken=" + temptoken + "&vedio=1" + "&code=" + MySharepreferences.getString(context, "md5", "md5") + "&resume=" + resume;

		RequestParams params = new RequestParams();
		File file = new File(videoPath);
		String pathname = getFileName(videoPath);
		Log.e("pathname: ", "pathname==" + pathname);
		Log.e("22222222: ", "md5=22222=" + MySharepreferences.getString(context, "md5", "md5"));

		// 跳过已上传的部分，只发送剩余的数据
		try {
			InputStream is = new FileInputStream(file);
			is.skip(size);
			Log.e("size: ", "size==" + size);
			long filesize = file.length();
			Log.e("filesize: ", "filesize==" + filesize);
			long length = filesize - size;
			// The stream is given with its remaining length, so the body covers only the unsent
			// tail.
			params.addBodyParameter("file", is, length, pathname);
		} catch (Exception e4) {
			e4.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		// The returned handle is kept so the save button, the abandon dialog, the timers and
		// onDestroy can cancel this request.
		handler = http.send(HttpRequest.HttpMethod.POST, uploadUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						Log.e("onStart===== ", "onStart");
						// Resetting uploads keeps later getUploadSize polls from starting a second
						// thread.
						uploads = 0;
						tv_save.setClickable(false);
						// When resuming (size > 0) the progress view keeps its value instead of
						// dropping back to zero.
						if (0 >= size) {
							loading.setProgress(0);
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// On every callback a non-WiFi link cancels the transfer and asks the
						// user, until showDialog7 sets ifb.
						if (1 != StringUtil.getConnectedType(UpWorkActivity.this) && ifb == 0) {
							handler.cancel();
							tv_save.setClickable(true);
							showDialog7();
						} else {
							if (isUploading) {
								isUploadings = false;
								Log.e("isUploading==111=== ", "upload: " + (size + current) + "/" + (size + total));
								// Progress covers the whole file by adding the already stored
								// bytes to both terms. Example: size 4,000,000, current 3,000,000,
								// total 6,000,000 gives 7/10, shown as 70.
								loading.setProgress((int) ((double) (size + current) / (size + total) * 100));
								Log.e("==", "视频上传进度==" + (int) ((double) (size + current) / (size + total) * 100));
								// 用两次回调之间的进度差估算剩余时间
								B = A;
								A = current;
								C = A - B;
								D = total - current;
								if (0 != D && 0 != C) {
									E = (int) (D / C);
									time = secToTime(E);
									tv_upvoide.setVisibility(View.VISIBLE);
									tv_upvoide.setText("视频上传剩余时间 \n" + time);
								}

							} else {
								Log.e("isUploading==222=== ", "reply: " + current + "/" + total);
							}
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("onSuccess===== ", "reply: " + responseInfo.result);
						// Reset so a later upload of another file does not skip bytes.
						isUploadings = true;
						size = 0;
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.getInt("success") == 0) {
								JSONObject dataJsonObject = jsonObject.getJSONObject("entities");
								String resource = dataJsonObject.getString("resource");
								String screenshot = dataJsonObject.getString("screenshot");
								String vedioIds = dataJsonObject.getString("vedioId");
								// Storing vedioId makes any later save skip the upload and only
								// post the record.
								vedioId = vedioIds;
								Log.e("resource == ", "resource==" + resource + "--screenshot==" + screenshot + "----vedioId==" + vedioId);
								popWindow.dismiss();
								Log.e("111111111", "name==" + name + "-----classId==" + classId + "-----areaId==" + areaId);
								putSuperbaby(name, classId, areaId, teacher, organization, vedioId);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Posted to mHandler so the failure UI changes happen on the handler's
						// thread.
						Log.e("onFailure===== ", error.getExceptionCode() + ":" + msg);
						Message message = new Message();
						message.what = 933;
						mHandler.sendMessage(message);
					}
				});
	}

	private Upload upload;

	/**
	 * Thread that checks the network and then calls uploadVideo off the UI thread, using the path
	 * captured when it was built.
	 */
	public class Upload extends Thread {

		String filpath;

		public Upload(String filpath) {
			this.filpath = filpath;
		}

		@Override
		public void run() {
			super.run();
			// When the first check passes but ConnectionDetector reports no internet, message 933
			// runs the same failure handling as a failed request.
			ConnectionDetector cd = new ConnectionDetector(UpWorkActivity.this);
			if (isNetworkAvailable(UpWorkActivity.this) == false) {
				ToastHelper.showToast(UpWorkActivity.this, "无可用网络", Toast.LENGTH_SHORT);
			}else{
				if (cd.isConnectingToInternet()) {
					uploadVideo(UpWorkActivity.this, filpath);
				} else {
					mHandler.sendEmptyMessage(933);
				}
			}
			
		}

	}

	/**
	 * Returns the text after the last slash, e.g. "/sdcard/v/a.mp4" gives "a.mp4"; a path without
	 * a slash gives null.
	 */
	public String getFileName(String pathandname) {

		int start = pathandname.lastIndexOf("/");
		String fileName = null;
		if (start != -1) {
			fileName = pathandname.substring(start + 1);
			return fileName;
		} else {
			return null;
		}

	}

	/**
	 * Offers to resume; choosing it starts an 8-second TimeCount, which then enters the same
	 * polling loop as getData.
	 */
	public void showDialog2() {
		dialog = new AlertDialog.Builder(UpWorkActivity.this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("是否继续上传！")
				.setItems(new String[] { "继续上传" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									times = new TimeCount(8 * 1000, 1000);
									times.start();
									break;
								}

							}
						})
				.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	/**
	 * Timer whose onFinish drives the resume loop. Without a network it cancels the transfer and
	 * re-enables saving. While the stored size has not passed sizeTwo it re-queries it and waits
	 * another 5 s. Once it has grown, it raises sizeTwo to the new size and starts a 1-second
	 * TimeCount2. Example: sizeTwo 4,000,000 and a reply of 6,000,000 set sizeTwo to 6,000,000 and
	 * the upload resumes from there.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {

			if (isNetworkAvailable(UpWorkActivity.this) == false) {
				ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG);
				handler.cancel();
				tv_save.setClickable(true);
			} else {
				if (sizeTwo >= size) {
					Log.e("UpWorkActivity", "33sizeTwo==" + sizeTwo);
					Log.e("UpWorkActivity", "33size==" + size);
					try {
						getUploadSize(MySharepreferences.getString(context,
								"md5", "md5"));
					} catch (Exception e) {
						ToastHelper.showToast(context, e.getMessage(),
								Toast.LENGTH_SHORT);
					}
					// Each poll makes a new timer; the field keeps only the newest, which is the
					// one onDestroy cancels.
					times = new TimeCount(5 * 1000, 1000);
					times.start();
				} else {
					if (ifa == 0) {
						ifa = 1;
						sizeTwo = size;
						times2 = new TimeCount2(1000, 1000);
						times2.start();
						Log.e("UpWorkActivity", "22sizeTwo==" + sizeTwo);
						Log.e("UpWorkActivity", "22size==" + size);
					} else {
						Log.e("UpWorkActivity", "11sizeTwo==" + sizeTwo);
						Log.e("UpWorkActivity", "11size==" + size);
						if (sizeTwo < size) {
							sizeTwo = size;
							times2 = new TimeCount2(1000, 1000);
							times2.start();
						} else {
							times = new TimeCount(5 * 1000, 1000);
							times.start();
						}
					}
				}
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Latest timers started; replaced each cycle and cancelled in onDestroy.
	 */
	private TimeCount times;
	private TimeCount2 times2;

	/**
	 * One-shot delay after the stored size grows; its onFinish sets resume to 1 and starts a new
	 * Upload from filPath.
	 */
	class TimeCount2 extends CountDownTimer {
		public TimeCount2(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			resume = 1;
			upload = new Upload(filPath);
			upload.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	private PopupWindow popWindow;
	private TasksCompletedView loading;
	private TextView tv_upvoide;
	private ImageView iv_delete;

	/**
	 * Full-screen progress popup, built and bound by initPop only on the first call. getData
	 * always calls this before anything touches loading or tv_upvoide, so those views exist when
	 * the upload callbacks update them.
	 */
	private void showPopupWindow(View parent) {
		if (popWindow == null) {

			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_up_works, null);

			popWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPop(view);
		}
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		// Set non-focusable on every show, overriding the true passed to the constructor.
		popWindow.setFocusable(false);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	/**
	 * Binds the progress ring, the remaining-time text and the close icon; the icon re-enables
	 * saving and asks whether to abandon the upload.
	 */
	public void initPop(View view) {

		tv_upvoide = ((TextView) view.findViewById(R.id.tv_upvoide));
		iv_delete = ((ImageView) view.findViewById(R.id.iv_delete));
		loading = (TasksCompletedView) view.findViewById(R.id.loading);
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_save.setClickable(true);
				showDialog();
			}
		});

	}

	/**
	 * Abandoning cancels a transfer that is still reporting progress, re-enables saving and closes
	 * both the progress popup and the dialog; vedioId and the stored MD5 are kept.
	 */
	public void showDialog() {
		dialog = new AlertDialog.Builder(UpWorkActivity.this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("是否放弃上传作品？")
				.setItems(new String[] { "放弃" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									if (!isUploadings) {
										handler.cancel();
									}
									tv_save.setClickable(true);
									popWindow.dismiss();
									dialog.dismiss();
									break;
								}

							}
						})
				.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	/**
	 * Byte counts and the estimate used by the remaining-time calculation in onLoading.
	 */
	private long A = 0;
	private long B = 0;
	private long C = 0;
	private long D = 0;
	private int E = 0;
	private String time = "";

	// 时间转时分秒
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0) {
			return "00:00";
		} else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99) {
					return "99:59:59";
				}
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * Pads 0 through 9 to two digits; other values, negatives included, print as they are.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

	/**
	 * Last step of the startup chain: loads the user's enrollment, fills classId, areaId and
	 * organization, and labels the category and zone by matching the ids against the lists loaded
	 * earlier. An id with no match leaves the label unchanged.
	 */
	private void getSuperbaby() {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost(
				"https://api.videoworks.example/superbaby/enroll/info", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("UpWorkActivity请求成功", content);
						dialogView.dimissWaitDialog();
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") == 0) {
								JSONObject Object = jsonObject
										.getJSONObject("entities");
								classId = Object.getString("classId");
								areaId = Object.getString("areaId");
								organization = Object.getString("organization");
								// A stored organization locks its row so it cannot be edited; an
								// empty one or the placeholder keeps the row clickable.
								if ("".equals(organization) || "请输入辅导机构".equals(organization)) {
									layout_organization.setClickable(true);
									et_organization.setTextColor(getResources().getColor(R.color.hui_03));
								} else {
									layout_organization.setClickable(false);
									et_organization.setText(organization);
									et_organization.setTextColor(getResources().getColor(R.color.hui_04));
								}
								for (int i = 0; i < groups.size(); i++) {
									if (classId.equals(groups.get(i)
											.getClassId())) {
										String className = groups.get(i)
												.getVolumnName();
										tv_category.setText(className);
										tv_category
												.setTextColor(getResources().getColor(R.color.hui_04));
									}
								}
								for (int i = 0; i < groupsTwo.size(); i++) {
									if (areaId
											.equals(groupsTwo.get(i)
													.getActivityId())) {
										String huoDongName = groupsTwo.get(i)
												.getActivityName();
										tv_zone.setText(huoDongName);
										tv_zone.setTextColor(getResources().getColor(R.color.hui_04));
									}
								}
								// From here on the list fetches run in interactive mode, with a
								// wait dialog and the popup pickers.
								ifs = 1;
							} else {
								// This endpoint's error text is read from the message key, not
								// info.
								ToastHelper.showToast(context,
										jsonObject.getString("message"),
										Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {
							dialogView.dimissWaitDialog();
							Log.e("UpWorkActivity解析失败", "" + e);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						Log.e("UpWorkActivity响应失败", error);
					}
				});
	}

	/**
	 * Exchanges the login token for the temporary token used in the upload URL. A failed request
	 * is silent and leaves temptoken unchanged.
	 */
	private void getlinshitoken() {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost(
				"https://api.videoworks.example/member/token/temp",
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") == 0) {
								JSONObject Object = jsonObject
										.getJSONObject("entities");
								temptoken = Object.getString("token");
							} else {
								ToastHelper.showToast(context,
										jsonObject.getString("message"),
										Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
					}
				});
	}
}
