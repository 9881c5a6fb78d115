/*
 * Lets the user send a feedback message with a chosen problem category and an optional contact.
 * onCreate builds the views, then getType loads the category list and preselects its first entry,
 * storing the rows in list_row and the chosen id in classid. Tapping the category row opens a
 * centred popup whose TypeAdapter lists list_row, and picking an item updates the category text
 * and classid. Submitting rejects empty content and otherwise posts classid, the shown category
 * name, the content, the contact and the token, closing the screen on a success code of 0.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.ReportTypeResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈
 */
public class FeedbackActivity extends BaseActivityNoSliding {
    private String LOG_TAG = "FeedbackActivity";

    protected DialogView dialogView;
    private LinearLayout layout_agree;
    private EditText et_content;
    private EditText et_phone;
    private Button btn_submit;
    private TextView tv_type;//问题类型

    /**
     * Screen size in pixels, read once from the application's metrics and used to size the popup.
     */
    private int heightScreen, widthScreen;
    private PopupWindow popupWindow;
    private View view;
    private ListView lv_group;
    private TextView tv_title;
    private TypeAdapter adapter;
    /**
     * Category rows from getType; null until that request succeeds, and shared by the popup and
     * its adapter.
     */
    private ArrayList<ReportTypeResult.Entitis.Rows> list_row;
    private TitleLayout titleLayout;
    /**
     * Id of the category shown in tv_type; getType and the popup update the two together, so the
     * sent id matches the sent title.
     */
    private int classid = 0;

    private ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        registerListeners();
        // getType runs after initViews because its callback writes to tv_type and uses the wait
        // dialog created there.
        getType();
    }

    @Override
    public void isAvailable() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_agree:
                // The popup is anchored on iv but shown at the screen centre, since showAtLocation
                // with Gravity.CENTER uses the anchor only for its window token.
                showWindow(iv);
                break;
            case R.id.btn_submit:
                // Only the content is required; the contact field may be empty and is sent as
                // typed.
                String content = StringUtil.splitSpace(et_content.getText().toString().trim());
                if ("".equals(content)) {
                    ToastHelper.showToast(context, "亲，反馈内容不能为空！", Toast.LENGTH_LONG);
                } else {
                    sendFeedback(content);
                }
                break;
        }
    }


    @Override
    protected void initViews() {
        dialogView = new DialogView(this);
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("问题反馈");
        layout_agree = (LinearLayout) findViewById(R.id.layout_agree);
        et_content = (EditText) findViewById(R.id.et_content);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv = (ImageView) findViewById(R.id.iv);
    }


    @Override
    protected void registerListeners() {
        layout_agree.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }


    /**
     * 发送反馈
     * @param content
     */
    public void sendFeedback(String content){
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        // classid stays 0 until the type list loads or an item is picked in the popup.
        baseRequest.put("classId", "" + classid);
        // The category title is sent as the displayed text, so it matches whatever getType or the
        // popup last set, or the layout's default text if neither has run.
        baseRequest.put("title", tv_type.getText().toString());
        baseRequest.put("content", content);
        baseRequest.put("contact", et_phone.getText().toString());
        baseRequest.put("token", SaveData.getData(context)[3]);
        sClient.doPost("https://api.fanclub.example/feedback", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {

                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG,content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Success code 0 closes the screen; any other code shows the server message
                    // and keeps the form for another try.
                    if (jsonObject.getInt("success") == 0) {
                        ToastHelper.showToast(context,"反馈成功",Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        ToastHelper.showToast(context, jsonObject.getString("message"),Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e1) {
                    // Unparseable responses get a generic failure toast; a transport failure in
                    // onFail only logs, without a toast.
                    e1.printStackTrace();
                    ToastHelper.showToast(context, "反馈失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG,error);
            }
        });

    }

    /**
     * 弹出列表
     */
    private void showWindow(View parent) {
        // The popup and its views are created once and reused; on a 1080x1920 screen, for example,
        // it is 540 by 640 pixels.
        if (popupWindow == null) {
            view = LayoutInflater.from(context).inflate(R.layout.group_list_yph, null);
            lv_group = (ListView) view.findViewById(R.id.lvGroup);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("请选择分类");
            popupWindow = new PopupWindow(view, widthScreen / 2, heightScreen / 3);

        }
        // A new adapter is built on every opening, so categories that arrived after an earlier
        // opening now appear; while list_row is null the list is empty.
        adapter = new TypeAdapter(context, list_row);
        lv_group.setAdapter(adapter);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // The item listener is set again on each opening; picking a row dismisses the popup and
        // sets both the title text and classid from that same row.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                    tv_type.setText(list_row.get(position).getClassName());
                    classid = list_row.get(position).getClassId();

                }
            }
        });
    }

    /**
     * 分类集合展示 适配
     */
    public class TypeAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<ReportTypeResult.Entitis.Rows> list_row;

        public TypeAdapter(Context context, ArrayList<ReportTypeResult.Entitis.Rows> list_row) {
            this.context = context;
            this.list_row = list_row;
        }

        @Override
        public int getCount() {
            // the type list is still null until getType() has loaded it
            return list_row == null ? 0 : list_row.size();
        }

        @Override
        public Object getItem(int position) {
            return list_row.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; the category's own id is read from the row in
            // the click listener.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeAdapter.ViewHolder holder = null;
            // Recycled rows reuse their ViewHolder from the tag, so the item view is looked up
            // only once for each inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.group_item_view_three, null);
                holder = new TypeAdapter.ViewHolder();
                holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
                convertView.setTag(holder);
            } else {
                holder = (TypeAdapter.ViewHolder) convertView.getTag();
            }
            // list_row is non-null here because getCount returns 0 while it is null, so no rows
            // are requested.
            holder.groupItem.setText(list_row.get(position).getClassName());
            return convertView;
        }

        class ViewHolder {
            TextView groupItem;
        }

    }


    /**
     * 获取问题分类
     */
    public void getType() {
        // Posts an empty request to the category list endpoint while a wait dialog is shown. On
        // success code "0" the rows replace list_row and the first one is preselected; a failure
        // only closes the dialog, leaving list_row null and the popup empty.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        sClient.doPost("https://api.fanclub.example/object/list/1021", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Gson gson = new Gson();
                ReportTypeResult result = gson.fromJson(content, ReportTypeResult.class);
                if (result.getSuccess().equals("0")) {
                    list_row = result.getEntities().getRows();
                    // An empty list leaves tv_type and classid untouched.
                    if (list_row.size() > 0) {
                        tv_type.setText(list_row.get(0).getClassName());
                        classid = list_row.get(0).getClassId();

                    }
                }

            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
            }
        });
    }

}
