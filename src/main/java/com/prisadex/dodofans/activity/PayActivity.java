/*
 * Sells an organization's vouchers through one of two payment channels: the WeChat SDK (flag 1) or
 * the Alipay SDK (flag 2). On creation it fetches the voucher list, and check() records which
 * voucher the user picked. When a login token is stored, the pay button starts a chain of server
 * requests. Each response reaches onFinishRequest, which matches on the URL and hands it to a
 * setView* parser; that parser saves its values in fields and fires the next step: order, then
 * signature, then SDK call. The Alipay result comes back on a worker thread and is posted to
 * mHandler, which reports success to the server and opens the order list.
 */
package com.prisadex.dodofans.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.PayAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrganizateVoucherResult;
import com.prisadex.dodofans.model.OrganizateVoucherResult.Entitis.Rows;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.weixing.Util;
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
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** 支付订单界面 */

public class PayActivity extends BaseActivityNoSliding implements
        PayAdapter.CheckInterface {
    private String LogTAG = "PayActivity";
    private ListView lv_voucher;
    private PayAdapter adapter;
    private RelativeLayout rlayout_weixin,rlayout_zfb;
    private ImageView iv_weixin,iv_zfb;
    private Button btn_pay;
    private IWXAPI msgApi;
    /**
     * Each of these is written by one step of the payment chain and read by the next one, so they
     * hold valid data only after the earlier response has arrived.
     */
    private String prepay_id, nonce_str, timestamp, wxsign,zfborderId,zfbsign;
    /**
     * Created once in onCreate and reused: getWXSign fills every field except the sign, and
     * sendPayReq adds the sign just before sending.
     */
    private PayReq req;
    /**
     * goodsId defaults to the first fetched voucher; value and allmoney are set only when check()
     * runs for a position.
     */
    private int value,goodsId,allmoney,organizationId;
    /**
     * 1 routes the pay button to the WeChat chain and 2 to the Alipay chain; the radio rows in
     * onClick switch it.
     */
    private int flag = 1;
    private String imei;
    /**
     * Starts as an empty list in initViews, so the pay button shows the no-voucher toast until the
     * fetch succeeds and replaces it.
     */
    private ArrayList<Rows> list_goodId;
    private AlertDialog dialog;
    private TitleLayout titleLayout;
    private int heightScreen;
    private int widthScreen;
    private Dialog_login dialog_login;
    public DialogView dialogView;
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    public static final String SELLER = "seller@shop.example";

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Static, so the order number from the latest WeChat params response is held by the class
     * rather than by this instance.
     */
    public static String orderNum;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    resultInfo = payResult.getResult();
                    Log.e(LogTAG + "resultInfo", resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The result string goes back to the server before this activity finishes;
                        // that request's response is routed through onFinishRequest.
                        notifyResult(resultInfo);
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context,
                                MyNewOrderActivity.class);
                        startActivity(intent);
                        finish();
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    }
                    else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    private String orderInfo;

    private String resultInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // initViews must run first, because registerListeners uses its views and
        // getOragnizationVoucher needs the dialogView and organizationId it sets up.
        initViews();

        msgApi = WXAPIFactory.createWXAPI(this, null);
        registerListeners();
        req = new PayReq();
        getIMEI();
        getOragnizationVoucher();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

    }

    /**
     * Handles responses to sendRequest by exact URL match. The Alipay chain goes getordernum,
     * setViewZfbOrder, getSign, setViewZfbSign, Zfbpay; the WeChat chain goes getparams,
     * setViewWXOrder, getsign, setViewWXSign, sendPayReq. Unmatched URLs are ignored.
     */
    protected void onFinishRequest(String content, String url) {
        super.onFinishRequest(content, url);
        if (url.equals("http://api.shop.example/order/getordernum")) {
            setViewZfbOrder(content);
        } else if (url.equals("http://api.shop.example/wxpay/getparams")) {
            setViewWXOrder(content);
        } else if (url.equals("http://api.shop.example/alipay/getSign")) {
            setViewZfbSign(content);
        } else if (url.equals("http://api.shop.example/wxpay/getsign")) {
            setViewWXSign(content);
        } else if(url.equals("http://api.shop.example/alipay/synchronizednotify")){
        	setViewNotifyPayStatus(content);
        }

    }

    private void setViewNotifyPayStatus(String content) {
		
	}

	/**
	 * A success value of 0 means the sign was issued. Any other value, or any exception while
	 * parsing, stops the chain here with no message and no WeChat request.
	 */
	private void setViewWXSign(String content) {

		Log.e(LogTAG + "wxsign", content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.getInt("success") == 0) {
				JSONObject json = jsonObject.getJSONObject("entities");
				wxsign = json.getString("sign");
				sendPayReq();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Like the WeChat case, the Alipay SDK is launched only when success is 0 and entities.sign is
	 * present; otherwise nothing further happens.
	 */
	private void setViewZfbSign(String content) {
		Log.e(LogTAG, content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.getInt("success") == 0) {
				JSONObject json = jsonObject.getJSONObject("entities");
				zfbsign = json.getString("sign");
				Zfbpay();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * A missing key throws JSONException after the earlier keys have already been stored, so
	 * getWXSign is skipped while those fields keep their new values.
	 */
	private void setViewWXOrder(String content) {

		Log.e(LogTAG, content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.getInt("success") == 0) {
				JSONObject json = jsonObject.getJSONObject("entities");
				prepay_id = json.getString("prepay_id");
				nonce_str = json.getString("nonce_str");
				timestamp = json.getString("timestamp");
				orderNum = json.getString("orderNum");
				getWXSign();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The server's tradeNo becomes out_trade_no in the Alipay order string built by getZfbSign.
	 */
	private void setViewZfbOrder(String content) {
		Log.e(LogTAG, content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.getInt("success") == 0) {
				JSONObject json = jsonObject.getJSONObject("entities");
				zfborderId = json.getString("tradeNo");
				getZfbSign();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.rlayout_weixin:
			iv_weixin.setImageResource(R.drawable.radio_checked);
			iv_zfb.setImageResource(R.drawable.radio_checked_no);
			flag = 1;
			break;
		case R.id.rlayout_zfb:
			iv_weixin.setImageResource(R.drawable.radio_checked_no);
			iv_zfb.setImageResource(R.drawable.radio_checked);
			flag = 2;
			break;
		case R.id.btn_pay:
			// Element 3 of the stored data is the token sent with every request here; when it is
			// null or empty the login dialog opens instead of a payment.
			if(SaveData.getData(context)[3] == null || "".equals(SaveData.getData(context)[3])){
				dialog_login.show(1);
			}else{
				if(flag == 1){
					if(list_goodId.size()>0)
						getWXOrder();
					else 
						ToastHelper.showToast(context, "当前还没有代金劵", Toast.LENGTH_SHORT);
				}else{
					if(list_goodId.size()>0)
						getZfbOrder();
					else
						ToastHelper.showToast(context, "当前还没有代金劵", Toast.LENGTH_SHORT);
				}
			}
			break;
		default:
			break;
		}
    }
    
	private void sendPayReq() {
		// Stores 3 under the "paySuccess" key before the request leaves the app.
		MySharepreferences.putInt(context, "paySuccess", "paySuccess", 3);
		req.sign = wxsign;
		msgApi.sendReq(req);
	}
    
	/**
	 * The req fields and the unsigned string are built from the same values, so the signature the
	 * server returns covers exactly what msgApi sends.
	 */
	private void getWXSign() {
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_MCH_ID";
		req.prepayId = prepay_id;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonce_str;
		req.timeStamp = timestamp;
		
		String appId = "YOUR_WECHAT_APP_ID";
		String partnerId = "YOUR_WECHAT_MCH_ID";
		String packageValue = "Sign=WXPay";
		// For example: "appid:A,partnerid:P,prepayid:X,noncestr:N,timestamp:T,package:Sign=WXPay".
		String unwxsign = getWXUnsign(appId, partnerId, prepay_id, packageValue, nonce_str, timestamp);
		
		BaseRequest baseRequest = new BaseRequest();
		Log.e(LogTAG + "unwxsign", unwxsign);
		baseRequest.put("strs", unwxsign);
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("http://api.shop.example/wxpay/getsign", baseRequest);

	}
	
	/**
	 * Joins name=value pairs with '&' in list order and hashes them with SHA-1; [a=1, b=2] becomes
	 * sha1("a=1&b=2"). The list must not be empty, because the final get(i) runs with i = 0.
	 */
	private String genSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		int i;
		for (i = 0; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());

		String sha1 = Util.sha1(sb.toString());
		return sha1;
	}
    
    
    @Override
    public void isAvailable() {

    }

    @Override
    protected void initViews() {
    	// Created before any request, since getOragnizationVoucher uses it to show its wait
    	// dialog.
    	dialogView = new DialogView(this);
    	heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
        titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("编辑");
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setImageResource(R.drawable.explore_search);
		titleLayout.getTitleTextView().setText("抢购代金券");
        // Falls back to 0 when the launching intent has no "organizationId" extra.
        organizationId = getIntent().getIntExtra("organizationId", 0);
        lv_voucher = (ListView) findViewById(R.id.lv_voucher);

        rlayout_weixin = (RelativeLayout) findViewById(R.id.rlayout_weixin);
        rlayout_zfb = (RelativeLayout) findViewById(R.id.rlayout_zfb);
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin_zf);
        iv_zfb = (ImageView) findViewById(R.id.iv_zfb_zf);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        list_goodId = new ArrayList<Rows>();
        dialog_login = new Dialog_login(context);
    }

    @Override
    protected void registerListeners() {
        rlayout_weixin.setOnClickListener(this);
        rlayout_zfb.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    // 获取机构代金券

    public void getOragnizationVoucher() {
    	// Dismissing first keeps a repeat call from stacking a second wait dialog.
    	dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("organizationId", "" + organizationId);
		Log.e(LogTAG + "Request", "organizationId=" + organizationId);
		// This request uses its own callback instead of sendRequest, so its response never passes
		// through onFinishRequest.
		sClient.doPost("http://api.shop.example/vochers/v50/get", baseRequest,
				new CallBack() {

					public void onStart() {
						super.onStart();

					}

					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LogTAG, content);
						try {
							com.google.gson.Gson gson = new Gson();
							OrganizateVoucherResult result = gson.fromJson(
									content, OrganizateVoucherResult.class);
							// Here success is compared as the string "0"; the setView* parsers
							// read it as an int.
							if (result.getSuccess().equals("0")) {
								list_goodId = result.getEntities().getRows();
								adapter = new PayAdapter(list_goodId,
										context);
								lv_voucher.setAdapter(adapter);								
								if (list_goodId != null) {
									// Defaulting to the first row gives the pay button a voucher
									// id even if the user never taps a row.
									goodsId = list_goodId.get(0).getVouchersId();
								}
							} else {
								ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
						}

					}

					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
					}
				});
	}

    @Override
    public void check(int position) {
            goodsId = list_goodId.get(position).getVouchersId();
            allmoney = list_goodId.get(position).getPrice();
            value = list_goodId.get(position).getValue();
    }

//  组装支付宝订单
    public void getZfbOrder() {
    	// Sends the voucher id, channel label, device id and local IPv4 address; the response's
    	// entities.tradeNo feeds getZfbSign.
    	BaseRequest baseRequest = new BaseRequest();
    	baseRequest.put("token", SaveData.getData(context)[3]);
	    baseRequest.put("goodsId", "" + goodsId);
	    baseRequest.put("payMethod", "支付宝");//支付方式
	    baseRequest.put("iemi", imei);
	    baseRequest.put("ip", GetHostIp());//ip地址
	    if("http://api.shop.example".equals("http://uat2.shop.example")){
	    	baseRequest.put("money", "0.01");
	    }else{
		    baseRequest.put("money", "0.01");
	    }
	    
	    sendRequest("http://api.shop.example/order/getordernum", baseRequest);
    }
//  组装支付宝支付参数
    public void getZfbSign(){
    	BaseRequest baseRequest = new BaseRequest();
		String orderId = zfborderId;
		String name = "课程优惠劵";
		String description = value + "元代金劵";
		String fee;
		if("http://api.shop.example".equals("http://uat2.shop.example")){
			fee = "0.01";
		}else{
			// The integer price becomes the fee text, for example allmoney 50 gives "50".
			fee = allmoney + "";
		}
		String notify_url = "http://api.shop.example/alipay/notify";
		
		// The string is kept in orderInfo because Zfbpay must send the same text that the server
		// signs.
		orderInfo = getOrderInfo(PARTNER, PARTNER, orderId, name, description, fee,  notify_url);
		baseRequest.put("unsign", orderInfo);
		Log.e(LogTAG + "unsign", orderInfo);
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("http://api.shop.example/alipay/getSign", baseRequest);
    }
    
    /**
     * Builds the same keys as getOrderInfo, but the values are not quoted and there is no
     * return_url, for example "partner=P&seller_id=S&out_trade_no=T&...&it_b_pay=30m".
     */
    public String getZfbUnsign(String partner, String setterId, String tradeNo, String subject, String body, String totalFee, String notifyURL, String service, String paymentType, String inputCharset, String itBPay){
    	
    	String zfbunsign = "partner=" + partner + "&seller_id=" + setterId + "&out_trade_no=" + tradeNo +
    			"&subject=" + subject + "&body=" + body + "&total_fee=" + totalFee + "&notify_url=" + notifyURL +
    			"&service=" + service + "&payment_type=" + paymentType + "&_input_charset=" + inputCharset + "&it_b_pay=" + itBPay;
    	
    	return zfbunsign;
    	
    }
    
    /**
     * Keys are joined as key:value and separated by commas in a fixed order; package comes last
     * even though it is passed as the fourth argument.
     */
    public String getWXUnsign(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp){
    	String wxunsign = "appid:" + appId + ",partnerid:" + partnerId + ",prepayid:" + prepayId + ",noncestr:" + nonceStr + ",timestamp:" + timeStamp + ",package:" + packageValue;
    	return wxunsign;
    }
    
    
	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void Zfbpay() {
		// For example: orderInfo + "&sign=\"S\"&" + "sign_type=\"RSA\"". The signed text is left
		// exactly as it was signed, and the signature and sign type are appended after it.
		final String payInfo = orderInfo + "&sign=\"" + zfbsign + "\"&"
				+ getSignType();
		Log.e(LogTAG + "payInfo", payInfo);
		// PayTask.pay blocks until the user finishes in the SDK, so it runs off the UI thread; the
		// raw result is handed to mHandler under SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK's version string in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开H5支付页面
	 */
	public void h5Pay(View v) {
		// Opens H5PayDemoActivity and passes the page address in the "url" extra.
		Intent intent = new Intent(this, H5PayDemoActivity.class);
		Bundle extras = new Bundle();
		String url = "http://m.taobao.com";
		extras.putString("url", url);
		intent.putExtras(extras);
		startActivity(intent);
	}

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Wraps each value in double quotes and adds the fixed service, payment type, charset,
	 * 30-minute timeout and return_url keys in this order. The signed string and the string sent
	 * to the SDK both come from this result.
	 */
	private String getOrderInfo(String partner, String seller_id,
			String tradeNo, String subject, String body, String total_fee, String notify_url) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller_id + "\"";

		// 商户网站唯一订单号
		orderInfo = orderInfo + "&out_trade_no=" + "\"" + tradeNo + "\"";

		// 商品名称
		orderInfo = orderInfo + "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo = orderInfo + "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo = orderInfo + "&total_fee=" + "\"" + total_fee + "\"";

		// 服务器异步通知页面路径
		orderInfo = orderInfo + "&notify_url=" + "\"" + notify_url + "\"";

		// 服务接口名称， 固定值
		orderInfo = orderInfo + "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo = orderInfo + "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo = orderInfo + "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo = orderInfo + "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * Puts ten date digits (MMddHHmmss) before a random int and keeps the first 15 characters; for
	 * example "0314092530" + "123456789" gives "031409253012345". A negative int adds a '-' sign.
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}
	
	/**
	 * The device id is sent as "iemi" with both order requests; when permission is denied it is
	 * sent as an empty string.
	 */
	private void getIMEI() {
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imei = mTm.getDeviceId();
		} catch (SecurityException e) {
			imei = "";
			e.printStackTrace();
		}
	}

    /**
     * Turns Wi-Fi on if it is off, then formats the current connection's address; any exception
     * leaves the result null.
     */
    public String GetWifiHostIp() {
    	String s = null;
    	try {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			if ( !wifiManager.isWifiEnabled() ) { 
		    	wifiManager.setWifiEnabled(true);   
		    }
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();//获取当前连接信息
			int ipAddress = wifiInfo.getIpAddress();//获取ip	
			s = intToIp(ipAddress);//将获取的int转为真正的ip地址
		} catch (Exception e) {
		}
		return s;
	}	

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ( i >> 24 & 0xFF) ;
	}	
	
	/**
	 * Sends the same fields as getZfbOrder plus a body text; the response carries prepay_id,
	 * nonce_str, timestamp and orderNum for setViewWXOrder.
	 */
	public void getWXOrder() {
    	String IP = GetHostIp();
    	BaseRequest baseRequest = new BaseRequest();
    	baseRequest.put("token", SaveData.getData(context)[3]);
	    baseRequest.put("goodsId", "" + goodsId);
	    baseRequest.put("payMethod", "微信");//支付方式
	    baseRequest.put("iemi", imei);
	    baseRequest.put("ip", IP);//ip地址
	    if("http://api.shop.example".equals("http://uat2.shop.example")){
	    	baseRequest.put("money", "0.01");
	    }else{
		    baseRequest.put("money", "0.01");
	    }
	    baseRequest.put("body", "测试事例");
	    
	    sendRequest("http://api.shop.example/wxpay/getparams", baseRequest);
    }

	/**
	 * Sends the raw SDK result string without a token; the reply is routed to
	 * setViewNotifyPayStatus.
	 */
	public void notifyResult(String resultinfo){
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("result", resultinfo);
		sendRequest("http://api.shop.example/alipay/synchronizednotify", baseRequest);
	}
	
	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, and null when
	 * there is none or a SocketException is thrown.
	 */
	public String GetHostIp() {
		try {
			List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : nilist)
			{
				List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
				for (InetAddress address : ialist){
					if (!address.isLoopbackAddress()){
						String ipv4;
						if (InetAddressUtils.isIPv4Address(ipv4 = address.getHostAddress())){
							return ipv4;
						}
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(LogTAG, ex.toString());
		}
		return null;
	}
    
}
