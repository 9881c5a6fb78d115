/*
 * Lets the user pick a song from the device and returns its location to the calling screen, with a
 * separate path for uploading a music file. On creation it requests a temporary token
 * asynchronously and fills a list from MusicUtils.getAllSongs; tapping a row finishes with result
 * code 333 and the song URL under "resource". The upload path runs on an Upload thread: it checks
 * connectivity, performs the multipart POST synchronously through uploadMusic, then posts a code
 * to the main-thread handler. uploadMusic builds its query from types and temptoken, so it relies
 * on the token reply having arrived before an upload starts.
 */
package com.prisadex.dodofans.utils.other;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CropMusic extends BaseActivityNoSliding {
	private static final String LOG_TAG = "CropMusic";
	public Context context;
	private TitleLayout titleLayout;
	private DialogView dialogView;
	private ListView listView_up_music;
	private TextView tv_kong;

	private int count2 = 500;
	private int page2 = 1;
	private int currentPage2 = 1;
	private int index2 = -1;

	public static boolean isfresh2 = false;
	public static boolean isfreshListView2 = false;
	private List<Mp3> songs;
	private SimpleAdapter adapte;
	/**
	 * Sent as the type query parameter; nothing shown changes it from 1.
	 */
	private int types = 1;
	private String uploadUrl = "";// 上传连接
	/**
	 * Filled only by the getlinshitoken success callback and read by uploadMusic.
	 */
	private String temptoken;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_music);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private static final String PATH = new String("/sdcard/");

	@Override
	public void isAvailable() {
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Each map is built in the same order as songs, so a row position indexes straight back into
	 * songs.
	 */
	private void MusicList() {
		songs = MusicUtils.getAllSongs(this);
		final List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < songs.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("songName", "歌名:   " + songs.get(i).getName());
			// The literal "<unknown>" singer is shown as dashes instead of the raw placeholder.
			if (songs.get(i).getSingerName().equals("<unknown>")) {
				item.put("singerName", "歌手:   " + "----");
			} else {
				item.put("singerName", "歌手:   "
						+ songs.get(i).getSingerName());
			}

			datas.add(item);
		}
		adapte = new SimpleAdapter(this, datas,
				R.layout.item4music_main_activity, new String[] { "songName",
						"singerName" }, new int[] { R.id.tv_songName,
						R.id.tv_singerName });

		listView_up_music.setAdapter(adapte);
		// The tv_kong view is shown in place of the list when the query returns no songs.
		listView_up_music.setEmptyView(tv_kong);
		adapte.notifyDataSetChanged();
		listView_up_music
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {

						Log.e("11111111",
								"歌曲链接=="
										+ songs.get(position).getUrl());
						// Result code 333 with the song URL is what the caller reads back; the
						// screen closes right after.
						Intent intent = new Intent();
						intent.putExtra("resource",
								songs.get(position).getUrl());
						setResult(333, intent);
						CropMusic.this.finish();
					}
				});

	}

	/**
	 * 上传音乐
	 * 
	 * @param context
	 * @param musicPath
	 */
	@SuppressLint("NewApi")
	public void uploadMusic(Context context, String musicPath) {
		// Runs the request on the calling thread; every exception is caught here and only
		// dismisses the wait dialog.
		try {
			HttpClient httpClient = new DefaultHttpClient();
			uploadUrl = "https://api.musicshare.example/upload" + "?type=" + types + "&temptoken="
					+ temptoken;
			Log.e("uploadUrl: ", "uploadUrl==" + uploadUrl);
			HttpPost postRequest = new HttpPost(uploadUrl);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// An empty path sends the request with no file part at all.
			if (!musicPath.isEmpty()) {
				FileBody filebodyMusic = new FileBody(new File(musicPath));
				reqEntity.addPart("file", filebodyMusic);
				Log.e("22222: ", "musicPath==" + musicPath);
				Log.e("33333: ", "filebodyMusic==" + filebodyMusic);
			}
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String sResponse;
			StringBuilder s = new StringBuilder();
			// readLine drops line breaks, which JSON parsing does not need.
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
			Log.e("Response: ", s.toString());
			String result = new String(s.toString().getBytes("ISO-8859-1"),
					"UTF-8");
			JSONObject jsonObject = new JSONObject(result);
			int success = jsonObject.getInt("success");
			// A success value of 0 is the only accepted case; the returned resource is logged but
			// not stored or passed on.
			if (success == 0) {
				String resource = jsonObject.getJSONObject("entities")
						.getString("resource");
				ToastHelper.showToast(this, "音乐上传成功！", Toast.LENGTH_LONG);
				Log.e("resource == ", "resource==" + resource);
				dialogView.dimissWaitDialog();
			} else {
				ToastHelper.showToast(this, "音乐上传失败,请重新上传！", Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			dialogView.dimissWaitDialog();
		}
	}

	@Override
	protected void initViews() {
		// context must be set before DialogView and the token request, since both use it.
		context = this;
		dialogView = new DialogView(context);
		// Starts the asynchronous token request before the views are looked up; its callbacks only
		// touch dialogView and temptoken, which are ready by then.
		getlinshitoken();

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getTitleTextView().setText("音乐上传");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);

		titleLayout.getLeftTextView().setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);

		tv_kong = (TextView) findViewById(R.id.tv_kong);

		listView_up_music = (ListView) findViewById(R.id.listView_up_music);
		String islogin = SaveData.getData(context)[3];
		if ("".equals(islogin)) {

		} else {

		}

		// Fills the list last, once listView_up_music and tv_kong have been found.
		MusicList();

	}

	private void getdisclaimer() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.musicshare.example/disclaimer", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				dialogView.showWaitProgerssDialog(true);
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG + "请求成功", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					int success = jsonObject.getInt("success");
					if (success == 0) {
						JSONObject Object = jsonObject
								.getJSONObject("entities");
					} else {
						Toast.makeText(context,
								jsonObject.getString("info"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					dialogView.dimissWaitDialog();
					Log.e(LOG_TAG + "解析失败", "" + e1);
					e1.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG + "响应失败", error);
			}
		});
	}

	private void getlinshitoken() {
		// Dismissing first keeps a repeat call from stacking a second wait dialog.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// the request only carries the session token, which is not logged
		Log.e(LOG_TAG + "Request", "temp token request");
		sClient.doPost("https://api.musicshare.example/member/token/temp", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG + "请求成功", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					int success = jsonObject.getInt("success");
					// Only a success of 0 stores the token; otherwise the server's message is
					// toasted and temptoken keeps its old value.
					if (success == 0) {
						JSONObject Object = jsonObject
								.getJSONObject("entities");
						temptoken = Object.getString("token");

					} else {
						ToastHelper.showToast(context,
								jsonObject.getString("message"), Toast.LENGTH_LONG);
					}
				} catch (JSONException e1) {
					// Both the parse-failure and the network-failure paths dismiss the dialog so
					// the screen never stays blocked.
					dialogView.dimissWaitDialog();
					e1.printStackTrace();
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
	 * Created with the activity on the main thread, so the Upload thread's messages are handled
	 * where toasts and finish are allowed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 0 follows every upload attempt that had a network, and closes the screen.
			case 0:// 上传歌曲成功
				ToastHelper.showToast(CropMusic.this, "上传成功", Toast.LENGTH_SHORT);
				dialogView.dimissWaitDialog();
				CropMusic.this.finish();
				break;
			// Code 1 keeps the screen open so the user can retry.
			case 1:// 没有网络
				ToastHelper.showToast(CropMusic.this, "无可用网络", Toast.LENGTH_SHORT);
				dialogView.dimissWaitDialog();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Worker thread for one upload; filpath is the local file handed to uploadMusic.
	 */
	public class Upload extends Thread {
		String filpath;

		public Upload(String filpath) {// 上传音乐
			this.filpath = filpath;
		}

		@Override
		public void run() {
			super.run();
			ConnectionDetector cd = new ConnectionDetector(CropMusic.this);
			// The connectivity check decides between code 1 and an upload attempt.
			if (cd.isConnectingToInternet()) {
				// uploadMusic handles its own exceptions, so control always reaches the send of
				// code 0 after it returns, whatever the server answered.
				uploadMusic(CropMusic.this, filpath);
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		}

	}

	@Override
	protected void registerListeners() {

	}
}
