/*
 * Lets the user edit the image set of a photography work. A grid shows an add tile followed by the
 * current images. Tapping the add tile fetches a temporary upload token and opens a camera or
 * album picker that starts CropImage, and the cropped file is uploaded on a background thread. The
 * upload result comes back through mHandler, which appends the resource id and URL so the grid
 * list and the two parallel lists stay aligned. Tapping an image offers deletion, and the release
 * button returns the id and URL lists to the caller with result code 5001.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.ModifyImageAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.cache.CropImage;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.CommInterface;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摄影作品图片修改
 *
 */
public class ModifyImageActivity extends BaseActivityNoSliding {
	
	private TitleLayout titleLayout;
	private LinearLayout layout_pic_up, layout_pic_submit;
	private TextView tv_pic_release,tv_pic_drafts;
	private ImageView iv_pic_cancel;
	private String pathImage;
	private ModifyImageAdapter modifyAdapter;
	/**
	 * Backs the grid. Index 0 holds the "1" add-tile marker, and index i holds the image stored at
	 * index i-1 of imageIdList and imageUrlList, so all three lists must change together.
	 */
	private ArrayList<String> arrayListUrl = new ArrayList<String>();
	
	private LinearLayout cancel;
	private TextView photograph, albums;
	private Bundle sendBundle;
	private int heightScreen, widthScreen;
	
	private Bitmap bmp;
    private PopupWindow popWindow;
    private AlertDialog dialog;
    
	private GridView mGridView;
	
	/**
	 * Parallel lists of image URLs and resource ids handed back to the caller. When the activity
	 * starts with extras, getType replaces them with the caller's lists.
	 */
	private ArrayList<String> imageUrlList=new ArrayList<String>();
	private ArrayList<String> imageIdList=new ArrayList<String>();//id
	private Bundle getbundle;
	private final int IMAGE_OPEN = 1;
	private static final String LOG_TAG = "MyReleaseActivity";
	
	private String resourceIds="";
	/**
	 * Filled from the temp-token response and used when building the upload request; it stays
	 * empty until that request succeeds.
	 */
	private String temptoken="";
	private String cover_pic="";
	
	/**
	 * Set to 1 only when the intent carried extras, which tells initGridView to load the passed
	 * images after the add tile.
	 */
	private int ifOne=0;
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dispatches on arg1 rather than what; upload passes 3 as msgWhat, matching the only
			// handled case.
			switch (msg.arg1)
			{
			case 3:
			{
				String picUrl = msg.getData().getString("picurl");
				String resourceId = msg.getData().getString("resourceId");
				String fileurl = msg.getData().getString("fileurl");
				Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl=" + fileurl + "--------resourceId=" + resourceId);

				
				// The id is added here and the URL in getShowPic, so each upload appends one entry
				// to each parallel list and keeps them one shorter than arrayListUrl.
				imageIdList.add(resourceId);
				Log.e("图片设置", "--------imageIdList=" + imageIdList.toString());
				
				pathImage=picUrl;
				getShowPic();
				break;
			}
				
			default:
				break;
			}
			

		}
	};
	protected DialogView dialogView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_image);
		initViews();
		registerListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_textview:
			finish();
			break;
		case R.id.tv_pic_release:
			Intent intent = new Intent();
			sendBundle = new Bundle();
			// Both lists are returned in grid order. For example, after adding two images to an
			// empty set, imageIdList is [idA, idB] and imageUrlList is [urlA, urlB].
			sendBundle.putStringArrayList("imageIdList", imageIdList); 
			sendBundle.putStringArrayList("imageUrlList", imageUrlList);
			// Index 1 is the first real image after the add tile; the value is empty when the grid
			// holds only the add tile.
			sendBundle.putString("image",arrayListUrl.size() > 1 ? arrayListUrl.get(1) : "");
			intent.putExtras(sendBundle);
			// The caller receives result code 5001 with these three keys; the drafts and back
			// buttons finish without setting a result.
			setResult(5001, intent);
			finish();
			break;
		case R.id.tv_pic_drafts:
			finish();
			break;
		}
	}

	@Override
	public void isAvailable() {
		
	}
	private void getType(){
		getbundle=this.getIntent().getExtras();	
		if(getbundle!=null){
			imageIdList=getbundle.getStringArrayList("imageIdList"); 
			imageUrlList=getbundle.getStringArrayList("imageUrlList");
			ifOne=1;
		}
	}

	@Override
	protected void initViews() {
		context=ModifyImageActivity.this;
		dialogView=new DialogView(context);
		// getType must run before initGridView so that ifOne and both lists are already set when
		// the grid is filled.
		getType();
		getlinshitoken();
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getTopLayout().setBackgroundResource(R.drawable.daohan01);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");// left_textView
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);// right_imageView		
		titleLayout.getTitleTextView().setText("摄影作品修改");
		
		layout_pic_up = (LinearLayout) findViewById(R.id.layout_pic_up);
		layout_pic_submit = (LinearLayout) findViewById(R.id.layout_pic_submit);
		tv_pic_release = (TextView) findViewById(R.id.tv_pic_release);
		tv_pic_drafts = (TextView) findViewById(R.id.tv_pic_drafts);
		iv_pic_cancel = (ImageView) findViewById(R.id.iv_pic_cancel);
		mGridView = (GridView) findViewById(R.id.gv_pic);
		
		initGridView();
	}

	@Override
	protected void registerListeners() {
		titleLayout.getLeftTextView().setOnClickListener(this);
		tv_pic_release.setOnClickListener(this);
		tv_pic_drafts.setOnClickListener(this);
	}
	//用户请求上传照片时需带的唯一标识码

	private void getlinshitoken()
	{
		// Any earlier wait dialog is dismissed before a new one is shown, because this method runs
		// both at start and each time the add tile is tapped.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// Index 3 of the stored data is sent as the member token.
		baseRequest.put("token",SaveData.getData(context)[3]);
		sClient.doPost("https://api.service.example/member/token/temp", baseRequest, new CallBack()
				{

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						try {
							JSONObject jsonObject = new JSONObject(content);
							// A success value of 0 means success, and entities.token then becomes
							// temptoken. Otherwise the server message is shown in a toast and
							// temptoken keeps its previous value.
							if (jsonObject.getInt("success") == 0)
							{
						        JSONObject Object = jsonObject.getJSONObject("entities");
						        temptoken = Object.getString("token");
							}
							else
							{
								Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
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
	 * 获取图片用于显示
	 *
	 */
	private void getShowPic() {
		// Appends the uploaded URL to both the grid list and imageUrlList, then rebuilds the
		// adapter. Clearing pathImage means a second call without a new upload adds nothing.
		if (!TextUtils.isEmpty(pathImage)) {
			arrayListUrl.add(pathImage);
			imageUrlList.add(pathImage);
			modifyAdapter = new ModifyImageAdapter(ModifyImageActivity.this,
					arrayListUrl);
			mGridView.setAdapter(modifyAdapter);
			modifyAdapter.notifyDataSetChanged();
			pathImage = null;
		}
	}

	/**
	 * 初始化gridView
	 * 
	 */
	private void initGridView() {
		// The "1" entry is the add tile at position 0; every real image sits after it.
		arrayListUrl.add("1");
		if(1==ifOne){
		if(imageIdList.size()>0){
			// Loops over imageIdList's size and reads imageUrlList at the same index, so the two
			// passed lists are expected to have equal length.
			for (int i = 0; i < imageIdList.size(); i++) {
				if(imageUrlList.get(i).toString()!=null){
				arrayListUrl.add(imageUrlList.get(i).toString());
				}
			}
		}
		}
		modifyAdapter = new ModifyImageAdapter(ModifyImageActivity.this,
				arrayListUrl);
		mGridView.setAdapter(modifyAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A size of 10 means the add tile plus 9 images. At that size the add tile only
				// shows a toast, while other tiles still open the delete dialog. With 3 images the
				// size is 4, so tapping position 0 starts a pick.
				if (arrayListUrl.size() == 10) {
					if (position == 0) {
						ToastHelper.showToast(ModifyImageActivity.this, "图片数9张已满",
								Toast.LENGTH_SHORT);
					} else {
						dialog(position);
					}

				} else {
					if (position == 0) {
						// A fresh temporary token is requested before each pick, so the upload
						// built in onActivityResult uses the latest value.
						getlinshitoken();
						showPopupWindow(layout_pic_up);
					} else {
						dialog(position);
					}
				}
			}
		});
	}

	/**
	 * Offers deletion of the image at the given grid position, which is at least 1 because a tap
	 * on position 0 never reaches this method.
	 */
	protected void dialog(final int position) {

		dialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("是否删除该照片！")
				.setItems(new String[] { "删除" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									dialog.dismiss();
									// Grid position p maps to index p-1 in the id and URL lists.
									// For example, deleting position 2 removes arrayListUrl[2],
									// imageIdList[1] and imageUrlList[1]; the adapter is then
									// rebuilt on the shorter list.
									arrayListUrl.remove(position);
									imageIdList.remove(position-1);
									imageUrlList.remove(position-1);
									modifyAdapter = new ModifyImageAdapter(
											ModifyImageActivity.this,
											arrayListUrl);
									mGridView.setAdapter(modifyAdapter);
									modifyAdapter.notifyDataSetChanged();
									break;
								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

					}
				}).setCancelable(false).show();
	}

	private void showPopupWindow(View parent) {

		// The popup is built once and reused. initPop runs only on the first show, so photograph
		// and albums are assigned before the lines below use them.
		if (popWindow == null) {
			// 加载popupWindow的布局文件
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			initPop(view);
		}

		photograph.setVisibility(View.VISIBLE);
		photograph.setText("现在拍照");
		albums.setText("从手机相册中选择");

		// 设置popupWindow出现和消失的动画
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);

		popWindow.setBackgroundDrawable(new BitmapDrawable()); //要为popWindow设置一个背景才有效 
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	public void initPop(View view) {

		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				popWindow.dismiss();
				// Both choices start CropImage with request code 3, a 1:1 aspect and a 650 by 500
				// output. Only the type differs: 2 here and 1 for the album.
				Intent intent = new Intent(context, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 650);
				intent.putExtra("outputY", 500);
				intent.putExtra("type", 2);
				startActivityForResult(intent, 3);
			}
		});
		albums.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				popWindow.dismiss();
				Intent intent = new Intent(context, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 650);
				intent.putExtra("outputY", 500);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 3);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				popWindow.dismiss();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 3 with non-null data is handled, and resultCode is ignored. The crop
		// screen must return result true and an image_path extra for an upload to start.
		if (data != null && 3 == requestCode) {
			Boolean have_image0 = data.getBooleanExtra("result", false);
			if (have_image0) {
				String image_url = data.getStringExtra("image_path");
				// The last argument is a query suffix built from the current temptoken, so a pick
				// made before the token request succeeds carries an empty token value.
				upload(1,"https://api.service.example/upload?type=",image_url,3,"&temptoken="+temptoken+"&image=1");
			}
		}
	}
		
	private void upload(final int picType,final String actionUrl,final String imgPath, final int msgWhat,final String temptoken)
	{
		// The upload runs on a new thread so the UI thread is not blocked. mHandler, created with
		// the activity, is passed along, and its handleMessage processes case 3.
		final CommInterface commInterface = new CommInterface(context, mHandler);
		new Thread(new Runnable() {
			@Override
			public void run() {
				commInterface.uploadFile(picType,actionUrl,imgPath,msgWhat,temptoken);
			}
		}).start();
	}
}
