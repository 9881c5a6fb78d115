/*
 * Shows an activities screen: an auto-advancing carousel of recommended activities with dot
 * indicators and a caption, above a list of all activities laid out in rows. onCreate sends two
 * POST requests. The list callback groups the rows and sets an HdAdapter, and the recommended
 * callback stores list_ads and builds the carousel pages in initData3. onResume starts a
 * single-thread scheduler whose ScrollTask advances currentItem and posts to handler, which turns
 * the pager on the main thread; onStop shuts the scheduler down. Manual swipes update currentItem
 * through MyListener, so auto-scroll continues from the page shown.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.HDContentAdapter;
import com.prisadex.dodofans.adapter.HdAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.HDContentResult;
import com.prisadex.dodofans.model.HdResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HDActivity extends BaseActivityNoSliding {
	
	private String LOG_TAG = "HDActivity";
	private int heightScreen;
	private int widthScreen;
	public DialogView dialogView;

	private ListView lv_hd;
	private TitleLayout titleLayout;
	private TextView tv_peoplenum, tv_content;
	
	private ArrayList<HdResult.Entitis.Rows> list_ads;
	private ViewPager viewPager;
	private List<View> dots;
	private ArrayList<View> list_iv;
	/**
	 * Index of the carousel page shown or about to be shown. The scroll thread and the page
	 * listener both write it under a lock on viewPager, and the handler reads it on the main
	 * thread.
	 */
	private int currentItem = 0;
	private ArrayList<String> listID = new ArrayList<String>();

	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Auto-scroll period in seconds; initViews replaces this default of 5 with the stored
	 * preference value.
	 */
	private int time = 5;
	
	private HDContentAdapter adapter;
	private ArrayList<HDContentResult.Entitis.Rows>list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmhd);
		initViews();
		registerListeners();
		
		getHuoDong();
		getHDTj();
	}

	@Override
	public void isAvailable(){}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("活动");
		
		tv_peoplenum = (TextView) findViewById(R.id.tv_adcontent);
		tv_content = (TextView) findViewById(R.id.tv_name);
		tv_content.setVisibility(View.VISIBLE);

		dots = new ArrayList<View>();
		list_iv = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.vp);
		// startAd uses this stored value as the fixed-rate period, so it has to be positive there.
		time = MySharepreferences.getInt(context, "time", "time");
		lv_hd = (ListView) findViewById(R.id.lv_hd);
	}

	@Override
	protected void registerListeners() {}

	@Override
	public void onClick(View v) {}
	
	public void getHuoDong(){

		SGHttpClient sClient = new SGHttpClient(this);
		BaseRequest baseRequest = new BaseRequest();
		// The token is element 3 of the array returned by SaveData.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.service.example/activity/list/v30", baseRequest, new CallBack() {
			
			@Override
		    public void onStart() {
		        super.onStart();
		        
		    }

			@Override
		    public void onSuccess(String content) {
		        super.onSuccess(content);
		        Log.e(LOG_TAG, content);
		        try{
		        	Gson gson = new Gson();
		    		HDContentResult result= gson.fromJson(content, HDContentResult.class);
		    		ArrayList<ArrayList<HDContentResult.Entitis.Rows>> list_all = new ArrayList<ArrayList<HDContentResult.Entitis.Rows>>();
		    		ArrayList<HDContentResult.Entitis.Rows> list_double = new ArrayList<HDContentResult.Entitis.Rows>();
		    		// Only a success code of "0" builds the list; any other code, or a parse
		    		// failure caught below, leaves the ListView without a new adapter.
		    		if(result.getSuccess().equals("0")){
		    			list = result.getEntities().getRows();
		    			// half-width items are paired two per row, full-line items get a row of their own
		    			for (int i = 0; i < list.size(); i++) {
		    				// A half-width item either opens a pending pair or closes it. With
		    				// flags 0, 1, 0 on items a, b, c: a is held, b gets its own row, then
		    				// c closes the pair. The rows become [b], [a,c], so a full-line item
		    				// can come before a half-width item that preceded it.
		    				if (list.get(i).getIsFullLine()==0) {
		    					if (list_double.size()>0) {
		    						list_double.add(list.get(i));
		    						list_all.add(list_double);
		    						list_double = new ArrayList<HDContentResult.Entitis.Rows>();
								}else {
									list_double = new ArrayList<HDContentResult.Entitis.Rows>();
									list_double.add(list.get(i));
								}
							}else {
								ArrayList<HDContentResult.Entitis.Rows> list_single = new ArrayList<HDContentResult.Entitis.Rows>();
								list_single.add(list.get(i));
								list_all.add(list_single);
							}
		    				listID.add(list.get(i).getActivityId()+"");
		    			}
		    			// A half-width item left without a partner still gets a row of one.
		    			if (list_double.size()>0) {
		    				list_all.add(list_double);
		    			}
		    			HdAdapter adapter = new HdAdapter(context, list_all);
		    			lv_hd.setAdapter(adapter);
		    			Log.e("---------", "list=="+list.toString());
	        		}
	        	}catch (Exception e) {
	        		Log.e(LOG_TAG, "activity list parse failed", e);
	        	}
		    }

			@Override
		    public void onFail(String error) {
		        super.onFail(error);
		        Log.e(LOG_TAG, error);
		    }
		});
	}
	
	public void getHDTj(){
		SGHttpClient sClient = new SGHttpClient(this);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.service.example/activity/recommended/v30", baseRequest, new CallBack() {
			
			@Override
		    public void onStart() {
		        super.onStart();
		        
		    }

			@Override
		    public void onSuccess(String content) {
		        super.onSuccess(content);
		        Log.e(LOG_TAG, content);
		        try{
		        	Gson gson = new Gson();
		    		HdResult result= gson.fromJson(content, HdResult.class);
		    		if(result.getSuccess().equals("0")){
		    			// list_ads is read later by the click handlers and the page listener, so
		    			// it is set before the pages are built.
		    			list_ads = result.getEntities().getRows();
		    			initData3();
	        		}
	        	}catch (Exception e) {
	        		Log.e(LOG_TAG, "recommended list parse failed", e);
	        	}
		    }

			@Override
		    public void onFail(String error) {
		        super.onFail(error);
		        Log.e(LOG_TAG, error);
		    }
		});
	}
	
	/**
	 * Replaces any running scheduler with a new single-thread one that runs ScrollTask after one
	 * second, then every time seconds. Shutting down the old one first keeps a single auto-scroll
	 * running across repeated onResume calls. A period of zero or less makes scheduleAtFixedRate
	 * throw IllegalArgumentException, which onResume catches and ignores.
	 */
	private void startAd() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1,time, TimeUnit.SECONDS);

	}
	
	/**
	 * Builds one carousel page and one dot per recommended row, then shows the first row's name
	 * and participant count and hooks up the pager. Pages and dots share indexes, which
	 * onPageSelected relies on. With an empty row list, get(0) throws and the caller's catch logs
	 * it.
	 */
	private void initData3() {
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.layout_dot);
		LayoutInflater inflater = getLayoutInflater();
		dotLayout.setVisibility(View.VISIBLE);
		dotLayout.removeAllViews();
		for (int i = 0; i < list_ads.size(); i++) {
			String content_default = "drawable://" + R.drawable.work_icon;
			View v = inflater.inflate(R.layout.item_hdview, null);
			ImageView iv = (ImageView) v.findViewById(R.id.image);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Rows with a null or empty resource show the bundled drawable through the image
			// loader's drawable scheme; other rows load the resource path appended to the API
			// host.
			if (list_ads.get(i).getResource()!=null&&!list_ads.get(i).getResource().equals("")) {
				ImageLoader.getInstance().displayImage("https://api.service.example"+list_ads.get(i).getResource(), iv, LAppLication.options_imag_pic);
			}else {
				ImageLoader.getInstance().displayImage(content_default, iv, LAppLication.options_imag_pic);
			}
			list_iv.add(v);
			ImageView dotView = new ImageView(this);
			// The FILL_PARENT sizes are replaced just below by a fixed 24 by 24 pixels, with 4
			// pixels of margin on each side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			params.leftMargin = 4;
			params.rightMargin = 4;
			params.width = 24;
			params.height = 24;
			dotLayout.addView(dotView, params);
			dots.add(dotView);
			// Only the first dot starts focused, matching the pager's initial page 0.
			if (i == 0) {
				dots.get(i).setBackgroundResource(R.drawable.dot_focus);
			}else {
				dots.get(i).setBackgroundResource(R.drawable.dot_blur);
			}
			// pos is copied into a final local so each listener keeps its own row index.
			final int pos=i;
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("---------", "pos=="+pos);
					Intent intent = new Intent(context,HuoDongDetailActivity.class);
					Log.e("---------", "Id=="+list_ads.get(pos).getActivityId());
					int Id = list_ads.get(pos).getActivityId();
					// Only the five listed activity ids start the detail screen, each passing its
					// id as a string extra; a click on any other row does nothing.
					if (420 == list_ads.get(pos).getActivityId()) {
						intent.putExtra("id", "420");
						HDActivity.this.startActivity(intent);
					}
					if (419 == list_ads.get(pos).getActivityId()) {
						intent.putExtra("id", "419");
						HDActivity.this.startActivity(intent);
					}
					if (346 == list_ads.get(pos).getActivityId()) {
						intent.putExtra("id", "346");
						HDActivity.this.startActivity(intent);
					}
					if (396 == list_ads.get(pos).getActivityId()) {
						intent.putExtra("id", "396");
						HDActivity.this.startActivity(intent);
					}
					if (371 == list_ads.get(pos).getActivityId()) {
						intent.putExtra("id", "371");
						HDActivity.this.startActivity(intent);
					}
				}
			});
		}
		tv_content.setText(list_ads.get(0).getActivityName());
		tv_peoplenum.setText(list_ads.get(0).getParticipantCount()+"人在玩");

		MyAdapter adapte2 = new MyAdapter(list_iv);
		viewPager.setAdapter(adapte2);
		viewPager.setOnPageChangeListener(new MyListener());
	}
	
	/**
	 * Runs on the scheduler thread, so it only advances the index and posts a message; the handler
	 * changes the page on the main thread. The modulo wraps from the last page back to 0, so with
	 * 3 pages the order is 1, 2, 0, 1. The size check skips ticks that come before the pages
	 * exist, since onResume can start the scheduler before the response arrives.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (viewPager) {
				if (list_iv.size() > 0) {
					currentItem = (currentItem + 1) % list_iv.size();
					handler.obtainMessage().sendToTarget();
				}
			}
		}
	}
	
	/**
	 * Serves the prebuilt page views by index and adds or removes them as the pager asks. The item
	 * object is the view itself, which is why isViewFromObject compares by identity.
	 */
	public class MyAdapter extends PagerAdapter {

		private ArrayList<View> views;

		public MyAdapter(ArrayList<View> views) {
			this.views = views;
		}

		public int getCount() {
			return views != null ? views.size() : 0;
		}

		public Object instantiateItem(View container, int position) {
			View item = views.get(position);
			// A view can have only one parent, so any earlier parent is detached first; without
			// this, addView throws IllegalStateException.
			ViewParent itemParent = item.getParent();
			if (itemParent != null) {
				ViewGroup group = (ViewGroup) itemParent;
				group.removeView(item);
			}
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
	}

	private class MyListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Storing the swiped-to page under the same lock makes the next auto-scroll tick advance
		 * from the page the user chose. The caption then switches to that row, and only its dot is
		 * focused.
		 */
		public void onPageSelected(int pos) {
			synchronized (viewPager) {
				currentItem = pos;
			}
			for (int i = 0; i < list_ads.size(); i++) {
				tv_content.setText(list_ads.get(pos).getActivityName());
				tv_peoplenum.setText(list_ads.get(pos).getParticipantCount()+"人在玩");
				if (i == pos) {
					dots.get(pos).setBackgroundResource(R.drawable.dot_focus);
				} else {
					dots.get(i).setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * pager.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};

	/**
	 * Stops auto-scroll while the screen is hidden; onResume starts a fresh scheduler.
	 */
	public void onStop() {
		super.onStop();
		if (scheduledExecutorService!=null) {
			scheduledExecutorService.shutdown();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Any exception from starting the scheduler is ignored, which leaves the carousel without
		// auto-scroll.
		try {
			startAd();
		} catch (Exception e) {}
	}
}
