/*
 * Publishes a work of one of four kinds (video, audio, a picture set or plain text) to the server
 * through a chain of asynchronous calls. The type comes from the launching intent and selects
 * which widgets are shown. Release runs getData, which validates the form and then either uploads
 * a video first or goes straight to getNewWork. getNewWork creates the work record, getMediaWorks
 * adds its parts, and message 3000 on mHandler triggers putWorksID to mark the work ready. Video
 * upload can resume: the file's MD5 is the key, the server reports bytes already held, and only
 * the remaining tail is posted. Pictures are read from the static Bimp.tempSelectBitmap list and
 * uploaded one by one through a token, upload and part cycle driven by upPicA and counts.
 */
package com.prisadex.dodofans.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.GroupAdapter;
import com.prisadex.dodofans.adapter.GroupAdapterTwo;
import com.prisadex.dodofans.adapter.ModifyImageAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.QueryCodeResult;
import com.prisadex.dodofans.model.ppEntity;
import com.prisadex.dodofans.model.ppEntityTwo;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.cache.CropImage;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.CommInterface;
import com.prisadex.dodofans.utils.other.ConnectionDetector;
import com.prisadex.dodofans.utils.other.Contanls;
import com.prisadex.dodofans.utils.other.MD5Util;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.utils.pics.Bimp;
import com.prisadex.dodofans.utils.pics.FileUtils;
import com.prisadex.dodofans.utils.pics.ImageItem;
import com.prisadex.dodofans.utils.pics.Res;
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

/**
 * Most views register this activity as their click listener, so any view id handled in onClick
 * must be registered in registerListeners first.
 */
public class MyReleaseActivity extends BaseActivityNoSliding  {
	private TitleLayout titleLayout;
	/**
	 * getData refuses to publish while this box is unchecked.
	 */
	private CheckBox rb_disclaimer;					//免责声明

	/**
	 * Lives inside the upload popup, so it stays null until showPopupWindow has inflated the popup
	 * and initPop has bound it.
	 */
	private TextView tv_upvoide;					//视频上传进度
	private EditText et_works_name;					//作品名
	private EditText et_intro;						//作品简介
	private EditText et_teacher;					//辅导老师

	private TextView tv_release;					//发布
	private TextView tv_drafts;						//草稿
	private TextView tv_works_classify;				//作品分类
	private TextView tv_works_huodong; 				//作品活动
	private TextView tv_organization;				//辅导机构
	private TextView tv_works_describe;				//作品描述
	private TextView tv_xieyi;						//会员协议
	private LinearLayout layout_cover;				//上传封面
	private ImageView iv_cover;						//显示封面
	private ProgressBar mProgressBarPro1;			//等待提示
	protected DialogView dialogView;		
	private LinearLayout layout_pic_up;				//图片作品上传


	private RelativeLayout rlayout_video;
	private ImageView iv_voide,iv_play;
	private LinearLayout layout_organization;

	private Bundle getbundle;

	
	//定义变量
	private int widthScreen;//屏幕宽度
	private int heightScreen;//屏幕高度
	/**
	 * All default to empty strings and are sent as they stand by getNewWork, so a category or
	 * activity the user never picks goes to the server as an empty value.
	 */
	private String titleName="",draftId="",classId="",activityId="",description="",worksName="",worksId="",cover_pic="",content="";
	private String organization="",teacher=""; 
	/**
	 * The field judge is only ever 0 in this class; the parameters of the same name in the
	 * show-window methods shadow it, so the checks `1 != judge` in the list loaders always pass.
	 */
	private int judge = 0,types = 0;
	/**
	 * resourceVedio and screenshot are filled from the video upload response, and resourceMusic
	 * from the audio response.
	 */
	private String volumnId="",resourceVedio="",resourceMusic="",screenshot="";
	/**
	 * Filled asynchronously by getlinshitoken and read when upload URLs are built; as a String
	 * field it holds null until the first token response arrives.
	 */
	private String temptoken;
	/**
	 * timerStarted marks the first growth seen by TimeCount, skipNetworkPrompt becomes 1 once the
	 * user agrees to upload off Wi-Fi, sizeRecorded makes sizeTwo take the first server size only
	 * once, and iconUploaded is set after a cover upload succeeds.
	 */
	private int timerStarted = 0, skipNetworkPrompt = 0, sizeRecorded = 0,iconUploaded;
	/**
	 * True when no video transfer is running; onLoading sets it false, while the success path and
	 * message 933 set it back, and handler.cancel is only called while it is false.
	 */
	private boolean isUploadings = true;

	private static final int TAKE_PICTURE = 153;
	/**
	 * Static, so the decoded placeholder bitmap is shared by every instance of this screen.
	 */
	public static Bitmap bimap ;
	
	/**
	 * Static, so the double-tap window is shared across instances and across every button that
	 * calls isFastDoubleClick.
	 */
	private static long lastClickTime;
	/**
	 * size is the byte count the server already holds for this file, used both as the skip offset
	 * and as the base of the progress bar; sizeTwo is the last size the retry timer compared
	 * against.
	 */
	private  long size  = 0 ,sizeTwo  = 0 ;//定义整体变量   --上传文件的大小
	/**
	 * Sent as the resume parameter of the upload URL; 1 asks the server to append to the bytes it
	 * already has, 0 starts over.
	 */
	private int resume  = 0;  //定义整体变量   --是否续传
	/**
	 * Set to 1 by upVoide and back to 0 when the transfer starts, so only the getUploadSize
	 * response that follows upVoide launches an Upload thread.
	 */
	private int uploads = 0;
	private AlertDialog dialog;
	private AlertDialog dialog1, dialog_pic;
	/**
	 * Handle of the running video POST, assigned by uploadVideo and used by the dialogs, timers
	 * and onDestroy to cancel it.
	 */
	private HttpHandler handler;
	/**
	 * 1 is video, 2 audio, 3 a picture set, and any other value is a text work; it comes from the
	 * intent in getVideo.
	 */
	private int type;
	private String pathImage;
	private PopupWindow popWindow;
	private Upload upload;
	private static final String LOG_TAG = "MyReleaseActivity";
	/**
	 * Becomes 1 after a failed video upload, which makes the next getData refresh the token and
	 * wait on TimeCount instead of calling upVoide again.
	 */
	private int continues = 0;
	/**
	 * Non-empty once the video upload has succeeded, after which getData skips the upload and only
	 * calls getNewWork.
	 */
	private String vedioId="";											//视频Id
	private List<ppEntity> groups = new ArrayList<ppEntity>();			//作品分类
	private List<ppEntityTwo> groupsTwo = new ArrayList<ppEntityTwo>();  //作品活动接口
	private PopupWindow popupWindow;
	private PopupWindow popupWindowTwo;
	private TextView tv_title;
	private String tags;

	//封面
	private String icon="",cover;
	

	//修改图片
	private GridView mGridView;
	private SimpleAdapter simpleAdapter; 
	//定义变量
	private String uploadUrl = ""; 
	private ArrayList<String> temptokenList=new ArrayList<String>(); 
	private ArrayList<String> imageUrlList = new ArrayList<String>(); 
	private ArrayList<String> imageIdList = new ArrayList<String>(); 

	
	private View view,view_two;
	private ListView lv_group,lv_group_two;
	private ModifyImageAdapter modifyAdapter;
	private LinearLayout ll_popup;

	private GridAdapter picadapter;
	/**
	 * Request code for AlbumActivity and GalleryActivity; the picture grid is refreshed from Bimp
	 * in onRestart when those screens return.
	 */
	private final int IMAGE_OPEN = 123;
	private String  resourceIds="", image_url="";
	/**
	 * 1-based index into Bimp.tempSelectBitmap of the picture currently being uploaded; upPicB is
	 * not read in this class.
	 */
	private int upPicA = 1 ,upPicB = 1;
	

	private PopupWindow pop = null;
	
	
	/**
	 * Local path of the video, read from the intent and reused by the play button, the MD5 step
	 * and the Upload thread.
	 */
	private String filPath = "";

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up every widget with findViewById.
		setContentView(R.layout.activity_my_release);
		//初始化视图
		initViews();
		//注册监听器
		registerListeners();
	}

	@Override
    protected void initViews() {
    	dialogView = new DialogView(context);
    	
    	//获取临时token
    	try {
    		// Passing 1 only stores the temporary token; the upload branch inside getlinshitoken
    		// runs for 4 alone.
    		getlinshitoken(1);
		} catch (Exception e1) { 
			ToastHelper.showToast(context, e1.getMessage(), Toast.LENGTH_SHORT);
		}

	    // Screen size sizes the category and activity popups to half the width and a third of the
	    // height.
	    heightScreen = LAppLication.metrics.heightPixels;
	    widthScreen = LAppLication.metrics.widthPixels; 

	    titleLayout = (TitleLayout)findViewById(R.id.top);
	  	titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("规则");
		titleLayout.getRightTextView().setVisibility(View.GONE);// 文字
		titleLayout.getRightImageView().setVisibility(View.GONE); //房子

		rlayout_video = (RelativeLayout)findViewById(R.id.rlayout_video);	

		iv_cover = (ImageView)findViewById(R.id.iv_cover);
		layout_cover= (LinearLayout) findViewById(R.id.layout_cover);		//上传封面
		
		mProgressBarPro1 = (ProgressBar) findViewById(R.id.pro1);
		rb_disclaimer = (CheckBox)findViewById(R.id.rb_disclaimer);
		et_works_name = (EditText) findViewById(R.id.et_works_name);
		et_intro = (EditText) findViewById(R.id.et_intro);
		et_teacher = (EditText) findViewById(R.id.et_teacher);
		tv_organization = (TextView) findViewById(R.id.tv_organization);	//辅导机构
		layout_organization =(LinearLayout) findViewById(R.id.layout_organization);	
		tv_works_classify = (TextView) findViewById(R.id.tv_works_classify);//作品分类
		tv_works_huodong = (TextView) findViewById(R.id.tv_works_huodong);	//作品活动
		tv_works_describe = (TextView) findViewById(R.id.tv_works_describe);//作品描述   
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);					//会员协议
		
		iv_voide = (ImageView) findViewById(R.id.iv_voide);					//视频
		iv_play =(ImageView) findViewById(R.id.iv_play);					//播放按钮
		
		tv_release = (TextView) findViewById(R.id.tv_release); 				//发布按钮
		tv_drafts = (TextView) findViewById(R.id.tv_drafts); 				//草稿按钮
		layout_pic_up = (LinearLayout) findViewById(R.id.layout_pic_up); 	//图片作品上传
	
		//获取页面跳转带的参数
		getVideo();
            		
		// Builds the add-picture popup and the picture grid even for non-picture types; the grid
		// section is simply hidden then.
		initGridView();
	}
	 
    @Override
    protected void registerListeners() {
    	//返回
    	titleLayout.getLeftTextView().setOnClickListener(this); 
    	//规则
    	titleLayout.getRightTextView().setOnClickListener(this); 	
    	//作品分类
    	tv_works_classify.setOnClickListener(this);       
    	//作品活动
    	tv_works_huodong.setOnClickListener(this);    
    	//发布
    	tv_release.setOnClickListener(this);
    	//草稿
    	tv_drafts.setOnClickListener(this);
    	//选择封面
    	layout_cover.setOnClickListener(this);
    	iv_cover.setOnClickListener(this);
    	//免责声明
    	tv_xieyi.setOnClickListener(this);
	
    	// The anonymous listener set a few lines below replaces this one, since a view keeps only
    	// its last click listener.
    	layout_organization.setOnClickListener(this);
    	//播放按钮
    	iv_play.setOnClickListener(this);
    	
    	//辅导机构
    	layout_organization.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String one = tv_organization.getText().toString().trim();
					
					Log.e("==", "1--------contents="+one);
						// The organization editor gets the current text and reports back with
						// result code 220, which onActivityResult handles regardless of the
						// request code 200.
						Intent intent = new Intent(MyReleaseActivity.this,ApplyActivityTwo.class);
						Bundle cBundle = new Bundle();
						cBundle.putString("contents", one);
						intent.putExtras(cBundle);
						startActivityForResult(intent, 200);	
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}    		
    	});
	}
    
//    请选择作品分类
	private void showWindow(View parent,final List<ppEntity> groups,int judge) {

		// The popup and its adapter are built on the first call only and reused afterwards; the
		// adapter is given the groups list, which getxiuchang_fenlei01 clears and refills in
		// place.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);

			//设置值并显示
			GroupAdapter groupAdapter = new GroupAdapter(MyReleaseActivity.this, groups);

			lv_group.setAdapter(groupAdapter);
			groupAdapter.notifyDataSetChanged();

			//设置菜单宽度
			popupWindow = new PopupWindow(view, widthScreen/2, heightScreen/3);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		//如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置菜单显示的位置
		popupWindow.showAsDropDown(parent,0, 0);
		//监听菜单的点击事件
		lv_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {

			   // The tapped row selects the category: its id goes into classId for getNewWork and
			   // its name replaces the label.
			   classId= groups.get(position).getClassId();
				tv_works_classify.setText(groups.get(position).getVolumnName());	//作品分类名
				
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
//  请选择活动分类
	private void showWindowTwo(View parent,final List<ppEntityTwo> groupsTwo,int judge) {

		// Built once and cached in the same way as the category popup, with a fixed prompt title.
		if (popupWindowTwo == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view_two = layoutInflater.inflate(R.layout.group_list_yph, null);
			lv_group_two = (ListView) view_two.findViewById(R.id.lvGroup);
			tv_title = (TextView) view_two.findViewById(R.id.tv_title);
			tv_title.setText("请选择活动分类");
			//设置值并显示
			GroupAdapterTwo groupAdapterTwo = new GroupAdapterTwo(MyReleaseActivity.this, groupsTwo);

			lv_group_two.setAdapter(groupAdapterTwo);
			groupAdapterTwo.notifyDataSetChanged();

			//设置菜单宽度
			popupWindowTwo = new PopupWindow(view_two, widthScreen/2, heightScreen/3);
		}
		popupWindowTwo.setFocusable(true);
		popupWindowTwo.setOutsideTouchable(true);

		//如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindowTwo.setBackgroundDrawable(new BitmapDrawable());

		// 设置菜单显示的位置
		popupWindowTwo.showAtLocation(parent, Gravity.CENTER, 0, 0);
		//监听菜单的点击事件
		lv_group_two.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {

				// splitSpace and trim run on the chosen row; picking the blank row that getHuodong
				// appends turns " " into "", which clears activityId and restores the prompt text
				// below.
				activityId = StringUtil.splitSpace(groupsTwo.get(position).getActivityId().trim());
				tv_works_huodong.setText(StringUtil.splitSpace(groupsTwo.get(position).getActivityName().trim()));//作品活动名
				
				if ("".equals(StringUtil.splitSpace(groupsTwo.get(position).getActivityName().trim()))) {
					tv_works_huodong.setText("请选择活动分类");
				}
				
				if (popupWindowTwo != null) {
					popupWindowTwo.dismiss();
				}
			}
		});
	}
	
//		作品分类01需要的接口
		private void getxiuchang_fenlei01() {
	 		// The wait dialog is closed and reopened so that each request starts with a fresh
	 		// spinner; every outcome closes it again.
	 		dialogView.dimissWaitDialog(); 
			dialogView.showWaitProgerssDialog(true);
			 
			 SGHttpClient sClient = new SGHttpClient(context);
			 BaseRequest baseRequest = new BaseRequest();
			    baseRequest.put("appversion", AppManager.getVersionName(context));
			    baseRequest.put("systemversion", SystemUtils.getSystemVersion());
				baseRequest.put("apiversion", SystemUtils.getAPIVersion());			
				// Asks for the first page of up to 100 categories, so all of them are expected on
				// one page.
				baseRequest.put("rows", "100");		
				baseRequest.put("page", "1");
				// Index 3 of the saved login data is sent as the session token by every request in
				// this class.
				baseRequest.put("token", SaveData.getData(context)[3]);
			 sClient.doPost("https://api.media-portal.example/show/classify", baseRequest, new CallBack() {
				 
				@Override
				public void onStart() {
					dialogView.showWaitProgerssDialog(true);
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.e("MyReleaseActivity请求成功", content);
					dialogView.dimissWaitDialog();
					
					// Cleared before parsing so repeated taps replace the list rather than append
					// to it; when parsing fails the list is left empty.
					groups.clear();
					try {
						JSONObject jsonObject = new JSONObject(content);
						// A success value of 0 means the request worked in every response handled
						// here; any other value has its message shown as a toast.
						if (jsonObject.getInt("success") == 0) {
							JSONObject Object = jsonObject.getJSONObject("entities");
							if (!Object.isNull("classes")) {

								JSONArray jsonArray = Object.getJSONArray("classes");
								
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);
									
									ppEntity myEntity = new ppEntity();
									myEntity.setClassId(object.getString("classId"));
									myEntity.setVolumnName(object.getString("className"));
									myEntity.setIcon(object.getString("icon"));	
									myEntity.setWorksCount(object.getString("worksCount"));	
									myEntity.setVolumnCount(object.getString("volumnCount"));	
									groups.add(myEntity);
								}
								
								// The popup is opened through mHandler message 222 instead of
								// being called directly from the callback.
								if (1 != judge) {
									Message message = new Message();
									message.what = 222;
									mHandler.sendMessage(message);  
								}
							}
						} else {
							Toast.makeText(MyReleaseActivity.this.context,jsonObject.getString("info"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						dialogView.dimissWaitDialog();
						Log.e("MyReleaseActivity解析失败", "" + e);
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(String error) {
					super.onFail(error);
					dialogView.dimissWaitDialog();
					Log.e("MyReleaseActivity响应失败", error);
				}
						});
			
}
//		获取活动场接口
		private void getHuodong() {
	 		// Same request flow as the category loader, but for the activity list, which is
	 		// requested without paging.
	 		dialogView.dimissWaitDialog(); 
			dialogView.showWaitProgerssDialog(true);
			 
			 SGHttpClient sClient = new SGHttpClient(context);
			 BaseRequest baseRequest = new BaseRequest();
			    baseRequest.put("appversion", AppManager.getVersionName(context));
			    baseRequest.put("systemversion", SystemUtils.getSystemVersion());
				baseRequest.put("apiversion", SystemUtils.getAPIVersion());			
				baseRequest.put("token", SaveData.getData(context)[3]);
			 sClient.doPost("https://api.media-portal.example/activity/list/v30", baseRequest, new CallBack() {
				 
				@Override
				public void onStart() {
					dialogView.showWaitProgerssDialog(true);
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.e("MyReleaseActivity请求成功", content);
					dialogView.dimissWaitDialog();
					
					// Cleared first so each fetch rebuilds the list from scratch.
					groupsTwo.clear();
					try {
						JSONObject jsonObject = new JSONObject(content);
						if (jsonObject.getInt("success") == 0) {
							JSONObject Object = jsonObject.getJSONObject("entities");
							if (!Object.isNull("rows")) {

								JSONArray jsonArray = Object.getJSONArray("rows");
								
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);
									
									ppEntityTwo myEntity = new ppEntityTwo();
									myEntity.setActivityId(object.getString("activityId"));
									myEntity.setActivityName(object.getString("activityName"));

									groupsTwo.add(myEntity);
								}
								
								// A blank entry is appended at the end so the user can pick "no
								// activity"; showWindowTwo turns its blank id and name into an
								// empty selection.
								ppEntityTwo myEntity = new ppEntityTwo();
								myEntity.setActivityId(" ");
								myEntity.setActivityName(" ");
								groupsTwo.add(myEntity);
								
								// Message 555 makes mHandler open the activity popup.
								if (1 != judge) {
									Message message = new Message();
									message.what = 555;
									mHandler.sendMessage(message);  
								}
							}
						} else {
							Toast.makeText(MyReleaseActivity.this.context,jsonObject.getString("info"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						dialogView.dimissWaitDialog();
						Log.e("MyReleaseActivity解析失败", "" + e);
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(String error) {
					super.onFail(error); 
					dialogView.dimissWaitDialog();
					Log.e("MyReleaseActivity响应失败", error);
				}
						});
			
}
			
	@Override
	public void onClick(View arg0) {
		Intent intent;

	switch (arg0.getId()){
		//返回
		case R.id.left_textview:
			finish();
			break;
		//规则
		case R.id.right_textview:
			intent = new Intent(context,RuleActivity.class);
		    startActivity(intent);
			break;
		//请选择作品分类
		case R.id.tv_works_classify:
			getxiuchang_fenlei01();
			break;
		// 请选择活动分类
		case R.id.tv_works_huodong:
			// The activity list is fetched only when the stored value read for activityIdHd is
			// empty; otherwise the tap does nothing.
			if ("".equals(MySharepreferences.getString(context, "activityIdHd", "activityIdHd"))) {
				getHuodong();
			}
			break;
		//发布
		case R.id.tv_release:
			//断网
			if (!isNetworkAvailable(MyReleaseActivity.this)) {
				ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG);
			} else {
				// The label reads 继续上传 only after message 933 reported a failed video upload, so
				// in that state any transfer still running is cancelled before retrying.
				if ("继续上传".equals(tv_release.getText())) {
					tv_release.setClickable(true);
					//视频正在上传时执行取消上传操作
					if (!isUploadings) {
						handler.cancel(); 
					}
					// A connection type of 1 is the Wi-Fi case, since every other value leads to
					// the non-Wi-Fi prompts showDialog7 and showDialog6.
					if (1 != StringUtil.getConnectedType(context)) {
							showDialog7();
					}	else {
						// Taps less than 500 ms after the last accepted one are rejected with a
						// toast.
						if (isFastDoubleClick()) {
							ToastHelper.showToast(context, "点太快了,还没反应过来！", Toast.LENGTH_LONG);
							return;
						} else {
							//不在快速连续点击范围内
							getData();
						}
					}
				} else {
					if (1 != StringUtil.getConnectedType(context)) {
						showDialog6();
					} else {
						if (isFastDoubleClick()) {
							ToastHelper.showToast(context, "点太快了,还没反应过来！", Toast.LENGTH_LONG);
							return;
						} else {
							getData();
						}
					}
				}
			}
			break;
		case R.id.iv_play:
            intent = new Intent(context, PlayVideoActivity.class);
            // The player receives the same local path that the thumbnail was taken from.
            intent.putExtra("video_path_key", filPath);
            startActivity(intent);
			
			break;
		//选择封面
		case R.id.layout_cover:
			 // The crop screen is asked for a 1:1 aspect with a 650 by 500 output, and its result
			 // comes back under request code 1.
			 intent = new Intent(context, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 650);
				intent.putExtra("outputY", 500);
				startActivityForResult(intent, 1);
			break;
		
		//封面图片
		case R.id.iv_cover:

			 intent = new Intent(context, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 650);
				intent.putExtra("outputY", 500);
				startActivityForResult(intent, 1);
			
			break;
		//会员协议
		case R.id.tv_xieyi:
				 intent = new Intent(context,MemberAgreeActivity.class);
				 startActivity(intent);


			break;
		//勾选免责声明
		case R.id.rb_disclaimer:
	
			// The box's checked state is flipped by hand on a click routed here.
			if (rb_disclaimer.isChecked()) {
				rb_disclaimer.setChecked(false);
			}else{ 
				rb_disclaimer.setChecked(true);
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	public void isAvailable() {
	}
    
	//获取用户输入的信息
	public void getData(){
			//作品名称
			worksName  = StringUtil.splitSpace(et_works_name.getText().toString().trim());
			//作品简介
			description= StringUtil.splitSpace(et_intro.getText().toString().trim());
			//辅导老师
			teacher    = StringUtil.splitSpace(et_teacher.getText().toString().trim());	
			//辅导机构
			organization    = StringUtil.splitSpace(tv_organization.getText().toString().trim());
			// The organization label shows this placeholder when nothing was chosen, so the
			// placeholder counts as empty.
			if ("请输入辅导机构".equals(organization)) {
				organization="";
			}
			
		// Checks run in order and only the first failure is reported: name 1 to 100 characters,
		// introduction 1 to 1000, teacher at most 50, organization at most 50, then the agreement
		// box.
		if ("".equals(worksName)) {
			ToastHelper.showToast(context, "亲，请填写作品名！", Toast.LENGTH_LONG);
		} else if(100 < worksName.length()){
			ToastHelper.showToast(context, "作品名不能多于100个字！", Toast.LENGTH_LONG);
		} else if ("".equals(description)) {
			ToastHelper.showToast(context, "亲，请填写作品简介！", Toast.LENGTH_LONG);
		} else if(1000 < description.length()){
			ToastHelper.showToast(context, "作品简介不能多于1000个字！", Toast.LENGTH_LONG);
		}  else if(50 < teacher.length()){
			ToastHelper.showToast(context, "辅导老师不能多于50个字！", Toast.LENGTH_LONG);
		} else if(50 < organization.length()){
			ToastHelper.showToast(context, "辅导机构不能多于50个字！", Toast.LENGTH_LONG);
		} else if(!rb_disclaimer.isChecked()) {
			ToastHelper.showToast(MyReleaseActivity.this, "亲,是否同意乐享会员协议！", Toast.LENGTH_SHORT);
		} else {
			//视频
			if (1 == type) {
				if ("".equals(vedioId)) {
					//网络断开时
					if (1 == continues) {
						try {
							getlinshitoken(1);
							showPopupWindow(tv_release);

							tv_upvoide.setText("视频上传准备中。。。");
							times = new TimeCount(5000, 1000);// 构造CountDownTimer对象
							times.start();
						} catch (Exception e) {
						ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
						}
						
					} else {
						try {
							// Release stays disabled for the whole upload; the failure, abandon
							// and error paths re-enable it.
							tv_release.setClickable(false);
							 
							showPopupWindow(tv_release);
							upVoide(filPath);
						} catch (Exception e) {
							ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
						}
					}
				} else {
					try {
						getNewWork();
					} catch (Exception e) {
						ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
					}
					
				}
			} else {
				try {
					// Audio passes validation but starts no request from here.
					if (2 == type) {
						//音频无需处理
					//图片作品
					} else if(3 == type){
						tv_release.setClickable(false);
						
						dialogView.dimissWaitDialog();
						// The progress text starts at 0 of N, where N is the number of selected
						// pictures; mHandler updates it as each picture finishes.
						dialogView.showWaitProgerssDialog(true,"图片正在上传(0/" + Bimp.tempSelectBitmap.size()+")"); 
						//断网
						if (!isNetworkAvailable(this)) {
							tv_release.setClickable(true);
							ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG);
							dialogView.dimissWaitDialog();
						} else {
							// A picture work needs at least one selected picture before the record
							// is created.
							if(Bimp.tempSelectBitmap.size() <= 0){
								tv_release.setClickable(true);
								dialogView.dimissWaitDialog();
								ToastHelper.showToast(MyReleaseActivity.this.context, "亲，请上传图片！", Toast.LENGTH_LONG);
							}else{
								try {
									getNewWork();
								} catch (Exception e) {
									tv_release.setClickable(true);
									ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
								} 
							}
						}
					} else{
						//其他
						if (("".equals(description))||("给你的作品填写描述".equals(description))||("请填写您的正文".equals(description))) {
							ToastHelper.showToast(context, "亲，请填写作品内容！", Toast.LENGTH_LONG);
						}else if(1000 < description.length()){
							ToastHelper.showToast(context, "作品简介不能多于1000个字！", Toast.LENGTH_LONG);
						} else {
							tv_release.setClickable(false);
							try {
								getNewWork();
							} catch (Exception e) {
								ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
							}
						}
						
					}
				} catch (Exception e) {
					ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
				}
			}
		}
	}
    
    
    //获取页面跳转带的参数
	public void getVideo(){
		// Without extras nothing is configured and type keeps its default of 0, which getData
		// treats as a text work.
		Bundle getbundle=getIntent().getExtras(); 
		if(getbundle!=null){
			
			type = getbundle.getInt("type"); 
			titleName = getbundle.getString("titleName"); 
			titleLayout.getTitleTextView().setText(titleName);
			int ifs = getbundle.getInt("ifs");
			// ifs 2 presets activityId from the caller, so getNewWork sends it even if the
			// activity list is never opened.
			if (2 == ifs) {
				activityId = getbundle.getString("activityId"); 
				worksName = getbundle.getString("activityName"); 
			}
			
			Log.e("type==", "type=="+type);
			//视频信息
			if (1 == type) {
				rlayout_video.setVisibility(View.VISIBLE);
				layout_pic_up.setVisibility(View.GONE);
				filPath = getbundle.getString("filPath"); 
				Log.e("filPath==", "filPath=="+filPath);
			
				layout_cover.setVisibility(View.GONE);
				// An empty path hides the play button; otherwise MediaMetadataRetriever grabs a
				// frame to use as the video thumbnail.
				if ("".equals(filPath)) {
					iv_play.setVisibility(View.GONE);
				}else{
					iv_play.setVisibility(View.VISIBLE);
					MediaMetadataRetriever media = new MediaMetadataRetriever();
					media.setDataSource(filPath);
					Bitmap bitmaps = media.getFrameAtTime();
					try {
						// The retriever is released right after the frame is taken; its
						// IOException is ignored.
						media.release();
					} catch (IOException e) {
					}
					iv_voide.setImageBitmap(bitmaps);
				}

				//音频信息
			} else if(2 == type) {
				
			}else if(3 ==type) {
				// Res is initialized and the add-picture placeholder decoded only for picture
				// works.
				Res.init(this); 
			    bimap = BitmapFactory.decodeResource(  
			    getResources(),  
			     R.drawable.icon_addpic_unfocused);  

				layout_pic_up.setVisibility(View.VISIBLE);
				rlayout_video.setVisibility(View.GONE);
				layout_cover.setVisibility(View.GONE);
			}else{
				//其他
				tv_works_describe.setText("作品内容");
				et_intro.setText("请填写您的正文");
				rlayout_video.setVisibility(View.GONE);
				layout_pic_up.setVisibility(View.GONE);
				
			}
		}
	}

	@Override
	protected void onDestroy() {  
		super.onDestroy();
		// Both timers are cancelled so their onFinish cannot start network calls or a new Upload
		// after the screen is gone.
		if (times != null) {
			times.cancel();
		}
		if (times2 != null) {
			times2.cancel();
		}
		//视频正在上传时执行取消上传操作
		if (!isUploadings) {
			handler.cancel(); 
		  
		}
		
		//图片
		if (Bimp.tempSelectBitmap.size() != 0) {
			
			Message message = new Message();
			message.what = 500;
			mHandler.sendMessage(message);  
			
		}
	}
    



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) { 
		case 1:
			// getlinshitoken is asynchronous, so the cover upload below uses the token value
			// already held rather than the one being fetched.
			getlinshitoken(1);
			Boolean have_image0 = data != null && data.getBooleanExtra("result", false);
			if (have_image0) {
				String image_url = data.getStringExtra("image_path");
				
				// The cover goes up as type 2 with message code 1, which lands in the mHandler
				// branch for msg.arg1 == 1.
				upload(2,  "https://api.media-portal.example/upload?type=",image_url, 1, "&temptoken="+temptoken);
				mProgressBarPro1.setVisibility(View.VISIBLE);
			}
			break;
		// Request 100 returns edited text that replaces the introduction.
		case 100:
			
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String content = bundle.getString("content");
					et_intro.setText(content);
				}
			}
			break;
		case TAKE_PICTURE:  
            // A camera shot is added only while fewer than 9 pictures are held and the camera
            // returned RESULT_OK.
            if (Bimp.tempSelectBitmap.size() < 9 && resultCode == Activity.RESULT_OK) {   

				// The current time in milliseconds names the saved file, and the ImageItem path is
				// built from the same name with a .JPEG suffix under Contanls.IMG_PAHT.
				String fileName = String.valueOf(System.currentTimeMillis());  
				// The camera returns only the small bitmap held in the "data" extra, and that
				// bitmap is what gets saved and shown.
				Bitmap bm = (Bitmap) data.getExtras().get("data"); 
				Log.e("图片1", "图片1=="+data.getExtras().get("data"));
                FileUtils.saveBitmap(bm, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm); 
				takePhoto.setImagePath(new File(Contanls.IMG_PAHT, fileName + ".JPEG").getPath());
                Bimp.tempSelectBitmap.add(takePhoto);    
                Log.e("图片1", "hhhhhhhhh=="+takePhoto);
                
            }   
            break;  
		}
		
		// The organization editor is recognized by result code 220 rather than by its request
		// code, so this check runs after the switch for any request.
		if (220==resultCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String content = bundle.getString("content");
					Log.e("content", "content=="+content);
					// An empty result or the placeholder restores the placeholder in the lighter
					// hui_03 colour; real text is shown in hui_04.
					if ("".equals(content)||"请输入辅导机构".equals(content)) {
						tv_organization.setText("请输入辅导机构"); 
						tv_organization.setTextColor(getResources().getColor(R.color.hui_03)); 
						
					} else{
						tv_organization.setText(content); 
						tv_organization.setTextColor(getResources().getColor(R.color.hui_04)); 
					}
				}
				super.onActivityResult(220, 200, data);  
			}
			
		}
	}



	//图片上传
	private void upload(int picType, String actionUrl, String imgPath,
			int msgWhat, String temptoken) {
		 // Copies the parameters into final locals for the Runnable, then runs
		 // CommInterface.uploadFile on a new thread; the msgWhat values 1 for the cover and 3 for
		 // pictures match the msg.arg1 branches in mHandler.
		 final int picType1 = picType;
		 final String temptoken1 = temptoken;
		 final int msgWhat1 = msgWhat;
		 final String actionUrl1 = actionUrl;
		 final String imgPath1 = imgPath;
		 final CommInterface commInterface = new CommInterface(context, mHandler);
		 new Thread(new Runnable() {
					
					@Override
					public void run() {
						commInterface.uploadFile(picType1, actionUrl1, imgPath1, msgWhat1, temptoken1);
					}
		}).start();

	}
  
	/**
	 * Fetches a temporary upload token into temptoken; pic 4 also starts uploading picture number
	 * upPicA once the token arrives.
	 */
	private void getlinshitoken(final int pic) {
		 SGHttpClient sClient = new SGHttpClient(context);
		 BaseRequest baseRequest = new BaseRequest();
		    baseRequest.put("appversion", AppManager.getVersionName(context));
		    baseRequest.put("systemversion", SystemUtils.getSystemVersion());
			baseRequest.put("apiversion", SystemUtils.getAPIVersion());			
			baseRequest.put("token", SaveData.getData(context)[3]);
		 //获取临时token
		 sClient.doPost("https://api.media-portal.example/member/token/temp", baseRequest, new CallBack() {
			 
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
						JSONObject Object = jsonObject.getJSONObject("entities");
						temptoken = Object.getString("token");
						// upPicA is 1-based, so with three pictures and upPicA 1 the path at index
						// 0 is uploaded with the new token and message code 3.
						if (4 == pic) {	
							Log.e("==", "upPicA=0="+upPicA);
							Log.e("==", "size=="+Bimp.tempSelectBitmap.size());
							Log.e("==", "paht=="+Bimp.tempSelectBitmap.get(upPicA-1).getImagePath());
							if (!"".equals(Bimp.tempSelectBitmap.get(upPicA-1).getImagePath())) { 
								try {
									Log.e("==", "upPicA=1="+upPicA);
									if (upPicA<=Bimp.tempSelectBitmap.size()) {
										Log.e("==", "upPicA=2="+upPicA);
										upload(1,  "https://api.media-portal.example/upload?type=",Bimp.tempSelectBitmap.get(upPicA-1).getImagePath(), 3, "&temptoken="+temptoken+"&image=1");
									}
								} catch (Exception e) {
								}
							}	
						}
					} else {
						Toast.makeText(MyReleaseActivity.this.context,jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					} 
				} catch (JSONException e) { 
					e.printStackTrace();
				}
						
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				 
				// The re-login dialog is shown on a 403 only when no such dialog is already
				// showing, so repeated failures do not stack dialogs.
				if (dialog1 == null || !dialog1.isShowing()) {
						if ("403".equals(error)) {
							//token失效
							dialog1 = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("亲,您的账号已在其它地方登录！").setItems(new String[] { "重新登录" }, 
								new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									switch (which) {
										case 0:
											Intent intent = new Intent(context,LoginActivity.class);
											startActivity(intent);
											break;
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Cancelling clears the saved login data and closes this
									// screen.
									SaveData.saveData(MyReleaseActivity.this.context,"","","","false","1","","","","");
									
									MyReleaseActivity.this.finish();
								}
							}).setCancelable(false).show();
						}
				}
				
				dialogView.dimissWaitDialog();
				Log.e("MyReleaseActivity响应失败+我的主页", error);
			}
						});
	}

	private void showPopupWindow(View parent) {
		// The full-screen upload popup is inflated once; initPop binds its progress view, time
		// text and delete button at that point.
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_up_works, null);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			initPop(view);
		}
		popWindow
				.setAnimationStyle(android.R.style.Animation_InputMethod);
		// Not focusable, while still covering the screen.
		popWindow.setFocusable(false);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}
 
	public void initPop(View view) {
		tv_upvoide = (TextView) view.findViewById(R.id.tv_upvoide); 
		iv_delete = (ImageView)view.findViewById(R.id.iv_delete);
		loading = (TasksCompletedView) view.findViewById(R.id.loading);
		 
		// The delete button asks before abandoning, and re-enables release first.
		iv_delete.setOnClickListener(new OnClickListener() {
  
			public void onClick(View arg0) { 
				tv_release.setClickable(true);
				showDialog();
				
			}
		});
	}

	private ImageView iv_delete;
	private TasksCompletedView loading;

	
    public void showDialog(){
		dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setTitle("是否放弃上传作品？")  
				.setItems(new String[] { "放弃" },new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										switch (which) {
										case 0:
											// An abandon cancels any running transfer, closes the
											// popup and dialog, and finishes the screen.
											if (!isUploadings) {
												handler.cancel();
											}
											tv_release.setClickable(true);
											popWindow.dismiss();
											dialog.dismiss();
											finish();
											break;

										}
									}
								})
						.setNegativeButton("稍后再说",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
										dialog.dismiss();
									}
								}).setCancelable(false).show();
	}

    /**
     * Shown on the first release when the device is not on Wi-Fi; choosing save reruns the same
     * checks and then getData.
     */
    public void showDialog6() {
		dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setTitle("当前为非WIFI状态,是否保存！")  
				.setItems(new String[] { "保存" },new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										switch (which) {
										case 0:
											if (isFastDoubleClick()) {
												ToastHelper.showToast(context, "点太快了,还没反应过来！", Toast.LENGTH_LONG);
												return;
											} else {
												if ("继续上传".equals(tv_release.getText())) { 
													tv_release.setClickable(true);
												//视频正在上传时执行取消上传操作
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
						.setNegativeButton("稍后再说",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
										dialog.dismiss();
									}
								}).setCancelable(false).show();
	}

    /**
     * Accepting sets skipNetworkPrompt to 1 so onLoading stops cancelling the transfer off Wi-Fi;
     * declining resets it to 0.
     */
    public void showDialog7() {
		dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setTitle("当前为非WIFI状态,是否继续上传！")  
				.setItems(new String[] { "上传" },new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										switch (which) {
										case 0:
											skipNetworkPrompt=1;
											
											getData();
											break;
										}
									}
								})
						.setNegativeButton("稍后再说",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
										skipNetworkPrompt=0;
										dialog.dismiss();
									}
								}).setCancelable(false).show();
	}


	/**
	 * Starts a fresh video upload: uploads is set to 1 so that the size query it triggers launches
	 * the Upload thread.
	 */
	private void upVoide(String filPath) {
		uploads=1;

		String md5;
		try {
			// The file's MD5 is the key the server uses to match partial uploads; it is stored in
			// preferences and read back when the query and URL are built.
			md5 = MD5Util.getFileMD5String(new File(filPath));
			MySharepreferences.putString(context,"md5", "md5", md5);
			MySharepreferences.putString(context,"filPath", "filPath", filPath);
			Log.e("11111111: ", "md5=1111="+md5); 
			getUploadSize(MySharepreferences.getString(context,"md5","md5")); 
		} catch (IOException e) {
			// If the file cannot be read, the popup closes and release is enabled again.
			e.printStackTrace();
			tv_release.setClickable(true);
			popWindow.dismiss();
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
		
	}
	
	/**
	 * For example, taps at 1000 ms and 1300 ms: the second gives a delta of 300 and returns true
	 * without updating lastClickTime, and a tap at 1600 ms gives 600 and is accepted and recorded.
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
	 * Asks the server how many bytes it holds for this MD5 code, updating size and resume, and
	 * starts the upload when upVoide requested it.
	 */
	public void getUploadSize(String code){
		 SGHttpClient sClient = new SGHttpClient(context);
		 BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);		
			baseRequest.put("code", code);		
		 sClient.doPost("https://api.media-portal.example/query/video/uploaded", baseRequest, new CallBack() { 	 
			@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.e("MyReleaseActivity", content);
					Gson gson = new Gson();   
					try {
						QueryCodeResult result = gson.fromJson(content, QueryCodeResult.class);
						// Success "0" means the server has a partial file: size takes its byte
						// count and resume becomes 1; "1" sets resume to 0 and leaves size
						// unchanged.
						if (result.getSuccess().equals("0")) {
							size = result.getEntities().getSize();
								 
								// The first size ever received is also copied into sizeTwo, so
								// TimeCount has a baseline to compare later values with.
								if (sizeRecorded == 0) {
									sizeRecorded = 1;
									sizeTwo= size;
									Log.e("MyReleaseActivity", "sizeTwo==" + sizeTwo);
								}
								
							Log.e("MyReleaseActivity", "==result" + size);
							
							resume = 1;
						} else if (result.getSuccess().equals("1")) { 
							resume = 0;  
						}

						
						// Only the query that follows upVoide starts a transfer; the polls from
						// TimeCount run after onStart has reset uploads, so they only refresh
						// size.
						if (1 == uploads) {
							if (sizeRecorded == 0) {
								sizeRecorded = 1;
								sizeTwo= size;
								Log.e("MyReleaseActivity", "sizeTwo==" + sizeTwo);
							}
							 
							upload = new Upload(filPath);  
							upload.start(); 
						}
						
					} catch (Exception e) { 
						ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
					}
				}
							
				@Override
				public void onFail(String error) {
					super.onFail(error);
					Log.e("MyReleaseActivity", error);
					// A failed query resets the interface only when a fresh upload was pending;
					// failed polls just log.
					if (1 == uploads) {
						uploads = 0;
						tv_release.setClickable(true);
						popWindow.dismiss();
						ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG);
					}

				} 
							});
	}
	
	//获取网络状态
	public boolean isNetworkAvailable(Activity activity) {
		// Returns true if any network reported by the ConnectivityManager is in the CONNECTED
		// state, and false when there is no manager or none is connected.
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Runs after a failed upload: every 5 seconds it compares the server's stored size with
	 * sizeTwo and resumes once the size has grown.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			// Without a network the transfer is cancelled and release re-enabled, and no further
			// poll is scheduled.
			if (!isNetworkAvailable(MyReleaseActivity.this)) {
				ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG);
				handler.cancel();
				tv_release.setClickable(true);
			} else {
				// No growth yet, so the size is queried again and another 5-second wait starts.
				// Example: sizeTwo and size both 4096 leads to a new query; if the server then
				// reports 8192, the next onFinish sees 4096 < 8192, copies 8192 into sizeTwo and
				// starts TimeCount2.
				if (sizeTwo >= size) {
					
					Log.e("MyReleaseActivity","33sizeTwo=="+sizeTwo);
					Log.e("MyReleaseActivity","33size=="+size);
					try {
						getUploadSize(MySharepreferences.getString(context,"md5","md5")); 
					} catch (Exception e) {
						ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
					}
					
					times = new TimeCount(5000, 1000);
					times.start();
				} else {
					// timerStarted makes the first detected growth start TimeCount2; later growth
					// does the same after sizeTwo is updated.
					if (0 == timerStarted) {
						timerStarted = 1;
						sizeTwo = size;
						times2 = new TimeCount2(1000, 1000);
						times2.start();
						Log.e("MyReleaseActivity","22sizeTwo=="+sizeTwo);
						Log.e("MyReleaseActivity","22size=="+size);
					} else {	
						Log.e("MyReleaseActivity","11sizeTwo=="+sizeTwo);
						Log.e("MyReleaseActivity","11size=="+size);
						if (sizeTwo < size) {
							sizeTwo = size;
							times2 = new TimeCount2(1000, 1000);
							times2.start();

						} else {
							times = new TimeCount(5000, 1000);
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
	 * A one-second delay after growth is seen, after which the upload is resumed from the server's
	 * current size.
	 */
	class TimeCount2 extends CountDownTimer {

		public TimeCount2(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			// resume is forced to 1 so the URL asks the server to append, and the new Upload skips
			// the size bytes already stored.
			resume = 1;			

            upload = new Upload(filPath);  
            upload.start(); 
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	TimeCount times;
	TimeCount2 times2;

	/**
	 * Thread that checks connectivity twice, with isNetworkAvailable and with ConnectionDetector,
	 * and sends message 933 when either check fails, otherwise calls uploadVideo off the main
	 * thread.
	 */
	public class Upload extends Thread {

		String filpath;

		public Upload(String filpath) {
			this.filpath = filpath;
		}

		public void run() {
			super.run();
			ConnectionDetector cd = new ConnectionDetector(MyReleaseActivity.this);
			 // 检测网络
			if (!isNetworkAvailable(MyReleaseActivity.this)) {
				mHandler.sendEmptyMessage(933);
			} else if (cd.isConnectingToInternet()) {
				uploadVideo(MyReleaseActivity.this, filpath);
				
			} else {
				mHandler.sendEmptyMessage(933);
			}

		}
	}

	/**
	 * Progress bookkeeping for the remaining-time estimate, updated on each onLoading callback.
	 */
	long previousBytes = 0;
	long currentBytes = 0;
	long bytesDelta = 0;
	long remainingBytes = 0;
	int remainingSeconds = 0;
	String time = "";

	public void uploadVideo(Context context, String videoPath) {
		// The URL carries the temporary token, the file's MD5 code and the resume flag, so both
		// must be set before this runs.
		uploadUrl = "https://api.media-portal.example/uploadext?type=1&temptoken="+temptoken+"&vedio=1&code="+ MySharepreferences.getString(context,"md5", "md5")+"&resume="+ resume;
		RequestParams params = new RequestParams();

		File file = new File(videoPath);

		String pathname = getFileName(videoPath);

		Log.e("pathname: ", "pathname=="+pathname); 
		Log.e("22222222: ", "md5=22222="+MySharepreferences.getString(context,"md5", "md5")); 

			try {
				// The stream skips the size bytes the server already has and only the remainder is
				// declared; for example a 10,000,000-byte file with 4,000,000 stored sends a body
				// of 6,000,000 bytes.
				InputStream is = new FileInputStream(file);
				is.skip(size);
				Log.e("size: ", "size=="+size); 
				long filesize = file.length();
				Log.e("filesize: ", "filesize=="+filesize); 
				long length = filesize - size;
				params.addBodyParameter("file", is, length, pathname);
			} catch (Exception e4) {
				e4.printStackTrace();
				// A file that cannot be opened is reported like a network failure, through message
				// 933.
				mHandler.sendEmptyMessage(933);
				return;
			}
			
		
		HttpUtils http = new HttpUtils();
		// Sets a 10-second cache expiry on this HttpUtils instance.
		http.configCurrentHttpCacheExpiry(1000 * 10);
		
		// Keeps the xUtils handler so the dialogs, the timer and onDestroy can cancel this
		// transfer.
		handler = http.send(HttpRequest.HttpMethod.POST, uploadUrl, params,
		new RequestCallBack<String>() {

		@Override
		public void onStart() {
			Log.e("onStart===== ", "onStart");  
			
			// uploads is reset here so later getUploadSize polls do not start a second Upload; the
			// bar is reset only when starting from the first byte.
			uploads = 0;
			tv_release.setClickable(false);
			if (0 >= size) {
				loading.setProgress(0);
			}
		}

		@Override
		public void onLoading(long total, long current,boolean isUploading) {
			
				
			//非WIFI状态下且没有点击保存或上传
			if (1 != StringUtil.getConnectedType(MyReleaseActivity.this)
					&&(0 == skipNetworkPrompt)) {
				handler.cancel();
				tv_release.setClickable(true);
				showDialog7();
			}else {
			if (isUploading) {
	
				isUploadings = false;
				Log.e("isUploading==111=== ", "upload: " + (size + current)+ "/" + (size + total));
				
				// Progress counts bytes already on the server: with size 4,000,000, total
				// 6,000,000 and current 3,000,000 it shows (7,000,000 / 10,000,000) * 100 = 70.
				loading.setProgress((int) (((double) (size + current)/ (double) (size + total)) * 100));
				Log.e("==", "视频上传进度=="+(int) (((double) (size + current)/ ((double) (size + total))) * 100));
				
				// The bytes sent since the previous callback are used as the rate; 3,000,000 bytes
				// remaining with a step of 100,000 gives 30, shown as 00:30, and a zero step or
				// nothing left skips the update.
				previousBytes = currentBytes;
				currentBytes = current;
				bytesDelta = currentBytes - previousBytes;
				remainingBytes = total - current;
				if (0 == remainingBytes) {
				} else {
					if (0 == bytesDelta) {
					} else {
						remainingSeconds = (int) (remainingBytes / bytesDelta);
						time = secToTime(remainingSeconds);
						tv_upvoide.setVisibility(View.VISIBLE);
						tv_upvoide.setText("视频上传剩余时间 \n" + time); 
					}
	
				}
	
			} else {
				Log.e("isUploading==222=== ", "reply: " + current + "/" + total);
			}
			}

		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("onSuccess===== ", "reply: " + responseInfo.result); 
			 
			 
			//视频上传结束后
			isUploadings = true;
			size = 0;
			

			try {
				JSONObject dataJsonObject = new JSONObject(responseInfo.result);
				if (dataJsonObject.getInt("success") == 0) {
					 
					JSONObject jsonObject = dataJsonObject.getJSONObject("entities");
						//视频
					if (1 == type) {
						String resource = jsonObject.getString("resource");	
						String screenshots = jsonObject.getString("screenshot");	
						String vedioIds = jsonObject.getString("vedioId");
						
						Log.e("resource == ", "resource=="+resource+"--screenshot=="+screenshot+"----vedioId=="+vedioId);
						tv_upvoide.setVisibility(View.GONE);
						resourceVedio = resource;
						screenshot = screenshots;
						vedioId = vedioIds;
								
						popWindow.dismiss();
								
						try {
							getNewWork();
						} catch (Exception e) {
							ToastHelper.showToast(MyReleaseActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
						}
								
					}
					//音频
					if (2 == type) {
						String resource = jsonObject.getString("resource");
						resourceMusic = resource;
						Message message = new Message();
						message.what = 10010;
						mHandler.sendMessage(message);  
					} 
				
					popWindow.dismiss();
				} 
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			Log.e("onFailure===== ", error.getExceptionCode() + ":" + msg);
			
			// Any transport failure becomes message 933, which switches the button into resume
			// mode.
			Message message = new Message();
			message.what = 933;
			mHandler.sendMessage(message);  
				
			}
				});

	}

	/**
	 * Returns the text after the last slash, for example "b.mp4" from "/sdcard/a/b.mp4", or null
	 * when there is no slash.
	 */
	public String getFileName(String pathandname) {
		int start = pathandname.lastIndexOf("/");
		if (start != -1) {
			return pathandname.substring(start + 1);
		} else {
			return null;
		}

	}

	/**
	 * Formats seconds for the remaining-time label: 75 becomes "01:15", 3725 becomes "01:02:05"
	 * (hour 1, minute 62 % 60 = 2, second 5), zero or less gives "00:00", and 100 hours or more is
	 * capped at "99:59:59".
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * Pads 0 to 9 with a leading zero; other values, including negatives, are printed as they are.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * Receives messages from the upload threads and from the network callbacks; the switch handles
	 * msg.what codes, and the checks after it look at msg.arg1 or msg.what again, so one message
	 * can pass through both parts.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//视频上传失败
			case 933:
				isUploadings = true;
				tv_release.setClickable(true);
				Log.e("网络判断1","isNetwork=="+isNetworkAvailable(MyReleaseActivity.this));
				ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG);
				popWindow.dismiss();

				tv_release.setText("继续上传");
				continues = 1;
				break;
			//图片上传失败
			case 12580:
				tv_release.setClickable(true);
				dialogView.dimissWaitDialog();
				ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
				break;
			//清理图片上传状态
			case 500:
				
				tv_works_huodong.setClickable(true);
				tv_release.setClickable(true);
				resourceIds = "";
				imageIdList.clear();
				temptokenList.clear();
				
				Bimp.tempSelectBitmap.clear();
		        Bimp.max = 0;
		        
		        
				break;
				//成功
		     case 3000:
		    	 
			try {
				putWorksID();
			} catch (Exception e) {
				ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
			}  
					 break;
			}
			
//			图片集合
			if (msg.arg1 == 3) {

				String picUrl = msg.getData().getString("picurl");
				
				String resourceId = msg.getData().getString("resourceId");
				 
				String  fileurl = msg.getData().getString("fileurl");
				Log.e("图片设置", "picUrl="+picUrl+"--------fileurl="+fileurl+"--------resourceId="+resourceId);
				
				dialogView.dimissWaitDialog();
				dialogView.showWaitProgerssDialog(true,"图片正在上传(" + upPicA+"/" + Bimp.tempSelectBitmap.size()+")"); 
				Log.e("图片设置", "--------imageIdList="+imageIdList.toString()); 
			
				
				pathImage = picUrl;
				try {
					getMediaWorks(2,"",picUrl,"");
				} catch (Exception e) {
					ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
				}
						
			}
			
//			请选择作品分类
		  if (msg.what == 222) {
			  showWindow(tv_works_classify,groups,0);
		  }
		  
		  //请选择活动分类
		  if (msg.what == 555) {
			  showWindowTwo(tv_works_huodong,groupsTwo,1);  
		  }
		  
//		  封面设置
			if (msg.arg1 == 1) {

				String picUrl = msg.getData().getString("picurl");
				mProgressBarPro1.setVisibility(View.GONE);
				
				String  fileurl = msg.getData().getString("fileurl");
				Log.e("图片设置", "picUrl="+picUrl+"--------fileurl="+fileurl);
				
				String uri = fileurl;
				uri=ImageDownloader.Scheme.FILE.wrap(uri);
				
					if ((picUrl != null) && ("".equals(picUrl) == false)) {
						iconUploaded=1;
						icon = picUrl;
						iv_cover.setTag("https://api.media-portal.example"+picUrl);
						ImageLoader.getInstance().displayImage(uri,
						iv_cover, LAppLication.options_head_pic);
						
					}else { 
						iv_cover.setTag(uri);
						ImageLoader.getInstance().displayImage(uri,
						iv_cover, LAppLication.options_head_pic);
							
						ToastHelper.showToast(context,"图片上传失败",Toast.LENGTH_LONG); 
						}
					}
				 
				// Shows the server image at icon, or the default shuihu drawable when icon is
				// empty.
				if (msg.what == 333) {
					if("".equals(icon)){
		                String uri = "drawable://" + R.drawable.shuihu;   
						iv_cover.setTag(uri);
						ImageLoader.getInstance().displayImage(uri, iv_cover, LAppLication.options_imag_pic); 									
					} else {
						String uri = "https://api.media-portal.example"+icon;
						iv_cover.setTag(uri);
						ImageLoader.getInstance().displayImage(uri,iv_cover, LAppLication.options_imag_pic);
					}
				} 
				
				// Same as above for cover_pic, which is also copied into icon when it is non-empty
				// so that it is sent as the cover.
				if (msg.what == 444) {
					if("".equals(cover_pic)){
		                String uri = "drawable://" + R.drawable.shuihu;   
						iv_cover.setTag(uri);
						ImageLoader.getInstance().displayImage(uri, iv_cover, LAppLication.options_imag_pic); 									
					} else {
						String uri = "https://api.media-portal.example"+cover_pic;
						Log.e("图片11111", "--------cover_pic="+cover_pic);
						iv_cover.setTag(uri);
						ImageLoader.getInstance().displayImage(uri,iv_cover, LAppLication.options_imag_pic);
					
						//封面图片地址
						icon = cover_pic;
					}
				}
			}
		};
	
	private void getNewWork() {
		
		// Picture works already show their own count dialog, so the publishing spinner is skipped
		// for them.
		if (3 != type) {
			try { 
				dialogView.dimissWaitDialog();
				dialogView.showWaitProgerssDialog(true,"发布中！"); 
			} catch (Exception e) {
				ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
			}
		}
		

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		
		// Sends every form value held in the fields at this moment, so getData must have run
		// first.
		baseRequest.put("cover", icon); 									//作品封面
		baseRequest.put("activityId",  activityId);  	//活动id
		baseRequest.put("worksName",worksName);  	//作品名称
		baseRequest.put("classId",classId);  	//作品分类
		baseRequest.put("description",description);			//作品简介
		baseRequest.put("counselor",teacher);			//辅导老师
		baseRequest.put("organization",organization);		//辅导机构
		sClient.doPost("https://api.media-portal.example/selfmediaworks/new", baseRequest, new CallBack() {
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("MyReleaseActivity请求成功", content);
				  try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						
						JSONObject Object = jsonObject.getJSONObject("entities");
						// worksId is kept for getMediaWorks and for the putWorksID URL.
						worksId = Object.getString("worksId");
						
						// The part that follows depends on type: video attaches vedioId (action
						// 3), audio adds nothing, pictures start the per-picture chain, and text
						// works send the description as action 1.
						if (1 == type) {

								//视频
								try {
									getMediaWorks(3,"","",vedioId);
								} catch (Exception e) {
									ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
								}
						} else if(2 == type) {
						}else if(3 == type) {
							//图片作品
							try {
								// counts and upPicA restart at 1, then a token is fetched with pic
								// 4, which uploads the first picture.
								counts = 1;
								upPicA = 1;
								getlinshitoken(4);
				            	
							} catch (Exception e) {
								ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
							}
						}else {
							//动态
							try {
								getMediaWorks(1,description,"","");
							} catch (Exception e) {
								ToastHelper.showToast(MyReleaseActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT);
							}
						}				
						
					} else {
						tv_release.setClickable(true);  
						ToastHelper.showToast(MyReleaseActivity.this.context,jsonObject.getString("message"), Toast.LENGTH_LONG);			
					}
				} catch (JSONException e) {
					tv_release.setClickable(true);  
					
					dialogView.dimissWaitDialog();
					e.printStackTrace();
				}    
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
		 
				// On 403 the re-login dialog is shown; unlike the same dialog in getlinshitoken,
				// cancelling it clears the login data but leaves the screen open.
				if ("403".equals(error)) { 
					tv_release.setClickable(true);  
					//token失效
					dialog1 = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("亲,您的账号已在其它地方登录！").setItems(new String[] { "重新登录" }, 
						new DialogInterface.OnClickListener() { 
						@Override
						public void onClick(DialogInterface dialog,int which) {
							switch (which) {
								case 0:
									Intent intent = new Intent(context,LoginActivity.class);
									startActivity(intent); 
									break;
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							SaveData.saveData(MyReleaseActivity.this.context,"","","","false","1","","","","");
						}
					}).setCancelable(false).show();
				}
				
				tv_release.setClickable(true);
				dialogView.dimissWaitDialog();
			}
						});

	}
	   
//  提交作品分段内容
	 private void getMediaWorks(final int action,final String content, final String resource , final String vedioId) {

		 // Adds one part to worksId: action 1 sends text content, 2 an image resource, 3 a video
		 // id, and any other value sends action "4" with no payload.
		 SGHttpClient sClient = new SGHttpClient(context);
		 BaseRequest baseRequest = new BaseRequest();
		    baseRequest.put("appversion", AppManager.getVersionName(context));
		    baseRequest.put("systemversion", SystemUtils.getSystemVersion());
			baseRequest.put("apiversion", SystemUtils.getAPIVersion());
			baseRequest.put("token", SaveData.getData(context)[3]);
			
			baseRequest.put("worksId",worksId);  
			if (1 == action) {
				baseRequest.put("action", "1");  	//操作类型  
				baseRequest.put("content", content);			//
			}else if (2 == action) {
				baseRequest.put("action", "2");  	//操作类型  
				baseRequest.put("resource", resource);		//图片
			}else if (3 == action) {
				baseRequest.put("action", "3");  	//操作类型  
				baseRequest.put("vedioId", vedioId);		//上传视频获得的id
			}else {
				baseRequest.put("action", "4");  	//操作类型  
				
			}
			Log.e("==", "action=="+action); 
		 sClient.doPost("https://api.media-portal.example/selfmediaworks/part/new", baseRequest, new CallBack() {
			 
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("MyReleaseActivity请求成功", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						JSONObject Object = jsonObject.getJSONObject("entities");
						String partId = Object.getString("partId");
						Log.e("MyReleaseActivity", "partId=="+partId);
						// counts starts at 1 for pictures, so with 3 pictures the accepted parts
						// raise it to 2, 3 and then 4, and only the value N + 1 ends the chain.
						counts+=1;

						if (3 == type) {
							// On the last picture, 3000 (finish the work) is posted before 500
							// (clear picture state); otherwise upPicA moves on and a new token
							// starts the next upload, so pictures go up strictly one after
							// another.
							if (counts == Bimp.tempSelectBitmap.size()+1) {
								//图片作品
								Message message = new Message();
								message.what = 3000;
								mHandler.sendMessage(message);  
								
								dialogView.dimissWaitDialog();
								Message message1 = new Message();
								message1.what = 500;
								mHandler.sendMessage(message1);
								
							}else{
								upPicA += 1;
								getlinshitoken(4);  
							}
						}else{
							Message message = new Message();
							message.what = 3000;
							mHandler.sendMessage(message);  
						}

					} else {
						ToastHelper.showToast(MyReleaseActivity.this.context,jsonObject.getString("message"), Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {  
					tv_release.setClickable(true);  
					Log.e("MyReleaseActivity解析失败", "" + e);
					e.printStackTrace(); 
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				tv_release.setClickable(true);
				Log.e("MyReleaseActivity响应失败", error);
			}
						});
		 
	 
}
	 
	//作品提交完成接口
		private void putWorksID() {

		 SGHttpClient sClient = new SGHttpClient(context);
		 BaseRequest baseRequest = new BaseRequest();
		    baseRequest.put("appversion", AppManager.getVersionName(context));
		    baseRequest.put("systemversion", SystemUtils.getSystemVersion());
			baseRequest.put("apiversion", SystemUtils.getAPIVersion());
			baseRequest.put("token", SaveData.getData(context)[3]);

			Log.e("MyReleaseActivityRequest", "worksId=="+worksId);
		 // The worksId from getNewWork is part of the URL, so this must only run after that call
		 // has succeeded.
		 sClient.doPost("https://api.media-portal.example/selfmediaworks/ready/"+worksId, baseRequest, new CallBack() {
			 
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("MyReleaseActivity请求成功", content);
				  try {
					JSONObject jsonObject = new JSONObject(content); 
					if (jsonObject.getInt("success") == 0) { 
						Log.e("111", "完成自媒体作品上传调用接口");
						ToastHelper.showToast(MyReleaseActivity.this.context,"作品发布成功！", Toast.LENGTH_LONG);
							// The manage screen opens with the member id parsed from index 6 of
							// the saved data, and result 6001 with ifs 1 is set before this screen
							// finishes.
							Intent intent = new Intent(MyReleaseActivity.this.context,MediaManageActivity.class);
							
							int memberId = Integer.parseInt(SaveData.getData(MyReleaseActivity.this.context)[6]);
							intent.putExtra("memberId",memberId);
							intent.putExtra("type", 1);
							startActivity(intent);
							setResult(6001, new Intent().putExtra("ifs", 1));
					        MyReleaseActivity.this.finish();
					        tv_release.setClickable(true);  
					       
			        dialogView.dimissWaitDialog();
					} else {
						ToastHelper.showToast(MyReleaseActivity.this.context,jsonObject.getString("message"), Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					dialogView.dimissWaitDialog();
					
					e.printStackTrace();
					tv_release.setClickable(true);  
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				tv_release.setClickable(true);  
				dialogView.dimissWaitDialog();
			}
						});
		 
	 
}      
	 
	 /**
	  * Number of parts accepted plus one during a picture upload; see getMediaWorks.
	  */
	 int counts = 1;
	 
	 //图片作品	上传图片
	 public void initGridView() {
			
		 
			// Builds the bottom sheet with camera, album and cancel buttons; a tap on its outer
			// layout also dismisses it.
			pop = new PopupWindow(this);
			View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
					null);
			
			ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			
			pop.setWidth(LayoutParams.MATCH_PARENT);
			pop.setHeight(LayoutParams.WRAP_CONTENT);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.setContentView(view);
			RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			parent.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					photo();
					pop.dismiss();
					ll_popup.clearAnimation(); 
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(MyReleaseActivity.this,
							AlbumActivity.class);
					// The album result comes back under IMAGE_OPEN; the grid refresh happens in
					// onRestart.
					startActivityForResult(intent,IMAGE_OPEN);
					overridePendingTransition(R.anim.activity_translate_in,
							R.anim.activity_translate_out);
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			mGridView = (GridView) findViewById(R.id.gv_pic);
			mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			picadapter = new GridAdapter(this);
			picadapter.update();
			mGridView.setAdapter(picadapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0,View arg1, int arg2,long arg3) {
							// The cell right after the last picture is the add tile and opens the
							// sheet; any other cell opens GalleryActivity on that index.
							if (arg2 == Bimp.tempSelectBitmap.size()) { 
								Log.i("ddddddd", "----------");
								ll_popup.startAnimation(AnimationUtils.loadAnimation(MyReleaseActivity.this,R.anim.activity_translate_in));
								pop.showAtLocation(layout_pic_up, Gravity.BOTTOM, 0, 0);
							} else {
								Intent intent = new Intent(MyReleaseActivity.this,GalleryActivity.class);
								intent.putExtra("position", "1");
								intent.putExtra("ID", arg2);
								intent.putExtra("oppe", "1");
								Log.i("arg2", "arg2==----" + arg2);

								startActivityForResult(intent,IMAGE_OPEN);
							}
						}
					});

		}

	    //拍照
		public void photo() {
			// The camera result arrives under TAKE_PICTURE, which keeps the thumbnail bitmap from
			// the returned "data" extra.
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}
		
		public String getString(String s) {   
			    String path = null;   
			    if(s == null)   
			        return "";   
			    for(int i = s.length() - 1; i > 0; i++){   
			    	s.charAt(i);   
			    }   
			    return path;   
			}

		/**
		 * Rebuilds the grid whenever the camera, album or gallery screen returns.
		 */
		protected void onRestart() {
			picadapter.update();
			super.onRestart();
		}

		@SuppressLint("HandlerLeak")
		public class GridAdapter extends BaseAdapter {
			private LayoutInflater inflater; // 视图容器
			/**
			 * -1 means no cell is selected.
			 */
			private int selectedPosition = -1;// 选中的位置

			private boolean shape;
			
			

			public boolean isShape() {
				return shape;
			}

			public void setShape(boolean shape) {
				this.shape = shape; 
			}

			public GridAdapter(Context context) {
				inflater = LayoutInflater.from(context);
			} 

			public void update() {
				loading();
			}

			public int getCount() {
				if(Bimp.tempSelectBitmap.size() == 9){
					return 9;
				}
				return (Bimp.tempSelectBitmap.size() + 1);
			}

			public Object getItem(int arg0) {

				return null;
			}

			public long getItemId(int arg0) {

				return 0;
			}

			public void setSelectedPosition(int position) {
				selectedPosition = position;
			}

			public int getSelectedPosition() {
				return selectedPosition;
			}

			/**
			 * GridView Item设置
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the ViewHolder stored in the view's tag for recycled views.
				ViewHolder holder = null;
				if (convertView == null) {

					convertView = inflater.inflate(R.layout.item_published_grida,
							parent, false);
					holder = new ViewHolder();
					holder.image = (ImageView) convertView
							.findViewById(R.id.item_grida_image); 
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The position equal to the picture count is the add tile and gets the placeholder
				// image.
				if (position == Bimp.tempSelectBitmap.size()) {
				
					holder.image.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.icon_addpic_unfocused));
				
				} else {
					
					Log.e("arg2", "图片路径=1=----" + Bimp.tempSelectBitmap.get(position)
							.getBitmap());

					try {
						Bitmap bm = Bimp.tempSelectBitmap.get(position).getBitmap();
						holder.image.setImageBitmap(bm);
					} catch (Exception e) { 
						e.printStackTrace();
					}
				}			
		     
				return convertView;
			}

			public class ViewHolder {
				public ImageView image;
				
			}

			/**
			 * Created on the main thread in initGridView, so the loading thread can post refreshes
			 * that run notifyDataSetChanged on the UI thread.
			 */
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						picadapter.notifyDataSetChanged();
						break;
					}
					super.handleMessage(msg);
				}
			};

			/**
			 * A background thread raises Bimp.max one step at a time until it equals the picture
			 * count, posting a refresh after each step and a final one; with max 0 and 3 pictures
			 * that is four refreshes.
			 */
			public void loading() {
				new Thread(new Runnable() { 
					public void run() {
						while (true) { 
							if (Bimp.max == Bimp.tempSelectBitmap.size()) {

								Message message = new Message(); 
								message.what = 1;
								handler.sendMessage(message);
								break;
							} else {
								Bimp.max += 1;

								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}
					}
				}).start();
			}
		}
}
