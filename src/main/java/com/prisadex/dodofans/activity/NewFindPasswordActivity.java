/*
 * Runs the SMS-based password reset screen. On open it fetches an image captcha. Tapping the code
 * button reads the form, checks the phone, asks the server whether the number is registered,
 * checks the typed image code and then requests an SMS code while a 60-second countdown locks the
 * button. Submitting posts the SMS code with an MD5 hash of the new password; on success a popup
 * lets the user log straight in, which saves the session and opens the main screen. Fields filled
 * by getDataOne and getImagverificat are read later inside the network callbacks, so the captcha
 * fetch must have succeeded before the code check can send a real path.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MD5;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信找回密码
 */
public class NewFindPasswordActivity extends BaseActivityNoSliding {

    /**
     * Prefix for every Log.e call here; the callbacks append a short status tag to it.
     */
    private String LOG_TAG = "NewFindPasswordActivity";

    private ImageView iv_switch;
    private ImageView iv_yzm_two;
    private ImageView iv_back;
    private EditText et_password, et_phone, et_yzm,et_yzm_two;
    private Button btn_regist, btn_yzm;
    /**
     * Countdown that drives btn_yzm's disabled state. It is built in initViews, started only after
     * the image code passes, and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Shared wait dialog. Each request dismisses it before showing it again, so at most one
     * spinner is on screen.
     */
    protected DialogView dialogView;
    /**
     * Device id read by getIMEI on every form read. It is an empty string when the permission
     * check throws.
     */
    private String imei;

    private int type = 0;
    private int isOppe = 1;//0隐藏密码 1显示密码

    /**
     * Created lazily on the first successful reset and then reused, so initPop wires the confirm
     * button only once.
     */
    private PopupWindow popWindow;
    private int heightScreen;//屏幕的高度
    private int widthScreen;//屏幕的宽度
    private TextView tv_dftj;//确定
    //注册需要用到的 手机号 一次密码 二次密码 验证码
    private String picPath = "";
    /**
     * Path of the current captcha image as returned by the server. It is overwritten on each
     * refresh and sent back with the typed code so the server knows which image was answered.
     */
    private String picVerifications = "";//图形验证码
    /**
     * Snapshot of the form taken by getDataOne. The click branches and the async callbacks read
     * these fields instead of the EditTexts.
     */
    private String phone, one_password, two_password, verifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up in initViews and only then given listeners, so registerListeners
        // must run second or its setOnClickListener calls would hit null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_two_regist);
        initViews();
        registerListeners();
    }
    /**
     * Static, so the throttle is shared by every instance of this screen and outlives a single
     * activity.
     */
    private static long lastClickTime;
    /**
     * Returns true when the call comes within 1000 ms of the last accepted click. Only accepted
     * clicks move lastClickTime. Example: accepted at t=0, then t=500 gives 500 and returns true,
     * then t=1200 gives 1200 and returns false. A gap of exactly 0 ms also returns false.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every clickable view registered in registerListeners routes here by id.
        switch (v.getId()) {
            case R.id.iv_switch:
                //密码显示与隐藏
                if (isOppe == 0) {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_switch.setImageResource(R.drawable.new_register_eye0);
                    isOppe = 1;
                } else {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_switch.setImageResource(R.drawable.new_register_eye);
                    isOppe = 0;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_getyzm:
                //获取验证码
                getDataOne();
                if ("".equals(phone)) {
                    ToastHelper.showToast(NewFindPasswordActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT);
                } else if (phone.length() != 11) {
                    ToastHelper.showToast(NewFindPasswordActivity.this, "你输入的手机号不正确",Toast.LENGTH_SHORT);
                } else {
                    try {
                        // Starts a chain of requests: register status, then image-code check, then
                        // SMS send. Each step continues only from the previous step's success
                        // callback.
                        searchRegistState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_regist:
                // The checks run in order and only the first failure is shown. The password must
                // be 6 to 15 characters inclusive: "abc12" (5) is rejected, a 15-character value
                // passes, and 16 is rejected.
                getDataOne();
                if ("".equals(phone)) {
                    ToastHelper.showToast(NewFindPasswordActivity.this,
                            "手机号不能为空！", Toast.LENGTH_SHORT);
                } else if ("".equals(picVerifications)) {
                    ToastHelper.showToast(NewFindPasswordActivity.this,
                            "图片验证码不能为空！", Toast.LENGTH_SHORT);
                } else if ("".equals(verifications)) {
                    ToastHelper.showToast(NewFindPasswordActivity.this,
                            "验证码号不能为空！", Toast.LENGTH_SHORT);
                } else if ("".equals(one_password)
                        || "".equals(two_password)) {
                    ToastHelper.showToast(NewFindPasswordActivity.this,
                            "密码不能为空！", Toast.LENGTH_SHORT);
                } else if (6 > one_password.length()
                        || 15 < one_password.length()) {
                    ToastHelper.showToast(NewFindPasswordActivity.this,
                            "密码不能少于6位和大于15位！", Toast.LENGTH_SHORT);
                } else {
                    try {
                        // Sends two_password, which getDataOne reads from the same et_password
                        // field as one_password.
                        setNewPassword(verifications, phone, two_password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_yzm_two:
                // Refreshing the captcha is throttled to one request per second; a quicker tap
                // only shows a toast.
                if (isFastDoubleClick()) //防止暴力点击
                    ToastHelper.showToast(context,"点太快了,还没反应过来！",Toast.LENGTH_LONG);
                else
                    try {
                        getImagverificat();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
            default:
                break;
        }
    }

    //查看手机号是否注册 1 已注册  0未注册
    public void searchRegistState() {
        // The token is taken from index 3 of the array SaveData.getData returns.
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token",SaveData.getData(context)[3]);
        // Goes through the inherited sendRequest instead of SGHttpClient, so the reply arrives in
        // onFinishRequest below and not in a local callback.
        sendRequest("https://api.app.example/query/register/status/" + phone, baseRequest);
    }
    @Override
    protected void onFinishRequest(String content, String url) {
        // Replies are matched by rebuilding the URL from the current phone field. If getDataOne
        // has changed phone before the reply comes back, the URL no longer matches and the reply
        // is dropped.
        super.onFinishRequest(content, url);
        Log.e(LOG_TAG,content);
        if (url.equals("https://api.app.example/query/register/status/" + phone)){
            setViewRegister(content);
        }
    }

    //查看手机号是否注册 1 已注册  0未注册
    private void setViewRegister(String content){
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A success value of 0 means the call worked. Any other value shows the server's
            // message. A missing key throws JSONException, which is only printed.
            if(0==jsonObject.getInt("success")){
                int hasRegistered = jsonObject.getJSONObject("entities").getInt("hasRegistered");
                // Only a registered number, hasRegistered equal to 1, may go on. The image code is
                // checked for emptiness here and then verified on the server with type "1" and the
                // device id taken by getDataOne.
                if (hasRegistered==1){
                    if ("".equals(picVerifications)) {
                        ToastHelper.showToast(NewFindPasswordActivity.this,
                                "图片验证码不能为空！", Toast.LENGTH_SHORT);
                    } else {
                        try {
                            putImagverificat(phone, picPath, picVerifications, "1", imei);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    ToastHelper.showToast(context,"手机号未注册",Toast.LENGTH_SHORT);
                }
            }else {
                ToastHelper.showToast(context,jsonObject.getString("message"),Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isAvailable() {
    }

    @Override
    public void initViews() {
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        iv_yzm_two = (ImageView) findViewById(R.id.iv_yzm_two);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_password = (EditText) findViewById(R.id.et_password);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        btn_regist.setText("提交");
        et_yzm_two = (EditText) findViewById(R.id.et_yzm_two);
        btn_yzm = (Button) findViewById(R.id.btn_getyzm);
        // 60000 ms total with 1000 ms ticks, so the button shows a countdown of about 60 seconds.
        time = new TimeCount(60000, 1000);
        dialogView = new DialogView(this);

        // Screen size is copied from the application-wide metrics object; nothing else in this
        // code reads these two fields.
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        try {
            // Loads the first captcha as soon as the views exist, so picPath is ready before the
            // user taps the code button.
            getImagverificat();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void registerListeners() {
        iv_switch.setOnClickListener(this);
        iv_yzm_two.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        btn_yzm.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                    // Counts characters with spaces removed. When more than 11 remain, one
                    // character is deleted at the end of the trimmed text. Deleting from inside
                    // afterTextChanged calls this watcher again, so a pasted 13-digit number is
                    // cut back one character per pass until 11 remain.
                    if (et.toString().replace(" ","").length() > 11) {
                        et.delete(et.toString().trim().length() - 1, et.toString().trim().length());
                        ToastHelper.showToast(NewFindPasswordActivity.this,"手机号码不能超过11位",Toast.LENGTH_SHORT);
                    }
            }
        });
    }
    //查找IMEI
    private void getIMEI() {
        // getDeviceId throws SecurityException when the phone-state permission is not granted.
        // That case is caught and stored as "" so the form read does not fail.
        TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imei = mTm.getDeviceId();
        } catch (SecurityException e) {
            imei = "";
            e.printStackTrace();
        }
    }
    //注册的数据
    public void getDataOne() {
        // Every value is trimmed and then passed through StringUtil.splitSpace. The device id is
        // refreshed here as well, so each click sends the current value.
        phone = StringUtil.splitSpace(et_phone.getText().toString().trim());
        one_password = StringUtil.splitSpace(et_password.getText().toString().trim());
        two_password = StringUtil.splitSpace(et_password.getText().toString().trim());
        verifications = StringUtil.splitSpace(et_yzm.getText().toString().trim());
        picVerifications = StringUtil.splitSpace(et_yzm_two.getText().toString().trim());
        getIMEI();
    }
    //获取验证码
    private void getVerification(String imei, String mobile) {

        // Requests the SMS code with type "1". It is called only from putImagverificat's success
        // path, after the countdown has started.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("imei", imei);
        baseRequest.put("type", "1");
        Log.e(LOG_TAG + "Request", baseRequest.get().toString());
        sClient.doPost("https://api.app.example/verify/code/" + mobile, baseRequest,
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
                            // On success only a toast is shown; the countdown already started does
                            // not depend on this reply.
                            if (0 == jsonObject.getInt("success")) {
                                JSONObject respEntity = jsonObject
                                        .getJSONObject("entities");
                                ToastHelper.showToast(context, "发送成功！", Toast.LENGTH_SHORT);
                            } else {
                                Toast.makeText(
                                        context,
                                        jsonObject.getString("message"),
                                        Toast.LENGTH_LONG).show();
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
                        // A network failure only closes the dialog and logs. The user sees no
                        // toast, and the countdown keeps running.
                        Log.e(LOG_TAG + "响应失败", error);
                    }
                });
    }

    // 重置密码
    private void setNewPassword(String verifications, String mobile, String password) {
        // The wait dialog stays up until onSuccess or onFail closes it.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("verifyCode", verifications);
        // Only the MD5.Encode result of the password goes into the request.
        baseRequest.put("password", MD5.Encode(password));

        sClient.doPost("https://api.app.example/reset/password/" + mobile,
                baseRequest, new CallBack() {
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
                            if (0 == jsonObject.getInt("success")) {
                                JSONObject respEntity = jsonObject
                                        .getJSONObject("entities");
                                ToastHelper.showToast(context, "重置成功！", Toast.LENGTH_SHORT);
                                // The popup is anchored on the submit button and shown centred
                                // over the screen.
                                showPopupWindow(btn_regist);
                            } else {
                                Toast.makeText(
                                        context,
                                        jsonObject.getString("message"),
                                        Toast.LENGTH_LONG).show();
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

    //跳转弹框
    private void showPopupWindow(View parent) {
        // The window and its listener are built only once; later calls just show the existing
        // window again.
        if (popWindow == null) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_regist, null);
            //设置popwindow的大小
            popWindow = new PopupWindow(view, -1, -1, true);
            initPop(view);
        }
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        //点击外面的控件也可以使得PopUpWindow dimiss
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
    //初始化popwindow
    public void initPop(View view) {
        tv_dftj = (TextView) view.findViewById(R.id.tv_dftj);
        TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
        tv_first.setText("密码重置成功");
        tv_two.setText(getResources().getString(R.string.dialog_textview));
        tv_dftj.setText("确定");
        tv_dftj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and password are read again from the fields here, not from the snapshot,
                // so edits made after the reset are used for the login.
                String phone = StringUtil.splitSpace(et_phone.getText().toString().trim());
                String password = StringUtil.splitSpace(et_password.getText().toString().trim());

                if ("".equals(phone)) {
                    ToastHelper.showToast(context, "手机号码不能为空！", Toast.LENGTH_LONG);
                } else if (11 == phone.length() && "".equals(password)) {
                    ToastHelper.showToast(context, "密码不能为空！", Toast.LENGTH_LONG);
                } else if (6 > password.length()) {
                    ToastHelper.showToast(context, "输入正确的密码", Toast.LENGTH_SHORT);
                } else {
                    try {
                        getLogin(phone, password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    //重新登录
    private void getLogin(String mobile, String password) {
        // Logs in with the phone and the MD5 of the password, the same hashing used for the reset
        // request.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("mobile", mobile);
        baseRequest.put("password", MD5.Encode(password));

        sClient.doPost("https://api.app.example/member/login/v50",
                baseRequest, new CallBack() {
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
                            // All member fields are read before anything is saved. If any key is
                            // missing, getString throws, nothing is stored and only the dialog
                            // closes.
                            if (0 == jsonObject.getInt("success")) {
                                JSONObject respEntity = jsonObject
                                        .getJSONObject("entities").getJSONObject(
                                                "member");
                                String nick = respEntity.getString("nick");
                                String gender = respEntity.getString("gender");
                                String username = respEntity
                                        .getString("username");
                                String grade = respEntity.getString("grade");
                                String mobile = respEntity.getString("mobile");
                                String icon = respEntity.getString("icon");
                                String signature = respEntity
                                        .getString("selfSignature");
                                int memberId = respEntity.getInt("memberId");
                                String token = respEntity.getString("token");
                                // The session is saved through SaveData.saveData with these
                                // positional arguments, and the member id is also written to
                                // MySharepreferences.
                                SaveData.saveData(context, nick, "",
                                        token, "true", "1", memberId + "", "",
                                        "", mobile);
                                MySharepreferences.putString(context,"memberId","memberId",memberId+"");
                                ToastHelper.showToast(context, "登录成功", Toast.LENGTH_LONG);
                                // The popup is closed before the main screen starts, and this
                                // activity finishes so Back does not return to the reset form.
                                popWindow.dismiss();
                                Intent intent = new Intent(context,
                                        NewMainActivity.class);
                                startActivity(intent);
                                finish();

                            } else {
                                ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            dialogView.dimissWaitDialog();
                            e.printStackTrace();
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
     * 从服务器取的验证码地址
     */
    private void getImagverificat() {
        // Shows no wait dialog, so the form stays usable while the image loads.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());

        Log.e(LOG_TAG + "Request", baseRequest.get().toString());
        sClient.doPost("https://api.app.example/member/imgverification",
                baseRequest, new CallBack() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e(LOG_TAG + "请求成功", content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (0 == jsonObject.getInt("success")) {
                                JSONObject jEntities = jsonObject.getJSONObject("entities");

                                // Kept in the field because putImagverificat sends it back as the
                                // path of the image the user answered.
                                picPath = jEntities.getString("path");

                                if ("".equals(picPath)) {
                                    String pathstring1 = "drawable://" + R.drawable.icon_no_pic;
                                    iv_yzm_two.setTag(pathstring1);
                                    ImageLoader.getInstance().displayImage(pathstring1, iv_yzm_two,
                                            LAppLication.options_head_pic);

                                } else {

                                    // A non-empty path is appended to the API host to form the
                                    // image URL. The URL is also stored as the view's tag.
                                    String pathstring1 = "https://api.app.example" + picPath;

                                    iv_yzm_two.setTag(pathstring1);
                                    ImageLoader.getInstance().displayImage(pathstring1, iv_yzm_two,
                                            LAppLication.options_head_pic);
                                }

                            } else {
                                ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            // Both parse and network failures tell the user to tap the image,
                            // which reaches the iv_yzm_two click branch and fetches a new captcha.
                            ToastHelper.showToast(context, "图片验证码获取失败，请点击图片重试", Toast.LENGTH_LONG);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        ToastHelper.showToast(context, "图片验证码获取失败，请点击图片重试", Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * 检查验证码是否正确
     *
     * @param type     验证验证码下一步执行类型
     * @param path     图片验证码的路径
     * @param mobile   手机号码
     * @param code     图片验证的值
     * @param imei     imei 设备标识码
     */
    private void putImagverificat(String mobile, String path, String code, String type, String imei) {

        // The type argument tells the server which action comes after a correct code. This screen
        // always passes "1".
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("path", path);
        baseRequest.put("code", code);
        baseRequest.put("type", type);
        baseRequest.put("imei", imei);

        Log.e(LOG_TAG + "Request", baseRequest.get().toString());
        sClient.doPost("https://api.app.example/verify/code/verify/" + mobile,
                baseRequest, new CallBack() {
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
                            if (0 == jsonObject.getInt("success")) {
                                Log.e(LOG_TAG,"验证成功！");
                                // The countdown starts before the SMS request is sent, so the
                                // button is locked even if that request fails.
                                time.start();
                                // Passes the phone field rather than this method's mobile
                                // argument; both come from the same getDataOne snapshot.
                                getVerification(imei,phone);//验证以后发送验证码
                            } else {
                                ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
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

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching btn_yzm after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner class, so its callbacks reach btn_yzm directly. Each tick keeps the button disabled,
     * and onFinish is the only place it is enabled again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_yzm.setText("重新获取验证码");
            btn_yzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_yzm.setClickable(false);
            // Integer division rounds down; for example 59500 ms remaining shows 59.
            btn_yzm.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        }
    }
}
