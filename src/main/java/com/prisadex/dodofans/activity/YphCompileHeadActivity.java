/*
 * Loads an organization's existing basic details from the server, lets the user edit name,
 * hotline, address, description, city, district and category, then saves them with coordinates
 * obtained by geocoding the address. onCreate builds the views and starts getOragnization, which
 * fills the form and the shared ids (cityId, districtId, classId) and fires a first geocode. Taps
 * on the city, district and category rows fetch lists from the server and show popup lists whose
 * item clicks write those ids back. The save button runs getData, which validates, resolves
 * areaId, raises isSave and geocodes. onGetGeoCodeResult then stores the coordinates and calls
 * getTraining to post, but only while isSave is set, so the load-time geocode never saves.
 */
package com.prisadex.dodofans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.YphGroupAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrganizateResult;
import com.prisadex.dodofans.model.TypeRows;
import com.prisadex.dodofans.model.YphCityResult;
import com.prisadex.dodofans.model.ppEntityTwo;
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
import com.prisadex.dodofans.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the geocoder listener so that both the load-time and the save-time geocode requests
 * from mSearch2 report back to onGetGeoCodeResult in this activity.
 */
public class YphCompileHeadActivity extends BaseActivityNoSliding implements OnGetGeoCoderResultListener{
	private static final String LOG_TAG = YphCompileHeadActivity.class.getSimpleName();
	
	/**
	 * One wait dialog is shared by every request; each request dismisses it before showing it
	 * again, so overlapping calls never stack two dialogs.
	 */
	protected DialogView dialogView;
	private TitleLayout titleLayout;
	private EditText et_name;
    private EditText et_phone;
    private EditText et_site;
    private EditText et_describe;
    private TextView tv_classify;
    private LinearLayout layout_classify;
    private LinearLayout layout_city;
    private LinearLayout layout_district;
    private MarqueeTextView tv_city;
    private MarqueeTextView tv_district;
    private Button tv_save;
    
    /**
     * These four hold the last values from the server or the form; getData overwrites them, and
     * onGetGeoCodeResult posts these fields rather than re-reading the EditTexts.
     */
    private String name="";
    private String phone="";
    private String site="";
    private String describe="";
    private ArrayList<TypeRows> list_type;
    /**
     * list_twocity holds the districts of the current city; when it is non-empty, getData refuses
     * to save until a district is chosen.
     */
    private ArrayList<TypeRows> list_city=new ArrayList<TypeRows>();
    private ArrayList<TypeRows> list_twocity=new ArrayList<TypeRows>();
    private List<ppEntityTwo> groupsTwo = new ArrayList<ppEntityTwo>();
    
    private LatLng address2;
	/**
	 * Computed in getData just before saving: the district id wins over the city id when both are
	 * set.
	 */
	private int areaId=0;//创建培训机构前请先调用获取区域列表接口
	/**
	 * Zero means no city chosen; the district row and the areaId logic both test for 0.
	 */
	private int cityId=0;//市区
	private int districtId=0;//市区内区县ID
	private int classId=0;//培训机构分类ID
	private String className="";
	/**
	 * areaName1 is passed to the geocoder as its city hint, so it must follow the selected city.
	 */
	private String areaName1="";
	private String areaName2="";
	
	/**
	 * Each popup is built lazily on first use and then reused for later shows.
	 */
	private PopupWindow popupWindow,popupWindowTwo,popupWindowThree;
	private View view,view_two,view_Three;
	private ListView lv_group,lv_group_two,lv_group_Three;
	/**
	 * Read from LAppLication.metrics; every popup is sized to half the screen width and a third of
	 * its height.
	 */
	private int heightScreen,widthScreen;
	private TextView tv_title,tv_title_two,tv_title_three;
	
	/**
	 * Copies of the latest geocode result, used only in getTraining's log output.
	 */
	private double latitud;
	private double longitud;
	
	private GeoCoder mSearch2;
	/**
	 * Set by getData and cleared by onGetGeoCodeResult just before it posts, so only a geocode
	 * started from the save button leads to a save.
	 */
	private boolean isSave;
	private double latitude;
	private double longitude;

	/**
	 * The map SDK is initialized before super.onCreate and before initViews calls
	 * GeoCoder.newInstance.
	 */
	protected void onCreate(Bundle savedInstanceState) {
	//初始化百度地图SDK
	SDKInitializer.initialize(getApplication());
  
		super.onCreate(savedInstanceState); // 先执行super.onCreate()
		setContentView(R.layout.activity_yph_compile_head);
		
		// Views must exist before registerListeners attaches click handlers to them.
		initViews();
		registerListeners();
	}
	
	@Override
	protected void initViews() {
		// context comes from the base activity and is used for the dialog, HTTP client, stored
		// data and toasts.
		dialogView = new DialogView(context);
		
		heightScreen=LAppLication.metrics.heightPixels;
		widthScreen=LAppLication.metrics.widthPixels;
		
		titleLayout=(TitleLayout)findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("完成");
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("基本信息");
		
		et_name=(EditText)findViewById(R.id.et_name);
		et_phone=(EditText)findViewById(R.id.et_phone);
		et_site=(EditText)findViewById(R.id.et_site);
		et_describe=(EditText)findViewById(R.id.et_describe);
		tv_classify=(TextView)findViewById(R.id.tv_classify);
		layout_classify=(LinearLayout)findViewById(R.id.layout_classify);
		layout_city=(LinearLayout)findViewById(R.id.layout_city);
		layout_district=(LinearLayout)findViewById(R.id.layout_district);
		tv_city=(MarqueeTextView)findViewById(R.id.tv_city);
		tv_district=(MarqueeTextView)findViewById(R.id.tv_district);
		
		// The geocoder and its listener are set up before getOragnization, because that request's
		// success callback calls mSearch2.geocode.
		mSearch2 = GeoCoder.newInstance();
	     //设置地理编码的查询监听者
		mSearch2.setOnGetGeoCodeResultListener(this);
		tv_save=(Button)findViewById(R.id.tv_save);
		
		// Starts the initial load so the form opens pre-filled with the saved organization.
		try {
			getOragnization();
		} catch (Exception e) {
			e.printStackTrace();
		}//默认获取数据
	}
	
	/**
	 * 注册监听器
	 */
	@Override
	protected void registerListeners() {
		tv_save.setOnClickListener(this);
		layout_city.setOnClickListener(this);
		layout_district.setOnClickListener(this);
		layout_classify.setOnClickListener(this);
	}
	
	/**
	 * 单击监听器
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the view id: save, city list, district list, category list, or back.
		switch (v.getId()) {
		case R.id.tv_save:
			getData();
			break;
		case R.id.layout_city:
			getYphCity();
			break;
		case R.id.layout_district:
			// The district request needs the selected city's id; with ifs 0 it shows the district
			// popup instead of auto-selecting.
			if(cityId!=0){
				try {
					getYphTwoCity(cityId,0);//如果选择区域时，就得先拿到上级的参数areaId
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				ToastHelper.showToast(context, "请先选择城市！", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.layout_classify:
			try {
				getYphType();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Hides the soft keyboard before closing so it does not stay up over the previous screen.
		case R.id.left_textview:
			hide();
			finish();
			break;

		default:
			break;
		}
	}
	
	 /**
	  * Returns true only if every character is a digit or a comma. The inner loop breaks on a
	  * match; reaching the last entry without one means the character is not allowed. Example:
	  * "123,456" gives true; "123-456" gives false at '-'. An empty string gives true, but getData
	  * rejects empty phone first.
	  */
	 public boolean isNumeric(String str){  
		 char[] testChar={'0','1','2','3','4','5','6','7','8','9',','};
		   for (int i = 0; i < str.length(); i++) {    
				    for (int j = 0; j < testChar.length; j++) { 
				     if(str.charAt(i)==testChar[j]){
				     break;
				     }
				     if(j==testChar.length-1){
						     return false;
						    }
				    }
		   }    
		        return true;    
		    }
	
	/**
	 * 获取数据
	 */
	public void getData(){
		// Marks that the next geocode result should trigger a save.
		isSave=true;
		// Each field is trimmed and passed through StringUtil.splitSpace before checking and
		// storing.
		name=StringUtil.splitSpace(et_name.getText().toString().trim());
		phone=StringUtil.splitSpace(et_phone.getText().toString().trim());
		site=StringUtil.splitSpace(et_site.getText().toString().trim());
		describe=StringUtil.splitSpace(et_describe.getText().toString().trim());
		
		// Checks run in order; the first failure shows its toast and nothing is geocoded or sent.
		if("".equals(name)){
			ToastHelper.showToast(context, "机构名称不能为空！",  Toast.LENGTH_LONG);
		}else if("".equals(phone)){
			ToastHelper.showToast(context, "请填写咨询热线！",  Toast.LENGTH_LONG);
		}else if(!isNumeric(phone)){
			 ToastHelper.showToast(context, "亲，电话号码不能输入特殊字符，多个号码请以逗号隔开", Toast.LENGTH_LONG);
		}else if("".equals(site)){
		    ToastHelper.showToast(context, "请填写机构地址！",  Toast.LENGTH_LONG);
		}else if("".equals(describe)){
			ToastHelper.showToast(context, "请填机构描述！",  Toast.LENGTH_LONG);
		}else{
			Log.e("cityId==", "cityId=00="+cityId);
			Log.e("districtId==", "districtId=00="+districtId);
			//TODO 需要判断一下地区的选择问题
			if(cityId!=0){
				if(districtId==0){
				 areaId=cityId;
				}else{
				 areaId=districtId;	
				}
			}
			
			// A non-empty district list for the current city means a district must be picked;
			// otherwise saving stops here.
			if(list_twocity.size()>0){
				if(districtId==0){
					ToastHelper.showToast(context, "请选择区域！",  Toast.LENGTH_LONG);
					return;
				}else{
					areaId=districtId;
				}
			}
			Log.e("cityId==", "cityId=11="+cityId);
			Log.e("districtId==", "districtId=11="+districtId);
			
			// With a category chosen, the address is geocoded asynchronously using areaName1 as
			// the city; the post itself happens later in onGetGeoCodeResult.
			if(classId==0){
				ToastHelper.showToast(context, "请选择种类！",  Toast.LENGTH_LONG);
			}else if("".equals(describe)){
				ToastHelper.showToast(context, "请填机构描述！",  Toast.LENGTH_LONG);
			}else{
				//进行地理编码，获取经纬度
		    	mSearch2.geocode(new GeoCodeOption()
				.city(areaName1)//推荐：市区字段必须赋值，可提升编码速度，减速响应时长
		        .address(site));//查询的地址信息
			}
		}
	}
	
	/**
	 * Hides the soft keyboard using the title bar's window token.
	 */
	@SuppressLint("InlinedApi") public void hide() {
   		InputMethodManager imm = (InputMethodManager) getSystemService(
   				Context.INPUT_METHOD_SERVICE);
   		imm.hideSoftInputFromWindow(titleLayout.getWindowToken(), 0);
   	}
	
	/**
	 * Base class hook, left with no work here.
	 */
	@Override
	public void isAvailable() {
		
	}
	
	/**
	 * 保存培训机构信息
	 */
	private void getTraining(String organizationName,String phone,String address,String introduction,int areaId,int classId,
			final double latitude,final double longitude){
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		System.out.println("==========latitude===的============"+latitud);
		System.out.println("==========longitude====的=========="+longitud);
		System.out.println("==========latitude===的============"+latitude);
		System.out.println("==========longitude====的=========="+longitude);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// The login token is read from index 3 of the array returned by SaveData.getData, as in
		// every request here.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("organizationName", organizationName);
		baseRequest.put("phone", phone);
		baseRequest.put("address", address);
		baseRequest.put("introduction", introduction);
		baseRequest.put("areaId", areaId+"");
		baseRequest.put("classId", classId+"");
		baseRequest.put("latitude", latitude+"");
		baseRequest.put("longitude", longitude+"");
		sClient.doPost("https://api.training-portal.example/training/edit", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("YphCompileHeadActivity请求成功", "" + content);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					 int result =jsonObject.getInt("success");
					
					if (result == 0) {
						// The value is not used, but a missing "entities" object throws
						// JSONException, so the activity then stays open with the dialog closed.
						jsonObject.getJSONObject("entities");
						dialogView.dimissWaitDialog();
						ToastHelper.showToast(context, "保存成功！", Toast.LENGTH_LONG);
						hide();
						finish();
					} else {
						dialogView.dimissWaitDialog();
						ToastHelper.showToast(context,jsonObject.getString("message"),  Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialogView.dimissWaitDialog();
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
	 * 获取培训机构基本信息
	 */
	public void getOragnization(){
		// Fetches the saved organization and copies its fields into the form and the shared ids.
		// Any exception while parsing or reading the result, such as a missing nested object, is
		// caught and shown as a load-failure toast.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.training-portal.example/training/getOrganizationBase",baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e("YphCompileHeadActivity", "" + content);
				try {
					Gson gson = new Gson();
					OrganizateResult result=gson.fromJson(content, OrganizateResult.class);
					// The success field is compared as the string "0" here, unlike getTraining,
					// which reads it as an int.
					if(result.getSuccess().equals("0")){
						name=result.getEntities().getRows().getOrganizationName();
						et_name.setText(name);//机构名称
						phone=result.getEntities().getRows().getPhone();
						et_phone.setText(phone);//咨询热线
						site=result.getEntities().getRows().getAddress();
						et_site.setText(site);//机构地址
						describe=result.getEntities().getRows().getIntroduction();
						classId=result.getEntities().getRows().getClassId();
						className=result.getEntities().getRows().getClassName();
						cityId = result.getEntities().getRows().getAreaId1();//城市ID
						areaName1=result.getEntities().getRows().getAreaName1();//城市Name
						
						districtId = result.getEntities().getRows().getAreaId2();//区县ID
						areaName2=result.getEntities().getRows().getAreaName2();//区县Name
						System.out.println("======areaName2======"+areaName2);
						System.out.println("======areaName======"+areaName1);
						
						// With no city id but a district id, and only the district name present,
						// the district is promoted to city: areaId1 0, areaId2 57 with names ""
						// and "X" gives cityId 57, districtId 0 and "X" in the city field. If a
						// city name exists, only that name is shown and the ids stay as they are.
						if(cityId==0){
							if(districtId!=0){
								if("".equals(areaName1)){
									if(!"".equals(areaName2)){
										tv_city.setText(areaName2);
										cityId=districtId;
										districtId=0;
										
									}
								}else{
									tv_city.setText(areaName1);
								}
							}
						}else{
							if(!"".equals(areaName1)){
								tv_city.setText(areaName1);
							}
							if(!"".equals(areaName2)){
								tv_district.setText(areaName2);
							}
						}
						if(!"".equals(className)){
							tv_classify.setText(className);
						}
						
						if(!"".equals(describe)){
							et_describe.setText(describe);//机构描述
						}
						//通过地址进行地理编码，获取经纬度
						mSearch2.geocode(new GeoCodeOption()
								.city(areaName1)//推荐：市区字段必须赋值，可提升编码速度，减速响应时长
						        .address(site));//查询的地址信息
						Log.e("cityId==", "cityId==" + cityId);
						Log.e("districtId==", "districtId==" + districtId);
					}else{
						ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.showToast(context, "获取机构信息失败！", Toast.LENGTH_SHORT);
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
	 * 获取培训机构市
	 */
	public void getYphCity(){
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.training-portal.example/relation/children/2008/0",baseRequest, new CallBack() {
				@Override
				public void onStart() {
					super.onStart();
				}
	
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					dialogView.dimissWaitDialog();
					Log.e("YphCompileHeadActivity",""+content);
					try {
						Gson gson = new Gson();
						YphCityResult result = gson.fromJson(content,YphCityResult.class);
						list_city=result.getEntities().getRows();
						System.out.println("====list_city======="+String.valueOf(list_city));
						// A null row list from the server leaves the popup unshown.
						if(list_city!=null){
							showWindowTwo(tv_city,list_city);
						}
					} catch (Exception e) {
						
					}
				}
	
				@Override
				public void onFail(String error) {
					super.onFail(error);
					dialogView.dimissWaitDialog();
					ToastHelper.showToast(context, error,  Toast.LENGTH_LONG);
					Log.e("YphCompileHeadActivity",""+error);
				}
			});
		} catch (Exception e) {
			ToastHelper.showToast(context,e.getMessage() ,  Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 显示下拉框
	 * 
	 * @param parent
	 * @param groupsTwo
	 */
	private void showWindowTwo(View parent,final ArrayList<TypeRows> groupsTwo) {
		if (popupWindowTwo == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view_two = layoutInflater.inflate(R.layout.group_list_yph, null);
			lv_group_two = (ListView)view_two.findViewById(R.id.lvGroup);
			tv_title = (TextView) view_two.findViewById(R.id.tv_title);
			tv_title.setText("请选择城市");
			YphGroupAdapter groupAdapterTwo = new YphGroupAdapter(this,groupsTwo);
			lv_group_two.setAdapter(groupAdapterTwo);
			groupAdapterTwo.notifyDataSetChanged();
			popupWindowTwo = new PopupWindow(view_two, widthScreen/2, heightScreen/3);
		}
		// Focusable and outside-touchable with a background drawable, so a tap outside the list or
		// the back key closes the popup.
		popupWindowTwo.setFocusable(true);
		popupWindowTwo.setOutsideTouchable(true);
		popupWindowTwo.setBackgroundDrawable(new BitmapDrawable());
		//parent其实就是AnchorView，这个是来指定PopupWindow的显示位置
		popupWindowTwo.showAtLocation(parent,Gravity.CENTER, 0, 0);
		
		// The listener is set again on every show so it reads the list passed in this call.
		lv_group_two.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Both the city id and the name change; the name becomes the geocoder's city hint.
				cityId = groupsTwo.get(position).getObjId();
				areaName1 = groupsTwo.get(position).getObjName();
				tv_city.setText(groupsTwo.get(position).getObjName());
				Log.e("==", "list_twocity=33="+list_twocity.toString());
				Log.e("==", "list_twocity.size()=44="+list_twocity.size());
				// A previously loaded district list means the user is switching cities, so the old
				// district id, label and list are cleared.
				if(list_twocity.size()!=0){
					districtId=0;
					tv_district.setText("请选择");//表示切换城市了   要将选择区域格式化为默认选择状态
					list_twocity.clear();//需要将上一次地区选择清空
					Log.e("==", "list_twocity.size()=55="+list_twocity.size());
				}
				try {
					// ifs 1 picks the new city's first district automatically, or resets to none
					// if the city has no districts.
					getYphTwoCity(cityId,1);
				} catch (Exception e) {
					e.printStackTrace();
				}//默认把下级第一个区域作为选中项
				if (popupWindowTwo != null) {
					popupWindowTwo.dismiss();
				}
			}
		});
	}
	
	/***
	 * 获取培训机构下级
	 */
	public void getYphTwoCity(int cityId,int ifs){
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.training-portal.example/relation/children/2008/"+cityId,baseRequest, new CallBack() {
				@Override
				public void onStart() {
					super.onStart();
				}
	
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					dialogView.dimissWaitDialog();
					Log.e("YphCompileHeadActivity",""+content);
					try {
						Gson gson = new Gson();
						YphCityResult result = gson.fromJson(content,YphCityResult.class);
						// Replacing list_twocity also changes whether getData demands a district
						// before saving.
						list_twocity=result.getEntities().getRows();
						if(ifs==0){
							Log.e("==", "list_twocity=00="+list_twocity.toString());
							System.out.println("====== list_twocity.toString()====="+list_twocity.toString());
							if(list_twocity.size()>0){
								showWindow(tv_district,list_twocity);
							}else{
								ToastHelper.showToast(context, "没有找到区域！", Toast.LENGTH_SHORT);
							}
						}else if(list_twocity.size()>0){
							Log.e("==", "list_twocity=11="+list_twocity.toString());
							districtId = list_twocity.get(0).getObjId();
							System.out.println("=====districtId========"+districtId);
							tv_district.setText(list_twocity.get(0).getObjName());
						}else{
							districtId=0;
							tv_district.setText("请选择");
						}
						
					} catch (Exception e) {
						
					}
				}
	
				@Override
				public void onFail(String error) {
					super.onFail(error);
					dialogView.dimissWaitDialog();
					ToastHelper.showToast(context, error,  Toast.LENGTH_LONG);
					Log.e("YphCompileHeadActivity",""+error);
				}
			});
		} catch (Exception e) {
			ToastHelper.showToast(context,e.getMessage() ,  Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 显示下级区域下拉框
	 * 
	 * @param parent
	 * @param groupsTwo
	 */
	private void showWindow(View parent,final ArrayList<TypeRows> groupsTwo) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.group_list_yph, null);
			lv_group = (ListView)view.findViewById(R.id.lvGroup);
			tv_title_two = (TextView) view.findViewById(R.id.tv_title);
			tv_title_two.setText("请选择区域");
			popupWindow = new PopupWindow(view, widthScreen/2, heightScreen/3);
		}
		Log.e("==", "groupsTwo=00="+groupsTwo.toString());
		YphGroupAdapter  groupAdapterTwo = new YphGroupAdapter (this,groupsTwo);
		lv_group.setAdapter(groupAdapterTwo);
		groupAdapterTwo.notifyDataSetChanged();
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//parent其实就是AnchorView，这个是来指定PopupWindow的显示位置
		popupWindow.showAtLocation(parent,Gravity.CENTER, 0, 0);
		
		lv_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Only the district id and label change; areaId is derived from it later in
				// getData.
				districtId = groupsTwo.get(position).getObjId();
				tv_district.setText(groupsTwo.get(position).getObjName());
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * 获取培训机构种类
	 */
	public void getYphType(){
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.training-portal.example/object/transform/1051",baseRequest, new CallBack() {
				@Override
				public void onStart() {
					super.onStart();
				}
	
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					dialogView.dimissWaitDialog();
					Log.e("YphCompileHeadActivity",""+content);
					try {
						Gson gson = new Gson();
						YphCityResult result = gson.fromJson(content,YphCityResult.class);
						list_type=result.getEntities().getRows();
						Log.e("==", ""+list_type.size());
						if(list_type.size()>0){
							showWindowThree(tv_classify,list_type);
						}else{
							ToastHelper.showToast(context, "没有找到种类！", Toast.LENGTH_SHORT);
						}
					} catch (Exception e) {
						ToastHelper.showToast(context, "获取种类失败！", Toast.LENGTH_SHORT);
						
					}
				}
	
				@Override
				public void onFail(String error) {
					super.onFail(error);
					dialogView.dimissWaitDialog();
					ToastHelper.showToast(context, error,  Toast.LENGTH_LONG);
					Log.e("YphCompileHeadActivity",""+error);
				}
			});
		} catch (Exception e) {
			ToastHelper.showToast(context,e.getMessage() ,  Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 显示分类下拉框
	 * 
	 * @param parent
	 * @param groupsTwo
	 */
	private void showWindowThree(View parent,final ArrayList<TypeRows> groupsTwo) {
		if (popupWindowThree == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view_Three = layoutInflater.inflate(R.layout.group_list_yph, null);
			lv_group_Three = (ListView)view_Three.findViewById(R.id.lvGroup);
			tv_title_three = (TextView) view_Three.findViewById(R.id.tv_title);
			tv_title_three.setText("请选择种类");
			YphGroupAdapter groupAdapterTwo = new YphGroupAdapter(this,groupsTwo);
			lv_group_Three.setAdapter(groupAdapterTwo);
			groupAdapterTwo.notifyDataSetChanged();
			popupWindowThree = new PopupWindow(view_Three, widthScreen/2, heightScreen/3);
		}
		popupWindowThree.setFocusable(true);
		popupWindowThree.setOutsideTouchable(true);
		popupWindowThree.setBackgroundDrawable(new BitmapDrawable());
		//parent其实就是AnchorView，这个是来指定PopupWindow的显示位置
		popupWindowThree.showAtLocation(parent,Gravity.CENTER, 0, 0);
		
		lv_group_Three.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				classId = groupsTwo.get(position).getObjId();
				tv_classify.setText(groupsTwo.get(position).getObjName());
				if (popupWindowThree != null) {
					popupWindowThree.dismiss();
				}
			}
		});
	}

	/**
	 * Handles every forward geocode. A null or failed result shows an address-check toast and
	 * sends nothing. Otherwise the coordinates are stored, and only if save was requested is the
	 * record posted.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			//详细地址不合法，地理编码未能成功
			ToastHelper.showToast(context, "请查看地址是否合法", Toast.LENGTH_LONG);
		} else {
			address2 = new LatLng(result.getLocation().latitude,
					result.getLocation().longitude);
			latitude=result.getLocation().latitude;
			longitude=result.getLocation().longitude;
			latitud=latitude;
			longitud=longitude;
			if(isSave){
				// Cleared before posting so that a later geocode, such as another load, cannot
				// post again without the save button.
				isSave=false;
				getTraining(name, phone, site, describe, areaId, classId, latitude, longitude);
			}
		}
		//地理编码查询结果回调函数
	}

	/**
	 * No reverse geocoding is requested in this activity; the callback only logs.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		//经纬度坐标反编码成中文地址回调
		System.out.println("=======ReverseGeoCodeResult=========");
	}
}
