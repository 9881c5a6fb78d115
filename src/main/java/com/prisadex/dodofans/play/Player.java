/*
 * Wraps one MediaPlayer for streaming audio and ties it to an optional seek bar, time label and
 * cover image. playUrl prepares asynchronously, then onPrepared starts playback, a one-second
 * Timer and the cover spin; pause and play toggle from there, and stop releases everything. The
 * prepared flag gates player calls until preparation finishes, and once stop has nulled
 * mediaPlayer the object cannot play again.
 */
package com.prisadex.dodofans.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音乐播放器：用 MediaPlayer 播放网络地址，每秒把播放进度写到进度条和时间文字上，播放时封面旋转。
 * 进度条的拖动由调用处处理（直接使用 mediaPlayer 的 getDuration / seekTo）。
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	private static final String LOG_TAG = "Player";

	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private TextView tv_time;
	private ImageView iv_cover;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Bound to the main looper because the Timer thread must not touch views; each tick is posted
	 * here.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean prepared = false;

	public Player(Context context, SeekBar skbProgress, TextView tv_time, ImageView iv_cover) {
		this.skbProgress = skbProgress;
		this.tv_time = tv_time;
		this.iv_cover = iv_cover;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
	}

	/**
	 * 从头播放一个网络地址，准备好后自动开始
	 */
	public void playUrl(String url) {
		if (mediaPlayer == null) {
			return;
		}
		try {
			// Cleared first so play, pause and the progress tick ignore the player until
			// onPrepared sets it again; reset returns the player to idle so setDataSource is
			// accepted on a reused player.
			prepared = false;
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// A failed setDataSource or prepare leaves prepared false, so play() stays a no-op
			// until another playUrl succeeds.
			Log.e(LOG_TAG, "playUrl " + url + " : " + e);
		}
	}

	/**
	 * 暂停后继续播放
	 */
	public void play() {
		if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			startTimerTask();
			startRotate();
		}
	}

	public void pause() {
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// The progress timer keeps running while paused; only pauseTimerTask or stop end it.
		stopRotate();
	}

	/**
	 * 停止刷新进度
	 */
	public void pauseTimerTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * 停止播放并释放播放器
	 */
	public void stop() {
		pauseTimerTask();
		stopRotate();
		if (mediaPlayer != null) {
			try {
				// stop() is only called on a prepared player; the catch covers any remaining
				// illegal state.
				if (prepared) {
					mediaPlayer.stop();
				}
			} catch (IllegalStateException e) {
				Log.e(LOG_TAG, "stop : " + e);
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
	}

	private void startTimerTask() {
		// Cancelling first keeps at most one timer running.
		pauseTimerTask();
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(updateProgress);
			}
		};
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	private Runnable updateProgress = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer == null || !prepared) {
				return;
			}
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();
			// A duration of 0 or less skips the update and avoids dividing by zero.
			if (duration > 0) {
				// Skipped while the bar is pressed so a drag in progress is not overwritten.
				if (skbProgress != null && !skbProgress.isPressed()) {
					// The long product avoids int overflow: max 1000 at position 3,000,000 ms
					// gives 3,000,000,000, beyond int range. Example: max 100, position 30000,
					// duration 120000 give 25.
					skbProgress.setProgress((int) ((long) skbProgress.getMax() * position / duration));
				}
				if (tv_time != null) {
					tv_time.setText(formatTime(position) + "/" + formatTime(duration));
				}
			}
		}
	};

	/** 毫秒转成 分:秒，如 65000 -> 01:05 */
	static String formatTime(int millis) {
		int seconds = millis / 1000;
		// Minutes do not roll over into hours: 3,725,000 ms gives 62:05.
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	private void startRotate() {
		if (iv_cover == null) {
			return;
		}
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(10000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		iv_cover.startAnimation(rotate);
	}

	private void stopRotate() {
		if (iv_cover != null) {
			iv_cover.clearAnimation();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		mp.start();
		startTimerTask();
		startRotate();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		pauseTimerTask();
		stopRotate();
		if (skbProgress != null) {
			// Forces the bar full, since the last one-second tick may have shown less.
			skbProgress.setProgress(skbProgress.getMax());
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		if (skbProgress != null) {
			// bufferingProgress is a percentage; with max 1000 a value of 40 gives 400.
			skbProgress.setSecondaryProgress(skbProgress.getMax() * bufferingProgress / 100);
		}
	}
}
