/*
 * Lets a logged-in user record or pick a video for an activity entry, checks that it can be read,
 * and passes its path on to WorkReleaseActivity. On start and on each tap of iv_get_video, the
 * stored token (element 3 of SaveData.getData) is checked: if it is empty, a login dialog appears;
 * at start, a non-empty token instead triggers a temp-token request whose success opens the
 * chooser popup. The popup either starts the camera (request 111) or a gallery picker
 * (PHOTO_ZOOM). onActivityResult turns the returned Uri into a file path, reads its duration, and
 * forwards the path with activityId and activityName when it is short enough.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动作品-发布（视频）
 */
public class HuoDongFaBuAcitvity extends BaseActivityNoSliding {

	/**
	 * MIME type paired with the external video content URI in the gallery pick intent.
	 */
	private final static String VIDEO_UNSPECIFIED = "video/*";

	/**
	 * Popup rows; assigned in initPopVoide, so they stay null until the popup is first built.
	 */
	private TextView albumsVoide,photographVoide;
	// 获取视频

	private PopupWindow popWindowVoide;

	private TitleLayout titleLayout;
	private final String LOG_TAG="HuoDongFaBuAcitvity";
	private RelativeLayout rlayout_pop;
	private LinearLayout cancel;
	private ImageView iv_get_video;
	private AlertDialog dialog,dialog1;
	/**
	 * PHOTO_ZOOM is the request code for the gallery pick; the camera uses the literal 111
	 * instead.
	 */
	private static final int PHOTO_ZOOM = 2; // 结果
	private static final int NONE = 0;
	private TextView tv_modifyVoide;

	/**
	 * Filled from the launching intent's "id" and "title_name" extras in initViews (null if
	 * absent) and forwarded unchanged to WorkReleaseActivity.
	 */
	String activityId = "";
	String activityName = "";

	/**
	 * 图片地址
	 */
	private String photoPath = Environment.getExternalStorageDirectory()
			.getPath() + "/demo/";

	/**
	 * 视频地址
	 */
	private String videoPath = Environment.getExternalStorageDirectory()
			.getPath() + "/demo/video/";

	/**
	 * Local path of the chosen video, reset to "" at the start of each OK result.
	 */
	private String filPath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_fabu);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("规则");
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);

		titleLayout.getTitleTextView().setText("发布");
		iv_get_video = (ImageView) findViewById(R.id.iv_get_video);
		activityId=getIntent().getStringExtra("id");
		activityName=getIntent().getStringExtra("title_name");
		Log.e("", "activityId=="+activityId+"               activityName=="+activityName);
		try {
			// Element 3 of the saved data is the login token; getlinshitoken's success handler
			// opens the chooser popup, and the catch keeps a SaveData failure from aborting screen
			// setup.
			if(SaveData.getData(context)[3]==null||"".equals(SaveData.getData(context)[3])){
				showDialog();
			}else {
				getlinshitoken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void registerListeners() {
		iv_get_video.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.iv_get_video:

				// Rechecked on every tap, so a user who logged in after opening the screen reaches
				// the popup.
				if(SaveData.getData(context)[3]==null||"".equals(SaveData.getData(context)[3])){
					showDialog();
				}else {
					showPopupWindowVoide(iv_get_video);
				}
				break;
			case R.id.left_textview:
				finish();
				break;
			default:
				break;
		}
	}


	/**
	 * Inflates the popup once and reuses it; initPopVoide must run first because it assigns the
	 * TextViews, whose texts are overwritten on every show.
	 */
	private void showPopupWindowVoide(View parent) {
		if (null == popWindowVoide) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			popWindowVoide = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);

			initPopVoide(view);
		}
		photographVoide.setVisibility(View.VISIBLE);
		photographVoide.setText("现在拍摄视频");
		albumsVoide.setText("从手机中选择");

		popWindowVoide.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindowVoide.setFocusable(true);
		popWindowVoide.setOutsideTouchable(true);
		// A background drawable is needed for outside touches to dismiss a PopupWindow on older
		// Android versions.
		popWindowVoide.setBackgroundDrawable(new BitmapDrawable());
		popWindowVoide.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindowVoide.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * rlayout_pop fills the popup, so tapping the dimmed area around the choices dismisses it like
	 * cancel does.
	 */
	public void initPopVoide(View view) {
		rlayout_pop = (RelativeLayout) view.findViewById(R.id.rlayout_pop);
		photographVoide = (TextView) view.findViewById(R.id.photograph);
		albumsVoide = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);

		photographVoide.setText("拍摄视频");
		albumsVoide.setText("视频选择");

		rlayout_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindowVoide.dismiss();
			}
		});
		photographVoide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindowVoide.dismiss();
				// photoPath is created too, but only the videoPath result gates the capture; if
				// createNewFile throws, no intent is launched.
				isFolderExists(photoPath);
				if (isFolderExists(videoPath)) {
					File file;
					try {
						file = new File(videoPath, ".nomedia");
						file.createNewFile();
						// 在目录下建立名为‘.nomedia’的文件，可让Media Scanner忽略这个文件夹，
						// 这样相册中就不会显示该目录里的文件
						Intent intent = new Intent(
								MediaStore.ACTION_VIDEO_CAPTURE);
						// 限制视频时间
						intent.putExtra(
								android.provider.MediaStore.EXTRA_DURATION_LIMIT,
								300);
						// Request code 111 marks camera results in onActivityResult;
						// EXTRA_DURATION_LIMIT is in seconds, so 300 asks for at most five
						// minutes, matching the check there.
						startActivityForResult(intent, 111);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});

		albumsVoide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindowVoide.dismiss();
				isFolderExists(photoPath);
				if (isFolderExists(videoPath)) {
					File file;
					try {
						file = new File(videoPath, ".nomedia");
						file.createNewFile();
						// 在目录下建立名为‘.nomedia’的文件，可让Media Scanner忽略这个文件夹，
						// 然后从相册中选择视频
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								VIDEO_UNSPECIFIED);
						// The result of this pick arrives in onActivityResult with requestCode
						// PHOTO_ZOOM.
						startActivityForResult(intent, PHOTO_ZOOM);
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindowVoide.dismiss();
			}
		});

	}

	private boolean ifgetdata=true;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent (data == null) is ignored entirely, including cancels.
		if (data != null) {
			if (resultCode == RESULT_OK) { // 点击了确定
				if (data != null) {
					ifgetdata=false;
					filPath = "";
					Log.e("-----","data.getData()=="+data.getData());

					// Concatenating with "" turns a null Uri into the text "null", so startsWith
					// below cannot throw.
					String uridata=data.getData()+"";
					String path="";

					if(uridata.startsWith("file://") && uridata.contains(".mp4")){
						int l = uridata.indexOf("/");
						path = uridata.substring(l+2);
						filPath = path;
						Log.e("-----","filPath=="+filPath);
					}else {


						// Other URIs are resolved through the media store's _data column, which
						// holds the file path; an empty cursor leaves filPath as "".
						Uri uri = data.getData();
						if (null == uri) {
							return;
						}
						// 通过内容提供者查询视频的本地路径
						Cursor cursor = this.getContentResolver().query(
								uri,
								new String[] { MediaStore.Images.ImageColumns.DATA },
								null, null, null);
						if (null != cursor && cursor.moveToFirst()) {
							filPath = cursor.getString(0);
							Log.e("-----","filPath=="+filPath);
						}
						if (null != cursor) {
							cursor.close();
						}
		
					}

					Log.e("-----","filPath.length()=="+(filPath == null ? 0 : filPath.length()));

					if (!("".equals(filPath))&&filPath!=null) {

						try {
							// Paths over 100 characters are not probed and get the "encrypted"
							// toast instead.
							if (100 >= filPath.length()) {
		
								// prepare() reads the file synchronously; getDuration is in
								// milliseconds, and any read failure goes to the catch blocks,
								// which all show the same retry toast.
								MediaPlayer mediaPlayer=new MediaPlayer();
								mediaPlayer.setDataSource(filPath);
								mediaPlayer.prepare();
								int duration = mediaPlayer.getDuration();
								mediaPlayer.release();
					
		 						// The fetched frame is discarded; a failure in these calls still
		 						// lands in the catch blocks below.
		 						MediaMetadataRetriever media=new MediaMetadataRetriever();// 初使化对象   
		 						media.setDataSource(filPath);// 设置路径，只能是本地的。                                            
		 						media.getFrameAtTime();// 获取一帧图像 
					
								media.release();
								Log.e("==","视频时长=="+duration);

								// The limit is 300000 + 10000 = 310000 ms, so a 300000 ms camera
								// clip passes with 10 s to spare, while a 310000 ms clip is
								// rejected.
								if ((1000 * 60 * 5) + 10000 > duration) {

									Intent intent = new Intent(context,
											WorkReleaseActivity.class);
									// WorkReleaseActivity reads these keys; type 1 marks a video
									// and activity 2 an activity entry. finish() follows, so back
									// does not return to this chooser.
									Bundle sendBundle = new Bundle();//创建Bundle对象
									sendBundle.putString("filPath", filPath);//装入数据
									sendBundle.putInt("type", 1);//视频1
									sendBundle.putInt("activity", 2);//活动发布2
									sendBundle.putInt("ifs", 2);//分享发布
									sendBundle.putString("titleName", "视频作品-发布");//标题名称
									sendBundle.putString("activityId",activityId);//活动id
									sendBundle.putString("activityName",activityName);//活动名称
									intent.putExtras(sendBundle);//将Bundle类添加到Intent当中
									startActivity(intent);
									finish();
								} else {
									ToastHelper.showToast(context, "上传视频不能超过五分钟！",
											Toast.LENGTH_SHORT);
								}
							} else {
								ToastHelper.showToast(context, "上传视频已被加密！请保存到本地相册中再上传！",
										Toast.LENGTH_SHORT);
							}
			
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取，请重新选择！", Toast.LENGTH_SHORT);
						} catch (SecurityException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取，请重新选择！", Toast.LENGTH_SHORT);
						} catch (IllegalStateException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取，请重新选择！", Toast.LENGTH_SHORT);
						} catch (IOException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取，请重新选择！", Toast.LENGTH_SHORT);
						}
					}
				}
			} else if (resultCode == RESULT_CANCELED) {// 点击了取消
				ifgetdata=false;
				if (requestCode == 111) {
					ToastHelper.showToast(context, "你取消视频录制", Toast.LENGTH_SHORT);
				}

			}else if (requestCode == PHOTO_ZOOM) {
				ifgetdata=false;
				
			} else if (resultCode == NONE) {
				ifgetdata=false;
				ToastHelper.showToast(context, "你取消视频录制", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 判断目录是否存在，如果不存在则创建该目录
	 * 
	 * @param strFolder
	 */
	boolean isFolderExists(String strFolder) {
		File file = new File(strFolder);

		if (!file.exists()) {
			if (file.mkdirs()) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	/**
	 * 获取临时token
	 */
	private void getlinshitoken(){
		// Posts app, system and API versions plus the token; the log runs before the token is
		// added, so it shows only the version fields.
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		Log.e("HuoDongFaBuAcitvityRequest", baseRequest.get().toString());
		baseRequest.put("token",SaveData.getData(context)[3]);
		sClient.doPost("https://api.sample-app.example/member/token/temp", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("HuoDongFaBuAcitvity请求成功",content);
				try {

					JSONObject jsonObject = new JSONObject(content);
					int success = jsonObject.getInt("success");
					// getJSONObject throws when "entities" is missing, which skips the popup; its
					// value is otherwise unused. The token is rechecked before showing the popup.
					if (success == 0) {
						jsonObject.getJSONObject("entities");
						if(SaveData.getData(context)[3]==null||"".equals(SaveData.getData(context)[3])){
							showDialog();
						}else {
							showPopupWindowVoide(iv_get_video);
						}
					}else{
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e("==",error + "");
				// The dialog1 check stops repeated failures from stacking dialogs; only the error
				// string "403" builds the re-login dialog, and "取消" overwrites the saved data,
				// clearing the token.
				if (dialog1 == null || !dialog1.isShowing()) {
					if ("403".equals(error)) {
						dialog1 = new AlertDialog.Builder(context,
								AlertDialog.THEME_HOLO_LIGHT)
								.setTitle("亲,您的账号已在其它地方登录！")
								.setItems(
										new String[] { "重新登录" },
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
													case 0:
														Intent intent4 = new Intent(
																context,
																LoginActivity.class);
														startActivity(intent4);
														break;
												}
											}
										})
								.setNegativeButton(
										"取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												SaveData.saveData(
														context, "",
														"", "",
														"false",
														"1", "", "", "",
														"");
											}
										}).setCancelable(false).show();
					}
				}
				// Runs on every failure, whether or not a dialog was shown.
				dialogView.dimissWaitDialog();
				Log.e("HuoDongFaBuAcitvity响应失败+我的主页",error);
			}
		});

	}

	/**
	 * 在应用被销毁之前，销毁弹出窗体
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Dismissing here keeps the popup window from outliving the activity's window.
			if (null != popWindowVoide) {
				popWindowVoide.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new non-cancelable dialog on each call and stores it in dialog; "立即登录" opens
	 * LoginActivity without finishing this screen.
	 */
	public void showDialog() {
		dialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										dialog.dismiss();
										Intent intent4 = new Intent(
												context,
												LoginActivity.class);
										startActivity(intent4);
										break;
								}
							}
						})
				.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}
}
