/*
 * Shows a paged list of training organisations fetched from a server, filtered by a kind and by a
 * two-level area chosen in drop-down popups, plus a popup where a user applies to register an
 * organisation with a phone number and SMS code. Every filter change follows the same path: set
 * page to 1, clear list_all, notify the adapter, then call getYphList, whose callback appends rows
 * to list_all. The fields page, ClassId, AreaId, list_all, cityflag and the selected positions are
 * shared by the listeners, adapter callbacks and network callbacks. The popups and their lists are
 * built lazily on first show, so the area-selection callbacks depend on the area popup having been
 * opened once.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.YphCityAdapter;
import com.prisadex.dodofans.adapter.YphContentAdapter;
import com.prisadex.dodofans.adapter.YphTwoCityAdapter;
import com.prisadex.dodofans.adapter.YphkindAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.TypeRows;
import com.prisadex.dodofans.model.YphCityResult;
import com.prisadex.dodofans.model.YphResult;
import com.prisadex.dodofans.model.YphResult.Entitis.Rows;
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
import com.prisadex.dodofans.view.PullToRefreshView;
import com.prisadex.dodofans.view.PullToRefreshView.OnFooterRefreshListener;
import com.prisadex.dodofans.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three adapter callback interfaces so that row taps inside the popups arrive at
 * check, checkcity and checkonecity.
 */
public class YphActivity extends BaseActivityNoSliding implements
		YphkindAdapter.CheckInterface, YphTwoCityAdapter.CheckCityInterface, YphCityAdapter.CheckOneCityInterface{
	public static final String PARTNER = "YOUR_PARTNER_ID";
	private static final int SDK_PAY_FLAG = 1;
	public static final String SELLER = "seller@mail.example";
	private TitleLayout titleLayout;
	private String LOG_TAG = "YphActivity";
	private PullToRefreshView lv_refresh;	
	private ListView lv_yph,lv_kind,lv_city,lv_onecity;
	/**
	 * Holds every row loaded so far across pages; the list adapter is built on this same list, so
	 * clearing it and notifying empties the screen, and each successful page is appended to it.
	 */
	private ArrayList<Rows> 		   list_all;
	/**
	 * First-level areas; getYphCity puts a synthetic entry with id 0 at index 0 ahead of the
	 * server rows.
	 */
	private ArrayList<TypeRows> 		  list_city;
	/**
	 * Second-level areas; created in initPop2 and then replaced by the server result in
	 * getYphTwoCity, so it is null until the area popup has been opened.
	 */
	private ArrayList<TypeRows> 		  list_twocity;
	/**
	 * Organisation kinds; getYphType puts a synthetic entry with id 0 at index 0, so position 0
	 * always means every kind.
	 */
	private ArrayList<TypeRows> 		  list_type;
	private YphContentAdapter yphworkAdapter;
	private YphkindAdapter		  kindadapter;
	private YphCityAdapter	   yphCityAdapter;
	private YphTwoCityAdapter   yphCityAdapter2;
	private LinearLayout  layout_kind,layout_city;
	private	TextView tv_kind,tv_city,tv_oragnizate;
	/**
	 * Last page that returned rows; the footer refresh asks for page + 1 and getYphList moves this
	 * field only when that page was non-empty. rows is the page size sent with each request.
	 */
	private int  page = 1;
	private int rows = 8;
	/**
	 * An id of 0 is sent as "0" and matches the synthetic first entries of list_type and
	 * list_city, which select no filter.
	 */
	private int ClassId = 0;
	private int AreaId = 0;
	private ImageView  iv_add;
	private PopupWindow popWindow,popWindow2,popWindow3;
	private View  cancel_one ,cancel_two;
	private EditText et_phone,et_yzm;
	private Button btn_sure,btn_yzm;
	private  int   heightScreen,widthScreen;
	protected DialogView dialogView;
	/**
	 * Countdown that locks the send-code button for about a minute after a code is requested.
	 */
	private TimeCount time;
	/**
	 * Only cityflag is initialised to true; flag starts false. flag tracks whether the apply text
	 * is visible, and cityflag tells the area popup's cancel action to label from the first-level
	 * list rather than the second.
	 */
	private boolean  flag,cityflag = true;
	/**
	 * Only twocityposition has an explicit initialiser, but all three int fields start at 0 either
	 * way.
	 */
	private int  kindposition,cityposition,twocityposition = 0;
	private  String  phone,imei,sign;  
	private AlertDialog dialog;
	private View   parentview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		    // initViews must run before registerListeners because the listeners attach to the
		    // views it looks up; the first load then asks for page 1 with no kind or area filter.
		    super.onCreate(savedInstanceState);	
		    setContentView(R.layout.activity_yph);
		    initViews();
		    registerListeners();
		    getYphList(page, rows, ClassId, AreaId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the add icon reflects the account's
		// organisation status after login or after applying.
		try {
			IsOragnization();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Validates in order: a non-empty phone, exactly 11 characters, a non-empty code. It then
		// submits and closes the popup without waiting for the server's answer.
		case R.id.btn_sure:
			phone = et_phone.getText().toString();
			if (et_phone.getText().toString().equals("")) {
				ToastHelper.showToast(YphActivity.this, "亲,手机号不能为空！",Toast.LENGTH_SHORT);
				 return;
			}
			if(phone.length()!=11){
				ToastHelper.showToast(YphActivity.this, "亲，你输入的手机号不正确",Toast.LENGTH_SHORT);
				 return;
			}
			if(et_yzm.getText().toString().equals("")){
				ToastHelper.showToast(YphActivity.this, "亲,验证码不能为空！",Toast.LENGTH_SHORT);
				return;
			}
			AddOragnizate(et_phone.getText().toString(),et_yzm.getText().toString());
			popWindow3.dismiss();
			break;
		// Each tap toggles the apply text and swaps the icon between add and delete images,
		// keeping flag in step with what is shown.
		case R.id.iv_add:	
			if(flag){
				tv_oragnizate.setVisibility(View.GONE);
				iv_add.setImageResource(R.drawable.iv_add);
				flag = false;
			}else{
				tv_oragnizate.setVisibility(View.VISIBLE);
				iv_add.setImageResource(R.drawable.iv_delete);
				flag = true;				
			}
			break;
		case R.id.tv_organizate:
			// Element 3 of the saved data is what every request sends as the token; when it is
			// null or empty the login prompt is shown instead of the apply popup.
			if(SaveData.getData(context)[3]==null||"".equals(SaveData.getData(context)[3])){
				showDialog();
			}else{
				showPopupWindow3(parentview);
			}	
			break;		
		// The same phone checks as btn_sure, minus the code check.
		case R.id.btn_send:
			phone = et_phone.getText().toString();
			if("".equals(phone)){
				ToastHelper.showToast(YphActivity.this, "亲,手机号不能为空！",Toast.LENGTH_SHORT);
				return;
			}
			if(phone.length()!=11){
				ToastHelper.showToast(YphActivity.this, "亲，你输入的手机号不正确",Toast.LENGTH_SHORT);
				 return;
			}
			getIMEI();
			// The countdown starts before the request is sent, so the button stays locked for the
			// full minute even when the request fails.
			time.start();
			getVerification(imei, phone);
			break;		
		case R.id.layout_kind:
			// showPopupWindow ignores its argument and always anchors on layout_kind, so the
			// argument passed here has no effect.
			showPopupWindow(layout_city);
			break;
		case R.id.layout_city:
			showPopupWindow2(layout_city);
			break;	
		case R.id.right_imagview:
			Intent intent = new Intent(context,YphSearchActivity.class);
			startActivity(intent);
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
		layout_kind = (LinearLayout) findViewById(R.id.layout_kind);
		layout_city = (LinearLayout) findViewById(R.id.layout_city);
		tv_kind 	= (TextView) findViewById(R.id.tv_kind);
		tv_city 	= (TextView) findViewById(R.id.tv_city);
		dialogView  = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);  
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setImageResource(R.drawable.explore_search);
		titleLayout.getTitleTextView().setText("艺培荟");
		// The decor view is the anchor used to centre the apply popup over the whole window.
		parentview =  getWindow().getDecorView();
		tv_oragnizate = (TextView) findViewById(R.id.tv_organizate);
		// 60000 ms in total with a tick every 1000 ms, so the button label counts down in whole
		// seconds.
		time = new TimeCount(60000, 1000);
		iv_add =(ImageView) findViewById(R.id.iv_add);
		list_all = new ArrayList<Rows>();	
		list_city= new ArrayList<TypeRows>();
		list_type= new ArrayList<TypeRows>();
		// The adapter receives the list_all reference itself, which is why later code only clears
		// or appends to list_all and then notifies.
		yphworkAdapter = new YphContentAdapter(context, list_all); 
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		lv_yph = (ListView) findViewById(R.id.lv_yph);
		lv_yph.setAdapter(yphworkAdapter);
	}

	@Override
	protected void registerListeners() {
		layout_city.setOnClickListener(this);
		layout_kind.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_oragnizate.setOnClickListener(this);
		titleLayout.getRightImageView().setOnClickListener(this);
		lv_refresh.setOnHeaderRefreshListener(new OnHeaderRefreshListener(){
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reload runs after a 1000 ms delay, keeps the current kind and area filters,
				// and starts again from page 1 on an empty list.
				lv_refresh.postDelayed(new Runnable() {
	                @Override
	                public void run() {	                	
	                	page = 1;
	                	list_all.clear();
	                	yphworkAdapter.notifyDataSetChanged();
	                	try {
	                		getYphList(page,rows,ClassId,AreaId);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						}	                    
	                	// Marks the header refresh complete as soon as the request is sent, not
	                	// when its response arrives.
	                	lv_refresh.onHeaderRefreshComplete();
	                }
	            }, 1000);
			}			
		});
	lv_refresh.setOnFooterRefreshListener(new OnFooterRefreshListener(){
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
                try {
                	// Asks for the next page without touching the page field; the callback
                	// advances it only if rows came back. For example, with page 3 a non-empty
                	// page 4 makes page 4, while an empty one leaves page 3, so the next pull asks
                	// for page 4 again.
                	getYphList(page + 1,rows,ClassId,AreaId);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
				}	                    
				lv_refresh.onFooterRefreshComplete();
			}			
		});
	lv_yph.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(context,YphShowActivity.class);
			// The tapped position indexes list_all directly, so the list view must have no header
			// rows shifting positions.
			intent.putExtra("organizationId", list_all.get(position).getOrganizationId());
			startActivity(intent);
		}});
	}
	/*选择机构种类
	 * 
	 */
	private void showPopupWindow(View parent) {
		// The popup is inflated once and reused; initPop also starts the kind request, so the
		// kinds are fetched only on first show.
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.popwindow_listview, null);
			popWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPop(view);
		}
		// These settings are applied again on every show, whether the popup is new or reused.
		popWindow.setFocusable(false);
		popWindow.setOutsideTouchable(false);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAsDropDown(layout_kind);
		// Restores the label to the kind at kindposition, closes the popup, and reloads page 1
		// with that kind's id.
		cancel_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    tv_kind.setText(list_type.get(kindposition).getObjName());
				popWindow.dismiss();
				page = 1 ;
		    	list_all.clear();
		    	yphworkAdapter.notifyDataSetChanged();
		    	getYphList(page, rows, list_type.get(kindposition).getObjId(), AreaId);
			}
		});
	
	}
	public void initPop(View view) {
		lv_kind = (ListView) view.findViewById(R.id.lv);
		cancel_one	 = view.findViewById(R.id.cancel_one);
		// The kind list fills in asynchronously; lv_kind has no adapter until getYphType's
		// callback sets one.
		getYphType();
	}
/*
 *选择地区 
 */
	private void showPopupWindow2(View parent) {
		// Same lazy creation as the kind popup; initPop2 starts the first-level area request only
		// once.
		if (popWindow2 == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.popwindow_listview_area, null);
			popWindow2 = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPop2(view);
		}
		popWindow2.setFocusable(false);
		popWindow2.setOutsideTouchable(false);
		popWindow2.setBackgroundDrawable(new BitmapDrawable());
		popWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Also anchored on layout_kind, so both filter popups drop from the same bar.
		popWindow2.showAsDropDown(layout_kind);
		cancel_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the last city chosen had no sub-areas (cityflag true), the label comes from
				// the first-level list at cityposition; otherwise it comes from the second-level
				// list at twocityposition.
				if(cityflag){//地区
					tv_city.setText(list_city.get(cityposition).getObjName());
				}else{//地段
					tv_city.setText(list_twocity.get(twocityposition).getObjName());
				}				
				popWindow2.dismiss();
			}
		});
	// Tapping a first-level area fetches its sub-areas; this listener is set again each time the
	// popup is shown.
	lv_onecity.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			getYphTwoCity(list_city.get(position).getObjId());
		}});
	}
	public void initPop2(View view) {
		lv_city 	 = (ListView) view.findViewById(R.id.lv);
	    cancel_two	 = view.findViewById(R.id.cancel_two);
	    lv_onecity 	 = (ListView) view.findViewById(R.id.lv_city);
	    // list_twocity and its adapter exist only from here on, which checkcity, checkonecity and
	    // getYphTwoCity all rely on.
	    list_twocity = new ArrayList<TypeRows>();
	    yphCityAdapter2 = new YphTwoCityAdapter(context, list_twocity);
	    lv_city.setAdapter(yphCityAdapter2);
	    getYphCity();
	}
	/**
	 * The parameters shadow the fields of the same names; the callback compares against this page
	 * argument when deciding whether to move the page field.
	 */
	public void getYphList(int  page,int rows,int ClassId,int AreaId){
		// 创建请求
		SGHttpClient sClient = new SGHttpClient(this);
		BaseRequest baseRequest = new BaseRequest();
		// Any open wait dialog is dismissed before a new one is shown, so overlapping requests do
		// not stack dialogs.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		// Every value goes into the request as text, so the id 0 is sent as "0".
		baseRequest.put("rows",rows+"");
		baseRequest.put("page",page+"");
		baseRequest.put("classId",ClassId+"");
		baseRequest.put("areaId",AreaId+"");
		baseRequest.put("token", SaveData.getData(context)[3]);
		Log.e(LOG_TAG+"Request", "classId="+ClassId+"areaId="+AreaId);
		sClient.doPost("https://api.service.example/training/index", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);					
				Log.e(LOG_TAG, content);
				try {
					dialogView.dimissWaitDialog();
					Gson gson = new Gson();
					YphResult result = gson.fromJson(content, YphResult.class);
					// A success value of "0" means the rows are valid. They are appended, so
					// callers wanting a fresh list must clear list_all before calling.
					if(result.getSuccess().equals("0")){
					ArrayList<Rows> list = result.getEntities().getRow();
					list_all.addAll(list);
					// Only a non-empty page moves the page field, so an empty page leaves it at
					// the last page that had data.
					if (list.size() > 0) {
						YphActivity.this.page = page;
					}
					yphworkAdapter.setList(list_all);
					yphworkAdapter.notifyDataSetChanged();
					}else{
						ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
		
	}
	private void showPopupWindow3(View parent) {
		if (popWindow3 == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.popwindow_organisate_apply, null);
			// Unlike the filter popups, this one wraps its content and is focusable, so its text
			// fields can take typing; outside touches dismiss it.
			popWindow3 = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
			initPop3(view);
		}
		popWindow3.setFocusable(true);
		popWindow3.setOutsideTouchable(true);
		popWindow3.setBackgroundDrawable(new BitmapDrawable());
		popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Shown centred over the parent view, which the caller passes as the decor view.
		popWindow3.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	public void initPop3(View view) {
		et_phone  = (EditText) view.findViewById(R.id.et_phone);
		et_yzm	= (EditText) view.findViewById(R.id.et_yzm);
		btn_yzm	= (Button) view.findViewById(R.id.btn_send);
		btn_sure  = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		btn_yzm.setOnClickListener(this);
		// Prefills the phone field from the user's profile as soon as the popup is built.
		getPhone();
	}
	/**
     * 获取验证码
     */
    private void getVerification(String imei,final String mobile){
    	// Posts to the verify-code endpoint with the mobile number in the path. A success code of
    	// 0 shows nothing to the user; any other code shows the server's message in a toast.
    	dialogView.dimissWaitDialog();
    	dialogView.showWaitProgerssDialog(true);
   	 	SGHttpClient sClient = new SGHttpClient(context);
   	 	BaseRequest baseRequest = new BaseRequest();
   	 	baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("imei", imei);
		baseRequest.put("type", "1");
   	 	Log.e(LOG_TAG+"Request",baseRequest.get().toString());
   	 	sClient.doPost("https://api.service.example/verify/code/" + mobile, baseRequest,
					new CallBack() {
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
								int code = jsonObject.getInt("success");
								if (code == 0) {
									jsonObject.getJSONObject("entities");	
								} else {
									Toast.makeText(context,
											jsonObject.getString("message"), Toast.LENGTH_LONG)
											.show();
								}
							} catch (JSONException e) {
								dialogView.dimissWaitDialog();
								Log.e(LOG_TAG + "解析失败", "" + e);
								e.printStackTrace();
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
    /**
     * 获取IMEI
     */
    private void getIMEI(){
    	 // getDeviceId needs the phone-state permission; when it is refused, the SecurityException
    	 // is caught and imei becomes an empty string, which is still sent with the request.
    	 TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
    	 try {
    	     imei= mTm.getDeviceId();
    	 } catch (SecurityException e) {
    	     imei= "";
    	     e.printStackTrace();
    	 }
    }
    /**
     * 提示登陆对话框
     */
    public void showDialog(){
        // The dialog cannot be cancelled with the back key. Item 0 opens LoginActivity with extra
        // "skip" and request code both 111, and "稍后" just closes the dialog.
        dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("账号未登录！").setItems(new String[]{"立即登录"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which)
                                {
                                    case 0:
                                        dialog.dismiss();
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.putExtra("skip", 111);
                                        startActivityForResult(intent,111);
                                        break;                                    
                                }
                            }
                        }).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
    }
    /**
	 * 获取手机号码
	 */
	private void getPhone() {
		// 创建请求
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.service.example/member/profile/getting", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG + "请求成功+手机号码", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int code = jsonObject.getInt("success");
					if (code == 0) {
						JSONObject entities = jsonObject.getJSONObject("entities");
						JSONObject Object   = entities.getJSONObject("profile");
						// Overwrites the phone field that btn_sure and btn_send also write.
						phone 				= Object.getString("mobile");
						if(phone==null||"".equals(phone)){
							et_phone.setEnabled(true);
							et_phone.setFocusable(true);
						}else{
							et_phone.setText(phone);
							et_phone.setEnabled(false);
							et_phone.setFocusable(false);
						}
					} else {
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Log.e(LOG_TAG + "解析失败", "" + e);
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e(LOG_TAG + "响应失败", error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}
	/**
	 * Submits the application. On success it opens YphShowActivity with the new organisationId,
	 * under the same extra key that a list tap uses.
	 */
	private void AddOragnizate(String phone,String verifyCode){
		// 创建请求
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("phone", phone);
		baseRequest.put("verifyCode",verifyCode);
		sClient.doPost("https://api.service.example/training/add", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG + "请求成功+手机号码", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// JSONObject.getString returns the text of a numeric value too, so a numeric 0
					// still compares equal to "0".
					String success = jsonObject.getString("success");
					if (success.equals("0")) {
						JSONObject entities = jsonObject.getJSONObject("entities");
						int organizationId  = entities.getInt("organizationId");
						Intent intent=new Intent(context,YphShowActivity.class);
						intent.putExtra("organizationId", organizationId);
						startActivity(intent);
					}else{						
						ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					Log.e(LOG_TAG + "解析失败", "" + e);
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e(LOG_TAG + "响应失败", error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}
	/**
	 * 判断当前账号是否是机构
	 */
	public void IsOragnization(){
		// 创建请求
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		Log.e(LOG_TAG+"Request", "member query 503");
		sClient.doPost("https://api.service.example/member/query/action/503", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);					
				Log.e(LOG_TAG, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					String errorCode =jsonObject.getString("success");
					// When success is not "0", or the request fails, the add icon and apply text
					// keep their current visibility.
					if(errorCode.equals("0")){
						JSONObject entities = jsonObject.getJSONObject("entities");
						int status = entities.getInt("status");
						if(status==1){
							iv_add.setVisibility(View.GONE);
							tv_oragnizate.setVisibility(View.GONE);
						}else{
							iv_add.setVisibility(View.VISIBLE);
							tv_oragnizate.setVisibility(View.GONE);
							iv_add.setImageResource(R.drawable.iv_add);
						}			
					}
				} catch (Exception e) {					
				}
			}
			@Override
			public void onFail(String error) {
				super.onFail(error);			
			}
		});
		
	}
	/**
	 * 获取机构类型
	 */	
	public void getYphType() {
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.service.example/object/transform/1051", baseRequest, new CallBack() {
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
						YphCityResult result = gson.fromJson(content, YphCityResult.class);					
						ArrayList<TypeRows> list = new ArrayList<TypeRows>();
						TypeRows  typerows	  = new TypeRows();
						typerows.setObjId(0);
						typerows.setObjName("全部科目");
						list.add(typerows);
						list_type.addAll(list);
						list_type.addAll(result.getEntities().getRows());	
						// The adapter is built only after the data arrives, with this activity as
						// its callback target.
						kindadapter  = new YphkindAdapter(YphActivity.this, list_type);
						lv_kind.setAdapter(kindadapter);			
					} catch (Exception e) {
					}
				}
				@Override
				public void onFail(String error) {
					super.onFail(error);
					dialogView.dimissWaitDialog();
					ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
					Log.e(LOG_TAG, error);
				}
			});

		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
	}
	@Override
	public void check(int position) {		
		// Runs when a kind row is tapped: it records the position, takes that row's id as the new
		// ClassId, relabels the kind, closes the popup and reloads page 1 keeping the current
		// area.
		page = 1 ;
    	kindposition = position;
    	list_all.clear();
    	yphworkAdapter.notifyDataSetChanged();
    	ClassId = list_type.get(position).getObjId();
		tv_kind.setText(list_type.get(kindposition).getObjName());
		popWindow.dismiss();
		getYphList(page, rows, ClassId, AreaId);
	}
	@Override
	public void checkcity(int position) {
		// Runs when a second-level area is tapped: that area's id becomes AreaId, its position is
		// kept for later relabelling, and page 1 is reloaded with the current kind.
		page = 1;
		list_all.clear();
		yphworkAdapter.notifyDataSetChanged();
		tv_city.setText(list_twocity.get(position).getObjName());
		AreaId = list_twocity.get(position).getObjId();
		twocityposition = position;
		popWindow2.dismiss();	
		getYphList(page, rows, ClassId, AreaId);
	}
	/**
	 * 获取艺培荟地区（一级）
	 */
	public void getYphCity() {
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.service.example/relation/children/2008/0", baseRequest, new CallBack() {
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
						YphCityResult result = gson.fromJson(content, YphCityResult.class);		
						ArrayList<TypeRows> list = new ArrayList<TypeRows>();
						TypeRows  typerows		 = new TypeRows();
						typerows.setObjId(0);
						typerows.setObjName("全部地区");
						list.add(typerows);
						list_city.addAll(list);
						list_city.addAll(result.getEntities().getRows());
						yphCityAdapter  = new YphCityAdapter(context, list_city);
						lv_onecity.setAdapter(yphCityAdapter);	
					} catch (Exception e) {
					}
				}
				@Override
				public void onFail(String error) {
					super.onFail(error);
					dialogView.dimissWaitDialog();
					ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
					Log.e(LOG_TAG, error);
				}
			});

		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
	}
	/**
	 * Fetches the sub-areas of cityId. If there are some, the popup stays open and the list loads
	 * for one of them at once; if there are none, the city itself becomes the area and the popup
	 * closes. A null rows result changes nothing.
	 */
	public void getYphTwoCity(final int cityId) {
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.service.example/relation/children/2008/" + cityId, baseRequest, new CallBack() {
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
						Gson gson    = new Gson();
						YphCityResult result = gson.fromJson(content, YphCityResult.class);
						// The field now refers to the server's list rather than the one created in
						// initPop2, and the adapter is pointed at it next.
						list_twocity = result.getEntities().getRows();
						if(list_twocity!=null){
							if(list_twocity.size()>0){
								cityflag = false;
								list_all.clear();
								yphworkAdapter.notifyDataSetChanged();
								yphCityAdapter2.setList(list_twocity);
								yphCityAdapter2.notifyDataSetChanged();
								// Keeps the earlier sub-area index when it still fits; for
								// example, index 5 with a new city of 3 sub-areas falls back to 0.
								if(twocityposition >= list_twocity.size()){
									twocityposition = 0;
								}
								AreaId = list_twocity.get(twocityposition).getObjId();
								// Uses the current page field; checkonecity sets it to 1 before
								// calling, but a tap through the lv_onecity listener does not.
								getYphList(page, rows, ClassId, AreaId);
							}else{
								cityflag = true;
								list_all.clear();
								yphworkAdapter.notifyDataSetChanged();
								popWindow2.dismiss();
								// With no sub-areas, the first-level city's own id is used as the
								// area filter, and cityflag makes later labels come from
								// list_city.
								AreaId = cityId;
								list_twocity.clear();
								yphCityAdapter2.setList(list_twocity);
								yphCityAdapter2.notifyDataSetChanged();
								getYphList(page, rows, ClassId, cityId);
							}
						
						}
					} catch (Exception e) {
					}
				}
				@Override
				public void onFail(String error) {
					super.onFail(error);
					dialogView.dimissWaitDialog();
					ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
					Log.e(LOG_TAG, error);
				}
			});

		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
	}
	@Override
	public void checkonecity(int position) {		
		page = 1 ;
		tv_city.setText(list_city.get(position).getObjName());
		if(position==0){
			cityflag = true;
			cityposition = position;
			list_all.clear();
			yphworkAdapter.notifyDataSetChanged();
		    AreaId = 0;
			list_twocity.clear();
			yphCityAdapter2.setList(list_twocity);
			yphCityAdapter2.notifyDataSetChanged();
			popWindow2.dismiss();	
			getYphList(page, rows, ClassId, AreaId);
		}else{
			cityposition = position;
			getYphTwoCity(list_city.get(position).getObjId());
		}		
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from touching the send button after the activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	  /**
	   * Inner class that writes to btn_yzm, which exists only after initPop3; it is started only
	   * from btn_send, which is inside that popup.
	   */
	  class TimeCount extends CountDownTimer {     
		         public TimeCount(long millisInFuture, long countDownInterval) {     
		             super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔     
		         }     
		         @Override     
		         public void onFinish() {     
		                  // When the count ends, the button is relabelled and becomes clickable
		                  // again.
		                  btn_yzm.setText("重新获取验证码");
		     	          btn_yzm.setClickable(true);    
		         }     
		         @Override     
		        public void onTick(long millisUntilFinished) {     
		        	 // Set on every tick, so the button stays locked for the whole countdown; the
		        	 // label shows the whole seconds remaining.
		        	 btn_yzm.setClickable(false);//防止重复点击
		             btn_yzm.setText(millisUntilFinished / 1000 + "秒后可重新发送");     
		         }     
		         
		     }
	
	
}
