/*
 * Plays a local video file whose path arrives in the video_path_key extra, with a media
 * controller. A missing path or a playback error shows a toast and closes the screen.
 */
package com.prisadex.dodofans.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.other.ToastHelper;

/**
 * 播放本地视频 (发布前预览): video_path_key 为视频文件路径
 */
public class PlayVideoActivity extends BaseActivityNoSliding {

	private VideoView video_view;
	private String videoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_voide);
		initViews();
		registerListeners();
		// initViews has already read the path; returning here skips setVideoPath for a null or
		// empty value.
		if (videoPath == null || "".equals(videoPath)) {
			ToastHelper.showToast(context, "视频不存在", Toast.LENGTH_SHORT);
			finish();
			return;
		}
		video_view.setVideoPath(videoPath);
		video_view.start();
	}

	@Override
	protected void initViews() {
		videoPath = getIntent().getStringExtra("video_path_key");
		video_view = (VideoView) findViewById(R.id.video_view);
		video_view.setMediaController(new MediaController(this));
	}

	@Override
	protected void registerListeners() {
		video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ToastHelper.showToast(context, "无法播放该视频", Toast.LENGTH_SHORT);
				finish();
				// Returning true marks the error as handled, so VideoView shows no dialog of its
				// own.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (video_view.isPlaying()) {
			video_view.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before super.onDestroy to release the player.
		video_view.stopPlayback();
		super.onDestroy();
	}
}
