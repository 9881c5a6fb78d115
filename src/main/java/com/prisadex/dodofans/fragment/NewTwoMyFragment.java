/*
 * Shows the signed-in member's profile page: avatar, background, nickname, fan, popularity and
 * follow counts, plus rows that open other screens. Most actions are gated by a login check: the
 * value at index 3 of SaveData.getData must be non-null and non-empty, and that same value is sent
 * as the token. When the check fails, showDialog offers the login screen. getMyNew posts to
 * mine/index through BaseFragment.sendRequest; the reply comes back in onFinishRequest, and
 * setViewMy fills the views and the fields that onClick later reads. The updata flag carries a
 * refresh request from the click handlers and the login dialog to onResume.
 */
package com.prisadex.dodofans.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.ContactsActivity;
import com.prisadex.dodofans.activity.Earth_Exchange;
import com.prisadex.dodofans.activity.Earth_MyOrderActivity;
import com.prisadex.dodofans.activity.HelpActivity;
import com.prisadex.dodofans.activity.ImprovePouplarActivity;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.activity.MediaManageActivity;
import com.prisadex.dodofans.activity.MediaSettingActivity;
import com.prisadex.dodofans.activity.MyAttentionActivity;
import com.prisadex.dodofans.activity.MyMediaActivity;
import com.prisadex.dodofans.activity.MyNewHdActivity;
import com.prisadex.dodofans.activity.MyPersonalDataActivity;
import com.prisadex.dodofans.activity.SettingActivity;
import com.prisadex.dodofans.activity.YphShowActivity;
import com.prisadex.dodofans.model.NewTwoMyResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTwoMyFragment extends BaseFragment implements View.OnClickListener{

	protected DialogView dialogView;
	private View view;
	private ImageView  iv_head,iv_bg,iv_edit;
	private TextView tv_name,tv_fans,tv_pop,tv_gz,tv_order;
	private LinearLayout layout_collect,layout_setting,layout_order,layout_media,layout_hd,layout_popular,layout_help,layout_fans,layout_gz,layout_social,layout_yph;
	private Bundle sendBundle;
	private static final String LOG_TAG = "NewTwoMyFragment";
	private int memberId;
	private String backgroundPic, icon = "";
	private AlertDialog dialog,dialog1;
	/**
	 * Set to 1 before leaving for a screen that may change the profile or the login state;
	 * onResume then refetches or prompts once, and sets it back to 0.
	 */
	private int updata = 0;
	/**
	 * Copied from the server reply in setViewMy, so it stays 0 until the first successful reply,
	 * and until then the layout_myyph row does nothing.
	 */
	private int isOrganization;// 0 非塬漬人 1 塬漬人
	private int organizationId;//如果是塬漬人了 存塬漬人id
	private String name; 
	private int popular;

	@Override
	public void setTabIndex(int index) {
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_newmy, null);

		// initView must run first, because registerListeners attaches listeners to the views it
		// looks up.
		initView();
		registerListeners();
		return view;
	}
	private boolean ifget = true;
	@Override
	public void onResume() {
		super.onResume();
		// On first creation updata is still 0, so nothing is fetched here; initView has already
		// issued the first request.
		if (1 == updata) {
			if (SaveData.getData(context)[3] != null
					&& !"".equals(SaveData.getData(context)[3])) {
				getMyNew();
			} else {
				showDialog();
			}

			// Reset so that a plain return to this tab, without a new click, does not refetch.
			updata = 0;
		}

	}

	public void initView() {
		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		iv_bg = (ImageView) view.findViewById(R.id.iv_top_pic);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_fans = (TextView) view.findViewById(R.id.tv_fans);
		tv_pop = (TextView) view.findViewById(R.id.tv_popular);
		tv_gz = (TextView) view.findViewById(R.id.tv_gz);
		tv_order = (TextView) view.findViewById(R.id.tv_order);
		layout_collect = (LinearLayout) view.findViewById(R.id.layout_collect);
		layout_setting = (LinearLayout) view.findViewById(R.id.layout_setting);
		layout_order = (LinearLayout) view.findViewById(R.id.layout_order);
		layout_media = (LinearLayout) view.findViewById(R.id.layout_media);
		layout_hd = (LinearLayout) view.findViewById(R.id.layout_hd);
		layout_popular = (LinearLayout) view
				.findViewById(R.id.layout_popular);
		layout_help = (LinearLayout) view.findViewById(R.id.layout_help);
		iv_edit = (ImageView) view.findViewById(R.id.iv_bianji);
		layout_fans = (LinearLayout)view.findViewById(R.id.layout_fans);
		layout_gz = (LinearLayout)view.findViewById(R.id.layout_gz);
		layout_social = (LinearLayout)view.findViewById(R.id.layout_social);		
		layout_yph = (LinearLayout)view.findViewById(R.id.layout_myyph);
		
		dialogView = new DialogView(context);
		// Fetches the profile as soon as the view is built when logged in; otherwise the login
		// prompt appears right away.
		if (SaveData.getData(context)[3] != null
				&& !"".equals(SaveData.getData(context)[3])) {
			getMyNew();
		} else {
			showDialog();
		}
		MySharepreferences.getInt(context, "isyhj", "isyhj");

		layout_order.setEnabled(true);
		layout_order.setFocusable(true);


		// Provisional label for the order row, chosen from the saved isyhj preference; setViewMy
		// overwrites it from isOrganization once the profile arrives, and onClick branches on this
		// text.
		int isyhj2 =MySharepreferences.getInt(context, "isyhj", "isyhj");
		System.out.println("==========isyhj2========="+isyhj2);
		if (isyhj2 == 1) {
			System.out.println("======cv优惠劵管理===========");
			tv_order.setText("优惠劵管理");
		} else {
			tv_order.setText("我的订单");
			System.out.println("======c我的订单===========");
		}
	}

	public void registerListeners() {
		layout_order.setOnClickListener(this);
		layout_media.setOnClickListener(this);
		layout_hd.setOnClickListener(this);
		layout_collect.setOnClickListener(this);
		layout_setting.setOnClickListener(this);
		layout_popular.setOnClickListener(this);
		layout_help.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		layout_fans.setOnClickListener(this);
		layout_gz.setOnClickListener(this);
		layout_social.setOnClickListener(this);
		layout_yph.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Most branches repeat the same login check before starting a screen; the branches that
		// also set updata make onResume reload the profile when the user comes back.
		switch (v.getId()) {
		case R.id.iv_head:
			if (SaveData.getData(context)[3] != null
					&& !"".equals(SaveData.getData(context)[3])) {
				Intent intent = new Intent(context,MyPersonalDataActivity.class);
				startActivity(intent);
				updata = 1;
			} else {
				showDialog();
			}
			break;

		case R.id.iv_bianji:
			if (SaveData.getData(context)[3] != null
					&& !"".equals(SaveData.getData(context)[3])) {
				Intent intent3 = new Intent(context,MyPersonalDataActivity.class);
				startActivity(intent3);
				updata = 1;
			} else {
				showDialog();
			}

			break;

		case R.id.layout_hd:
			if (SaveData.getData(context)[3] != null
					&& !"".equals(SaveData.getData(context)[3])) {
				Intent intent = new Intent(context, MyNewHdActivity.class);
				startActivity(intent);
			} else {
				showDialog();
			}

			break;

			// Opens YphShowActivity only when logged in and the last profile reply had
			// isOrganization 1, passing organizationId from that reply; otherwise the tap does
			// nothing and shows no login prompt.
			case R.id.layout_myyph:
				if (SaveData.getData(context)[3] != null
						&& !"".equals(SaveData.getData(context)[3])) {
				if (isOrganization == 1) {// 判断是不是塬漬人
							Intent intent44 = new Intent(context,
									YphShowActivity.class);
							intent44.putExtra("organizationId", organizationId);
							startActivity(intent44);
						}
					}
				break;
		case R.id.layout_social:
			if (SaveData.getData(context)[3] != null
					&& !"".equals(SaveData.getData(context)[3])) {
			Intent intent5 = new Intent(context,ContactsActivity.class);
			startActivity(intent5);
			}else{
				showDialog();
			}
			break;
		// No login check here: the target is picked by comparing the row's current label with the
		// literal "我的订单", so any other label, including the one set for isOrganization 1, opens
		// Earth_Exchange.
		case R.id.layout_order:
			String string=tv_order.getText().toString();
			System.out.println("==========manString=========="+string);
			if (string.equals("我的订单")) {
				
				Intent intent4 = new Intent(context, Earth_MyOrderActivity.class);
				startActivity(intent4);
			}else{
				// cv 优惠劵管理
				System.out.println("==========cv优惠劵管理======================");
				Intent intent4 = new Intent(context, Earth_Exchange.class);
				startActivity(intent4);
			}
			

			break;

		case R.id.layout_collect:
			if (SaveData.getData(context)[3] != null
					&& !"".equals(SaveData.getData(context)[3])) {
				Intent intent1 = new Intent(context, MyAttentionActivity.class);
				sendBundle = new Bundle();
				sendBundle.putInt("type", 2);
				intent1.putExtras(sendBundle);
				startActivity(intent1);
				updata = 1;
			} else {
				showDialog();
			}

			break;

		case R.id.layout_setting:
			if (SaveData.getData(context)[3] != null
					&& !"".equals(SaveData.getData(context)[3])) {
				Intent intent2 = new Intent(context, SettingActivity.class);
				sendBundle = new Bundle();
				// The id is sent as text with a DF prefix, e.g. memberId 42 becomes "DF42"; it is
				// 0 until a profile reply has been parsed.
				sendBundle.putString("memberId", "DF" + memberId);
				intent2.putExtras(sendBundle);
				startActivity(intent2);
				updata = 1;
			} else {
				showDialog();
			}

			break;

		// The popularity and help rows open without a login check.
		case R.id.layout_popular:
			Intent intent1 = new Intent(context,
					ImprovePouplarActivity.class);
			startActivity(intent1);
			break;

		case R.id.layout_help:
			Intent intent2 = new Intent(context, HelpActivity.class);
			startActivity(intent2);
			break;

			case R.id.layout_media:
				if (SaveData.getData(context)[3] != null
						&& !"".equals(SaveData.getData(context)[3])) {
					Intent intent10 = new Intent(context, MediaManageActivity.class);
					startActivity(intent10);
				} else {
					showDialog(); 
					
				}
				break;
		}
	}

	public void showDialog() {
		// Built anew on each call and not cancelable, so the user must pick the single item or the
		// negative button to close it.
		dialog = new AlertDialog.Builder(getActivity(), 3)
				.setTitle("账号未登录！")
				.setItems(new String[]{"立即登录"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
							case 0:
								// Flagged before leaving so that, on return from LoginActivity,
								// onResume fetches the profile if login succeeded or prompts again
								// if it did not.
								updata = 1;
								dialog.dismiss();

								Intent intent = new Intent(getActivity(), LoginActivity.class);

								sendBundle = new Bundle();
								sendBundle.putInt("up", 1);
								intent.putExtras(sendBundle);
								startActivity(intent);
								break;


						}
					}
				})
				.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(false).show();
	}

	String mobile="";

	/**
	 * Shows a wait dialog and posts the token to selfmedia/inquery. When success is 0,
	 * entities.hasCreated 1 opens MyMediaActivity, 0 opens MediaSettingActivity, and any other
	 * value shows the login prompt. A non-zero success shows the server message as a toast.
	 */
	private void SearchMedia() {
		// Closes any wait dialog still showing before opening a new one.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.service.example/selfmedia/inquery", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				dialogView.dimissWaitDialog();
				Log.e("NewTwoMyFragment请求成功+我的作品搜索", content);
				dialogView.dimissWaitDialog();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0){
						JSONObject object = jsonObject.getJSONObject("entities");
						if (object.getInt("hasCreated") == 1){
							Intent intent = new Intent(context,MyMediaActivity.class);
							startActivity(intent);
						}else if (object.getInt("hasCreated") == 0){
							Intent intent = new Intent(context,MediaSettingActivity.class);
							startActivity(intent);
						}else {
							showDialog();
						}
					}else{
						Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
		            // A malformed reply still closes the wait dialog.
		            dialogView.dimissWaitDialog();
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e("NewTwoMyFragment响应失败", error);
			}
		});
	}
	
	
	/**
	 * Only builds and sends the request; the reply reaches onFinishRequest with this same URL,
	 * which is how it is told apart from other requests of the fragment.
	 */
	public void getMyNew(){
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.service.example/mine/index", baseRequest);
	}
	
	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e("NewTwoMyFragment", content);
		// Dispatch is by exact URL string, so this literal must match the one in getMyNew.
		if(url.equals("https://api.service.example/mine/index")){
			setViewMy(content);
		}
	}
	
	
	/**
	 * Parses the mine/index reply with Gson into NewTwoMyResult and compares success as the string
	 * "0". On success it fills the counters, name and images, and stores memberId, isOrganization,
	 * organizationId, name and popular for onClick; otherwise it toasts the server message. Any
	 * exception in the block, such as a null field, is caught, logged and closes the wait dialog.
	 */
	private void setViewMy(String content) {
		
		try {
			Gson gson = new Gson();
			NewTwoMyResult myResult = gson.fromJson(content, NewTwoMyResult.class);
			if(myResult.getSuccess().equals("0")){//0 true
				// The numbers get an empty-string prefix because TextView.setText(int) would treat
				// the int as a resource id.
				tv_fans.setText(""+myResult.getEntities().getFansCount());
				tv_pop.setText(""+myResult.getEntities().getPopularity());
				tv_gz.setText(""+myResult.getEntities().getFocusCount());
				
				popular = myResult.getEntities().getPopularity();
				name = myResult.getEntities().getNick();
				organizationId = myResult.getEntities().getOrganizationId();
				// isOrganization 1 switches the order row to its other label and shows the
				// layout_myyph row; any other value restores "我的订单" and hides that row.
				if (myResult.getEntities().getIsOrganization() == 1) {//判断是否塬漬人
					tv_order.setText("优惠劵管理");
					layout_yph.setVisibility(View.VISIBLE);
				}else {
					tv_order.setText("我的订单");
					layout_yph.setVisibility(View.GONE);
				}
				
				// Avatar options: cached in memory and on disk, drawn round by
				// CircleBitmapDisplayer, with the default head icon while loading, for an empty
				// URI and on failure.
				DisplayImageOptions options_head = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default).build();
		
				memberId = myResult.getEntities().getMemberId();
				isOrganization = myResult.getEntities().getIsOrganization();
				tv_name.setText(myResult.getEntities().getNick());
		
				
				icon = myResult.getEntities().getIcon();
				if ("".equals(icon)) {
					String pathstring1 = "drawable://" + R.drawable.icon_head_default;  
					// 第二个参数是图片控件名称  
					ImageLoader.getInstance().displayImage(pathstring1,iv_head, options_head);
				} else {
					ImageLoader.getInstance().displayImage(
							"https://api.service.example" + icon, iv_head, options_head);
				}
				
				
				
				mobile = myResult.getEntities().getMobile();
				// A non-empty mobile is saved under mobile_bind in shared preferences; an empty
				// one leaves any earlier saved value in place.
				if (!"".equals(mobile)) {
					MySharepreferences.putString(context,
							"mobile_bind", "mobile_bind", mobile);
				}
			
				
				// Background options: RGB_565 and NONE_SAFE scaling keep the bitmap small, and
				// media_bg serves as the placeholder, the empty-URI image and the failure image.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 图片可以是否在缓存中
				.cacheOnDisc(true) // 图片是否在硬盘中
				.imageScaleType(ImageScaleType.NONE_SAFE)
				// 缩放时避免out-of-memory
				.bitmapConfig(Bitmap.Config.RGB_565) // 颜色
				.showImageOnLoading(R.drawable.media_bg) // 图片正在加载的背景
				.showImageForEmptyUri(R.drawable.media_bg) // 图片为空时的背景
				.showImageOnFail(R.drawable.media_bg) // 加载错误时的背景
				.build();
				
		
				backgroundPic = myResult.getEntities().getBackground();
				// Same rule as for the avatar: an empty path shows the bundled media_bg, otherwise
				// the host plus the path.
				if ("".equals(backgroundPic)) {

					String pathstring = "drawable://" + R.drawable.media_bg;  
					// 第二个参数是图片控件名称  
					ImageLoader.getInstance().displayImage(pathstring,iv_bg, options);
				} else {
					ImageLoader.getInstance().displayImage(
							"https://api.service.example" + backgroundPic, iv_bg, options);
				}
			}else{//非0 false
				ToastHelper.showToast(context, myResult.getMessage(), Toast.LENGTH_SHORT);
			}
			
			
		} catch (Exception e) {
			dialogView.dimissWaitDialog();
			Log.e("NewTwoMyFragment解析失败+我的主页", "" + e);
			e.printStackTrace();
		}
	}
}
