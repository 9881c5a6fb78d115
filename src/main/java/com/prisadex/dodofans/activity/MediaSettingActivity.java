/*
 * Lets the user load, edit and save their self-media profile: a name, an introduction, a category,
 * a head icon and a cover image. On creation it starts two independent requests: getMediaSetting
 * fills the form and the shared fields icon, icon2 and channelId, and getType fills the category
 * list used by the drop-down picker. Tapping an image first asks for a temporary token and then
 * opens the crop screen. The cropped file is uploaded on a background thread, and mHandler writes
 * the returned server path back into icon or icon2. The save button sends every field to the
 * create endpoint, with channelId as classId.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MediaListResult;
import com.prisadex.dodofans.model.MediaSettingResult;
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

public class MediaSettingActivity extends BaseActivityNoSliding {

	private String LogTAG = "MediaSettingActivity";

	private TitleLayout titleLayout;
	protected DialogView dialogView;
	private TextView tv_medianame, tv_type;
	private EditText et_medianame, et_mediaintroduct;

	private View view;
	private PopupWindow popupWindow;
	private ListView lv_group;
	private String typename;
	/**
	 * Category rows filled by getType's response; null until that response arrives with entities,
	 * and showWindow does nothing while it is null.
	 */
	private ArrayList<MediaListResult.Entitis.Rows> list;
	private TypeAdapter adapter;

	private ImageView iv_head, iv_cover;// 头像,封面
	private TextView tv;
	/**
	 * Server-relative paths of the head (icon) and cover (icon2) images; seeded by
	 * getMediaSetting, replaced only by successful uploads in mHandler, and sent as icon and cover
	 * by CreateMedia.
	 */
	private String icon, icon2;

	/**
	 * Set by getlinshitoken's response; onActivityResult refuses to upload while it is still null.
	 */
	private String temptoken;
	/**
	 * Passed as picType to uploadFile for both the head and the cover upload.
	 */
	private int types = 1;
	private int heightScreen, widthScreen;
	/**
	 * Category id sent as classId on save; stays 0 until the settings response or a picked row
	 * sets it.
	 */
	private int channelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediasetting);

		initViews();
		registerListeners();
		// Both requests are asynchronous and their replies can arrive in either order; a category
		// picked before the settings reply arrives is overwritten by that reply's classId.
		getMediaSetting();
		getType();
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(this);
		// The drop-down popup is sized from these two values in showWindow.
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		// This right text view is the save button; onClick matches it by right_textview and calls
		// CreateMedia.
		titleLayout.getRightTextView().setText("保存");
		titleLayout.getRightTextView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("自媒体设置");

		tv_type = (TextView) findViewById(R.id.tv_type);

		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		et_medianame = (EditText) findViewById(R.id.et_medianame);
		et_mediaintroduct = (EditText) findViewById(R.id.et_introduct);
	}

	@Override
	protected void registerListeners() {
		iv_head.setOnClickListener(this);
		iv_cover.setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);
		tv_type.setOnClickListener(this);
	}

	@Override
	public void isAvailable() {
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_type:
			showWindow(tv_type);
			break;

		case R.id.iv_head:
			// The token request runs asynchronously while the crop screen opens at once; temptoken
			// only has to be set by the time the crop result returns, otherwise onActivityResult
			// shows an upload-failure toast instead of uploading.
			getlinshitoken();
			intent = new Intent(context, CropImage.class);
			intent.putExtra("aspectX", 1); // 裁剪框比例
			intent.putExtra("aspectY", 1);

			intent.putExtra("outputX", 650); // 输出图片大小
			intent.putExtra("outputY", 500);
			// Request code 1 routes the crop result to the head image; the cover below uses 2 with
			// the same 1:1 box and 650x500 output.
			startActivityForResult(intent, 1);
			break;

		case R.id.iv_cover:
			getlinshitoken();
			intent = new Intent(context, CropImage.class);
			intent.putExtra("aspectX", 1); // 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 650); // 输出图片大小
			intent.putExtra("outputY", 500);
			startActivityForResult(intent, 2);
			break;

		case R.id.right_textview:
			CreateMedia();
			break;

		default:
			break;
		}
	}

	/**
	 * 弹框
	 * */
	private void showWindow(View parent) {
		// A null list means the category reply has not arrived or carried no entities, so the tap
		// is ignored.
		if (list == null) {
			return;
		}
		// The popup and its list view are built once and reused; on a 1080x1920 screen the popup
		// is 720 wide (1080*2/3) and 480 tall (1920/4).
		if (popupWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			popupWindow = new PopupWindow(view, widthScreen * 2 / 3, heightScreen / 4);
		}
		// The adapter is rebuilt on every show so the popup reflects the current list.
		adapter = new TypeAdapter(context, list);
		lv_group.setAdapter(adapter);
		popupWindow.setFocusable(true);// 加上后可点击
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background for outside touches to dismiss it; the empty
		// BitmapDrawable provides one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				if (popupWindow != null) {
					popupWindow.dismiss();
					// The picked row updates both the shown category name and the channelId that
					// save will send.
					tv_type.setText(list.get(position).getClassName());
					channelId = list.get(position).getClassId();
				}
			}
		});
	}

	// 获取类别列表
	public void getType() {

		// Posts the session token (element 3 of the stored data array) with version info, and
		// stores the returned rows in list for the picker.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());

		sClient.doPost("https://api.mediahub.example/object/transform/1044", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();

				Log.e(LogTAG, "==type" + content);
				Gson gson = new Gson();
				MediaListResult result = gson.fromJson(content, MediaListResult.class);

				// A reply without entities leaves list unchanged, so the picker stays inactive
				// until a later reply succeeds.
				if (result != null && result.getEntities() != null) {
					list = result.getEntities().getRows();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LogTAG, error);
			}
		});
	}

	/**
	 * 创建自媒体
	 * */
	private void CreateMedia() {

		// Sends the current text of both edit fields, the icon and cover paths, and channelId as a
		// string (for example 5 becomes "5").
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);

		baseRequest.put("mediaName", et_medianame.getText().toString());
		baseRequest.put("icon", icon);
		baseRequest.put("cover", icon2);
		baseRequest.put("description", et_mediaintroduct.getText().toString());
		baseRequest.put("classId", "" + channelId);

		sClient.doPost("https://api.mediahub.example/selfmedia/create", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();

				Log.e(LogTAG + "请求成功+我的作品搜索", content);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					int success = jsonObject.getInt("success");

					// A success value of 0 means the profile was created, and the screen closes;
					// any other value shows the server message and keeps the form open for
					// editing.
					if (success == 0) {
						ToastHelper.showToast(context, "创建自媒体成功", Toast.LENGTH_SHORT);
						finish();
					} else {
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					dialogView.dimissWaitDialog();
					e.printStackTrace();
					ToastHelper.showToast(context, "创建自媒体失败", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LogTAG + "响应失败", error);
			}
		});
	}

	/**
	 * 获取自媒体设置
	 * */
	private void getMediaSetting() {

		// Fetches the existing profile and fills the form, the category label, channelId and both
		// image paths.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);

		sClient.doPost("https://api.mediahub.example/selfmedia/getting", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();

				Log.e(LogTAG + "请求成功+我的作品搜索", content);

				try {

					Gson gson = new Gson();
					MediaSettingResult result = gson.fromJson(content, MediaSettingResult.class);

					// Here success is read as a string and compared with "0", while the other
					// replies in this class read it as an int.
					if (result.getSuccess().equals("0")) {

						et_medianame.setText(result.getEntities().getChannelName());
						et_mediaintroduct.setText(result.getEntities().getDescription());

						typename = result.getEntities().getClassName();
						// Taking classId from the profile means a save without touching the picker
						// keeps the current category.
						channelId = result.getEntities().getClassId();
						tv_type.setText(typename);
						icon = result.getEntities().getIcon();
						icon2 = result.getEntities().getCover();

						// Each image is loaded only when its stored path is non-empty; the
						// relative path is prefixed with the service host.
						if (icon != null && !icon.equals("")) {
							ImageLoader.getInstance()
									.displayImage("https://api.mediahub.example" + icon, iv_head, LAppLication.options_head_pic);
						}
						if (icon2 != null && !icon2.equals("")) {
							ImageLoader.getInstance()
									.displayImage("https://api.mediahub.example" + icon2, iv_cover, LAppLication.options_head_pic);
						}

					} else {
						ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
					}

				} catch (Exception e) {
					Log.e(LogTAG, "getMediaSetting", e);
					ToastHelper.showToast(context, "获取自媒体设置失败", Toast.LENGTH_SHORT);
				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LogTAG + "响应失败", error);
			}
		});
	}

	/**
	 * Requests a short-lived upload token into temptoken; a failed or non-zero reply leaves any
	 * earlier value in place.
	 */
	private void getlinshitoken() {

		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);

		sClient.doPost("https://api.mediahub.example/member/token/temp", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				dialogView.dimissWaitDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					int success = jsonObject.getInt("success");

					if (success == 0) {

						JSONObject Object = jsonObject.getJSONObject("entities");
						// The token is appended to the upload URL as temptoken in
						// onActivityResult.
						temptoken = Object.getString("token");

					} else {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 裁剪页面取消返回时没有数据
		if (data == null) {
			return;
		}
		String image_url;
		Boolean have_image;
		switch (requestCode) {
		case 1:

			// A false or missing result extra means no cropped file was saved, so nothing is
			// uploaded.
			have_image = data.getBooleanExtra("result", false);

			if (have_image) {// 是否有裁剪保存后的图片
				image_url = data.getStringExtra("image_path");
				// temptoken is still null if the token reply has not arrived yet or never
				// succeeded.
				if (temptoken == null) {
					ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
				} else {
					// The msgWhat values 1 here and 2 below are the same values mHandler checks in
					// arg1 to pick the head or cover branch.
					upload(types, "https://api.mediahub.example/upload?type=", image_url, 1, "&temptoken=" + temptoken);
				}
			}

			break;

		case 2:
			have_image = data.getBooleanExtra("result", false);

			if (have_image) {// 是否有裁剪保存后的图片
				image_url = data.getStringExtra("image_path");
				if (temptoken == null) {
					ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
				} else {
					upload(types, "https://api.mediahub.example/upload?type=", image_url, 2, "&temptoken=" + temptoken);
				}

			}

			break;

		default:
			break;
		}
	}

	/**
	 * Runs uploadFile on a new thread so the network upload stays off the UI thread; results
	 * return through mHandler, which is handed to CommInterface.
	 */
	private void upload(final int picType, final String actionUrl, final String imgPath, final int msgWhat,
			final String temptoken) {
		final CommInterface commInterface = new CommInterface(context, mHandler);
		new Thread(new Runnable() {

			@Override
			public void run() {
				commInterface.uploadFile(picType, actionUrl, imgPath, msgWhat, temptoken);
			}
		}).start();
	}

	/**
	 * A Handler built without a Looper binds to the creating thread, here the UI thread, so
	 * handleMessage can update views directly.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String picUrl;
			String imageUrl;

			if (msg.arg1 == 1) {
				picUrl = msg.getData().getString("picurl");
				String fileurl = msg.getData().getString("fileurl");

				Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl=" + fileurl);

				// FILE.wrap turns the local cropped file path into a file URI for ImageLoader, so
				// the new picture is shown whether or not the upload succeeded.
				imageUrl = ImageDownloader.Scheme.FILE.wrap(fileurl);

				// Only a non-empty server path replaces icon; after a failed upload icon keeps its
				// old value, so save sends the previous image even though the view shows the new
				// local file.
				if (picUrl != null && !"".equals(picUrl)) {

					icon = picUrl;
					iv_head.setTag("https://api.mediahub.example" + picUrl);
					ImageLoader.getInstance().displayImage(imageUrl, iv_head, LAppLication.options_head_pic);

				} else {
					iv_head.setTag(imageUrl);
					ImageLoader.getInstance().displayImage(imageUrl, iv_head, LAppLication.options_head_pic);
					ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
				}
			}

			if (msg.arg1 == 2) {
				picUrl = msg.getData().getString("picurl");
				String fileurl = msg.getData().getString("fileurl");

				Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl=" + fileurl);

				imageUrl = ImageDownloader.Scheme.FILE.wrap(fileurl);

				// Same rule as the head branch: icon2 changes only when the cover upload returned
				// a path.
				if (picUrl != null && !"".equals(picUrl)) {

					icon2 = picUrl;
					iv_cover.setTag("https://api.mediahub.example" + picUrl);
					ImageLoader.getInstance().displayImage(imageUrl, iv_cover, LAppLication.options_head_pic);

				} else {
					iv_cover.setTag(imageUrl);
					ImageLoader.getInstance().displayImage(imageUrl, iv_cover, LAppLication.options_head_pic);
					ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
				}
			}

		}
	};

	/**
	 * Lists the className of each category row in the picker, using the list reference it was
	 * given.
	 */
	public class TypeAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<MediaListResult.Entitis.Rows> list_row;

		public TypeAdapter(Context context, ArrayList<MediaListResult.Entitis.Rows> list_row) {
			super();
			this.context = context;
			this.list_row = list_row;
		}

		@Override
		public int getCount() {
			return list_row.size();
		}

		@Override
		public Object getItem(int position) {
			return list_row.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a new
			// row is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_type_listview, null);
				holder = new ViewHolder();
				holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.groupItem.setText(list_row.get(position).getClassName());
			return convertView;
		}

		class ViewHolder {
			TextView groupItem;
		}
	}

}
