/*
 * Shows one saved draft work and lets the user play it, publish it or delete it. onCreate reads
 * the draft ID and class ID from the launching Intent, and initViews uses the class ID to choose
 * which of the video, music, photo or article layouts is visible. getWorkDetail then fetches the
 * draft from the server and fills that layout; for photo drafts it builds a ViewPager that a
 * background scheduler advances by posting to the UI handler. The release button forwards the
 * draft ID to MyReleaseActivity, and the delete button posts a remove request and closes the
 * screen on success. onDestroy stops the scheduler and the player and drops view references.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.play.PlayActivity;
import com.prisadex.dodofans.play.Player;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class IDs used throughout: 10046 is video, 10049 is music, 10047 is photo album and 10048 is
 * article, following the code's own comments.
 */
public class DraftsActivity extends BaseActivityNoSliding{
	private TitleLayout titleLayout;
	private ImageView iv_video;
	private String cover_url;					//封面图片
	private DialogView dialogView;
	private String LOG_TAG = "DraftsActivity";
	private RelativeLayout rlayout_video;
	private RelativeLayout rlayout_music;
	private TextView tv_pic_release;			//发布
	private TextView tv_pic_drafts;				//删除草稿
	private String classid = "";				//作品分类ID
	private String draftId = "";				//草稿ID
	/**
	 * True while the audio player is playing; the music button uses it to choose between starting
	 * or resuming and pausing.
	 */
	private boolean play = false;				//是否播放
	/**
	 * Stays true until the first URL playback is posted, so only the first start calls playUrl and
	 * later starts resume with play().
	 */
	private boolean paas = true;	
	private ImageView imageView_music;			//播放背景
	/**
	 * Path relative to the API host, taken from the draft's "resource" field; playback URLs are
	 * built by prefixing the host to it.
	 */
	private String resource = "";
	private Player player;
	private SeekBar musicProgress;				//进度条
	private TextView text_music_time;			//时间
	private String worksName = "";
	private ImageView imageView_xiu_music_pic;	//音乐封面
	private TextView text_xiu_music_title;		//音乐标题
	private String screenMode = "";
	private Runnable runnable_music;
	private Bundle sendBundle;
	private LinearLayout layout_pic;
	private String cover = "";
	/**
	 * Absolute image URLs for an album draft, filled by getWorkDetail before initData3 builds the
	 * pager from them.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	/**
	 * Pager pages, built in the same order as urls so that position N in the adapter maps to
	 * list_iv.get(N).
	 */
	private List<ImageView> list_iv;  //图片的控件的list
	private ViewPager viewPager;
	/**
	 * Indicator dots, one per URL, indexed like the pager positions so onPageSelected can
	 * highlight dots.get(position).
	 */
	private List<View> dots;
	/**
	 * Shared by ScrollTask on the scheduler thread and MyListener on the UI thread; it holds the
	 * page the next auto-scroll moves on from.
	 */
	private int currentItem = 0;
	/**
	 * Created on the UI thread, so messages sent from ScrollTask's background thread are handled
	 * here, where changing the ViewPager is allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};
	private ScrollTask task;
	/**
	 * Runs ScrollTask for the album auto-scroll; it is created by startAd and shut down in
	 * onDestroy.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private MyAdapter adapter;
	private LinearLayout layout_at;
	private ScrollView scrollView;
	private TextView tv_title;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draft);
		// Views and the class ID must be set up before getWorkDetail, because its callback writes
		// into those views.
		initViews();
		registerListeners();
		//根据草稿ID获取详情
		getWorkDetail();
	}


	@Override
	protected void initViews() {
		dialogView = new DialogView(DraftsActivity.this);
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);

		// Both extras come from the caller; the class ID picks the layout here and the publish
		// type in onClick, while the response's worksClassId picks the parsing branch.
		draftId = getIntent().getStringExtra("id");
		classid = getIntent().getStringExtra("classid");
		tv_pic_release = (TextView) findViewById(R.id.tv_pic_release);
		tv_pic_drafts = (TextView) findViewById(R.id.tv_pic_drafts);
		iv_video = (ImageView) findViewById(R.id.iv_video);
		rlayout_video = (RelativeLayout) findViewById(R.id.rlayout_video);
		rlayout_music = (RelativeLayout) findViewById(R.id.rlayout_music);
		imageView_music = (ImageView) findViewById(R.id.imageView_music);
		imageView_xiu_music_pic = (ImageView) findViewById(R.id.imageView_xiu_music_pic);
		text_xiu_music_title = (TextView) findViewById(R.id.text_xiu_music_title);
		text_music_time = (TextView) findViewById(R.id.text_music_time);
		musicProgress = (SeekBar) findViewById(R.id.music_progress);
		// The player is given the seek bar, time label and cover view so it can update them itself
		// during playback.
		player = new Player(context, musicProgress, text_music_time,imageView_xiu_music_pic);
		musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		layout_pic = (LinearLayout) findViewById(R.id.layout_pic);

		list_iv = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.vp);
		layout_at = (LinearLayout) findViewById(R.id.layout_at);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		// For a class ID outside the four known values, no visibility is changed and the layout
		// keeps its XML defaults.
		if ("10046".equals(classid)) {
			//视频作品
			titleLayout.getTitleTextView().setText("视频作品-查看");
			layout_at.setVisibility(View.GONE);
			rlayout_video.setVisibility(View.VISIBLE);
			rlayout_music.setVisibility(View.GONE);
			layout_pic.setVisibility(View.GONE);
		} else if ("10049".equals(classid)) {
			//音频作品
			layout_at.setVisibility(View.GONE);
			rlayout_video.setVisibility(View.GONE);
			rlayout_music.setVisibility(View.VISIBLE);
			titleLayout.getTitleTextView().setText("音乐作品-查看");
			layout_pic.setVisibility(View.GONE);
		} else if ("10047".equals(classid)) {
			//相册作品
			layout_at.setVisibility(View.GONE);
			rlayout_video.setVisibility(View.GONE);
			rlayout_music.setVisibility(View.GONE);
			layout_pic.setVisibility(View.VISIBLE);
			titleLayout.getTitleTextView().setText("图片作品-查看");
		} else if("10048".equals(classid)){
			//文学作品
			layout_at.setVisibility(View.VISIBLE);
			rlayout_video.setVisibility(View.GONE);
			rlayout_music.setVisibility(View.GONE);
			titleLayout.getTitleTextView().setText("文章作品-查看");
			layout_pic.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void registerListeners() {
		titleLayout.getBackImageView().setOnClickListener(this);
		iv_video.setOnClickListener(this);
		tv_pic_release.setOnClickListener(this);
		tv_pic_drafts.setOnClickListener(this);
		imageView_music.setOnClickListener(this);
	}

	@Override
	public void isAvailable() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_textview:
			finish();
			break;
		case R.id.tv_pic_drafts:
			//删除草稿
			getRemoveCao(draftId);
			break;
		// Maps the class ID to the "type" extra MyReleaseActivity expects: 1 video, 2 music, 3
		// photo, and 4 for every other class ID.
		case R.id.tv_pic_release:
			//发布
			if ("10046".equals(classid)) {
				//视频作品
				Intent intent = new Intent(context, MyReleaseActivity.class);
				sendBundle = new Bundle();
				sendBundle.putInt("type", 1);
				sendBundle.putString("titleName", "视频作品-发布");
				sendBundle.putString("draftId", draftId);
				intent.putExtras(sendBundle);
				startActivity(intent);
				
			}else if ("10049".equals(classid)) {
				//音频作品
				Intent intent = new Intent(context, MyReleaseActivity.class);
				sendBundle = new Bundle();
				sendBundle.putInt("type", 2);
				sendBundle.putString("titleName", "音乐作品-发布");
				sendBundle.putString("draftId", draftId);
				intent.putExtras(sendBundle);
				startActivity(intent);
			}else if("10047".equals(classid)){
				//相册作品
				Intent intent = new Intent(context, MyReleaseActivity.class);
				sendBundle = new Bundle();
				sendBundle.putInt("type", 3);
				sendBundle.putString("titleName", "摄影作品-发布");
				sendBundle.putString("draftId", draftId);
				intent.putExtras(sendBundle);
				startActivity(intent);
			}else {
				//文章作品
				Intent intent = new Intent(context, MyReleaseActivity.class);
				// The article branch is the final else, so any unmatched class ID is published as
				// an article, with the extra "types" and "judge" flags set to 1.
				sendBundle = new Bundle();
				sendBundle.putInt("types",1);
				sendBundle.putInt("type", 4);
				sendBundle.putInt("judge", 1);
				sendBundle.putString("titleName", "文学作品-发布");
				sendBundle.putString("draftId", draftId);
				intent.putExtras(sendBundle);
				startActivity(intent);
			}
			// The draft screen closes once the publish screen starts, so going back skips this
			// screen.
			finish();
			break;
		// Toggles audio: with play false it starts or resumes and shows the pause icon; with play
		// true it stops the progress timer, pauses and shows the play icon.
		case R.id.imageView_music:
			if (!play) {
				if (paas) {
					// The toast shows only when the server sent the literal text "(null)" as the
					// resource path; any other value is sent to the player.
					if("(null)".equals(resource)&&resource != null){
						Toast.makeText(context, "音乐播放地址不存在！", Toast.LENGTH_LONG).show();
					}else{
						// The first start is posted to a new main-thread Handler and not called
						// directly; paas is cleared inside the runnable, after playUrl returns.
						Handler mHandler = new Handler();
						runnable_music = new Runnable() {
							@Override
							public void run() {
								Log.e("", "resource=11==" +"https://api.fanhub.example"+ resource);
								player.playUrl("https://api.fanhub.example" + resource);
								paas = false;
							}
						};
						mHandler.post(runnable_music);
					}
				}else {
					player.play();
				}
				
				imageView_music.setImageResource(R.drawable.icon_video_pause);
				play = true;
			}else if (play) {
				player.pauseTimerTask();
				imageView_music.setImageResource(R.drawable.xiu_pai_bofan_baise);
				player.pause();
				play = false;
			}
			break;
		case R.id.iv_video:
			//播放视频
			if("(null)".equals(resource)&&resource != null){
				Toast.makeText(context, "播放地址不存在！", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent(context,PlayActivity.class);
				ArrayList<String> list = new ArrayList<String>();
				list.add("https://api.fanhub.example"+ resource);
				sendBundle = new Bundle();
				sendBundle.putStringArrayList("url", list);
				sendBundle.putString("screenMode", screenMode);
				intent.putExtras(sendBundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Loads the draft with a POST to the draft info endpoint with draftId appended; the wait
	 * dialog shown here is dismissed in every callback path.
	 */
	public void getWorkDetail() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(getApplicationContext());
		BaseRequest param = new BaseRequest();
		param.put("appversion", AppManager.getVersionName(getApplicationContext()));
		param.put("systemversion", SystemUtils.getSystemVersion());
		param.put("apiversion", SystemUtils.getAPIVersion());
		// The token is read from slot 3 of the array SaveData returns; the same slot is used for
		// the delete request.
		param.put("token", SaveData.getData(getApplicationContext())[3]);
		Log.e(LOG_TAG + "Request", "draftId==" + draftId);
		String url = "https://api.fanhub.example/draft/info/"+ draftId;
		sClient.doPost(url, param, new CallBack() {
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
					JSONObject json = new JSONObject(content);
					int sucess = json.getInt("success");
					// A "success" value of 0 means the request worked; any other value shows the
					// server's "message" text in a toast.
					if (sucess == 0) {
						JSONObject entities = json.getJSONObject("entities");
						JSONObject draft = entities.getJSONObject("draft");
						//封面
						cover = draft.getString("cover");
						Log.e("", "qqqqqqqqqq");
						// The result of getString is discarded, but org.json's getString throws
						// JSONException when a key is absent, so these calls still require each
						// key to exist before any view is filled.
						draft.getString("activityId");
						draftId = draft.getString("draftId");
						draft.getString("classId");
						//视频播放模式
						screenMode = draft.getString("screenMode");
						// These locals shadow the field of the same name; the article branch reads
						// this local copy, and the worksName field is not updated.
						String worksName = draft.getString("worksName");
						String worksClassId = draft.getString("worksClassId");
						String content1 = draft.getString("content");
						draft.getString("photoNum");
						Log.e("", "wwwwwwww");
						JSONObject member = entities.getJSONObject("member");
						member.getString("nick");
						member.getString("visitedCount");
						member.getString("shareCount");
						member.getString("level");
						member.getString("praiseCount");
						member.getString("integral");
						member.getString("icon");
						member.getString("levelName");
						member.getString("fansCount");
						member.getString("hasBindMobile");
						member.getString("memberId");
						member.getString("favoriteCount");
						Log.e("", "kkkkkkkk");
						// Fallback cover: a drawable URI that the image loader resolves from app
						// resources when the draft has no cover path.
						String url ="drawable://" + R.drawable.icon_no_pic;
						// The branch follows the class ID the server returns, not the one from the
						// Intent, so parsing matches the draft's real type.
						if("10046".equals(worksClassId)){
							//视频
							Log.e("", "eeeeeeee");
							resource =draft.getString("resource");
							if (cover != null && !"".equals(cover)) {
								cover_url ="https://api.fanhub.example"+cover;
								ImageLoader.getInstance().displayImage(cover_url,iv_video,LAppLication.options_imag_pic);
							} else {
								//默认封面
								ImageLoader.getInstance().displayImage(url,iv_video,LAppLication.options_imag_pic);
							}
							
						}else if("10049".equals(worksClassId)){
							//音乐
							resource = draft.getString("resource");
							Log.e("", "resource===" +resource);
							if (cover != null && !"".equals(cover)) {
								cover_url ="https://api.fanhub.example"+cover;
								ImageLoader.getInstance().displayImage(cover_url,imageView_xiu_music_pic,LAppLication.options_imag_pic);
							} else {
								//默认封面
								ImageLoader.getInstance().displayImage(url,imageView_xiu_music_pic,LAppLication.options_imag_pic);
							}
							
						}else if ("10047".equals(worksClassId)) {
							//相册
							JSONObject resourceObject = draft.getJSONObject("resource");
							resourceObject.getString("total");
							if (!resourceObject.isNull("rows")) {
								JSONArray jsonArray = resourceObject.getJSONArray("rows");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json2 = jsonArray.getJSONObject(i);
									urls.add("https://api.fanhub.example"+ json2.getString("resourceUrl"));
								}
							}
							// The pager is built only after urls is fully filled, because the
							// adapter's count and pages come from it.
							initData3();
						} else if("10048".equals(worksClassId)){
							//文章
							tv_title.setText(worksName);
							if (content1 != null) {
								tv_content.setText(content1);
							}
						}
						
						
					} else {
						ToastHelper.showToast(context, json.getString("message"),Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					// If parsing fails part way, the views filled so far stay as they are and the
					// user sees no message; the failure is only logged.
					dialogView.dimissWaitDialog();
					Log.e(LOG_TAG + "解析失败", e + "");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				ToastHelper.showToast(context, error,Toast.LENGTH_SHORT);
			}
		});
	}
	/**
	 * 删除草稿接口
	 * @param id 草稿ID
	 */
	private void getRemoveCao(String id) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		Log.e(LOG_TAG + "Request+删除草稿", "url==" +"https://api.fanhub.example/draft/remove/" +id);
		// Deletes the draft by posting to the remove endpoint with the ID in the path; the result
		// shows as a toast.
		final String url ="https://api.fanhub.example/draft/remove/" +id;
		sClient.doPost(url, baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG + "请求成功+删除草稿", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject json = new JSONObject(content);
					int sucess = json.getInt("success");
					// On success the screen finishes, so the user returns to the previous screen
					// and this draft is no longer shown here.
					if (sucess == 0) {
						json.getJSONObject("entities");
						ToastHelper.showToast(context, "删除成功！",Toast.LENGTH_LONG);
						finish();

					} else {
						ToastHelper.showToast(context, json.getString("message"),Toast.LENGTH_LONG);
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
				ToastHelper.showToast(context, error,Toast.LENGTH_SHORT);
			}
		});
	}
	/**
	 * Builds one pager ImageView and one dot per URL, sets the adapter, starts auto-scroll, then
	 * attaches the page listener that keeps the dots and currentItem in step.
	 */
	private void initData3() {
		// 设置游标图片
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dotLayout);
		linearLayout.setVisibility(View.VISIBLE);
		// Clears dots left in the dot layout from earlier runs before new ones are added.
		linearLayout.removeAllViews();
		for (int i = 0; i < urls.size(); i++) {
			ImageView imageView = new ImageView(context);
			String tag = urls.get(i);
			if (tag != null) {
				ImageLoader.getInstance().displayImage(tag, imageView,
						LAppLication.options_imag_pic);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				list_iv.add(imageView);
			}

			ImageView textView = new ImageView(context);
			// Only the first dot starts focused, matching the pager's starting page 0.
			textView.setBackgroundResource(i == 0 ? R.drawable.dot_focus : R.drawable.dot_blur);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are in pixels, so the gap between dots is 8 px whatever the
			// screen density.
			params.leftMargin = 4;
			params.rightMargin = 4;
			linearLayout.addView(textView, params);
			dots.add(textView);

		}

		adapter = new MyAdapter();
		viewPager.setAdapter(adapter);
		startAd();
		viewPager.setOnPageChangeListener(new MyListener());
	}
	/**
	 * Serves the prebuilt ImageViews from list_iv; each page object is the view itself, so
	 * isViewFromObject only needs an identity check.
	 */
	private class MyAdapter extends PagerAdapter {

		private List<View> mList;

		public MyAdapter() {
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		/**
		 * The view is removed from the pager when its page leaves the cached range, so
		 * instantiateItem can add the same instance again later.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = list_iv.get(position);
			((ViewPager) container).addView(view);
			return view;
		}
	}

	/**
	 * Runs on the scheduler thread: it moves currentItem to the next page and wraps around, then
	 * asks the UI handler to show it.
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				// Example with 3 pages: from 0 it goes 1, then 2, then (2 + 1) % 3 = 0, back to
				// the first page.
				currentItem = (currentItem + 1) % list_iv.size();
				// The empty message only triggers handleMessage, which reads currentItem, so the
				// page index travels through the shared field and not through the message.
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	private class MyListener implements ViewPager.OnPageChangeListener {
		/**
		 * Saving the selected page here makes a manual swipe the point the next auto-scroll moves
		 * on from.
		 */
		public void onPageSelected(int position) {
			currentItem = position;
			for (int i = 0; i < dots.size(); i++) {
				if (i == position) {
					dots.get(position)
							.setBackgroundResource(R.drawable.dot_focus);
				} else {
					dots.get(i)
							.setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	/**
	 * The first advance comes 1 second after start and the next ones every 4 seconds, all on one
	 * background thread.
	 */
	private void startAd() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		task = new ScrollTask();
		scheduledExecutorService
				.scheduleAtFixedRate(task, 1, 4, TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// Pending page-change messages are removed before the handler is set to null, so none
		// reach a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		if (dialogView != null) {
			dialogView.dimissWaitDialog();
		}
		if (scheduledExecutorService != null) {
			// shutdownNow cancels the periodic ScrollTask, so it stops sending messages to the
			// handler after this point.
			scheduledExecutorService.shutdownNow();
		}
		if (task != null) {
			handler.removeCallbacks(task);
		}
		if (runnable_music != null) {
			handler.removeCallbacks(runnable_music);
		}
		handler = null;
		if (list_iv != null) {
			list_iv.clear();
			list_iv = null;
		}
		adapter = null;
		iv_video = null;
		// The player is stopped before its reference is dropped, so audio does not keep playing
		// after the screen closes.
		if (player != null) {
			player.stop();
			player =null;
			imageView_music = null;
		}
		super.onDestroy();
	}
	/**
	 * Turns the seek bar position into a time in the player and seeks only once the user lifts
	 * their finger.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress_,
				boolean fromUser) {
			// Scales the bar position to the track length; for example with max 100, position 25
			// and a duration of 200000 the stored target is 25 * 200000 / 100 = 50000.
			progress = progress_ * player.mediaPlayer.getDuration()
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeking on release rather than on every change means the seek happens once per drag,
			// using the last value stored in onProgressChanged.
			player.mediaPlayer.seekTo(progress);
		}
	}
}
