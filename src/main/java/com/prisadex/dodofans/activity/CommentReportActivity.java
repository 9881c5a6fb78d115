/*
 * Builds a screen for reporting a comment on a work. It shows the work's title, text and cover
 * from the launching Intent, then starts two POST requests: one for the comment's details and one
 * for the report categories. The category list is kept in list_row and shown in a drop-down
 * PopupWindow. Picking a row there sets classid, which onClick checks, together with the agreement
 * checkbox, before CommentSubmit posts the report. onCreate must run initViews first, because that
 * method reads remarkId and binds every view that the listeners and callbacks use.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.CommentDetailResult;
import com.prisadex.dodofans.model.ReportTypeResult;
import com.prisadex.dodofans.model.ReportTypeResult.Entitis.Rows;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for its own views, since registerListeners passes this to each
 * view and onClick tells them apart by view id.
 */
public class CommentReportActivity extends BaseActivityNoSliding {

    private TitleLayout titleLayout;
    private RelativeLayout layout_type;
    private TextView tv_type, tv_title;
    private Button btn_submit;
    private EditText et;
    private ListView lv_group;
    private TypeAdapter adapter;
    private PopupWindow popupWindow;
    private View view;
    /**
     * Screen width and height are taken once in initViews and used only to size the popup, so a
     * 1080x1920 screen gives a 720x640 popup.
     */
    private int heightScreen;
    private int widthScreen;
    /**
     * Filled by the getType callback, which replaces the whole list rather than changing it in
     * place. Until that response arrives, the popup shows an empty list.
     */
    private ArrayList<Rows> list_row;
    /**
     * Comment id from the "remarkid" extra, defaulting to 0. It is used both in the detail URL and
     * as refId in the report request.
     */
    private int remarkId;
    private CheckBox cb_check;
    private TextView tv_worktitle, tv_workcontent, tv_content, tv_time, tv_num, tv_jb, tv_agree;
    private ImageView iv_head, iv_cover, iv_dz;
    private String id;
    private int memberId;
    /**
     * 0 means no category has been chosen yet. The submit branch of onClick refuses to send while
     * it is 0, and only a popup item click changes it.
     */
    private int classid = 0;
    protected DialogView dialogView;
    //调试用
    private String LogTAG = "CommentReportActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_report);

        // Listeners are registered after initViews because they are attached to views that
        // initViews binds. Both network calls follow, so remarkId is already read from the Intent
        // when getRemarkDetail builds its URL.
        initViews();
        registerListeners();
        getRemarkDetail();
        getType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_type:
                showWindow(tv_type);
                break;
            case R.id.btn_submit:
                // Checks run in order: a category must be chosen first, then the agreement box
                // must be ticked. Only then is the report sent, and each failed check shows its
                // own toast.
                if (classid == 0) {
                    ToastHelper.showToast(context, "请选择举报分类", Toast.LENGTH_SHORT);
                } else {
                    if (!cb_check.isChecked()) {
                        ToastHelper.showToast(context, "请选择已阅读并同意《多粉会员协议》", Toast.LENGTH_SHORT);
                    } else {
                        CommentSubmit();
                    }
                }
                break;
            case R.id.tv_agree:
                Intent intent = new Intent(context, MemberAgreeActivity.class);
                startActivity(intent);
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
        dialogView = new DialogView(this);
        // Display metrics come from a static field on the application class rather than from this
        // activity's resources.
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        layout_type = (RelativeLayout) findViewById(R.id.layout_type);
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("评论举报");
        tv_type = (TextView) findViewById(R.id.tv_jbtype);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et = (EditText) findViewById(R.id.et_content);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        cb_check = (CheckBox) findViewById(R.id.rb_check);
        tv_worktitle = (TextView) findViewById(R.id.tv_worktitle);
        tv_workcontent = (TextView) findViewById(R.id.tv_workcontent);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_dz = (ImageView) findViewById(R.id.iv_dz);
        tv_jb = (TextView) findViewById(R.id.tv_jb);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        list_row = new ArrayList<Rows>();
        // These extras come from the caller. Title, content and cover URL are only displayed,
        // while remarkId drives both requests.
        id = getIntent().getStringExtra("id");
        remarkId = getIntent().getIntExtra("remarkid", 0);
        String title = getIntent().getStringExtra("title");
        tv_worktitle.setText(title);
        String content = getIntent().getStringExtra("content");
        tv_workcontent.setText(content);
        String urlString = getIntent().getStringExtra("url");
        // Loads the cover through Universal Image Loader using the app-wide picture display
        // options.
        ImageLoader.getInstance().displayImage(urlString, iv_cover, LAppLication.options_imag_pic);
    }

    @Override
    protected void registerListeners() {
        layout_type.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
    }

    private void showWindow(View parent) {
        // The popup and its list view are inflated only on the first call and reused afterwards.
        // Later calls only rebind the adapter and show the popup again.
        if (popupWindow == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.group_list, null);
            lv_group = (ListView) view.findViewById(R.id.lvGroup);
            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(view, widthScreen * 2 / 3,
                    heightScreen / 3);
        }
        // A new adapter is built on every show so that the list picked up by a getType response
        // arriving after the first show appears on the next open.
        adapter = new TypeAdapter(context, list_row);
        lv_group.setAdapter(adapter);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchors the popup just below the passed view. The focusable and outside-touch settings
        // above let a touch outside it or the back key close it.
        popupWindow.showAsDropDown(parent);
        // The listener is set again on each show. A tap closes the popup, shows the chosen
        // category name and stores its id in classid, which unlocks submission.
        lv_group.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    tv_type.setText(list_row.get(position).getClassName());
                    classid = list_row.get(position).getClassId();
                }
            }
        });
    }

    /**
     * Adapts the category rows to single-line items that show only the class name. It keeps its
     * own reference to the list passed in, so later reassignment of the activity field does not
     * affect an existing adapter.
     */
    public class TypeAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Rows> list_row;

        public TypeAdapter(Context context, ArrayList<Rows> list_row) {
            this.context = context;
            this.list_row = list_row;
        }

        @Override
        public int getCount() {
            return list_row.size();
        }

        @Override
        public Object getItem(int position) {
            return list_row.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views keep their TextView in a ViewHolder tag, so findViewById runs
            // only when a row is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_type_listview, null);
                holder = new ViewHolder();
                holder.groupItem = (TextView) convertView
                        .findViewById(R.id.groupItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.groupItem.setText(list_row.get(position).getClassName());
            return convertView;
        }

        class ViewHolder {
            TextView groupItem;
        }
    }

    /**
     * 获取举报分类
     */
    public void getType() {
        // Any open wait dialog is dismissed before a new one is shown. onCreate starts
        // getRemarkDetail just before this call, and both requests share the same dialogView.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        // The same three version fields are sent with every request in this class. This request
        // carries no token.
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        sClient.doPost("https://api.sample-host.example/object/list/1035", baseRequest,
                new CallBack() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        dialogView.dimissWaitDialog();
                        Log.e(LogTAG, content);
                        Gson gson = new Gson();
                        ReportTypeResult result = gson.fromJson(content, ReportTypeResult.class);
                        // The server signals success with the string "0". On any other value
                        // list_row keeps its current contents and no message is shown.
                        if (result.getSuccess().equals("0")) {
                            list_row = result.getEntities().getRows();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        dialogView.dimissWaitDialog();
                        Log.e(LogTAG, error);
                    }
                });
    }

    /**
     * 提交评论举报
     */
    public void CommentSubmit() {
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        // The token is read from index 3 of the array that SaveData returns.
        baseRequest.put("token", SaveData.getData(getApplicationContext())[3]);
        // remarkId and classid are sent as decimal strings. ext carries the free text from the
        // input field and may be empty, since nothing checks it.
        baseRequest.put("refId", remarkId + "");
        baseRequest.put("ext", et.getText().toString());
        baseRequest.put("num", classid + "");
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        sClient.doPost("https://api.sample-host.example/member/maction/104", baseRequest,
                new CallBack() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        dialogView.dimissWaitDialog();
                        Log.e(LogTAG, content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Here success is read as an integer, unlike the string comparison in
                            // the other two callbacks. On 0 the activity shows a toast and closes;
                            // otherwise the server's message is shown in a long toast.
                            if (jsonObject.getInt("success") == 0) {
                                ToastHelper.showToast(context, "评论举报成功", Toast.LENGTH_SHORT);
                                finish();
                            } else {
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        dialogView.dimissWaitDialog();
                        Log.e(LogTAG, error);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open popup first and closes the activity only on a second press. false is
        // returned for every key, so the event is never marked as consumed here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    finish();
                }
                break;
        }
        return false;
    }

    /**
     * 获取评论详情
     */
    public void getRemarkDetail() {
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        // Unlike getType, this request includes the stored user token.
        baseRequest.put("token", SaveData.getData(getApplicationContext())[3]);
        // The comment id is appended to the path, so a missing extra requests id 0.
        sClient.doPost("https://api.sample-host.example/member/remarks/info/" + remarkId, baseRequest,
                new CallBack() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        dialogView.dimissWaitDialog();
                        Log.e(LogTAG, content);
                        try {
                            Gson gson = new Gson();
                            CommentDetailResult result = gson.fromJson(content, CommentDetailResult.class);
                            // Every view is filled only when success equals "0"; otherwise the
                            // detail area keeps its layout defaults.
                            if (result.getSuccess().equals("0")) {
                                tv_content.setText(result.getEntities().getContent());
                                tv_title.setText(result.getEntities().getNick());
                                tv_time.setText(result.getEntities().getPublishedDate());
                                // The praise count is formatted by StringUtil.getNumber before
                                // display.
                                tv_num.setText(StringUtil.getNumber(result.getEntities().getPraiseCount()) + "");
                                String url_default = "drawable://" + R.drawable.login_head;
                                String urlString = result.getEntities().getIcon();
                                // The complaint count is shown with a fixed suffix, so 3 becomes
                                // "3次举报".
                                tv_jb.setText(result.getEntities().getComplaintCount() + "次举报");
                                memberId = result.getEntities().getMemberId();
                                // A non-empty icon is treated as a path relative to the API host
                                // and prefixed with it. An empty string falls back to the default
                                // avatar.
                                if (!urlString.equals("")) {
                                    ImageLoader.getInstance().displayImage("https://api.sample-host.example" + urlString, iv_head, LAppLication.options_head_pic);
                                } else {
                                    ImageLoader.getInstance().displayImage(url_default, iv_head, LAppLication.options_head_pic);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(LogTAG, "getRemarkDetail parse error", e);
                            ToastHelper.showToast(context, "评论详情加载失败", Toast.LENGTH_SHORT);
                        }

                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        // As in the other requests, a network failure is only logged after the
                        // wait dialog is closed, leaving the detail views empty.
                        dialogView.dimissWaitDialog();
                        Log.e(LogTAG, error);
                    }
                });
    }
}
