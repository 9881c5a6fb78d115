/*
 * Shows a report form for an activity. On creation it fetches the activity's name, description and
 * cover, and separately fetches the list of report categories. Tapping the category row opens a
 * popup list, built by TypeAdapter over the fetched categories, and picking an entry stores its
 * class id and shows its name. Submit checks, in order, that the description is not empty, that a
 * category has been chosen and that the agreement box is ticked, then posts the target id, the
 * text and the category id. The id from the intent extra "id" is used by both the detail request
 * and the submission.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.HuoDongDetailResult;
import com.prisadex.dodofans.model.ReportTypeResult;
import com.prisadex.dodofans.model.WorkDetailResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动举报
 */

public class ActivityReportActivity extends BaseActivityNoSliding{

    /**
     * Wait dialog used by all three requests: each request closes it before showing its own, and
     * each success or failure closes it again.
     */
    protected DialogView dialogView;
    private String LogTAG = ActivityReportActivity.this.getClass().getSimpleName();

    private ListView lv_group;
    private TextView tv_type;
    private TextView tv_content;
    private TextView tv_title;
    private Button btn_submit;
    private TitleLayout titleLayout;
    private ImageView iv_cover;
    private CheckBox cb_check;

    private EditText et;
    private int fansnum;
    private WorkDetailResult wDetailResult;
    /**
     * Category rows for the popup; getType replaces this field with a new list on success rather
     * than filling the existing one.
     */
    private ArrayList<ReportTypeResult.Entitis.Rows> list_row;// 存放筛选数据
    private TypeAdapter adapter;
    private PopupWindow popupWindow;
    private RelativeLayout layout_type;
    private String id;
    private int heightScreen;
    private int widthScreen;
    /**
     * Class id of the chosen category; 0 means none has been picked yet, which blocks submission.
     */
    private int classid=0;
    private View view;

    /**
     * Both requests start here without waiting for each other, so list_row stays the empty list
     * from initViews until the category response arrives.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailreport);
        initViews();
        registerListeners();
        getWorkDetail();
        getType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_type://类型选择
            showWindow(tv_type);
            break;
        case R.id.btn_submit:
            // Validation runs in a fixed order: an empty description is reported first, then a
            // missing category, then the unticked agreement. The report is sent only when all
            // three pass.
            if(et.getText()!=null&&!et.getText().toString().equals("")){
                if(classid==0){
                    ToastHelper.showToast(context, "请选择举报分类", Toast.LENGTH_SHORT);
                }
                else {
                if(!cb_check.isChecked()){
                    ToastHelper.showToast(context, "请选择已阅读并同意《多粉会员协议》", Toast.LENGTH_SHORT);
                }
                else {
                    WorkSubmit();
                }
                }
            }else {
                ToastHelper.showToast(context, "举报描述不能为空", Toast.LENGTH_SHORT);
            }
        default:
            break;
        }

    }

    @Override
    public void isAvailable() {

    }

    @Override
    protected void initViews() {
        dialogView = new DialogView(ActivityReportActivity.this);
        // Screen size is kept only to size the category popup.
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        layout_type = (RelativeLayout) findViewById(R.id.layout_type);
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("作品举报");
        tv_type= (TextView) findViewById(R.id.tv_jbtype);
        tv_content= (TextView) findViewById(R.id.tv_content);
        tv_title= (TextView) findViewById(R.id.tv_title);
        btn_submit= (Button) findViewById(R.id.btn_submit);
        et= (EditText) findViewById(R.id.et_content);
        iv_cover= (ImageView) findViewById(R.id.iv_cover);
        cb_check= (CheckBox) findViewById(R.id.rb_check);
        list_row= new ArrayList<>();
        // Id of the reported activity; it goes into the detail URL path and is sent as refId on
        // submit.
        id=getIntent().getStringExtra("id");
    }

    @Override
    protected void registerListeners() {

        layout_type.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    /**
     * 弹出筛选框
     *
     * @param parent
     */
    private void showWindow(View parent) {

        // The popup and its list view are inflated once and reused on later openings. The popup is
        // sized to half the screen width and a third of its height, e.g. 540 by 640 pixels on a
        // 1080 by 1920 screen.
        if (popupWindow == null) {
            view = LayoutInflater.from(context).inflate(R.layout.group_list,null);
            lv_group = (ListView) view.findViewById(R.id.lvGroup);
            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(view, widthScreen/2, heightScreen/3);
        }

        // A fresh adapter is built on every opening because getType may have swapped list_row for
        // a new list since the popup was last shown.
        adapter = new TypeAdapter(context,list_row);
        lv_group.setAdapter(adapter);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAsDropDown(parent);
        // Picking a row closes the popup, copies that category's name into the type row and keeps
        // its class id for WorkSubmit.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    tv_type.setText(list_row.get(position).getClassName());
                    classid=list_row.get(position).getClassId();
                }
            }

        });
    }

    /**
     * Loads the activity's name, description and cover image into the header views.
     */
    public void getWorkDetail() {
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        // The fourth entry of the saved user data is sent as the token, here and in WorkSubmit.
        baseRequest.put("token", SaveData.getData(context)[3]);
        sClient.doPost("https://api.service.example/activity/detail/"+id, baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Log.e(LogTAG,content);

                try{
                    Gson gson=new Gson();
                    HuoDongDetailResult hdResult=gson.fromJson(content,HuoDongDetailResult.class);
                    // Only a success code of "0" fills the views; any other code leaves them as
                    // laid out.
                    if (hdResult.getSuccess().equals("0")){
                        HuoDongDetailResult.Detail detail=hdResult.getEntities().getDetail();
                        tv_title.setText(detail.getActivityName());
                        tv_content.setText(detail.getDescription());
                        // The cover is the first image of the entities. An empty image list
                        // throws, and the catch turns that into a load-failure toast. A non-empty
                        // resource path is appended to the API host, while an empty one falls back
                        // to the no-picture drawable.
                        String cover_url=hdResult.getEntities().getImages().get(0).getResource();
                        String url_default="drawable://" + R.drawable.icon_no_pic;
                        if(!cover_url.equals("")){
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("https://api.service.example"+cover_url,iv_cover, LAppLication.options_imag_pic);}
                        else {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url_default,iv_cover, LAppLication.options_imag_pic);
                        }
                    }
                }catch (Exception e){
                    Log.e(LogTAG, "detail parse error", e);
                    ToastHelper.showToast(context, "活动详情加载失败", Toast.LENGTH_SHORT);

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
     * Loads the report categories from a fixed list endpoint with an empty request. On success it
     * replaces list_row, and the popup sees them the next time showWindow builds its adapter.
     */
    public void getType() {
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        sClient.doPost("https://api.service.example/object/list/1035", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Log.e(LogTAG,content);

                try{
                    Gson gson=new Gson();
                    ReportTypeResult result=gson.fromJson(content,ReportTypeResult.class);
                    if (result.getSuccess().equals("0")){
                        list_row=result.getEntities().getRows();
                    }
                }catch (Exception e){
                    Log.e(LogTAG, "report type parse error", e);
                    ToastHelper.showToast(context, "举报分类加载失败", Toast.LENGTH_SHORT);

                }
            }
            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
                Log.e(LogTAG,error);
            }
        });


    }

    /**
     * Posts the report with the token, the activity id as refId, the description as ext and the
     * category id as text in num, so class id 3 is sent as "3".
     */
    public void WorkSubmit(){
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(getApplicationContext())[3]);
        baseRequest.put("refId",id);
        baseRequest.put("ext",et.getText().toString());
        baseRequest.put("num",classid+"");
        sClient.doPost("https://api.service.example/member/maction/103", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Log.e(LogTAG,content);

                try{
                    JSONObject jsonObject =new JSONObject(content);
                    // The success code is read as an integer here. A value of 0 shows a
                    // confirmation toast, and any other value shows the server's message field. A
                    // missing field or a body that is not JSON raises JSONException, which is only
                    // printed.
                    int success =jsonObject.getInt("success");
                    if (success==0){
                        ToastHelper.showToast(context,"作品举报成功",Toast.LENGTH_SHORT);
                    }else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
                Log.e(LogTAG,error);
            }
        });

    }

    /**
     * Back first closes an open category popup and finishes the activity only when no popup is
     * showing; false is returned for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else
                    finish();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 实现筛选的Adapter
     *
     */
    public class TypeAdapter extends BaseAdapter {

        private ArrayList<ReportTypeResult.Entitis.Rows> list_row;

        private Context context;

        /**
         * Shows each category's class name as one row. It holds the list it was given, so a later
         * replacement of the outer list_row does not reach this adapter.
         */
        public TypeAdapter(Context context, ArrayList<ReportTypeResult.Entitis.Rows> list) {

            this.context = context;
            this.list_row = list;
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused through the ViewHolder kept in the tag, so
            // findViewById runs only for newly inflated rows.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.group_item_view, null);
                holder = new ViewHolder();
                holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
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


}
