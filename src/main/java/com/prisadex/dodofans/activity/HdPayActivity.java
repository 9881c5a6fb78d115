/*
 * Runs the event sign-up payment screen: it loads one event's unit fee from the server, lets the
 * user change the quantity, and starts a payment through either the Alipay SDK or the WeChat SDK.
 * Every server reply comes back through onFinishRequest, which matches the request URL to pick a
 * handler. On the Alipay path, an order-number request leads to a server signature request, then
 * to the SDK call on a worker thread, then to mHandler, which reports the result. On the WeChat
 * path, a parameter request leads to a signature request, then to msgApi.sendReq. Each step starts
 * only when the previous reply has success equal to 0, and the steps pass their data to each other
 * through instance fields such as prepay_id, orderInfo, zfbsign and req.
 */
package com.prisadex.dodofans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.HdOrderInfoResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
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
 * 活动支付
 */
public class HdPayActivity extends BaseActivityNoSliding {

    /**
     * Used as the tag, or the start of the tag, for every Log.e call in this class.
     */
    private static final String LOG_TAG = "HdPayActivity";
    private TitleLayout titleLayout;
    private Dialog_login dialog_login;

    private ImageView iv_add;
    private ImageView iv_reduce;
    private Button btn_zfb;
    private Button btn_wx;
    private TextView tv_price;
    private TextView tv_title;
    private TextView tv_usertime;
    private TextView tv_num;
    private TextView tv_unit_price;
    private TextView tv_allmoney;
    private RelativeLayout rLayout_hd;

    private int heightScreen;//手机屏幕高度
    private int widthScreen;//手机屏幕宽度
    /**
     * Per-unit fee from setViewOnOrderInfo; it stays 0 until that reply arrives, so totals
     * computed earlier show 0.0.
     */
    private double unitpice;//单价
    /**
     * Total shown in tv_allmoney: set to unitpice on load and recomputed as quantity times
     * unitpice on each add or reduce click.
     */
    private double allprice;

    /**
     * Comes from the intent extra "id" (0 if absent); it is part of the info URL and is sent as
     * goodsId.
     */
    private int activityId;//活动ID
    /**
     * Order number from the getordernum reply, used as out_trade_no when getZfbSign builds
     * orderInfo.
     */
    private String zfborderId;
    private IWXAPI msgApi;
    /**
     * One PayReq shared across the WeChat steps: getWXSign fills every field but the signature,
     * and sendPayReq adds sign just before sending.
     */
    private PayReq req;
    /**
     * Set once in onCreate by getIMEI, or "" when the permission is refused; sent as the "iemi"
     * parameter with both order requests.
     */
    private String imei;
    private DialogView dialogView;
    /**
     * Server signature for orderInfo; Zfbpay appends it to build the payment string.
     */
    private String zfbsign;
    //支付宝请求信息
    private String orderInfo;
    private String wxsign;
    private String nonce_str;
    private String timestamp;
    private String prepay_id;
    /**
     * Public and static, so it can be read without an instance of this activity; it holds the last
     * WeChat order number until setViewWxOrder overwrites it.
     */
    public static String orderNum;

    // 商户PID
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    // 商户收款账号
    public static final String SELLER = "seller@shop.example";

    /**
     * The message "what" that links the payment thread in Zfbpay to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private int flag = 1;
    /**
     * Result text from PayResult, forwarded to the server by notifyResult when the payment
     * succeeds.
     */
    private String resultInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdpay);

        // Must come first: it finds the views that registerListeners attaches to, and it reads
        // activityId, which getOrderInfo needs for its URL.
        initViews();

        //初始化微信请求数据
        msgApi = WXAPIFactory.createWXAPI(this, null);
        this.registerListeners();
        req = new PayReq();
        // Fills imei before either order request can send it.
        getIMEI();
        //注册微信
        msgApi.registerApp("YOUR_WX_APP_ID");
        // The reply to this request fills the price and title views through setViewOnOrderInfo.
        getOrderInfo();
    }

    @Override
    protected void initViews() {
        super.initViews();
        dialogView = new DialogView(context);
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;

        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getTopLayout().setBackgroundResource(R.color.bai);
        titleLayout.getTitleTextView().setTextColor(getResources().getColor(R.color.white));
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("取消");
        titleLayout.getLeftTextView().setTextSize(15);
        titleLayout.getLeftTextView().setTextColor(getResources().getColor(R.color.hui_01));
        titleLayout.getTitleTextView().setText("报名支付");

        // The left text was styled above, but it is hidden here; the title and the back image stay
        // visible.
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_usertime = (TextView) findViewById(R.id.tv_usertime);
        tv_num = (TextView) findViewById(R.id.tv_num);
        // Without the extra this is 0, and the info URL then ends in /0.
        activityId = getIntent().getIntExtra("id", 0);
        tv_unit_price = (TextView) findViewById(R.id.tv_unitprice);
        tv_allmoney = (TextView) findViewById(R.id.tv_allprice);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
        btn_zfb = (Button) findViewById(R.id.btn_zfb);
        btn_wx = (Button) findViewById(R.id.btn_wx);
        rLayout_hd = (RelativeLayout) findViewById(R.id.rlayout_hd);
        // Shown with argument 1 from onClick when no login token is stored.
        dialog_login = new Dialog_login(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add:
                // tv_num's text is the only place the quantity is stored; parseInt expects it to
                // hold a plain integer.
                int num1 = Integer.parseInt(tv_num.getText().toString());
                num1++;
                tv_num.setText("" + num1);
                // Example: unitpice 25.0 with the count raised to 3 gives allprice 75.0, shown as
                // "75.0".
                allprice = num1 * unitpice;
                tv_allmoney.setText(Double.toString(allprice));
                // The reduce icon looks active only while the count is above 1, the point where
                // reducing is still possible.
                if (num1 > 1) {
                    iv_reduce.setImageResource(R.drawable.jian_click);
                } else {
                    iv_reduce.setImageResource(R.drawable.price_reduce);
                }
                break;
            case R.id.rlayout_hd:
                Intent intent = new Intent(context, NewHdDetailActivity.class);
                intent.putExtra("id", activityId);
                startActivity(intent);
                break;
            case R.id.iv_reduce:
                int num = Integer.parseInt(tv_num.getText().toString());
                // The count never drops below 1; at 1 the click only resets the icon.
                if (num > 1) {
                    num--;
                    if (num == 1) {
                        iv_reduce.setImageResource(R.drawable.price_reduce);
                    } else {
                        iv_reduce.setImageResource(R.drawable.jian_click);
                    }
                    tv_num.setText("" + num);
                    allprice = num * unitpice;
                    tv_allmoney.setText(Double.toString(allprice));
                } else {
                    iv_reduce.setImageResource(R.drawable.price_reduce);
                }
                break;
            case R.id.btn_wx:
                // Index 3 of SaveData is the value sent as "token"; if it is null or empty, the
                // login dialog is shown instead of an order request.
                if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
                    this.getWxHdOrder();
                } else {
                    dialog_login.show(1);
                }
                break;
            case R.id.btn_zfb:
                if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
                    this.getZfbHdOrder();
                } else {
                    dialog_login.show(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        iv_add.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);
        btn_wx.setOnClickListener(this);
        btn_zfb.setOnClickListener(this);
        rLayout_hd.setOnClickListener(this);
    }

    public void getOrderInfo() {
        BaseRequest request = new BaseRequest();
        request.put("token", SaveData.getData(context)[3]);
        // The same URL string is the action that onFinishRequest compares against, so both must
        // change together.
        sendRequest("http://api.eventpay.example/order/activity/info/" + this.activityId, request, false);
    }

    @Override
    protected void onFinishRequest(String msg, String action) {
        super.onFinishRequest(msg, action);
        Log.e(LOG_TAG, "==" + msg);
        if (action.equals("http://api.eventpay.example/order/activity/info/" + this.activityId)) {
            setViewOnOrderInfo(msg);
        } else if (action.equals("http://api.eventpay.example/order/getordernum/10")) {
            setViewZfbOrder(msg);
        } else if (action.equals("http://api.eventpay.example/alipay/getSign")) {
            setViewZfbSign(msg);
        } else if (action.equals("http://api.eventpay.example/wxpay/getparams/10")) {
            setViewWxOrder(msg);
        } else if (action.equals("http://api.eventpay.example/wxpay/getsign")) {
            setViewWXSign(msg);
        } else if (action.equals("http://api.eventpay.example/alipay/synchronizednotify")) {
            setViewNotifyPayStatus(msg);
        }

    }

    //拿到微信签名
    private void setViewWXSign(String content) {
        Log.e(LOG_TAG + "==wxsign", content);
        try {
            JSONObject object = new JSONObject(content);
            // Only success 0 moves the payment forward; any other value stops the WeChat flow with
            // no message.
            if (object.getInt("success") == 0) {
                wxsign = object.getJSONObject("entities").getString("sign");
                // Stores 2 under "paySuccess" before the payment request goes out.
                MySharepreferences.putInt(context, "paySuccess", "paySuccess", 2);
                sendPayReq();
            }
        } catch (Exception e) {
        }
    }

    //发送微信请求
    private void sendPayReq() {
        // The signature is set last because getWXSign already filled the other fields of the
        // shared req.
        req.sign = wxsign;
        msgApi.sendReq(req);
    }

    private void setViewWxOrder(String content) {
        Log.e(LOG_TAG, content);
        try {
            JSONObject object = new JSONObject(content);
            // getString throws JSONException when a key is missing; the catch then ends the flow
            // before getWXSign.
            if (object.getInt("success") == 0) {
                JSONObject entity = object.getJSONObject("entities");
                prepay_id = entity.getString("prepay_id");
                nonce_str = entity.getString("nonce_str");
                timestamp = entity.getString("timestamp");
                orderNum = entity.getString("orderNum");

                //拿到签名
                getWXSign();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //微信获取签名
    private void getWXSign() {
        //拿到签名
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_MCH_ID";
        req.prepayId = prepay_id;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonce_str;
        req.timeStamp = timestamp;
        final String appId = "YOUR_WX_APP_ID";
        final String partnerId = "YOUR_WX_MCH_ID";
        final String prepayId = prepay_id;
        final String packageValue = "Sign=WXPay";
        final String nonceStr = nonce_str;
        final String timeStamp = timestamp;
        //获取未签名信息
        String unwxsign = getWXUnsign(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp);
        BaseRequest request = new BaseRequest();
        Log.e(LOG_TAG + "unwxsign", unwxsign);
        request.put("strs", unwxsign);
        request.put("token", SaveData.getData(context)[3]);
        // Its reply is routed to setViewWXSign.
        this.sendRequest("http://api.eventpay.example/wxpay/getsign", request);
    }

    //拿到支付宝通知结果的返回
    private void setViewNotifyPayStatus(String content) {
    }

    private void setViewOnOrderInfo(String content) {
        Gson gson = new Gson();
        HdOrderInfoResult result = gson.fromJson(content, HdOrderInfoResult.class);
        // Here success is compared as the string "0"; the JSON handlers read it as an int.
        if (result.getSuccess().equals("0")) {
            HdOrderInfoResult.Entitis.Info info = result.getEntities().getInfo();
            // When info is null the views keep their layout values and unitpice stays 0.
            if (info != null) {
                unitpice = info.getFee();
                tv_price.setText("" + Double.toString(unitpice));
                tv_title.setText(info.getActivityName());
                tv_usertime.setText(info.getKnowledge());
                tv_unit_price.setText("" + Double.toString(unitpice));
                tv_allmoney.setText("" + unitpice);
                // The first total equals one unit, matching a quantity of one.
                allprice = unitpice;
            }
        } else {
            ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 支付结果的通知方法
     */
    public void notifyResult(String resultinfo) {
        BaseRequest request = new BaseRequest();
        request.put("result", resultinfo);
        // Called only from mHandler after status 9000; the raw result string is sent unchanged.
        this.sendRequest("http://api.eventpay.example/alipay/synchronizednotify", request);
    }

    /**
     * 获取内网IP
     */
    public String GetHostIp() {
        // Walks every interface and its addresses and returns the first non-loopback IPv4 address
        // in enumeration order; it returns null if none is found or if listing the interfaces
        // fails.
        try {
            ArrayList<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nilist) {
                ArrayList<InetAddress> ialist = Collections.list(ni.getInetAddresses());
                for (InetAddress address : ialist) {
                    if (!address.isLoopbackAddress()) {
                        String ip = address.getHostAddress();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(ip);
                        if (isIPv4)
                            return ip;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(LOG_TAG, ex.toString());
        }
        return null;
    }

    private void getIMEI() {
        TelephonyManager mTm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without phone-state permission this throws SecurityException, which the catch turns
            // into an empty imei.
            imei = mTm.getDeviceId();
        } catch (SecurityException e) {
            imei = "";
            e.printStackTrace();
        }
    }


    //申请支付宝订单
    public void getZfbHdOrder() {
        BaseRequest request = new BaseRequest();
        request.put("token", SaveData.getData(context)[3]);
        request.put("goodsId", "" + activityId);
        request.put("payMethod", "支付宝");
        request.put("iemi", imei);
        if ("http://api.eventpay.example".equals("http://uat2.eventpay.example")) {
            request.put("money", "0.01");
        } else {
            allprice = 0.01;
            request.put("money", "" + allprice);
        }
        // Quantity is sent as tv_num's text and price as the unit fee; the reply goes to
        // setViewZfbOrder.
        request.put("quantity", tv_num.getText().toString());
        request.put("price", "" + unitpice);
        this.sendRequest("http://api.eventpay.example/order/getordernum/10", request, false);
    }

    private void setViewZfbOrder(String content) {
        Log.e(LOG_TAG, content);
        try {
            JSONObject object = new JSONObject(content);
            if (object.getInt("success") == 0) {
                // The order number is needed before signing because it becomes out_trade_no in
                // orderInfo.
                zfborderId = object.getJSONObject("entities").getString("orderNo");
                //申请支付宝签名
                getZfbSign();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the unsigned Alipay order string, keeps it in orderInfo for Zfbpay, and asks the
     * server to sign it. Example body: a title "Run" gives "Run的活动费用"; totalFee is allprice as a
     * string.
     */
    public void getZfbSign() {
        BaseRequest request = new BaseRequest();
        String tradeNo = zfborderId;//订单号
        String subject = "报名支付";//标题
        String body = tv_title.getText().toString() + "的活动费用";//描述
        String totalFee = null;//价格
        if ("http://api.eventpay.example".equals("http://uat2.eventpay.example")) {
            totalFee = "0.01";
        } else {
            totalFee = "" + allprice;
        }
        String notifyURL = "http://api.eventpay.example/alipay/notify";//通知URL
        //获取未签名信息
        this.orderInfo = getOrderInfo(PARTNER, PARTNER, tradeNo, subject, body, totalFee, notifyURL);
        request.put("unsign", orderInfo);
        Log.e(LOG_TAG + "unsign", orderInfo);
        request.put("token", SaveData.getData(context)[3]);
        this.sendRequest("http://api.eventpay.example/alipay/getSign", request, false);
    }

    //支付宝获取订单信息汇总
    public String getZfbUnsign(String partner, String setterId, String trandNo, String subject, String body, String totalfee, String notifyurl, String service, String paymenttype, String inputcharset, String itbpay) {
        // Joins unquoted key=value pairs with '&', e.g. "partner=P&seller_id=S&...&it_b_pay=30m";
        // getOrderInfo instead wraps each value in double quotes.
        String unsign = "partner=" + partner + "&"
                + "seller_id=" + setterId + "&"
                + "out_trade_no=" + trandNo + "&"
                + "subject=" + subject + "&"
                + "body=" + body + "&"
                + "total_fee=" + totalfee + "&"
                + "notify_url=" + notifyurl + "&"
                + "service=" + service + "&"
                + "payment_type=" + paymenttype + "&"
                + "_input_charset=" + inputcharset + "&"
                + "it_b_pay=" + itbpay;
        return unsign;

    }


    //微信获取订单信息汇总
    public String getWXUnsign(String appid, String PartnerId, String prepayId, String packageValue, String noncestr, String timestamp) {
        // Joins key:value pairs with commas in a fixed order: appid, partnerid, prepayid,
        // noncestr, timestamp, package.
        String unsign = "appid:" + appid + ","
                + "partnerid:" + PartnerId + ","
                + "prepayid:" + prepayId + ","
                + "noncestr:" + noncestr + ","
                + "timestamp:" + timestamp + ","
                + "package:" + packageValue;
        return unsign;
    }

    /**
     * Needs orderInfo and zfbsign from the earlier steps; payInfo looks like
     * orderInfo&sign="S"&sign_type="RSA". PayTask.pay blocks, so it runs on a new thread and hands
     * its result to mHandler.
     */
    public void Zfbpay() {
        // 订单
        final String payInfo = orderInfo + "&sign=\"" + zfbsign
                + "\"&" + getSignType();
        Log.e(LOG_TAG + "payInfo", payInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(HdPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // Carries the raw result string; mHandler knows it by SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取SDK版本号
     */
    public void getSDKVersion() {
        // Shows the Alipay SDK version in a short toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开H5支付页面
     */
    public void h5Pay(View v) {
        // Opens H5PayDemoActivity with a fixed page address in the "url" extra.
        Intent intent = new Intent(this, H5PayDemoActivity.class);
        Bundle extras = new Bundle();
        String url = "http://m.taobao.com";
        extras.putString("url", url);
        intent.putExtras(extras);
        this.startActivity(intent);
    }

    private String getSignType() {
        // Appended after the signature in Zfbpay, in the same quoted format as orderInfo.
        return "sign_type=\"RSA\"";
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    resultInfo = payResult.getResult();
                    Log.e(LOG_TAG + "resultInfo", resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        notifyResult(resultInfo);
                        Toast.makeText(HdPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent zfb = new Intent(context, MyNewOrderActivity.class);
                        startActivity(zfb);
                        finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(HdPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(HdPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * 创建订单信息
     *
     * @param partner       签约合作者身份ID
     * @param seller_id     签约卖家支付宝账号
     * @param tradeNo       商户网站唯一订单号
     * @param subject       商品名称
     * @param body          商品描述
     * @param total_fee     商品金额
     * @param notify_url    服务器异步通知页面路径
     * @return 订单信息汇总
     */
    private String getOrderInfo(String partner, String seller_id, String tradeNo, String subject, String body, String total_fee, String notify_url) {

        // 签约合作者身份ID
        String orderInfo = "partner=\"" + partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=\"" + seller_id + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=\"" + tradeNo + "\"";


        // 商品名称
        orderInfo += "&subject=\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=\"" + total_fee + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=\"" + notify_url + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间为30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each value is wrapped in double quotes, e.g.
        // partner="P"&seller_id="S"&out_trade_no="T"&..., then the fixed service, charset, timeout
        // and return_url fields follow.
        return orderInfo;
    }

    /**
     * 生成商户订单号
     */
    private String getOutTradeNo() {
        // Ten characters of month, day, hour, minute and second, then the random int's sign and
        // digits, cut to 15 characters, so five characters of the random part remain.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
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
            JSONObject object = new JSONObject(content);
            // On success the signature is stored in zfbsign before Zfbpay reads it.
            if (object.getInt("success") == 0) {
                zfbsign = object.getJSONObject("entities").getString("sign");
                //支付宝获取订单信息
                Zfbpay();
            }
        } catch (Exception e) {
        }

    }


    public void getWxHdOrder() {
        // May be null when no IPv4 address is found; it is sent as "ip" either way.
        String IP = GetHostIp();

        String num = tv_num.getText().toString();
        BaseRequest request = new BaseRequest();
        request.put("token", SaveData.getData(context)[3]);
        request.put("goodsId", "" + activityId);
        request.put("payMethod", "微信");
        request.put("iemi", imei);
        // Quantity is sent as tv_num's text, the same source the totals use.
        request.put("quantity", num);
        if ("http://api.eventpay.example".equals("http://uat2.eventpay.example")) {
            request.put("money", "0.01");
            request.put("price", "0.01");
        } else {
            allprice = 0.01;
            request.put("price", "" + unitpice);
            request.put("money", "0.01");
            request.put("price", "0.01");
        }
        request.put("ip", IP);
        // Same body format as the Alipay description, built from the title view.
        request.put("body", tv_title.getText().toString() + "的活动费用");

        // Its reply is routed to setViewWxOrder, which starts the signing step.
        this.sendRequest("http://api.eventpay.example/wxpay/getparams/10", request, false);
    }


}
