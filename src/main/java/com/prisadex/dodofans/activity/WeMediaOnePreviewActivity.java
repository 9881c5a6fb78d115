/*
 * Shows a read-only preview of the parts edited in WeMediaOneActivity.listDataTwo under a title
 * row, and can publish them as a work in the chosen channel. Publishing is a chain of server
 * calls, each started from the success of the one before. It creates the work to get worksId, then
 * nextPart submits every part in list order. Text is posted directly, while images and videos are
 * first uploaded with a fresh temporary token. Last, the work is marked ready. partIndex, worksId
 * and temptoken are shared by these callbacks, and every failure goes through publishFailed, which
 * ends the chain and re-enables the publish button.
 */
package com.prisadex.dodofans.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.WeMediaTwoAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.WeMediaOneEntity;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.CommInterface;
import com.prisadex.dodofans.utils.other.MD5Util;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自媒体图文预览: 显示WeMediaOneActivity.listDataTwo, 可发布到自己的频道.
 * 返回119, Bundle "abc": "yes"继续编辑, "no"已发布(清空编辑内容).
 */
public class WeMediaOnePreviewActivity extends BaseActivityNoSliding {
	private static final String LOG_TAG = WeMediaOnePreviewActivity.class.getSimpleName();
	private static final String HOST = "https://api.app.example";
	private TitleLayout titleLayout;
	private ImageView iv_head;
	private TextView tv_title;
	private ListView mListView;
	private Button bt_edit, bt_release;
	private DialogView dialogView;

	/**
	 * Rows for the adapter only: a header row at index 0 followed by the edited parts. Publishing
	 * reads listDataTwo directly, so indexes here are one ahead of partIndex.
	 */
	private ArrayList<WeMediaOneEntity> listData = new ArrayList<WeMediaOneEntity>();
	private String title = "", channelName = "", channelIcon = "", channelId = "";
	/**
	 * worksId comes from the create call and is sent with every part and with the ready call.
	 * temptoken is overwritten before each image or video upload. description is the text of the
	 * first text part, or "" when there is none.
	 */
	private String worksId = "", temptoken = "", description = "";
	/**
	 * Indexes WeMediaOneActivity.listDataTwo, not listData, because listData has the extra header
	 * row.
	 */
	private int partIndex = 0;				//正在提交的分段

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//图片上传成功
			if (msg.arg1 == 3) {
				getMediaWorks(2, "resource", msg.getData().getString("picurl"));
			}
			//图片上传失败
			if (msg.what == 12580) {
				publishFailed("图片上传失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_we_media_one_preview);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		titleLayout = (TitleLayout) findViewById(R.id.top);
		// The back icon is hidden and the left text is shown instead, because onClick listens on
		// the text view.
		titleLayout.getBackImageView().setVisibility(View.GONE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.VISIBLE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("预览");

		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mListView = (ListView) findViewById(R.id.listView);
		bt_edit = (Button) findViewById(R.id.bt_edit);
		bt_release = (Button) findViewById(R.id.bt_release);

		// Without extras the fields keep their "" defaults; a bundle that lacks a key sets that
		// field to null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("title");
			channelName = bundle.getString("channelName");
			channelIcon = bundle.getString("channelIcon");
			channelId = bundle.getString("channelId");
		}
		tv_title.setText(channelName);
		// A null or empty icon shows the bundled default head; otherwise the relative icon path is
		// appended to HOST.
		if (channelIcon == null || "".equals(channelIcon)) {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_head_default, iv_head,
					LAppLication.options_head_pic);
		} else {
			ImageLoader.getInstance().displayImage(HOST + channelIcon, iv_head, LAppLication.options_head_pic);
		}

		//标题行 + 编辑的内容
		WeMediaOneEntity head = new WeMediaOneEntity();
		head.setTopText(title);
		// Today's date in the device's default time zone, in the yyyy-MM-dd pattern.
		head.setTopTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		head.setIfs(4);
		listData.add(head);
		// addAll adds the same entity objects as the editor's list, not copies.
		listData.addAll(WeMediaOneActivity.listDataTwo);
		mListView.setAdapter(new WeMediaTwoAdapter(context, listData));

		// Only the first text part becomes the work's description; the break stops at it.
		for (WeMediaOneEntity entity : WeMediaOneActivity.listDataTwo) {
			if (1 == entity.getIfs()) {
				description = entity.getTextString();
				break;
			}
		}
	}

	@Override
	protected void registerListeners() {
		titleLayout.getLeftTextView().setOnClickListener(this);
		bt_edit.setOnClickListener(this);
		bt_release.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The left title text, the edit button and the hardware back key all answer "yes", so the
		// caller keeps the draft.
		if (v == titleLayout.getLeftTextView()) {
			back("yes");
			return;
		}
		switch (v.getId()) {
		case R.id.bt_edit:
			back("yes");
			break;
		case R.id.bt_release:
			// Blocks a second publish chain while one is running. Only publishFailed turns it back
			// on; on success the activity finishes.
			bt_release.setClickable(false);
			getNewWork();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so that a result is always set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back("yes");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both outcomes use result code 119; the caller tells them apart by the "abc" string.
	 */
	private void back(String keepEditing) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("abc", keepEditing);
		intent.putExtras(bundle);
		setResult(119, intent);
		finish();
	}

	/**
	 * Common fields for every call here; the login token is element 3 of the SaveData array.
	 */
	private BaseRequest getRequest() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		return baseRequest;
	}

	//新建作品
	private void getNewWork() {
		// Dismiss before show, so steps that each show the dialog do not stack dialogs.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true, "发布中！");
		BaseRequest baseRequest = getRequest();
		baseRequest.put("channelId", channelId);		//频道id
		baseRequest.put("worksName", title);			//作品名称
		baseRequest.put("description", description);	//作品简介
		baseRequest.put("cover", "");
		baseRequest.put("activityId", "");
		new SGHttpClient(context).doPost(HOST + "/selfmediaworks/new", baseRequest, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A success of 0 means the work exists. partIndex is reset, so every publish
					// attempt creates a new work and submits all parts from the first one.
					if (jsonObject.getInt("success") == 0) {
						worksId = jsonObject.getJSONObject("entities").getString("worksId");
						partIndex = 0;
						nextPart();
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

	//按顺序提交分段: 文字直接提交, 图片和视频先上传
	private void nextPart() {
		// Example with [text, image, video]: index 0 posts action 1 content. Index 1 gets a token,
		// uploads, and the handler posts action 2 resource. Index 2 gets a token, uploads the
		// video, and posts action 3 vedioId. When index 3 reaches size 3, putWorksID runs. An
		// empty list goes straight to the ready call.
		ArrayList<WeMediaOneEntity> parts = WeMediaOneActivity.listDataTwo;
		if (partIndex >= parts.size()) {
			putWorksID();
			return;
		}
		dialogView.dimissWaitDialog();
		// The counter is 1-based: index 0 of 3 parts shows (1/3).
		dialogView.showWaitProgerssDialog(true, "发布中(" + (partIndex + 1) + "/" + parts.size() + ")");
		WeMediaOneEntity entity = parts.get(partIndex);
		if (1 == entity.getIfs()) {
			getMediaWorks(1, "content", entity.getTextString());
		} else if (2 == entity.getIfs()) {
			getlinshitoken(entity.getIcon(), false);
		} else if (3 == entity.getIfs()) {
			getlinshitoken(entity.getVoideUrlString(), true);
		} else {
			// Any other type is skipped at once by recursion, with no server call.
			partIndex++;
			nextPart();
		}
	}

	//获取临时token后上传文件
	private void getlinshitoken(final String path, final boolean video) {
		// A new temporary token is fetched for every file; the video flag chooses which upload
		// runs with it.
		new SGHttpClient(context).doPost(HOST + "/member/token/temp", getRequest(), new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						temptoken = jsonObject.getJSONObject("entities").getString("token");
						if (video) {
							uploadVideo(path);
						} else {
							uploadPic(path);
						}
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

	/**
	 * The upload runs on a new thread, and its result comes back through mHandler instead of a
	 * callback.
	 */
	private void uploadPic(final String path) {
		final CommInterface commInterface = new CommInterface(context, mHandler);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// temptoken is read from the field when the thread runs, not when the thread is
				// created.
				commInterface.uploadFile(1, HOST + "/upload?type=", path, 3,
						"&temptoken=" + temptoken + "&image=1");
			}
		}).start();
	}

	/**
	 * Hashes the whole file, sends the hash as code in the URL with resume=0, and posts the file
	 * as the multipart part "file", using its length and name.
	 */
	private void uploadVideo(String path) {
		File file = new File(path);
		RequestParams params = new RequestParams();
		String md5;
		try {
			md5 = MD5Util.getFileMD5String(file);
			params.addBodyParameter("file", new FileInputStream(file), file.length(), file.getName());
		} catch (IOException e) {
			publishFailed("视频文件无法读取");
			return;
		}
		String uploadUrl = HOST + "/uploadext?type=1&temptoken=" + temptoken + "&vedio=1&code=" + md5
				+ "&resume=0";
		new HttpUtils().send(HttpRequest.HttpMethod.POST, uploadUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getInt("success") == 0) {
						// The vedioId returned by the upload becomes the value of an action-3
						// part.
						getMediaWorks(3, "vedioId", jsonObject.getJSONObject("entities").getString("vedioId"));
					} else {
						publishFailed(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					publishFailed("视频上传失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				publishFailed("视频上传失败");
			}
		});
	}

	//提交作品分段内容: action 1文字content, 2图片resource, 3视频vedioId
	private void getMediaWorks(int action, String key, String value) {
		BaseRequest baseRequest = getRequest();
		baseRequest.put("worksId", worksId);
		baseRequest.put("action", "" + action);
		baseRequest.put(key, value);
		new SGHttpClient(context).doPost(HOST + "/selfmediaworks/part/new", baseRequest, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						partIndex++;
						nextPart();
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
		// worksId goes in the URL path. On success the dialog closes and back("no") tells the
		// caller the draft was published.
		new SGHttpClient(context).doPost(HOST + "/selfmediaworks/ready/" + worksId, getRequest(), new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						dialogView.dimissWaitDialog();
						ToastHelper.showToast(context, "作品发布成功！", Toast.LENGTH_LONG);
						back("no");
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

	/**
	 * The single exit for every failed step. worksId and partIndex are not reset, because the next
	 * publish tap starts over through getNewWork.
	 */
	private void publishFailed(String message) {
		dialogView.dimissWaitDialog();
		ToastHelper.showToast(context, message, Toast.LENGTH_LONG);
		bt_release.setClickable(true);
	}
}
