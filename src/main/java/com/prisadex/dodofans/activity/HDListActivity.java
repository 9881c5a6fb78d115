/*
 * Shows a paged list of activities fetched from the server and lets a logged-in user record or
 * pick a video to publish. getHdList posts page, rows and the stored token, appends each returned
 * page to list_all, which the adapter shares, and moves the page field forward only when rows come
 * back. Pull-down reloads from page 1 and pull-up asks for the next page. The photo button opens a
 * popup whose two choices start the camera or the video picker. onActivityResult turns the
 * returned URI into a file path, checks its length and duration, and hands it to
 * MyReleaseActivity.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.HdListAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.NewHdListResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class HDListActivity extends BaseActivityNoSliding {
	private String LOG_TAG = "HDListActivity";

	private TitleLayout titleLayout;

	private ListView lv_hd;
	private PullToRefreshView lv_refresh;

	/**
	 * Rows shown by the list; the adapter is built on this same list, so changes here need
	 * notifyDataSetChanged before they show.
	 */
	private ArrayList<NewHdListResult.Entitis.Rows> list_all;
	private HdListAdapter adapter;

	/**
	 * Last page that returned rows, starting at 1; pull-up requests page + 1 and getHdList moves
	 * this forward only on a non-empty reply. rows is the page size sent with each request, 8
	 * here.
	 */
	private int page = 1;
	private int rows = 8;

	private boolean ifgetdata = true;

	private ImageView iv_photo;

	private PopupWindow popWindowPic;// 照片弹出框
	private PopupWindow popWindowVoide;// 视频弹出框

	private PopupWindow popWindowMusic;// 音乐上传弹出框

	/**
	 * Parent demo directory on external storage; videoPath is its video subfolder, and both are
	 * created if absent before the camera or picker starts.
	 */
	private String photoPath = Environment.getExternalStorageDirectory()
			.getPath() + "/" + "demo" + "/";
	private String videoPath = Environment.getExternalStorageDirectory()
			.getPath() + "/" + "demo" + "/" + "video" + "/";

	private static final String VIDEO_UNSPECIFIED = "video/*";
	private static final int NONE = 0;
	/**
	 * Request code of the album pick; the camera uses 111 instead.
	 */
	private static final int PHOTO_ZOOM = 2;
	private String filPath = "";
	private PopupWindow popWindowTwo;
	private RelativeLayout rlayout_pop;
	private TextView photographPic, photographVoide, photographMusic,
			albumsVoide;
	private LinearLayout cancel;
	private TextView albumsPic, albumsMusic, tv_modifyMusic, tv_modifyVoide,
			tv_modifyPic;
	public DialogView dialogView;
	private Dialog_login dialog_login;
	private int widthScreen;
	private int heightScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhdlist);
		initViews();
		registerListeners();
		getHdList(page, rows);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_photo:
			// Index 3 of the saved data is the same value sent as token in getHdList; when it is
			// null or empty the login dialog is shown instead of the popup.
			if (SaveData.getData(context)[3] == null
					|| "".equals(SaveData.getData(context)[3])) {
				dialog_login.show(1);
			} else {
				// 选择视频弹出框
				showPopupWindowVoide(iv_photo);
			}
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
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;//获取分辨率高度
		widthScreen = LAppLication.metrics.widthPixels;

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("活动");
		list_all = new ArrayList<NewHdListResult.Entitis.Rows>();
		adapter = new HdListAdapter(context, list_all);
		lv_hd = (ListView) findViewById(R.id.lv_hd);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		lv_hd.setAdapter(adapter);
		dialog_login = new Dialog_login(context);

		iv_photo = (ImageView) findViewById(R.id.iv_photo);

	}

	@Override
	protected void registerListeners() {
		iv_photo.setOnClickListener(this);
		lv_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// After a 1000 ms delay the list is reset to page 1 and cleared, and the
						// adapter is notified before the new request so the old rows disappear at
						// once; the refresh header closes without waiting for the reply.
						lv_refresh.postDelayed(new Runnable() {
							@Override
							public void run() {
								page = 1;
								list_all.clear();
								adapter.notifyDataSetChanged();
								try {
									getHdList(page, rows);
								} catch (Exception e) {
									ToastHelper.showToast(context,
											e.getMessage(),
											Toast.LENGTH_SHORT);
								}
								lv_refresh.onHeaderRefreshComplete();
							}
						}, 1000);
					}
				});

		lv_refresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						try {
							// Asks for the page after the last one that returned rows. Example:
							// with page 2, a reply for page 3 with no rows leaves page at 2, so
							// the next pull-up asks for page 3 again.
							getHdList(page + 1, rows);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(),
									Toast.LENGTH_SHORT);
						}
						lv_refresh.onFooterRefreshComplete();
					}
				});

		lv_hd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// Activity id 428 opens SuperBabyActivity without an id extra; every other row
				// opens NewHdDetailActivity with its activity id.
				if (list_all.get(position).getActivityId() == 428) {
					intent = new Intent(context, SuperBabyActivity.class);// 超级宝宝跳转
				} else {
					intent = new Intent(context, NewHdDetailActivity.class);
					intent.putExtra("id", list_all.get(position)
							.getActivityId());
				}
				context.startActivity(intent);
			}
		});
	}

	/**
	 * The parameters shadow the page and rows fields, so the field changes only in onSuccess. Any
	 * wait dialog left by an earlier call is dismissed before a new one is shown, and both
	 * onSuccess and onFail dismiss it.
	 */
	public void getHdList(int page, int rows) {
		SGHttpClient sClient = new SGHttpClient(this);
		BaseRequest baseRequest = new BaseRequest();
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		baseRequest.put("rows",rows+""); //每页行数
		baseRequest.put("page", page+"");//页码
		baseRequest.put("token", SaveData.getData(context)[3]);//token
		sClient.doPost("https://api.sample-host.example/activity/list/v50", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG, content);
				try {

					dialogView.dimissWaitDialog();
					Gson gson = new Gson();
					NewHdListResult result = gson.fromJson(content,
							NewHdListResult.class);
					// A success value of "0" appends the rows; any other value shows the server
					// message and leaves the list as it was. A parse error or missing field lands
					// in the catch below with a generic toast.
					if (result.getSuccess().equals("0")) {
						ArrayList<NewHdListResult.Entitis.Rows> list = result
								.getEntities().getRows();
						list_all.addAll(list);
						if (list.size() > 0) {
							// Only a page that brought rows becomes the current page, so a
							// trailing empty page is never recorded.
							HDListActivity.this.page = page;
						}
						adapter.setList(list_all);
						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.showToast(context, result.getMessage(),
								Toast.LENGTH_LONG);
					}

				} catch (Exception e) {
					Log.e(LOG_TAG, "parse error", e);
					ToastHelper.showToast(context, "数据解析失败", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, error);
				ToastHelper.showToast(context, error,
						Toast.LENGTH_LONG);
			}
		});

	}

	private void showPopupWindowVoide(View parent) {
		// The popup is inflated and wired once, then reused; -1 for width and height is
		// MATCH_PARENT, so it covers the screen and a tap on rlayout_pop closes it.
		if (popWindowVoide == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);

			popWindowVoide = new PopupWindow(view, -1, -1, true);

			initPopVoide(view);
		}

		// These texts replace the ones set in initPopVoide each time the popup opens.
		photographVoide.setVisibility(View.VISIBLE);
		photographVoide.setText("现在拍摄视频");
		albumsVoide.setText("从手机中选择");
		// 设置动画效果
		popWindowVoide.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindowVoide.setFocusable(true);
		popWindowVoide.setOutsideTouchable(true);
		// Outside touch together with a background drawable lets a touch outside the content
		// dismiss the window.
		popWindowVoide.setBackgroundDrawable(new BitmapDrawable());
		popWindowVoide.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popWindowVoide.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 弹出框初始化
	 * 
	 * @param view 视频弹出框视图
	 */
	public void initPopVoide(View view) {

		rlayout_pop = (RelativeLayout) view.findViewById(R.id.rlayout_pop);// 拍摄弹框
		photographVoide = (TextView) view.findViewById(R.id.photograph);
		albumsVoide = (TextView) view.findViewById(R.id.albums);// 相册
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		photographVoide.setText("拍摄视频");
		albumsVoide.setText("视频选择");
		rlayout_pop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				popWindowVoide.dismiss();
			}
		});
		// 拍摄视频
		photographVoide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				popWindowVoide.dismiss();
				// 判断是否存在根目录
				isFolderExists(photoPath);
				// 判断是否存在需创建的目录
				if (isFolderExists(videoPath) == true) {
					try {
						File noMedia = new File(videoPath, ".nomedia");// 不把视频文件现实在相册中和视频库中
						noMedia.createNewFile();
						Intent intent = new Intent(
								MediaStore.ACTION_VIDEO_CAPTURE);
						// The extra is in seconds, so recording stops at 300 s, below the 310000
						// ms limit checked in onActivityResult.
						intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);// 限制录制时间
						startActivityForResult(intent, 111);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

			}
		});
		// 打开相册
		albumsVoide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				popWindowVoide.dismiss();
				// 判断是否存在根目录
				isFolderExists(photoPath);
				// 判断是否存在需创建的目录
				if (isFolderExists(videoPath) == true) {
					try {
						File noMedia = new File(videoPath, ".nomedia");// 不把视频文件现实在相册中和视频库中
						noMedia.createNewFile();
						Intent openAlbumIntent = new Intent(Intent.ACTION_PICK,
								null);
						openAlbumIntent.setDataAndType(
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								VIDEO_UNSPECIFIED);
						// The pick answers with request code PHOTO_ZOOM, but onActivityResult
						// handles a RESULT_OK reply the same way for both requests.
						startActivityForResult(openAlbumIntent, PHOTO_ZOOM);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				popWindowVoide.dismiss();
			}
		});

	}

	// 判断文件夹存不存在
	boolean isFolderExists(String strFolder) {
		// Returns true when the folder already exists or mkdirs created it along with any missing
		// parents, false only when creation fails.
		File file = new File(strFolder);
		if (!file.exists()) {
			if (file.mkdirs()) {
				return true;
			} else
				return false;
		}
		return true;
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reply with data is treated as a video, whichever request it answers; the
		// 333 and 6001 checks below run after this block.
		if (data != null) {
			if (resultCode == RESULT_OK) {

				if (data != null) {
					ifgetdata = false;
					filPath = "";
					Log.e("-----", "data.getData()==" + data.getData());
					String path = data.getData() + "";

					if (path.startsWith("file://") && path.contains(".mp4")) {
						int imgPa = path.indexOf("/");
						filPath = path.substring(imgPa + 2);
						Log.e("-----", "filPath==" + filPath);
					} else {
						Uri uri = data.getData();
						if (uri == null) {
							return;
						}
						// Other URIs are resolved through the DATA column; with no row, filPath
						// stays empty and nothing further happens.
						Cursor cursor = getContentResolver().query(uri,
								new String[] { MediaStore.Video.Media.DATA },
								null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							filPath = cursor.getString(0);
							Log.e("-----", "filPath==" + filPath);
						}
						if (cursor != null) {
							cursor.close();
						}
					}
					Log.e("-----", "filPath.length()==" + (filPath == null ? 0 : filPath.length()));
					if (filPath == "" || filPath == null || "".equals(filPath)) {

					} else {
						try {

							// Paths longer than 100 characters are refused with a toast instead of
							// being opened.
							if (100 < filPath.length()) {
								ToastHelper.showToast(
										context,
										"上传视频已被加密！请保存到本地相册中再上传！",
										Toast.LENGTH_SHORT);
							} else {

								// Preparing a MediaPlayer yields the duration in milliseconds; the
								// finally block releases both objects even when a set-up call
								// throws, and those exceptions reach the catches below, which all
								// show the same unreadable-video toast.
								MediaPlayer mp = new MediaPlayer();
								MediaMetadataRetriever media = new MediaMetadataRetriever();
								int duration;
								try {
									mp.setDataSource(filPath);
									mp.prepare();
									duration = mp.getDuration();
									media.setDataSource(filPath);
									media.getFrameAtTime();
								} finally {
									mp.release();
									media.release();
								}
								Log.e("==", "视频时长==" + duration);
								// Below 310000 ms, that is 5 min 10 s, passes: a 300000 ms clip is
								// sent on, while a 320000 ms clip gets the five-minute toast.
								if (310000 > duration) {
									Intent intent = new Intent(context,
											MyReleaseActivity.class);
									// MyReleaseActivity receives the path with type 1, activity 2
									// and ifs 1, and is started with request code 1006.
									Bundle sendBundle = new Bundle();
									sendBundle.putString("filPath", filPath);
									sendBundle.putInt("type", 1);
									sendBundle.putInt("activity", 2);
									sendBundle.putInt("ifs", 1);
									sendBundle.putString("titleName", "视频作品-发布");
									intent.putExtras(sendBundle);
									startActivityForResult(intent, 1006);
								} else {
									ToastHelper.showToast(context, "上传视频不能超过五分钟！",
											Toast.LENGTH_SHORT);

								}

							}

						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取", Toast.LENGTH_SHORT);
						} catch (SecurityException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取", Toast.LENGTH_SHORT);
						} catch (IllegalStateException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取", Toast.LENGTH_SHORT);
						} catch (IOException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取", Toast.LENGTH_SHORT);
						}

					}

				}
			} else if (resultCode == RESULT_CANCELED) {
				ifgetdata = false;
				return;
			} else {
				if (requestCode == PHOTO_ZOOM) {
					ifgetdata = false;
				} else if (resultCode == NONE) {
					ifgetdata = false;
					// 添加视频返回
					ToastHelper.showToast(context, "你取消视频录制",
							Toast.LENGTH_SHORT);
				}

			}

		}

		// Result code 333 carries a resource path in its extras, which is opened in
		// MyReleaseActivity with type 2 and the music title. The music popup, if one exists, is
		// closed, and the result is forwarded to the base class as 333 with code 444.
		if (333 == resultCode) {
			ifgetdata = false;
			Bundle reBundle = data.getExtras();
			if (reBundle != null) {
				Log.d("test", reBundle.getString("resource"));

				Intent intent = new Intent(context, MyReleaseActivity.class);
				Bundle sendBundle = new Bundle();
				sendBundle.putString("filPath", reBundle.getString("resource"));
				sendBundle.putInt("type", 2);
				sendBundle.putString("titleName", "音乐作品-发布");
				intent.putExtras(sendBundle);
				startActivity(intent);
				if (popWindowMusic != null) {
					popWindowMusic.dismiss();
				}
			}
			super.onActivityResult(333, 444, data);
		}

		// 我的作品详细返回
		if (6001 == resultCode) {

			Bundle reBundle = data.getExtras();
			super.onActivityResult(6001, 1006, data);
		}
	}
}
