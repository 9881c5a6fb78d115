/*
 * Builds a self-media post from text, image and video items, shown under the user's channel
 * header, which is fetched from the server on start. New items are staged in listData with a type
 * flag in ifs (1 text, 2 image, 3 video). getData copies them into the static listDataTwo that the
 * adapter shows, then posts message 500 so mHandler clears the staging and upload state and
 * rebuilds the list. Child activities and system pickers return through onActivityResult. Deletes,
 * playback, resets and the upload bookkeeping all run on mHandler, so they change shared state one
 * message at a time.
 */
package com.prisadex.dodofans.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.WeMediaOneAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.WeMediaOneEntity;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.utils.other.jsonUtils;
import com.prisadex.dodofans.utils.pics.Bimp;
import com.prisadex.dodofans.utils.pics.Res;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeMediaOneActivity extends BaseActivityNoSliding {
	private String LOG_TAG = WeMediaOneActivity.class.getSimpleName();
	// 样式
	private TitleLayout titleLayout;
	private ImageView iv_head;
	private EditText et_title;
	private TextView tv_title, tv_id, tv_dingyue;
	private Button bt_add_one, bt_add_two;
	private ListView mListView;

	private WeMediaOneAdapter mAdapter;

	private DialogView dialogView;

	/**
	 * Staging list for items that have just been picked or typed. getData copies it into
	 * listDataTwo, and the 500 handler empties it again.
	 */
	private ArrayList<WeMediaOneEntity> listData = new ArrayList<WeMediaOneEntity>();

	/**
	 * Items shown in the list and checked by the back, preview and video-limit logic. It is
	 * static, so onDestroy clears it; otherwise the next instance of this screen would open with
	 * the old items.
	 */
	public static ArrayList<WeMediaOneEntity> listDataTwo = new ArrayList<WeMediaOneEntity>();

	// 频道 数据
	String channelName = "";
	String ranking = "";
	String channelIcon = "";
	String channelId = "";

	/** 图片 **/
	public static Bitmap bimap;

	private static final int TAKE_PICTURE = 153;
	private final int IMAGE_OPEN = 123;// 打开图片
	/**
	 * resourceIds collects uploaded resource ids joined by commas. append is true while another
	 * video may still be added.
	 */
	private String resourceIds = "", pathImage;
	private boolean append = true;
	private String temptoken;

	/**
	 * One entry per temporary upload token received. getlinshitoken compares its size with the
	 * number of selected bitmaps.
	 */
	private ArrayList<String> temptokenList = new ArrayList<String>();

	/**
	 * The next three lists are filled in step by the arg1 == 3 upload message, so index j in each
	 * refers to the same uploaded picture.
	 */
	private ArrayList<String> imagePicUrl = new ArrayList<String>();

	private ArrayList<String> imageFileurl = new ArrayList<String>();

	private ArrayList<String> imageIdList = new ArrayList<String>();

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Upload result for one picture. It is checked before the switch, so the same message
			// can also match a what case.
			if (msg.arg1 == 3) {
				String picUrl = msg.getData().getString("picurl");
				String resourceId = msg.getData().getString("resourceId");
				String fileurl = msg.getData().getString("fileurl");

				Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl=" + fileurl
						+ "--------resourceId=" + resourceId);
				imageIdList.add(resourceId);
				imagePicUrl.add(picUrl);
				imageFileurl.add(fileurl);

				dialogView.dimissWaitDialog();
				// Progress text is uploaded count over selected count, for example 2/3 after the
				// second of three pictures.
				dialogView.showWaitProgerssDialog(true, "图片正在上传("
						+ imageIdList.size() + "/" + Bimp.tempSelectBitmap.size()
						+ ")");
				Log.e("图片设置", "--------imageIdList=" + imageIdList.toString());

				pathImage = picUrl;

				// The loop fires only when the count reaches the selection size. With 3 selected
				// pictures, the third result makes k = 2 match 2 + 1 == 3 and posts 5200, and the
				// next loop posts 5500 in the same way.
				for (int k = 0; k < imageIdList.size(); k++) {

					Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl="
							+ fileurl + "--------resourceId=" + resourceId);
					if (k + 1 == Bimp.tempSelectBitmap.size()) {
						Log.e("图片0000", "--------k=" + k);
						Message message = new Message();
						message.what = 5200;
						mHandler.sendMessage(message);
					}
				}
				for (int g = 0; g < imagePicUrl.size(); g++) {
					if (g + 1 == Bimp.tempSelectBitmap.size()) {
						Message message = new Message();
						message.what = 5500;
						mHandler.sendMessage(message);
					}
				}
			}
			switch (msg.what) {
			case 5500:
				// Turns each uploaded file url into an image entry, then lets getData move them
				// into the shown list.
				for (int j = 0; j < imagePicUrl.size(); j++) {
					WeMediaOneEntity mEntity = new WeMediaOneEntity();
					mEntity.setFileurlString(imageFileurl.get(j));
					mEntity.setIfs(2);
					listData.add(mEntity);
				}
				getData();
				break;
			case 5200:
				// Appends each id to the current resourceIds, with a comma between ids. Starting
				// from an empty value, ids a, b and c give "a,b,c".
				for (int j = 0; j < imageIdList.size(); j++) {
					if ("".equals(resourceIds)) {
						resourceIds = resourceIds + imageIdList.get(j);
					} else {
						resourceIds = resourceIds + "," + imageIdList.get(j);
					}
				}
				Log.e("resourceIds", "--------resourceIds=" + resourceIds);
				break;
			case 5100:
				getlinshitoken(4);
				break;
			case 5400:
				dialogView.dimissWaitDialog();
				dialogView.showWaitProgerssDialog(true, "图片正在上传(0/"
						+ Bimp.tempSelectBitmap.size() + ")");
				// Posts one 5100 per selected bitmap, so one temporary token is requested for each
				// picture. An empty selection or no network closes the dialog with a toast.
				if (isNetworkAvailable(WeMediaOneActivity.this)) {
					if (Bimp.tempSelectBitmap.size() > 0) {
						for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
							Log.e("图片", "图片路径=="
									+ Bimp.tempSelectBitmap.get(i).getImagePath());
							Message message = new Message();
							message.what = 5100;
							mHandler.sendMessage(message);
						}
					} else {
						dialogView.dimissWaitDialog();
						ToastHelper.showToast(context, "亲，请上传图片！",
								Toast.LENGTH_LONG);
					}
				} else {
					ToastHelper.showToast(context, "无法连接到服务器,请检查网络",
							Toast.LENGTH_LONG);
					dialogView.dimissWaitDialog();
				}

				break;
			case 500:
				// Reset that follows every getData call: upload state, the Bimp selection and the
				// staging list are emptied, then initData rebuilds the adapter over listDataTwo.
				resourceIds = "";
				imageIdList.clear();
				imagePicUrl.clear();
				imageFileurl.clear();
				temptokenList.clear();
				Bimp.tempSelectBitmap.clear();
				Bimp.max = 0;
				listData.clear();
				initData();
				break;
			// 播放视频
			case 333:
				Log.e("positions", "视频--positions=" + positions);
				// positions holds the tapped item index. It is set to -1 after use, so a repeated
				// message does nothing.
				if (-1 != positions) {
					String VoideUrl = listDataTwo.get(positions)
							.getVoideUrlString();

					if (!("".equals(VoideUrl))) {
						// Only a non-empty video url opens the player. The path goes under the
						// "video_path_key" extra.
						Intent intent = new Intent(context,
								PlayVideoActivity.class);
						intent.putExtra("video_path_key",
								VoideUrl);
						startActivity(intent);
					}

					positions = -1;
				}
				break;
			// 删除
			case 222:
				// Deleting the video item lets a new video be added again, since ifUpVides only
				// ever sets append to false.
				if (3 == listDataTwo.get(positions).getIfs()) {
					append = true;
				}
				Log.e("positions", "图片--positions=" + positions);
				if (-1 != positions) {
					listDataTwo.remove(positions);
					mAdapter.notifyDataSetChanged();
					positions = -1;
				}
				break;
			case 2600:
				Log.e("==", "listDataTwo.size()==" + listDataTwo.size());
				Log.e("==", "listDataTwo.toString()==" + listDataTwo.toString());
				// Full reset after the preview screen returns "no": clears the title, both item
				// lists, upload state and the Bimp selection, and allows a video again.
				et_title.setText("");
				et_title.setHint("标题(必填)");
				append = true;
				listDataTwo.clear();
				listData.clear();
				resourceIds = "";
				imageIdList.clear();
				imagePicUrl.clear();
				imageFileurl.clear();
				temptokenList.clear();
				Bimp.tempSelectBitmap.clear();
				Bimp.max = 0;
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_we_media_one);
		Res.init(this);
		// Decoded once into the static bimap field from the add-picture drawable.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		initViews();
		registerListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public int positions;

	/**
	 * Switches between the empty layout, with only the first add button, and the filled layout,
	 * with the second add button and the list. Its only caller is initData, after mListView has
	 * been looked up.
	 */
	private void getView() {
		if (listDataTwo.size() > 0) {
			bt_add_one.setVisibility(View.GONE);
			bt_add_two.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			bt_add_one.setVisibility(View.VISIBLE);
			bt_add_two.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listDataTwo.clear();
	}

	@Override
	protected void initViews() {
		// The dialog is created before getMychannel, which opens a wait dialog straight away.
		dialogView = new DialogView(context);

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);

		// left
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);

		// right
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setImageResource(
				R.drawable.explore_search);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		// title
		titleLayout.getTitleTextView().setText("制作自媒体");

		iv_head = (ImageView) findViewById(R.id.iv_head);
		et_title = (EditText) findViewById(R.id.et_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_id = (TextView) findViewById(R.id.tv_id);

		tv_dingyue = (TextView) findViewById(R.id.tv_dingyue);

		bt_add_one = (Button) findViewById(R.id.bt_add_one);
		bt_add_two = (Button) findViewById(R.id.bt_add_two);

		// Loads the channel header as soon as the views exist. The channel fields it fills are
		// later sent to the preview screen.
		getMychannel();
	}

	@Override
	protected void registerListeners() {
		titleLayout.getLeftTextView().setOnClickListener(this);
		titleLayout.getBackImageView().setOnClickListener(this);
		bt_add_one.setOnClickListener(this);
		bt_add_two.setOnClickListener(this);
		tv_dingyue.setOnClickListener(this);
	}

	/**
	 * Copies each staged item into a fresh entity of the same type, keeping only the fields that
	 * type uses: text for 1, icon and file url for 2, thumbnail and video url for 3. Entries with
	 * any other flag are dropped. The 500 message then clears listData, so each item is copied
	 * only once.
	 */
	private void getData() {
		Log.e("listData==", "dddddddddddddddd" + listData.toString());
		for (int i = 0; i < listData.size(); i++) {
			Log.e("listData", "--------listData2222=" + listData.toString());

			if (1 == listData.get(i).getIfs()) {
				WeMediaOneEntity mEntity = new WeMediaOneEntity();
				mEntity.setTextString(listData.get(i).getTextString());
				mEntity.setIfs(1);
				listDataTwo.add(mEntity);
			} else if (2 == listData.get(i).getIfs()) {
				WeMediaOneEntity mEntity = new WeMediaOneEntity();
				mEntity.setIcon(listData.get(i).getIcon());
				mEntity.setFileurlString(listData.get(i).getFileurlString());
				mEntity.setIfs(2);
				listDataTwo.add(mEntity);
			} else if (3 == listData.get(i).getIfs()) {
				WeMediaOneEntity mEntity = new WeMediaOneEntity();
				mEntity.setVoidePic(listData.get(i).getVoidePic());
				mEntity.setVoideUrlString(listData.get(i).getVoideUrlString());
				mEntity.setIfs(3);
				listDataTwo.add(mEntity);
			}
		}

		Message message = new Message();
		message.what = 500;
		mHandler.sendMessage(message);
	}

	/** 初始化 图片数据 **/
	private void initData() {
		// mListView is first assigned here. A new adapter is built over listDataTwo on every call,
		// and it also closes the wait dialog.
		mListView = (ListView) findViewById(R.id.listView);

		getView();
		mAdapter = new WeMediaOneAdapter(context, listDataTwo);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		dialogView.dimissWaitDialog();
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long l) {
						// A text item opens the editor with its text and index under request 200.
						// The editor answers with result code 220 and the same "position", which
						// onActivityResult uses to edit or remove the entry.
						if (1 == listDataTwo.get(position).getIfs()) {
							String contents = listDataTwo.get(position)
									.getTextString();
							Log.e("contents", "1--------contents=" + contents);
							Log.e("positions", "11--------positions="
									+ positions);
							Log.e("position", "22-------position=" + position);
							Intent intent = new Intent(WeMediaOneActivity.this,
									WeMediaOneTextActivity.class);
							Bundle sendBundle = new Bundle();
							sendBundle.putString("contents", contents);
							sendBundle.putInt("position", position);
							intent.putExtras(sendBundle);
							startActivityForResult(intent, 200);
						} else if (2 == listDataTwo.get(position).getIfs()) {
							// Image and video items store the tapped index in positions for the
							// popup's play and delete messages. The popups are shown over
							// tv_dingyue.
							positions = position;
							showPopupWindowTwo(tv_dingyue);
						} else if (3 == listDataTwo.get(position).getIfs()) {
							positions = position;
							showPopupWindowVoide(tv_dingyue);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.left_textview:
			// With items present, leaving asks for confirmation first. With none, the screen
			// finishes at once.
			if (listDataTwo.size() > 0) {
				showDialog();
			} else {
				finish();
			}
			break;
		case R.id.bt_add_one:
			showPopupWindow(v);
			Log.e("", "111111111");
			break;
		case R.id.bt_add_two:
			showPopupWindow(v);
			Log.e("", "222222222");
			break;
		case R.id.tv_dingyue:
			// The preview opens only with a title and at least one item. It receives the title and
			// the channel fields from getMychannel, and answers with result code 119.
			String titleString = StringUtil.splitSpace(et_title.getText()
					.toString().trim());
			if (!"".equals(titleString)) {
				Log.e("==", "111111111");
				if (listDataTwo.size() > 0) {
					Log.e("==", "2222222");
					Intent intent = new Intent(this,
							WeMediaOnePreviewActivity.class);
					Bundle sendBundle = new Bundle();
					sendBundle.putString("title", titleString);
					sendBundle.putString("channelName", channelName);
					sendBundle.putString("channelIcon", channelIcon);
					sendBundle.putString("channelId", channelId);
					intent.putExtras(sendBundle);

					startActivityForResult(intent, 999);
				} else {
					ToastHelper.showToast(context, "请添加内容!",
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastHelper.showToast(context, "请填写标题!", Toast.LENGTH_SHORT);
			}
			Log.e("==", "titleString==" + titleString);
			Log.e("==", "listDataTwo.size()==" + listDataTwo.size());
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.e("==", "onKeyDown运行了");
			if (listDataTwo.size() > 0) {
				showDialog();
			} else {
				finish();
			}
			break;
		}

		return false;
	}

	/** 网络连接 **/
	@Override
	public void isAvailable() {
	}

	/**
	 * Used by the discard dialog just before finish. It empties the shown list and the upload and
	 * selection state, leaving listData and the url lists untouched.
	 */
	private void clear() {
		resourceIds = "";
		imageIdList.clear();
		temptokenList.clear();
		listDataTwo.clear();
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}

	private PopupWindow popWindow;

	private PopupWindow popWindow_two;

	private PopupWindow popWindow_voide;

	private LinearLayout cancel;

	private TextView photograph, tv_modify, albums, voids, shoot_voids;

	private TextView photograph_two;
	private TextView tv_modify_two;
	private TextView albums_two;

	private TextView photograph_voide;
	private TextView tv_modify_voide;
	private TextView albums_voide;

	/** 添加内容的弹窗 **/
	private void showPopupWindow(View parent) {
		// The popup view is inflated once and reused. The labels are set again on every show
		// because all three popups inflate the same layout.
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			popWindow = new PopupWindow(view,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, true);
			initPop(view);
		}
		photograph.setText("文字");
		tv_modify.setText("从相册选择");
		albums.setText("拍照");
		voids.setText("视频选择");
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	// 初始化pop
	@SuppressLint("InflateParams")
	public void initPop(View view) {
		// Each option starts a different flow: the text editor (request 100), the album
		// (IMAGE_OPEN), the camera (PHOTO_GRAPH), a video picker (PHOTO_ZOOM) and a video recorder
		// (request 111).
		photograph = (TextView) view.findViewById(R.id.photograph);
		tv_modify = (TextView) view.findViewById(R.id.tv_modify);
		albums = (TextView) view.findViewById(R.id.albums);
		voids = (TextView) view.findViewById(R.id.voids);
		shoot_voids = (TextView) view.findViewById(R.id.shoot_voids);
		tv_modify.setVisibility(View.VISIBLE);
		photograph.setVisibility(View.VISIBLE);
		voids.setVisibility(View.VISIBLE);
		shoot_voids.setVisibility(View.VISIBLE);
		// cancel is a shared field that each init method reassigns. The listener is attached to
		// this popup's own view at once, so the later reassignment does not move it.
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		photograph.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				popWindow.dismiss();
				Intent intent = new Intent(WeMediaOneActivity.this,
						WeMediaOneTextActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		tv_modify.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				popWindow.dismiss();
				Intent intent = new Intent(WeMediaOneActivity.this,
						AlbumActivity.class);
				startActivityForResult(intent, IMAGE_OPEN);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);

			}
		});
		albums.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				popWindow.dismiss();
				isFolderExists(photoPath);
				// The camera writes to photoPath plus a random seven-character name ending in
				// .jpg. tempimage must stay unchanged until the PHOTO_GRAPH result reads the same
				// path back.
				tempimage = jsonUtils.getRandomString(7) + ".jpg";
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(photoPath, tempimage)));
				startActivityForResult(intent,
						PHOTO_GRAPH);

			}
		});
		voids.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				// Only one video is allowed. ifUpVides clears append when the list already holds
				// one, and then the picker is not opened.
				ifUpVides();
				if (!append) {
					ToastHelper.showToast(context, "亲，只能上传一个视频！",
							Toast.LENGTH_SHORT);
				} else {
					popWindow.dismiss();
					isFolderExists(photoPath);

					if (isFolderExists(videoPath)) {
						try {
							// A .nomedia file makes the Android media scanner skip the video
							// folder.
							new File(videoPath, ".nomedia").createNewFile();
						} catch (IOException ie) {
							ie.printStackTrace();
						}
					}
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							VIDEO_UNSPECIFIED);

					startActivityForResult(intent, PHOTO_ZOOM);
				}

			}
		});
		shoot_voids.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				ifUpVides();
				if (!append) {
					ToastHelper.showToast(context, "亲，只能上传一个视频！",
							Toast.LENGTH_SHORT);
				} else {
					popWindow.dismiss();
					isFolderExists(photoPath);

					if (isFolderExists(videoPath)) {
						try {
							new File(videoPath, ".nomedia").createNewFile();
						} catch (IOException ie) {
							ie.printStackTrace();
						}
					}

					Intent intent = new Intent(
							MediaStore.ACTION_VIDEO_CAPTURE);
					// Asks the recorder for at most 300 seconds, in line with the duration check
					// applied to the chosen video.
					intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);
					startActivityForResult(intent, 111);
				}

			}
		});
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				popWindow.dismiss();
			}
		});
	}

	/**
	 * Sets append to false if any shown item is a video. It never sets it back to true; only
	 * deleting a video or the full reset does that.
	 */
	private void ifUpVides() {
		for (int i = 0; i < listDataTwo.size(); i++) {
			Log.e("==", "判断是否==" + listDataTwo.get(i).getIfs());
			if (3 == listDataTwo.get(i).getIfs()) {
				append = false;
			}
		}
	}

	/** 图片的标记点击事件 **/
	private void showPopupWindowTwo(View parent) {
		// Popup for an image item. The first two options are hidden, so only delete, which posts
		// 222 for positions, and cancel can be used.
		if (popWindow_two == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			popWindow_two = new PopupWindow(view,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, true);
			initPopTwo(view);
		}
		albums_two.setText("删除");
		popWindow_two
				.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow_two.setFocusable(true);
		popWindow_two.setOutsideTouchable(true);
		popWindow_two.setBackgroundDrawable(new BitmapDrawable());
		popWindow_two
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow_two.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	// 初始化pop
	@SuppressLint("InflateParams")
	public void initPopTwo(View view) {
		photograph_two = (TextView) view.findViewById(R.id.photograph);
		tv_modify_two = (TextView) view.findViewById(R.id.tv_modify);
		albums_two = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		tv_modify_two.setVisibility(View.GONE);
		photograph_two.setVisibility(View.GONE);
		photograph_two.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				popWindow_two.dismiss();
				Intent intent = new Intent(WeMediaOneActivity.this,
						AlbumActivity.class);
				startActivityForResult(intent, 456);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
			}
		});
		tv_modify_two.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				popWindow_two.dismiss();

				tempimage = jsonUtils.getRandomString(7) + ".jpg";
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(photoPath, tempimage)));
				startActivityForResult(intent,
						PHOTO_GRAPH);
			}
		});
		albums_two.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				popWindow_two.dismiss();
				Message message = new Message();
				message.what = 222;
				mHandler.sendMessage(message);
			}
		});
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				popWindow_two.dismiss();
			}
		});
	}

	/** 视频的标记点击事件 **/
	private void showPopupWindowVoide(View parent) {
		// Popup for a video item: play posts 333 and delete posts 222, both using the index saved
		// in positions.
		if (popWindow_voide == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			popWindow_voide = new PopupWindow(view,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, true);
			initPopVoide(view);
		}
		photograph_voide.setText("播放视频");
		albums_voide.setText("删除");
		popWindow_voide
				.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow_voide.setFocusable(true);
		popWindow_voide.setOutsideTouchable(true);
		popWindow_voide.setBackgroundDrawable(new BitmapDrawable());
		popWindow_voide
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow_voide.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	// 初始化pop
	@SuppressLint("InflateParams")
	public void initPopVoide(View view) {
		photograph_voide = (TextView) view.findViewById(R.id.photograph);
		tv_modify_voide = (TextView) view.findViewById(R.id.tv_modify);
		albums_voide = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		tv_modify_voide.setVisibility(View.GONE);
		photograph_voide.setVisibility(View.VISIBLE);
		photograph_voide.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				popWindow_voide.dismiss();
				Message message = new Message();
				message.what = 333;
				mHandler.sendMessage(message);
			}
		});

		tv_modify_voide.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				popWindow_voide.dismiss();
			}
		});
		albums_voide.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				popWindow_voide.dismiss();
				Message message = new Message();
				message.what = 222;
				mHandler.sendMessage(message);
			}
		});

		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				popWindow_voide.dismiss();
			}
		});
	}

	/**
	 * Local path of the chosen video. It is rebuilt for each video result before the duration
	 * check.
	 */
	private String filPath = "";

	private static final int NONE = 0;
	private static final int PHOTO_GRAPH = 1; // 拍照
	private static final int PHOTO_ZOOM = 2;
	private static final String VIDEO_UNSPECIFIED = "video/*";

	private String videoPath, photoPath;

	private String tempimage = null;
	{
		// Instance initializer: both folders sit under external storage, with videos in a
		// subfolder of the photo folder.
		photoPath = Environment.getExternalStorageDirectory().getPath()
				+ "/demo/";
		videoPath = Environment.getExternalStorageDirectory().getPath()
				+ "/demo/video/";
	}

	@Override
	@SuppressLint("SdCardPath")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The checks below are separate ifs, not else-ifs, so every result is tested against each
		// of them. Custom result codes come from this app's child screens; request codes are used
		// for the system pickers.
		if (110 == resultCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String content = bundle.getString("content");
					// An empty text from the editor adds nothing and shows the empty-state
					// buttons.
					if ("".equals(content)) {
						bt_add_one.setVisibility(View.VISIBLE);
						bt_add_two.setVisibility(View.GONE);
					} else {
						WeMediaOneEntity mEntity = new WeMediaOneEntity();
						mEntity.setTextString(content);
						mEntity.setIfs(1);
						listData.add(mEntity);
						getData();

						bt_add_one.setVisibility(View.GONE);
						bt_add_two.setVisibility(View.VISIBLE);
					}
				}
				super.onActivityResult(110, 100, data);
			}
		}
		if (220 == resultCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String content = bundle.getString("content");
					// Index sent back by the editor. An empty text removes that entry, and any
					// other text replaces it.
					int positions = bundle.getInt("position");

					if ("".equals(content)) {
						listDataTwo.remove(positions);
					} else {
						listDataTwo.get(positions).setTextString(content);
						Log.e("positions", "2--------positions=" + positions);
					}
					mAdapter.notifyDataSetChanged();

					bt_add_one.setVisibility(View.GONE);
					bt_add_two.setVisibility(View.VISIBLE);
				}
				super.onActivityResult(220, 200, data);
			}
		}
		if (IMAGE_OPEN == requestCode) {
			Log.e("图片555", "888888==");
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						Log.e("图片",
								"图片路径=="
										+ Bimp.tempSelectBitmap.get(i)
												.getImagePath());
						if (!"".equals(Bimp.tempSelectBitmap.get(i)
								.getImagePath())) {
							WeMediaOneEntity mEntity = new WeMediaOneEntity();
							mEntity.setFileurlString("file://"
									+ Bimp.tempSelectBitmap.get(i)
											.getImagePath());
							mEntity.setIcon(Bimp.tempSelectBitmap.get(i)
									.getImagePath());
							mEntity.setIfs(2);
							listData.add(mEntity);
						}
					}

					getData();
				}
				super.onActivityResult(321, 123, data);
			}
		}
		if (119 == resultCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String content = bundle.getString("abc");
					// The preview screen answers "yes" to keep the draft or "no" to reset the
					// whole screen through message 2600.
					if ("yes".equals(content)) {
						bt_add_one.setVisibility(View.GONE);
						bt_add_two.setVisibility(View.VISIBLE);
					} else if ("no".equals(content)) {
						bt_add_one.setVisibility(View.VISIBLE);
						bt_add_two.setVisibility(View.GONE);
						Message message = new Message();
						message.what = 2600;
						mHandler.sendMessage(message);
					}

				}
				super.onActivityResult(119, 999, data);
			}
		}

		if (requestCode == PHOTO_GRAPH && resultCode == RESULT_OK) {
			// Rebuilds the camera output path from photoPath and tempimage, because the capture
			// intent returns no data when EXTRA_OUTPUT is set.
			File picture = new File(photoPath + tempimage);
			Log.e("AAAAAAAAAAAAAA", "photoPath==" + photoPath
					+ "       =====tempimage==" + tempimage
					+ "       =====picture==" + picture);
			Uri uri = Uri.fromFile(picture); // 将File转化为Uri
			Log.e("图片555", "uri==" + uri);
			if (uri != null) {
				WeMediaOneEntity mEntity = new WeMediaOneEntity();
				mEntity.setFileurlString("" + uri);
				mEntity.setIcon(picture + "");
				mEntity.setIfs(2);
				listData.add(mEntity);

				getData();
			}
		}

		// Video results; reached only when the result carries data.
		if (data != null) {
			if (resultCode == RESULT_OK)// resultCode为-1一般表示这个程序有返回值
			{
				if (data != null) {
					String path;
					Log.e("-----", "data.getData()==" + data.getData());
					path = data.getData() + "";
					if (path.startsWith("file://") && path.contains(".mp4")) {
						filPath = path.substring(path.indexOf("/") + 2);
						Log.e("-----", "filPath==" + filPath);
					} else {
						Uri uri = data.getData();
						if (uri == null)
							return;
						filPath = "";
						// For a content uri, the file path is read from the DATA column of the
						// first row. filPath stays empty when no row is found, and the video is
						// then skipped.
						Cursor cursor = getContentResolver().query(
								uri,
								new String[] { MediaStore.Images.ImageColumns.DATA },
								null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							filPath = cursor.getString(0);
							Log.e("-----", "filPath==" + filPath);
						}
						if (cursor != null) {
							cursor.close();
						}
					}

					if (!("".equals(filPath)) && filPath != null) {

						MediaPlayer mediaPlayer = null;
						try {
							mediaPlayer = new MediaPlayer();
							mediaPlayer.setDataSource(filPath);
							// prepare loads the file so getDuration returns milliseconds. The
							// retriever supplies the first frame as the list thumbnail.
							mediaPlayer.prepare();
							mediaPlayer.getDuration();
							MediaMetadataRetriever media = new MediaMetadataRetriever();
							media.setDataSource(filPath);
							Bitmap bitmaps = media.getFrameAtTime();
							media.release();

							Log.e("==", "视频时长==" + mediaPlayer.getDuration());

							// Accepts videos shorter than 310000 ms, which is 310 seconds, and
							// rejects anything longer with a toast.
							if (310000 > mediaPlayer.getDuration()) {
								WeMediaOneEntity mEntity = new WeMediaOneEntity();
								mEntity.setIfs(3);
								mEntity.setVoideUrlString(filPath);
								mEntity.setVoidePic(bitmaps);
								listData.add(mEntity);
								getData();
							} else {
								ToastHelper.showToast(context, "上传视频不能超过五分钟！",
										Toast.LENGTH_LONG);
							}

						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取！", Toast.LENGTH_LONG);
						} catch (SecurityException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取！", Toast.LENGTH_LONG);
						} catch (IllegalStateException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取！", Toast.LENGTH_LONG);
						} catch (IOException e) {
							e.printStackTrace();
							ToastHelper.showToast(context, "视频无法读取！", Toast.LENGTH_LONG);
						} finally {
							if (mediaPlayer != null) {
								mediaPlayer.release();
							}
						}
					}
				}

			} else if (resultCode == NONE && requestCode == 111) {
				ToastHelper.showToast(context, "你取消视频录制", Toast.LENGTH_LONG);
			}
		}

	}

	/**
	 * Requests one temporary upload token, sending the app, system and API versions and the stored
	 * login token. success == 0 marks a valid reply. With pic == 4, once the collected token count
	 * equals the number of selected bitmaps, a 5000 message is posted.
	 */
	private void getlinshitoken(int pic) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.app.example/member/token/temp", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					int success = jsonObject.getInt("success");
					if (success == 0) {
						JSONObject object = jsonObject.getJSONObject("entities");
						temptoken = object.getString("token");

						temptokenList.add(temptoken);

						if (4 == pic) {
							if (temptokenList.size() == Bimp.tempSelectBitmap
									.size()) {
								Message message = new Message();
								message.what = 5000;
								mHandler.sendMessage(message);
							}
						}
					} else {
						String message = jsonObject.getString("message");
						ToastHelper.showToast(context, message,
								Toast.LENGTH_LONG);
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

	/** 获取频道数据 **/
	private void getMychannel() {
		// Any earlier wait dialog is closed first, so only one is shown while the request runs.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.app.example/selfmedia/mychannel", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG + "请求成功", content);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					int success = jsonObject.getInt("success");
					if (success == 0) {
						JSONObject object = jsonObject.getJSONObject("entities");
						JSONObject Object = object.getJSONObject("info");
						channelName = Object.getString("channelName");
						ranking = Object.getString("ranking");
						channelIcon = Object.getString("channelIcon");
						channelId = Object.getString("channelId");

						if ("".equals(channelIcon)) {
							String url_default = "drawable://" + R.drawable.login_head;
							ImageLoader.getInstance().displayImage(url_default,
									iv_head, LAppLication.options_head_pic);
						} else {
							ImageLoader.getInstance().displayImage(
									"https://api.app.example" + channelIcon, iv_head,
									LAppLication.options_head_pic);
						}
						tv_title.setText(channelName);
						tv_id.setText(channelId);
					} else {
						String message = jsonObject.getString("message");
						ToastHelper.showToast(context, message,
								Toast.LENGTH_LONG);
					}
					// The dialog is closed on both the success and the error-message paths. A JSON
					// parse failure closes it in the catch instead.
					dialogView.dimissWaitDialog();
				} catch (JSONException e) {
					dialogView.dimissWaitDialog();
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * 检测目录是否存在，否则创建目录
	 */
	boolean isFolderExists(String strFolder) {
		// Returns true if the folder already exists or was created, and false only when mkdirs
		// fails.
		File file = new File(strFolder);
		if (!file.exists()) {
			if (file.mkdirs()) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/** 判断网络是否连接 **/
	public boolean isNetworkAvailable(Activity activity) {
		// Returns true as soon as any network reports CONNECTED. A missing service or network list
		// counts as offline.
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 提示信息弹出框
	private AlertDialog dialog;

	/** 自定义Dilaog **/
	@SuppressWarnings("deprecation")
	public void showDialog() {
		// Not cancelable, so the user must choose. The single "discard" item clears the draft
		// state and finishes, and the negative button only closes the dialog.
		dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("是否放弃制作？")
				.setItems(
						new String[] { "放弃" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									clear();
									finish();
									dialog.dismiss();
									break;

								default:
									break;
								}

							}
						})
				.setNegativeButton("稍后再说",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						}).setCancelable(false).show();
	}

}
