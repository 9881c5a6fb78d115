/*
 * Lets the user pick organization photos into the static Bimp.tempSelectBitmap through the album
 * and gallery screens, then uploads them one at a time and saves their resource ids to the
 * organization. Save starts a chain at upPic 0. For each picture it gets a temporary token and
 * uploads on a background thread through CommInterface. The handler then records the returned id
 * and moves on. When every picture is done, getPicTraining posts the ids joined by commas. The
 * grid shows the chosen bitmaps plus an add cell until PublicWayTwo.num is reached, and every
 * failure goes through saveFailed.
 */
package com.prisadex.dodofans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.CommInterface;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.utils.pics.Bimp;
import com.prisadex.dodofans.utils.pics.PublicWayTwo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片管理: 更换主页照片, 从相册添加机构照片(最多PublicWayTwo.num张)并保存.
 * 选中的图片在Bimp.tempSelectBitmap, 上传得到的图片id在imageIdList; 两者在编辑机构期间保留.
 * Bundle "codeString": "1" 重新选择, "0" 已保存过(保留上次的图片); 保存后返回321并带codeString "0".
 */
public class YphCompileChangeTwoActivity extends BaseActivityNoSliding {
	private static final String LOG_TAG = YphCompileChangeTwoActivity.class.getSimpleName();
	private static final String HOST = "https://api.photoapp.example";
	/**
	 * Used for both the album and the gallery; any return with this code refreshes the grid,
	 * whatever the result code.
	 */
	private static final int IMAGE_OPEN = 123;

	/** 已上传的机构照片id, 与Bimp.tempSelectBitmap顺序相同 */
	public static ArrayList<String> imageIdList = new ArrayList<String>();

	private TitleLayout titleLayout;
	private LinearLayout layout_cover;				//更换主页照片
	private GridView gv_pic;
	private Button tv_save;
	protected DialogView dialogView;
	private GridAdapter adapter;
	/**
	 * Index of the picture being uploaded, which is also the number already uploaded.
	 */
	private int upPic = 0;							//正在上传的图片

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 3) {
				imageIdList.add(msg.getData().getString("resourceId"));
				upPic++;
				uploadNext();
			}
			if (msg.what == 12580) {
				saveFailed("图片上传失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yph_compile_change_two);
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
		titleLayout.getTitleTextView().setText("图片管理");

		layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
		gv_pic = (GridView) findViewById(R.id.gv_pic);
		tv_save = (Button) findViewById(R.id.tv_save);

		Bundle bundle = getIntent().getExtras();
		// Any value other than "0", including no extras at all, resets the shared selection, the
		// ids and Bimp.max; "0" keeps the state from the last save.
		if (bundle == null || !"0".equals(bundle.getString("codeString"))) {
			imageIdList.clear();
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
		}
		adapter = new GridAdapter(context);
		gv_pic.setAdapter(adapter);
	}

	@Override
	protected void registerListeners() {
		layout_cover.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the selection size is the add cell, which exists only below
				// the limit; it passes the limit to the album. Other positions open that picture
				// in the gallery.
				if (position == Bimp.tempSelectBitmap.size()) {
					Intent intent = new Intent(context, AlbumActivity.class);
					intent.putExtra("num", PublicWayTwo.num);
					startActivityForResult(intent, IMAGE_OPEN);
				} else {
					Intent intent = new Intent(context, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					intent.putExtra("oppe", "1");
					startActivityForResult(intent, IMAGE_OPEN);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_cover:
			// The cover change is a separate screen, started without waiting for a result.
			startActivity(new Intent(context, YphCompileChangeActivity.class));
			break;
		case R.id.tv_save:
			if (Bimp.tempSelectBitmap.size() == 0) {
				ToastHelper.showToast(context, "请最少选择一张图片！", Toast.LENGTH_SHORT);
			} else {
				tv_save.setClickable(false);
				// Ids are cleared and upPic reset, so a save after a failure uploads every picture
				// again instead of adding to earlier ids.
				imageIdList.clear();
				upPic = 0;
				dialogView.dimissWaitDialog();
				dialogView.showWaitProgerssDialog(true, "图片正在上传(0/" + Bimp.tempSelectBitmap.size() + ")");
				uploadNext();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (IMAGE_OPEN == requestCode) {
			adapter.notifyDataSetChanged();
		}
	}

	//依次上传图片, 全部完成后保存
	private void uploadNext() {
		// Example with 3 pictures: uploads run for upPic 0, 1 and 2, the handler sets upPic to 3
		// after the third, and the save call follows.
		if (upPic >= Bimp.tempSelectBitmap.size()) {
			getPicTraining();
			return;
		}
		dialogView.dimissWaitDialog();
		// Shows how many are done: 0/3 before the first upload, 2/3 before the third.
		dialogView.showWaitProgerssDialog(true, "图片正在上传(" + upPic + "/" + Bimp.tempSelectBitmap.size() + ")");
		final String path = Bimp.tempSelectBitmap.get(upPic).getImagePath();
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
						// Each picture uses its own token, held in a final local so the upload
						// thread can read it.
						final String temptoken = jsonObject.getJSONObject("entities").getString("token");
						final CommInterface commInterface = new CommInterface(context, mHandler);
						new Thread(new Runnable() {
							@Override
							public void run() {
								commInterface.uploadFile(1, HOST + "/upload?type=", path, 3,
										"&temptoken=" + temptoken + "&image=1");
							}
						}).start();
					} else {
						saveFailed(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					saveFailed("图片上传失败");
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				saveFailed("无法连接到服务器,请检查网络");
				onError(error);
			}
		});
	}

	//保存机构照片
	private void getPicTraining() {
		// Joins the ids in order with commas and no trailing comma: ids 11 and 12 give "11,12".
		StringBuilder resourceIds = new StringBuilder();
		for (int i = 0; i < imageIdList.size(); i++) {
			if (i > 0) {
				resourceIds.append(",");
			}
			resourceIds.append(imageIdList.get(i));
		}
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("resourceIds", resourceIds.toString());
		sClient.doPost(HOST + "/training/edit/resources", baseRequest, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						dialogView.dimissWaitDialog();
						ToastHelper.showToast(context, "保存成功！", Toast.LENGTH_SHORT);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// "0" makes the next visit keep this selection and these ids; 321 is the
						// result code the caller receives.
						bundle.putString("codeString", "0");
						intent.putExtras(bundle);
						setResult(321, intent);
						finish();
					} else {
						saveFailed(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					saveFailed("保存失败");
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				saveFailed("无法连接到服务器,请检查网络");
			}
		});
	}

	/**
	 * Re-enables save, because the button was disabled when the chain started.
	 */
	private void saveFailed(String message) {
		dialogView.dimissWaitDialog();
		ToastHelper.showToast(context, message, Toast.LENGTH_LONG);
		tv_save.setClickable(true);
	}

	private class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// With a limit of 9: 9 chosen pictures give 9 cells and no add cell; 4 chosen give 5
			// cells.
			if (Bimp.tempSelectBitmap.size() >= PublicWayTwo.num) {
				return Bimp.tempSelectBitmap.size();
			}
			return Bimp.tempSelectBitmap.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A reused view can still hold an older bitmap, so the image is set on every bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			if (position == Bimp.tempSelectBitmap.size()) {
				image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
			} else {
				image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}
			return convertView;
		}
	}
}
