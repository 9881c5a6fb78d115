/*
 * Shows a star popularity leaderboard with three tabs (total, monthly and daily change), a
 * top-three podium, the signed-in member's own entry and a paged list for the ranks after the
 * podium. getNewStarPhb posts to the endpoint chosen by type, and its callback fills the podium
 * fields, the member block and listData, which NewFragmentStarPhbAdapter reads as its own list.
 * Follow and unfollow exist twice: the fragment's versions restyle podium buttons through mHandler
 * message codes, while the adapter's versions restyle one list row and its entity. Tab clicks,
 * pull-to-refresh, load-more, becoming visible and coming back after a login all lead into
 * getNewStarPhb. The static ifs flag marks that a login was prompted, so that onResume reloads
 * once a saved token exists.
 */
package com.prisadex.dodofans.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.activity.NewOneLoginActivity;
import com.prisadex.dodofans.activity.NewTwoLoginActivity;
import com.prisadex.dodofans.api.InformListener;
import com.prisadex.dodofans.model.NewStarPhbEntity;
import com.prisadex.dodofans.model.StarListResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.AutoListView;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Root view inflated in onCreateView; initViews finds every widget through it, so it must be
	 * set before initViews runs.
	 */
	private View view;
	private DialogView dialogView;
	private Dialog_login dialog_login;
	private RelativeLayout layout_my;
	private LinearLayout layout_title_one,layout_title_two,layout_title_three;
	private TextView tv_title_one,tv_title_two,tv_title_three;
	private View  tv_xian_one,tv_xian_two,tv_xian_three;
	private TextView tv_name_one,tv_rqz_one,tv_gz_one;
	private TextView tv_name_two,tv_rqz_two,tv_gz_two;
	private TextView tv_name_three,tv_rqz_three,tv_gz_three;
	private TextView tv_name,tv_rqz,tv_paimin,tv_jibai;
	private ImageView iv_head_one,iv_head_two,iv_head_three,iv_head;
	private int widthScreen;
	private int heightScreen;
	private String LOG_TAG = "StarFragment";
	private AutoListView mListView;
	private ImageView iv_pic_starphb;
	/**
	 * Built in setpic and installed as the image loader's default display options; the banner
	 * image also uses it.
	 */
	public DisplayImageOptions options2;
	/**
	 * Rows asked for per page; sent as "rows" and given to the list view as its page size in
	 * initData.
	 */
	private int count = 20;
	/**
	 * page is only read, so every refresh asks for page 1; currentPage is the last page the server
	 * accepted, and load-more asks for currentPage + 1.
	 */
	private int page = 1,currentPage = 1;
	/**
	 * isfresh makes onResume write mEntity back into listData at index; isfreshListView makes
	 * every onResume reload page 1 while it stays true.
	 */
	public boolean isfresh = false;
	public boolean isfreshListView = false;
	//计算点击间隔时间
	private long lastClickTime; 
	/**
	 * Static, so it is shared by all instances and kept while a login screen is in front. Set to 1
	 * wherever a login is prompted; onResume reloads the board and resets it to 0 once a token is
	 * saved.
	 */
	public static int ifs = 0; 
	/**
	 * -1 means no row is waiting to be replaced in onResume.
	 */
	private int index = -1;
	private NewFragmentStarPhbAdapter mAdapter;
	/**
	 * Rows below the podium; the adapter holds this same list object, so clearing or adding here
	 * changes what the list shows after notifyDataSetChanged.
	 */
	private ArrayList<NewStarPhbEntity> listData = new ArrayList<NewStarPhbEntity>();
	private ArrayList<StarListResult.Stars.Rows> list_all;
	private NewStarPhbEntity mEntity;
	private AlertDialog dialog,dialog1;
	/**
	 * The signed-in member's own entry from the response's "member" object; memberId is what a tap
	 * on layout_my passes on.
	 */
	private String nick ="",popularity ="",icon = "",rank = "",deltaPopularity = "",memberId="";
	/**
	 * Selected tab: 1 total, 2 monthly, 3 daily change. Starting at 3 makes the first load use the
	 * daily-change endpoint.
	 */
	private int type = 3;
	/**
	 * 0 until the first request. getNewStarPhb skips the wait dialog for that first request and
	 * shows it for later ones, and the callbacks close it only when this is 1.
	 */
	private int upData = 0;//数据更新
	/**
	 * Member ids of podium slots one to three, empty until page 1 loads; a head tap is ignored
	 * while its id is empty.
	 */
	private String memberid_one = "", memberid_two = "", memberid_three = "";
	/**
	 * Follow state per podium slot as the server sent it, "1" meaning followed. Button taps read
	 * it to choose subscribe or unsubscribe, and mHandler and onActivityResult keep it in step
	 * with the buttons.
	 */
	private String isFans_one = "", isFans_two = "", isFans_three = "";
	/**
	 * Time of the last load started by becoming visible; 0 means none has run yet.
	 */
	private long refreshTime = 0L;
	/**
	 * Tab label added to log tags; set together with the endpoint in getNewStarPhb.
	 */
	private String log = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		// Closes any re-login dialog of the fragment or the adapter, so none stays on screen once
		// the fragment leaves its activity.
		if (dialog1 != null && dialog1.isShowing()) {
			dialog1.dismiss();
		}
		if (mAdapter != null && mAdapter.dialog1 != null && mAdapter.dialog1.isShowing()) {
			mAdapter.dialog1.dismiss();
		}
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_star, null); 
		// initViews must run before registerListeners, because the listeners attach to the widgets
		// it looks up.
		initViews(); 
		registerListeners();
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the fragment is added with a visible view, so hints that
		// arrive earlier do nothing here.
		if (isVisibleToUser && isVisible()) {
			if(context instanceof InformListener){
				((InformListener)context).inform(4);
			}
			// Loads on the first visible visit and then at most once every 30 * 60 * 1000 =
			// 1,800,000 ms. For example, a load at t = 0 is followed by no load at t = 1,200,000
			// and a new load at t = 1,900,000.
			if(refreshTime == 0L || (refreshTime != 0L && System.currentTimeMillis() - refreshTime > 30 * 60 * 1000)){
				refreshTime = System.currentTimeMillis();
				try{
					// Slot 3 of the saved data is what requests send as "token"; the member block
					// is shown only when it is non-null and non-empty.
					if(SaveData.getData(getActivity())[3] != null){
						if(! "".equals(SaveData.getData(getActivity())[3])){
							layout_my.setVisibility(View.VISIBLE);
						}else{
							layout_my.setVisibility(View.GONE);
						}
					}else{
						layout_my.setVisibility(View.GONE);
					}
					getNewStarPhb(page, true);
				}catch(Exception e){
					// Any exception from reading saved data or starting the request is printed,
					// and this visit ends without a load; refreshTime is already set, though, so
					// the next try waits out the interval.
					e.printStackTrace();
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Finds the widgets, starts the banner through setpic, then posts message 888 so that initData
	 * runs from mHandler after the current main-thread work, which includes registerListeners.
	 */
	private void initViews() { 
		dialogView = new DialogView(getActivity());
		// One login dialog serves every login prompt from podium and list taps.
		dialog_login=new Dialog_login(context);
		
		iv_pic_starphb = (ImageView) view.findViewById(R.id.iv_pic_starphb);
		// setpic sets up the shared ImageLoader; it runs here, before initData and before any
		// load, so every later displayImage call finds the loader ready.
		setpic();
		
		tv_title_one = (TextView) view.findViewById(R.id.tv_title_one);
		tv_xian_one = view.findViewById(R.id.tv_xian_one);
		tv_title_two = (TextView) view.findViewById(R.id.tv_title_two);
		tv_xian_two = view.findViewById(R.id.tv_xian_two);
		tv_title_three = (TextView) view.findViewById(R.id.tv_title_three);
		tv_xian_three = view.findViewById(R.id.tv_xian_three);
        
		tv_name_two = (TextView) view.findViewById(R.id.tv_name_two);
		tv_rqz_two = (TextView) view.findViewById(R.id.tv_rqz_two);
		tv_gz_two = (TextView) view.findViewById(R.id.tv_gz_two);
		tv_name_one = (TextView) view.findViewById(R.id.tv_name_one);
		tv_rqz_one = (TextView) view.findViewById(R.id.tv_rqz_one);
		tv_gz_one = (TextView) view.findViewById(R.id.tv_gz_one);
		tv_name_three = (TextView) view.findViewById(R.id.tv_name_three);
		tv_rqz_three = (TextView) view.findViewById(R.id.tv_rqz_three);
		tv_gz_three = (TextView) view.findViewById(R.id.tv_gz_three);
		
		tv_paimin = (TextView) view.findViewById(R.id.tv_paimin);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_rqz = (TextView) view.findViewById(R.id.tv_rqz);
		tv_jibai = (TextView) view.findViewById(R.id.tv_jibai);
		
		
		iv_head_two = (ImageView) view.findViewById(R.id.iv_head_two);
		iv_head_one = (ImageView) view.findViewById(R.id.iv_head_one);
		iv_head_three = (ImageView) view.findViewById(R.id.iv_head_three);
		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		
		layout_title_one = (LinearLayout) view.findViewById(R.id.layout_title_one);
		layout_title_two = (LinearLayout) view.findViewById(R.id.layout_title_two);
		layout_title_three = (LinearLayout) view.findViewById(R.id.layout_title_three);
		
		mListView = (AutoListView) view.findViewById(R.id.listView);
		layout_my = (RelativeLayout) view.findViewById(R.id.layout_my);
		// Background overlay; hidden after the first accepted response or before a re-login dialog
		// is shown.
		flayout_bg = (FrameLayout) view.findViewById(R.id.flayout_bg);
		Message message = new Message();
		message.what = 888;
		mHandler.sendMessage(message);
	}
	
	protected void registerListeners() {
		// Every view registered here goes to onClick, which chooses its action by view id.
		layout_title_one.setOnClickListener(this);
		layout_title_two.setOnClickListener(this);
		layout_title_three.setOnClickListener(this);
		
		tv_gz_one.setOnClickListener(this);
		tv_gz_two.setOnClickListener(this);
		tv_gz_three.setOnClickListener(this);
		
		iv_head_two.setOnClickListener(this);
		iv_head_one.setOnClickListener(this);
		iv_head_three.setOnClickListener(this);
		
		layout_my.setOnClickListener(this);
	}
	
	/**
	 * 防止快速点击
	 * @return
	 */
	public boolean isFastDoubleClick() {    
        // lastClickTime moves only when a click is accepted, so a click is rejected while under
        // 500 ms have passed since the last accepted one. Accepted at 1000, rejected at 1300 (300
        // ms), accepted at 1600 (600 ms). The first click passes because lastClickTime starts at
        // 0, and a gap of 0 or less also passes.
        long time = System.currentTimeMillis();    
        long timeD = time - lastClickTime;   
        boolean isClick = false;
        if ( 0 < timeD && timeD < 500) {    
        	isClick = true;  
        } else{
        	lastClickTime = time;  
        	isClick = false;
        }
        return isClick;    
	}
	 
	
	/**
	 * 刷新排行榜
	 * @param state
	 */
	private void gettitle(int state){
		// A rejected click only shows a toast; the tab, its styling and the data stay as they
		// were.
		if(isFastDoubleClick()){
			ToastHelper.showToast(getActivity(), "点太快了,还没反应过来！", Toast.LENGTH_LONG);
		}else{
			// The chosen tab gets white text and a visible underline, and the other two get the
			// dimmer colour and a hidden underline; any state other than 1 or 2 takes the third
			// tab's styling.
			if( 1 == state){
				this.type = state;
				tv_title_one.setTextColor(Color.parseColor("#ffffff"));
				tv_xian_one.setVisibility(View.VISIBLE);
				tv_title_two.setTextColor(Color.parseColor("#ffb586"));
				tv_xian_two.setVisibility(View.INVISIBLE);
				tv_title_three.setTextColor(Color.parseColor("#ffb586"));
				tv_xian_three.setVisibility(View.INVISIBLE);
			}else if( 2 == state){
				this.type = state;
				tv_title_one.setTextColor(Color.parseColor("#ffb586"));
				tv_xian_one.setVisibility(View.INVISIBLE);
				tv_title_two.setTextColor(Color.parseColor("#ffffff"));
				tv_xian_two.setVisibility(View.VISIBLE);
				tv_title_three.setTextColor(Color.parseColor("#ffb586"));
				tv_xian_three.setVisibility(View.INVISIBLE);
			}else{
				this.type = state;
				tv_title_one.setTextColor(Color.parseColor("#ffb586"));
				tv_xian_one.setVisibility(View.INVISIBLE);
				tv_title_two.setTextColor(Color.parseColor("#ffb586"));
				tv_xian_two.setVisibility(View.INVISIBLE);
				tv_title_three.setTextColor(Color.parseColor("#ffffff"));
				tv_xian_three.setVisibility(View.VISIBLE);
			}
			try{
				// Reloads page 1 as a refresh, so listData is cleared and the podium refilled for
				// the new tab.
				getNewStarPhb(page, true);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	 @Override
	public void onResume() {
		super.onResume();
		// Writes back a single pending row, then clears isfresh so it is applied only once.
		if(isfresh && index != -1){
			isfresh = false;
			listData.set(index, this.mEntity);
			mAdapter.notifyDataSetChanged();
		}
		if(isfreshListView){
			try{
				getNewStarPhb(page, true);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		//点击我的偶像或者排行榜登录
		if(SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])){
			// A saved token together with ifs == 1 means a login prompted here has completed. The
			// member block is shown and the board reloaded, and ifs is reset only if the load
			// starts without throwing.
			if(1 == ifs){
				layout_my.setVisibility(View.VISIBLE);
				try{ 
					getNewStarPhb(page, true); 
					ifs = 0;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else{
			// Without a token the member block is hidden on every resume.
			layout_my.setVisibility(View.GONE);
		}
	 }
 
	private void initData() { 
		// Runs once, from mHandler case 888. Pull-to-refresh reloads page 1, while load-more asks
		// for currentPage + 1: after page 1 is accepted it asks for 2, and a failed page leaves
		// currentPage as it was, so the next try asks for that page again.
		mListView.setPageSize(count); 
		//含有排名，等级，姓名
		mAdapter = new NewFragmentStarPhbAdapter(context, listData); 
		mListView.setAdapter(mAdapter); 
		mAdapter.notifyDataSetChanged(); 
		mListView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			public void onRefresh() {
				try{
					getNewStarPhb(page,true);
				}catch(Exception e){
					e.printStackTrace();
				}

			}
		});
		mListView.setOnLoadListener(new AutoListView.OnLoadListener() {
			public void onLoad() {
				try{
					getNewStarPhb(currentPage + 1, false); 
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

		// Row taps do nothing here; getView attaches its own listeners to the name block and head
		// inside each row.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		}); 
	}

	@Override
	public void setTabIndex(int index) { 

	}
	
	/**
	 * 新的明星排行榜
	 */
	private void getNewStarPhb(final int pageNum, final boolean isRefresh){
		// The first request after creation runs without a wait dialog and sets upData; every later
		// one closes any open wait dialog and shows a new one.
		if(1 == upData){
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
		}else{
			upData = 1;
		}
		// A new client and request body are built for each call; only the page and the refresh
		// flag travel into the callback.
		SGHttpClient sClient = new SGHttpClient(getActivity());
		BaseRequest baseRequest = new BaseRequest();

		baseRequest.put("appversion", AppManager.getVersionName(getActivity()));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		
		// Both values go as text, e.g. "20" rows and "1" for the first page.
		baseRequest.put("rows", ""+count);
		baseRequest.put("page", pageNum +"");
		
		// logged before the token is added so the session token stays out of the log
		Log.e(LOG_TAG + "Request" , baseRequest.get().toString());
		baseRequest.put("token", SaveData.getData(getActivity())[3]);
		 
		// type picks the endpoint and the log label: 1 total, 2 monthly, 3 daily change.
		String  contanlsString = "";
		if(1 == type){
			contanlsString = "https://api.starapp.example/discover/star/live";
	    	log = "人气值总排行--";
	    }else if(2 == type){
	    	contanlsString = "https://api.starapp.example/discover/star/monthly";
	    	log = "月人气值排行--";
    	}else if(3 == type){
    		contanlsString = "https://api.starapp.example/discover/star/daily/delta";
    		log = "日人气值排行--";
    	}
		
	    sClient.doPost(contanlsString, baseRequest, new CallBack() {
	    	
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(StarFragment.this.LOG_TAG + log + "请求成功", content); 
				// The wait dialog is closed before parsing, so a parse failure still leaves it
				// closed.
				if(1 == upData){
					dialogView.dimissWaitDialog();
				}
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A "success" value of 0 means the server accepted the request; any other
					// value only shows the generic toast and leaves the podium, member block and
					// listData untouched.
					if(jsonObject.getInt("success")==0){
						// currentPage moves only on an accepted response, so load-more always
						// continues from the last page that arrived.
						currentPage = pageNum;
						// A refresh clears the old rows before new ones are added, while a
						// load-more appends, and either one ends the list view's matching spinner.
						if (isRefresh) {
							listData.clear();
							mListView.onRefreshComplete();
						} else {

							mListView.onLoadComplete();
						}
						JSONObject entities = jsonObject.getJSONObject("entities");
						// The value is not kept; the read only requires the key, since org.json
						// throws JSONException when it is missing, which sends the whole response
						// to the catch below.
						entities.getString("total");
						// The member block is filled only with a saved token; a null "member"
						// hides the block.
						if(SaveData.getData(getActivity())[3] != null && !"".equals(SaveData.getData(getActivity())[3])){
							if(! entities.isNull("member")){
								JSONObject member = entities.getJSONObject("member");
								nick = member.getString("nick");
								popularity = member.getString("popularity");
								icon = member.getString("icon");
								rank = member.getString("rank");
								deltaPopularity = member.getString("deltaPopularity");
								memberId = member.getString("memberId");
				    			if(!"".equals(nick)){
				    				tv_name.setText(nick);
				    			}
				    			if(!"".equals(popularity)){
				    				// A negative popularity is shown with the drop label and its
				    				// sign removed: "-15" shows 15, while "120" shows the normal
				    				// label with 120.
				    				int num = Integer.parseInt(popularity);
				    				if(num >= 0){
				    					tv_rqz.setText("人气值" + "  " + popularity);
				    				}else{
				    					num = -1*num;
				    					tv_rqz.setText("人气值下降" + "  " + num);
				    				}
				    				
				    			}
								DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
														.displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.star_head_icon)//
														.showImageForEmptyUri(R.drawable.star_head_icon)//
														.showImageOnFail(R.drawable.star_head_icon)//
														.build();
								// An empty icon shows the bundled head drawable; any other value
								// is a path appended to the server host. The full path is stored
								// as the view's tag.
								if("".equals(icon)){
									String pathstring = "drawable://" + R.drawable.star_head_icon;
									iv_head.setTag(pathstring);
									ImageLoader.getInstance().displayImage(pathstring, iv_head, options);
									
								}else{
									String pathstring = "https://api.starapp.example"+icon;
									iv_head.setTag(pathstring);
									ImageLoader.getInstance().displayImage(pathstring, iv_head, options);
								}
								
								
								
				    			if(!"".equals(rank)){
				    				tv_paimin.setText(rank);
				    			}
				    			if(!"".equals(deltaPopularity)){
				    				// deltaPopularity is shown as the points needed to pass the
				    				// entry ranked just above.
				    				tv_jibai.setText("提升" + deltaPopularity + "点人气，超越前一位");
				    			}
							}else{
								layout_my.setVisibility(View.GONE);
							}							
						}
						// Without "rows" the list view gets a result size of 0 and no rows are
						// added.
						if(! entities.isNull("rows")){
							JSONArray jsonArray  = entities.getJSONArray("rows");
							// Podium visibility follows the row count on page 1 only; a board with
							// 2 rows shows two slots and hides the third.
							if(1 == currentPage){
					    			getconut(jsonArray.length());
				    			}
							for(int i = 0; i <  jsonArray.length();i++){
								JSONObject row = jsonArray.getJSONObject(i);
								//排行榜前三
								if (1 == currentPage && i == 0) {
									putIv(row.getString("icon"), iv_head_one);
									tv_name_one.setText(row.getString("nick"));
									if (row.getInt("popularity") >= 0) {
										tv_rqz_one.setText("人气值" + "  "
												+ row.getInt("popularity"));
									} else {
										int num = row.getInt("popularity");
										num = -1 * num;
										tv_rqz_one.setText("人气值下降" + "  "
												+ num);
									}
									memberid_one = row.getString("memberId");
									isFans_one = row.getString("isFans");
									putifans(isFans_one, tv_gz_one);
								} else if (1 == currentPage && i == 1) {
									putIv(row.getString("icon"), iv_head_two);
									tv_name_two.setText(row.getString("nick"));
									if (row.getInt("popularity") >= 0) {
										tv_rqz_two.setText("人气值" + "  "
												+ row.getInt("popularity"));
									} else {
										int num = row.getInt("popularity");
										num = -1 * num;
										tv_rqz_two.setText("人气值下降" + "  " + num);
									}
									memberid_two = row.getString("memberId");
									isFans_two = row.getString("isFans");
									putifans(isFans_two, tv_gz_two);
								} else if (1 == currentPage && 2 == i) {
									putIv(row.getString("icon"), iv_head_three);
									tv_name_three.setText(row.getString("nick"));
									if (row.getInt("popularity") >= 0) {
										tv_rqz_three.setText("人气值" + "  "
												+ row.getInt("popularity"));
									} else {
										int num = row.getInt("popularity");
										num = -1 * num;
										tv_rqz_three.setText("人气值下降" + "  "
												+ num);
									}
									memberid_three = row.getString("memberId");
									isFans_three = row.getString("isFans");
									putifans(isFans_three, tv_gz_three);
								} else {
									// The other rows join listData only when their rank is above
									// 2. Page 1 with 20 rows gives 3 podium entries and up to 17
									// list rows, and page 2 adds up to 20 more.
									if (2 < row.getInt("rank")) {
										// This local shadows the mEntity field, so the row
										// onResume writes back is left alone.
										NewStarPhbEntity mEntity = new NewStarPhbEntity();
										mEntity.setNick(row.getString("nick"));
										mEntity.setPopularity(row
												.getInt("popularity"));
										mEntity.setIcon(row.getString("icon"));
										mEntity.setIsFans(row
												.getString("isFans"));
										mEntity.setRank(row.getInt("rank"));
										mEntity.setMemberId(row
												.getString("memberId"));
										listData.add(mEntity);
									}
								}
							}
							// The count passed on is the full row count of the page, podium rows
							// included.
							mListView.setResultSize(jsonArray.length());
							mAdapter.notifyDataSetChanged(); 
						}else{
							mListView.setResultSize(0); 
						}
						// The overlay is hidden once an accepted response has been handled.
						flayout_bg.setVisibility(View.GONE);
						Log.e(StarFragment.this.LOG_TAG + log, listData.toString());
						}else{
					    	ToastHelper.showToast(getActivity(), "sorry,内容被吃掉了！", Toast.LENGTH_LONG);
					    }
					} catch (JSONException e) {
						// A JSON error still ends the spinner, shows the generic toast, redraws
						// the list as it stands and closes the wait dialog.
						Log.e(LOG_TAG + "解析失败", e + "");
						e.printStackTrace();
						if (isRefresh) {
							mListView.onRefreshComplete();
						} else {
							mListView.onLoadComplete();
						}
						ToastHelper.showToast(getActivity(), "sorry,内容被吃掉了！", Toast.LENGTH_LONG);
						mAdapter.notifyDataSetChanged();
						if(1 == upData){
							dialogView.dimissWaitDialog();
						} 
				}  

			}

			@Override
			public void onFail(String error) {
				// A failed request only ends the spinner and the wait dialog; the data on screen
				// stays as it was.
				super.onFail(error);
				Log.e(StarFragment.this.LOG_TAG
						+ "响应失败", error);
				if (isRefresh) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadComplete();
				}
				if(1 == upData){
					dialogView.dimissWaitDialog();
				}
			}
		}); 
	}
	private void getconut(int cont){
		// Shows as many podium slots as there are rows, up to three: 0 hides all, 1 shows the
		// first, 2 the first two, and 3 or more all three. Name, popularity, follow button and
		// head change together.
		if(cont == 0){
			tv_name_one.setVisibility(View.GONE); 
	        tv_rqz_one.setVisibility(View.GONE);
	        tv_gz_one.setVisibility(View.GONE);
	        iv_head_one.setVisibility(View.GONE);
			
	        tv_name_two.setVisibility(View.GONE);
	        tv_rqz_two.setVisibility(View.GONE);
	        tv_gz_two.setVisibility(View.GONE);
	        iv_head_two.setVisibility(View.GONE);
	        
			tv_name_three.setVisibility(View.GONE);
	        tv_rqz_three.setVisibility(View.GONE);
	        tv_gz_three.setVisibility(View.GONE);
	        iv_head_three.setVisibility(View.GONE);
		}else if(1 == cont){
			tv_name_one.setVisibility(View.VISIBLE); 
	        tv_rqz_one.setVisibility(View.VISIBLE);
	        tv_gz_one.setVisibility(View.VISIBLE);
	        iv_head_one.setVisibility(View.VISIBLE);
			
	        tv_name_two.setVisibility(View.GONE);
	        tv_rqz_two.setVisibility(View.GONE);
	        tv_gz_two.setVisibility(View.GONE);
	        iv_head_two.setVisibility(View.GONE);
	        
			tv_name_three.setVisibility(View.GONE);
	        tv_rqz_three.setVisibility(View.GONE);
	        tv_gz_three.setVisibility(View.GONE);
	        iv_head_three.setVisibility(View.GONE);
		}else if(2 == cont){
			tv_name_one.setVisibility(View.VISIBLE); 
	        tv_rqz_one.setVisibility(View.VISIBLE);
	        tv_gz_one.setVisibility(View.VISIBLE);
	        iv_head_one.setVisibility(View.VISIBLE);
			
	        tv_name_two.setVisibility(View.VISIBLE);
	        tv_rqz_two.setVisibility(View.VISIBLE);
	        tv_gz_two.setVisibility(View.VISIBLE);
	        iv_head_two.setVisibility(View.VISIBLE);
	        
			tv_name_three.setVisibility(View.GONE);
	        tv_rqz_three.setVisibility(View.GONE);
	        tv_gz_three.setVisibility(View.GONE);
	        iv_head_three.setVisibility(View.GONE);
		}else if(3 <= cont){
			tv_name_one.setVisibility(View.VISIBLE); 
	        tv_rqz_one.setVisibility(View.VISIBLE);
	        tv_gz_one.setVisibility(View.VISIBLE);
	        iv_head_one.setVisibility(View.VISIBLE);
			
	        tv_name_two.setVisibility(View.VISIBLE);
	        tv_rqz_two.setVisibility(View.VISIBLE);
	        tv_gz_two.setVisibility(View.VISIBLE);
	        iv_head_two.setVisibility(View.VISIBLE);
	        
			tv_name_three.setVisibility(View.VISIBLE);
	        tv_rqz_three.setVisibility(View.VISIBLE);
	        tv_gz_three.setVisibility(View.VISIBLE);
	        iv_head_three.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置头像
	 * @param icons
	 * @param imageView
	 */
	private void putIv(String icons, ImageView imageView){
		// 默认图片
		DisplayImageOptions options =null;
		// Options are built on every call: memory and disk caching, a round displayer, and the
		// default head for loading, empty and failed images.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.displayer(new CircleBitmapDisplayer())// 设置成圆形图片
				.showImageOnLoading(R.drawable.star_head_icon)//
				.showImageForEmptyUri(R.drawable.star_head_icon)//
				.showImageOnFail(R.drawable.star_head_icon)//
				.build();
		// Same rule as the member head: an empty path shows the bundled drawable, and anything
		// else is a path on the server host.
		if("".equals(icons)){
			String pathstring = "drawable://" + R.drawable.star_head_icon;
			imageView.setTag(pathstring);
			ImageLoader.getInstance().displayImage(pathstring, imageView, options);
			
		}else{
			String pathstring = "https://api.starapp.example"+icons;
			imageView.setTag(pathstring);
			ImageLoader.getInstance().displayImage(pathstring, imageView, options);
		}
	}
	
	/**
	 * 根据字符串来显示
	 * @param str
	 */
	private void putifans(String str,TextView textView){
		// "1" gives the grey followed style at text size 9; any other value, "0" and "-1"
		// included, gives the orange follow style at size 11.
		if("1".equals(str)){
			textView.setText("已关注");
    		textView.setTextColor(Color.parseColor("#999999"));
    		textView.setTextSize(9);
    		textView.setBackgroundResource(R.drawable.starphb_xiankuang_two);
		}else{
			textView.setText("关注");
    		textView.setTextColor(Color.parseColor("#ff6600"));
    		textView.setTextSize(11);
    		textView.setBackgroundResource(R.drawable.starphb_xiankuang);
		}
	}
	
	/**
	 * type is the podium slot. On success the message is 111, 222 or 333, and any type other than
	 * 1 or 2 maps to 333, restyling slot three. A non-zero "success" shows the server's "message"
	 * text instead.
	 */
	public void requestSubs(String memberid,final int type) {
		SGHttpClient sClient = new SGHttpClient(getActivity());
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(getActivity())[3]);
		baseRequest.put("ids", memberid+"");		
		baseRequest.put("type", "1");	
	    sClient.doPost("https://api.starapp.example/member/idols/subs", baseRequest, new CallBack() {
	    	
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("关注偶像-请求成功", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if(jsonObject.getInt("success")==0){
						if(1 == type){
							Message message = new Message();
			            	message.what = 111;
			            	mHandler.sendMessage(message);
						}else if(2 == type){
							Message message = new Message();
			            	message.what = 222;
			            	mHandler.sendMessage(message);
						}else{
							Message message = new Message();
			            	message.what = 333;
			            	mHandler.sendMessage(message);
						}
					}else{
				    	ToastHelper.showToast(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG);
				    }
					} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e("==",error+"");
				// Only one re-login dialog is kept at a time, and it is shown only for the error
				// text "403"; other failures are only logged.
				if(dialog1 == null || !dialog1.isShowing()){
					if("403".equals(error)){
						flayout_bg.setVisibility(View.GONE);
						dialog1 = new AlertDialog.Builder(getActivity(),3).setTitle("亲,您的账号已在其它地方登录！")//设置对话框的标题
						.setItems(new String[]{ "重新登录"}, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) { 
								switch(which){
									case 0:
										// Set before the login screen opens, so that onResume
										// reloads the board once the new token is saved.
										StarFragment.ifs = 1;
										// A stored value of 1 under these two names opens
										// NewTwoLoginActivity, and anything else opens
										// NewOneLoginActivity; both get the extra "skip" set to
										// 666.
										if(1 == MySharepreferences.getInt(context, "newLoginActivity", "ifoppe")){
											Intent intent = new Intent(StarFragment.this.context, NewTwoLoginActivity.class);
											intent.putExtra("skip", 666);
											StarFragment.this.startActivity(intent);
										}else{
											Intent intent = new Intent(StarFragment.this.context, NewOneLoginActivity.class);
											intent.putExtra("skip", 666);
											StarFragment.this.startActivity(intent);
										}
										
									break;
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel replaces the saved login data with fixed reset values and
								// leaves the board as it is.
								SaveData.saveData(StarFragment.this.getActivity(), "", "", "", "false", "1", "", "", "", "");
							}
						})
						.setCancelable(false)//设置是否可以通过回退键取消
						.show();
					}
				}
			}
		}); 
	}
	
	/**
	 * Mirrors requestSubs against the unsubscribe endpoint: messages 444, 555 and 666 restore the
	 * follow style and set the slot's state to "0". Choosing re-login from this dialog does not
	 * set ifs.
	 */
	public void getCancelSubs(String memberid,final int type){
		SGHttpClient sClient = new SGHttpClient(getActivity());
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(getActivity())[3]);
		baseRequest.put("ids", memberid+"");		
		baseRequest.put("type", "1");	
	    sClient.doPost("https://api.starapp.example/member/idols/unsubs", baseRequest, new CallBack() {
	    	
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("已关注偶像-请求成功", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if(jsonObject.getInt("success")==0){
						if(1 == type){
							Message message = new Message();
			            	message.what = 444;
			            	mHandler.sendMessage(message);
						}else if(2 == type){
							Message message = new Message();
			            	message.what = 555;
			            	mHandler.sendMessage(message);
						}else{
							Message message = new Message();
			            	message.what = 666;
			            	mHandler.sendMessage(message); 
						}
					}else{
				    	ToastHelper.showToast(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG);
				    }
					} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e("==",error+"");
				if(dialog1 == null || !dialog1.isShowing()){
					if("403".equals(error)){
						flayout_bg.setVisibility(View.GONE);
						dialog1 = new AlertDialog.Builder(getActivity(),3).setTitle("亲,您的账号已在其它地方登录！")//设置对话框的标题
						.setItems(new String[]{ "重新登录"}, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) { 
								switch(which){
									case 0:
										if(1 == MySharepreferences.getInt(context, "newLoginActivity", "ifoppe")){
											Intent intent = new Intent(StarFragment.this.context, NewTwoLoginActivity.class);
											intent.putExtra("skip", 666);
											StarFragment.this.startActivity(intent);
										}else{
											Intent intent = new Intent(StarFragment.this.context, NewOneLoginActivity.class);
											intent.putExtra("skip", 666);
											StarFragment.this.startActivity(intent);
										}
									break;
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SaveData.saveData(StarFragment.this.getActivity(), "", "", "", "false", "1", "", "", "", "");
							}
						})
						.setCancelable(false)//设置是否可以通过回退键取消
						.show();
					}
				}
			}
		}); 
	}
	
	/**
	 * Not-logged-in prompt; "立即登录" sets ifs before opening LoginActivity, so the next onResume can
	 * reload, and "稍后" only closes the prompt.
	 */
	public void showDialog() {
		dialog = new AlertDialog.Builder(getActivity(),3).setTitle("账号未登录！")//设置对话框的标题
		.setItems(new String[]{ "立即登录"}, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				switch(which){
					case 0:
						dialog.dismiss();
						StarFragment.ifs = 1;
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						getActivity().startActivity(intent);
					break;
				}
			}
		}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setCancelable(false)//设置是否可以通过回退键取消
		.show();
	}
	
	/**
	 * List adapter for the rows after the podium. Its follow buttons call their own subscribe and
	 * unsubscribe, which restyle the row's holder and its entity instead of posting handler
	 * messages. Its dialog fields are separate from the fragment's.
	 */
	public class NewFragmentStarPhbAdapter extends BaseAdapter{
        private Context context;
        private LayoutInflater myInflater;
        private NewStarPhbEntity myEntity;
        private ArrayList<NewStarPhbEntity> consumeList;
        private int fanCount;
        private AlertDialog dialog,dialog1;
        private ImageLoader imageLoader;
        
        /**
         * Swaps the list without a redraw; update does both.
         */
        public void setDatalist(ArrayList<NewStarPhbEntity> list) {
            this.consumeList = list;
        }
        public void update(ArrayList<NewStarPhbEntity> list) { 
	    	this.setDatalist(list);
	    	notifyDataSetChanged(); 
        }
        public void upData(){
        	notifyDataSetChanged();
        }
       
        /**
         * Keeps the list it is given, so the fragment's listData and this adapter share one
         * object; a null list is replaced by an empty one.
         */
        public NewFragmentStarPhbAdapter(Context context,ArrayList<NewStarPhbEntity> list) { 
            this.context = context;
            this.myInflater = LayoutInflater.from(context);
            if (list != null) {
                this.consumeList = list;
            } else {
                consumeList = new ArrayList<NewStarPhbEntity>();
            }
        }
        @Override
        public int getCount() {
            return consumeList.size();
        }
        @Override
        public Object getItem(int position) {
            return consumeList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A row view is inflated only when none is recycled, and its widgets are looked up
            // once and kept in the tag.
            if (convertView == null) {
            	viewHolder = new ViewHolder();
                convertView = myInflater.inflate(R.layout.item_new_star_phb, null);

                viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                viewHolder.layoyut_two = (LinearLayout) convertView.findViewById(R.id.layoyut_two);
                viewHolder.tv_paihai = (TextView) convertView.findViewById(R.id.tv_paihai);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_rqz = (TextView) convertView.findViewById(R.id.tv_rqz);
                viewHolder.tv_gz = (TextView) convertView.findViewById(R.id.tv_gz);
                
                convertView.setTag(viewHolder);
            }else {
            	viewHolder = (ViewHolder) convertView.getTag();
            }
            //加载数据
            myEntity = consumeList.get(position);
            viewHolder.tv_paihai.setText(myEntity.getRank()+ "");
            viewHolder.tv_name.setText(myEntity.getNick());
			if(myEntity.getPopularity() >= 0){	
				viewHolder.tv_rqz.setText("人气值" + "  " +myEntity.getPopularity());
			}else{
				// The negative value's sign is flipped for the drop label, e.g. -8 shows 8.
				viewHolder.tv_rqz.setText("人气值下降" + "  " + -myEntity.getPopularity());
			}
			

			
			if("1".equals(myEntity.getIsFans())){
				viewHolder.tv_gz.setText("已关注");
	    		viewHolder.tv_gz.setTextColor(Color.parseColor("#999999"));
	    		viewHolder.tv_gz.setTextSize(9);
	    		viewHolder.tv_gz.setBackgroundResource(R.drawable.starphb_xiankuang_two);
			}else{
				viewHolder.tv_gz.setText("关注");
				viewHolder.tv_gz.setTextColor(Color.parseColor("#ff6600"));
				viewHolder.tv_gz.setTextSize(11);
				viewHolder.tv_gz.setBackgroundResource(R.drawable.starphb_xiankuang);
			}
				
			final ViewHolder holder = viewHolder; 
			viewHolder.tv_gz.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					if(SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])){
						// The entity's current state decides the action: "0" subscribes and "1"
						// unsubscribes. "-1" resets the saved login and asks for a login, and any
						// other value does nothing.
						if ("0".equals(consumeList.get(position).getIsFans())) { 
							requestSubs(consumeList.get(position).getMemberId(),holder,position); 
						} else if("1".equals(consumeList.get(position).getIsFans())){
							getCancelSubs(consumeList.get(position).getMemberId(),holder,position);
						}else if("-1".equals(consumeList.get(position).getIsFans())){
							SaveData.saveData(context, "", "", "", "false", "1", "", "", "", "");
							dialog_login.show(1);
							StarFragment.ifs = 1;
						}
					}else{
						dialog_login.show(1);
						StarFragment.ifs = 1;
					}
				}
			});

			DisplayImageOptions options =null;
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)
					// 设置下载的图片是否缓存在SD卡中
					.displayer(new CircleBitmapDisplayer())// 设置成圆形图片
					.showImageOnLoading(R.drawable.star_head_icon)//
					.showImageForEmptyUri(R.drawable.star_head_icon)//
					.showImageOnFail(R.drawable.star_head_icon)//
					.build();
			if("".equals(myEntity.getIcon())){
				String icon = "drawable://" + R.drawable.star_head_icon;
				viewHolder.iv_head.setTag(icon);
				ImageLoader.getInstance().displayImage(icon, viewHolder.iv_head, options);
			}else{
				String icon = "https://api.starapp.example"+myEntity.getIcon();
				viewHolder.iv_head.setTag(icon);
				ImageLoader.getInstance().displayImage(icon, viewHolder.iv_head, options);
			}

            viewHolder.layoyut_two.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewFragmentStarPhbAdapter.this.context, MemberActivity.class);
					// memberId must be numeric text for this parse to succeed.
					intent.putExtra("memberId", Integer.parseInt(consumeList.get(position).getMemberId()));
					intent.putExtra("type",4); 
					intent.putExtra("position",position);
					// This is the fragment's startActivityForResult, so the result returns to its
					// onActivityResult, where result code 4 updates the row named by the
					// "position" extra.
					startActivityForResult(intent,104);
				}
			});
			viewHolder.iv_head.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewFragmentStarPhbAdapter.this.context, MemberActivity.class);
					intent.putExtra("memberId", Integer.parseInt(consumeList.get(position).getMemberId()));
					intent.putExtra("type",4); 
					intent.putExtra("position",position);
					startActivityForResult(intent,104);
				}
			});

            return convertView;
        }
        
        public class ViewHolder {
            private ImageView iv_head;//头像
            public TextView tv_paihai,tv_name,tv_rqz,tv_gz;
            public LinearLayout layoyut_two;
        }
          
        /**
         * On success the button in the holder takes the followed style and the entity's state
         * becomes "1", so the next tap on that row unsubscribes.
         */
        public void requestSubs(String memberid, final ViewHolder viewHolder,final int position) {
    		SGHttpClient sClient = new SGHttpClient(context);
    		BaseRequest baseRequest = new BaseRequest();
    		baseRequest.put("token", SaveData.getData(context)[3]);
    		baseRequest.put("ids", memberid+"");		
    		baseRequest.put("type", "1");			
    	    sClient.doPost("https://api.starapp.example/member/idols/subs", baseRequest, new CallBack() {
    	    	
    			@Override
    			public void onStart() {
    				super.onStart();
    			}

    			@Override
    			public void onSuccess(String content) {
    				super.onSuccess(content);
    				Log.e("关注偶像-请求成功", content);
    				try {
    					JSONObject jsonObject = new JSONObject(content);
    					if(jsonObject.getInt("success")==0){
    						viewHolder.tv_gz.setText("已关注");
    						viewHolder.tv_gz.setTextColor(Color.parseColor("#999999"));
    						viewHolder.tv_gz.setTextSize(9);
    						viewHolder.tv_gz.setBackgroundResource(R.drawable.starphb_xiankuang_two);
    						consumeList.get(position).setIsFans("1");
    					}else{
    				    	ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
    				    }
    					} catch (JSONException e) {
    					e.printStackTrace();
    				}

    			}

    			@Override
    			public void onFail(String error) {
    				super.onFail(error);
    				Log.e("==",error+"");
    				// As in the fragment, one re-login dialog at a time, shown only for the error
    				// "403".
    				if(dialog1 == null || !dialog1.isShowing()){
    					if("403".equals(error)){
    						dialog1 = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("亲,您的账号已在其它地方登录！")//设置对话框的标题
    						.setItems(new String[]{ "重新登录"}, new DialogInterface.OnClickListener(){
    							@Override
    							public void onClick(DialogInterface dialog, int which) { 
    								switch(which){
    									case 0:
    										if(1 == MySharepreferences.getInt(context, "newLoginActivity", "ifoppe")){
    											Intent intent = new Intent(context, NewTwoLoginActivity.class);
    											intent.putExtra("skip", 666);
    											StarFragment.this.startActivity(intent);
    										}else{
    											Intent intent = new Intent(context, NewOneLoginActivity.class);
    											intent.putExtra("skip", 666);
    											StarFragment.this.startActivity(intent);
    										}
    									break;
    								}
    							}
    						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
    							@Override
    							public void onClick(DialogInterface dialog, int which) {
    								SaveData.saveData(context, "", "", "", "false", "1", "", "", "", "");
    							}
    						})
    						.setCancelable(false)//设置是否可以通过回退键取消
    						.show();
    					}
    				}
    			}
    		}); 
    	}
        
        /**
         * On success the button returns to the follow style and the state becomes "0"; a failure
         * here only reaches the base callback, with no dialog.
         */
        public void getCancelSubs(String memberid,final ViewHolder viewHolder,final int position){ 
    		SGHttpClient sClient = new SGHttpClient(context);
    		BaseRequest baseRequest = new BaseRequest();
    		baseRequest.put("token", SaveData.getData(context)[3]);
    		baseRequest.put("ids", memberid+"");		
    		baseRequest.put("type", "1");	
    	    sClient.doPost("https://api.starapp.example/member/idols/unsubs", baseRequest, new CallBack() {
    	    	
    			@Override
    			public void onStart() {
    				super.onStart();
    			}

    			@Override
    			public void onSuccess(String content) {
    				super.onSuccess(content);
    				Log.e("已关注偶像-请求成功", content);
    				try {
    					JSONObject jsonObject = new JSONObject(content);
    					if(jsonObject.getInt("success")==0){
    						viewHolder.tv_gz.setText("关注");
    						viewHolder.tv_gz.setTextColor(Color.parseColor("#ff6600"));
    						viewHolder.tv_gz.setTextSize(11);
    						viewHolder.tv_gz.setBackgroundResource(R.drawable.starphb_xiankuang);
    						consumeList.get(position).setIsFans("0");
    					}else{
    				    	ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
    				    }
    					} catch (JSONException e) {
    					e.printStackTrace();
    				}

    			}

    			@Override
    			public void onFail(String error) {
    				super.onFail(error);
    			}
    		}); 
    	}
    	
    	/**
    	 * Same prompt as the fragment's showDialog, started from the adapter's own context.
    	 */
    	public void showDialog() {
    		dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")//设置对话框的标题
    		.setItems(new String[]{ "立即登录"}, new DialogInterface.OnClickListener(){
    			@Override
    			public void onClick(DialogInterface dialog, int which) { 
    				switch(which){
    					case 0:
    						dialog.dismiss();
    						StarFragment.ifs = 1;
    						Intent intent = new Intent(context, LoginActivity.class);
    						context.startActivity(intent);
    					break;
    				}
    			}
    		}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		})
    		.setCancelable(false)//设置是否可以通过回退键取消
    		.show();
    	}
    }
	
    /**
     * Created with the fragment object, on the thread that creates it; it runs initData for 888
     * and applies podium follow results for 111 to 666.
     */
    public Handler mHandler = new Handler(){
    	 	public void handleMessage(Message msg) {
           	 switch (msg.what) {
                case 888:
               	 	initData();
           			break;
                // 111, 222 and 333 give slots one to three the followed style and the state "1".
                case 111:
                	tv_gz_one.setText("已关注");
    				tv_gz_one.setTextSize(9);
                	tv_gz_one.setTextColor(Color.parseColor("#999999"));
		        	tv_gz_one.setBackgroundResource(R.drawable.starphb_xiankuang_two);
                    isFans_one = "1";
                	break;
                case 222:
                	tv_gz_two.setText("已关注");
    				tv_gz_two.setTextSize(9);
                	tv_gz_two.setTextColor(Color.parseColor("#999999"));
					tv_gz_two.setBackgroundResource(R.drawable.starphb_xiankuang_two);
					isFans_two = "1";
                	break;
                case 333:
                	tv_gz_three.setText("已关注");
    				tv_gz_three.setTextSize(9);
                	tv_gz_three.setTextColor(Color.parseColor("#999999"));
					tv_gz_three.setBackgroundResource(R.drawable.starphb_xiankuang_two);
					isFans_three = "1";
                	break; 
                // 444, 555 and 666 give slots one to three the follow style and the state "0".
                case 444:
                	tv_gz_one.setText("关注");
    				tv_gz_one.setTextSize(11);
                	tv_gz_one.setTextColor(Color.parseColor("#ff6600"));
		        	tv_gz_one.setBackgroundResource(R.drawable.starphb_xiankuang);
                	isFans_one = "0";
                	break;
                case 555:
                	tv_gz_two.setText("关注");
    				tv_gz_two.setTextSize(11);
                	tv_gz_two.setTextColor(Color.parseColor("#ff6600"));
		        	tv_gz_two.setBackgroundResource(R.drawable.starphb_xiankuang);
                	isFans_two = "0";
                	break;  
                case 666:
                	tv_gz_three.setText("关注");
    				tv_gz_three.setTextSize(11);
                	tv_gz_three.setTextColor(Color.parseColor("#ff6600"));
		        	tv_gz_three.setBackgroundResource(R.drawable.starphb_xiankuang);
                	isFans_three = "0";
                	break;
             }
           }
   	}; 
   	    private FrameLayout flayout_bg;
		/**
		 * The intent is built before the switch and used only by the member-block and head cases.
		 */
		public void onClick(View v){   
	         Intent intent = new Intent(getActivity(), MemberActivity.class);
			 switch (v.getId()) {
			 	case R.id.layout_my:
                  // memberId is attached only when logged in and already known; otherwise
                  // MemberActivity opens without it.
                  if(SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])){
                	  if(!"".equals(memberId)){
                		  intent.putExtra("memberId", Integer.parseInt(memberId)); 
                	  }
                  }
                  startActivity(intent);
                  break;
                case R.id.layout_title_one:
                	gettitle(1);
                break;
                
                case R.id.layout_title_two:
                	gettitle(2);
                break;
                case R.id.layout_title_three:
                	gettitle(3);
                break;
                
				// A head tap does nothing until its slot's id has loaded. The slot number goes as
				// "type", with request code 100 + slot: 101, 102 or 103.
				case R.id.iv_head_two: 
					if("".equals(memberid_two)){
						break;
					}
					intent.putExtra("memberId", Integer.parseInt(memberid_two));
					intent.putExtra("type",2);
					startActivityForResult(intent,102); 

				 	break; 
                case R.id.tv_gz_two: 
					if(SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])){
						// "0" subscribes and any other state, empty or "-1" included,
						// unsubscribes; without a token the login dialog is shown and ifs is set.
						if ("0".equals(isFans_two)) {
							try{
								requestSubs(memberid_two, 2);
							}catch(Exception e){
								e.printStackTrace();
							}
						} else{
							try{
								getCancelSubs(memberid_two, 2);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}else{
						dialog_login.show(1);
						ifs = 1;
					}
					
                    break;
                case R.id.iv_head_one: 
					if("".equals(memberid_one)){
						break;
					}
					intent.putExtra("memberId", Integer.parseInt(memberid_one));
					intent.putExtra("type",1);
					startActivityForResult(intent,101); 

				 	break; 
                case R.id.tv_gz_one:
					if(SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])){
						if ("0".equals(isFans_one)) {
							try{
								requestSubs(memberid_one, 1);
							}catch(Exception e){
								e.printStackTrace();
							}
						} else{
							try{
								getCancelSubs(memberid_one, 1);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}else{
						dialog_login.show(1);
						ifs = 1;
					}
					
                    break;
                case R.id.iv_head_three: 
					if("".equals(memberid_three)){
						break;
					}
					intent.putExtra("memberId", Integer.parseInt(memberid_three));
					intent.putExtra("type",3);
					startActivityForResult(intent,103);  
				 	break; 
                case R.id.tv_gz_three: 
					if(SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])){
						if ("0".equals(isFans_three)) {
							try{
								requestSubs(memberid_three, 3);
							}catch(Exception e){
								e.printStackTrace();
							}
						} else{
							try{
								getCancelSubs(memberid_three, 3);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}else{
						dialog_login.show(1);
						ifs = 1;
					}
					
                    break;
			 }
         }
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.e("111111", "resultCode=="+resultCode);
			if(null != data){
				Log.e("111111", "resultCode=="+resultCode);
		    	if(1 == resultCode){
		    		if(null != data){
		    			Bundle bundle = data.getExtras();
		    	    	if(null != bundle){
		    	    		int isfans = bundle.getInt("isfan");
		    	    		isFans_one = isfans +"";
		    	    		Log.e("----",bundle.getInt("isfan")+"");
							putifans(isfans+"", tv_gz_one);
		    	    	}
			    		// The data is passed on to the base class with this branch's own pair of
			    		// codes.
			    		super.onActivityResult(1, 101, data);
		    		}
		    	}
		    	if(2 == resultCode){
		    		if(null != data){
		    			Bundle bundle = data.getExtras();
		    	    	if(null != bundle){
		    	    		int isfans = bundle.getInt("isfan");
		    	    		isFans_two = isfans +"";
		    	    		Log.e("----",bundle.getInt("isfan")+"");
							putifans(isfans+"", tv_gz_two);
		    	    	}
			    		super.onActivityResult(2, 102, data); 
		    		}
		    	}
		    	if(3 == resultCode){
		    		if(null != data){
		    			Bundle bundle = data.getExtras();
		    	    	if(null != bundle){
		    	    		int isfans = bundle.getInt("isfan");
		    	    		isFans_three = isfans +"";
		    	    		Log.e("----",bundle.getInt("isfan")+"");
							putifans(isfans+"", tv_gz_three);
		    	    	}
			    		super.onActivityResult(3, 103, data);
		    		}
		    	}
		    	if(4 == resultCode){
		    		if(null != data){
		    			Bundle bundle = data.getExtras();
		    	    	if(null != bundle){
		    	    		int isfans = bundle.getInt("isfan");
		    	    		Log.e("----",bundle.getInt("isfan")+ "" +"----====" +bundle.getInt("position"));
		    	    		int positions = bundle.getInt("position");
		    	    		// "position" must be inside listData; that row's state is replaced and
		    	    		// the adapter redrawn with the same list.
		    	    		listData.get(positions).setIsFans(isfans+"");
		    	    		mAdapter.update(listData);
		    	    	}
			    		super.onActivityResult(4, 104, data);
		    		}
		    	}
			}
		}
		
		/**
		 * Sets up the global ImageLoader and shows the banner. Cached images are limited to 480 by
		 * 800; the memory cache holds 1024*1024*2 = 2,097,152 bytes in weak references, and the
		 * disc cache holds 50*1024*1024 = 52,428,800 bytes in up to 1000 files. options2 becomes
		 * the default for every displayImage call that passes no options.
		 */
		private void setpic(){ 
			String pathstring = "drawable://" + R.drawable.starphb_bj_one;
			Log.e(LOG_TAG, pathstring);
			options2 = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)//设置为RGB565比起默认的ARGB_8888要节省大量的内存  
			.showImageOnFail(R.drawable.starphb_bj_one)
			.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()) 
	        .memoryCacheExtraOptions(480, 800) // maxwidth, max height，即保存的每个缓存文件的最大长宽
	        .discCacheExtraOptions(480, 800, null)
	        .memoryCache(new WeakMemoryCache())
	        .memoryCacheSize(1024*1024*2)   //内存缓存的最大值
	        .discCacheSize(50*1024*1024)  //sd卡缓存的最大值
	        .discCacheFileCount(1000)  //可以缓存的文件数量
	        .defaultDisplayImageOptions(options2)
			.build();
			// The loader is set up here before its first use in this fragment, the banner on the
			// next line.
			ImageLoader.getInstance().init(config);
			ImageLoader.getInstance().displayImage(pathstring, iv_pic_starphb, options2);
		} 
}
