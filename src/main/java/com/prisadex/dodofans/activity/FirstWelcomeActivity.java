/*
 * Shows a three-page ViewPager guide: the pages are inflated up front, a POST asks the server for
 * guide entries, and each entry's resource path, prefixed with the API host, is loaded into a page
 * image view. The pages are attached to the pager in every outcome the code handles: success, a
 * non-"0" code, an exception while parsing, or a failed request. The start button on the last page
 * records that the welcome was seen, opens the main or login screen, and closes this activity.
 * onCreate's call order makes sure the views exist before the request runs.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.GuideResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstWelcomeActivity extends BaseActivityNoSliding{

	private String LOG_TAG = "FirstWelcomeActivity";
	private ImageLoader imageLoader;
	public  DialogView dialogView;

	private int heightScreen;
	private int widthScreen;
	private View btn_start;
	private ViewPager viewpager;
	private List<View> list_view = null;
	private View view_one,view_two,view_three;
	private ImageView iv_one,iv_two,iv_three;
	/**
	 * Guide entries from the last response with code "0". The field stays null until then, which
	 * onPageSelected checks before indexing.
	 */
	private ArrayList<GuideResult.Entitis.Rows> list;
	private ImageView img[] = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firstwelcome);
		imageLoader = ImageLoader.getInstance();
		// initViews must run before registerListeners and getGuide. It assigns btn_start, which
		// registerListeners needs, and dialogView and the page image views, which getGuide needs.
		initViews();
		registerListeners();
		getGuide();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_startbtn:
			// Index 3 of the saved data is the value FriendActivity sends as the token. When it is
			// null or empty, the stored "ifoppe" int chooses the target: 1 opens NewMainActivity
			// and anything else opens NewOneLoginActivity, both with extra "skip" = 666. Otherwise
			// NewMainActivity opens without that extra. Every branch sets the "welcome" flag
			// first.
			if (SaveData.getData(context)[3]==null||"".equals(SaveData.getData(context)[3])) {
				MySharepreferences.putBoolean(context, "welcome", "app", true);
				if (1==MySharepreferences.getInt(context, "newLoginActivity", "ifoppe")) {
					Intent intent = new Intent(this, NewMainActivity.class);
					intent.putExtra("skip", 666);
					startActivity(intent);
				}else {
					Intent intent = new Intent(this, NewOneLoginActivity.class);
					intent.putExtra("skip", 666);
					startActivity(intent);
				}
				// finish takes the guide off the back stack, so Back does not return to it.
				finish();
			}else {
				MySharepreferences.putBoolean(context, "welcome", "app", true);
				Intent intent = new Intent(this, NewMainActivity.class);
				startActivity(intent);
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		list_view = new ArrayList<View>();
		// The start button lives inside the third page, so it is looked up in that inflated view
		// and not in the activity layout.
		view_three=getLayoutInflater().inflate(R.layout.pagerthree, null);
		btn_start=view_three.findViewById(R.id.btn_startbtn);
		view_one=getLayoutInflater().inflate(R.layout.pager_first, null);
		view_two=getLayoutInflater().inflate(R.layout.pager_ftwo, null);
		iv_one=(ImageView) view_one.findViewById(R.id.iv_one);
		iv_two=(ImageView) view_two.findViewById(R.id.iv_two);	
		iv_three=(ImageView) view_three.findViewById(R.id.iv_three);	
		// Writes "0" under "firstlogin" each time the views are built.
		MySharepreferences.putString(context, "firstlogin", "firstlogin","0");


	}

	@Override
	protected void registerListeners() {
		btn_start.setOnClickListener(this);
	}

	public void getGuide() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// The request carries only the app, system and API version strings. The result is handled
		// in the callback below.
		sClient.doPost("https://api.fanhub.example/object/transform/1046", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, content);
				try {
					Gson gson = new Gson();
					GuideResult result = gson.fromJson(content,GuideResult.class);
					// Only the code "0" starts image loads. Any other code leaves the image views
					// untouched and still reaches showPages.
					if (result.getSuccess().equals("0")) {
						list = result.getEntities().getRows();		
						img = new ImageView[list.size()];
						// Images are cached in memory and on disk, decoded as RGB_565 and drawn
						// with 5-pixel rounded corners. welcome_default is shown while loading,
						// for an empty URI and on failure.
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.imageScaleType(ImageScaleType.NONE_SAFE)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.showImageOnLoading(R.drawable.welcome_default)
								.showImageForEmptyUri(R.drawable.welcome_default)
								.showImageOnFail(R.drawable.welcome_default)
								.displayer(new RoundedBitmapDisplayer(5))
								.build();
						// The first two guide images go to their own pages, all others to the last page
						for (int i = 0; i < list.size(); i++) {
							// Example: with 4 entries, entry 0 goes to iv_one, entry 1 to iv_two,
							// and entries 2 and 3 are both requested into iv_three.
							if (i==0) {
								String urlString=list.get(i).getResource();
								imageLoader.displayImage("https://api.fanhub.example"+urlString, iv_one, options);
							}else if (i==1) {
								String urlString=list.get(i).getResource();
								imageLoader.displayImage("https://api.fanhub.example"+urlString, iv_two, options);
							}else {
								String urlString=list.get(i).getResource();
								imageLoader.displayImage("https://api.fanhub.example"+urlString, iv_three, options);
							}

						}
					}
					showPages();
				} catch (Exception e) {
					// A parse error or a missing field still shows the pages, only without server
					// images.
					Log.e(LOG_TAG, "guide parse error", e);
					showPages();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, error);
				showPages();
			}

		});
	}

	private void showPages() {
		// Clearing first keeps exactly three views in the list when showPages runs more than once.
		list_view.clear();
		list_view.add(view_one);
		list_view.add(view_two);
		list_view.add(view_three);
		// A new adapter is built on each call, but the same three view objects are reused.
		viewpager.setAdapter(new ViewPagerAdapter(list_view));
		viewpager.setOnPageChangeListener(new ViewPagerPageChangeListener());
	}

	class ViewPagerAdapter extends PagerAdapter{
		private List<View> list = null;

		public ViewPagerAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view is its own key object, and isViewFromObject matches it by identity.
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener{


		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int page) {
			// Returns early when no entries have arrived yet or the page index is past the last
			// entry. Example: with 2 entries, selecting page 2 loads nothing.
			if (list == null || page >= list.size()) {
				return;
			}
			// Reloads the entry at the page index into that page's image, using the shared
			// application display options instead of the rounded ones. With 5 entries, page 2
			// reloads entry 2 only.
			ImageView target = page == 0 ? iv_one : (page == 1 ? iv_two : iv_three);
			imageLoader.displayImage("https://api.fanhub.example"+list.get(page).getResource(), target, LAppLication.options_imag_pic);
		}



	}


}
