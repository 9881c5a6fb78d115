/*
 * Loads an existing self-media work by its id, fills an edit form with its name, description,
 * counselor, organization and cover image, then validates the edits and posts them back. onCreate
 * runs initViews, which reads worksId from the launching intent and, through getIMEI, starts the
 * detail request. Its response goes to setView, which copies the server values into the activity
 * fields and the views. Pressing release runs getData, which reads the views back into the same
 * fields and checks them, and only then calls getAmmend, so the submitted values are the validated
 * ones. The organization row opens another screen and gets the chosen text back in
 * onActivityResult.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.NewMediaShowResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自媒体作品详情编辑
 */
public class EditMyReleaseActivity extends BaseActivityNoSliding {
    private static final String LOG_TAG = "EditMyReleaseActivity";

    protected DialogView dialogView;
    private LinearLayout layout_yph_name, layout_yph_intro, layout_yph_teacher, layout_yph_organization;
    private EditText et_yph_name, et_yph_intro, et_yph_teacher;
    private TextView tv_yph_organization;//指导机构
    private TextView tv_release;
    private ImageView iv_voide;

    private TitleLayout titleLayout;
    private CheckBox rb_disclaimer;
    /**
     * Full cover image URL, built in setView from the first part's cover; it stays empty when
     * there is none, which selects the default drawable.
     */
    private String filPath = "";
    /**
     * worksName, description, teacher and organization are written twice: by setView from the
     * server response and by getData from the form. getAmmend sends whatever getData last stored.
     */
    private String worksName = "";
    private String description = "";
    private String teacher = "";
    private String organization = "";
    /**
     * Filled by getIMEI before the detail request and sent with it.
     */
    private String imei = "";
    /**
     * Id of the work being edited, from the "worksId" extra; it is 0 when the extra is absent, and
     * it is appended to both the detail and the update request paths.
     */
    private int worksId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_release);
        initViews();
        registerListeners();
    }

    @Override
    public void isAvailable() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xieyi:
                Intent intent = new Intent(context, MemberAgreeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_release:
                getData();
                break;
            case R.id.left_textview:
                finish();
                break;
        }
    }

    /**
     * Reads the four form values, trims them and passes them through StringUtil.splitSpace, then
     * checks them in a fixed order and shows a toast for the first failure only; getAmmend runs
     * only when every check passes.
     */
    public void getData() {
        worksName = StringUtil.splitSpace(et_yph_name.getText().toString().trim());
        description = StringUtil.splitSpace(et_yph_intro.getText().toString().trim());
        teacher = StringUtil.splitSpace(et_yph_teacher.getText().toString().trim());
        organization = StringUtil.splitSpace(tv_yph_organization.getText().toString().trim());
        // The organization view shows a placeholder prompt when nothing was chosen, so that prompt
        // text becomes an empty value instead of being submitted.
        if ("请输入辅导机构".equals(organization)) { organization = ""; }

        if ("".equals(worksName)) {
            ToastHelper.showToast(context, "亲，请填写作品名！", Toast.LENGTH_LONG);
        } else if (100 < worksName.length()) {
            ToastHelper.showToast(context, "作品名不能多于100个字！", Toast.LENGTH_LONG);
        } else if ("".equals(description)) {
            ToastHelper.showToast(context, "亲，请填写作品简介！", Toast.LENGTH_LONG);
        } else if (1000 < description.length()) {
            ToastHelper.showToast(context, "作品简介不能多于1000个字！", Toast.LENGTH_LONG);
        } else if (!rb_disclaimer.isChecked()) {
            ToastHelper.showToast(this, "亲,是否同意乐粉会员协议！", Toast.LENGTH_SHORT);
        } else {
            getAmmend();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        dialogView = new DialogView(context);
        worksId = getIntent().getIntExtra("worksId", 0);
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setText("规则");
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setTextColor(getResources().getColor(R.color.hui_01));
        titleLayout.getRightImageView().setOnClickListener(this);
        layout_yph_name = (LinearLayout) findViewById(R.id.layout_yph_name);
        layout_yph_intro = (LinearLayout) findViewById(R.id.layout_yph_intro);
        layout_yph_teacher = (LinearLayout) findViewById(R.id.layout_yph_teacher);
        layout_yph_organization = (LinearLayout) findViewById(R.id.layout_yph_organization);
        et_yph_name = (EditText) findViewById(R.id.et_yph_name);
        et_yph_intro = (EditText) findViewById(R.id.et_yph_intro);
        et_yph_teacher = (EditText) findViewById(R.id.et_yph_teacher);
        tv_yph_organization = (TextView) findViewById(R.id.tv_yph_organization);
        tv_release = (TextView) findViewById(R.id.tv_release);
        iv_voide = (ImageView) findViewById(R.id.iv_voide);
        rb_disclaimer = (CheckBox) findViewById(R.id.rb_disclaimer);
        // Without phone-state permission the device id is sent empty, and the form is still loaded.
        try {
            getIMEI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the telephony device id and falls back to an empty string when the permission is
     * refused, then starts the detail request with whatever value it got.
     */
    private void getIMEI() {
        TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        try {
            imei = mTm.getDeviceId();
        } catch (SecurityException e) {
            imei = "";
            e.printStackTrace();
        }
        getWorkDetail(imei);
    }

    @Override
    protected void registerListeners() {
        titleLayout.getLeftTextView().setOnClickListener(this);
        titleLayout.getRightTextView().setOnClickListener(this);
        tv_release.setOnClickListener(this);
        // This registration is replaced by the anonymous listener below, since a view keeps only
        // one click listener; the organization row therefore opens ApplyActivityTwo rather than
        // reaching onClick.
        layout_yph_organization.setOnClickListener(this);
        layout_yph_organization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The current organization text, possibly the placeholder prompt, is passed on
                    // as "contents" so the next screen can prefill it.
                    String contents = tv_yph_organization.getText().toString().trim();
                    Log.e("==", "1--------contents=" + contents);
                    Intent intent = new Intent(EditMyReleaseActivity.this, ApplyActivityTwo.class);
                    Bundle sendBundle = new Bundle();
                    sendBundle.putString("contents", contents);
                    intent.putExtras(sendBundle);
                    // Request code 200; onActivityResult checks only the result code 220, not this
                    // request code.
                    startActivityForResult(intent, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 接收返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 220 is handled; any other result, including a cancel, leaves the
        // organization text unchanged.
        if (220 == resultCode) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    String content = bundle.getString("content");
                    Log.e("content", "content==" + content);
                    // Empty text or the placeholder itself resets the view to the placeholder in
                    // the lighter hui_03 colour, while a real name is shown in hui_04; getData
                    // later turns the placeholder back into an empty string.
                    if (!"".equals(content)&&!"请输入辅导机构".equals(content)) {
                        tv_yph_organization.setText(content);
                        tv_yph_organization.setTextColor(getResources().getColor(R.color.hui_04));
                    } else {
                        tv_yph_organization.setText("请输入辅导机构");
                        tv_yph_organization.setTextColor(getResources().getColor(R.color.hui_03));
                    }
                }
            }
            super.onActivityResult(220, 200, data);
        }
    }

    /**
     * 获取作品数据
     */
    public void getWorkDetail(String imei) {
        // Posts the token (fourth entry of SaveData's stored array), the device id and version
        // info to the detail endpoint for worksId. Success goes straight to setView; failure
        // closes any wait dialog and toasts the error text.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("imei", imei);
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        String url = "https://api.fanclub.example/selfmediaworks/v50/detail/" + worksId;
        sClient.doPost(url, baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String content) {

                super.onSuccess(content);
                Log.e(LOG_TAG, content);
                setView(content);
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
                ToastHelper.showToast(context, error,Toast.LENGTH_LONG);
                Log.e(LOG_TAG, error);
            }
        });

    }


    /**
     * Parses the detail JSON with Gson and, only when success is the string "0", copies the basic
     * fields into the activity fields and the views. Any exception, such as malformed JSON or a
     * missing entities block, is caught and printed, and the form is left as it was.
     */
    private void setView(String content) {
        try {
            Gson gson = new Gson();
            NewMediaShowResult result = gson.fromJson(content, NewMediaShowResult.class);
            if (result.getSuccess().equals("0")) {
                worksName = result.getEntities().getBasic().getWorksName();
                organization = result.getEntities().getBasic().getOrganization();
                teacher = result.getEntities().getBasic().getCounselor();
                description = result.getEntities().getBasic().getDescription();
                // With an empty parts list or no cover, the default image is shown.
                filPath = "";
                // Only the first row of parts supplies the cover; for example a cover of
                // "/img/a.jpg" becomes the API host followed by that path.
                if (!result.getEntities().getParts().getRows().isEmpty()) {
                    Object cover = result.getEntities().getParts().getRows().get(0).getCover();
                    if (cover != null && !"".equals(cover.toString().trim())) {
                        filPath = "https://api.fanclub.example" + cover;
                    }
                }

                et_yph_name.setText(worksName);
                et_yph_intro.setText(description);
                et_yph_teacher.setText(teacher);
                tv_yph_organization.setText(organization);
                // Drawable URI form understood by Universal Image Loader, used when there is no
                // cover path.
                String url_default = "drawable://" + R.drawable.icon_vedio_default;
                if (!filPath.equals("")) {
                    iv_voide.setTag(filPath);
                    ImageLoader.getInstance().displayImage(filPath, iv_voide, LAppLication.options_video);
                } else {
                    iv_voide.setTag(url_default);
                    ImageLoader.getInstance().displayImage(url_default, iv_voide, LAppLication.options_video);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作品编辑，提交
     */
    private void getAmmend() {
        // Must be reached through getData, which fills and validates the four fields sent here.
        // Any open wait dialog is closed before a new one is shown.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("worksName", worksName);
        baseRequest.put("description", description);
        baseRequest.put("counselor", teacher);
        baseRequest.put("organization", organization);
        String url = "https://api.fanclub.example/selfmediaworks/ammend/" + worksId;
        sClient.doPost(url, baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG + "自媒体作品更新-请求成功", content);
                dialogView.dimissWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Here success is read as an int, while setView compares the detail response's
                    // success as a string. A value of 0 means the work was updated and closes the
                    // screen; any other value shows the server message and keeps the form open.
                    if (jsonObject.getInt("success") == 0) {
                        ToastHelper.showToast(context, "作品更新成功",Toast.LENGTH_LONG);
                        finish();
                    } else {
                        ToastHelper.showToast(context, jsonObject.getString("message"),Toast.LENGTH_LONG);
                    }
                } catch (JSONException e1) {
                    // Unparseable responses only print the stack trace, and the user gets no
                    // toast.
                    dialogView.dimissWaitDialog();
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                // A failed update closes the dialog and shows the error.
                dialogView.dimissWaitDialog();
                ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
            }
        });
    }

}
