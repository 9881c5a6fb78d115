/*
 * Hub screen for editing an organization's page, with a toggle that publishes it. initViews reads
 * organizationId and starts two requests at once: one reads the publish status to set the toggle,
 * the other reads the organization base data to decide which coupon row is visible. Clicks open
 * the comment, picture, head, coupon and video editors; the picture editor reports back a
 * codeString through onActivityResult, and it is sent back the next time that screen opens.
 * Leaving through the back icon or the back key opens YphShowActivity with the same
 * organizationId, finishes, and clears the static image-selection state in
 * YphCompileChangeTwoActivity and Bimp. onDestroy clears that state as well.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrganizateResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.utils.pics.Bimp;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YphCompileActivity extends BaseActivityNoSliding{
	private static final String LOG_TAG = YphCompileActivity.class.getSimpleName();
	private int heightScreen, widthScreen;
	private TitleLayout titleLayout;
	private LinearLayout layout_pic,layout_head,layout_coupon,layout_comment,layout_video
						,layout_coupon_two;
	@SuppressWarnings("unused")
	private ToggleButton tbutton;
	/**
	 * Publish status from the server. It is -1 until a reply arrives, and 1 means published;
	 * publish failures use it to put the toggle back.
	 */
	@SuppressWarnings("unused")
	private int status=-1;
	private int organizationId;
	private View view_xian,view_xian_two;
	/**
	 * Replaced by the cover list of the organization base reply.
	 */
	private ArrayList<OrganizateResult.Entitis.Rows.Cover> list_cover = new ArrayList<OrganizateResult.Entitis.Rows.Cover>();
	/**
	 * Starts empty. It is replaced by the "codeString" extra the picture editor returns with
	 * result code 321.
	 */
	private String codeString="";
	private Button button1;
	private View view_two;
	private PopupWindow popupWindowTwo;
	/**
	 * One wait dialog shared by all three requests, so the first reply to arrive hides it even
	 * while another request is still pending.
	 */
	protected DialogView dialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_yph_compile);
		initViews();
		registerListeners();
	}
	@Override
	protected void initViews() {
		this.dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("完成");
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("编辑");
		organizationId=getIntent().getIntExtra("organizationId", 0);
		
		layout_pic= (LinearLayout) findViewById(R.id.layout_pic);
		layout_head= (LinearLayout) findViewById(R.id.layout_head);
		layout_coupon= (LinearLayout) findViewById(R.id.layout_coupon);
		layout_coupon_two= (LinearLayout) findViewById(R.id.layout_coupon_two);
		layout_comment= (LinearLayout) findViewById(R.id.layout_comment);
		view_xian=findViewById(R.id.view_xian);
		view_xian_two=findViewById(R.id.view_xian_two);
		layout_video= (LinearLayout) findViewById(R.id.layout_video);
		tbutton= (ToggleButton) this.findViewById(R.id.tbutton);
		
		try {
			// Both requests start here, before registerListeners runs; their callbacks fire later
			// on reply. The catch only covers errors thrown while sending, not while handling
			// replies.
			this.getIspublish();
			this.getOragnization();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void registerListeners() {
		layout_pic.setOnClickListener(this);
		layout_head.setOnClickListener(this);
		layout_coupon.setOnClickListener(this);
		layout_coupon_two.setOnClickListener(this);
		layout_video.setOnClickListener(this);
		layout_comment.setOnClickListener(this);
		tbutton.setOnClickListener(this);
		titleLayout.getBackImageView().setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// These static collections outlive this screen. Clearing them here and on back navigation
		// means the next editing session starts with no selected images.
		YphCompileChangeTwoActivity.imageIdList.clear();
		Bimp.tempSelectBitmap.clear();
		Bimp.max=0;
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_comment:
				//评论管理
				Intent comment = new Intent(context,CommentManageActivity.class);
				comment.putExtra("organizationId", this.organizationId);
				startActivity(comment);
				break;
			case R.id.layout_pic:
				//图片管理
				Intent intent = new Intent(context,YphCompileChangeTwoActivity.class);
				Bundle sendBundle = new Bundle();
				// Only an exact "0" is forwarded as "0". The initial empty string, or any other
				// value, is forwarded as "1".
				if ("0".equals(codeString)) {
					sendBundle.putString("codeString", "0");
					intent.putExtras(sendBundle);
				}else{
					sendBundle.putString("codeString", "1");
					intent.putExtras(sendBundle);
				}
				// Request code 123. onActivityResult checks only the result code 321, not this
				// request code.
				startActivityForResult(intent,123);
				break;
			case R.id.layout_head:
				Intent intent2 = new Intent(context,YphCompileHeadActivity.class);
				startActivity(intent2);
				break;
			// The back icon of the title bar, registered in registerListeners; the back key takes
			// the same path in onKeyDown.
			case R.id.back:
				Intent intent4 = new Intent(context,YphShowActivity.class);
				intent4.putExtra("organizationId", this.organizationId);
				startActivity(intent4);
				this.finish();
				//系统回收机制
				YphCompileChangeTwoActivity.imageIdList.clear();
				Bimp.tempSelectBitmap.clear();
				Bimp.max=0;
				break;
			case R.id.layout_coupon:
				//优惠券
				Intent intent3 = new Intent(context,YphCompileVoucherActivity.class);
				startActivity(intent3);
				break;
			case R.id.layout_video:
				//视频
				Intent intent5 = new Intent(context,YphCompileVideoActivity.class);
				startActivity(intent5);
				break;
			// A ToggleButton flips its own checked state before this click is handled. The publish
			// callbacks then set it to match the server's status.
			case R.id.tbutton:
				//发布
				try {
					this.getPublish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.layout_coupon_two:
				this.showWindowTwo(layout_coupon_two);
				break;

			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a child finishing with result code 321 updates codeString; other results leave it
		// unchanged.
		if (321 == resultCode) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				codeString = extras.getString("codeString");
			}
			super.onActivityResult(321, 123, data);
		}
	}
	@Override
	public void isAvailable() {
	}
	
	private void getIspublish(){
			// Dismissing first keeps a dialog shown by an earlier request from staying under the
			// new one.
			this.dialogView.dimissWaitDialog();
			this.dialogView.showWaitProgerssDialog(true);
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest request = new BaseRequest();
			request.put("appversion", AppManager.getVersionName(context));
			request.put("systemversion", SystemUtils.getSystemVersion());
			request.put("apiversion", SystemUtils.getAPIVersion());
			request.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.sample-app.example/training/ispublish", request,
					new CallBack() {
						public void onStart() {
							super.onStart();
						};
						public void onSuccess(String result) {
							super.onSuccess(result);
							Log.e("YphCompileActivity请求成功", result);
							YphCompileActivity.this.dialogView.dimissWaitDialog();
							try {
								JSONObject obj = new JSONObject(result);
								// Here success is read as an int, and 0 means the entities object
								// carries the status.
								if (obj.getInt("success")==0) {
									JSONObject entities = obj.getJSONObject("entities");
									status = entities.getInt("status");
									// Status 1 checks the toggle; any other value, including a
									// missing publish, unchecks it.
									if (1==status) {
										YphCompileActivity.this.tbutton.setChecked(true);
									}else{
										YphCompileActivity.this.tbutton.setChecked(false);
									}
								}else{
									ToastHelper.showToast(context,obj.getString("message"),Toast.LENGTH_LONG);
								}
							} catch (JSONException e) {
								 Log.e("YphCompileActivity解析失败", e + "");
								 e.printStackTrace();
							}
						}
						public void onFail(String error) {
							super.onFail(error);
							YphCompileActivity.this.dialogView.dimissWaitDialog();
							Log.e("YphCompileActivity响应失败", error);
						}
					});
		}
	/**
	 * Sends the publish request after a toggle click. The server's reply, not the click, decides
	 * the toggle's final state.
	 */
	private void getPublish(){
			this.dialogView.dimissWaitDialog();
			this.dialogView.showWaitProgerssDialog(true);
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest request = new BaseRequest();
			request.put("appversion", AppManager.getVersionName(context));
			request.put("systemversion", SystemUtils.getSystemVersion());
			request.put("apiversion", SystemUtils.getAPIVersion());
			request.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.sample-app.example/training/publish", request,
					new CallBack() {
						public void onStart() {
							super.onStart();
						};
						public void onSuccess(String result) {
							super.onSuccess(result);
							Log.e("YphCompileActivity请求成功", result);
							YphCompileActivity.this.dialogView.dimissWaitDialog();
							try {
								JSONObject obj = new JSONObject(result);
								if (obj.getInt("success")==0) {
									// On success the toggle mirrors the status the server returns.
									// For example, status 0 unchecks it, even if the click had
									// just checked it.
									status = obj.getJSONObject("entities").getInt("status");
									YphCompileActivity.this.tbutton.setChecked(1==status);
								}else{
									ToastHelper.showToast(context,obj.getString("message"),Toast.LENGTH_LONG);
										// On a server error the toggle goes back to the last known
										// status, undoing the flip the click made. While status is
										// still -1, it ends up unchecked.
										if (1==status) {
											YphCompileActivity.this.tbutton.setChecked(true);
										}else{
											YphCompileActivity.this.tbutton.setChecked(false);
										}
								}
							} catch (JSONException e) {
								Log.e("YphCompileActivity解析失败", e + "");
								e.printStackTrace();
							}
						}
						public void onFail(String error) {
							super.onFail(error);
							YphCompileActivity.this.dialogView.dimissWaitDialog();
							Log.e("YphCompileActivity响应失败", error);
							// A network failure restores the toggle the same way as a server
							// error.
							YphCompileActivity.this.tbutton.setChecked(1==status);
						}
					});
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Mirrors the back icon's handling, so both exits reopen the show screen and clear the
			// shared image state.
			case KeyEvent.KEYCODE_BACK:
				Intent intent4 = new Intent(context,YphShowActivity.class);
				intent4.putExtra("organizationId", this.organizationId);
				startActivity(intent4);
				this.finish();
				//系统回收机制
				YphCompileChangeTwoActivity.imageIdList.clear();
				Bimp.tempSelectBitmap.clear();
				Bimp.max=0;
				break;

		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void getOragnization() {
		this.dialogView.dimissWaitDialog();
		this.dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest request = new BaseRequest();
		request.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.sample-app.example/training/getOrganizationBase", request,
				new CallBack() {
					public void onStart() {
						super.onStart();
					};

					public void onSuccess(String result) {
						super.onSuccess(result);
						YphCompileActivity.this.dialogView.dimissWaitDialog();
						Log.e("YphCompileActivity", result);
						try {
							Gson ratingGson = new Gson();
							OrganizateResult organizationResult = ratingGson.fromJson(
									result, OrganizateResult.class);
							if (organizationResult.getSuccess().equals("0")) {
								list_cover=organizationResult.getEntities().getRows().getCover();
								// A flag kept in shared preferences under the name "isyhj". Only
								// the value 1 lets either coupon row appear.
								int isyhj = MySharepreferences.getInt(context, "isyhj", "isyhj");
								int couponnum= organizationResult.getEntities().getRows().getIsapprove();
								// With isapprove 1 and isyhj 1, the first coupon row and its
								// separator show. With isapprove not 1 and isyhj 1, the second row
								// and its separator show. Whenever isyhj is not 1, both rows and
								// both separators are hidden.
								if (1==couponnum) {
									if (isyhj==1) {
										layout_coupon.setVisibility(View.VISIBLE);
										view_xian.setVisibility(View.VISIBLE);
										layout_coupon_two.setVisibility(View.GONE);
										view_xian_two.setVisibility(View.GONE);
									}else{
										layout_coupon.setVisibility(View.GONE);
										view_xian.setVisibility(View.GONE);
										layout_coupon_two.setVisibility(View.GONE);
										view_xian_two.setVisibility(View.GONE);
									}
								}else{
									if (isyhj==1) {
										layout_coupon.setVisibility(View.GONE);
										view_xian.setVisibility(View.GONE);
										layout_coupon_two.setVisibility(View.VISIBLE);
										view_xian_two.setVisibility(View.VISIBLE);
									}else{
										layout_coupon.setVisibility(View.GONE);
										view_xian.setVisibility(View.GONE);
										layout_coupon_two.setVisibility(View.GONE);
										view_xian_two.setVisibility(View.GONE);
									}
								}
							} else {
								ToastHelper.showToast(context, organizationResult.getMessage(), Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							Log.e(LOG_TAG, "getOrganizationBase parse failed", e);
							ToastHelper.showToast(context, "获取机构信息失败", Toast.LENGTH_SHORT);
						}
					}
					public void onFail(String error) {
						super.onFail(error);
						YphCompileActivity.this.dialogView.dimissWaitDialog();
					}
				});
	}
	
	@SuppressWarnings("deprecation")
	private void showWindowTwo(View parent) {
		// The popup and its view are built on first use and reused afterwards. It is sized to the
		// screen width minus 100 pixels and half the screen height.
		if (popupWindowTwo == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view_two = layoutInflater.inflate(
					R.layout.group_bianji_yph, null);
			button1 = (Button) view_two.findViewById(R.id.button1);
			popupWindowTwo = new PopupWindow(view_two, widthScreen - 100,
					heightScreen / 2);
		}
		popupWindowTwo.setFocusable(true);
		popupWindowTwo.setOutsideTouchable(true);
		// Setting a background drawable lets outside touches dismiss the popup on older platform
		// versions.
		popupWindowTwo.setBackgroundDrawable(new BitmapDrawable());
		popupWindowTwo.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// The listener is set again on every show. Its only effect is to close the popup.
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindowTwo != null) {
					popupWindowTwo.dismiss();
				}
			}
		});
	}
	
}
