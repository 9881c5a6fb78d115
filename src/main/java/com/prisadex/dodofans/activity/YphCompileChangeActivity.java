/*
 * Lets the user pick up to three home-page cover photos, upload each one, and save the chosen set
 * to the server. On start, getOragnization loads the existing covers into three slots, numbered 7,
 * 8 and 9. Tapping a slot stores its number in type and opens a popup with three actions: take a
 * photo, pick from the album, or delete. A picked image comes back through onActivityResult and
 * goes to getlinshitoken, which requests a temporary token and then starts upload on a background
 * thread. mHandler, which upload passes to CommInterface, handles messages whose arg1 is 7, 8 or 9
 * and records each slot's resourceId. Save joins the non-empty resourceIds and posts them through
 * getTraining.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrganizateResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.cache.CropImageTwo;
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
 * 更换主页照片
 */
public class YphCompileChangeActivity extends BaseActivityNoSliding {
	private static final String LOG_TAG = YphCompileChangeActivity.class.getSimpleName();
	private TitleLayout titleLayout;// 标题标题
	protected DialogView dialogView;// 加载进度
	private int ifs;//0  初始进来  ，1选择图片进来
	private ImageView iv_pic01, iv_pic02, iv_pic03;
	private RelativeLayout layout01, layout02, layout03;
	private ProgressBar mProgressBarPro1;// 进度条
	private ProgressBar mProgressBarPro2;// 进度条
	private ProgressBar mProgressBarPro3;// 进度条
	private ImageView iv_cancel01, iv_cancel02, iv_cancel03;
	private Button tv_save;
	//选择图片
	private PopupWindow popWindowPic;
	private TextView photographPic, tv_modifyPic, albumsPic;
	private LinearLayout cancel;
	/**
	 * The same slot number is reused as the startActivityForResult request code, the pic argument
	 * to getlinshitoken and the arg1 value that mHandler switches on, so all three places must
	 * agree on 7, 8 and 9.
	 */
	private int type = 0;// 7/8/9：对应第一、二、三张图片
	private int types = 0;
	/**
	 * Boxed Booleans that stay null until onActivityResult assigns them from the "result" extra
	 * for their slot.
	 */
	private Boolean have_image1, have_image2, have_image3;// 是否取得图片
	private String image_url1, image_url2, image_url3;// 图片路径
	private LinearLayout layout_cover;//主页照片
	private String temptoken = "";
	//图片Icon
	private String icon1 = "";
	private String icon2 = "";
	private String icon3 = "";
	//图片RESouceId
	private String resourceId1 = "";
	/**
	 * An empty resourceId string marks an empty slot; getData, the delete action and the handler
	 * all test for "" rather than null.
	 */
	private String resourceId2 = "";
	private String resourceId3 = "";
	/**
	 * Replaced by the server's cover list in getOragnization; only its first three entries can
	 * ever be shown.
	 */
	private ArrayList<OrganizateResult.Entitis.Rows.Cover> list_cover = new ArrayList<OrganizateResult.Entitis.Rows.Cover>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before registerListeners, because the listeners are attached to views
		// that initViews looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yph_compile_change);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		titleLayout = (TitleLayout) findViewById(R.id.top);
		// 头部标题
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("完成");
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("更换主页照片");
		//图片和文字
		iv_pic01 = (ImageView) findViewById(R.id.iv_pic01);
		iv_pic02 = (ImageView) findViewById(R.id.iv_pic02);
		iv_pic03 = (ImageView) findViewById(R.id.iv_pic03);
		layout01 = (RelativeLayout) findViewById(R.id.layout01);
		layout02 = (RelativeLayout) findViewById(R.id.layout02);
		layout03 = (RelativeLayout) findViewById(R.id.layout03);
		mProgressBarPro1 = (ProgressBar) findViewById(R.id.pro1);
		mProgressBarPro2 = (ProgressBar) findViewById(R.id.pro2);
		mProgressBarPro3 = (ProgressBar) findViewById(R.id.pro3);
		iv_cancel01 = (ImageView) findViewById(R.id.iv_cancel01);
		iv_cancel02 = (ImageView) findViewById(R.id.iv_cancel02);
		iv_cancel03 = (ImageView) findViewById(R.id.iv_cancel03);
		tv_save = (Button) findViewById(R.id.tv_save);
		// getOragnization is called last, so every view field it touches in its callback has
		// already been assigned.
		try {
			getOragnization();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void registerListeners() {
		layout01.setOnClickListener(this);
		layout02.setOnClickListener(this);
		layout03.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each slot's layout sets type before the popup opens, because the popup's listeners read
		// type when an action is chosen.
		switch (v.getId()) {
		case R.id.tv_save:
			getData();
			break;
		case R.id.layout01:
			type=7;
			showPopupWindow(iv_pic01);
			break;
		case R.id.layout02:
			type=8;
			showPopupWindow(iv_pic01);
			break;
		case R.id.layout03:
			type=9;
			showPopupWindow(iv_pic01);
			break;
		case R.id.left_textview:
			this.finish();
			break;
		default:
			break;
		}
	}


	/**
	 * Builds a comma-separated list of the non-empty resourceIds, always in slot order 1, 2, 3,
	 * and covers all eight empty/non-empty combinations. For example, resourceId1 "" with
	 * resourceId2 "12" and resourceId3 "34" gives "12,34". If all three are empty, only a toast is
	 * shown and nothing is sent.
	 */
	private void getData() {
		if (("").equals(resourceId1)&&("").equals(resourceId2)&&("").equals(resourceId3)) {
			ToastHelper.showToast(context, "请最少选择一张图片！", Toast.LENGTH_SHORT);
		}else if (!("").equals(resourceId1)&&("").equals(resourceId2)&&("").equals(resourceId3)) {
				getTraining(resourceId1);
		}else if (!("").equals(resourceId1)&&!("").equals(resourceId2)&&("").equals(resourceId3)) {
			getTraining(resourceId1 + "," + resourceId2);
	    }else if (!("").equals(resourceId1)&&!("").equals(resourceId2)&&!("").equals(resourceId3)) {
			getTraining(resourceId1 + "," + resourceId2+","+resourceId3);
		}else if(("").equals(resourceId1)&&!("").equals(resourceId2)&&("").equals(resourceId3)) {
			getTraining(resourceId2);
		}else if(("").equals(resourceId1)&&!("").equals(resourceId2)&&!("").equals(resourceId3)) {
			getTraining(resourceId2+","+resourceId3);
		}else if(("").equals(resourceId1)&&("").equals(resourceId2)&&!("").equals(resourceId3)) {
			getTraining(resourceId3);
		}else if(!("").equals(resourceId1)&&("").equals(resourceId2)&&!("").equals(resourceId3)) {
			getTraining(resourceId1+","+resourceId3);
		}
	}

	/**
	 * 拍照照片还是从相册选择图片
	 * 
	 * @param type
	 *            ： 请求码（7/8/9）
	 * @param types
	 *            ： 2为拍照，1为从相册中选择
	 */
	private void getPic(int type,int types) {
		// The slot number becomes the request code, so onActivityResult knows which slot the
		// cropped image belongs to.
		Intent intent = new Intent(context, CropImageTwo.class);
		intent.putExtra("type", types);
		startActivityForResult(intent, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("图片设置", " data.getExtras()=" + (data != null ? data.getExtras() : null));
		// For each slot, a path is taken only if data and its extras are non-null and the "result"
		// extra is true; a cancelled or empty result leaves that slot unchanged.
		switch (requestCode) {
		case 7:
			if (null != data) {
				Bundle bundle = data.getExtras();
				// If data.getData() is null, the concatenation produces the text "null" rather
				// than throwing.
				String dataString = data.getData() + "";
				Log.e("-----", "dataString==" + dataString);
				if (bundle != null) {
					have_image1 = data.getBooleanExtra("result", false);
					if (have_image1) {
						image_url1 = data.getStringExtra("image_path");						
						getlinshitoken(7,image_url1);
					}
				}
			}
			break;
		case 8:
			if (null != data) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					have_image2 = data.getBooleanExtra("result", false);
					if (have_image2) {
						image_url2 = data.getStringExtra("image_path");
						getlinshitoken(8,image_url2);
					}
				}
			}
			break;
		case 9:
			if (null != data) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					have_image3 = data.getBooleanExtra("result", false);
					Log.e("0==", "have_image3==" + have_image3);
					if (have_image3) {
						image_url3 = data.getStringExtra("image_path");
						Log.e("1==", "image_url3==" + image_url3);
						getlinshitoken(9,image_url3);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/** 上传文件 */
	private void upload(final int picType, final String actionUrl, final String imgPath, final int type,
			final String token) {
		// The CommInterface is built with mHandler, so the upload has a handler it can report back
		// through.
		final CommInterface commInterface = new CommInterface(
				context, mHandler);
			// uploadFile runs on a new thread so the network work stays off the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					commInterface.uploadFile(picType, actionUrl, imgPath, type, token);
				}
			}).start();
		
	}

	/**
	 * 获取临时token
	 */
	private void getlinshitoken(final int pic,final String imageUrl) {
		// Any dialog already open is dismissed before a new one is shown, so two wait dialogs
		// never stack.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true,"图片正在处理中！");
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// The fourth entry of SaveData's array is sent under the "token" key; the same index is
		// used by every request in this class.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.photoapp.example/member/token/temp", baseRequest, new CallBack() {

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
						JSONObject entities = jsonObject.getJSONObject("entities");
						if (!"".equals(entities.getString("token"))) {
								// The temporary token is passed as a query fragment that also
								// carries image=1, and pic tells the uploader which slot this is.
								// The wait dialog stays open here; mHandler dismisses it when the
								// result arrives.
								upload(2, "https://api.photoapp.example/upload?type=", imageUrl, pic, "&temptoken=" + entities.getString("token")+"&image=1");
									if (7 == pic) {
										mProgressBarPro1.setVisibility(View.VISIBLE);
									}else if (8 == pic) {
										mProgressBarPro2.setVisibility(View.VISIBLE);
									}else if (9 == pic) {
										mProgressBarPro3.setVisibility(View.VISIBLE);
									}
						}
					} else {
						ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialogView.dimissWaitDialog();
					ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
			}
		});
	}

	@Override
	public void isAvailable() {
	}

	/**
	 * 弹出选择取消获取 图片
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow(View parent) {
		// The popup is inflated and wired only on first use and reused after that, so initPopVoide
		// must run before the TextView fields below are touched.
		if (popWindowPic == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.pop_select_photo, null);
			popWindowPic = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,true);
			initPopVoide(view);
		}
		// The labels and visibility are reset on every show, so the popup looks the same for every
		// slot.
		photographPic.setVisibility(View.VISIBLE);
		tv_modifyPic.setVisibility(View.VISIBLE);
		photographPic.setText("拍照");
		tv_modifyPic.setText("从相册中选择");
		albumsPic.setText("删除");
		popWindowPic.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindowPic.setFocusable(true);
		popWindowPic.setOutsideTouchable(true);
		popWindowPic.setBackgroundDrawable(new BitmapDrawable());
		popWindowPic.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindowPic.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Binds the popup's views and sets its listeners once. Each listener dismisses the popup first
	 * and then acts on whatever slot type currently holds.
	 */
	public void initPopVoide(View view) {
		photographPic = (TextView) view.findViewById(R.id.photograph);
		tv_modifyPic = (TextView) view.findViewById(R.id.tv_modify);
		albumsPic = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		photographPic.setText("拍照");
		tv_modifyPic.setText("从相册中选择");
		albumsPic.setText("删除");
		photographPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowPic.dismiss();
				// 2 asks CropImageTwo for the camera and 1 for the album, as the getPic doc
				// describes.
				getPic(type, 2);
			}
		});
		tv_modifyPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowPic.dismiss();
				getPic(type, 1);
			}
		});
		albumsPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowPic.dismiss();
				// Deleting only clears that slot's icon and resourceId and hides its image.
				// Because getData skips empty ids, the slot is left out of the next save.
				if (7==type) {
					icon1 = "";
					resourceId1 = "";
					iv_pic01.setVisibility(View.GONE);
				}else if (8==type) {
					icon2 = "";
					resourceId2 = "";
					iv_pic02.setVisibility(View.GONE);
				}else if (9==type) {
					icon3 = "";
					resourceId3 = "";
					iv_pic03.setVisibility(View.GONE);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowPic.dismiss();
			}
		});
	}

	/**
	 * 保存主页照片
	 * 
	 * @param coverId
	 */
	private void getTraining(String coverId) {
		// Sends the final cover list. On a success code it dismisses the dialog, shows a toast and
		// finishes the activity; any other code shows the server's message instead.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		// coverId is the comma-joined list built by getData, for example "12,34".
		baseRequest.put("cover", coverId);
		sClient.doPost("https://api.photoapp.example/training/edit", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("YphCompileChangeActivity请求成功", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						// The result is discarded, but if "entities" is missing this throws a
						// JSONException. The catch then dismisses the dialog without a toast and
						// without finishing.
						jsonObject.getJSONObject("entities");

						dialogView.dimissWaitDialog();
						ToastHelper.showToast(context, "保存成功！", Toast.LENGTH_SHORT);
						finish();
					} else {
						dialogView.dimissWaitDialog();
						ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialogView.dimissWaitDialog();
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
	 * 获取主页初始信息
	 */
	public void getOragnization() {
		// Only the token is sent here, unlike the other two requests, which also send version
		// fields.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.photoapp.example/training/getOrganizationBase", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e("YphCompileChangeActivity", content);
				try {
					Gson gson = new Gson();
					OrganizateResult organizateResult = gson.fromJson(content, OrganizateResult.class);
					// Gson maps success as a string here, so it is compared with "0" rather than
					// the int 0 used in the JSONObject callbacks.
					if (organizateResult.getSuccess().equals("0")) {
						list_cover = organizateResult.getEntities().getRows().getCover();
						// Covers fill the slots in list order: entry 0 goes to slot 1, and so on.
						// An empty list or one with more than three entries matches no branch, so
						// no slot is filled.
						if (list_cover.size() == 0) {
						} else if (1 == list_cover.size()) {						
							getView(iv_pic01,"https://api.photoapp.example"+list_cover.get(0).getUrl());
							// The resource id is turned into a string with +"" so it fits the
							// String fields that getData joins.
							resourceId1=list_cover.get(0).getResourceId()+"";
							iv_cancel01.setVisibility(View.VISIBLE);
						} else if (2 == list_cover.size()) {
							getView(iv_pic01,"https://api.photoapp.example"+list_cover.get(0).getUrl());	
							getView(iv_pic02,"https://api.photoapp.example"+list_cover.get(1).getUrl());
							resourceId1=list_cover.get(0).getResourceId()+"";
							resourceId2=list_cover.get(1).getResourceId()+"";
							iv_cancel01.setVisibility(View.VISIBLE);	
							iv_cancel02.setVisibility(View.VISIBLE);
						} else if (3 == list_cover.size()) {
							getView(iv_pic01,"https://api.photoapp.example"+list_cover.get(0).getUrl());	
							getView(iv_pic02,"https://api.photoapp.example"+list_cover.get(1).getUrl());	
							getView(iv_pic03,"https://api.photoapp.example"+list_cover.get(2).getUrl());	
							resourceId1=list_cover.get(0).getResourceId()+"";
							resourceId2=list_cover.get(1).getResourceId()+"";
							resourceId3=list_cover.get(2).getResourceId()+"";
							iv_cancel01.setVisibility(View.VISIBLE);	
							iv_cancel02.setVisibility(View.VISIBLE);
							iv_cancel03.setVisibility(View.VISIBLE);
						}
					} else {
						ToastHelper.showToast(context, organizateResult.getMessage(), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getOragnization", e);
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
			}
		});
	}
	
	private void getView(ImageView image, String url) {
		// The URL is stored as the view's tag before the ImageLoader starts loading into it with
		// the app-wide options.
		image.setTag(url);
		ImageLoader.getInstance().displayImage(url, image, LAppLication.options_imag_pic);
	}
	
	/**
	 * Created on the main thread with no Looper argument, so handleMessage runs on the UI thread.
	 * Each arg1 block hides that slot's progress bar, dismisses the wait dialog and shows the
	 * slot's cancel icon.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 7) {
				String picUrl = msg.getData().getString("picurl");
				mProgressBarPro1.setVisibility(View.GONE);
				dialogView.dimissWaitDialog();
				iv_cancel01.setVisibility(View.VISIBLE);
				// The message bundle carries picurl, fileurl and resourceId. The slot's resourceId
				// is overwritten from the bundle whether or not the upload returned a picurl.
				String fileurl = msg.getData().getString("fileurl");
				resourceId1 = msg.getData().getString("resourceId");
				Log.e("图片ID", "resourceId1="+resourceId1);		
				Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl=" + fileurl);
				// FILE.wrap adds the file scheme to the local path, so the preview always comes
				// from the local file, not from the server.
				String imageUrl = ImageDownloader.Scheme.FILE.wrap(fileurl);
				iv_pic01.setVisibility(View.VISIBLE);				
				// A non-empty picurl counts as success: it is kept as the icon, and the tag
				// becomes the server path. Otherwise the tag keeps the local file URL and a
				// failure toast is shown.
				if (picUrl != null && !"".equals(picUrl)) {
					ifs=1;
					icon1 = picUrl;
					iv_pic01.setTag("https://api.photoapp.example" + picUrl);
					ImageLoader.getInstance().displayImage(imageUrl, iv_pic01, LAppLication.options_imag_pic);
				} else {
					iv_pic01.setTag(imageUrl);
					ImageLoader.getInstance().displayImage(imageUrl, iv_pic01, LAppLication.options_imag_pic);
					ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
				}
			}
			if (msg.arg1 == 8) {
				String picUrl = msg.getData().getString("picurl");
				mProgressBarPro2.setVisibility(View.GONE);
				dialogView.dimissWaitDialog();
				// Slots 8 and 9 also show the first slot's cancel icon, but only when resourceId1
				// is non-empty.
				if (!("").equals(resourceId1)) {
					iv_cancel01.setVisibility(View.VISIBLE);
				}
				iv_cancel02.setVisibility(View.VISIBLE);
				String fileurl = msg.getData().getString("fileurl");
				resourceId2 = msg.getData().getString("resourceId");
				Log.e("图片ID", "resourceId2="+resourceId2);		
				Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl=" + fileurl);
				String imageUrl = ImageDownloader.Scheme.FILE.wrap(fileurl);
				iv_pic02.setVisibility(View.VISIBLE);
				if (picUrl != null && !"".equals(picUrl)) {
					ifs=1;
					icon2 = picUrl;
					iv_pic02.setTag("https://api.photoapp.example" + picUrl);
					ImageLoader.getInstance().displayImage(imageUrl, iv_pic02, LAppLication.options_imag_pic);
				} else {
					iv_pic02.setTag(imageUrl);
					ImageLoader.getInstance().displayImage(imageUrl, iv_pic02, LAppLication.options_imag_pic);
					ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
				}
			}
			if (msg.arg1 == 9) {
				String picUrl = msg.getData().getString("picurl");
				mProgressBarPro3.setVisibility(View.GONE);
				dialogView.dimissWaitDialog();
				if (!("").equals(resourceId1)) {
					iv_cancel01.setVisibility(View.VISIBLE);
				}
				iv_cancel03.setVisibility(View.VISIBLE);
				String fileurl = msg.getData().getString("fileurl");
				resourceId3 = msg.getData().getString("resourceId");
				Log.e("图片ID", "resourceId3="+resourceId3);		
				Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl=" + fileurl);
				String imageUrl = ImageDownloader.Scheme.FILE.wrap(fileurl);
				iv_pic03.setVisibility(View.VISIBLE);
				if (picUrl != null && !"".equals(picUrl)) {
					ifs=1;
					icon3 = picUrl;
					iv_pic03.setTag("https://api.photoapp.example" + picUrl);
					ImageLoader.getInstance().displayImage(imageUrl, iv_pic03, LAppLication.options_imag_pic);
				} else {
					iv_pic03.setTag(imageUrl);
					ImageLoader.getInstance().displayImage(imageUrl, iv_pic03, LAppLication.options_imag_pic);
					ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
				}
			}
		}
	};
}
