/*
 * Posts a comment on the workId passed in the launching Intent and closes once the comment is
 * accepted. Tapping the title bar's right text sends the request only for non-blank text.
 * onFinishRequest parses the JSON reply: when success and dirtyWord are both 0 it sets result code
 * 222 and finishes, and otherwise it clears the input and shows the server message.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizateCommentActivity extends BaseActivityNoSliding {

    private String LogTAG = "OrganizateCommentActivity";
    /**
     * screen height
     **/
    private int heightScreen;

    /**
     * screen width
     **/
    private int widthScreen;

    /**
     * Set to 0 when the Intent has no workId, and sent as refId.
     */
    private int workId;

    private EditText et_content;

    private TitleLayout titleLayout;

    protected DialogView dialogView;

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initViews();
        registerListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_textview:
                // Blank input gets a toast and no request is sent.
                if (!StringUtil.splitSpace(et_content.getText().toString()).equals("")) {
                    requestComment();
                } else {
                    ToastHelper.showToast(context, "评论不能为空", Toast.LENGTH_SHORT);
                }
                break;
            default:

                break;
        }

    }

    @Override
    public void isAvailable() {

    }

    @Override
    protected void initViews() {
        // Created here because onFinishRequest dismisses its wait dialog on every reply.
        dialogView = new DialogView(this);
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setText("发布");
        titleLayout.getRightTextView().setVisibility(View.VISIBLE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("写评论");
        et_content = (EditText) findViewById(R.id.et_content);
        // Read once at startup; every comment sent from this screen refers to this id.
        workId = getIntent().getIntExtra("workId", 0);
    }

    @Override
    protected void registerListeners() {
        titleLayout.getRightTextView().setOnClickListener(this);
    }

    /**
     * 发布评论
     */
    private void requestComment() {
        BaseRequest baseRequest = new BaseRequest();
        // The token is element 3 of the array SaveData returns.
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("refId", workId + "");
        baseRequest.put("content", et_content.getText().toString());
        sendRequest("https://api.service.example/member/post/remark/600", baseRequest);
    }

    @Override
    protected void onFinishRequest(String content, String url) {
        super.onFinishRequest(content, url);
        Log.e(LogTAG + "请求成功", content);
        dialogView.dimissWaitDialog();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.getInt("success") == 0) {
                // Even a successful call is refused when dirtyWord is non-zero; the text is
                // cleared and the server message shown.
                if (jsonObject.getJSONObject("entities").getInt("dirtyWord") == 0) {
                    ToastHelper.showToast(context, "评论成功", Toast.LENGTH_SHORT);
                    Intent intent = new Intent(context, YphShowActivity.class);
                    // The caller gets result code 222 only when the comment was accepted.
                    setResult(222, intent);
                    finish();
                } else {
                    et_content.setText("");
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } else {
                // Any other success value also clears the input, so the user must type the comment
                // again.
                et_content.setText("");
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // An unparseable reply may still mean the comment was stored, so the toast asks the
            // user to check later.
            dialogView.dimissWaitDialog();
            e.printStackTrace();
            ToastHelper.showToast(context, "服务器返回异常，请稍后查看评论是否发布", Toast.LENGTH_LONG);
        }
    }

}
