/*
 * Shows the privacy policy text in a single TextView. onCreate first builds the title bar and
 * finds the views, then sends one request whose reply fills the text. The wait dialog is shown
 * before the request and dismissed in both the success and failure callbacks. Only a reply whose
 * success field is 0 changes the text; any other value leaves the view as laid out.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.TitleLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私政策
 */
public class PolicyActivity extends BaseActivityNoSliding {


    private String LOG_TAG = "policyActivity";
    private int heightScreen;
    private int widthScreen;
    // 头部
    private TitleLayout titleLayout;
    protected DialogView dialogView;

    private TextView tv_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        initViews();
        registerListeners();
        // Must run after initViews, because the request uses dialogView and the callback writes to
        // tv_content, and both are created there.
        getPolicy();

    }

    @Override
    protected void initViews() {
        dialogView = new DialogView(this);
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        titleLayout = (TitleLayout) findViewById(R.id.top);

        // Only the back arrow and the title stay visible; the left text is set but then hidden
        // along with both right-hand widgets.
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);

        titleLayout.getTitleTextView().setText("隐私政策");
        tv_content=(TextView)findViewById(R.id.tv_content);


    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void isAvailable() {

    }

    /**
     * 获取隐私政策
     */
    public void getPolicy() {

        // Dismisses any dialog still showing before opening a new one, so a repeated call does not
        // leave an earlier dialog behind.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        // The request carries no parameters; the URL alone selects which configuration text comes
        // back.
        BaseRequest baseRequest=new BaseRequest();
         String url= "https://api.fansapp.example/configure/5";
        sClient.doPost(url, baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialogView.dimissWaitDialog();
               Log.e(LOG_TAG, content);
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    // getInt throws JSONException when the field is missing or not a number, which
                    // lands in the catch below. For example,
                    // {"success":0,"entities":{"content":"..."}} shows the text, while
                    // {"success":1} leaves the view unchanged with no message.
                    int success=jsonObject.getInt("success");
                    if (success==0){
                        JSONObject entities=jsonObject.getJSONObject("entities");
                        String content1= entities.getString("content");
                        tv_content.setText(content1);
                    }
                 } catch (JSONException e) {
                    e.printStackTrace();
                    // The toast appears only when the reply cannot be parsed; network failures go
                    // to onFail, which only logs.
                    Toast.makeText(PolicyActivity.this, "获取隐私政策失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG, error);

            }
        });
    }
}
