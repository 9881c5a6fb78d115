/*
 * Redeems a voucher key typed by the user and then shows the voucher it refers to. Tapping the
 * exchange button with a non-blank key posts it with the stored token to the cashcdkey endpoint
 * and opens a result popup right away. The response writes the server message and the correct or
 * errow icon into that popup. On success, and on every error except one fixed message, request2
 * posts the same key to showvoucher and fills the voucher panel from the reply. The popup is
 * inflated on its first show, and the text and icon fields the response handler writes into are
 * set only then.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.EarthYouthActivityMode;
import com.prisadex.dodofans.model.ExChangerMode;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.TitleLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class Earth_Exchange extends BaseActivityNoSliding {
    private AlertDialog dialog;
    private DialogView dialogView;
    private RelativeLayout Re_Layout;
    private TitleLayout titles;
    private ImageView right_imagview;
    private TextView tv_price;//卷的价格
    private TextView tv_yhj;//优惠卷的名称
    private TextView tv_area;//卷的适用区域
    private TextView tv_time;//卷的使用效率（期限）
    private TextView tv_usertime;//卷的使用时间（有效期）
    private TextView tv_condition;//卷的使用条件
    ImageView tv_use;//判断是否使用
    private Button btn_exchang;//兑换按钮
    private EditText Ed_exchang;
    private View parentview;
    private PopupWindow popWindow3;
    private TextView tv_contens;
    ImageView imageView_back;
    private TextView im_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earth_exchange);
        intview();
    }

    private void intview() {
        titles=(TitleLayout) findViewById(R.id.top);
        titles.getBackImageView().setVisibility(View.VISIBLE);// 返回
        titles.getLeftTextView().setVisibility(View.GONE);// 左盖的文字View
        titles.getRightImageView().setVisibility(View.GONE);// 设置按钮
        titles.getRightImageView().setImageResource(R.drawable.iv_share);
        right_imagview=(ImageView) titles.findViewById(R.id.right_imagview);
        right_imagview.setEnabled(true);
        right_imagview.setFocusable(true);
        titles.getTitleTextView().setText("优惠卷兑换");
        Re_Layout=(RelativeLayout) findViewById(R.id.Re_Layout);
        tv_price=(TextView) findViewById(R.id.tv_price);//券的价格
        tv_yhj=(TextView) findViewById(R.id.tv_yhj);//优惠卷的名称
        tv_area=(TextView) findViewById(R.id.tv_area);//卷的适用区域
        tv_time=(TextView) findViewById(R.id.tv_time);//卷的使用效率（期限）
        tv_usertime=(TextView) findViewById(R.id.tv_usertime);//卷的使用时间（有效期）
        tv_condition=(TextView) findViewById(R.id.tv_condition);//卷的使用条件
        tv_use=(ImageView) findViewById(R.id.tv_use);//判断是否使用
        Ed_exchang=(EditText) findViewById(R.id.Ed_exchang);//输入
        btn_exchang=(Button) findViewById(R.id.btn_exchang);//兑换按钮
        // This is the activity's own decor view. It is used only as the anchor passed to
        // showPopupWindow3.
        parentview = getWindow().getDecorView();
        Ed_exchang.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including clearing the field, switches the button to the
                // yuanjiao_button background; nothing in this class switches it back.
                btn_exchang.setBackground(getResources().getDrawable(R.drawable.yuanjiao_button));
            }

        });
        btn_exchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
             // Only a key that is non-empty after trimming sends the request and opens the popup;
             // blank or whitespace-only input is ignored without feedback.
             boolean is=   Ed_exchang.getText().toString().trim().equals("");
                if(!(Ed_exchang.getText().toString().trim() == null|is)){
                    request();
                    showPopupWindow3(parentview);
                }

            }
        });
    }
    /**
     * Holds the parsed showvoucher reply from request2; the redeem callback declares its own
     * result field, which hides this one inside that callback.
     */
    private ExChangerMode result;
    /**
     * Keeps the latest redeem reply's success code as text.
     */
    String success=null;
    /**
     * Stays null until a redeem reply has arrived.
     */
    private String exchangeKey;
    public void request() {// 请求网络
        SGHttpClient client = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        // Captured at send time, so the key later copied into exchangeKey is the one this request
        // sent, even if the field is edited before the reply.
        final String key = Ed_exchang.getText().toString().trim();
        System.out.println("====key==========" + key);
        baseRequest.put("key",key);
        baseRequest.put("token", SaveData.getData(context)[3]);
        client.doPost("https://api.mediaworks.example/vochers/cashcdkey", baseRequest, new CallBack() {
            private EarthYouthActivityMode result;

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                exchangeKey = key;
                try {
                    Gson gson = new Gson();
                    // Gson maps the reply onto EarthYouthActivityMode only to read its message;
                    // the success code is read separately through JSONObject.
                    result = gson.fromJson(content, EarthYouthActivityMode.class);
                    JSONObject jsonObject = new JSONObject(content);
                    // getInt throws JSONException when success is missing or not an integer; the
                    // catch below only prints it, so the popup keeps whatever text and icon it
                    // had.
                    success=String.valueOf(jsonObject.getInt("success"));
                    if (jsonObject.getInt("success") == 0) {
                        // A zero code means the key was accepted: details are fetched and the
                        // popup gets the server message with the correct icon.
                        request2();
                        message=result.getMessage();
                        tv_contens.setText(message);
                        imageView_back.setImageResource(R.drawable.correct);
                    }else{//返回错误信息

                        message=result.getMessage();
                        // Only an exact match of this message skips the detail lookup; any other
                        // error text still calls request2, so the voucher panel can appear next to
                        // an error icon.
                        if(message.equals("该优惠券不存在！")){
                            tv_contens.setText(message);
                        }else{
                            request2();
                            tv_contens.setText(message);
                        }

                        imageView_back.setImageResource(R.drawable.errow);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void showPopupWindow3(View parent) {
        // The popup and its child views are built only on the first call; later calls reuse them
        // and reapply the settings below.
        if (popWindow3 == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.popwindow_exchanger, null);
            popWindow3 = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPop3(view);
        }
        popWindow3.setFocusable(true);
        popWindow3.setOutsideTouchable(true);
        // A background drawable is set so that outside touches, which are enabled above, can
        // dismiss the popup.
        popWindow3.setBackgroundDrawable(new BitmapDrawable());
        popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // parent only supplies a window token here; with Gravity.CENTER and zero offsets the popup
        // is centred in the window.
        popWindow3.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
    public void initPop3(View view) {
        // These two views are the targets the redeem callback writes into, so they exist only
        // after this runs from the first showPopupWindow3.
        tv_contens=(TextView) view.findViewById(R.id.tv_contens);
        imageView_back=(ImageView) view.findViewById(R.id.imageView1);
        im_back=(TextView) view.findViewById(R.id.imageView2);
        im_back.setEnabled(true);
        im_back.setFocusable(true);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissing only hides the popup; the same instance and its last message are
                // reused on the next exchange.
                popWindow3.dismiss();
            }
        });
    }
    String message;
    /**
     * This sends the key that was posted by the redeem request whose response triggered it.
     */
    public void request2() {
        SGHttpClient client = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        String key = exchangeKey;
        System.out.println("====key=2=========" + key);
        baseRequest.put("key",key);
        baseRequest.put("token", SaveData.getData(context)[3]);
        if (SaveData.getData(context)[3] != null) {
            baseRequest.put("token", SaveData.getData(context)[3]);
        }
        client.doPost("https://api.mediaworks.example/vochers/showvoucher", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }
            private ExChangerMode.Entities lists;
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    Gson gson = new Gson();
                    // This assigns the activity's result field, not the redeem callback's.
                    result = gson.fromJson(content, ExChangerMode.class);
                    System.out.println("=======result===============" + result);
                    lists = result.getEntities();
                    // The panel is made visible before it is filled; a null reply, entities or
                    // voucher object, or any other exception below, hides it again and shows a
                    // toast.
                    Re_Layout.setVisibility(View.VISIBLE);
                    String getName = result.getEntities().getVoucher().getName();
                    System.out.println("====getName=====" + getName);
                    tv_yhj.setText(result.getEntities().getVoucher().getName());
                    String getScope = result.getEntities().getVoucher().getScope();
                    System.out.println("=======getScope=============" +getScope);
                    //适用的范围
                    tv_area.setText(result.getEntities().getVoucher().getScope());
                    // 开始时间:starttime+结束时间:endtime拼接
                    tv_usertime.setText(result.getEntities().getVoucher().getStarttime()+"至"+result.getEntities().getVoucher().getEndtime());
                    tv_time.setText(result.getEntities().getVoucher().getUsetime());

                    tv_price.setText(result.getEntities().getVoucher().getPrice());
                    String statu = result.getEntities().getVoucher().getStatus();
                    // Status 1 shows order_no_use and 2 shows order_use. Any other number shows
                    // order_use_pastdue. A non-numeric status throws, and the catch hides the
                    // voucher panel.
                    int status = Integer.parseInt(statu);
                    if (status == 1) {
                        tv_use.setImageResource(R.drawable.order_no_use);
                    } else if (status == 2) {
                        tv_use.setImageResource(R.drawable.order_use);
                    } else {
                        tv_use.setImageResource(R.drawable.order_use_pastdue);
                    }
                } catch (Exception e) {
                    Re_Layout.setVisibility(View.GONE);
                    Toast.makeText(context, "优惠券详情加载失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }
}
