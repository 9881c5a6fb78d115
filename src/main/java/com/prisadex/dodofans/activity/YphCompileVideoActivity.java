/*
 * Manages an organization's showcase videos: it lists them in a paged grid, lets the user open or
 * delete one, and lets them record or pick a new video to publish. On creation, a stored token
 * gates the first load; getOtherList then appends each returned page to list_video, which the grid
 * adapter shares. A grid tap records copyPosition before the edit popup uses it to check
 * transcoding or delete. The add button opens a second popup whose camera or gallery result comes
 * back through onActivityResult, which checks the file's path length and duration before handing
 * the path to the release screen.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.YphVideoGridAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrganizationWorksResult;
import com.prisadex.dodofans.model.YphVideoEntity;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;
import com.prisadex.dodofans.view.PullToRefreshView.OnFooterRefreshListener;
import com.prisadex.dodofans.view.PullToRefreshView.OnHeaderRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is shared between UI callbacks and HTTP callbacks, all mutating page, list_video
 * and the adapter; no field is guarded, so every update is expected to happen on the main thread.
 */
public class YphCompileVideoActivity extends BaseActivityNoSliding {
	
	private static final String LOG_TAG = "YphCompileVideoActivity";
	private TitleLayout titleLayout;
	private Bundle sendBundle;
	private AlertDialog dialog;
	private AlertDialog dialog1;
	private Dialog_login dialog_login;
	private LinearLayout layout_empty;
	private PullToRefreshView lv_refresh;
	private DialogView dialogView;
	private boolean ifget = true;
	/**
	 * Last page number that actually returned rows; footer refresh asks for page + 1 and only
	 * advances this when data comes back.
	 */
	private int page = 1;
	/**
	 * Page size sent with every list request.
	 */
	private int rows = 8;
	private int heightScreen;
	private int widthScreen;
	private GridView gv;
	private YphVideoEntity mEntityTwo;
	/**
	 * Holds the rows of the most recent response only, before they are appended to list_video.
	 */
	private ArrayList<OrganizationWorksResult.Entitis.Rows> list_videos;
	/**
	 * Accumulated rows across all loaded pages, passed to the adapter at construction and reset on
	 * header refresh, deletion or a release result.
	 */
	private ArrayList<OrganizationWorksResult.Entitis.Rows> list_video = new ArrayList<OrganizationWorksResult.Entitis.Rows>();
	private YphVideoGridAdapter adapterTwo;
	private PopupWindow popWindowTwo;
	private TextView photograph;
	private TextView albums;
	private TextView tv_modify;
	private LinearLayout cancel;
	/**
	 * Grid index of the item last tapped, read later by the popup's view and delete handlers, so
	 * it must be set before that popup is shown.
	 */
	private int copyPosition;
	
	private PopupWindow popWindowVoide;
	private TextView photographVoide;
	private TextView albumsVoide;
	private TextView tv_modifyVoide;
	private int organizationId = 0;
	private boolean ifgetdata = true;
	
    private Button tv_save;
    
    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state,
     * and false when the service is missing, the array is null or empty, or no entry is connected.
     */
    public boolean isNetworkAvailable(Activity activity){
        Context context = activity.getApplicationContext();
        //获取手机所有连接管理对象（包括对wi-fi，net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ( connectivityManager == null){
            return false;
        }else 
        {//获取网络连接管理的对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0){
                for (int i = 0; i < networkInfo.length; i++){
                        //判断当前网络状态是否为连接状态
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED){
                                return true;
                        }
                }
            }
        }
        return false;
    }  
	
	/**************************************************************************拍摄视频、选择视频start*****************************/
	private static final int PHOTO_ZOOM = 2;
	private String photoPath = Environment.getExternalStorageDirectory().getPath() + "/demo/";   //照片保存路径
	private String videoPath = Environment.getExternalStorageDirectory().getPath() + "/demo/video/";   //视频保存路径
	private static final String VIDEO_UNSPECIFIED = "video/*";
	private static final int NONE = 0;
	/**
	 * Local path of the chosen or recorded video, reset to empty at the start of each successful
	 * result and filled from either the file URI or a media store query.
	 */
	private String filPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yph_compile_video);
		initViews();
		registerListeners();
	}

	/**
	 * Builds the title bar, grid and dialogs, then either prompts for login or loads page 1,
	 * depending on whether the stored token is present.
	 */
	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		
		// Screen size is read from the application's shared metrics rather than measured here.
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("完成");
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("优秀学员展播视频管理");
		tv_save = (Button) findViewById(R.id.tv_save);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
		lv_refresh = (PullToRefreshView) findViewById(R.id.huodong_pull_refresh_view);
		dialog_login = new Dialog_login(context);
		gv=(GridView)findViewById(R.id.mygridview);
		
		// The adapter shares the same list_video instance, so clearing or appending to it followed
		// by notifyDataSetChanged is enough to redraw the grid.
		adapterTwo = new YphVideoGridAdapter(context,list_video,2);
		gv.setAdapter(adapterTwo);
		
		// Index 3 of the saved data is what every request sends as the token; a null or empty
		// value means the user is treated as logged out.
		if (SaveData.getData(context)[3] == null|| "".equals(SaveData.getData(context)[3])) {
			showDialog();
		} else {
			try {
				getOtherList(page,rows);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void registerListeners() {
		tv_save.setOnClickListener(this);
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override  
		  public void onItemClick(AdapterView<?> parent, View v, int position,long id) {  
			  // Stored before the popup opens because the popup's buttons have no position of
			  // their own and read it back from this field.
			  copyPosition = position;
			  Log.e("==", "copyPosition=="+copyPosition);
			  Log.e("==", "size()=="+(list_video.size()+1));
		    showPopupWindowTwo(gv); 
		  }  
		  });
		
		
		lv_refresh.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				        // The reload runs one second after the pull gesture, on the view's
				        // handler.
				        lv_refresh.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                     try {
						// Resets paging to the first page and empties the grid before refetching,
						// so old rows are not duplicated by the append in getOtherList.
						page = 1;
						list_video.clear();
						adapterTwo.notifyDataSetChanged();
						getOtherList(page,rows);
						
						// Marks the header finished right after the request is sent, not when its
						// reply arrives.
						lv_refresh.onHeaderRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
					}
                   }
               }, 1000);
			}
		});

		lv_refresh.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				try {
					// Requests the next page without changing page here; the success callback only
					// updates it when rows come back, so an empty page leaves page unchanged and
					// the next pull asks for the same page again. For example, with page 1 loaded,
					// a pull requests 2; 8 rows set page to 2, while 0 rows keep it at 1.
					getOtherList(page + 1,rows);
					lv_refresh.onFooterRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Handles the add button and the left title text; other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_save:
				// Adding a video requires a token and a connection, checked in that order; a
				// missing token opens the login dialog instead of the picker.
				if (SaveData.getData(context)[3] == null|| "".equals(SaveData.getData(context)[3])) {
					dialog_login.show(1);
				} else {
					if(!isNetworkAvailable(YphCompileVideoActivity.this)){
						ToastHelper.showToast(context,"无法连接到服务器,请检查网络", Toast.LENGTH_SHORT);
					}else{
						showPopupWindowVoide(tv_save); 
					}
					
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
	 * 编辑popupWindow
	 */
	private void showPopupWindowTwo(View parent) {
		// The popup and its text views are created once on first use and reused; the labels are
		// reassigned on every show because the same layout serves both popups.
		if (popWindowTwo == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.pop_select_photo, null);
			popWindowTwo = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
			initPop2(view);
		}
		photograph.setVisibility(View.VISIBLE);
		photograph.setText("查看");
		tv_modify.setVisibility(View.GONE);
		tv_modify.setText("修改");
		albums.setText("删除");
		
		popWindowTwo.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindowTwo.setFocusable(true);
		popWindowTwo.setOutsideTouchable(true);
		popWindowTwo.setBackgroundDrawable(new BitmapDrawable());
		popWindowTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindowTwo.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	
	@SuppressWarnings("deprecation")
	public void initPop2(View view) {
		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		tv_modify = (TextView) view.findViewById(R.id.tv_modify);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		
		photograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					popWindowTwo.dismiss();
					// Reads the work id for the last tapped grid position and asks the server
					// whether it has been transcoded before opening it.
					int id = list_video.get(copyPosition).getWorksId();
					getIsProcessed(id);
			}
		});
		albums.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
						// Deletion posts the work id in the URL path; the list is reloaded from
						// page 1 only after the server confirms.
						getRemoveWorks(list_video.get(copyPosition).getWorksId()+"");
				} catch (Exception e) {
					e.printStackTrace();
				}
				popWindowTwo.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowTwo.dismiss();
			}
		});

	}
	
	/**
	 * 拍摄或选择视频popupWindow
	 */
	private void showPopupWindowVoide(View parent) {
		// Same lazy creation as the edit popup, but with its own PopupWindow and text view fields;
		// cancel is shared and rebound to whichever popup was created last.
		if (popWindowVoide == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.pop_select_photo, null);
			popWindowVoide = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
			initPopVoide(view);
		}
		photographVoide.setVisibility(View.VISIBLE);
		photographVoide.setText("现在拍摄视频");
		albumsVoide.setText("从手机中选择");
		
		popWindowVoide.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindowVoide.setFocusable(true);
		popWindowVoide.setOutsideTouchable(true);
		popWindowVoide.setBackgroundDrawable(new BitmapDrawable());
		popWindowVoide.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindowVoide.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	
	@SuppressWarnings("deprecation")
	public void initPopVoide(View view) {
		photographVoide = (TextView) view.findViewById(R.id.photograph);
		albumsVoide = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		photographVoide.setText("拍摄视频");
		albumsVoide.setText("视频选择");
		
		photographVoide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowVoide.dismiss(); 
				// The result of creating the photo folder is ignored; only the video folder's
				// result decides whether the .nomedia marker is written.
				isFolderExists(photoPath);
				if (isFolderExists(videoPath)) {
					//创建.nomedia文件，使视频不在系统中显示
					final File nomediaFile = new File(videoPath, ".nomedia");
					try {
						nomediaFile.createNewFile();
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30*10);   // 限制时长  30*10 秒
				// Request code 111 is not checked in onActivityResult; any successful result with
				// data takes the same path-handling branch.
				startActivityForResult(intent, 111);
				
				
			}
		});
		albumsVoide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowVoide.dismiss(); 
				isFolderExists(photoPath);
				if (isFolderExists(videoPath)) {
					//创建.nomedia文件，使视频不在系统中显示
					final File nomediaFile = new File(videoPath, ".nomedia");
					try {
						nomediaFile.createNewFile();
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
				Intent intent = new Intent(Intent.ACTION_PICK,null);
				intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,VIDEO_UNSPECIFIED);
				// Opens the system picker limited to video items in external media; the result
				// arrives with request code PHOTO_ZOOM.
				startActivityForResult(intent, PHOTO_ZOOM);
				
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowVoide.dismiss();
			}
		});
	}

	 /**
	  * Returns true if the folder already exists or mkdirs created it, and false only when
	  * creation fails.
	  */
	 boolean isFolderExists(String strFolder) {
			File file = new File(strFolder);
			if (!file.exists()) {
				if (file.mkdirs()) {
					return true;
				} else
					return false;
			}
			return true;
	 }
	 
	/**
	 * Fetches one page of works and appends it to list_video; callers that want a fresh list must
	 * clear it and reset page first.
	 */
	public void getOtherList(final int page,final int rows) {
		// Closes any wait dialog already showing so that only one spinner is visible during the
		// request.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("rows", rows+"");
		baseRequest.put("page", page+"");
		Log.e("YphCompileVideoActivityRequest", baseRequest.get().toString());
		// The token is added after the request is logged, so it does not appear in the log line.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.videoapp.example/training/getOrganizationWorks", 
		baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
						
					}
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LOG_TAG, content);
						try {
							Gson gson = new Gson();
							OrganizationWorksResult organizationWorksResult = gson.fromJson(content, OrganizationWorksResult.class);
								// The server signals success with the string "0" in the success
								// field; any other value shows the server's message instead.
								if(organizationWorksResult.getSuccess().equals("0")){
									list_videos = organizationWorksResult.getEntities().getRows();
								int count = list_videos.size();
								if (count > 0) {
									list_video.addAll(list_videos);
									// The field is updated from the requested page only when rows
									// were returned, keeping page at the last non-empty page.
									YphCompileVideoActivity.this.page = page;
									adapterTwo.setList(list_video);
									adapterTwo.notifyDataSetChanged();
									
									layout_empty.setVisibility(View.GONE);
									
								} else {
										// An empty page still refreshes the adapter, but the empty
										// layout is shown only if nothing has been loaded at all.
										adapterTwo.setList(list_video);
										adapterTwo.notifyDataSetChanged();
										if (list_video.isEmpty()) {
											layout_empty.setVisibility(View.VISIBLE);
										}
								}
							} else {
								// A parse error or a null field in the response falls through to
								// the generic load-failure toast in the catch below.
								ToastHelper.showToast(context,organizationWorksResult.getMessage(), Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
					}
				});
	}
	
	/***********
	 * 作品是否转码
	 */
	private void getIsProcessed(final int worksId) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// Sends app, system and API versions along with the work id; the token is added after
		// logging, as in the other requests.
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("workId", worksId+"");
		Log.e("YphCompileVideoActivityRequest+作品是否转码", baseRequest.get().toString()+
				"    url=="+"https://api.videoapp.example/selfmedia/isprocessed");
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.videoapp.example/selfmedia/isprocessed",
		baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
						
					}
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("YphCompileVideoActivity请求成功+作品是否转码", content);
						dialogView.dimissWaitDialog();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(content);
							// Here success is parsed as an int, unlike the list call, which
							// compares it as a string.
							if (jsonObject.getInt("success") == 0) {
								JSONObject jsonObject1 = jsonObject.getJSONObject("entities");
								try {
									int isProcessed = jsonObject1.getInt("isProcessed");
									// isProcessed equal to 0 means the work is still being
									// reviewed and only a toast is shown; any other value opens
									// the playback screen with the work id.
									if(isProcessed == 0){
										ToastHelper.showToast(context, "作品正在审核中，请稍等！",Toast.LENGTH_SHORT);
									}else{
										Intent intent = new Intent(context, MediaWorkShowActivity.class);
										intent.putExtra("workId",worksId);
										startActivity(intent);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								ToastHelper.showToast(context,jsonObject.getString("message"),Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							dialogView.dimissWaitDialog();
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
					}
				});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
				// Any RESULT_OK with data is handled the same way whatever the request code, so
				// camera and gallery share this branch.
				if (resultCode == Activity.RESULT_OK) {  
					if (data != null) {  
						ifgetdata = false;
						filPath = "";
						Log.e("-----", "data.getData()=="+data.getData());
						// The URI is turned into a string so that a file URI to an mp4 can be
						// recognised by its prefix.
						String filePath = ""+data.getData();
						if(filePath.startsWith("file://") && filePath.contains(".mp4")){
							filPath = filePath.substring(filePath.indexOf("/")+2);
							Log.e("-----", "filPath=="+filPath);
						}else{
							Uri selectedVideo = data.getData();
							if(selectedVideo==null){
								return;
							}
							// Other URIs are resolved through the media store's DATA column; if
							// the cursor is empty, filPath stays empty and nothing further
							// happens.
							Cursor c = getContentResolver().query(selectedVideo,new String[] { android.provider.MediaStore.Video.Media.DATA }, null, null, null);  
							if(c != null && c.moveToFirst()){    
								String video_path=c.getString(0);      
								filPath = video_path;
								Log.e("-----", "filPath=="+filPath);
							}
							if (c != null) {
								c.close();
							}
						}
						// Only a non-empty resolved path goes on to the length and duration
						// checks.
						if(!"".equals(filPath)&&filPath!=null){
							try {
								// Paths longer than 100 characters are rejected with a toast
								// asking the user to save the video locally first.
								if(100<filPath.length()){
									ToastHelper.showToast(context, "上传视频已被加密！请保存到本地相册中再上传！",Toast.LENGTH_SHORT);
								}else{
									// MediaPlayer is prepared only to read the duration in
									// milliseconds; a file it cannot open throws one of the
									// exceptions caught below and is silently skipped.
									MediaPlayer mediaPlayer = new MediaPlayer();
							        mediaPlayer.setDataSource(filPath);
							        mediaPlayer.prepare();
									
									// The retriever's first frame is fetched but not used.
									MediaMetadataRetriever media = new MediaMetadataRetriever();
									media.setDataSource(filPath);
									media.getFrameAtTime();
									Log.e("==", "视频时长=="+mediaPlayer.getDuration());
									int duration = mediaPlayer.getDuration();
									mediaPlayer.release();
									media.release();
									// 310000 ms is 5 minutes 10 seconds, so a clip shorter than
									// that passes even though the toast speaks of five minutes.
									if(310000>duration){
										// Hands the path to the release screen as a video work
										// from this screen; its reply comes back here with result
										// code 6001.
										Intent intent = new Intent(context, YphMyReleaseActivity.class);
										Bundle sendBundle = new Bundle();
										sendBundle.putString("filPath",filPath);
										sendBundle.putInt("type",1);
										sendBundle.putInt("activity",1);
										sendBundle.putString("titleName","视频作品-发布");
										intent.putExtras(sendBundle);
										startActivityForResult(intent, 1006);
									}else{
										ToastHelper.showToast(context, "上传视频不能超过五分钟！",Toast.LENGTH_SHORT);
									}
								}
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
				// RESULT_CANCELED equals 0, so a cancelled capture or pick ends here.
				ifgetdata = false;
			}else if(requestCode == PHOTO_ZOOM){
				ifgetdata = false;
			}else{
				if(resultCode == NONE){
					ifgetdata = false;
					ToastHelper.showToast(context, "你取消视频录制",Toast.LENGTH_SHORT);
				}
			}   
		}
		
		// 6001 comes from the release screen; when its extras hold ifs equal to 1, the list is
		// reloaded from page 1 so the new work appears.
		if(6001 == resultCode){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				if(1 == bundle.getInt("ifs")){
					//重新加载数据
					if (SaveData.getData(context)[3] == null || "".equals(SaveData.getData(context)[3])) {
						showDialog();
					} else {
						try {
							page = 1;
							list_video.clear();
							adapterTwo.notifyDataSetChanged();
							getOtherList(page,rows);// 加载数据
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The result is forwarded to the superclass a second time with request code 6001 and
			// result code 1006.
			super.onActivityResult(6001,1006,data);
		}
	}
		
	/**
	 * Shows a non-cancellable login prompt; choosing login opens the login screen with up set to
	 * 1, and the other button only closes it.
	 */
	public void showDialog() {
		
		dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
		.setTitle("账号未登录！")
		.setItems(
				new String[] {"立即登录"},
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						switch (which) {
						case 0:
							dialog.dismiss();
							Intent intent = new Intent(YphCompileVideoActivity.this,LoginActivity.class);
							// The bundle is stored in the sendBundle field rather than a local
							// variable.
							sendBundle = new Bundle();
							sendBundle.putInt("up", 1);
							intent.putExtras(sendBundle);
							startActivity(intent);
							break;
						default:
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
	
	/***********
	 * 删除作品
	 */
	private void getRemoveWorks(final String worksid) {
		// Shows a wait dialog with a deletion message, then posts with the work id appended to the
		// path.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true,"正在删除作品！");
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		Log.e("YphCompileVideoActivityRequest+删除作品", baseRequest.get().toString()+
				"    url=="+"https://api.videoapp.example/selfmediaworks/works/remove/" + worksid);
		// The token is added after logging, as in the other requests.
		baseRequest.put("token", SaveData.getData(context)[3]);
        sClient.doPost("https://api.videoapp.example/selfmediaworks/works/remove/" + worksid,
		baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("YphCompileVideoActivity请求成功+删除作品", content);
						dialogView.dimissWaitDialog();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(content);
							// Reading entities makes a response without that object fail as a
							// JSONException, so no success toast and no reload follow.
							if (jsonObject.getInt("success") == 0) {
								jsonObject.getJSONObject("entities");
								ToastHelper.showToast(context, "删除成功！",Toast.LENGTH_SHORT);
								try {
									// After a delete, paging and the list are reset and page 1 is
									// fetched again rather than removing the single item locally.
									page = 1;
									list_video.clear();
									adapterTwo.notifyDataSetChanged();
									getOtherList(page,rows);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								ToastHelper.showToast(context,jsonObject.getString("message"),Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							dialogView.dimissWaitDialog();
							e.printStackTrace();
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
	 * Required by the base class; this screen does nothing here.
	 */
	@Override
	public void isAvailable() {
	}

}
