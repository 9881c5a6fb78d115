/*
 * Shows one member's profile and a paged list of their activity works, and lets the viewer follow
 * or unfollow that member. The member can also delete their own works and, once enrolled, record
 * or pick a video to upload. onCreate builds the views and loads the first page of works; onResume
 * refreshes the enrollment state and the profile, and the profile response decides whether the
 * manage and follow buttons appear. Every network call goes through SGHttpClient callbacks, which
 * store their results in shared fields such as isfan, state, isMyself and list_work, so later
 * clicks act on whatever the latest response left there. Observer events either patch one row's
 * counts or reload everything.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.NewHdAdapter;
import com.prisadex.dodofans.model.HdPersonResult;
import com.prisadex.dodofans.model.NewHdWorkResult;
import com.prisadex.dodofans.observer.BaseObserverActivity;
import com.prisadex.dodofans.observer.Model;
import com.prisadex.dodofans.observer.Notify;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NewHdAdapter.DeleteClick so the adapter can report the row position of a delete tap
 * back to delete().
 */
public class NewHdActivity extends BaseObserverActivity implements NewHdAdapter.DeleteClick{
	private String LOG_TAG = "SuperBabyActivity";
	private TitleLayout titleLayout;
	private ImageView iv_head;
	private TextView tv_name;
	private TextView tv_ticket;
	private TextView tv_play_count;
	private ListView lv_work;
	/**
	 * Same list instance the adapter was built with; each successful page response appends to it,
	 * and pull-to-refresh, deletion and the phb_type event clear it.
	 */
	private ArrayList<NewHdWorkResult.Entitis.Rows> list_work;
	private NewHdAdapter adapter;
	/**
	 * Read from the launching intent, defaulting to 0, and placed at the end of the profile and
	 * works URLs and in the follow requests.
	 */
	private int memberId;
	private int heightScreen, widthScreen;
	private ImageView iv_photo;
	private TextView tv_code;
	protected DialogView dialogView;
	private PullToRefreshView lv_refresh;

	/**
	 * Page size sent with each works request; with page 1-based, the third page (page=3) covers
	 * items 17 to 24.
	 */
	private int rows = 8;
	private int page = 1;
	/**
	 * True means the next manage tap switches the adapter into its delete mode; each tap flips it.
	 */
	private boolean flag = true;
	/**
	 * Set by delete() before the confirmation popup opens, and read when the user confirms.
	 */
	private int workid;
	private PopupWindow popupWindow2;
	private TextView tv_title;
	private TextView tv_cancel;
	private TextView tv_sure;
	/**
	 * Position of the last tapped row, kept so onChange can update that row's counts after the
	 * detail screen reports new numbers.
	 */
	private int index;
	private int votecount;
	private int playcount;
	private TextView photograph;
	private TextView albums;
	private LinearLayout cancel;
	private AlertDialog dialog;
	/**
	 * Enrollment status from SearchBabyState; 1 opens the video source popup, and any other value
	 * sends the user to ApplyActivity.
	 */
	private int state;
	private PopupWindow popWindow;
	private PopupWindow popupWindow3;
	/**
	 * Request code for the gallery pick; camera capture uses 111. onActivityResult does not check
	 * either code.
	 */
	private static final int PHOTO_ZOOM = 2;
	/**
	 * Compared with resultCode, where 0 is the value Activity uses for a cancelled result.
	 */
	private static final int NONE = 0;
	private static final String VIDEO_UNSPECIFIED = "video/*";
	/**
	 * Created before capturing or picking; videoPath below it also gets a .nomedia file.
	 */
	private String photoPath = Environment
			.getExternalStorageDirectory().getPath()
			+ "/demo/";
	private String videoPath = Environment.getExternalStorageDirectory()
			.getPath() + "/demo/video/";
	/**
	 * Local path of the video resolved in onActivityResult; the empty string means nothing usable
	 * was found.
	 */
	private String filPath = "";
	private Button btn_gz;
	/**
	 * 1 means the viewer already follows this member and 0 means they do not; any other value
	 * makes the follow button show the login dialog.
	 */
	private int isfan;
	/**
	 * 1 when the shown profile belongs to the viewer, which enables the manage button and its
	 * delete mode.
	 */
	private int isMyself;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhd);
		initViews();
		registerListeners();
		try {
			// The list is loaded here and not in onResume, so returning to this screen does not
			// append a duplicate first page.
			getHdWorkList(page, rows);
		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try{
			// Both calls run on every resume so that enrollment and counts changed in other
			// screens show up here.
			SearchBabyState();
			gethdperson();
		}catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gz:
			// The button is redrawn before the request finishes. isfan changes only on a
			// successful reply, so on failure showFanState redraws from the unchanged value and
			// undoes the change.
			if(isfan==1){
				btn_gz.setBackgroundResource(R.drawable.icon_button_bg02);
				btn_gz.setTextColor(Color.WHITE);
				btn_gz.setText("关注");
				requestCancelSubs(memberId);
			}else if(isfan==0){
				btn_gz.setBackgroundResource(R.drawable.icon_button_bg03);
				btn_gz.setTextColor(Color.WHITE);
				btn_gz.setText("已关注");
				requestAttention(memberId);
			}else{
				showDialog();
			}
			break;
		case R.id.iv_bm:// 报名
			// Enrolled users choose between recording and picking a video; everyone else goes to
			// the application screen.
			if (state == 1) {
				showPopupWindow(iv_photo);
			} else if (state == 0) {
				Intent intent = new Intent(context, ApplyActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, ApplyActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.right_textview:
			// Delete mode can be toggled only on the viewer's own profile; the adapter redraws its
			// rows after each toggle.
			if(isMyself==1){
				if (flag) {
					adapter.setFlag(true);
					flag = false;
				} else {
					adapter.setFlag(false);
					flag = true;
				}
				adapter.notifyDataSetChanged();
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
		// Screen size is copied from the application-wide metrics.
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("管理");
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("活动作品");

		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_ticket = (TextView) findViewById(R.id.tv_ticketnum);
		tv_play_count = (TextView) findViewById(R.id.tv_playnum);
		tv_code = (TextView) findViewById(R.id.tv_code);
		memberId = getIntent().getIntExtra("memberId", 0);
		list_work = new ArrayList<NewHdWorkResult.Entitis.Rows>();
		// The adapter and this activity share list_work, so clearing or appending here changes
		// what the adapter shows once it is notified.
		adapter = new NewHdAdapter(context, list_work);
		lv_work = (ListView) findViewById(R.id.lv_work);
		lv_work.setAdapter(adapter);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		iv_photo = (ImageView) findViewById(R.id.iv_bm);
		btn_gz = (Button) findViewById(R.id.btn_gz);
	}

	@Override
	protected void registerListeners() {
		iv_photo.setOnClickListener(this);
		btn_gz.setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);

		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Runs after a 1000 ms delay. The page is reset and the list is cleared before the
				// fetch, so page 1 replaces the old rows instead of joining them.
				lv_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						list_work.clear();
						adapter.notifyDataSetChanged();
						try {
							getHdWorkList(page, rows);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(),
									Toast.LENGTH_SHORT);
						}
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page number advances before the request and the results are appended.
				// Completion is signalled at once, without waiting for the response.
				page++;
				try {
					getHdWorkList(page, rows);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(),
							Toast.LENGTH_SHORT);
				}
				lv_refresh.onFooterRefreshComplete();
			}
		});
		lv_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Stored so a later com.updateMain or com.updateText event can patch this row.
				index = position;
				Intent intent = new Intent(context,MediaWorkShowActivity.class);
				intent.putExtra("workId",list_work.get(position).getWorksId());
				context.startActivity(intent);
			}
		});
	}

	public void gethdperson() {
		// Dismissing first keeps a wait dialog left by another request from stacking under the new
		// one.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// The fourth element of the saved data array is sent as the token, as in every request in
		// this activity.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.service.example/superbaby/member/index/" + memberId, baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, content);
				Gson gson = new Gson();
				HdPersonResult result = gson.fromJson(content, HdPersonResult.class);
				// success is compared as the string "0"; any other value leaves the profile views
				// unchanged.
				if (result.getSuccess().equals("0")) {
					tv_name.setText(result.getEntities().getNick());
					tv_play_count.setText(result.getEntities().getClickCount()+"");
					tv_ticket.setText(result.getEntities().getVotedCount()+"");
					isMyself = result.getEntities().getIsMyself();
					String icon = result.getEntities().getIcon();
					tv_code.setText(result.getEntities().getCode());
					// The manage button is hidden for other members' profiles and shown on the
					// viewer's own.
					if(isMyself==0){
						titleLayout.getRightTextView().setVisibility(View.GONE);
					}else{
						titleLayout.getRightTextView().setVisibility(View.VISIBLE);
					}
					// The follow button is drawn from the server's value, and isfan is updated so
					// the next tap chooses between unfollow and follow.
					isfan = result.getEntities().getIsActed();
					if(isfan==1){
						btn_gz.setBackgroundResource(R.drawable.icon_button_bg03);
						btn_gz.setTextColor(Color.WHITE);
						btn_gz.setText("已关注");
						btn_gz.setVisibility(View.VISIBLE);
					}else{
						btn_gz.setBackgroundResource(R.drawable.icon_button_bg02);
						btn_gz.setTextColor(Color.WHITE);
						btn_gz.setText("关注");
						btn_gz.setVisibility(View.VISIBLE);
					}
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer())
					.showImageOnLoading(R.drawable.icon_head_default)
					.showImageForEmptyUri(R.drawable.icon_head_default)
					.showImageOnFail(R.drawable.icon_head_default).build();
					// The image loads only for a non-empty path, which is appended to the service
					// host; otherwise iv_head keeps whatever it already shows.
					if (icon != null && !icon.equals("")) {
						ImageLoader.getInstance().displayImage("https://api.service.example" + icon,iv_head, options);
					}
				} 
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, error);
			}
		});
	}

	/**
	 * The parameters shadow the fields of the same names; callers pass the fields in.
	 */
	public void getHdWorkList(int page, int rows) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		sClient.doPost("https://api.service.example/superbaby/member/index/works/"+memberId, baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LOG_TAG, content);
						try{
							Gson gson = new Gson();
							NewHdWorkResult result = gson.fromJson(content,NewHdWorkResult.class);
							if (result.getSuccess().equals("0")) {
								ArrayList<NewHdWorkResult.Entitis.Rows> list = result.getEntities().getRows();
								// Rows are appended, so a caller that wants fresh data must clear
								// list_work and set page to 1 first, as the refresh and delete
								// paths do.
								list_work.addAll(list);
								adapter.setList(list_work);
								adapter.notifyDataSetChanged();
							}else {
								ToastHelper.showToast(context,result.getMessage(), Toast.LENGTH_SHORT);
							}
						}catch(Exception e){
							
						}
					}
					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						ToastHelper.showToast(context, error,Toast.LENGTH_LONG);
						Log.e(LOG_TAG, error);
					}
				});
	}
	@Override
	public void delete(int position) {
		// The work id is taken from the row now, because the list may change before the user
		// confirms.
		workid = list_work.get(position).getWorksId(); 
		showPopupWindow2(iv_head);
	}
	
	public void DeleteWork(int workid) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.service.example/superbaby/works/delete/"+workid, baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, content);
				JSONObject object;
				try {
					object = new JSONObject(content);
					// getInt accepts a JSON number or a numeric string for success.
					if(object.getInt("success")==0){
						ToastHelper.showToast(context, "删除成功", Toast.LENGTH_SHORT);
						// The page is reset and the list cleared, then phb_type is broadcast; this
						// activity lists phb_type among its own events, and its onChange branch
						// reloads the list and the profile.
						page = 1;
						list_work.clear();
						Notify.getInstance().NotifyActivity("phb_type");
					}else{
						ToastHelper.showToast(context, object.getString("message"),
								Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, error);
			}
		});
	}
	private void showPopupWindow2(View parent) {
		// The popup is inflated and wired once and then reused; only the display settings are
		// reapplied on each show.
		if (popupWindow2 == null) {
			LayoutInflater lay = LayoutInflater.from(context);
			View v = lay.inflate(R.layout.popwindow_deletework, null);
			popupWindow2 = new PopupWindow(v, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
			initPop2(v);
		}
		popupWindow2.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow2.setFocusable(true);
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		popupWindow2.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow2.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initPop2(View view) {
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Deletes the id stored by the latest delete() call, then closes the confirmation
				// popup.
				DeleteWork(workid);
				popupWindow2.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow2.dismiss();
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from camera capture and gallery pick are handled alike; anything that resolves
		// to a file path goes on to the duration check.
		if (data != null) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Log.e("-----", "data.getData()==" + data.getData());
					String strdata = data.getData() + "";
					if (strdata.startsWith("file://") && strdata.contains(".mp4")) {
						filPath = strdata.substring(strdata.indexOf("/") + 2);
						Log.e("-----", "filPath==" + filPath);
					} else {
						Uri uri = data.getData();
						if (uri == null)
							return;
						filPath = "";
						// Other URIs are resolved through the media store's DATA column; filPath
						// stays empty when the cursor has no row.
						Cursor c = getContentResolver().query(uri,
								new String[] { MediaStore.Video.Media.DATA }, null, null, null);
						if (c != null && c.moveToFirst()) {
							filPath = c.getString(0);
							Log.e("-----", "filPath==" + filPath);
						}
						if (c != null) {
							c.close();
						}
					}

					if (!"".equals(filPath) && filPath != null) {
						try {
							MediaPlayer mediaPlayer = new MediaPlayer();
							mediaPlayer.setDataSource(filPath);
							mediaPlayer.prepare();
							mediaPlayer.getDuration();
							MediaMetadataRetriever media = new MediaMetadataRetriever();
							media.setDataSource(filPath);
							media.getFrameAtTime();
							Log.e("==", "视频时长==" + mediaPlayer.getDuration());
							// Duration is in milliseconds, so the limit is 5 min 10 s. A 299 s
							// clip (299000) goes to UpWorkActivity and a 320 s clip (320000) is
							// rejected; recording itself is capped at 300 s.
							if (310000 > mediaPlayer.getDuration()) {
								Intent intent = new Intent(context,UpWorkActivity.class);
								Bundle sendBundle = new Bundle();
								sendBundle.putString("filPath", filPath);
								intent.putExtras(sendBundle);
								startActivityForResult(intent, 1006);
							} else {
								ToastHelper.showToast(context, "上传视频不能超过五分钟！",Toast.LENGTH_LONG);
							}
							// The player and retriever are released after a successful prepare;
							// both are opened only for this check.
							mediaPlayer.release();
							media.release();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (resultCode == NONE) {
				ToastHelper.showToast(context, "你取消视频录制", Toast.LENGTH_LONG);
			}
		}
	}

	private void showPopupWindow(View parent) {
		// Lazily inflated like the delete popup; the button labels are set again on every show.
		if (popWindow == null) {
			LayoutInflater lay = LayoutInflater.from(context);
			View v = lay.inflate(R.layout.pop_select_photo, null);
			popWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
			initPop(v);
		}
		photograph.setText("拍摄视频");
		albums.setText("视频选择");
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initPop(View view) {
		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		photograph.setText("拍摄视频");
		albums.setText("视频选择");
		photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				iv_photo.setImageResource(R.drawable.hd_photo);
				// photoPath is created for its side effect, and the .nomedia file is added only
				// when videoPath exists or could be made.
				isFolderExists(photoPath);
				if (isFolderExists(videoPath) == true) {
					try {
						// 防止媒体库扫描该目录
						File mFile = new File(videoPath, ".nomedia");
						mFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// The camera is asked to stop at 300 seconds; the result comes back through
				// onActivityResult with request code 111.
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);// 限制视频时长
				startActivityForResult(intent, 111);// 打开摄像头
			}
		});
		albums.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				iv_photo.setImageResource(R.drawable.hd_photo);
				isFolderExists(photoPath);
				if (isFolderExists(videoPath) == true) {
					try {
						// 防止媒体库扫描该目录
						File mFile = new File(videoPath, ".nomedia");
						mFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Opens a picker over external video media; its result also comes back through
				// onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						VIDEO_UNSPECIFIED);
				startActivityForResult(intent, PHOTO_ZOOM);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iv_photo.setImageResource(R.drawable.hd_photo);
				popWindow.dismiss();
			}
		});
	}

	/*
	 * 判断这个文件夹存不存在，不存在则创建
	 */
	boolean isFolderExists(String strFolder) {
		// Returns true if the folder already exists or mkdirs creates it, parents included; it
		// returns false only when creation fails.
		File file = new File(strFolder);

		if (!file.exists()) {
			if (file.mkdirs()) {
				return true;
			} else
				return false;
		}
		return true;
	}

	public void showDialog() {
		// The dialog cannot be cancelled by tapping outside. Choosing login opens LoginActivity
		// and finishes this activity; the negative button only closes the dialog.
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！").setItems(new String[] { "立即登录" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					dialog.dismiss();
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
					finish();
					break;
				}
			}
		}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setCancelable(false)
		.show();
	}

	/**
	 * Unlike the other requests, this one shows no wait dialog. On failure it only logs, leaving
	 * state at its earlier value (0 before the first reply).
	 */
	public void SearchBabyState() {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.service.example/member/query/action/112", baseRequest,new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e(LOG_TAG, content);
						try {
							JSONObject object = new JSONObject(content);
							if (object.getString("success").equals("0")) {
								JSONObject object2 = object.getJSONObject("entities");
								state = object2.getInt("status");
								if (state == 1) {
									iv_photo.setVisibility(View.VISIBLE);
									iv_photo.setImageResource(R.drawable.hd_photo);
									// The upload guide appears the first time an enrolled state is
									// seen. The flag is saved before the guide is shown, so later
									// resumes skip it.
									boolean b = MySharepreferences.getBoolean(context,"guide", "upload");
									if(b){
										iv_photo.setImageResource(R.drawable.hd_photo);
									}else{
										// 首次进入时显示上传引导
										MySharepreferences.putBoolean(context,"guide", "upload", true);
										showPopupWindow3(iv_photo);
									}
									
								} else if (state == 0) {
									iv_photo.setImageResource(R.drawable.iv_bm);
								} else {// 报名
									iv_photo.setImageResource(R.drawable.iv_bm);
								}
							} else {
								ToastHelper.showToast(context, object.getString("message"), Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						Log.e(LOG_TAG, error);
					}
				});
	}
	
	private void showPopupWindow3(View parent) {
		// Inflated once; its single button leads on to the video source popup.
		if (popupWindow3 == null) {
			LayoutInflater lay = LayoutInflater.from(context);
			View v = lay.inflate(R.layout.popwindow_guideupload, null);
			popupWindow3 = new PopupWindow(v, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
			initPop3(v);
		}
		popupWindow3.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow3.setFocusable(true);
		popupWindow3.setOutsideTouchable(true);
		popupWindow3.setBackgroundDrawable(new BitmapDrawable());
		popupWindow3.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow3.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initPop3(View view) {
		ImageView iv_upload = (ImageView) view.findViewById(R.id.iv_upload);
		iv_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow3.dismiss();
				// The guide is closed before the source popup opens, so the two are never shown
				// together.
				showPopupWindow(iv_photo);
			}
		});
	}

	@Override
	protected void onChange(String eventType) {
		// Both count events copy the shared Model counts into fields and apply them to the row at
		// index.
		if ("com.updateMain" == eventType) {
			votecount = Model.ticket;
			playcount = Model.clickcount;
			updateItem(index, votecount, playcount);
		} else if ("com.updateText" == eventType) {
			votecount = Model.ticket;
			playcount = Model.clickcount;
			updateItem(index, votecount, playcount);
		} else if ("phb_type" == eventType) {
			// Reload path used after deletion: the list is cleared and page reset before the fetch
			// so page 1 is not appended to old rows.
			list_work.clear();
			page = 1;
			getHdWorkList(page, rows);
			gethdperson();
		}
	}

	@Override
	protected String[] getObserverEventType() {
		// Event types this activity observes; they match the strings onChange tests.
		return new String[] { "com.updateMain", "com.updateText", "phb_type" };
	}

	/**
	 * 更新指定位置Item的投票数或者播放数
	 * @param index
	 * @param vote 投票数
	 * @param playcount 播放数
	 */
	private void updateItem(int index, int vote, int playcount) {
		if (lv_work != null) {
			// Child views are indexed from the first visible row: with the first visible position
			// at 5 and index 7, child 2 is used. The list entry is updated either way, so the new
			// counts appear when the row is rebound.
			int visiblePosition = lv_work.getFirstVisiblePosition();
			View view = lv_work.getChildAt(index - visiblePosition);
			list_work.get(index).setClickCount(playcount);
			list_work.get(index).setVotedCount(vote);
			adapter.updateView(view, index, vote, playcount);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the video source popup if it is open and restores the button image;
			// otherwise the activity finishes.
			if(popWindow != null && popWindow.isShowing()){
				popWindow.dismiss();
				iv_photo.setImageResource(R.drawable.hd_photo);
			}else{
				finish();
			}
			break;
		default:
			break;
		}
		// The key event is still passed to the superclass after either branch.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Redraws the follow button from isfan alone; the follow requests call it to undo the early
	 * redraw after a failed or unreadable reply.
	 */
	private void showFanState() {
		if (isfan == 1) {
			btn_gz.setBackgroundResource(R.drawable.icon_button_bg03);
			btn_gz.setText("已关注");
		} else {
			btn_gz.setBackgroundResource(R.drawable.icon_button_bg02);
			btn_gz.setText("关注");
		}
		btn_gz.setTextColor(Color.WHITE);
	}

	/**
	 * Sends the member id as ids with type 1; isfan becomes 1 only on a success of 0.
	 */
	private void requestAttention(int memberid) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", memberid + "");
		baseRequest.put("type", "1");
		sClient.doPost("https://api.service.example/member/idols/subs", baseRequest, new CallBack() {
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
						isfan = 1;
						ToastHelper.showToast(context, "关注偶像成功", Toast.LENGTH_SHORT);
					} else {
						showFanState();
						Toast.makeText(context,jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					showFanState();
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				showFanState();
			}
		});
	}
	
	/**
	 * Same request shape as requestAttention but to the unsubscribe endpoint; isfan becomes 0 only
	 * on a success of 0.
	 */
	private void requestCancelSubs(int memberid) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", memberid + "");
		baseRequest.put("type", "1");
		sClient.doPost("https://api.service.example/member/idols/unsubs", baseRequest, new CallBack() {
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
						isfan = 0;
						ToastHelper.showToast(context, "取消关注偶像", Toast.LENGTH_SHORT);
					} else {
						showFanState();
						Toast.makeText(context,jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					showFanState();
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				showFanState();
			}
		});
	}
}
