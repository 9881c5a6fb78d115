/*
 * Lets the signed-in member view and edit their profile: nickname, birthday, gender, region,
 * description, avatar and cover image. initViews requests a temporary upload token and loads the
 * current profile from the server into the views. Tapping the avatar row or cover opens CropImage;
 * the cropped file is uploaded on a background thread, and mHandler stores the returned server
 * path. Saving checks the input and posts the profile. The fields ifs, icon, icon2, icon3,
 * temptoken and sex carry state between these steps.
 */
package com.prisadex.dodofans.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.cache.CropImage;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.CommInterface;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPersonalDataActivity extends BaseActivityNoSliding {
	private static final String LOG_TAG = "MyPersonalDataActivity";
	private ImageView iv_head, iv_cover;
	private TextView tv_date,tv_duofeng_mark;
	private String nick, birthday, gender, location, selfDescription, times;//时间
	private EditText et_nick_name, et_region, et_personal_note_one,et_personalized_signature;
	protected DialogView dialogView; 
	private TitleLayout titleLayout;
	private LinearLayout layout_head;
	private RadioButton radioButton1,radioButton2;
	private RadioGroup radioGroup;
	private ProgressBar mProgressBarPro1;
	/**
	 * Passed unchanged as the picType argument of every upload started in onActivityResult.
	 */
	private int types = 2;
	/**
	 * icon holds the server path of an avatar uploaded on this screen, icon2 the avatar path
	 * loaded from the profile, and icon3 the uploaded cover path sent as background. sex is "1" or
	 * "0" once a radio button is checked, and empty before that.
	 */
	private String selfSignature="",icon,icon2,icon3,icon_url,temptoken,mobile,sex="";
    /**
     * Starts at 0. It becomes 2 when the profile loads and 1 after a successful avatar upload, so
     * it reflects whichever of those two happened last; getData reads 1 as "send icon" and
     * anything else as "send icon2".
     */
    private int ifs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_personal_data);
		// initViews must run first because registerListeners attaches to the views it looks up.
		initViews();
		registerListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			// icon2 is only non-null after the profile load succeeds; until then, tapping the
			// avatar does nothing.
			if(null != icon2 && !icon2.equals("")){
				icon_url = icon2;
				String[] urls = {icon_url};
				imageBrower(0, urls);
			}
			break;
		case R.id.tv_date:
			Calendar c = Calendar.getInstance();
			DatePickerDialog dialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// monthOfYear is zero-based, as Calendar expects, so picking the
							// seventh day of the third month shows as yyyy-03-07.
							c.set(year, monthOfYear, dayOfMonth);
							tv_date.setText(DateFormat.format("yyyy-MM-dd", c));
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		case R.id.layout_head:
			// Asks for a fresh temporary token so temptoken can be refreshed while the user crops;
			// onActivityResult appends it to the upload.
			getlinshitoken();
			// Request code 1 marks the avatar and 2 the cover. onActivityResult branches on it,
			// and the same number is passed to upload as msgWhat.
			Intent intent = new Intent(context, CropImage.class);
			intent.putExtra("aspectX", 1); // 裁剪比例x
			intent.putExtra("aspectY", 1); // 裁剪比例y
			intent.putExtra("outputX", 500); // 裁剪大小x
			intent.putExtra("outputY", 500); // 裁剪大小y
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_cover:
			getlinshitoken();
			Intent intent1 = new Intent(context, CropImage.class);
			intent1.putExtra("aspectX", 1); // 裁剪比例x
			intent1.putExtra("aspectY", 1); // 裁剪比例y
			intent1.putExtra("outputX", 500); // 裁剪大小x
			intent1.putExtra("outputY", 500); // 裁剪大小y
			startActivityForResult(intent1, 2);
			break;
		case R.id.left_textview:
			finish();
			break;
		case R.id.right_textview:
			getData();
			break;
		default:
			break;
		}
	}
	@Override
	public void isAvailable () {
	}
	@Override
	protected void initViews() {
		// Must exist before getlinshitoken and getziliaoset, which show and dismiss its wait
		// dialog.
		dialogView = new DialogView(context);
		getlinshitoken();
		titleLayout = (TitleLayout)findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("取消");
		// The back image is shown and the left "cancel" text is hidden, although it is still wired
		// to finish in onClick.
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("保存");
		titleLayout.getRightTextView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("资料完善");
		et_nick_name = (EditText)findViewById(R.id.et_nick_name);
		tv_duofeng_mark = (TextView)findViewById(R.id.tv_duofeng_mark);
		et_region = (EditText)findViewById(R.id.et_region);
		et_personal_note_one = (EditText)findViewById(R.id.et_personal_note_one);
		tv_date = (TextView)findViewById(R.id.tv_date);
		// Needs tv_date, which was found on the line above.
		getTime();
		radioButton1 = (RadioButton)findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton)findViewById(R.id.radioButton2);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		// Needs radioGroup to be found first, and must run before getziliaoset checks a button so
		// that loaded gender reaches sex.
		getSex();
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_date = (TextView) findViewById(R.id.tv_date);
		mProgressBarPro1 = (ProgressBar) findViewById(R.id.pro1);
		layout_head = (LinearLayout) findViewById(R.id.layout_head);
		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		// Called last because its success callback writes into every view looked up above.
		getziliaoset();
	}
	@Override
	protected void registerListeners() {
		iv_head.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		layout_head.setOnClickListener(this);
		titleLayout.getLeftTextView().setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);
		iv_cover.setOnClickListener(this);
	}
	public void getSex(){
		// radioButton1 maps to "1" and radioButton2 to "0". A programmatic check from getziliaoset
		// also fires this listener, so a loaded profile fills sex without a tap.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioButton1:
					radioGroup.check(R.id.radioButton1);
					sex = "1";
					break;
				case R.id.radioButton2:
					radioGroup.check(R.id.radioButton2);
					sex = "0";
					break;
				default:
					break;
				}
			}
		});
	}
	public void getTime(){
		final Calendar c = Calendar.getInstance();
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						c.set(year, monthOfYear, dayOfMonth);
						tv_date.setText(DateFormat
								.format("yyy-MM-dd", c));
					}
				},c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
	}
	public void getData(){
		// Each value is trimmed and passed through StringUtil.splitSpace before validation.
		nick=StringUtil.splitSpace(et_nick_name.getText().toString().trim());
		birthday=StringUtil.splitSpace(tv_date.getText().toString().trim());
		location=StringUtil.splitSpace(et_region.getText().toString().trim());
		selfDescription=StringUtil.splitSpace(et_personal_note_one.getText().toString().trim());
		gender=sex;
		// A 16-character nickname is rejected here with a toast, and nothing is sent.
		if (15 < nick.length() ) {
			ToastHelper.showToast(context, "昵称不能多于15个字！", Toast.LENGTH_LONG);
		} else  {
			// Skips the date check when no birthday is set or the view still shows the placeholder
			// text.
			if(!"".equals(birthday)&&!"选择日期".equals(birthday)){//已选择生日
				// Builds today as an int in yyyyMMdd form, padding one-digit months and days with
				// "0". For example, month 3 and day 7 give the year followed by 0307.
				Time t = new Time();
				t.setToNow();
				int year = t.year;
				// Time.month is zero-based, hence the +1.
				int month = t.month+1;
				int date = t.monthDay;
				if(1==String.valueOf(month).length()){
					if(1==String.valueOf(date).length()){
						times=String.valueOf(year)+"0"+month+"0"+date;
					}else{
						times=String.valueOf(year)+"0"+month+date;
					}
				}else{
					if(1==String.valueOf(date).length()){
						times=String.valueOf(year)+month+"0"+date;
					}else{
						times=String.valueOf(year)+month+date;
					}
				}
				int dNumber = Integer.parseInt(times);
				// Removing the dashes turns yyyy-MM-dd into the same yyyyMMdd form, so comparing
				// the integers compares dates. birthday must hold only digits and dashes here,
				// otherwise parseInt throws NumberFormatException, which this method does not
				// catch.
				int d1Number = Integer.parseInt(birthday.replace("-","").toString());
				if(dNumber<d1Number){//错误的出生年月
					ToastHelper.showToast(context, "出生年月不能大于当前时间！", Toast.LENGTH_LONG);
					return;
				}
			}
			Log.e("1111111", "ifs==="+ifs+"-----icon=="+icon+"-----icon2=="+icon2);
			// Sends the freshly uploaded avatar path when the last avatar event was an upload;
			// otherwise it resends the path loaded from the profile.
			if(1 == ifs){
				try {
					// selfSignature keeps its initial empty string, since nothing in this class
					// assigns it.
					setpersonaldata(birthday,selfSignature,nick,gender,icon,location,selfDescription);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}else{
				try {
					setpersonaldata(birthday,selfSignature,nick,gender,icon2,location,selfDescription);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without a result Intent there is no crop outcome to read, so no upload starts.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1://头像
			// CropImage reports success through the "result" boolean and the cropped file through
			// "image_path".
			Boolean have_image0 = data.getBooleanExtra("result", false);
			if (have_image0) {
				String image_url = data.getStringExtra("image_path");
				upload(types, "https://api.fanapp.example/upload?type=", image_url, 1,"&temptoken="+temptoken);
				// The bar stays visible until mHandler receives an upload result with arg1 1 or 2.
				mProgressBarPro1.setVisibility(View.VISIBLE);
			}
			break;
		case 2://背景
			Boolean have_image1 = data.getBooleanExtra("result", false);
			if (have_image1) {
				String image_url = data.getStringExtra("image_path");
				upload(types, "https://api.fanapp.example/upload?type=", image_url, 2,"&temptoken="+temptoken);
				mProgressBarPro1.setVisibility(View.VISIBLE);
			}
			break;
		}	
	}
	/**
	 * Runs uploadFile on a new thread so the network call stays off the main thread. CommInterface
	 * is given mHandler, and the handler's arg1 branches read "picurl" and "fileurl" from the
	 * message data.
	 */
	private void upload(final int picType, final String actionUrl,
			final String imgPath, final int msgWhat,final String temptoken) {

		final CommInterface commInterface = new CommInterface(context, mHandler);

		new Thread(new Runnable() {
			public void run() {
				commInterface.uploadFile(picType, actionUrl, imgPath, msgWhat,temptoken);
			}
		}).start();
	}
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity. It handles what 1009, sent after the profile loads, and arg1 values 1 (avatar) and
	 * 2 (cover) for upload results.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1009:
				// An empty loaded path shows the bundled default head image instead of a server
				// image.
				if("".equals(icon2)){
					String pathstring1 = "drawable://" + R.drawable.icon_head_default;
					iv_head.setTag("https://api.fanapp.example" +icon2);
					ImageLoader.getInstance().displayImage(pathstring1, iv_head,   LAppLication.options_head_pic);
				}else{
					iv_head.setTag("https://api.fanapp.example" +icon2);
					ImageLoader.getInstance().displayImage("https://api.fanapp.example" +icon2, iv_head,   LAppLication.options_head_pic);
				}
				break;
			default:
				break;
			}
			// On success, the server path goes into icon and ifs becomes 1, while the image is
			// drawn from the local cropped file. On failure, the local file is still shown, a
			// toast reports the failure, and icon keeps its old value.
			if (msg.arg1 == 1) {
				String picUrl = msg.getData().getString("picurl");// 获取图片原地址
				mProgressBarPro1.setVisibility(View.GONE);
				String fileurl = msg.getData().getString("fileurl");// 获取图片原地址
				Log.e("图片设置", "picUrl="+picUrl+"--------fileurl="+fileurl);
				String pathstring1 = ImageDownloader.Scheme.FILE.wrap(fileurl);
				if (picUrl!=null && !"".equals(picUrl)) {
					ifs = 1;
					icon = picUrl;
					iv_head.setTag("https://api.fanapp.example" +picUrl);
					ImageLoader.getInstance().displayImage(pathstring1, iv_head,   LAppLication.options_head_pic);
				} else {
					iv_head.setTag(pathstring1);
					ImageLoader.getInstance().displayImage(pathstring1, iv_head,   LAppLication.options_head_pic);
					ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
				}
			}
			if (msg.arg1 == 2) {
				String picUrl = msg.getData().getString("picurl");// 获取图片原地址
				mProgressBarPro1.setVisibility(View.GONE);
				String fileurl = msg.getData().getString("fileurl");// 获取图片原地址
				Log.e("图片设置", "picUrl="+picUrl+"--------fileurl="+fileurl);
				String pathstring1 = ImageDownloader.Scheme.FILE.wrap(fileurl);
				// On success, icon3 is set and later sent as background by setpersonaldata. On
				// failure, icon3 is left unchanged.
				if (picUrl!=null && !"".equals(picUrl)) {
					icon3 = picUrl;
					iv_cover.setTag("https://api.fanapp.example" +picUrl);
					ImageLoader.getInstance().displayImage(pathstring1, iv_cover,  LAppLication.options_imag_pic);
				} else {
					iv_cover.setTag(pathstring1);
					ImageLoader.getInstance().displayImage(pathstring1, iv_cover,  LAppLication.options_head_pic);
					ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
				}
			}
		};
	};
	/************************* 获取临时ttoken *************************/
	private void getlinshitoken() {
		// Dismissing first keeps a single wait dialog when requests overlap.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// The fourth element of SaveData.getData is sent as token by every request in this class.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.fanapp.example/member/token/temp",baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A success value of 0 means the call worked; the new token is read from
					// entities.token. Any other value shows the server's message.
					if (jsonObject.getInt("success") == 0) {
						JSONObject Object = jsonObject.getJSONObject("entities");
						temptoken = Object.getString("token");
					} else {
						Toast.makeText(context,jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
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
	/************************* 修改个人资料 *************************/
	private void setpersonaldata(String birthday,String selfSignature,String nick,String gender,String icon,String location,String selfDescription) {
		// Posts all edited fields plus background. icon3 stays null unless a cover upload
		// succeeded on this screen.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("birthday", birthday);
		baseRequest.put("selfSignature", selfSignature);
		baseRequest.put("selfDescription", selfDescription);
		baseRequest.put("nick", nick);
		baseRequest.put("gender", gender);
		baseRequest.put("icon", icon);
		baseRequest.put("location", location);
		baseRequest.put("background", icon3);
		sClient.doPost("https://api.fanapp.example/member/profile/setting",baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("MyPersonalDataActivity请求成功", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						JSONObject Object = jsonObject.getJSONObject("entities");
						Toast.makeText(context,"保存成功", Toast.LENGTH_LONG).show();
						// The screen closes only when the server reports success 0; any other
						// outcome leaves the form open so it can be saved again.
						finish();
					} else {
						Toast.makeText(context,jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					dialogView.dimissWaitDialog();
					Log.e("MyPersonalDataActivity解析失败", e1+"");
					e1.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e("MyPersonalDataActivity响应失败", error);
			}
		});
	}
	/************************* 资料完善信息查询 *************************/
	private void getziliaoset() {
		// Loads the stored profile and copies it into the views. A missing key throws
		// JSONException, which is logged, and views not yet filled keep their layout defaults.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.fanapp.example/member/profile/getting",baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("MyPersonalDataActivity请求成功", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						JSONObject Object = jsonObject.getJSONObject("entities");
						JSONObject Object1 = Object.getJSONObject("profile");
						String nick = Object1.getString("nick");
						String birthday = Object1.getString("birthday");
						String gender = Object1.getString("gender");
						// Resets the avatar source to the loaded path; a later avatar upload
						// switches it back to 1.
						ifs = 2;
						// This is a server-relative path; the host is prefixed whenever it is
						// displayed.
						icon2 = Object1.getString("icon");
						String location = Object1.getString("location");
						String memberId = Object1.getString("memberId");
						String username = Object1.getString("username");
						String selfDescription = Object1.getString("selfDescription");
						String bg = Object1.getString("background");
						if(null != bg && !bg.equals("")){
							ImageLoader.getInstance().displayImage("https://api.fanapp.example" +bg, iv_cover,  LAppLication.options_imag_pic);
						}
						et_nick_name.setText(nick);
						tv_duofeng_mark.setText(username);
						String s=new String(birthday);
						// Keeps the text before the first space, so a value like yyyy-MM-dd
						// HH:mm:ss becomes yyyy-MM-dd, the same form the date picker writes.
						String[] a = s.split(" ");
						tv_date.setText(a[0]);
						// "0" checks radioButton2 and any other value checks radioButton1, which
						// in turn sets sex through the getSex listener.
						if("0".equals(gender)){
							radioGroup.check(R.id.radioButton2);
						}else{
							radioGroup.check(R.id.radioButton1);
						}
						et_personal_note_one.setText(selfDescription);
						et_region.setText(location);
						// Hands avatar drawing to the 1009 branch of mHandler.
						Message message = new Message();
						message.what=1009;
						mHandler.sendMessage(message);
					} else {
						Toast.makeText(context,jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					dialogView.dimissWaitDialog();
					Log.e("MyPersonalDataActivity解析失败", e1+"");
					e1.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e("MyPersonalDataActivity响应失败", error);
			}
		});
	}
	private void imageBrower(int position, String[] urls) {
		// ImagePagerActivity receives the URL array and the index to open at; onClick passes a
		// single URL at index 0.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
}
