/*
 * Signs a member in with mobile number and password, then opens the main screen. onClick validates
 * the fields, and getLogin sends the request with the password passed through MD5.Encode.
 * onFinishRequest hands the login reply to setViewOnLogin, which stores the member data and token.
 * layout() and browseOffered() are hooks; NewTwoLoginActivity overrides both, which hides the
 * browse link and shows the back arrow. The skip extra decides whether a successful login or a
 * browse tap also opens the main screen, and with which fragment.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.MD5;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录(启动时的登录页): 手机号+密码登录, 注册/找回密码, 协议; "随便看看"记下
 * newLoginActivity/ifoppe=1, 以后启动直接进首页, 需要登录时改开 NewTwoLoginActivity
 * skip: 666 从启动页/引导页进入, 其它值为登录后首页要打开的 fragmentnum
 */
public class NewOneLoginActivity extends BaseActivityNoSliding {

    /**
     * getClass() makes the tag follow the subclass name.
     */
    private String LOG_TAG = getClass().getSimpleName();

    private TitleLayout titleLayout;
    private EditText et_phone, et_password;
    private ImageView iv_switch;
    private Button btn_login;
    private TextView tv_regist, tv_forget, tv_agreement, tv_privacy, tv_promise;

    /**
     * Holds 666 when the intent carries no skip extra.
     */
    private int skip;
    private int isOppe = 0;//0隐藏密码 1显示密码
    private String phone, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        initViews();
        registerListeners();
    }

    /**
     * Subclasses return their own layout, which must contain every view id looked up in initViews.
     */
    protected int layout() {
        return R.layout.activity_new_one_login;
    }

    /** 启动时的登录页可以"随便看看" */
    protected boolean browseOffered() {
        return true;
    }

    @Override
    protected void initViews() {
        skip = getIntent().getIntExtra("skip", 666);
        titleLayout = (TitleLayout) findViewById(R.id.top);
        // The back arrow and the browse link are mutually exclusive: exactly one of them is
        // visible.
        titleLayout.getBackImageView().setVisibility(browseOffered() ? View.GONE : View.VISIBLE);
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("登录");
        titleLayout.getRightTextView().setVisibility(browseOffered() ? View.VISIBLE : View.GONE);
        titleLayout.getRightTextView().setText("随便看看");

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        tv_promise = (TextView) findViewById(R.id.tv_promise);
    }

    @Override
    protected void registerListeners() {
        titleLayout.getRightTextView().setOnClickListener(this);
        iv_switch.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        tv_promise.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch because the title's right text view is matched by reference,
        // not by id. When browsing is not offered, the tap falls through to the switch and matches
        // no case.
        if (browseOffered() && v == titleLayout.getRightTextView()) {
            //随便看看: 以后不再强制登录
            MySharepreferences.putInt(context, "newLoginActivity", "ifoppe", 1);
            if (skip == 666) {
                //启动页/引导页已关闭, 首页由这里打开
                Intent intent = new Intent(context, NewMainActivity.class);
                // With CLEAR_TOP, any activities above an existing main screen in the task are
                // removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // For any other skip value, only this screen closes, returning to whatever opened it.
            finish();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_switch:
                //密码显示与隐藏
                if (isOppe == 0) {
                    // Each tap flips between visible and masked input; isOppe and the eye icon
                    // track which one is current.
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_switch.setImageResource(R.drawable.new_register_eye0);
                    isOppe = 1;
                } else {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_switch.setImageResource(R.drawable.new_register_eye);
                    isOppe = 0;
                }
                break;
            case R.id.btn_login:
                // Both values are trimmed and passed through StringUtil.splitSpace before
                // checking, so surrounding spaces never count toward the lengths.
                phone = StringUtil.splitSpace(et_phone.getText().toString().trim());
                password = StringUtil.splitSpace(et_password.getText().toString().trim());
                // Checks run in this order and stop at the first failure. For example, a
                // 10-character phone shows the wrong-number toast even if the password is empty. A
                // password must have at least 6 characters, with no upper limit here.
                if ("".equals(phone)) {
                    ToastHelper.showToast(context, "手机号不能为空！", Toast.LENGTH_SHORT);
                } else if (phone.length() != 11) {
                    ToastHelper.showToast(context, "你输入的手机号不正确", Toast.LENGTH_SHORT);
                } else if ("".equals(password)) {
                    ToastHelper.showToast(context, "密码不能为空！", Toast.LENGTH_SHORT);
                } else if (6 > password.length()) {
                    ToastHelper.showToast(context, "输入正确的密码", Toast.LENGTH_SHORT);
                } else {
                    getLogin(phone, password);
                }
                break;
            case R.id.tv_regist:
            // Registration and password recovery open the same screen.
            case R.id.tv_forget:
                startActivity(new Intent(context, NewFindPasswordActivity.class));
                break;
            case R.id.tv_agreement:
                // The "types" extra selects the text in NewMemberAgreeActivity: 1 for the
                // agreement, 2 for privacy and 3 for the promise.
                openAgree(1);
                break;
            case R.id.tv_privacy:
                openAgree(2);
                break;
            case R.id.tv_promise:
                openAgree(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void isAvailable() {
    }

    private void openAgree(int types) {
        Intent intent = new Intent(context, NewMemberAgreeActivity.class);
        intent.putExtra("types", types);
        startActivity(intent);
    }

    //登录
    private void getLogin(String mobile, String password) {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("mobile", mobile);
        // Only the MD5.Encode result of the password is put in the request.
        baseRequest.put("password", MD5.Encode(password));
        sendRequest(getLogin, baseRequest);
    }

    @Override
    protected void onFinishRequest(String content, String url) {
        super.onFinishRequest(content, url);
        Log.e(LOG_TAG, url);
        if (url.equals(getLogin)) {
            setViewOnLogin(content);
        }
    }

    private void setViewOnLogin(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getInt accepts a number or a numeric string. A non-numeric success throws, and the
            // exception is only printed.
            if (0 == jsonObject.getInt("success")) {
                JSONObject respEntity = jsonObject.getJSONObject("entities").getJSONObject("member");
                String nick = respEntity.getString("nick");
                String mobile = respEntity.getString("mobile");
                int memberId = respEntity.getInt("memberId");
                // All four member fields are read before anything is saved, so a missing one
                // throws JSONException and nothing is stored or opened.
                String token = respEntity.getString("token");
                // The token is saved along with the nick, member id and mobile.
                SaveData.saveData(context, nick, "",
                        token, "true", "1", memberId + "", "",
                        "", mobile);
                // The member id is also kept in its own preference entry.
                MySharepreferences.putString(context, "memberId", "memberId", memberId + "");
                ToastHelper.showToast(context, "登录成功", Toast.LENGTH_LONG);
                Intent intent = new Intent(context, NewMainActivity.class);
                // A skip other than 666 is forwarded as fragmentnum, so the main screen opens that
                // fragment.
                if (skip != 666) {
                    intent.putExtra("fragmentnum", skip);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Closing the login screen keeps the back button from returning to it.
                finish();
            } else {
                ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
