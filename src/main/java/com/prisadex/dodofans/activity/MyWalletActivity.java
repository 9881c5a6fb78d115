/*
 * Shows the signed-in user's coin balance, nickname, gift count and avatar, and lets them pick a
 * coin package from a grid or enter a custom quantity, then pay with Alipay or WeChat Pay. Every
 * server call goes through sendRequest, and its reply comes back in onFinishRequest, which routes
 * it by the request URL. Each payment is therefore a chain of requests. Alipay creates an order,
 * has the server sign the order string, then runs PayTask on a worker thread and posts the result
 * to mHandler. WeChat fetches prepay values, has them signed, then sends a PayReq. The chosen
 * package is passed between steps through checkposition and list_all.
 */
package com.prisadex.dodofans.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyWalletAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.DfbListResult;
import com.prisadex.dodofans.model.DfbRow;
import com.prisadex.dodofans.model.MyWalletResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.MyGridView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MoneyClickListener so the grid adapter can report a package tap through getNum and a
 * typed custom quantity through getZdyNum.
 */
public class MyWalletActivity extends BaseActivityNoSliding implements
		MyWalletAdapter.MoneyClickListener {

	private TextView tv_wallet, tv_name, tv_gift, tv_pay_money, tv_read,
			tv_unit_price, tv_num, tv_allmoney;
	private TitleLayout titleLayout;
	private PopupWindow popWindow3;
	private Button btn_pay_wx, btn_pay_zfb, btn_wx, btn_zfb;// 支付宝、微信支付
	/**
	 * Package rows from the server, followed by one blank DfbRow that stands for the custom
	 * amount; getNum, getZdyNum and setViewOnZdyDfb all treat the last index as that row.
	 */
	private ArrayList<DfbRow> list_all;
	private RelativeLayout rlayout_money;
	private MyGridView gv_money;
	private MyWalletAdapter myWalletAdapter;
	/**
	 * allmoney holds the chosen package's money in cents, the same value shown divided by 100.
	 */
	private int widthScreen, heightScreen, allmoney, flag = 1;
	private Dialog_login dialog_login;
	private AlertDialog dialog;
	/**
	 * Set by getIMEI; holds an empty string if reading the device id throws SecurityException.
	 */
	private String imei;
	private double unitpice, allprice;
	private int quantity;
	
	/***********************************************************支付宝**************************************************************************************/
	// 商户PID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "seller@shop.example";

	/**
	 * The only message code handleMessage acts on; Zfbpay tags the Alipay result with it.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * The unsigned Alipay order string, kept between getZfbSign and Zfbpay so the signature is
	 * appended to exactly the string that was signed.
	 */
	private String orderInfo;
	/**
	 * Values from the WeChat and Alipay replies, stored by one callback and read by the next step
	 * in the chain.
	 */
	private String zfbsign, wxsign, prepay_id, nonce_str, timestamp;
	private String zfborderId;
	private String resultInfo;

	/***********************************************************微信支付**************************************************************************************/
	private IWXAPI msgApi;
	private PayReq req;
	/**
	 * -1 means no package is chosen yet; the pay buttons check for a value of 0 or more before
	 * indexing list_all.
	 */
	private int checkposition = -1;
	private ImageView iv_add, iv_reduce,iv_head;
	protected DialogView dialogView;
	/**
	 * Static, so the WeChat order number outlives this instance and can be read without a
	 * reference to it.
	 */
	public  static String orderNum;

	private String LOG_TAG = "MyWalletActivity";

	/**
	 * The Handler is created while the activity is constructed on the main thread, so the toasts
	 * and startActivity below run on the UI thread even though the Alipay result comes from a
	 * worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw string that PayTask.pay returned into the status code
				// and result text used below.
				PayResult payResult = new PayResult((String) msg.obj);
				resultInfo = payResult.getResult();
				Log.e(LOG_TAG + "resultInfo", "==" + resultInfo);

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Sends the raw result to the server before opening the recharge history page.
					notifyResult(resultInfo);
					Toast.makeText(MyWalletActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();

					// 跳转到充值记录页面
					Intent intent = new Intent(context, RechargeActivity.class);
					startActivity(intent);
				} else {
					// "8000"代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MyWalletActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(MyWalletActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		
		// initViews must run before registerListeners, because the listeners are attached to views
		// that initViews looks up.
		initViews();
		registerListeners();
		// Starts loading the package grid; the reply is handled by setViewOnDfb.
		getMyDfbList();

		// The WeChat API object must exist before sendPayReq can run; the app id registered here
		// matches the appId that getWXSign puts into req.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		registerListeners();
		req = new PayReq();
		getIMEI();
		msgApi.registerApp("YOUR_WECHAT_APP_ID"); // 将该app注册到微信
	}

	protected void onResume() {
		super.onResume();
		// Refreshes the wallet each time the activity returns to the foreground, so the balance is
		// reloaded after coming back from a payment or the history page.
		getMyWallet();
	}

	protected void initViews() {
		super.initViews();
		
		dialogView = new DialogView(context);
		// Screen size is read from metrics held on the application class.
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setImageResource(R.drawable.image_more);
		titleLayout.getTitleTextView().setText("我的钱包");
		
		tv_wallet = (TextView) findViewById(R.id.tv_wallet);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_gift = (TextView) findViewById(R.id.tv_gift);
		gv_money = (MyGridView) findViewById(R.id.gv_money);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		btn_pay_wx = (Button) findViewById(R.id.btn_wx);
		btn_pay_zfb = (Button) findViewById(R.id.btn_zfb);
		// Starts empty; setViewOnDfb appends the server rows and the placeholder row.
		list_all = new ArrayList<DfbRow>();
		rlayout_money = (RelativeLayout) findViewById(R.id.rlayout_money);
		iv_head = (ImageView) findViewById(R.id.iv_head);
	}

	protected void registerListeners() {
		super.registerListeners();
		// The activity is the click listener for these views, and onClick tells them apart by view
		// id.
		btn_pay_wx.setOnClickListener(this);
		btn_pay_zfb.setOnClickListener(this);
		titleLayout.getRightImageView().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_wx:// 微信充值接口
			// Element 3 of the saved data is used as the login token throughout this class; when
			// it is null or empty, the login dialog is shown instead of starting a payment.
			if (SaveData.getData(context)[3] == null
					|| "".equals(SaveData.getData(context)[3])) {
				dialog_login.show(1);
			} else {
				if (checkposition >= 0) {
					// Only a row whose quantity is at least 100 goes on to create an order.
					if (list_all.get(checkposition).getQuantity() >= 100) {
						getWxHdOrder();
					} 
				} else {
					ToastHelper.showToast(context, "请先选择多粉币",
							Toast.LENGTH_SHORT);
				}
			}
			break;

		case R.id.btn_zfb:// 支付宝充值接口
			if (SaveData.getData(context)[3] == null
					|| "".equals(SaveData.getData(context)[3])) {
				dialog_login.show(1);
			} else {
				if (checkposition >= 0) {
					if (list_all.get(checkposition).getQuantity() >= 100) {
						getZfbHdOrder();
					} 
				} else {
					ToastHelper.showToast(context, "请先选择多粉币",
							Toast.LENGTH_SHORT);
				}
			}
			break;
		// The title bar's right image opens the menu popup anchored to the top-right corner.
		case R.id.right_imagview:// 右上角弹出popwindow
			popwindow(titleLayout);
			break;
		}
	}

	/**
	 * 选择多粉币
	 */
	@Override
	public void getNum(int position) {
		// Records the tap and shows the amount to pay. With 4 packages plus the placeholder, the
		// size is 5 and position 4 is the custom row, which shows the pay panel only if its
		// quantity is at least 100. A money value of 600 displays as "¥6.0".
		checkposition = position;
		if (position == list_all.size() - 1) {
			if (list_all.get(position).getQuantity() >= 100) {
				rlayout_money.setVisibility(View.VISIBLE);
				allmoney = list_all.get(position).getMoney();
				tv_pay_money.setText("¥"
						+ (double) list_all.get(position).getMoney() / 100);
			} else {
				rlayout_money.setVisibility(View.GONE);
			}
		} else {
			rlayout_money.setVisibility(View.VISIBLE);
			allmoney = list_all.get(position).getMoney();
			tv_pay_money
					.setText("¥" + (double) list_all.get(position).getMoney()
							/ 100);
		}
	}

	/**
	 * 右上角popwindow
	 * 
	 * @param parent
	 */
	public void popwindow(View parent) {
		// The popup is built once and reused, so initPop3 runs only on the first call while the
		// settings below are applied on every call.
		if (popWindow3 == null) {
			// 利用layoutInflater获得View
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_pulldown, null);
			popWindow3 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);

			initPop3(view);
		}
		popWindow3.setFocusable(true); // 设置PopupWindow可获得焦点
		popWindow3.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		popWindow3.setBackgroundDrawable(new BitmapDrawable()); // 不设置点击背景，返回键无法获取到
		popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 键盘弹出时调整布局大小
		popWindow3.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, 0); // 确定popwindow在屏幕上显示的位置
	}

	private void initPop3(View view) {
		// The single menu item opens the recharge history page and then closes the popup.
		tv_read = (TextView) view.findViewById(R.id.textView11);
		tv_read.setText("充值记录");
		tv_read.setEnabled(true);
		tv_read.setFocusable(true);
		tv_read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, RechargeActivity.class);
				startActivity(intent);
				popWindow3.dismiss();
			}
		});
	}

	public void getMyWallet() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// The reply is routed by onFinishRequest to setViewOnWallet.
		sendRequest("http://api.walletapp.example/member/wallet", baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LOG_TAG, "==" + content);
		// Routing compares the full URL string exactly. A reply whose URL matches no branch is not
		// processed here, which is the case for the notifyResult request.
		if (url.equals("http://api.walletapp.example/member/wallet")) {
			setViewOnWallet(content);
		} else if (url.equals("http://api.walletapp.example/object/transform/1073")) {
			setViewOnDfb(content);
		} else if (url.equals("http://api.walletapp.example/order/customized/dfb")) {
			setViewOnZdyDfb(content);
		} else if (url.equals("http://api.walletapp.example/order/getordernum/20")) // 支付宝订单
		{
			setViewZfbOrder(content);
		} else if (url.equals("http://api.walletapp.example/wxpay/getparams/20")) {
			setViewWxOrder(content);
		} else if (url.equals("http://api.walletapp.example/wxpay/getsign")) {
			setViewWXSign(content);
		} else if (url.equals("http://api.walletapp.example/alipay/getSign")) {
			setViewZfbSign(content);
		} 
	}

	/**
	 * 自定义多粉币数量、价格返回结果
	 * 
	 * @param content
	 */
	private void setViewOnZdyDfb(String content) {
		// Handles the price quote for a custom quantity. The quoted money and price go into the
		// placeholder row, and its id is set to 100, which the order requests then send as
		// goodsId. Money 1250 displays as "¥12.5". Success is the integer 0 here, and a missing
		// key throws JSONException, which is only logged.
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.getInt("success") == 0) {
				JSONObject object = jsonObject.getJSONObject("entities");
				int money = object.getInt("money");
				list_all.get(list_all.size() - 1).setMoney(money);
				list_all.get(list_all.size() - 1).setPrice(
						object.getInt("price"));
				list_all.get(list_all.size() - 1).setId(100);
				tv_pay_money.setText("¥" + (double) money / 100);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setViewOnDfb(String content) {
		// Gson maps the package list. Success is compared as the string "0". The rows are appended
		// and a blank row is added last for the custom amount before a new adapter is set on the
		// grid.
		Gson gson = new Gson();
		DfbListResult result = gson.fromJson(content, DfbListResult.class);
		if (result.getSuccess().equals("0")) {
			 // 套餐数量、价格列表
			ArrayList<DfbRow> list = result.getEntities().getRows(); 
			list_all.addAll(list);
			DfbRow dfbRow = new DfbRow();
			list_all.add(dfbRow);
			myWalletAdapter = new MyWalletAdapter(context, list_all);
			gv_money.setAdapter(myWalletAdapter);
		}
	}

	/**
	 * The icon field is a path that is appended to the API host before the image loader shows it
	 * with the circular head options.
	 */
	private void setViewOnWallet(String content) {
		Gson gson = new Gson();
		MyWalletResult result = gson.fromJson(content, MyWalletResult.class);
		if (result.getSuccess().equals("0")) {
			tv_wallet.setText(result.getEntities().getDfb() + ""); // 多粉币余额
			tv_name.setText(result.getEntities().getNick());  //昵称
			tv_gift.setText(result.getEntities().getGiftCount() + ""); //礼物数量
			String url=result.getEntities().getIcon();
			ImageLoader.getInstance().displayImage("http://api.walletapp.example"+url,iv_head,LAppLication.options_head_circle_pic);
		}
	}

	public void getMyDfbList() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// The reply is routed to setViewOnDfb.
		sendRequest("http://api.walletapp.example/object/transform/1073", baseRequest, false);
	}

	/**
	 * 自定义多粉币数量接口
	 * 
	 * @param quantity
	 */
	public void getMyDfb(int quantity) {
		// Asks the server to price a custom quantity; the reply is routed to setViewOnZdyDfb.
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("quantity", quantity + "");
		sendRequest("http://api.walletapp.example/order/customized/dfb", baseRequest, false);
	}

	/**
	 * 自定义多粉币数量接口回调,
	 * 
	 * @param quantity
	 */
	@Override
	public void getZdyNum(int quantity) {
		// Selects the placeholder row. A quantity of 150 requests a quote and shows the pay panel.
		// A quantity of 50 hides the panel and sends no request.
		this.quantity = quantity;
		checkposition = list_all.size() - 1;
		if (quantity >= 100) {
			getMyDfb(quantity);
			rlayout_money.setVisibility(View.VISIBLE);
		}  else {
			rlayout_money.setVisibility(View.GONE);
		}
	}
	
	public void notifyResult(String resultinfo) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("result", resultinfo);
		// Posts the Alipay result string to the server so it can record the payment.
		sendRequest("http://api.walletapp.example/alipay/synchronizednotify", baseRequest);
	}

	private void setViewNotifyPayStatus(String content) {
		
	}

	/**
	 * Walks every network interface and returns the first address that is not loopback and passes
	 * isIPv4Address, so an IPv6 address on the same interface is skipped. It returns null if there
	 * is no such address or if listing the interfaces throws SocketException.
	 */
	public String GetHostIp() {
		try {
			ArrayList<NetworkInterface> nilist = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : nilist) {
				ArrayList<InetAddress> ialist = Collections.list(ni
						.getInetAddresses());
				for (InetAddress address : ialist) {
					if (!address.isLoopbackAddress()) {
						String ipv4 = address.getHostAddress();
						if (InetAddressUtils.isIPv4Address(ipv4))
							return ipv4;
					}
				}

			}
		} catch (SocketException ex) {
			Log.e(LOG_TAG, ex.toString());
		}
		return null;
	}

	private void getIMEI() {
		// getDeviceId throws SecurityException when the phone-state permission is missing, and the
		// catch turns that into an empty imei.
		TelephonyManager mTm = (TelephonyManager) MyWalletActivity.this
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imei = mTm.getDeviceId();
		} catch (SecurityException e) {
			imei = "";
			e.printStackTrace();
		}
	}

	/******************************************************** 支付宝订单 **********************************************************************************************/
	public void getZfbHdOrder() {
		// Builds the Alipay order request from the selected row; checkposition must already point
		// into list_all.
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("payMethod", "支付宝");
		baseRequest.put("goodsId", list_all.get(checkposition).getId() + "");
		baseRequest.put("iemi", imei);
		if ("http://api.walletapp.example".equals("http://uat2.walletapp.example"))
		{
			baseRequest.put("money", "0.01");
		} else {
			baseRequest.put("money",  "0.01");
		}
		baseRequest.put("quantity", list_all.get(checkposition).getQuantity() + "");
		// Price is stored in cents and sent in yuan, so 600 becomes "6.0".
		baseRequest.put("price", (double)list_all.get(checkposition).getPrice()/100 + "");
		// The reply is routed to setViewZfbOrder.
		sendRequest("http://api.walletapp.example/order/getordernum/20", baseRequest, false);
	}

	private void setViewZfbOrder(String content) {
		Log.e(LOG_TAG, content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			// The order number must be stored before getZfbSign, which reads zfborderId to build
			// the trade number.
			if (jsonObject.getInt("success") == 0) {
				JSONObject object = jsonObject.getJSONObject("entities");
				zfborderId = object.getString("orderNo");
				getZfbSign(); //获取支付宝签名
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 支付宝签名
	 */
	public void getZfbSign()
	{
		// Builds the unsigned order string with getOrderInfo, passing PARTNER as both partner and
		// seller id, and sends it to the server for signing; the reply is routed to
		// setViewZfbSign.
		BaseRequest baseRequest = new BaseRequest();
		String tradeNo = zfborderId;
		String subject = "报名支付";
		String body = "购买多粉币";
		String totalFee;
		if ("http://api.walletapp.example".equals("http://uat2.walletapp.example")) 
		{
			totalFee = "0.01";
		} else {
			totalFee = "0.01";
		}
		String notifyURL = "http://api.walletapp.example/alipay/notify";
		orderInfo = getOrderInfo(PARTNER, PARTNER, tradeNo, subject, body, totalFee, notifyURL);
		baseRequest.put("unsign", orderInfo);
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("http://api.walletapp.example/alipay/getSign", baseRequest, false);
	}
	
	/**
	 * 支付宝组装数据源
	 * @param partner
	 * @param setterId
	 * @param tradeNo
	 * @param subject
	 * @param body
	 * @param totalFee
	 * @param notifyURL
	 * @param service
	 * @param payment_type
	 * @param inputCharset
	 * @param itBPay
	 * @return
	 */
	public String getZfbUnsign(String partner,String setterId,String tradeNo,String subject,String body,String totalFee,String notifyURL,String service,
			String payment_type, String inputCharset, String itBPay)
	{
		// Joins the fields as key=value pairs separated by "&". Unlike getOrderInfo, the values
		// are not quoted and there is no return_url.
		String orderinfo = "partner=" + partner + 
				"&seller_id=" +setterId + 
				"&out_trade_no=" +tradeNo + 
				"&subject="  +subject + 
				"&body=" + body +
				"&total_fee=" + totalFee + 
				"&notify_url=" + notifyURL + 
				"&service="  + service +
				"&payment_type=" + payment_type+ 
				"&_input_charset=" + inputCharset + 
				"&it_b_pay=" + itBPay;
		return orderinfo;
	}
	
	/**
	 * 微信待签名数据值
	 * @return
	 */
	public  String getWXUnsign(String appId,String partnerId,String prepayId,String packageValue,String nonceStr,String timeStamp)
	{
		// Joins the WeChat fields as key:value pairs separated by commas, with package placed last
		// even though it is the fourth parameter.
		String orderinfo = "appid:" + appId + 
				",partnerid:" + partnerId + 
				",prepayid:" + prepayId + 
				",noncestr:" + nonceStr + 
				",timestamp:" + timeStamp + 
				",package:" + packageValue;
		return orderinfo;
	}
	
	
	/**
	 * 支付宝支付
	 */
	public void Zfbpay() {
		// Appends the server signature and sign type to the stored order string, giving orderInfo
		// followed by &sign="…"&sign_type="RSA".
		String payInfo = orderInfo + "&sign=\"" + zfbsign + "\"&"
				+ getSignType();
		Log.e(LOG_TAG + "payInfo", "==" + payInfo);
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
		// result string to mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(MyWalletActivity.this);
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK version in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 在H5PayDemoActivity中打开网页支付
	 * 
	 * @param v
	 */
	public void h5Pay(View v) {
		// Opens H5PayDemoActivity, passing the page address as the "url" extra.
		Intent intent = new Intent(this, H5PayDemoActivity.class);
		Bundle extras = new Bundle();
		String url = "http://m.taobao.com";
		extras.putString("url", url);
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * 签名类型
	 * 
	 * @return
	 */
	private String getSignType() {
		// Appended after the signature in Zfbpay.
		return "sign_type=\"RSA\"";
	}

	/**
	 * 生成待签名的订单信息
	 * 
	 * @param partner
	 * @param seller_id
	 * @param tradeNo
	 * @param subject
	 * @param body
	 * @param total_fee
	 * @param notify_url
	 * @return
	 */
	private String getOrderInfo(String partner, String seller_id,
			String tradeNo, String subject, String body, String total_fee,
			String notify_url) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller_id + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + tradeNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + total_fee + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes. A trade number N and partner P start the string
		// as partner="P"&seller_id="P"&out_trade_no="N", and the service, payment type, charset,
		// timeout and return_url values are fixed.
		return orderInfo;
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getOutTradeNo() {
		// Ten digits of month-to-second time are followed by a random int, and the whole string is
		// cut to its first 15 characters. Only the first 5 characters of the random part remain,
		// including a leading minus sign when the int is negative.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}
	
	private void setViewZfbSign(String content) {
		Log.e(LOG_TAG, content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Stores the signature and starts the payment at once. Any exception, including a
			// missing key, is caught and ends the chain with no message.
			if (jsonObject.getInt("success") == 0) {
				JSONObject object = jsonObject.getJSONObject("entities");
				zfbsign = object.getString("sign");
				Zfbpay(); //调用支付宝支付
			}
		} catch (Exception e) {
		}
	}

	/******************************************************* 微信 *********************************************************************************************/

	/**
	 * 微信充值接口
	 */
	public void getWxHdOrder() {
		GetHostIp();
		BaseRequest baseRequest = new BaseRequest();
		// Builds the WeChat order request from the selected row; the reply is routed to
		// setViewWxOrder.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("iemi", imei);
		baseRequest.put("quantity", list_all.get(checkposition).getQuantity()+"");
		baseRequest.put("goodsId", list_all.get(checkposition).getId() + "");
		if ("http://api.walletapp.example".equals("http://uat2.walletapp.example")) {
			baseRequest.put("money", "0.01");
			baseRequest.put("price", "0.01");
		} else {
			allprice = 0.01;
			baseRequest.put("money", "0.01");
			baseRequest.put("price", "0.01");
		}
		baseRequest.put("body", "购买多粉币");
		sendRequest("http://api.walletapp.example/wxpay/getparams/20", baseRequest, false);
	}

	private void setViewWXSign(String content) {
		Log.e(LOG_TAG + "==wxsign", content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Stores the signature, writes paySuccess = 1 to shared preferences, and then sends
			// the payment request.
			if (jsonObject.getInt("success") == 0) {
				JSONObject object = jsonObject.getJSONObject("entities");
				wxsign = object.getString("sign");
				MySharepreferences.putInt(context, "paySuccess", "paySuccess", 1);
				sendPayReq();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 微信支付
	 */
	private void sendPayReq() {
		// req was already filled by getWXSign, so only the signature is added here; this must run
		// after that method.
		req.sign = wxsign;
		msgApi.sendReq(req);
	}

	private void setViewWxOrder(String content) {
		Log.e(LOG_TAG, content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Stores the prepay id, nonce, timestamp and order number from the reply; getWXSign
			// reads them as soon as they are stored.
			if (jsonObject.getInt("success") == 0) {
				JSONObject object = jsonObject.getJSONObject("entities");

				prepay_id = object.getString("prepay_id");
				nonce_str = object.getString("nonce_str");
				timestamp = object.getString("timestamp");
				orderNum = object.getString("orderNum");
				
				getWXSign();  //参数进行签名
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void getWXSign()
	{
		// req is filled here with the same values that go into the string to be signed, so the
		// signature returned later matches the request it is attached to.
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_PARTNER_ID";
		req.prepayId = prepay_id;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonce_str;
		req.timeStamp = timestamp;
		String appId = "YOUR_WECHAT_APP_ID";
		String partnerId = "YOUR_WECHAT_PARTNER_ID";
		String packageValue = "Sign=WXPay";
		String unwxsign = getWXUnsign(appId, partnerId, prepay_id, packageValue, nonce_str, timestamp);
		
		BaseRequest baseRequest = new BaseRequest();
		Log.e(LOG_TAG + "unwxsign", unwxsign);
		baseRequest.put("strs", unwxsign);
		baseRequest.put("token", SaveData.getData(context)[3]);
		// The reply is routed to setViewWXSign.
		sendRequest("http://api.walletapp.example/wxpay/getsign", baseRequest);
	}

}
