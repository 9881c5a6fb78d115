package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.QueryCodeResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MD5Util;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频作品-发布: 上传选好的视频(可断点续传), 建作品并加视频分段, 完成后返回6001.
 * Bundle: filPath, type(1), titleName, ifs(1 主页发布 / 2 活动发布, 带activityId、activityName).
 */
public class WorkReleaseActivity extends BaseActivityNoSliding {
	private static final String LOG_TAG = WorkReleaseActivity.class.getSimpleName();
	private static final String HOST = "http://api.media-portal.example";
	private TitleLayout titleLayout;
	private ImageView iv_voide, iv_play;
	private EditText et_works_name;					//作品名
	private EditText et_intro;						//作品简介
	private EditText et_teacher;					//辅导老师
	private TextView tv_works_huodong;				//作品活动
	private CheckBox rb_disclaimer;					//免责声明
	private TextView tv_xieyi;						//会员协议
	private TextView tv_release;					//发布
	protected DialogView dialogView;

	//上传进度
	private PopupWindow popWindow;
	private TextView tv_upvoide;
	private TasksCompletedView loading;

	private int ifs;
	private String filPath = "", activityId = "";
	private String worksName = "", description = "", teacher = "";
	private String temptoken = "", md5 = "";
	private String vedioId = "", screenshot = "", worksId = "";
	private long size = 0;							//已上传的大小
	private int resume = 0;							//是否续传
	private HttpHandler<String> handler;
	private ArrayList<String> activityIds = new ArrayList<String>();
	private ArrayList<String> activityNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workrelease);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);

		iv_voide = (ImageView) findViewById(R.id.iv_voide);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		et_works_name = (EditText) findViewById(R.id.et_works_name);
		et_intro = (EditText) findViewById(R.id.et_intro);
		et_teacher = (EditText) findViewById(R.id.et_teacher);
		tv_works_huodong = (TextView) findViewById(R.id.tv_works_huodong);
		rb_disclaimer = (CheckBox) findViewById(R.id.rb_disclaimer);
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		tv_release = (TextView) findViewById(R.id.tv_release);

		Bundle getbundle = getIntent().getExtras();
		if (getbundle != null) {
			titleLayout.getTitleTextView().setText(getbundle.getString("titleName"));
			filPath = getbundle.getString("filPath");
			ifs = getbundle.getInt("ifs");
			if (2 == ifs) {
				activityId = getbundle.getString("activityId");
				tv_works_huodong.setText(getbundle.getString("activityName"));
			}
		}
		if (filPath == null) {
			filPath = "";
		}
		if (!"".equals(filPath)) {
			try {
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				media.setDataSource(filPath);
				iv_voide.setImageBitmap(media.getFrameAtTime());
			} catch (Exception e) {
				Log.e(LOG_TAG, "" + e);
			}
		}
	}

	@Override
	protected void registerListeners() {
		iv_play.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
		tv_release.setOnClickListener(this);
		if (2 != ifs) {
			tv_works_huodong.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_play:
			Intent intent = new Intent(context, PlayVideoActivity.class);
			intent.putExtra("video_path_key", filPath);
			startActivity(intent);
			break;
		case R.id.tv_xieyi:
			startActivity(new Intent(context, MemberAgreeActivity.class));
			break;
		case R.id.tv_works_huodong:
			getHuodong();
			break;
		case R.id.tv_release:
			getData();
			break;
		default:
			break;
		}
	}

	//检查用户输入的信息后发布
	private void getData() {
		worksName = StringUtil.splitSpace(et_works_name.getText().toString().trim());
		description = StringUtil.splitSpace(et_intro.getText().toString().trim());
		teacher = StringUtil.splitSpace(et_teacher.getText().toString().trim());
		if ("".equals(worksName)) {
			ToastHelper.showToast(context, "亲，请填写作品名！", 1);
		} else if (15 < worksName.length()) {
			ToastHelper.showToast(context, "作品名不能多于15个字！", 1);
		} else if ("".equals(description)) {
			ToastHelper.showToast(context, "亲，请填写作品简介！", 1);
		} else if (1000 < description.length()) {
			ToastHelper.showToast(context, "作品简介不能多于1000个字！", 1);
		} else if (50 < teacher.length()) {
			ToastHelper.showToast(context, "辅导老师不能多于50个字！", 1);
		} else if (!rb_disclaimer.isChecked()) {
			ToastHelper.showToast(context, "亲,是否同意乐享会员协议！", 0);
		} else if ("".equals(filPath)) {
			ToastHelper.showToast(context, "亲，请选择视频！", 1);
		} else {
			tv_release.setClickable(false);
			if ("".equals(vedioId)) {
				getlinshitoken();
			} else {
				getNewWork();
			}
		}
	}

	//活动列表
	private void getHuodong() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost(HOST + "/activity/list/v30", baseRequest, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						activityIds.clear();
						activityNames.clear();
						activityIds.add("");
						activityNames.add("不参加活动");
						JSONObject entities = jsonObject.getJSONObject("entities");
						if (!entities.isNull("rows")) {
							JSONArray rows = entities.getJSONArray("rows");
							for (int i = 0; i < rows.length(); i++) {
								JSONObject row = rows.getJSONObject(i);
								activityIds.add(row.getString("activityId"));
								activityNames.add(row.getString("activityName"));
							}
						}
						showHuodong();
					} else {
						ToastHelper.showToast(context, jsonObject.getString("message"), 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				ToastHelper.showToast(context, "无法连接到服务器,请检查网络", 1);
			}
		});
	}

	private void showHuodong() {
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("请选择活动分类")
				.setItems(activityNames.toArray(new String[activityNames.size()]),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activityId = activityIds.get(which);
								if ("".equals(activityId)) {
									tv_works_huodong.setText("请选择活动分类");
								} else {
									tv_works_huodong.setText(activityNames.get(which));
								}
							}
						}).setNegativeButton("取消", null).show();
	}

	//获取临时token, 然后查询已上传的大小并上传视频
	private void getlinshitoken() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true, "视频上传准备中！");
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost(HOST + "/member/token/temp", baseRequest, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						temptoken = jsonObject.getJSONObject("entities").getString("token");
						getUploadSize();
					} else {
						uploadFailed(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					uploadFailed("视频上传失败");
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				uploadFailed("无法连接到服务器,请检查网络");
				onError(error);
			}
		});
	}

	//查询此视频已上传的大小(断点续传)
	private void getUploadSize() {
		try {
			if ("".equals(md5)) {
				md5 = MD5Util.getFileMD5String(new File(filPath));
			}
		} catch (IOException e) {
			uploadFailed("视频文件无法读取");
			return;
		}
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("code", md5);
		sClient.doPost(HOST + "/query/video/uploaded", baseRequest, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG, content);
				try {
					QueryCodeResult result = new Gson().fromJson(content, QueryCodeResult.class);
					if ("0".equals(result.getSuccess())) {
						size = result.getEntities().getSize();
						resume = 1;
					} else {
						size = 0;
						resume = 0;
					}
					uploadVideo();
				} catch (Exception e) {
					uploadFailed("视频上传失败");
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				uploadFailed("无法连接到服务器,请检查网络");
			}
		});
	}

	private void uploadVideo() {
		dialogView.dimissWaitDialog();
		showPopupWindow(tv_release);
		String uploadUrl = HOST + "/uploadext?type=1&temptoken=" + temptoken + "&vedio=1&code=" + md5
				+ "&resume=" + resume;
		RequestParams params = new RequestParams();
		File file = new File(filPath);
		try {
			InputStream is = new FileInputStream(file);
			is.skip(size);
			params.addBodyParameter("file", is, file.length() - size, file.getName());
		} catch (IOException e) {
			uploadFailed("视频文件无法读取");
			return;
		}
		HttpUtils http = new HttpUtils();
		handler = http.send(HttpRequest.HttpMethod.POST, uploadUrl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				loading.setProgress((int) (size * 100 / Math.max(1, new File(filPath).length())));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					loading.setProgress((int) (((double) (size + current) / (double) (size + total)) * 100));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e(LOG_TAG, "" + responseInfo.result);
				popWindow.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getInt("success") == 0) {
						JSONObject entities = jsonObject.getJSONObject("entities");
						vedioId = entities.getString("vedioId");
						screenshot = entities.getString("screenshot");
						size = 0;
						getNewWork();
					} else {
						uploadFailed(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					uploadFailed("视频上传失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e(LOG_TAG, error.getExceptionCode() + ":" + msg);
				popWindow.dismiss();
				uploadFailed("无法连接到服务器,请检查网络");
			}
		});
	}

	//上传中断: 可点"继续上传"续传
	private void uploadFailed(String message) {
		dialogView.dimissWaitDialog();
		ToastHelper.showToast(context, message, 1);
		tv_release.setText("继续上传");
		tv_release.setClickable(true);
	}

	private void showPopupWindow(View parent) {
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.pop_up_works, null);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			tv_upvoide = (TextView) view.findViewById(R.id.tv_upvoide);
			loading = (TasksCompletedView) view.findViewById(R.id.loading);
			ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//取消上传
					if (handler != null) {
						handler.cancel();
					}
					popWindow.dismiss();
					tv_release.setText("继续上传");
					tv_release.setClickable(true);
				}
			});
		}
		tv_upvoide.setText("视频上传中");
		popWindow.setFocusable(false);
		popWindow.setOutsideTouchable(false);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	//新建作品
	private void getNewWork() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true, "发布中！");
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("cover", screenshot);				//作品封面
		baseRequest.put("activityId", activityId);		//活动id
		baseRequest.put("worksName", worksName);			//作品名称
		baseRequest.put("description", description);		//作品简介
		baseRequest.put("counselor", teacher);			//辅导老师
		baseRequest.put("organization", "");				//辅导机构
		sClient.doPost(HOST + "/selfmediaworks/new", baseRequest, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						worksId = jsonObject.getJSONObject("entities").getString("worksId");
						getMediaWorks();
					} else {
						publishFailed(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					publishFailed("发布失败");
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				publishFailed("无法连接到服务器,请检查网络");
				onError(error);
			}
		});
	}

	//提交视频分段
	private void getMediaWorks() {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("worksId", worksId);
		baseRequest.put("action", "3");
		baseRequest.put("vedioId", vedioId);
		sClient.doPost(HOST + "/selfmediaworks/part/new", baseRequest, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						putWorksID();
					} else {
						publishFailed(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					publishFailed("发布失败");
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				publishFailed("无法连接到服务器,请检查网络");
			}
		});
	}

	//作品提交完成
	private void putWorksID() {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost(HOST + "/selfmediaworks/ready/" + worksId, baseRequest, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						dialogView.dimissWaitDialog();
						ToastHelper.showToast(context, "作品发布成功！", 1);
						Intent intent = new Intent();
						intent.putExtra("ifs", 1);
						setResult(6001, intent);
						finish();
					} else {
						publishFailed(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					publishFailed("发布失败");
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				publishFailed("无法连接到服务器,请检查网络");
			}
		});
	}

	private void publishFailed(String message) {
		dialogView.dimissWaitDialog();
		ToastHelper.showToast(context, message, 1);
		tv_release.setText("发布");
		tv_release.setClickable(true);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.cancel();
		}
		super.onDestroy();
	}
}
