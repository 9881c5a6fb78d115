/*
 * Shows the works the user entered in activities, filtered by activity. getMyHdType loads the
 * activity types into a horizontal list. The parallel flag list marks the selected type, with the
 * first type selected at the start. getAllHd sends paged requests for works through the base
 * class's sendRequest, and onFinishRequest passes matching replies to setViewMyHd, which appends
 * rows to list_all, the list shared with the grid adapter. Choosing a type or pulling the header
 * starts again from page 1 with an empty grid, while pulling the footer fetches the next page.
 * Tapping a work asks the server whether it is processed before MediaWorkShowActivity is opened.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.HdWorkTypeAdapter;
import com.prisadex.dodofans.adapter.MyHdWorksAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MyHdWorkResult;
import com.prisadex.dodofans.model.MyHdWorkTypeResult;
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
import com.prisadex.dodofans.view.HorizontalListView;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNewHdActivity extends BaseActivityNoSliding {
    /**
     * Debug标签
     */
    private String LOG_TAG = "MyNewHdActivity";
    /**
     * 自定义标题栏
     */
    private TitleLayout titleLayout;
    /**
     * 加载中对话框
     */
    protected DialogView dialogView;
    private HorizontalListView lv;
    private PullToRefreshView lv_refresh;
    /**
     * 去看看
     */
    private RelativeLayout layout_watch;
    private Button btn_watch;
    /**
     * 第一页 分页起始页
     */
    private int page = 1;
    /**
     * 分页每页项目数
     */
    private int rows = 6;
    private MyHdWorksAdapter myHdWorksAdapter;
    private HdWorkTypeAdapter hdtypeadapter;
    /**
     * All works fetched so far for the current activityId; the grid adapter is built on this same
     * instance, so changing it and notifying updates the grid.
     */
    private ArrayList<MyHdWorkResult.Entitis.Rows> list_all;
    /**
     * One flag per entry in list_type, true for the selected type; filled by getMyHdType and reset
     * by initflag.
     */
    private ArrayList<Boolean> flag;
    private ArrayList<MyHdWorkTypeResult.Entitis.Rows> list_type;
    /**
     * 全部
     */
    private GridView gv_hd;
    /**
     * Sent with every works request; it is 0 for the first load and becomes the tapped type's id
     * after a selection.
     */
    private int activityId = 0;
    /**
     * 获取屏幕信息
     */
    private int heightScreen;
    private int widthScreen;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews creates list_all, flag and the grid adapter before the two requests start, so
        // their callbacks find them in place; the first works load uses page 1 and activityId 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmyhd);
        initViews();
        registerListeners();
        getMyHdType();
        getAllHd(page, rows, activityId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_watch:
                // The "去看看" button opens HDListActivity.
                Intent intent = new Intent(context, HDListActivity.class);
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
        dialogView = new DialogView(context);
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        //自定义标题栏
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("我的活动作品");
        titleLayout.getTitleTextView().setTextColor(context.getResources().getColor(R.color.db_text_color));

        layout_watch = (RelativeLayout) findViewById(R.id.layout_watch);
        btn_watch = (Button) findViewById(R.id.btn_watch);
        lv = (HorizontalListView) findViewById(R.id.lv_horizon);
        gv_hd = (GridView) findViewById(R.id.gv_hd);
        lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
        list_all = new ArrayList<>();
        flag = new ArrayList<>();
        myHdWorksAdapter = new MyHdWorksAdapter(context, list_all);
        gv_hd.setAdapter(myHdWorksAdapter);
    }

    @Override
    protected void registerListeners() {
        btn_watch.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a type clears every flag, marks the tapped one and redraws the types.
                // For example, tapping position 2 of three types gives [false, false, true]. The
                // grid then restarts from page 1 with an empty list and the new activityId.
                initflag();
                page = 1;
                flag.set(position, true);
                hdtypeadapter.setList(flag);
                hdtypeadapter.notifyDataSetChanged();
                list_all.clear();
                activityId = list_type.get(position).getActivityId();
                getAllHd(page, rows, activityId);
            }
        });
        lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

                // The header reload runs after 1000 ms; it resets the page and empties the grid
                // before fetching. Completion is signalled as soon as the request is sent, not
                // when the reply arrives.
                lv_refresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        page = 1;
                        list_all.clear();
                        myHdWorksAdapter.notifyDataSetChanged();
                        getAllHd(page, rows, activityId);// 刷新数据
                        lv_refresh.onHeaderRefreshComplete();
                    }
                }, 1000);
            }
        });
        lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The next page's rows are appended by setViewMyHd because list_all is not cleared
                // here; for example, page goes from 1 to 2 and is sent with rows=6.
                page++;
                getAllHd(page, rows, activityId);
                lv_refresh.onFooterRefreshComplete();
            }

        });
        gv_hd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped work is checked for processing state first instead of being opened
                // directly.
                getIsProcessed(list_all.get(position).getWorksId());
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names. Only the token, rows, page and
     * activityId are sent, and the reply comes back through onFinishRequest, which matches it by
     * URL.
     */
    public void getAllHd(int page, int rows, int activityId) {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("rows", String.valueOf(rows));
        baseRequest.put("page", String.valueOf(page));
        baseRequest.put("activityId", String.valueOf(activityId));
        sendRequest("https://api.mediahub.example/mine/myactivity", baseRequest);
    }

    /**
     * *我的参与活动列表
     */
    public void getMyHdType() {
        // The outer try catches exceptions raised while building or sending the request, and shows
        // the exception message as a toast.
        try {
            dialogView.dimissWaitDialog();
            dialogView.showWaitProgerssDialog(true);
            SGHttpClient sClient = new SGHttpClient(context);
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.put("token", SaveData.getData(context)[3]);
            baseRequest.put("appversion", AppManager.getVersionName(context));
            baseRequest.put("systemversion", SystemUtils.getSystemVersion());
            baseRequest.put("apiversion", SystemUtils.getAPIVersion());
            sClient.doPost("https://api.mediahub.example/mine/myactivitylist", baseRequest, new CallBack() {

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
                        Gson gson = new Gson();
                        MyHdWorkTypeResult result = gson.fromJson(content,
                                MyHdWorkTypeResult.class);
                        // On success "0", one flag is appended per type, true only for the first;
                        // three types give [true, false, false].
                        if (result.getSuccess().equals("0")) {
                            list_type = result.getEntities().getRows();
                            if (list_type.size() > 0) {
                                for (int i = 0; i < list_type.size(); i++) {
                                    if (i == 0)
                                        flag.add(true);
                                    else
                                        flag.add(false);
                                }
                            }
                            // The adapter is set even when the type list is empty, so the
                            // horizontal list is always bound after a successful reply.
                            hdtypeadapter = new HdWorkTypeAdapter(context, list_type, flag);
                            lv.setAdapter(hdtypeadapter);
                        } else {
                            ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "parse activity type list failed", e);
                        ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
                    }

                }

                @Override
                public void onFail(String error) {
                    super.onFail(error);
                    dialogView.dimissWaitDialog();
                    Log.e(LOG_TAG, error);
                }
            });
        } catch (Exception e) {
            ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    public void initflag() {
        // Sets every flag to false without changing the list's size, so it stays parallel to
        // list_type.
        for (int i = 0; i < flag.size(); i++) {
            flag.set(i, false);
        }
    }

    /**
     * 判断作品是否转码 0审核中1审核通过
     */
    private void getIsProcessed(final int worksId) {
        // Posts the workId and reads entities.isProcessed from the reply. A value of 0 shows a
        // waiting toast, 1 opens MediaWorkShowActivity with the workId, and any other value does
        // nothing. A non-zero success shows the server message instead. worksId is final so the
        // callback can use it.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("workId", String.valueOf(worksId));
        Log.e(LOG_TAG + "Request+作品是否转码", "workId=" + worksId + "    url==" + "https://api.mediahub.example/selfmedia/isprocessed");
        sClient.doPost("https://api.mediahub.example/selfmedia/isprocessed", baseRequest, new CallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG + "请求成功+作品是否转码", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int succes = jsonObject.getInt("success");
                    if (succes == 0) {
                        JSONObject entities = jsonObject.getJSONObject("entities");
                        try {
                            // A missing or non-integer isProcessed is caught by the inner try,
                            // printed, and otherwise ignored.
                            int isProcessed = entities.getInt("isProcessed");

                            if (isProcessed == 0) {
                                ToastHelper.showToast(context, "作品正在审核中，请稍等！",
                                        Toast.LENGTH_SHORT);
                            } else if (1 == isProcessed) {
                                Intent intent = new Intent(context,
                                        MediaWorkShowActivity.class);
                                intent.putExtra("workId", worksId);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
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

    @Override
    protected void onFinishRequest(String content, String url) {
        super.onFinishRequest(content, url);
        // Replies are routed by exact URL string equality; only the works list URL is handled
        // here, and other URLs are left to the base class.
        if (url.equals("https://api.mediahub.example/mine/myactivity")) {

            setViewMyHd(content);
        }
    }

    private void setViewMyHd(String content) {
        try {
            Gson gson = new Gson();
            MyHdWorkResult result = gson
                    .fromJson(content, MyHdWorkResult.class);
            if (result.getSuccess().equals("0")) {
                ArrayList<MyHdWorkResult.Entitis.Rows> list = result.getEntities()
                        .getRows();
                // Rows are appended, so after a reset that cleared list_all the first page
                // replaces the old contents, and later pages extend them.
                list_all.addAll(list);
                // An empty list after appending shows the "去看看" prompt; otherwise the prompt is
                // hidden and the grid is refreshed.
                if (list_all.size() == 0) {
                    layout_watch.setVisibility(View.VISIBLE);
                    myHdWorksAdapter.notifyDataSetChanged();
                } else {
                    layout_watch.setVisibility(View.GONE);
                    myHdWorksAdapter.setList(list_all);
                    myHdWorksAdapter.notifyDataSetChanged();
                }
            } else {
                ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);

            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "parse activity works failed", e);
            // Steps the page back so the next footer pull asks for the same page again, for
            // example 3 fails, page becomes 2, and the next pull asks for 3 again. Page 1 is never
            // lowered.
            if (page > 1) {
                page--;
            }
            myHdWorksAdapter.notifyDataSetChanged();
            ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
        }
    }
}
