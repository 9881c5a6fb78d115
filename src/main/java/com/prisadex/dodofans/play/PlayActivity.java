/*
 * Plays a list of media addresses in order inside a VideoView. onCreate reads addresses, screen
 * mode and worksId from the intent, sets up views and listeners, then starts the first address;
 * onCompletion advances to the next, and the prepared listener sends at most one play-count
 * request per screen. onPause saves the position and onResume seeks back to it.
 */
package com.prisadex.dodofans.play;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;

/**
 * 播放作品的视频（或音乐）。Bundle：url（地址列表，按顺序连播）、nick、name（标题）、
 * worksId（开始播放时记一次播放，可为空）、screenMode（"1" 横屏播放）
 */
public class PlayActivity extends BaseActivityNoSliding implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static final String LOG_TAG = "PlayActivity";
	private VideoView videoView;
	private TextView tv_title;
	private ImageView iv_close;
	private ArrayList<String> urls = new ArrayList<String>();
	private int index = 0;
	private String worksId;
	private String screenMode;
	/**
	 * Set once the play-count request is sent; prepared events for later segments do not send it
	 * again.
	 */
	private boolean counted = false;
	/**
	 * Position in milliseconds saved by onPause; 0 means there is nothing to restore.
	 */
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getStringArrayList("url") != null) {
				urls = bundle.getStringArrayList("url");
			}
			screenMode = bundle.getString("screenMode");
			worksId = bundle.getString("worksId");
		}
		// Null or any value other than "1" keeps the default orientation.
		if ("1".equals(screenMode)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.play);
		initViews();
		registerListeners();
		// An empty list shows a toast and plays nothing.
		if (urls.size() > 0) {
			playIndex(0);
		} else {
			ToastHelper.showToast(context, "播放地址不存在！", Toast.LENGTH_LONG);
		}
	}

	@Override
	protected void initViews() {
		videoView = (VideoView) findViewById(R.id.video_view);
		tv_title = (TextView) findViewById(R.id.video_title);
		iv_close = (ImageView) findViewById(R.id.video_close_view);
		Bundle bundle = getIntent().getExtras();
		String title = "";
		if (bundle != null) {
			String nick = bundle.getString("nick");
			String name = bundle.getString("name");
			if (nick != null) {
				title = nick;
			}
			// Title examples: nick "A" and name "B" give "A  B" with two spaces; no nick and name
			// "B" give "B"; nick "A" with an empty name gives "A".
			if (name != null && !name.equals("")) {
				title = title.equals("") ? name : title + "  " + name;
			}
		}
		tv_title.setText(title);
		videoView.setMediaController(new MediaController(this));
	}

	@Override
	protected void registerListeners() {
		iv_close.setOnClickListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				addPlayCount();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_close_view:
			finish();
			break;
		default:
			break;
		}
	}

	private void playIndex(int i) {
		index = i;
		videoView.setVideoURI(Uri.parse(urls.get(i)));
		videoView.start();
	}

	/** 一段播完接着播下一段 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Stops after the last address; nothing loops back to the first.
		if (index + 1 < urls.size()) {
			playIndex(index + 1);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(LOG_TAG, "play error " + what + "/" + extra + " : " + urls.get(index));
		ToastHelper.showToast(context, "无法播放该作品", Toast.LENGTH_SHORT);
		// Returning true marks the error as handled, so MediaPlayer does not then call
		// onCompletion and playback does not move on to the next address.
		return true;
	}

	/** 作品开始播放时记一次播放（Contanls.getworks_play） */
	private void addPlayCount() {
		if (counted || worksId == null || worksId.equals("")) {
			return;
		}
		counted = true;
		BaseRequest baseRequest = new BaseRequest();
		// The fourth element of SaveData.getData goes out as the token parameter.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.videoshare.example/works/play/" + worksId, baseRequest, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only saves while playing, so a video the user paused by hand stays paused when the
		// screen returns.
		if (videoView.isPlaying()) {
			position = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (position > 0) {
			videoView.seekTo(position);
			videoView.start();
			// Resetting to 0 stops a later onResume without a new pause from seeking again.
			position = 0;
		}
	}

	@Override
	protected void onDestroy() {
		// Ends playback and releases the VideoView's player before the superclass tears the
		// activity down.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
